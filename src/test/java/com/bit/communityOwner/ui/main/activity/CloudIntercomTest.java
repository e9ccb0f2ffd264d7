/*
 * Checks the incoming intercom call path without a backend. A message pushed through PushDelivery
 * starts VideoUnActiveOpenActivity, whose name field shows the text before the first '|' of the
 * message. The tests drive time with the main looper's idle and idleFor, because answering, the
 * automatic close and the ringtone all run as timed work on that looper. The first button answers
 * the call and then opens the door; both the close button and Back finish the popup.
 */
package com.bit.communityOwner.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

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
        // Runs the work the push delivery posted to the main looper, which starts the call screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(VideoUnActiveOpenActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<VideoUnActiveOpenActivity> c = Robolectric.buildActivity(VideoUnActiveOpenActivity.class, call).setup();
        VideoUnActiveOpenActivity popup = c.get();
        assertEquals("1栋门口机", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());

        Button open = popup.findViewById(R.id.bnt_open);
        // The first click answers: the button's text turns to 开门, the video surface shows and the
        // content panel hides.
        open.performClick();
        assertEquals("开门", open.getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.sfv_play).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.rl_content).getVisibility());
        // Advances the main looper one second, so timed work started by answering runs before the
        // button is pressed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        open.performClick();
        // The same button now sends the door control; 开门成功 is its success toast.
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
        // After 19 seconds of looper time the popup is still open, and 2 more seconds close it, so
        // the unanswered timeout falls between 19 and 21 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(!popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void pressingBackOnARingingCallStopsTheRingtone() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone has an alarm sound and its ringer turned up
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // a first call answered and hung up (before any answered call, closing the popup throws in
        // the intercom SDK's stopDevice)
        PushDelivery.message(app, "1栋门口机|1|1001|<a><b><c123>", null);
        // Runs the first push's work so its call screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        VideoUnActiveOpenActivity first = Robolectric.buildActivity(VideoUnActiveOpenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Answering this first call before closing it avoids the throw described above.
        first.findViewById(R.id.bnt_open).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.findViewById(R.id.bnt_close).performClick();

        // The second call is the one whose ringtone is checked.
        PushDelivery.message(app, "3栋门口机|1|1003|<a><b><c125>", null);
        shadowOf(Looper.getMainLooper()).idle();
        VideoUnActiveOpenActivity popup = Robolectric.buildActivity(VideoUnActiveOpenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // ringtone is a private field of the popup, read by reflection to confirm it rings while
        // the call is unanswered.
        Ringtone ringtone = ReflectionHelpers.getField(popup, "ringtone");
        assertTrue(ringtone.isPlaying());
        // Only a key-down Back is sent; it finishes the popup, and the assertion below requires
        // the ring to have stopped with it.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.isFinishing());
        assertFalse("the ringtone still rings after the popup closed", ringtone.isPlaying());
    }
}
