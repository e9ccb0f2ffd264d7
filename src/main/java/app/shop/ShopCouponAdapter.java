/*
 * Shows a shop's coupon records with a claim or use action, and can append a placeholder row that
 * shows a no-data layout in place of a coupon. Data arrives through setCoupons or addCoupons, and
 * both redraw every row; addEmptyCoupon adds the placeholder after the records. Each bound row
 * derives its validity range, money figure and type label from the record the same way as the
 * coupon list adapter, except that non-type-1 coupons are labelled "减". Its action text comes from
 * validStatus and useStatus. Whole-row taps on real coupons go to the OnCouponClickListener.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shop2.DateUtil;
import com.bit.communityOwner.R;
import com.bit.communityOwner.model.ShopCouponList.RecordsBean;
import com.bit.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCouponAdapter extends RecyclerView.Adapter<ShopCouponAdapter.CouponViewHolder> {
    private Context context;
    /**
     * Starts empty so addCoupons and addEmptyCoupon work before setCoupons is called. After
     * setCoupons it is the caller's list, and both of them append to it.
     */
    private List<RecordsBean> coupons = new ArrayList<>();
    private int mode;
    private OnCouponClickListener listener;

    public ShopCouponAdapter(Context context){
        this.context = context;
    }

    public void addCoupons(List<RecordsBean> more){
        coupons.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RecordsBean couponsBean = coupons.get(position);
        // A null id marks the placeholder added by addEmptyCoupon. That row swaps the two layouts
        // and skips all text and the click listener.
        if(couponsBean.getId()==null){
            holder.llItem.setVisibility(View.GONE);
            holder.llNoData.setVisibility(View.VISIBLE);
        }else {
            holder.llItem.setVisibility(View.VISIBLE);
            holder.llNoData.setVisibility(View.GONE);
            holder.tvName.setText(couponsBean.getName());
            // Both timestamps must be positive for the range to show; otherwise the text is
            // cleared.
            if(couponsBean.getCouponDisableAt()>0 && couponsBean.getCouponEnableAt()>0) {
                holder.tvTimeUse.setText("有效期" + DateUtil.formatDate(couponsBean.getCouponEnableAt()) + "~" + DateUtil.formatDate(couponsBean.getCouponDisableAt()));
            }else {
                holder.tvTimeUse.setText("");
            }
            holder.tvYouhui.setText(""+couponsBean.getParValue());
            // For type 1, "满100享20元" shows "¥20": the text after "享" with its last character
            // dropped. Other types drop only the last character, so "30元" shows "¥30" and a
            // one-character value shows nothing.
            if(!StringUtils.isBlank(couponsBean.getParValue())){
                if(couponsBean.getCouponType()==1){
                    if(couponsBean.getParValue().contains("享")){
                        String[] arr = couponsBean.getParValue().split("享");
                        if (arr.length > 1) {
                            holder.tvMoney.setText("¥"+arr[1].substring(0,arr[1].length()-1));
                        }else {
                            holder.tvMoney.setText("");
                        }
                    }else {
                        holder.tvMoney.setText("");
                    }
                }else {
                    String couponCount = couponsBean.getParValue().substring(0,couponsBean.getParValue().length()-1);
                    if(!StringUtils.isBlank(couponCount)){
                        holder.tvMoney.setText("¥"+couponCount);
                    }else {
                        holder.tvMoney.setText("");
                    }
                }
            }else {
                holder.tvMoney.setText("");
            }

            // Type 1 is labelled "折"; every other type, including 0 and unknown codes, is labelled
            // "减".
            if(couponsBean.getCouponType()==1){
                holder.tvCouponType.setText("折");
            }else {
                holder.tvCouponType.setText("减");
            }

            // Action text follows the claim status and, once claimed, the use status
            if(StringUtils.isBlank(couponsBean.getValidStatus())){
                holder.tvUse.setText("立即领取");
            }else {
                // Only "0" and "1" are handled. Any other non-blank validStatus leaves the action
                // text from the view's last bind.
                switch (couponsBean.getValidStatus()){
                    case "0":
                        holder.tvUse.setText("立即领取");
                        break;
                    case "1":
                       // Once claimed, a blank or "0" useStatus means usable and "1" shows the
                       // used label. Other values leave the text unchanged.
                       if(StringUtils.isBlank(couponsBean.getUseStatus())){
                           holder.tvUse.setText("立即使用");
                       }else {
                           if(couponsBean.getUseStatus().equals("0")){
                               holder.tvUse.setText("立即使用");
                           }else if(couponsBean.getUseStatus().equals("1")){
                               holder.tvUse.setText("已经使用");
                           }
                       }
                        break;
                }
            }

            // Reads the listener at tap time and passes the record captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onCouponClick(couponsBean);
                    }
                }
            });
        }
    }
    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_youhuiqian2, null);
        return new CouponViewHolder(view);
    }

    public void setCoupons(List<RecordsBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Appends a record with a null id as the last row. Calling this twice adds two placeholder
     * rows, and later addCoupons calls place coupons after the placeholder.
     */
    public void addEmptyCoupon() {
        RecordsBean bean = new RecordsBean();
        bean.setId(null);
        coupons.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so setCoupons(null) shows nothing; addCoupons and
        // addEmptyCoupon still need a non-null list.
        return coupons == null ? 0 : coupons.size();
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView ivPic;
        private final TextView tvMoney;
        private final TextView tvCouponType;
        private final TextView tvYouhui;
        private final TextView tvTimeUse;
        private final TextView tvUse;
        private final RelativeLayout rlUse;
        private final RelativeLayout rlLeft;
        private final LinearLayout llCenter;
        private final LinearLayout llNoData;
        private final LinearLayout llItem;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvCouponType = itemView.findViewById(R.id.tv_coupon_type);
            tvYouhui = itemView.findViewById(R.id.tv_youhui);
            tvTimeUse = itemView.findViewById(R.id.tv_time_use);
            tvUse = itemView.findViewById(R.id.tv_use);
            rlUse = itemView.findViewById(R.id.rl_use);
            rlLeft = itemView.findViewById(R.id.rl_left);
            llCenter = itemView.findViewById(R.id.ll_center);
            llNoData = itemView.findViewById(R.id.ll_no_data);
            llItem = itemView.findViewById(R.id.ll_item);
        }

    }

    /**
     * Called with the record of a tapped coupon row. Placeholder binds set no listener.
     */
    public interface OnCouponClickListener{
        void onCouponClick(RecordsBean couponsBean);
    }
}
