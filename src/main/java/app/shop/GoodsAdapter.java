/*
 * Adapter for a vertical list of shop goods, each showing a name, its first image and a price
 * prefixed with ￥. Data enters through setGoods, which swaps in the caller's list; appendGoods,
 * which adds a page and notifies only the inserted range; and addEmptyItem, which adds a record
 * with a null id. onBindViewHolder shows the empty layout for that null-id record and the content
 * layout for the rest. Clicks on content rows go to the listener set through
 * setOnItemClickListener.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.GoodsBeanList;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    private List<GoodsBeanList.RecordsBean> goods;
    private Context context;

    // 点击事件监听器
    public interface GoodsClickListener {
        void onItemClick(GoodsBeanList.RecordsBean data);
    }

    private GoodsClickListener itemClickListener;

    public GoodsAdapter(Context context) {
        this.context = context;
        goods = new ArrayList<>();
    }

    public void appendGoods(List<GoodsBeanList.RecordsBean> goods) {
        // The size is taken before addAll so the inserted range starts right after the old rows: 4
        // existing plus 6 new gives notifyItemRangeInserted(4, 6). An empty page notifies nothing.
        int oldSize = this.goods.size();
        if (this.goods.addAll(goods)) {
            notifyItemRangeInserted(oldSize, goods.size());
        }
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach set to false applies the parent's layout parameters
        // without attaching the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_goods, viewGroup, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder viewHolder, int position) {
        GoodsBeanList.RecordsBean item = goods.get(position);
        if (item.getId() == null) { // 空数据
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.emptyLayout.setVisibility(View.GONE);

            viewHolder.nameView.setText(item.getName());
            // Only the first image is used; with none, the loader is still called with an empty
            // string.
            if (item.getImages() != null && item.getImages().size() > 0) {
                GlideUtil.loadBigImage(context, item.getImages().get(0), viewHolder.imageView);
            } else {
                GlideUtil.loadBigImage(context, "", viewHolder.imageView);
            }
            // The price is appended through Java string conversion after the ￥ sign.
            viewHolder.priceView.setText("￥" + item.getPrice());
            // The listener field is read at click time, so it may be set after binding.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void setGoods(List<GoodsBeanList.RecordsBean> goods) {
        // Keeps the caller's list itself, so appendGoods and addEmptyItem later add to that list.
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * The placeholder goes at the end; all rows are redrawn.
     */
    public void addEmptyItem() {
        GoodsBeanList.RecordsBean records = new GoodsBeanList.RecordsBean();
        records.setId(null);
        this.goods.add(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView imageView;
        private final TextView priceView;
        private final LinearLayout contentLayout;
        private final LinearLayout emptyLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_image);
            priceView = itemView.findViewById(R.id.tv_price);
            contentLayout = itemView.findViewById(R.id.ll_item);
            emptyLayout = itemView.findViewById(R.id.ll_no_data);
        }
    }

    public void setOnItemClickListener(GoodsClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
