/*
 * Shows a shop list framed by a header tab row and a footer row. getItemViewType maps position 0
 * to the tab row, positions 1 to records.size() to shop rows and the position after them to the
 * footer, and onCreateViewHolder inflates a layout for each type. The ShopListListener fills the
 * tab and footer rows through onTabBind and onFootBind on every bind. Shop rows are filled here
 * from records, offset by one for the header. setRecords replaces the list and redraws; addRecords
 * appends a page and notifies only the inserted range.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopResponce.RecordsBean;
import com.bit.lib.base.OssManager;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds shop rows only; the header and footer are not stored here. Starts empty so addRecords
     * works first; after setRecords it is the caller's list.
     */
    private List<RecordsBean> records = new ArrayList<>();
    private Context context;
    private ShopListListener listener;

    public ShopListAdapter(Context context){
        this.context = context;
    }

    /**
     * Inserts after the header: with 10 records and 5 more, rows 11 to 15 are announced and the
     * footer moves to 16. addAll returns false for an empty page, so nothing is notified. The list
     * must be non-null.
     */
    public void addRecords(List<RecordsBean> more){
        int size = records.size();
        boolean b = records.addAll(more);
        if(b){
            notifyItemRangeInserted(1 + size, more.size());
        }
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, position 0 is the tab, 1 to 3 are shops and 4 is the footer. With a null
        // list, position 1 falls through to the footer.
        if (position == 0) {
            return 0;
        }else if( records!=null && position <= records.size()){
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Tab and footer contents are left to the listener. With no listener set, they keep what
        // the layout or the last bind gave them.
        if (holder instanceof TabViewHolder) {
            if (listener != null) {
                listener.onTabBind((TabViewHolder) holder);
            }
        }
        if (holder instanceof FootViewHolder){
            if(listener != null){
                listener.onFootBind((FootViewHolder)holder);
            }
        }

        if(holder instanceof ShopItemViewHolder) {
            // Offset by one for the header row.
            RecordsBean recordsBean = records.get(position - 1);
            if (recordsBean !=null) {
                ShopItemViewHolder holderShop = (ShopItemViewHolder) holder;
                holderShop.tvName.setText(recordsBean.getName());
                holderShop.tvLocation.setText(recordsBean.getAddress());
                String logoUrl = recordsBean.getLogo();
                // The OSS URL is built once per record and cached on it through setUI_logo, so
                // later binds reuse it. An empty logo path shows the default small image.
                if (!TextUtils.isEmpty(logoUrl)) {
                    if(recordsBean.getUI_logo() == null){
                        recordsBean.setUI_logo(OssManager.getInstance().getOSSUrlWithPath(logoUrl,1));
                    }
                    GlideUtil.loadImageSmall(context, recordsBean.getUI_logo(), holderShop.ivIcon);
                }else {
                    holderShop.ivIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.image_default_small));;
                }
                // No names or an empty list hide the coupon line. One name is shown alone, and the
                // first two are joined with " | ".
                if(recordsBean.getCouponNames()!=null) {
                    if (recordsBean.getCouponNames().size() == 0) {
                        holderShop.llCounp01.setVisibility(View.GONE);
                    } else if (recordsBean.getCouponNames().size() == 1) {
                        holderShop.llCounp01.setVisibility(View.VISIBLE);
                        holderShop.tvCounp01.setText(recordsBean.getCouponNames().get(0));
                    } else if (recordsBean.getCouponNames().size() >= 2) {
                        holderShop.llCounp01.setVisibility(View.VISIBLE);
                        holderShop.tvCounp01.setText(recordsBean.getCouponNames().get(0) + " | " + recordsBean.getCouponNames().get(1));
                    }
                }else {
                    holderShop.llCounp01.setVisibility(View.GONE);
                }

                // Tags are joined with "|" and the trailing separator is removed: ["A","B"] gives
                // "A|B|", then "A|B".
                String tag = "";
                if(recordsBean.getTags()!=null && recordsBean.getTags().size()>0){
                    for (int i=0; i<recordsBean.getTags().size();i++){
                        tag += recordsBean.getTags().get(i)+"|";
                    }
                }
                // tag is still the initial empty literal only when no tag was appended, so this
                // reference comparison trims only after at least one append.
                if(tag!=""){
                    tag = tag.substring(0,tag.length()-1);
                }
                holderShop.tvType.setText(tag);
                RecordsBean finalRecordsBean = recordsBean;
                holderShop.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the listener at tap time and passes the record bound here.
                        if(listener!=null){
                            listener.onItemClick(finalRecordsBean);
                        }
                    }
                });
                // Real rows show line1 and hide line. A null record hides both, along with the
                // coupon line.
                holderShop.lineView.setVisibility(View.GONE);
                holderShop.line1View.setVisibility(View.VISIBLE);
            } else {
                // A null entry in the list gets a blank row with its icon made invisible and no
                // click listener set.
                ShopItemViewHolder holderShop = (ShopItemViewHolder) holder;
                holderShop.tvName.setText("");
                holderShop.tvLocation.setText("");
                holderShop.lineView.setVisibility(View.GONE);
                holderShop.line1View.setVisibility(View.GONE);
                holderShop.llCounp01.setVisibility(View.GONE);
                holderShop.ivIcon.setVisibility(View.INVISIBLE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0 inflates the tab layout, 1 a shop row, and any other value the footer, matching
        // getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab, null);
            TabViewHolder holder = new TabViewHolder(view);
            return holder;
        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhoubian, null);
            ShopItemViewHolder holder = new ShopItemViewHolder(view);
            return holder;
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot, null);
            FootViewHolder holder = new FootViewHolder(view);
            return holder;
        }

    }

    public static class ShopItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvType;
        public TextView tvCounp01;
        public TextView tvLocation;
        public LinearLayout llCounp01;
        public RelativeLayout rlItem;
        public View lineView;
        public View line1View;
        public LinearLayout llItem;

        public ShopItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvType = itemView.findViewById(R.id.tv_type);
            tvCounp01 = itemView.findViewById(R.id.tv_counp_01);
            tvLocation = itemView.findViewById(R.id.tv_location);
            llCounp01 = itemView.findViewById(R.id.ll_counp_01);
            lineView = itemView.findViewById(R.id.line);
            line1View  = itemView.findViewById(butterknife.R.id.line1);
            llItem = itemView.findViewById(R.id.ll_item);
            rlItem= itemView.findViewById(R.id.rl_item);
        }

    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llFoot ;
        public LinearLayout llFootNoData;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            llFoot = itemView.findViewById(R.id.ll_foot);
            llFootNoData = itemView.findViewById(R.id.ll_foota_nodate);
        }
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llZhonghePaiming;
        public LinearLayout llAllShop;
        public LinearLayout llSaixuan;
        public TextView tvAllShop;
        public TextView tvSaixuan;
        public ImageView ivArrowZonghe;
        public ImageView ivArrowShop;
        public ImageView ivArrowSaixuan;
        public TextView tvZonghe;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            llZhonghePaiming = itemView.findViewById(R.id.ll_zhonghepaiming1);
            llAllShop = itemView.findViewById(R.id.ll_all_shop1);
            llSaixuan = itemView.findViewById(R.id.ll_saixuan1);
            ivArrowShop = itemView.findViewById(R.id.iv_arrow_shop);
            ivArrowSaixuan = itemView.findViewById(R.id.iv_arrow_saixuan);
            tvSaixuan = itemView.findViewById(R.id.tv_saixuan1);
            tvAllShop = itemView.findViewById(R.id.tv_all_shop1);
            ivArrowZonghe = itemView.findViewById(R.id.iv_arrow_zhonghe);
            tvZonghe = itemView.findViewById(R.id.tv_zhonghe);
        }
    }

    public void setListener(ShopListListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // Always two more than the record count, for the header and footer, and 2 for a null list,
        // so the tab and footer show even with no shops.
        return records != null ? records.size() + 2 : 2;
    }

    /**
     * onTabBind and onFootBind run each time those rows are bound, so the owner can set their
     * views. onItemClick receives the tapped shop record.
     */
    public interface ShopListListener {
        void onTabBind(TabViewHolder holderTab);
        void onFootBind(FootViewHolder holderTab);
        void onItemClick(RecordsBean records);
    }
}
