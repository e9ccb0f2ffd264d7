/*
 * Binds notice beans, supplied through BaseRecyclerAdapter, to rows in the item_information layout
 * showing a title, body text and thumbnail. bindViewHolder marks the first row with a head tag,
 * swaps the divider lines on the last row and stores the notice id as the row tag. It builds each
 * bean's thumbnail URL through OssManager only once, caching it on the bean for later binds.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.request.NoticeBean;
import com.bit.lib.base.OssManager;
import com.bit.lib.util.GlideUtil;
import base.BaseRecyclerAdapter;

/**
 * 公告
 */
public class NoticeAdapter extends BaseRecyclerAdapter<NoticeBean, NoticeAdapter.NoticeViewHolder> {


    @Override
    protected void bindViewHolder(NoticeViewHolder holder, int position, NoticeBean data) {
        // A null bean leaves the row's views as they were.
        if (data == null) {
            return;
        }
        // Only the first row shows the head tag; every other row hides it, so a recycled first-row
        // view loses the tag when it is reused elsewhere.
        if (position == 0) {
            holder.headTag.setVisibility(View.VISIBLE);
        } else {
            holder.headTag.setVisibility(View.GONE);
        }
        holder.titleText.setText(data.getTitle());
        String imgPath = data.getThumbnailUrl();
        if (!TextUtils.isEmpty(imgPath)) {
            // Builds the OSS URL only on the first bind and stores it on the bean, so rebinding
            // the same notice reuses it.
            if (data.getUI_headImg() == null) {
                data.setUI_headImg(OssManager.getInstance().getOSSUrlWithPath(imgPath, 1));
            }
            GlideUtil.loadImageSmall(getContext(), data.getUI_headImg(), holder.thumbnail);
        } else {
            // With no thumbnail path the default small image is shown, which also replaces any
            // image left on a recycled view.
            holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.image_default_small));
        }
        holder.timeText.setText(data.getBody());
        // The row tag carries the notice id, not the position.
        holder.itemView.setTag(data.getId());
        // With three notices only position 2 takes this branch: its bottom line is shown and its
        // top line hidden, while positions 0 and 1 show only the top line.
        if (getItemCount() - 1 == position) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected NoticeViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_information, parent, false);
        return new NoticeViewHolder(view);
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        CardView card;

        TextView timeText;

        TextView titleText;

        ImageView thumbnail;

        View topLine;

        View bottomLine;

        TextView headTag;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.item_info);
            timeText = (TextView) itemView.findViewById(R.id.tv_infotime);
            titleText = (TextView) itemView.findViewById(R.id.tv_infotitle);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            topLine = itemView.findViewById(R.id.line);
            bottomLine = itemView.findViewById(butterknife.R.id.line1);
            headTag = itemView.findViewById(R.id.tv_head);

        }
    }
}
