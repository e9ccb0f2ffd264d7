/*
 * Screen shown after registration succeeds. Its two buttons both open AddCommunityActivity with
 * "from" set to "registerSuccess" and then finish this screen; the "goHousing" button also sets
 * "register_select_home" to true. initViewData finds the views by id, sets the title and hides the
 * back area.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.ui.main.activity.AddCommunityActivity;

public class RegisterSuccess extends BaseTextSizeActivity{
    Button nowMainButton;
    Button goHousingButton;
    private TextView titleView;
    private RelativeLayout titleBackLayout;

 /*
      数据初始化
     */

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        goHousingButton = (Button) findViewById(R.id.goHousing);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        titleView.setText("注册成功");
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleBackLayout.setVisibility(View.GONE);

        nowMainButton = (Button) findViewById(R.id.nowmain);
        // Both handlers finish this activity after starting the next one, so backing out of
        // AddCommunityActivity does not return here.
        nowMainButton.setOnClickListener(this::openAddCommunity);
        goHousingButton.setOnClickListener(this::openAddCommunityForHousing);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_success;
    }

    private void openAddCommunity(View v) {
        Intent intent = new Intent(getContext(), AddCommunityActivity.class);
        intent.putExtra("from", "registerSuccess");
        startActivity(intent);
        finish();
    }


    private void openAddCommunityForHousing(View v) {
        Intent intent = new Intent(getContext(), AddCommunityActivity.class);
        intent.putExtra("from", "registerSuccess");
        // This extra flag is the only difference from openAddCommunity.
        intent.putExtra("register_select_home",true);
        startActivity(intent);
        finish();
    }


}
