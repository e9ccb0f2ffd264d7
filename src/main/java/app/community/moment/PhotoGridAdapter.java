/*
 * Supplies grid cells for a moment's photos. It shows one small image per URL from the list passed
 * to setImageUrls and recycles cell views through a tagged holder.
 */
package app.community.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bit.communityOwner.R;
import com.bit.lib.util.GlideUtil;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private List<String> imageUrls;
    private Context context;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public void setImageUrls(List<String> urls) {
        // Keeps the caller's list by reference and refreshes the grid immediately.
        this.imageUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set, or was set to null, shows zero cells.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item. Callers identify a tapped cell by its position, as MomentListAdapter
        // does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        // A new cell inflates the layout and stores its ImageView in the tag. A recycled cell
        // reads the ImageView back from the tag instead of looking it up again.
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commity_image, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        GlideUtil.loadImageSmall(context,imageUrls.get(position),holder.imageView);
        return convertView;
    }

    public class PhotoViewHolder {
        public ImageView imageView;
    }
}
