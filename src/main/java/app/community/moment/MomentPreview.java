/*
 * Shared binder for rows that show a moment: it toggles the photo view and the text view so that
 * exactly one is visible.
 */
package app.community.moment;

import android.widget.ImageView;

import com.bit.communityOwner.R;
import com.bit.lib.util.GlideUtil;

import java.util.List;

import holder.BaseViewHolder;

/**
 * The moment a comment or praise row refers to: its first photo, or else its text.
 */
final class MomentPreview {

    private MomentPreview() {
    }

    static void bind(BaseViewHolder holder, List<String> photos, String content) {
        // A null or empty list, or a null first entry, counts as no photo; null content shows as
        // empty text.
        boolean hasPhoto = photos != null && !photos.isEmpty() && photos.get(0) != null;
        holder.setVisible(R.id.iv_photo, hasPhoto);
        holder.setVisible(R.id.tv_moment, !hasPhoto);
        if (hasPhoto) {
            GlideUtil.loadImageSmall(holder.itemView.getContext(), photos.get(0), (ImageView) holder.getView(R.id.iv_photo));
        } else {
            holder.setText(R.id.tv_moment, content == null ? "" : content);
        }
    }
}
