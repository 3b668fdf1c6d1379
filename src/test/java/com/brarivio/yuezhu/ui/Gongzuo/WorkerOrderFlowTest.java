/*
 * Drives the worker's screens for one order against the test server and checks both what the
 * screens show and what the server stored. Each test logs in as the worker. detail opens an order
 * and waits for it to load, and fill carries the detail into the fill form. sentToMe makes a fresh
 * order for this worker and row reads a stored row back. Network-failure tests switch the address
 * with offline or refusing, which the base class undoes after each test.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.ui.AlbumDirectoryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The worker's steps on one order: accept, ask to withdraw, fill in with pictures. */
public class WorkerOrderFlowTest extends AppTestBase {
    /**
     * A fresh folder per test holds the picture files and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void worker() {
        login(WORKER);
    }

    /** Opens the detail as the work and home tabs do: the worker's order id under "OrderId". */
    private static WorkerOrderDetailActivity detail(int myWorkOrderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerOrderDetailActivity.class)
                .putExtra("OrderId", myWorkOrderId);
        WorkerOrderDetailActivity a = Robolectric.buildActivity(WorkerOrderDetailActivity.class, intent).setup().get();
        // The order number filling in marks the load as done; checks on buttons and status come
        // after it.
        waitUntil(() -> text(a, R.id.tv_danhao).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Customer service sends an order to this worker; gives the new worker's order id. */
    private static int sentToMe(int orderId) {
        // Blocks until the server answers, so the new order exists before row(0) reads it.
        RetrofitClient.createService(CustomerServiceAPI.class).redistributeWorkOrder(7, 4, orderId, "").toBlocking().first();
        return row(0).get("Id").getAsInt();
    }

    /** A worker's order by id, or the newest one for 0. */
    private static JsonObject row(int myWorkOrderId) {
        // Every row is visited and the last match kept. For 0, which matches every row, the result
        // is the last stored row; an id with no row gives null.
        JsonObject found = null;
        for (JsonObject w : server.rows("myOrders")) {
            if (w.get("Id").getAsInt() == myWorkOrderId || myWorkOrderId == 0) found = w;
        }
        return found;
    }

    private static AlertDialog tap(Activity a, int button) {
        a.findViewById(button).performClick();
        // Gives the newest alert dialog of the run, which is the tapped button's dialog only if
        // that tap opened one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the detail's fill button and opens the fill screen it asks for, with the chosen answers. */
    private static FillWorkOrderActivity fill(WorkerOrderDetailActivity d, int mode, int result, String content) {
        // The label must already read the fill text, so the order has to be accepted before this
        // helper runs.
        assertEquals("填单", text(d, R.id.btnDoit));
        d.findViewById(R.id.btnDoit).performClick();
        // The detail starts the fill form for a result, which a test can hand back to the detail
        // to make it reload.
        Intent intent = shadowOf(d).getNextStartedActivityForResult().intent;
        FillWorkOrderActivity f = Robolectric.buildActivity(FillWorkOrderActivity.class, intent).setup().get();
        f.findViewById(mode).performClick();
        f.findViewById(result).performClick();
        ((EditText) f.findViewById(R.id.et_content)).setText(content);
        return f;
    }

    private ArrayList<String> pictures(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            File file = tmp.newFile("p" + k + ".png");
            // Real 8 by 8 PNG files are written so code that decodes the pictures gets valid
            // images. The names restart at p0, so newFile fails if this runs twice in one test.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        return paths;
    }

    @Test
    public void acceptingTakesTheOrder() {
        WorkerOrderDetailActivity d = detail(101);
        assertEquals("接单", text(d, R.id.btnDoit));
        AlertDialog dialog = tap(d, R.id.btnDoit);
        assertEquals("确定接下此工单吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Waits on the button label, which changes only once the screen has the server's answer.
        // Then it checks the toast and the stored status of both the worker's order and the main
        // order.
        waitUntil(() -> "填单".equals(text(d, R.id.btnDoit)));
        assertEquals("接单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.myWorkOrderStatus(101));
        assertEquals(3, server.orderStatus(2));
        assertEquals("处理中", text(d, R.id.tv_orderStatus));
    }

    @Test
    public void askingToWithdrawSendsTheReason() {
        // A freshly sent order keeps this test apart from the seeded orders that other tests
        // change.
        int mine = sentToMe(1);
        WorkerOrderDetailActivity d = detail(mine);
        AlertDialog dialog = tap(d, R.id.btnCancel);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("缺少配件");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> d.findViewById(R.id.ll_cancelReason).getVisibility() == View.VISIBLE);
        assertEquals("申请撤单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.myWorkOrderStatus(mine));
        assertEquals("缺少配件", row(mine).get("RevokedReason").getAsString());
        assertEquals("缺少配件", text(d, R.id.tv_cancelReason));
        // After the request the accept-or-fill button is hidden and the reason row shown.
        assertEquals(View.GONE, d.findViewById(R.id.btnDoit).getVisibility());
    }

    @Test
    public void fillingWithPicturesReportsTheWork() throws Exception {
        WorkerOrderDetailActivity d = detail(102);
        FillWorkOrderActivity f = fill(d, R.id.rb_phone_service, R.id.rb_unresolved, "电话指导，需换阀门");
        RecyclerView grid = f.findViewById(R.id.recycler);
        // The grid's first item, the only one before pictures are chosen, opens the album screen
        // for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        IntentForResult album = shadowOf(f).getNextStartedActivityForResult();
        assertEquals(AlbumDirectoryActivity.class.getName(), album.intent.getComponent().getClassName());
        // Hands the form two real picture paths as the album's result under "outputList"; the grid
        // then holds three items, the two pictures plus the one it started with.
        shadowOf(f).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", pictures(2)));
        assertEquals(3, grid.getAdapter().getItemCount());
        f.findViewById(R.id.btnSubmit).performClick();
        waitUntil(f::isFinishing);
        assertEquals("填单成功", ShadowToast.getTextOfLatestToast());
        JsonObject w = row(102);
        // The stored row is checked field by field: status, the two chosen options as numbers, the
        // text, and one image entry per picture.
        assertEquals(4, w.get("Status").getAsInt());
        assertEquals(2, w.get("HandleMode").getAsInt());
        assertEquals(1, w.get("HandleResult").getAsInt());
        assertEquals("电话指导，需换阀门", w.get("FillContent").getAsString());
        assertEquals(2, w.getAsJsonArray("Imgs").size());
        assertEquals(3, server.orderStatus(3));   // unresolved: left for redispatch

        // the detail reloads on the fill screen's result
        shadowOf(d).receiveResult(f.getIntent(), shadowOf(f).getResultCode(), null);
        waitUntil(() -> "电话服务".equals(text(d, R.id.tv_serviceType)));
        assertEquals("未解决", text(d, R.id.tv_serviceResult));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.worker_recycler)).getAdapter().getItemCount());

        // home service, resolved, no pictures: the order is done
        int mine = sentToMe(6);
        // Accepted through the API directly, so the new order's detail shows the fill label that
        // fill() requires.
        RetrofitClient.createService(MyWorkOrderAPI.class).receiveWorkOrder(4, mine).toBlocking().first();
        FillWorkOrderActivity g = fill(detail(mine), R.id.rb_home_service, R.id.rb_resolved, "已上门处理");
        g.findViewById(R.id.btnSubmit).performClick();
        waitUntil(g::isFinishing);
        // The home-service and resolved choices store mode 1 and close both the worker's order and
        // the main order with status 4.
        assertEquals(1, row(mine).get("HandleMode").getAsInt());
        assertEquals(4, server.myWorkOrderStatus(mine));
        assertEquals(4, server.orderStatus(6));
    }

    /** What the detail shows for an empty reason and for a step the server refuses. */
    @Test
    public void detailRefusals() {
        int mine = sentToMe(9);
        WorkerOrderDetailActivity d = detail(mine);
        AlertDialog dialog = tap(d, R.id.btnCancel);
        // The reason is left empty, so the dialog must stay open and nothing must be sent, which
        // the unchanged status confirms.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入撤单理由！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, server.myWorkOrderStatus(mine));
        dialog.dismiss();

        // accepted elsewhere meanwhile: the server refuses, the screen shows its reason and the order as it is now
        RetrofitClient.createService(MyWorkOrderAPI.class).receiveWorkOrder(4, mine).toBlocking().first();
        // The screen still offers accepting because it has not reloaded; after the refusal it
        // reloads and shows the fill label, with the server's text as the toast.
        tap(d, R.id.btnDoit).findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "填单".equals(text(d, R.id.btnDoit)));
        assertEquals("工单处理中，不能接单", ShadowToast.getTextOfLatestToast());
    }

