/*
 * Drives the settings screen and the screens its rows open under Robolectric, against one backend
 * started for the whole class, and checks both what the screens show and what the backend stores
 * afterwards. Each test signs in a new user, then taps views and reads view text, toasts, dialogs
 * and started intents. openFrom turns a row tap into the started screen, built with the same
 * intent so its extras arrive. The backend, the fixture and the user counter are static, so every
 * test in the class shares them.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.personal.PersonalFixture;
import com.bit.communityOwner.wxapi.WXPayEntryActivity;
import com.bit.lib.util.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Properties;

import javax.xml.xpath.XPathFactory;

import backend.Backend;
import backend.OssApi;
import backend.PersonalApi;

/**
 * The settings hub's own rows: font size, about and share, help, feedback and the WeChat test order.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Started once in startBackend and stopped in stopBackend; tests read its stores directly with
     * backend.data to see what the screens sent.
     */
    private static Backend backend;
    /**
     * Built on the shared backend; it creates the signed-in users and provides the await, find and
     * layout helpers.
     */
    private static CommunityFixture f;
    /**
     * Counts signed-in users across the class so that each test gets a different phone number.
     */
    private static int users;
    private TokenBean user;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // The URL assertions below compare page addresses against backend.url(), so the app has to
        // resolve its server from this property.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // Resets the OSS state before the backend goes away; the feedback test also resets it
        // before uploading.
        PersonalFixture.freshOss();
        backend.stop();
        // Cleared so the server property does not leak into test classes that run later in the
        // same JVM.
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Before
    public void signIn() throws Exception {
        // Pads the counter to four digits. The first test gets 1330000 followed by 0001, which is
        // 13300000001; later tests get 0002, 0003 and so on.
        user = f.user(String.format("1330000%04d", ++users));
        BaseApplication.saveTokenBean(user);
    }

    @Test
    public void aLargerFontIsSavedAndTheOpenScreensFollowIt() throws Exception {
        // Clears the record of open screens, so that only the settings screen built below takes
        // part in the font change.
        PersonalFixture.noOpenScreens();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        Activity font = openFrom(settings.get(), R.id.rl_chang_text);
        SeekBar bar = font.findViewById(R.id.seek_bar);
        assertEquals(25, bar.getProgress());
        // 70 is not a step the screen keeps. Only the stop-tracking callback that follows applies
        // and saves the choice.
        bar.setProgress(70);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The stop-tracking listener moved 70 to the step at 75, and that step is what gets saved
        // and shown again later.
        assertEquals(75, bar.getProgress());
        font.findViewById(R.id.rl_title_right).performClick();
        assertTrue(font.isFinishing());
        // The finish step stores the scale for 75 as 1.2 under the public UI preferences; the
        // fallback of 1 would mean nothing was saved.
        assertEquals(1.2f, SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1f), 0f);

        // Cycling pause and resume is what makes the screen that was already open pick up the
        // saved scale.
        settings.pause().resume();
        assertEquals(1.2f, settings.get().getResources().getConfiguration().fontScale, 0f);
        // A font screen opened afterwards starts its bar at the saved 75. Its own configuration
        // still reads 1, and the test expects exactly that.
        Activity next = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        assertEquals(75, ((SeekBar) next.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(1f, next.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void aboutShowsTheVersionAndTheDownloadQrCodeAndShares() throws Exception {
        Activity about = openFrom(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_about);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The QR code is read back from the image view's bitmap, so the test checks the encoded
        // content rather than the pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing needs a luminance source and a binarizer before it can decode. The decoded text is
        // the download link, which the share step below compares against.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals("http://download.example/h5/download.html?c=1000&partner=0", link);

        about.findViewById(R.id.rl_title_right).performClick();
        // Sharing posts its work with a delay, so the main looper's clock is moved forward two
        // seconds before the chooser intent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as an extra, and its text must be the same
        // link the QR code holds.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.rl_yinshizhengce).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Both policy rows open the same web screen and differ only in title and URL, and each URL
        // is built on backend.url().
        assertEquals(backend.url() + "/h5/about/privacy.html", privacy.getStringExtra("url"));
        about.findViewById(R.id.rl_fuwuxieyi).performClick();
        assertEquals(backend.url() + "/h5/about/agreement.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_def_func).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals("新手帮助", help.getStringExtra("title"));
        assertEquals(backend.url() + "/h5/about/help.html", help.getStringExtra("url"));
    }

    @Test
    public void feedbackIsSentWithItsUseCaseAndPhoto() throws Exception {
        // Resets OSS and builds the app's OSS manager again, so the photo upload below goes to the
        // backend's object store.
        PersonalFixture.freshOss();
        BaseApplication.getInstance().initOssManager();
        Activity feedback = openFrom(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_feedback);
        ListView cases = feedback.findViewById(R.id.listview);
        // The use-case list loads asynchronously. Waiting for all 5 rows before the layout makes
        // sure the row searched for next exists.
        await(() -> cases.getAdapter() != null && cases.getAdapter().getCount() == 5);
        layout(cases);
        // Climbs from the matched label to the nearest ancestor that has a click listener, because
        // the label itself does not react to taps.
        View row = find(cases, "报事报修");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();

        feedback.findViewById(R.id.btn_commit).performClick();
        // Committing with empty content only shows this prompt, and the screen stays open.
        assertEquals("请描述您遇到的问题或意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("开门有时很慢");
        // The counter shows the number of characters typed: the six-character text gives 6.
        assertEquals("6", ((TextView) feedback.findViewById(R.id.number_prompt)).getText().toString());

        // Granting the media permission first lets the add-image tap go straight to the picker
        // rather than a permission request.
        shadowOf(feedback).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        feedback.findViewById(R.id.iv_add_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File photo = File.createTempFile("door", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        // Stands in for the user's choice by calling the picker's static result listener directly
        // with the temporary file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        // A real sleep rather than a looper idle, so that work running off the main thread has
        // time to finish before the commit.
        Thread.sleep(1100);
        feedback.findViewById(R.id.btn_commit).performClick();
        await(feedback::isFinishing);
        assertEquals("建议提交成功，感谢您提出的宝贵建议！", ShadowToast.getTextOfLatestToast());
        // The first stored feedback is expected to be this test's; its fields show what the screen
        // sent.
        PersonalApi.Feedback sent = backend.data(PersonalApi.Store.class).feedbacks.get(0);
        assertEquals("开门有时很慢", sent.content);
        // The tapped use-case row is sent as the id "4", not as its label.
        assertEquals(Collections.singletonList("4"), sent.useCases);
        assertEquals("1.0.0", sent.version);
        // The first image key must name an object holding exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.data(OssApi.Store.class).objects.get(sent.images.get(0)));
    }

    @Test
    public void anOversizedSecondPhotoPutsBackTheAddPhotoButtonAndLeavesNothingToDelete() throws Exception {
        // Unlike the feedback test, this one does not reset OSS: it only checks the screen and
        // never looks at the stored objects.
        BaseApplication.getInstance().initOssManager();
        Activity feedback = openFrom(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_feedback);
        shadowOf(feedback).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The first file holds five bytes and is accepted; the second is given a length over the
        // size limit so that it is refused.
        File[] photos = {File.createTempFile("door", ".jpg"), File.createTempFile("huge", ".jpg")};
        Files.write(photos[0].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
        try (RandomAccessFile huge = new RandomAccessFile(photos[1], "rw")) {
            huge.setLength(11L << 20); // over the 10 MB the size check allows
        }
        // The delete cross is looked up once and then checked after each pick.
        View cross = feedback.findViewById(R.id.rl_delete);
        for (File photo : photos) {
            feedback.findViewById(R.id.iv_add_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LocalMedia picked = new LocalMedia();
            picked.setPath(photo.getPath());
            picked.setRealPath(photo.getPath());
            PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
            // Each pick gets the same real-time pause and looper idle as the feedback test, so the
            // result of the pick shows before the next step.
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the accepted first photo must show the cross; after the refused second one, the
            // test requires just the toast below.
            if (photo == photos[0]) assertTrue(cross.isShown());
        }
        // The too-large toast is the last one shown, so the second pick was refused.
        assertEquals("选择的部分图片过大，不可以上传", ShadowToast.getTextOfLatestToast());

        if (cross.isShown()) cross.performClick(); // the user taps the cross while it shows
        assertFalse(cross.isShown());
        ImageView add = feedback.findViewById(R.id.iv_add_image);
        // Both after the cross is tapped and when it was already hidden, no cross may remain and
        // the add button must show its add-photo image again.
        assertEquals(R.mipmap.ic_tjtp, shadowOf(add.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTestPaymentNeedsWeChatAndStaysUnpaid() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_pay).performClick();
        // With no WeChat package installed, the tap stops at this toast and the assertion below
        // shows no order reached the backend.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.data(PersonalApi.Store.class).orders.isEmpty());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("3082")};
        // Registers a package under WeChat's name with a signature, which is enough for the app to
        // treat WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        settings.findViewById(R.id.rl_pay).performClick();
        // The order is created asynchronously after the tap, so the test polls the order store
        // until one arrives.
        await(() -> !backend.data(PersonalApi.Store.class).orders.isEmpty());
        PersonalApi.Order order = backend.data(PersonalApi.Store.class).orders.get(0);
        assertEquals(user.getId(), order.userId);
        // The test order is for an amount of 1 and belongs to the signed-in user; placing it does
        // not mark it paid.
        assertEquals(1, order.amount);
        assertFalse(order.paid);

        // WeChat sees the app (its <queries>) and hands the result back to the exported entry
        Application app = RuntimeEnvironment.getApplication();
        // The pay result can only come back if the entry activity is exported, so the merged
        // manifest must declare it that way.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXPayEntryActivity.class), 0).exported);
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        // Reads the merged manifest path from the build's test config, then uses XPath to find the
        // package queried under queries. local-name() matches the name attribute whatever its
        // namespace prefix.
        assertEquals("com.tencent.mm", XPathFactory.newInstance().newXPath().evaluate("/manifest/queries/package/@*[local-name()='name']",
                new InputSource(config.getProperty("android_merged_manifest"))));
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        // Builds the message WeChat would send back: the target is this app's entry activity, and
        // the bundle carries the response.
        MMessageActV2.Args back = new MMessageActV2.Args();
        back.targetPkgName = app.getPackageName();
        back.targetClassName = WXPayEntryActivity.class.getName();
        back.bundle = new Bundle();
        cancelled.toBundle(back.bundle);
        MMessageActV2.send(app, back);
        // The entry activity is built with the intent that CommunityFixture.started gives for
        // WXPayEntryActivity, with the token extra added.
        Intent fromWeChat = CommunityFixture.started(WXPayEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        // The entry shows the cancel message for the response it received, then finishes without
        // changing the order.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(order.paid);
    }

    @Test
    public void checkForUpdatesSaysUpToDateOrOffersTheNewerVersionsLink() throws Exception {
        Activity about = openFrom(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rl_about);
        about.findViewById(R.id.rl_check_version).performClick();
        // With the backend's version equal to the app's, the check ends in this toast only.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Changing the backend's stored version record makes the next check report a newer
        // version.
        PersonalApi.AppVersion newer = backend.data(PersonalApi.Store.class).appVersion;
        newer.version = "1.1.0";
        newer.url = backend.url() + "/download/community.apk";
        newer.content = "修复已知问题";
        about.findViewById(R.id.rl_check_version).performClick();
        // The newer version shows a dialog whose message is the record's content.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(update).getMessage().toString());
        // Confirming starts a view intent on the record's URL, which the main looper delivers once
        // it is idled.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(newer.url, download.getDataString());
    }

    /** Taps a settings row and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static Activity openFrom(Activity settings, int row) throws Exception {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The row's started intent names the screen class. If a tap started nothing,
        // getNextStartedActivity returns null and this line throws.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Builds the screen with the row's own intent, so its extras reach the screen as they
        // would on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
