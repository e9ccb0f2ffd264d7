/*
 * Shows one complaint's detail, fetched using the "id" intent extra, and lets the owner open an
 * evaluation screen or a full-screen photo viewer. initViewData runs initView first, so the id and
 * views exist before loadDetail issues the GET, then wires grid taps. The response fills the text
 * fields, hands photo URLs to the inner PhotoAdapter, and uses the status to choose the label and
 * which bottom controls show. When the evaluation screen returns result code 101, the detail is
 * reloaded and 101 is passed back to this screen's own caller.
 */
package com.bit.communityOwner.ui.personal.complain.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.TousuDetailBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.TimeUtils;

import java.util.ArrayList;

/**
 * 我的投诉详情
 */

public class TouSuDetailActivity extends BaseTextSizeActivity {

    private TextView tv_name, tv_state, tv_time_use, tv_do_result, tv_do_time, tv_content, tv_pingjia;
    private LinearLayout ll_bottom;
    private GridView gv_item;
    private PhotoAdapter mAdapter;
    /**
     * Complaint id from the "id" extra; it is used only to build the detail URL path.
     */
    private String id;
    /**
     * Set from each type 2 detail response with a non-null bean. The evaluate screen gets its id from this bean, not from the
     * "id" extra.
     */
    private TousuDetailBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tou_su_detail;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        loadDetail();
        gvClick();
    }

    private void loadDetail() {
        BaseMap mBaseMap = new BaseMap();
        // The id goes into the path, so id "42" requests /v1/property/complain/42/detail; the
        // BaseMap carries no parameters.
        BaseNetUtils.getInstance().get("/v1/property/complain/" + id+"/detail", mBaseMap, new DateCallBack<TousuDetailBean>() {
            @Override
            public void onSuccess(final int type, final TousuDetailBean mBean) {
                // Kept only from a type 2 response with a non-null bean, so an earlier
                // good bean survives a reload that delivers nothing usable.
                if (type == 2 && mBean != null) {
                    bean = mBean;
                }
                super.onSuccess(type, mBean);
                // Views change only for type 2; any other callback type leaves the screen as it
                // was.
                if (type == 2) {
                    if (mBean != null) {
                        tv_content.setText(mBean.getContent());
                        // A bean without photos leaves the adapter's previous list in place; only
                        // the grid's visibility below reacts to it.
                        if(mBean.getPhotos()!=null&&mBean.getPhotos().size()>0){
                            mAdapter.setPhotos(mBean.getPhotos());
                        }
                        tv_name.setText("投诉内容");

                        if (mBean.getPhotos() != null && mBean.getPhotos().size() > 0) {
                            gv_item.setVisibility(View.VISIBLE);
                        } else {
                            gv_item.setVisibility(View.GONE);
                        }

                        tv_time_use.setText(TimeUtils.stampToDateWithHms(mBean.getCreateAt()));
                        tv_do_time.setText(TimeUtils.stampToDateWithHms(mBean.getProcessAt()));
                        tv_do_result.setText(mBean.getResult());
                        // Status 1 is pending, with the bottom bar and evaluate button hidden.
                        // Status 2 is awaiting evaluation, with both shown. Status 3 is evaluated,
                        // with the bar shown but the button hidden. Any other value hides only the
                        // bottom bar and leaves the state label as the layout had it.
                        if (mBean.getStatus() == 1) {
                            //待处理
                            ll_bottom.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.GONE);
                            tv_pingjia.setVisibility(View.GONE);
                            tv_state.setText("待处理");
                            tv_state.setTextColor(mContext.getResources().getColor(R.color.color_theme));
                        } else if (mBean.getStatus() == 2) {
                            ll_bottom.setVisibility(View.VISIBLE);
                            tv_pingjia.setVisibility(View.VISIBLE);

                            tv_state.setText("待评价");
                            tv_state.setTextColor(Color.parseColor("#999999"));
                        } else if (mBean.getStatus() == 3) {
                            tv_pingjia.setVisibility(View.GONE);

                            ll_bottom.setVisibility(View.VISIBLE);
                            tv_state.setText("已评价");
                            tv_state.setTextColor(Color.parseColor("#999999"));
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                super.onFailure(type, e);
            }
        });
    }

    private void initView() {
        setCusTitleBar("投诉详情");
        // Read here so it is set before loadDetail runs. A missing extra leaves id null, and
        // string concatenation then puts "null" into the path.
        id = getIntent().getStringExtra("id");

        tv_content = findViewById(R.id.tv_content);
        tv_name = findViewById(R.id.tv_name);
        tv_state = findViewById(R.id.tv_state);
        tv_time_use = findViewById(R.id.tv_time_use);
        tv_do_result = findViewById(R.id.tv_do_result);
        tv_do_time = findViewById(R.id.tv_do_time);
        tv_pingjia = findViewById(R.id.tv_pingjia);
        ll_bottom = findViewById(R.id.ll_bottom);

        gv_item = findViewById(R.id.gv_item);
        mAdapter = new PhotoAdapter(this);
        gv_item.setAdapter(mAdapter);


        // The activity is its own listener; onClick below dispatches by view id after the base
        // class has handled the click.
        tv_pingjia.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_pingjia:
                Intent intent = new Intent(TouSuDetailActivity.this, TousuEvaluateActivity.class);
                // The button is made visible only in the status 2 branch, which runs after bean
                // was assigned from the same type 2 response.
                intent.putExtra("id", bean.getId());
                // Request code 10 is never checked; onActivityResult looks only at result code
                // 101.
                startActivityForResult(intent, 10);
                break;
        }
    }

    /**
     * Grid adapter over image URLs. Each cell inflates a fresh image layout and loads the URL at
     * its position through GlideUtil. getPhotos hands the same list to the full-screen viewer, so
     * grid index and viewer index match.
     */
    public class PhotoAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> urlBeans = new ArrayList<>();

        public PhotoAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the given list reference rather than copying it, then asks the grid to rebuild
         * its cells.
         */
        public void setPhotos(ArrayList<String> urlBeans) {
            this.urlBeans = urlBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list passed to setPhotos counts as zero cells instead of failing.
            return urlBeans == null ? 0 : urlBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            // The recycled view is not reused, so every call inflates a new cell. With a null
            // parent, the cell's root layout params from XML are not applied.
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_tousu_image, null);
            ImageView iv_image = contentView.findViewById(R.id.iv_image);

            GlideUtil.loadImageMiddle(context, urlBeans.get(i), iv_image);

            return contentView;
        }

        public ArrayList<String> getPhotos() {
            return urlBeans;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs only for result 101 from the evaluate screen. The same code is then set
        // as this screen's result so the history list refreshes too.
        if (resultCode == 101) {
            loadDetail();
            setResult(101);
        }
    }

    private void gvClick() {
        gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TouSuDetailActivity.this,
                        ImageActivity.class);
                // pagerPosition is the tapped grid index, which matches imgUrls because both come
                // from the adapter's list.
                intent.putExtra("pagerPosition", position);
                intent.putExtra("type", "1");
                intent.putStringArrayListExtra("imgUrls",
                        mAdapter.getPhotos());
                startActivity(intent);
            }
        });
    }

}
