/*
 * Fills a list of shop images from a shop detail record in one of two modes fixed at construction.
 * Type 1 shows only the shop's picture URLs; any other type shows each goods item's picture with
 * its name. setShopDetail replaces the record and redraws. Until it is called the count is 0, so
 * binding never reads a null record. Each row hides its divider when it is the last of its list,
 * and taps report the row position to the OnDetailItemClickListener.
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
import com.bit.communityOwner.model.bean.ShopDetialBean;
import com.bit.lib.util.GlideUtil;

public class ShopDetailAdapter extends RecyclerView.Adapter<ShopDetailAdapter.DetailViewHolder> {
    private Context context;
    private ShopDetialBean shopDetail;
    private OnDetailItemClickListener listener;
    /**
     * Also picks which list getItemCount and onBindViewHolder read, so the two stay in step:
     * pictures for 1, goods for anything else.
     */
    private int type;

    public ShopDetailAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(type==1){
            holder.tvName.setVisibility(View.GONE);
            GlideUtil.loadBigImage(context,shopDetail.getPicture().get(position), holder.ivPic);
        }else {
            holder.tvName.setVisibility(View.VISIBLE);
            GlideUtil.loadBigImage(context,shopDetail.getGoods().get(position).getPicture(), holder.ivPic);
            holder.tvName.setText(shopDetail.getGoods().get(position).getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Reads the position at tap time instead of using the bound value, which can
                    // be out of date after the data changes.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });

        if(type!=1){
            // Only the last row hides its divider; with 3 goods only position 2 hides it. Earlier
            // rows set it visible again because views are reused.
            if(position==shopDetail.getGoods().size()-1){
                holder.viewDivider.setVisibility(View.GONE);
            }else {
                holder.viewDivider.setVisibility(View.VISIBLE);
            }
        }else {
            if(position==shopDetail.getPicture().size()-1){
                holder.viewDivider.setVisibility(View.GONE);
            }else {
                holder.viewDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_image, null);
        DetailViewHolder holder = new DetailViewHolder(view);
        return holder;
    }

    public void setShopDetail(ShopDetialBean order) {
        this.shopDetail = order;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null record or a null list counts as 0 rows.
        if(type==1){
           return shopDetail==null||shopDetail.getPicture()==null ? 0 : shopDetail.getPicture().size();
        }else {
            return shopDetail==null||shopDetail.getGoods()==null ? 0 : shopDetail.getGoods().size();
        }

    }
    public interface  OnDetailItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnDetailItemClickListener listener) {
        this.listener = listener;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView ivPic;
        private final View viewDivider;
        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            ivPic = itemView.findViewById(R.id.iv_pic);
            viewDivider  = itemView.findViewById(R.id.view);
        }
    }
}
