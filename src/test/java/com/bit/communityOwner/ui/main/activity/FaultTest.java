/*
 * Drives the fault-report flow end to end against a local Backend, using ServicesFixture's
 * helpers. Each test signs up its own resident. Reports are made either through
 * AddFailureReportActivity or posted straight to the server, and their progress is set on the
 * backend with FaultApi.handle. Picker screens for the address, the elevator and the evaluation
 * are built from the started intent, and their results are handed back with receiveResult, as the
 * framework would on return. Checks read both the screens and the backend's FaultApi.Faults and
 * OssApi.Store data. A fresh image store client is made before the upload test and again when the
 * class ends.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static com.bit.communityOwner.ui.main.ServicesFixture.confirm;
import static com.bit.communityOwner.ui.main.ServicesFixture.next;
import static com.bit.communityOwner.ui.main.ServicesFixture.service;
import static com.bit.communityOwner.ui.main.ServicesFixture.shows;
import static com.bit.communityOwner.ui.main.ServicesFixture.tap;
import static com.bit.communityOwner.ui.main.ServicesFixture.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentTabHost;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.ServicesFixture;
import com.bit.communityOwner.ui.personal.PersonalFixture;
import com.bit.communityOwner.widget.views.wheelview.WheelView;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.Backend;
import backend.Communities;
import backend.FaultApi;
import backend.OpenDoors;
import backend.OssApi;

/**
 * 故障报修: reporting a fault (with a photo, or at a public elevator), the repair records with
 * their cancel and delete, and a report's detail with the evaluation of the repair.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {
    private static Backend backend;
    private static ServicesFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // Set before any screen is built, so uploads and requests go to this backend.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new ServicesFixture(backend);
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        // the image store client lives on in the JVM: leave none made for this backend
        PersonalFixture.freshOss();
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aFaultAtHomeIsReportedWithAPhoto() throws Exception {
        Communities.Community c = f.community(0);
        // Each test uses its own resident and room index, since the whole class shares one
        // backend.
        f.resident("13730000001", "蒋一", c, 0);
        // The store client is renewed and initialised before the report screen is built, so the
        // photo upload goes to this backend's store.
        PersonalFixture.freshOss();
        BaseApplication.getInstance().initOssManager();
        AddFailureReportActivity report = service("故障报修");
        // Publishing with nothing chosen stops at the first missing field, which is the fault
        // type.
        publish(report);
        toast("请选择故障类型");

        // Wheel row 0 is the household plumbing item: it is shown as 住户 水电燃气 and sent as type 1,
        // item 1.
        chooseType(report, 0);
        shows(report, "住户 水电燃气");
        publish(report);
        toast("请选择故障地址");

        // The address picker is built from the started intent, and the location of the chosen room
        // is returned through receiveResult.
        report.findViewById(R.id.ll_fault_address).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        SelectFaultAddressActivity address = Robolectric.buildActivity(SelectFaultAddressActivity.class, pick).setup().get();
        tap(address.findViewById(R.id.lv_address), f.room(c, 0).location);
        shadowOf(report).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        shows(report, f.room(c, 0).location);

        ((EditText) report.findViewById(R.id.et_input)).setText("厨房水管漏水");
        // The media permission is granted first, so clicking the first cell opens the picture
        // selector.
        shadowOf(report).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GridView photos = report.findViewById(R.id.gv_pic);
        layout(photos);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // the gallery opens; the photo picked there comes back to the report
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        File photo = File.createTempFile("leak", ".jpg");
        // The exact bytes are compared below with what the store received.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        // The selector's static result listener is called directly with the picked file, as the
        // gallery does on a selection.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
        publish(report);

        // Publishing uploads the photo, sends the report and starts the success screen.
        SubmitSuccessActivity done = next(report);
        FaultApi.Fault fault = fault("厨房水管漏水");
        assertEquals(1, fault.faultType);
        assertEquals(1, fault.faultItem);
        assertEquals(f.room(c, 0).location, fault.faultAddress);
        // faultAccessory holds the object key the upload used, and the stored object must equal
        // the file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                backend.data(OssApi.Store.class).objects.get(fault.faultAccessory.get(0)));

        done.findViewById(R.id.bt_check).performClick();
        RepairRecordActivity records = next(done);
        // The list in fragment 0 should show the new report as 待受理.
        View all = records.fragments.get(0).getView();
        shows(records, "住户 水电燃气");
        assertTrue(find(all, "待受理") != null && find(all, "厨房水管漏水") != null);
    }

    @Test
    public void aFaultAtAPublicElevatorNamesTheElevator() throws Exception {
        Communities.Community c = f.community(0);
        f.resident("13730000002", "沈二", c, 1);
        // The first elevator in the backend's data is the one picked on the elevator screen.
        OpenDoors.Elevator elevator = backend.data(OpenDoors.class).elevators.get(0);
        AddFailureReportActivity report = service("故障报修");
        // Wheel row 5 is the public elevator item: it relabels the address field as 故障电梯 and is
        // sent as type 2, item 10.
        chooseType(report, 5);
        shows(report, "故障电梯");
        report.findViewById(R.id.ll_fault_address).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        FaulureElevateTypeActivity elevators = Robolectric.buildActivity(FaulureElevateTypeActivity.class, pick).setup().get();
        tap(elevators.findViewById(R.id.lv_list), elevator.name);
        shadowOf(report).receiveResult(pick, shadowOf(elevators).getResultCode(), shadowOf(elevators).getResultIntent());
        shows(report, elevator.name);
        ((EditText) report.findViewById(R.id.et_input)).setText("电梯按钮失灵");
        publish(report);

        next(report);
        FaultApi.Fault fault = fault("电梯按钮失灵");
        assertEquals(2, fault.faultType);
        assertEquals(10, fault.faultItem);
        // The picked elevator's id is sent as deviceId.
        assertEquals(elevator.id, fault.deviceId);
    }

    @Test
    public void theRecordsFromMyPageCancelThenDeleteAReport() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.resident("13730000003", "韩三", c, 2);
        // The first report stays unhandled, while the second is moved to status 2, so only the
        // first row offers 取消申报.
        report(user, c, "卧室墙面开裂");
        FaultApi.handle(backend, report(user, c, "阳台灯不亮"), 2);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the main screen's permission flag before using the tabs.
        await(() -> ServicesFixture.permitted(c));
        FragmentTabHost tabs = main.get().findViewById(android.R.id.tabhost);
        // Tab 4 holds the page with the repair record entry, rl_mine_repair.
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        await(() -> main.get().findViewById(R.id.rl_mine_repair) != null);
        main.get().findViewById(R.id.rl_mine_repair).performClick();
        // Built from the intent the application recorded as started for RepairRecordActivity.
        RepairRecordActivity records = Robolectric.buildActivity(RepairRecordActivity.class,
                CommunityFixture.started(RepairRecordActivity.class)).setup().get();
        main.pause().stop().destroy();
        View all = records.fragments.get(0).getView();
        tap(all, "阳台灯不亮");
        // Tapping a record row opens its details.
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(FaultDetailsActivity.class.getName(), opened.getComponent().getClassName());

        // Only the unhandled report offers cancel; once cancelled it shows 已取消 and offers 删除.
        tap(all, "取消申报");
        await(() -> find(all, "已取消") != null);
        tap(all, "删除");
        // Deleting asks first, and the positive button confirms.
        confirm();
        toast("删除成功");
        await(() -> {
            layout(all);
            return find(all, "卧室墙面开裂") == null;
        });
        assertNull(find(all, "卧室墙面开裂"));
        // The handled report is left untouched.
        shows(records, "阳台灯不亮");
    }

    @Test
    public void aFinishedRepairIsEvaluated() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.resident("13730000004", "杨四", c, 3);
        String id = report(user, c, "热水器不出热水");
        // The status is stepped through 2, then 3 (with a repairer's name and phone), then 4,
        // which leaves the report awaiting evaluation.
        FaultApi.handle(backend, id, 2);
        FaultApi.handle(backend, id, 3, "维修师傅", "13900001111");
        FaultApi.handle(backend, id, 4);

        RepairRecordActivity records = Robolectric.buildActivity(RepairRecordActivity.class).setup().get();
        tap(records.fragments.get(0).getView(), "热水器不出热水");
        FaultDetailsActivity detail = next(records);
        shows(detail, "待评价");
        // The repairer's phone is shown in 3-4-4 groups separated by spaces.
        shows(detail, "139 0000 1111");
        Button evaluate = detail.findViewById(R.id.bt_confirm);
        assertEquals("评价维修", evaluate.getText().toString());
        evaluate.performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        EvaluateActivity screen = Robolectric.buildActivity(EvaluateActivity.class, started).setup().get();
        screen.findViewById(R.id.bt_confirm).performClick();
        // Confirming with no text is refused with a toast.
        toast("评论内容不能为空");

        ((ViewGroup) screen.findViewById(R.id.view_stars)).getChildAt(3).performClick();
        ((EditText) screen.findViewById(R.id.et_evaluate)).setText("修得很快");
        // Clicking star index 3, the fourth star, gives grade 4, as the backend record confirms.
        screen.findViewById(R.id.bt_confirm).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(4, fault("热水器不出热水").evaluationGrade);
        // Hands the result back to the detail screen, which reloads to show 已完成 and the evaluation
        // text, and sets result code 101 for its own caller.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shows(detail, "已完成");
        shows(detail, "修得很快");
        assertEquals(101, shadowOf(detail).getResultCode());
    }

    @Test
    public void aReportNotAcceptedYetIsCancelledFromItsDetail() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.resident("13730000005", "朱五", c, 4);
        String id = report(user, c, "卫生间堵塞");
        // Opened directly, with the report id as the FaultID extra.
        FaultDetailsActivity detail = Robolectric.buildActivity(FaultDetailsActivity.class,
                new Intent().putExtra("FaultID", id)).setup().get();
        Button cancel = detail.findViewById(R.id.bt_cancel);
        // Waits until the details have loaded and the button reads 取消申报.
        await(() -> "取消申报".contentEquals(cancel.getText()));
        cancel.performClick();
        shows(detail, "已取消");
        // After cancelling, the same button deletes the report, shows a toast and closes the
        // details.
        cancel.performClick();
        toast("删除成功");
        assertTrue(detail.isFinishing());
    }

    /** Picks the n-th fault type on the wheel of the type sheet. */
    private static void chooseType(Activity report, int n) throws Exception {
        report.findViewById(R.id.ll_fault_type).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView wheel = sheet.findViewById(R.id.wheel_view);
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500 - row * n, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 - row * n, 0));
        sheet.findViewById(R.id.tv_sure).performClick();
    }

    /** The title's 发布, which takes one tap in half a second. */
    private static void publish(Activity report) throws Exception {
        // Sleeps in real time instead of advancing the looper, to get past the title button's
        // half-second guard between taps.
        Thread.sleep(600);
        report.findViewById(R.id.rl_title_right).performClick();
        await(() -> true);
    }

    private static FaultApi.Fault fault(String content) {
        // Looks the report up on the backend by its content; each test uses distinct content, and
        // get() fails when nothing matches.
        return backend.data(FaultApi.Faults.class).faults.stream().filter(x -> x.faultContent.equals(content)).findFirst().get();
    }

    /** A household plumbing fault at the user's room, as AddFailureReportActivity sends it. */
    private static String report(TokenBean user, Communities.Community c, String content) throws Exception {
        // Posts, as the given user, the JSON the screen sends: the community id, type 1, item 1,
        // the location of room 0 whatever the user's own room, the content and no attachments. It
        // returns the new report's id, read from data.id.
        return f.post("/v1/property/fault/addFault", "{\"communityId\":\"" + c.id + "\",\"faultType\":1,\"faultItem\":1,"
                + "\"faultAddress\":\"" + f.room(c, 0).location + "\",\"faultContent\":\"" + content
                + "\",\"faultAccessory\":[]}", user.getId()).getAsJsonObject("data").get("id").getAsString();
    }
}
