/*
 * Lists a shop's image URLs from a ShopInfoBean, one image per row with the name text hidden.
 * setShopInfo replaces the record and redraws. The count is 0 while the record or its image list
 * is null, so binding runs only once images exist. Taps report the row's current layout position
 * to the OnImageClickListener, and the divider is hidden under the last image.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.ShopInfoBean;
import com.bit.lib.util.GlideUtil;

public class ShopImageAdapter extends RecyclerView.Adapter<ShopImageAdapter.ImageViewHolder> {
    private Context context;
    private ShopInfoBean shopInfo;
    private OnImageClickListener listener;

    public ShopImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvName.setVisibility(View.GONE);
        GlideUtil.loadBigImage(context, shopInfo.getImages().get(position), holder.ivPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Taken at tap time, so the reported index matches the row's current place
                    // even if items moved after binding.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });

        // With 4 images only position 3 hides the divider. The others set it visible again, since
        // views are reused.
        if(position==shopInfo.getImages().size()-1){
            holder.viewDivider.setVisibility(View.GONE);
        }else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }
        holder.tvName.setVisibility(View.GONE);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_image, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    public void setShopInfo(ShopInfoBean order) {
        this.shopInfo = order;
        notifyDataSetChanged();
    }
    /**
     * Receives the tapped row view and its layout position, which indexes the image list.
     */
    public interface  OnImageClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null record or a null image list.
        return shopInfo==null||shopInfo.getImages()==null ? 0 : shopInfo.getImages().size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView ivPic;
        private final View viewDivider;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivPic = itemView.findViewById(R.id.iv_pic);
            viewDivider  = itemView.findViewById(R.id.view);
        }
    }
}