    /** The fill form: an empty description sends nothing; a refused fill keeps the form open. */
    @Test
    public void fillFormChecks() {
        // Built without the detail, straight from the extra the form reads. Order 103 is stored
        // with status 2, which the server refuses to fill.
        FillWorkOrderActivity f = Robolectric.buildActivity(FillWorkOrderActivity.class,
                new Intent().putExtra("myWorkOrderId", 103)).setup().get();
        EditText content = f.findViewById(R.id.et_content);
        content.setText("  ");
        f.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请填写处理描述", ShadowToast.getTextOfLatestToast());
        assertTrue(f.findViewById(R.id.btnSubmit).isEnabled());   // no request started

        content.setText("已处理");
        f.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "工单申请退回，不能填单".equals(ShadowToast.getTextOfLatestToast()));
        // A refused fill leaves the form open and the stored status unchanged.
        assertFalse(f.isFinishing());
        assertEquals(2, server.myWorkOrderStatus(103));
    }

    /** The launch helpers open their own screen with the order they are given. */
    @Test
    public void launchHelpersOpenTheirScreenWithTheOrder() {
        // A bare Activity hosts the calls, so only the intents the launch helpers start are
        // checked; a missing extra would read as 0 and fail.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FillWorkOrderActivity.launch(host, 103);
        Intent fill = shadowOf(host).getNextStartedActivity();
        assertEquals(FillWorkOrderActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(103, fill.getIntExtra("myWorkOrderId", 0));
        WorkerOrderDetailActivity.launch(host, 101);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkerOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("OrderId", 0));
    }

    /** A load that fails, by network or by the server, closes the loading dialog. */
    @Test
    public void aFailedLoadClosesTheProgressDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerOrderDetailActivity.class)
                .putExtra("OrderId", 101);
        // The same intent is loaded twice, first with no server and then with one that refuses.
        // Each time the loading dialog must be closed once the toast appears.
        offline();
        Robolectric.buildActivity(WorkerOrderDetailActivity.class, intent).setup();
        waitUntil(() -> ShadowToast.showedToast("网络错误，请稍后重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // refusing replaces offline's address; the base class stops that server and restores the
        // address after the test.
        refusing("工单不存在");
        Robolectric.buildActivity(WorkerOrderDetailActivity.class, intent).setup();
        waitUntil(() -> ShadowToast.showedToast("工单不存在"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Accepting or asking to withdraw with no network closes the progress dialog. */
    @Test
    public void aFailedAcceptOrWithdrawalClosesTheProgressDialog() {
        // The fresh order is loaded while online, so offline then makes only the accept and
        // withdraw requests fail.
        WorkerOrderDetailActivity d = detail(sentToMe(5));
        offline();
        tap(d, R.id.btnDoit).findViewById(R.id.tv_confirm).performClick();
        // Counting toasts tells the two failures apart: the second wait needs one more toast than
        // the first.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = tap(d, R.id.btnCancel);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("缺少配件");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** A picture whose upload meets no network is reported, not passed over in silence. */
    @Test
    public void aPictureLostToTheNetworkIsReported() throws Exception {
        int mine = sentToMe(6);
        RetrofitClient.createService(MyWorkOrderAPI.class).receiveWorkOrder(4, mine).toBlocking().first();
        FillWorkOrderActivity f = fill(detail(mine), R.id.rb_home_service, R.id.rb_resolved, "已更换门锁");
        // The picture is handed straight to onActivityResult rather than through the album tap.
        f.onActivityResult(88, Activity.RESULT_OK, new Intent().putExtra("outputList", pictures(1)));
        f.findViewById(R.id.btnSubmit).performClick();
        // the fill is taken; the network goes before its answer reaches the screen and starts the upload
        for (int i = 0; i < 250 && server.myWorkOrderStatus(mine) != 4; i++) Thread.sleep(20);
        offline();
        waitUntil(f::isFinishing);
        assertTrue(ShadowToast.showedToast("网络错误，请稍后重试"));
        // No picture reached the server: the row has no Imgs field.
        assertFalse(row(mine).has("Imgs"));
    }
}
