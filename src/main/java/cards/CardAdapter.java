/*
 * Fills one row per CardBeanNew in the item_card_manage layout with the card number, a type label,
 * and the validity range. The range is the start and end dates, each formatted by
 * TimeUtils.stampTodate, joined by "至". A tap on the unbind text reports the row position to the
 * listener set on the adapter.
 */
package cards;

import android.content.Context;
import android.view.View;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.CardBeanNew;
import com.bit.lib.util.TimeUtils;

import app.common.CommonAdapter;
import app.common.ViewHolder;

/**
 * 卡片列表：卡号、卡片类型、有效期，右侧“解绑”交给 OnUnbindClickListener
 */
public class CardAdapter extends CommonAdapter<CardBeanNew> {

    public interface OnUnbindClickListener {
        void onUnbindClick(int position);
    }

    private OnUnbindClickListener onUnbindClickListener;

    public CardAdapter(Context context) {
        super(context, R.layout.item_card_manage);
    }

    public void setOnUnbindClickListener(OnUnbindClickListener listener) {
        this.onUnbindClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, CardBeanNew item, int position, View convertView) {
        holder.setText(R.id.tv_card_no, item.getKeyNo());
        //2:蓝牙卡 4:IC卡
        holder.setText(R.id.tv_card_type, item.getKeyType() == 4 ? "IC卡" : item.getKeyType() == 2 ? "蓝牙卡" : item.getTypeAlias());
        holder.setText(R.id.tv_card_date, TimeUtils.stampTodate(item.getStartDate()) + " 至 " + TimeUtils.stampTodate(item.getEndDate()));
        holder.setOnClickListener(R.id.tv_unbind, v -> {
            if (onUnbindClickListener != null) {
                // position is the one captured at this bind; when no listener is set, the tap does
                // nothing.
                onUnbindClickListener.onUnbindClick(position);
            }
        });
    }
}
