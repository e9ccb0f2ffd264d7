package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.main.ServicesFixture.next;
import static com.bit.communityOwner.ui.main.ServicesFixture.shows;
import static com.bit.communityOwner.ui.main.ServicesFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.ServicesFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Communities;
import backend.FaultApi;

/**
 * 故障报修: a report's detail, cancelling and deleting it, and evaluating a finished repair.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {
    private static Backend backend;
    private static ServicesFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new ServicesFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aFinishedRepairIsEvaluated() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.resident("13730000001", "蒋一", c, 0);
        String id = report(user, c, "厨房水管漏水");
        FaultApi.handle(backend, id, 2);
        FaultApi.handle(backend, id, 3, "维修师傅", "13900001111");
        FaultApi.handle(backend, id, 4);

        FaultDetailsActivity detail = Robolectric.buildActivity(FaultDetailsActivity.class,
                new Intent().putExtra("FaultID", id)).setup().get();
        shows(detail, "待评价");
        shows(detail, "139 0000 1111");
        Button evaluate = detail.findViewById(R.id.bt_confirm);
        assertEquals("评价维修", evaluate.getText().toString());
        evaluate.performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        EvaluateActivity screen = Robolectric.buildActivity(EvaluateActivity.class, started).setup().get();
        screen.findViewById(R.id.bt_confirm).performClick();
        toast("评论内容不能为空");

        ((ViewGroup) screen.findViewById(R.id.view_stars)).getChildAt(3).performClick();
        ((EditText) screen.findViewById(R.id.et_evaluate)).setText("修得很快");
        screen.findViewById(R.id.bt_confirm).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shows(detail, "已完成");
        shows(detail, "修得很快");
        assertEquals(101, shadowOf(detail).getResultCode());
    }

    @Test
    public void aReportNotAcceptedYetIsCancelledThenDeleted() throws Exception {
        Communities.Community c = f.community(1);
        TokenBean user = f.resident("13730000002", "沈二", c, 0);
        String id = report(user, c, "卧室墙面开裂");

        FaultDetailsActivity detail = Robolectric.buildActivity(FaultDetailsActivity.class,
                new Intent().putExtra("FaultID", id)).setup().get();
        shows(detail, "待受理");
        Button cancel = detail.findViewById(R.id.bt_cancel);
        assertEquals("取消申报", cancel.getText().toString());
        cancel.performClick();
        shows(detail, "已取消");
        assertEquals("删除", cancel.getText().toString());
        cancel.performClick();
        toast("删除成功");
        assertTrue(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_confirm).getVisibility());
    }

    /** A household plumbing fault at the user's room, as AddFailureReportActivity sends it. */
    private static String report(TokenBean user, Communities.Community c, String content) throws Exception {
        return f.post("/v1/property/fault/addFault", "{\"communityId\":\"" + c.id + "\",\"faultType\":1,\"faultItem\":1,"
                + "\"faultAddress\":\"" + f.room(c, 0).location + "\",\"faultContent\":\"" + content
                + "\",\"faultAccessory\":[]}", user.getId()).getAsJsonObject("data").get("id").getAsString();
    }
}
