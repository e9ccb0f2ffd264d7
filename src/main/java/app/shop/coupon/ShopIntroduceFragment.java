/*
 * Shows a shop's description, taken from the "description" argument, in the introduction layout.
 */
package app.shop.coupon;

import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.lib.util.StringUtils;

public class ShopIntroduceFragment extends PageTrackingFragment {

    @Override
    protected void initViewAndData() {
        showIntroduction();
    }

    private void showIntroduction() {
        // Without arguments nothing is set, and when StringUtils.isBlank reports the description
        // blank, the TextView keeps the text the layout gives it.
        if (getArguments() != null) {
            String description = getArguments().getString("description");
            TextView tvContent = mView.findViewById(R.id.tv_shop_content);
            if (!StringUtils.isBlank(description)) {
                tvContent.setText(description);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shop_introduce;
    }
}
