/*
 * Grid adapter over a list of local image paths: an entry equal to
 * AddCynamicActivity.ADD_IMAGE_MARKER is drawn as the add button, and every other entry as a
 * thumbnail with a delete button. Deletes are reported by position to the OnDeleteListener. The
 * adapter itself never removes anything, so the screen has to edit the list and set it again.
 */
package imagegrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.dynamic.activity.AddCynamicActivity;
import com.bit.lib.util.GlideUtil;

import java.util.LinkedList;

/**
 * 发布动态的图片格：选中的本地图片各占一格可删除，ADD_IMAGE_MARKER 那一格是添加按钮。
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private final Context context;
    private LinkedList<String> images = new LinkedList<>();
    private OnDeleteListener deleteListener;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference: the screen edits the same list and sets it again.
     */
    public void setImageList(LinkedList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        // setImageList(null) gives an empty grid.
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing carries over from a recycled
        // convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        ImageView imageView = view.findViewById(R.id.iv_image);
        View deleteView = view.findViewById(R.id.iv_delete);
        String path = images.get(position);
        if (AddCynamicActivity.ADD_IMAGE_MARKER.equals(path)) {
            imageView.setImageResource(R.mipmap.icon_pic_add);
            deleteView.setVisibility(View.GONE);
        } else {
            GlideUtil.loadLocationImage(context, path, imageView);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(v -> {
                // Reports the position at bind time; for [p1, p2, marker], tapping p2's delete
                // calls onDelete(1), and notifyDataSetChanged after setImageList rebinds the
                // positions.
                if (deleteListener != null) deleteListener.onDelete(position);
            });
        }
        return view;
    }
}
