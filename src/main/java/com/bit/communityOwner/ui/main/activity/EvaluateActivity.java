/*
 * Collects a 1-to-5 star grade and a text comment for one fault record and posts them to the fault
 * comment endpoint. The record's id arrives in the launching intent's "FaultID" extra.
 * initViewData must run initView before initListeners, because the listeners are attached to
 * starsView and confirmButton, which initView finds. The star callback keeps grade in step with
 * the drawn stars, and the text watcher recolours the confirm button. A successful upload returns
 * RESULT_OK with the same "FaultID" to the caller, then closes the screen.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.widget.views.StarsView.StarsEvents;
import com.bit.communityOwner.widget.views.StarsView.StarsView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import me.leefeng.promptlibrary.PromptDialog;

import java.util.ArrayList;

public class EvaluateActivity extends BaseTextSizeActivity {

    private RelativeLayout backLayout;
    private TextView titleText;

    private StarsView starsView;
    private EditText contentEdit;
    private Button confirmButton;

    private PromptDialog promptDialog;
    private Context context;
    private String faultId;
    /**
     * Starts at 1, so a comment sent without touching the stars carries one star, matching the
     * initial setStars(grade, 5).
     */
    private int grade = 1;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();

        initListeners();
    }

    private void initListeners() {
        starsView.setStarsColor(R.mipmap.stars_red);
        starsView.setStars(grade, 5);
        starsView.setPadding(3, 3, 3, 3);
        starsView.setOnMyItemClickListener(new StarsEvents.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int code) {
                starsView.setStars(code + 1, 5);
                grade = code + 1;
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All whitespace is stripped before the empty check, so input made only of spaces
                // or line breaks shows the toast instead of uploading; the unstripped text is what
                // gets sent.
                if (!TextUtils.isEmpty(contentEdit.getText().toString().replaceAll("\\s*",""))) {
                    promptDialog.showLoading("正在上传评论内容...");
                    submitEvaluation(faultId,grade,contentEdit.getText().toString(),null);
                } else {
                    ToastUtils.showToast("评论内容不能为空");
                }
            }
        });
    }

    private void initView() {
        context = this;
        // Passed straight through as the comment's id and echoed back in the result intent.
        faultId = getIntent().getStringExtra("FaultID");
        promptDialog = new PromptDialog((Activity)context);
        titleText = findViewById(R.id.action_bar_title);
        titleText.setText("新增评价");
        backLayout = findViewById(R.id.rl_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton = findViewById(R.id.bt_confirm);
        contentEdit = findViewById(R.id.et_evaluate);
        starsView = findViewById(R.id.view_stars);
        // The button starts gray because the text field starts empty.
        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolouring happens only up to 200 characters; at 201 or more the button keeps
                // its last background. For example, three spaces have length 3 and first set
                // orange, but the stripped text is empty, so the button ends gray. The colour is
                // only a cue, since the click handler checks the text again itself.
                if (s.length() <= 200 ) {
                    if (s.length() > 0) {
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    } else {
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                    if (TextUtils.isEmpty(contentEdit.getText().toString().replaceAll("\\s*",""))) {
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                }
            }
        });
    }

    private void submitEvaluation(String faultId, int grade, String evaluation, final ArrayList<String> imgList) {
        BaseMap params = new BaseMap();
        params.put("id",faultId);
        params.put("evaluationGrade",grade);
        params.put("evaluation",evaluation);
        // The accessory list is added only when given; the confirm button always passes null, so
        // current uploads carry no images.
        if (imgList != null)
            params.put("evaluationAccessory",imgList);
        BaseNetUtils.getInstance().post("/v1/property/fault/comment", params, new DateCallBack<String>() {
            @Override
            public void onFailure(int i, ServiceException e) {
                super.onFailure(i, e);
                promptDialog.showError(e.getMessage());
            }

            @Override
            public void onSuccess(int code, String st) {
                super.onSuccess(code, st);
                // Only response code 2 counts as success; other codes get no handling here.
                if (code == 2) {
                    promptDialog.showSuccess("评论完成");
                    Intent intent = new Intent();
                    intent.putExtra("FaultID",faultId);
                    // FaultDetailsActivity starts this screen with request code 1 and reloads the
                    // fault from this extra.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }
}
