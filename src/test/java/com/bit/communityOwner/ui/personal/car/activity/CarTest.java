/*
 * Exercises the car list and the add-car screen against a per-class backend. A signed-in resident
 * opens CarManageActivity. The title button's intent is turned into an AddCarActivity, and a plate
 * is typed on the plate keyboard. Results are checked through toasts, list rows and dialogs.
 * Approval is simulated by auditing the stored car in the backend directly; a new list activity is
 * then built to reload it. Plates are checked for the required length and for duplicates across
 * two add screens.
 */
package com.bit.communityOwner.ui.personal.car.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.parkingwang.keyboard.view.KeyboardView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Communities;
import backend.PersonalApi;

/**
 * My cars: add a plate on the plate keyboard, see its audit status, unbind an approved car.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aPlateIsAddedPendingThenUnboundOnceApproved() throws Exception {
        resident("13700000001");
        Activity cars = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        // A new resident has no cars, so loading ends with the empty placeholder shown.
        await(() -> cars.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        cars.findViewById(R.id.rl_title_right).performClick();
        Activity add = open(shadowOf(cars).getNextStartedActivity());
        // Submitting with an empty plate is refused with a toast and stays on the screen.
        add.findViewById(R.id.add_car).performClick();
        assertEquals(" 请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        typePlate(add, "粤", "B", "1", "2", "3", "4", "5");
        add.findViewById(R.id.add_car).performClick();
        // A successful submit finishes the add screen, so this waits for that before checking the
        // toast.
        await(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ListView list = cars.findViewById(R.id.lv_car);
        // The list shows the plate with a space after the first two characters, while the stored
        // value below has none.
        await(() -> row(list, "粤B 12345") != null);
        assertNotNull(find(row(list, "粤B 12345"), "待审核"));
        // A pending car cannot be unbound; the long press only shows a refusal toast.
        row(list, "粤B 12345").performLongClick();
        assertEquals("待审核，不能解绑该车辆！", ShadowToast.getTextOfLatestToast());

        // Audits the car in the backend store with status 1, which the reloaded list shows as 已认证.
        PersonalApi.auditCar(backend, backend.data(PersonalApi.Store.class).cars.stream()
                .filter(c -> c.carNo.equals("粤B12345")).findFirst().get().id, 1);
        // A fresh list activity is built because the first one does not reload after the backend
        // changes.
        Activity again = Robolectric.buildActivity(CarManageActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.lv_car);
        await(() -> row(list2, "粤B 12345") != null);
        assertNotNull(find(row(list2, "粤B 12345"), "已认证"));
        row(list2, "粤B 12345").performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定解绑该车辆？", shadowOf(confirm).getMessage().toString());
        // Confirming unbinds the car; once the list reloads it is empty again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> again.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPlateOfTheWrongLengthOrBoundAlreadyIsRefused() throws Exception {
        resident("13700000002");
        Activity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        // The new-energy option needs a longer plate, so seven characters leave the submit button
        // unclickable.
        add.findViewById(R.id.lew_energy_rb).performClick();
        typePlate(add, "京", "A", "D", "1", "2", "3", "4");
        assertFalse(add.findViewById(R.id.add_car).isClickable());
        add.findViewById(R.id.add_car).performClick();
        assertEquals(" 请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        // typePlate taps the box again and adds an eighth character to the seven already typed,
        // completing the new-energy plate.
        typePlate(add, "5");
        add.findViewById(R.id.add_car).performClick();
        await(add::isFinishing);

        Activity second = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        second.findViewById(R.id.lew_energy_rb).performClick();
        typePlate(second, "京", "A", "D", "1", "2", "3", "4", "5");
        second.findViewById(R.id.add_car).performClick();
        // The same plate for the same user is refused as a duplicate, and the screen stays open.
        await(() -> "不能重复添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    /** A signed-in user with an approved room in the first community. */
    private static void resident(String phone) throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user(phone);
        f.applyFor(user, f.room(c, 0), 2, "张三", true);
        f.enter(user, c);
    }

    /** Taps the plate box, then the keys on the plate keyboard. */
    private static void typePlate(Activity screen, String... keys) {
        // Tapping the box shows the keyboard, which is attached as a direct child of the content
        // view; the loop finds it there.
        screen.findViewById(R.id.input_car_view).performClick();
        ViewGroup content = screen.findViewById(android.R.id.content);
        KeyboardView keyboard = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KeyboardView) keyboard = (KeyboardView) content.getChildAt(i);
        }
        // Fails here with a NullPointerException if no keyboard child was found.
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        for (String key : keys) {
            find(keyboard, key).performClick();
        }
        // Runs main-thread work posted by the key taps so the plate and button state are current
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row showing this text, or null. */
    private static View row(ListView list, String text) {
        // Lays out the list so its adapter's rows exist as children before they are searched.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Builds the activity named in the captured intent and passes the intent on, so its extras
        // reach the new screen.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
