/*
 * Exercises the profile screens: each test signs in a new user, saves its token in
 * BaseApplication, drives EditPersonalActivity or PersonalEditActivity by taps, and then checks
 * both the account the backend holds and the token the app keeps. Fields are edited one at a time
 * through PersonalEditActivity, which is opened either from a profile row or directly with a style
 * extra, and saved through the title's right button once it becomes clickable. The real-name tests
 * fill RealNameActivity, check its validation toasts, and follow its success dialog back to the
 * profile. The backend is started once and shared by every test, so each test uses its own phone
 * number.
 */
package com.bit.communityOwner.ui.personal.edit;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.personal.PersonalFixture;
import com.bit.communityOwner.ui.main.activity.PersonalEditActivity;
import com.bit.communityOwner.ui.main.activity.RealNameActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import backend.Accounts;
import backend.Backend;
import backend.OssApi;

/**
 * The profile: nickname, sex, birthday and avatar edited one at a time, and the real-name check.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // The OSS state is reset before the backend stops, as the avatar test also does before it
        // uploads.
        PersonalFixture.freshOss();
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theNicknameIsSavedAndTheProfileShowsIt() throws Exception {
        TokenBean user = signIn("13400000001");
        Activity profile = Robolectric.buildActivity(EditPersonalActivity.class).setup().get();
        // The profile is built only after signIn has saved the token, so its name row shows that
        // token's nickname.
        assertEquals(user.getNickName(), text(profile, R.id.tv_name));

        // tapRow returns the intent the row started for a result; building the edit screen from it
        // gives the screen the same extras the row set.
        Intent open = tapRow(profile, R.id.rl_name);
        Activity edit = Robolectric.buildActivity(PersonalEditActivity.class, open).setup().get();
        assertEquals("设置昵称", text(edit, R.id.tv_title_center));
        // With the name still unchanged the save button is not clickable; typing a new name
        // enables it.
        assertFalse(edit.findViewById(R.id.rl_title_right).isClickable());
        ((EditText) edit.findViewById(R.id.et_name)).setText("小明");
        save(edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Saving finishes the screen with result code 27 and broadcasts com.data.refreshUser, and
        // the backend account then holds the new nickname.
        assertEquals(27, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.data.refreshUser".equals(i.getAction())));
        assertEquals("小明", account(user).nickName);

        // Handing the same code back to the profile screen is what refreshes its name row.
        shadowOf(profile).receiveResult(open, 27, null);
        assertEquals("小明", text(profile, R.id.tv_name));
    }

    @Test
    public void sexCanBeSavedOnlyWhenTheChoiceDiffers() throws Exception {
        TokenBean user = signIn("13400000002");
        // The token is saved with sex 1 before the screen is built, so the screen starts with that
        // choice.
        user.setSex(1);
        BaseApplication.saveTokenBean(user);
        Activity edit = Robolectric.buildActivity(PersonalEditActivity.class,
                new Intent().putExtra("style", 4)).setup().get();
        edit.findViewById(R.id.rl_sex_boy).performClick();
        // Choosing the value already held leaves save disabled; only a different choice enables
        // it.
        assertFalse(edit.findViewById(R.id.rl_title_right).isClickable());
        edit.findViewById(R.id.rl_sex_girl).performClick();
        save(edit);
        // The new value 2 must reach both the backend account and the locally saved token.
        assertEquals(2, account(user).sex);
        assertEquals(2, BaseApplication.getTokenBean().getSex());
    }

    @Test
    public void aFutureBirthdayIsRefusedAndAPastOneSaved() throws Exception {
        TokenBean user = signIn("13400000003");
        AppCompatActivity edit = Robolectric.buildActivity(PersonalEditActivity.class,
                new Intent().putExtra("style", 5)).setup().get();
        // A year after the current one is a future date: the picker refuses it with a toast and
        // leaves the field empty.
        pickDate(edit, Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("请选择有效生日日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(edit, R.id.et_birthday));

        pickDate(edit, 1990);
        // Only the year wheel is turned, so month and day are whatever the wheel already held; the
        // check therefore fixes only the 1990- prefix and compares the whole picked text with what
        // was saved.
        String picked = text(edit, R.id.et_birthday);
        assertTrue(picked, picked.startsWith("1990-"));
        save(edit);
        assertEquals(picked, account(user).birthday);
        assertEquals(picked, BaseApplication.getTokenBean().getBirthday());
    }

    @Test
    public void aBirthdayPickerOpenWhenTheSystemRecreatesTheScreenCloses() throws Exception {
        signIn("13400000008");
        Intent birthday = new Intent().putExtra("style", 5);
        ActivityController<PersonalEditActivity> first = Robolectric.buildActivity(PersonalEditActivity.class, birthday).setup();
        // The picker is left open while the state is saved and the activity destroyed, as the
        // system does when it recreates a screen.
        first.get().findViewById(R.id.et_birthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();

        PersonalEditActivity again = Robolectric.buildActivity(PersonalEditActivity.class, birthday).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation from that state, no picker fragment with this tag may remain, and a
        // newly opened picker must still fill the field.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("year_month_day"));
        pickDate(again, 1990);
        assertTrue(text(again, R.id.et_birthday).startsWith("1990-"));
    }

    @Test
    public void aPickedAvatarIsUploadedThenSaved() throws Exception {
        TokenBean user = signIn("13400000004");
        // The OSS state is reset and the app's OSS manager rebuilt before the upload, so the
        // upload lands in this backend's store.
        PersonalFixture.freshOss();
        BaseApplication.getInstance().initOssManager();
        Activity edit = Robolectric.buildActivity(PersonalEditActivity.class,
                new Intent().putExtra("style", 1)).setup().get();
        // The permission is granted before the avatar tap, so the test doesn't depend on answering
        // a permission request.
        shadowOf(edit).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.iv_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File photo = File.createTempFile("face", ".jpg");
        // The bytes written to this temporary file are compared with the uploaded object at the
        // end.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 8, 7});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        // Calling the selector's static result listener delivers the pick the way the library
        // does, and that enables save.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        assertTrue(edit.findViewById(R.id.rl_title_right).isClickable());
        save(edit);

        // The account's headImg is the object key: the token must hold the same key, and the store
        // must hold the file's exact bytes under it.
        String key = account(user).headImg;
        assertEquals(key, BaseApplication.getTokenBean().getHeadImg());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.data(OssApi.Store.class).objects.get(key));
    }

    @Test
    public void theRealNameIsCheckedThenCompletesTheProfile() throws Exception {
        signIn("13400000005");
        ActivityController<EditPersonalActivity> screen = Robolectric.buildActivity(EditPersonalActivity.class).setup();
        Activity profile = screen.get();
        assertEquals("未完善", text(profile, R.id.tv_value));
        Intent open = tapRow(profile, R.id.ll_content);
        // The profile is paused while the real-name screen is in front, so resuming it later runs
        // its resume path after the result arrives.
        screen.pause();
        // The row's intent names the screen class, which is loaded by name and built with that
        // same intent.
        Activity realName = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                .asSubclass(Activity.class), open).setup().get();
        View name = realName.findViewById(R.id.it_name);
        View card = realName.findViewById(R.id.it_identity);
        ((EditText) name.findViewById(R.id.tv_value)).setText("张三");
        ((EditText) card.findViewById(R.id.tv_value)).setText("110105194912310021");
        realName.findViewById(R.id.record).performClick();
        // The first number is refused with a toast; changing only its last character to X makes it
        // pass.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) card.findViewById(R.id.tv_value)).setText("11010519491231002X");
        realName.findViewById(R.id.record).performClick();
        // Submission completes asynchronously, and the success dialog appears only once the
        // request returns.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名信息提交成功", shadowOf(done).getMessage().toString());
        // Confirming the dialog finishes the screen with result code 27, and the saved token then
        // has birthday 1949-12-31 and sex 2, filled from the accepted ID number.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(realName.isFinishing());
        assertEquals(27, shadowOf(realName).getResultCode());
        TokenBean saved = BaseApplication.getTokenBean();
        assertEquals("1949-12-31", saved.getBirthday());
        assertEquals(2, saved.getSex());

        shadowOf(profile).receiveResult(open, 27, null);
        screen.resume();
        // After the result is delivered and the screen resumes, the profile shows the real name as
        // complete, along with the sex and birthday taken from the ID number.
        assertEquals("已完善", text(profile, R.id.tv_value));
        assertEquals("女", text(profile, R.id.tv_sex));
        assertEquals("1949-12-31", text(profile, R.id.tv_shengri));

        Intent again = tapRow(profile, R.id.ll_content);
        Activity shown = Robolectric.buildActivity(Class.forName(again.getComponent().getClassName())
                .asSubclass(Activity.class), again).setup().get();
        // Reopening the row shows the stored number masked: the first three and last four
        // characters are kept, and the eleven between them become asterisks (3 + 11 + 4 = 18).
        assertEquals("110***********002X", ((EditText) shown.findViewById(R.id.it_identity).findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void aPastedNameOfTwentyFiveCharactersIsCutToTwenty() throws Exception {
        signIn("13400000006");
        Activity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        EditText name = realName.findViewById(R.id.it_name).findViewById(R.id.tv_value);
        // Setting 25 characters at once, as a paste does, is cut to the first 20 with a toast.
        name.setText("张".repeat(25));
        assertEquals("张".repeat(20), name.getText().toString());
        assertEquals("亲，最多20个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVerifiedUserSavesAgainWithTheMaskedIdNumberShown() throws Exception {
        TokenBean user = signIn("13400000007");
        user.setName("张三");
        user.setIdentityCard("11010519491231002X");
        BaseApplication.saveTokenBean(user);
        Activity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        ((EditText) realName.findViewById(R.id.it_name).findViewById(R.id.tv_value)).setText("李四");
        realName.findViewById(R.id.record).performClick();
        // No toast at all may appear: the ID number left in the field must not trip its validation
        // when only the name changes.
        assertNull(ShadowToast.getTextOfLatestToast());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("实名信息提交成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("李四", account(user).name);
        // The backend keeps the full ID number, not the masked form shown in the field.
        assertEquals("11010519491231002X", account(user).identityCard);
    }

    private static TokenBean signIn(String phone) throws Exception {
        // The backend creates the user for this phone, and saving its token makes the app act as
        // that user.
        TokenBean user = f.user(phone);
        BaseApplication.saveTokenBean(user);
        return user;
    }

    private static Accounts.User account(TokenBean user) {
        // Reads the backend's live account record by the token's user id, so the result reflects
        // the latest save.
        return backend.data(Accounts.class).users.get(user.getId());
    }

    /** Taps a profile row; returns the intent of the screen it opens. */
    private static Intent tapRow(Activity profile, int row) {
        profile.findViewById(row).performClick();
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /** Taps 保存 (only when it is enabled, as a user can) and waits for the screen to close. */
    private static void save(Activity edit) throws Exception {
        assertTrue(edit.findViewById(R.id.rl_title_right).isClickable());
        edit.findViewById(R.id.rl_title_right).performClick();
        // Saving completes asynchronously, so the helper returns only once the edit screen has
        // started finishing.
        await(edit::isFinishing);
    }

    /** Opens the date wheel, turns the year and taps 确定. */
    private static void pickDate(AppCompatActivity edit, int year) {
        edit.findViewById(R.id.et_birthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up by its fragment tag only after the looper has idled, because the
        // fragment is added by a transaction posted to the main thread.
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("year_month_day");
        ((NumberPicker) picker.getView().findViewById(R.id.np_year)).setValue(year);
        picker.getView().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
