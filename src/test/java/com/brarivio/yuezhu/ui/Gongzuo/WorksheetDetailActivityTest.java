/*
 * Drives WorksheetDetailActivity as the customer-service user through redispatching, answering a
 * withdrawal request, closing, ending and return visits. Each test opens its own seed order by id,
 * taps a bottom button, fills the dialog or screen it opens, and then checks both the detail
 * screen and the server fixture's rows. The helper tap asserts the button's label before clicking,
 * so a test stops early when the order is not in the state it expects. Server rows are read only
 * after waiting for the screen's state text, so the request has been answered by then.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Tongxunlu.TongxunluActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Customer service acting on one order; each test takes its own seed order. */
public class WorksheetDetailActivityTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts logged in as the service account.
     */
    @Before
    public void logIn() {
        login(SERVICE);
    }

    /**
     * Reads any TextView's current text as a String, both for assertions and inside wait
     * conditions.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the detail screen for one order and returns only once that order has loaded.
     */
    private static WorksheetDetailActivity open(int orderId) {
        Intent intent = new Intent().putExtra("OrderId", orderId);
        WorksheetDetailActivity detail =
                Robolectric.buildActivity(WorksheetDetailActivity.class, intent).setup().get();
        // The order-number view stays empty until the details arrive; returning earlier would let
        // a test read or tap buttons before their labels are set.
        waitUntil(() -> !text(detail, R.id.tv_danhao).isEmpty());
        return detail;
    }

    /** Taps a bottom button (showing the expected text) and returns the dialog it opened. */
    private static AlertDialog tap(Activity detail, int button, String label) {
        assertEquals(label, text(detail, button));
        detail.findViewById(button).performClick();
        // This is the dialog the click opened only when the click opens one at once; for buttons
        // that start another screen instead, callers ignore the result.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * An empty reason is passed on purpose to exercise the screen's own check before anything is
     * sent.
     */
    private static void type(AlertDialog dialog, String reason, int button) {
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
        dialog.findViewById(button).performClick();
    }

    private static void waitForState(Activity detail, String state) {
        waitUntil(() -> text(detail, R.id.tv_order_state).equals(state));
    }

    @Test
    public void redispatchGoesToTheNewWorker() {
        // Order 2 waits on the worker named in the comment, whose worker order is 101.
        WorksheetDetailActivity detail = open(2); // waiting for 王师傅 (worker order 101)
        tap(detail, R.id.btnDoit, "改派");
        // Redispatch starts the contacts picker for a result rather than opening a dialog, so the
        // picker is built by hand from the captured intent.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(TongxunluActivity.class.getName(), pick.getComponent().getClassName());
        TongxunluActivity tongxunlu = Robolectric.buildActivity(TongxunluActivity.class, pick).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) tongxunlu.findViewById(R.id.tongshiListview);
        // The picker's adapter is filled asynchronously; three colleagues are expected.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is the second colleague, which is why the confirmation names 张师傅.
        list.getWrappedList().performItemClick(null, 1, 1); // 王师傅, 张师傅, 赵师傅
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定改派给张师傅吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> text(detail, R.id.tv_receiverName).equals("张师傅"));
        assertEquals("改派成功", ShadowToast.getTextOfLatestToast());
        // On the server, the old worker order moves to status 5, the order itself stays at 2, and
        // a new myOrders row for order 2 and user 5 has status 1.
        assertEquals(5, server.myWorkOrderStatus(101));
        assertEquals(2, server.orderStatus(2));
        assertTrue(server.rows("myOrders").stream().anyMatch(w -> w.get("WorkOrderId").getAsInt() == 2
                && w.get("UserId").getAsInt() == 5 && w.get("Status").getAsInt() == 1));
    }

    @Test
    public void withdrawalIsRefusedThenAgreed() {
        WorksheetDetailActivity detail = open(4); // 王师傅 asked to withdraw (worker order 103)
        AlertDialog dialog = tap(detail, R.id.btnDoit, "同意撤单");
        // The dialog shows the reason the worker gave when asking to withdraw.
        assertEquals("缺少配件，需要电工处理", ((TextView) dialog.findViewById(R.id.tv_cancelReason)).getText().toString());
        type(dialog, "", R.id.tv_confirm);
        // The empty reason is refused on the screen, and worker order 103 keeps status 2.
        assertEquals("请简单叙述你的理由", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.myWorkOrderStatus(103));

        // In this dialog tv_cancel refuses the withdrawal, and the typed text is sent as the
        // reason.
        type(dialog, "配件已到", R.id.tv_cancel); // refuse
        waitUntil(() -> text(detail, R.id.tv_state).equals("处理中"));
        assertEquals(3, server.myWorkOrderStatus(103));
        assertEquals(3, server.orderStatus(4));
        // After the refusal, both the worker order and the order read status 3 and the action
        // button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnDoit).getVisibility());

        // the worker asks again, and this time it is agreed
        RetrofitClient.createService(MyWorkOrderAPI.class).cancelMyWorkOrder(103, 4, "还是缺配件").toBlocking().first();
        // The second request goes straight through the API and blocks on its first result; a fresh
        // screen is opened because the first one has already hidden its button.
        WorksheetDetailActivity again = open(4);
        type(tap(again, R.id.btnDoit, "同意撤单"), "同意", R.id.tv_confirm);
        waitForState(again, "待派单");
        // Agreeing sets the worker order to status 5 and the order back to 1, and the button
        // changes to 派单 for dispatching again.
        assertEquals(5, server.myWorkOrderStatus(103));
        assertEquals(1, server.orderStatus(4));
        assertEquals("派单", text(again, R.id.btnDoit));
    }

    @Test
    public void closingNeedsAReason() {
        WorksheetDetailActivity detail = open(9);
        AlertDialog dialog = tap(detail, R.id.btnCancel, "申请关闭");
        // An empty reason leaves the dialog open and the order's status at 1.
        type(dialog, "", R.id.tv_confirm);
        assertEquals("请简单叙述关闭订单原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, server.orderStatus(9));

        type(dialog, "业主已自行修好", R.id.tv_confirm);
        waitForState(detail, "已关闭");
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // The closed order reads status 6 on the server, and the close button is hidden.
        assertEquals(6, server.orderStatus(9));
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancel).getVisibility());
    }

    /** Ending a well-rated order; a second screen still showing it gets the server's refusal. */
    @Test
    public void endingAndAStaleScreensRefusal() {
        // Both screens load order 5 before either acts, so stale still shows the button for ending
        // it.
        WorksheetDetailActivity stale = open(5);
        WorksheetDetailActivity detail = open(5);
        tap(detail, R.id.btnDoit, "关闭工单").findViewById(R.id.tv_confirm).performClick();
        waitForState(detail, "已结束");
        assertEquals("结单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.orderStatus(5));
        assertEquals(View.GONE, detail.findViewById(R.id.btnDoit).getVisibility());

        // The stale screen's confirm reaches the server after the order has ended. Its state text
        // still ends on 已结束, and the refusal toast only has to have been shown at some point, not
        // last.
        tap(stale, R.id.btnDoit, "关闭工单").findViewById(R.id.tv_confirm).performClick();
        waitForState(stale, "已结束");
        assertTrue(ShadowToast.showedToast("工单已结束，不能结单"));
    }

    @Test
    public void returnVisitIsSavedThenSavedAndEnded() {
        WorksheetDetailActivity detail = open(6); // rated bad: redispatch or return visit
        // For a badly rated order, the left button offers redispatch and the right one the return
        // visit.
        assertEquals("改派", text(detail, R.id.btnCancel));
        tap(detail, R.id.btnDoit, "填写回访");
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ReturnVisitActivity.class.getName(), request.getComponent().getClassName());

        // Both visit screens are built from the same captured request, so they carry the same
        // extras.
        ReturnVisitActivity visit = Robolectric.buildActivity(ReturnVisitActivity.class, request).setup().get();
        visit.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入回访内容", ShadowToast.getTextOfLatestToast());
        ((EditText) visit.findViewById(R.id.et_content)).setText("业主说门禁卡仍然失灵");
        visit.findViewById(R.id.btnSave).performClick();
        waitUntil(visit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(visit).getResultCode());
        // A saved visit adds a second visits row and sets order 6 to status 4 without ending it.
        assertEquals(2, server.rows("visits").size());
        assertEquals(4, server.orderStatus(6));

        ReturnVisitActivity again = Robolectric.buildActivity(ReturnVisitActivity.class, request).setup().get();
        // Choosing rb_door before save-and-end gives the third visits row (index 2) Type 1 and
        // sets the order to status 5.
        again.findViewById(R.id.rb_door).performClick();
        ((EditText) again.findViewById(R.id.et_content)).setText("上门重新录卡，已解决");
        again.findViewById(R.id.btnSaveEnd).performClick();
        waitUntil(again::isFinishing);
        assertEquals(5, server.orderStatus(6));
        assertEquals(1, server.rows("visits").get(2).get("Type").getAsInt());

        // The detail screen only reloads when it is handed the RESULT_OK that a real return would
        // deliver.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null); // back on the detail
        waitForState(detail, "已结束");
        assertEquals(View.GONE, detail.findViewById(R.id.btnDoit).getVisibility());
    }
}
