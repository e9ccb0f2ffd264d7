/*
 * Shows a list of coupon records in a RecyclerView, one row per record, with its name, validity
 * range, face-value text, a money figure parsed from that text and a type label. The list is
 * filled by setCoupons or extended by addCoupons, and each call redraws every row. The mode passed
 * at construction stays fixed for the adapter's life and sets the action text and background
 * images of every row: 0 for usable coupons, 1 for used and 2 for expired. Taps on a row or on its
 * action area go to the CouponActionListener, if one is set.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponItemViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so addCoupons works before setCoupons is called; setCoupons replaces
     * it with the caller's own list, and addCoupons then appends to that list.
     */
    private List<RecordsBean> coupons = new ArrayList<>();
    /**
     * Fixed at construction. Values other than 0, 1 and 2 set no background or action text in
     * onBindViewHolder, so a recycled row keeps whatever its last bind set.
     */
    private int mode;
    private CouponActionListener listener;

    public CouponListAdapter(Context context,int mode){
        this.context = context;
        this.mode = mode;
    }

    /**
     * Appends to the current list and redraws all rows. The list must be non-null here, so this
     * fails if setCoupons was last given null.
     */
    public void addCoupons(List<RecordsBean> more){
        coupons.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RecordsBean couponsBean = coupons.get(position);
        holder.tvName.setText(couponsBean.getName());
        // The range is shown only when both timestamps are positive. A zero or negative value at
        // either end empties the line, which also clears text left by a recycled row.
        if(couponsBean.getCouponDisableAt()>0 && couponsBean.getCouponEnableAt()>0) {
            holder.tvTimeUse.setText("有效期" + DateUtil.formatDate(couponsBean.getCouponEnableAt()) + "~" + DateUtil.formatDate(couponsBean.getCouponDisableAt()));
        }else {
           holder.tvTimeUse.setText("");
        }
        holder.tvYouhui.setText(""+couponsBean.getParValue());
        // For type 1 the money figure is the text after "享" with its last character dropped:
        // "满100享20元" splits into ["满100", "20元"] and shows "¥20". For other types the whole text
        // loses its last character, so "50元" shows "¥50".
        if(!StringUtils.isBlank(couponsBean.getParValue())){
            if(couponsBean.getCouponType()==1){
                if(couponsBean.getParValue().contains("享")){
                    String[] arr = couponsBean.getParValue().split("享");
                    // split drops trailing empty strings, so text ending in "享" yields one element
                    // and the figure is cleared.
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
                // A one-character value such as "5" leaves an empty string here, so the figure is
                // cleared instead of showing a bare "¥".
                if(!StringUtils.isBlank(couponCount)){
                    holder.tvMoney.setText("¥"+couponCount);
                }else {
                    holder.tvMoney.setText("");
                }
            }
        }else {
            holder.tvMoney.setText("");
        }

        if(couponsBean.getCouponType()==1){
            holder.tvCouponType.setText("折");
        }else {
            holder.tvCouponType.setText("满");
        }

        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // The record passed is the one captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCouponClick(couponsBean);
                }
            }
        });
        holder.rlUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCouponUseClick(couponsBean);
                }
            }
        });

        // Mode 0 uses the active images with orange action text. Modes 1 and 2 share the disabled
        // images and grey text and differ only in the label.
        if(mode==0){
            holder.rlLeft.setBackgroundResource(R.mipmap.icon_coupon1_full);
            holder.llCenter.setBackgroundResource(R.mipmap.icon_coupon1_left_center);
            holder.rlUse.setBackgroundResource(R.mipmap.icon_coupons_right);
            holder.tvUse.setText("立即使用");
            holder.tvUse.setTextColor(Color.parseColor("#fd9152"));
        }else if(mode==1){//已使用
            holder.tvUse.setText("已使用");
            holder.rlLeft.setBackgroundResource(R.mipmap.icon_coupon_disable_left);
            holder.tvUse.setTextColor(Color.parseColor("#666666"));
            holder.llCenter.setBackgroundResource(R.mipmap.icon_coupon_diable_center);
            holder.rlUse.setBackgroundResource(R.mipmap.icon_counpon_distable_right);
        }else if(mode==2){//已过期
            holder.tvUse.setText("已过期");
            holder.llCenter.setBackgroundResource(R.mipmap.icon_coupon_diable_center);
            holder.rlLeft.setBackgroundResource(R.mipmap.icon_coupon_disable_left);
            holder.rlUse.setBackgroundResource(R.mipmap.icon_counpon_distable_right);
            holder.tvUse.setTextColor(Color.parseColor("#666666"));
        }
    }
    @NonNull
    @Override
    public CouponItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_youhuiqian, null);
        return new CouponItemViewHolder(view);
    }

    public void setCoupons(List<RecordsBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made through it are not shown until the adapter
     * is notified.
     */
    public List<RecordsBean> getCoupons(){
        return coupons;
    }

    @Override
    public int getItemCount() {
        // Null-safe, so setCoupons(null) shows no rows instead of failing.
        return coupons == null ? 0 : coupons.size();
    }

    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public class CouponItemViewHolder extends RecyclerView.ViewHolder {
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

        public CouponItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvYouhui = itemView.findViewById(R.id.tv_youhui);
            tvTimeUse = itemView.findViewById(R.id.tv_time_use);
            tvCouponType = itemView.findViewById(R.id.tv_coupon_type);
            tvUse = itemView.findViewById(R.id.tv_use);
            rlUse = itemView.findViewById(R.id.rl_use);
            rlLeft = itemView.findViewById(R.id.rl_left);
            llCenter = itemView.findViewById(R.id.ll_center);
        }

    }

    /**
     * Callbacks for a tap on the whole row (onCouponClick) and a tap on the action area rlUse
     * (onCouponUseClick). Each receives the bound record.
     */
    public interface CouponActionListener {
        void onCouponClick(RecordsBean couponsBean);
        void onCouponUseClick(RecordsBean couponsBean);
    }
}
