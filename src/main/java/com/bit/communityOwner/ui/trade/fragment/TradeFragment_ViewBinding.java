/*
 * Binds TradeFragment's view fields by looking each one up by resource ID in the given root view
 * and assigning it straight to the fragment's fields, which therefore cannot be private. The
 * fragment can hold this object as a ButterKnife Unbinder; unbind only drops the reference kept
 * here and leaves the fragment's fields pointing at their views.
 */
package com.bit.communityOwner.ui.trade.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.ui.click.ViewFinder;

public class TradeFragment_ViewBinding implements Unbinder {
    private TradeFragment target;

    public TradeFragment_ViewBinding(TradeFragment target, View view) {
        this.target = target;

        // Each lookup passes the field name as a descriptive string plus the expected view class;
        // some IDs differ from the field names, e.g. fm_xrecyclerview goes to recyclerView and
        // ll_no_data to ll_nodate.
        target.recyclerView = ViewFinder.find(view, R.id.fm_xrecyclerview, "field 'recyclerView'", XRecyclerView.class);
        target.ll_all_shop = ViewFinder.find(view, R.id.ll_all_shop, "field 'll_all_shop'", LinearLayout.class);
        target.ll_nodate = ViewFinder.find(view, R.id.ll_no_data, "field 'll_nodate'", LinearLayout.class);
        target.ll_title_tab = ViewFinder.find(view, R.id.ll_tab, "field 'll_title_tab'", LinearLayout.class);
        target.ll_zhonghepaiming = ViewFinder.find(view, R.id.ll_zhonghepaiming, "field 'll_zhonghepaiming'", LinearLayout.class);
        target.ll_content = ViewFinder.find(view, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.ll_saixuan = ViewFinder.find(view, R.id.ll_saixuan, "field 'll_saixuan'", LinearLayout.class);
        target.tv_all_shop = ViewFinder.find(view, R.id.tv_all_shop, "field 'tv_all_shop'", TextView.class);
        target.tv_saixuan = ViewFinder.find(view, R.id.tv_saixuan, "field 'tv_saixuan'", TextView.class);
        target.tv_zhonghe = ViewFinder.find(view, R.id.tv_zhonghe, "field 'tv_zhonghe'", TextView.class);
        target.iv_arrow_zhonghe_h = ViewFinder.find(view, R.id.iv_arrow_zhonghe_h, "field 'iv_arrow_zhonghe_h'", ImageView.class);
        target.iv_arrow_shop_h = ViewFinder.find(view, R.id.iv_arrow_shop_h, "field 'iv_arrow_shop_h'", ImageView.class);
        target.iv_arrow_saixuan_h = ViewFinder.find(view, R.id.iv_arrow_saixuan_h, "field 'iv_arrow_saixuan_h'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second call throws, so unbind must be called at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
