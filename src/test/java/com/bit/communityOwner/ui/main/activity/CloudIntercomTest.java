package com.bit.communityOwner.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bit.communityOwner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.service.PushDelivery;

/**
 * Cloud intercom: a door station's call arrives as a push, the call popup rings with the
 * station's name, "接听" starts the video and "开门" sends the door control.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudIntercomTest {

    @Test
    public void aCallPushOpensThePopupWhichAnswersAndOpensTheDoor() {
        Application app = RuntimeEnvironment.getApplication();
        PushDelivery.message(app, "1栋门口机|1|1001|<a><b><c123>", null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(VideoUnActiveOpenActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<VideoUnActiveOpenActivity> c = Robolectric.buildActivity(VideoUnActiveOpenActivity.class, call).setup();
        VideoUnActiveOpenActivity popup = c.get();
        assertEquals("1栋门口机", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());

        Button open = popup.findViewById(R.id.bnt_open);
        open.performClick();
        assertEquals("开门", open.getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.sfv_play).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.rl_content).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        open.performClick();
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        popup.findViewById(R.id.bnt_close).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void anUnansweredCallClosesAfterTwentySeconds() {
        Application app = RuntimeEnvironment.getApplication();
        PushDelivery.message(app, "2栋门口机|1|1002|<a><b><c124>", null);
        shadowOf(Looper.getMainLooper()).idle();
        VideoUnActiveOpenActivity popup = Robolectric.buildActivity(VideoUnActiveOpenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(!popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
    }
}
