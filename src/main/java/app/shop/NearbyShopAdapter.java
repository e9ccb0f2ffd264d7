/*
 * Shows a list of shops with logo, address, up to two coupon names and tags, reusing
 * ShopListAdapter's row holder over the item_zhoubian layout. setShops replaces the list and
 * redraws everything, while appendShops adds a page and announces only the new rows. Each row's
 * logo URL is resolved once through OssManager and kept on the shop bean. A tap on the row passes
 * that bean to the registered ShopItemClickListener.
 */
package app.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.lib.base.OssManager;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop rows of one shop type (hot shop list), drawn with the trade home's shop row.
 */
public class NearbyShopAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopItemViewHolder> {
    private final Context context;
    /**
     * Starts empty so appendShops works before setShops; setShops keeps the caller's list itself,
     * and later appends add into that same list.
     */
    private List<ShopResponce.RecordsBean> shops = new ArrayList<>();
    private ShopItemClickListener listener;

    public interface ShopItemClickListener {
        void onItemClick(ShopResponce.RecordsBean bean);
    }

    public NearbyShopAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ShopItemClickListener listener) {
        this.listener = listener;
    }

    public void setShops(List<ShopResponce.RecordsBean> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    public void appendShops(List<ShopResponce.RecordsBean> more) {
        // The size before adding is the first new index: 5 rows plus 3 more announces rows 5 to 7,
        // and an empty page makes addAll return false and announces nothing.
        int oldSize = shops.size();
        if (shops.addAll(more)) {
            notifyItemRangeInserted(oldSize, more.size());
        }
    }

    @NonNull
    @Override
    public ShopListAdapter.ShopItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zhoubian, parent, false);
        return new ShopListAdapter.ShopItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopListAdapter.ShopItemViewHolder holder, int position) {
        ShopResponce.RecordsBean shop = shops.get(position);
        holder.tvName.setText(shop.getName());
        holder.tvLocation.setText(shop.getAddress());
        if (!TextUtils.isEmpty(shop.getLogo())) {
            // The OSS URL is computed on the first bind and stored on the bean, so rebinding a
            // scrolled row reuses it.
            if (shop.getUI_logo() == null) {
                shop.setUI_logo(OssManager.getInstance().getOSSUrlWithPath(shop.getLogo(), 1));
            }
            GlideUtil.loadImageSmall(context, shop.getUI_logo(), holder.ivIcon);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.image_default_small);
        }
        List<String> coupons = shop.getCouponNames();
        if (coupons == null || coupons.isEmpty()) {
            holder.llCounp01.setVisibility(View.GONE);
        } else {
            holder.llCounp01.setVisibility(View.VISIBLE);
            // At most two names are shown: [A, B, C] becomes "A | B".
            holder.tvCounp01.setText(TextUtils.join(" | ", coupons.subList(0, Math.min(2, coupons.size()))));
        }
        holder.tvType.setText(shop.getTags() == null ? "" : TextUtils.join("|", shop.getTags()));
        holder.lineView.setVisibility(View.GONE);
        // The separator under the row is hidden on the last row only, while lineView is hidden on
        // every row.
        holder.line1View.setVisibility(position == shops.size() - 1 ? View.GONE : View.VISIBLE);
        holder.llItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(shop);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }
}
