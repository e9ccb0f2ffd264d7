/*
 * Shows a result screen after a housing certification submission and then lets the user return to
 * the main screen. The icon and message depend on the "type" extra. Each time the screen is
 * created, it posts an EventUpMainDate with the event "housemangeractivity" on the default
 * EventBus, for any subscriber listening for that name.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class HousingCertificationWaitAuditActivity extends BaseTextSizeActivity {

    Button goHousingButton;
    private TextView resultText;
    private ImageView resultImage;

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hose_certification;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("待审核");
        // The back button is hidden but keeps its space, leaving the button below as the way out.
        rl_title_back.setVisibility(View.INVISIBLE);

        goHousingButton = findViewById(R.id.goHousing);
        resultText = findViewById(R.id.tv_yes);
        resultImage = findViewById(R.id.img_yes);

        // The type defaults to 1, meaning submitted and awaiting review. A value of 2 shows that
        // the room is not open for applications. Any other value keeps the layout's default image
        // and text.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            resultImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fwre_yes));
            resultText.setText("资料提交成功，请耐心等待审核！");
        } else if (type == 2) {
            resultImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fwre_no));
            resultText.setText("该房间暂未开放住户申请！");
        }

        EventUpMainDate eventUpMainDate = new EventUpMainDate();
        eventUpMainDate.setEvent("housemangeractivity");
        EventBus.getDefault().post(eventUpMainDate);
        goHousingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity and closes this screen.
                Intent intent = new Intent(HousingCertificationWaitAuditActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
