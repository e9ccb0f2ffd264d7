/*
 * Shows the outcome of a fee payment from the integer "status" extra: 0 or 9000 is success, -1 is
 * failure and -2 is cancellation, each with its own image and text. After success the single
 * button opens the payment history and closes this screen; otherwise it only closes it.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

public class PropertyFeePayResultActivity extends BaseTextSizeActivity {

    private int payStatus;
    private Button retryButton;
    private ImageView resultImage;
    private TextView reasonView;
    private TextView resultView;

    private void initView() {
        // Any other status value skips every case and leaves the layout's default image and text.
        switch (payStatus) {
            case 0:
            case 9000:
                resultImage.setImageResource(R.mipmap.ic_jfcg);
                resultView.setText("缴费成功");
                reasonView.setText("成功缴纳物业管理费");
                break;
            case -1:
                resultImage.setImageResource(R.mipmap.ic_jfsb);
                resultView.setText("缴费失败");
                reasonView.setText("很抱歉，您的物业管理费缴费失败，如有疑问请联系物业方。");
                // Both failure cases colour the heading red and relabel the button as pay again; a
                // tap then only finishes, returning to the previous screen.
                resultView.setTextColor(Color.RED);
                retryButton.setText("重新缴费");
                break;
            case -2:
                resultImage.setImageResource(R.mipmap.ic_jfsb);
                resultView.setText("缴费取消");
                reasonView.setText("很抱歉，您的物业管理费缴费失败，如有疑问请联系物业方。");
                resultView.setTextColor(Color.RED);
                retryButton.setText("重新缴费");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_property_fee_pay_result;
    }

    @Override
    protected void initViewData(Bundle bundle)
    {
        setCusTitleBar("缴费结果");
        // A missing extra reads as 0, which counts as success.
        payStatus = getIntent().getIntExtra("status", 0);
        retryButton = (Button)findViewById(R.id.btn_pay_success);
        resultImage = (ImageView)findViewById(R.id.iv_pay_result);
        reasonView = (TextView)findViewById(R.id.tv_pay_reason);
        resultView = (TextView)findViewById(R.id.tv_pay_result);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((payStatus == 0) || (payStatus == 9000)) {
                    startActivity(new Intent(mContext, PropertyFeeHistoryActivity.class));
                }
                finish();
            }
        });
        // Called last, since it needs the status and all four views set above.
        initView();
    }
}
