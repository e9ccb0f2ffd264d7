/*
 * Shows the images picked for a new post as a grid of at most four cells. An entry equal to
 * AddCynamicActivity.ADD_IMAGE_MARKER is drawn as the add tile, and other entries load as local
 * images. Delete taps report the cell position to the ImageDeleteListener, which decides what to
 * remove.
 */
package app.community.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.dynamic.activity.AddCynamicActivity;
import com.bit.lib.util.GlideUtil;

import java.util.LinkedList;

public class SelectedImageAdapter extends BaseAdapter {
    private LinkedList<String> imagePaths = new LinkedList<>();
    private ImageDeleteListener listener;
    private Context context;

    public SelectedImageAdapter(Context context) {
        this.context = context;
    }

    public void setImagePaths(LinkedList<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the cell count at four. For example, five paths give four cells and the fifth path
        // is not shown, while three paths give three cells.
        return imagePaths == null ? 0 : imagePaths.size() < 4 ? imagePaths.size(): 4;
    }

    @Override
    public String getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView, so no state carries over from
        // another cell.
        View v = LayoutInflater.from(context).inflate(R.layout.item_fault_image,null);
        ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
        TextView tv_delete = (TextView) v.findViewById(R.id.tv_delete);
        RelativeLayout rl_delete = (RelativeLayout) v.findViewById(R.id.rl_delete);
        String imageUrl = imagePaths.get(position);
        // The marker entry gets the add icon as its background, and its delete label is hidden.
        if(imageUrl.equals(AddCynamicActivity.ADD_IMAGE_MARKER)){
            iv_image.setBackgroundResource(R.mipmap.icon_pic_add);
            tv_delete.setVisibility(View.GONE);
        }else{
            GlideUtil.loadLocationImage(context,imageUrl,iv_image);
        }
        // The delete area's listener is attached to every cell, including the add tile, and it
        // reports the cell's position.
        rl_delete.setOnClickListener(view -> onDeleteClicked(position,view));
        return v;
    }

    private void onDeleteClicked(int position, View view) {
        if(listener!=null){
            listener.onDelete(position);
        }
    }

    public void setDeleteListener(ImageDeleteListener listener){
        this.listener = listener;
    }
    public interface ImageDeleteListener{
        void onDelete(int position);
    }
}
