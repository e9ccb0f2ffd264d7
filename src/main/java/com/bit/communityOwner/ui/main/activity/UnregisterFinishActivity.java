/*
 * Shows a closing screen whose only action, the finish button, calls AccountUtils.exit. The back
 * key is overridden to do the same, so it never falls through to the default back navigation.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

import app.common.AccountUtils;

public class UnregisterFinishActivity extends BaseTextSizeActivity {

    private TextView finishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unregister_finish;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        finishButton = (TextView) findViewById(R.id.tv_button_finish);
        finishButton.setOnClickListener((v) -> onFinishClick(v));
    }

    /**
     * The button and the back key share this method, so both leave the screen the same way.
     */
    private void exitToHome() {
        AccountUtils.exit(this);
    }

    private void onFinishClick(View view) {
        exitToHome();
    }

    @Override
    public void onBackPressed() {
        exitToHome();
    }
}
