/*
 * Collects a one-to-five star score and a required text comment for the complaint whose id arrives
 * in the "id" extra, and posts both to the evaluate endpoint. initView reads the id and wires the
 * confirm button. initSatr draws five stars starting at score 1 and updates score on each tap. On
 * success, result code 101 is set before finishing, and the detail screen uses it to reload.
 */
package com.bit.communityOwner.ui.personal.complain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.widget.views.StarsView.StarsEvents;
import com.bit.communityOwner.widget.views.StarsView.StarsView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

/**
 * 评价
 */

public class TousuEvaluateActivity extends BaseTextSizeActivity {

    private StarsView view_stars;
    private String id;
    /**
     * Starts at 1, so submitting without tapping a star sends evaluation 1.
     */
    private int score = 1;

    private EditText et_evaluate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tousu_evaluate;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initSatr();
    }

    private void initView() {
        setCusTitleBar("服务评价");
        id = getIntent().getStringExtra("id");
        view_stars = findViewById(R.id.view_stars);

        et_evaluate = findViewById(R.id.et_evaluate);

        (findViewById(R.id.bt_confirm)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_confirm:
                // Text that is empty or only whitespace after trimming blocks the post.
                if (StringUtils.isBlank(et_evaluate.getText().toString().trim())) {
                    ToastUtils.showToast("");
                    return;
                } else {
                    post();
                }
                break;
        }
    }

    private void post() {
        // score is read at submit time, so the last star tapped wins. The content is trimmed the
        // same way as in the blank check.
        BaseMap mBaseMap = new BaseMap()
                .put("id", id)
                .put("evaluation", score)
                .put("evaluationContent", et_evaluate.getText().toString().trim());
        BaseNetUtils.getInstance().post("/v1/property/complain/evaluate", mBaseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(final int type, String mBean) {
                super.onSuccess(type, mBean);
                if (type == 2) {
                    ToastUtils.showToast("评价成功！");
                    setResult(101);
                    finish();
                }
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                super.onFailure(type, e);
            }
        });
    }

    private void initSatr() {
        view_stars.setStarsColor(R.mipmap.stars_red);
        view_stars.setStars(score, 5);
        view_stars.setPadding(3, 3, 3, 3);
        view_stars.setOnMyItemClickListener(new StarsEvents.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions are zero-based: tapping the third star (position 2) draws 3 of 5 and
                // sets score to 3.
                view_stars.setStars(position + 1, 5);
                score = position + 1;

            }
        });
    }
}
