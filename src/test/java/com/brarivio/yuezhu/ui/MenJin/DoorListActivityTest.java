/*
 * Checks DoorListActivity's gate list: narrowing by group and building through popup selectors,
 * paging twenty at a time up to the total, and asking again for a refused page. It also covers
 * opening gates over the network or by Bluetooth depending on the row, refusing a gate removed
 * meanwhile, a failed match, the exact frames the list builds for the controller, and dropping a
 * scan result still queued when the screen stops. Rows are read through the adapter's getView
 * rather than the visible children, so rows off screen can be checked too.
 */
package com.brarivio.yuezhu.ui.MenJin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.GateDeviceAPI;
import com.brarivio.yuezhu.host.DoorController;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

public class DoorListActivityTest extends AppTestBase {
    private ActivityController<DoorListActivity> controller;

    private DoorListActivity open() {
        login(WORKER);
        controller = Robolectric.buildActivity(DoorListActivity.class).setup();
        DoorListActivity a = controller.get();
        // count returns 0 until an adapter is set, so this waits for the first load whether or not
        // the list has been wired yet.
        waitUntil(() -> count(a) > 0);
        return a;
    }

    private static int count(DoorListActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.listView)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Row i as the list shows it. */
    private static android.view.View row(DoorListActivity a, int i) {
        ListView list = a.findViewById(R.id.listView);
        // Builds the row from the adapter, so rows not yet laid out can still be read.
        return list.getAdapter().getView(i, null, list);
    }

    /** The names of the first n rows. */
    private static String names(DoorListActivity a, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // The bar after each name keeps adjacent names from running together when two results
            // are compared.
            sb.append(((TextView) row(a, i).findViewById(R.id.text_name)).getText()).append('|');
        }
        return sb.toString();
    }

    /** Opens a selector and picks its item i once the server has filled in all of them. */
    private static void pick(DoorListActivity a, int selector, int i, int items) {
        a.findViewById(selector).performClick();
        // The selector opens a popup window, found as the application's latest one; its list is
        // filled by the server.
        ListView list = shadowOf(a.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == items);
        list.getAdapter().getView(i, null, list).performClick();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupAndBuildingNarrowTheList() {
        DoorListActivity a = open();
        // Index 1 skips the leading all-groups entry and picks the first group.
        pick(a, R.id.liner_group, 1, 3); // 所有组团, 一区, 二区
        waitUntil(() -> count(a) == 3);
        pick(a, R.id.liner_build, 1, 3); // 所有楼幢, 1栋, 2栋
        waitUntil(() -> count(a) == 1);
        assertEquals("一区", ((TextView) a.findViewById(R.id.tv_group_select)).getText().toString());
        assertEquals("1栋", ((TextView) a.findViewById(R.id.tv_build_select)).getText().toString());
        assertEquals("1栋1单元门", ((TextView) row(a, 0).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void groupPopupWindowListsTheEstatesGroups() {
        // Built directly around the loaded list screen, this popup lists just the two groups, with
        // 一区 first.
        GroupPopupWindow popup = new GroupPopupWindow(open());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("一区", first.getText().toString());
    }

    @Test
    public void loadMoreStopsAtTheTotal() {
        login(WORKER);
        GateDeviceAPI api = RetrofitClient.createService(GateDeviceAPI.class);
        // Adds gates until the server holds 40, two full pages of 20.
        for (int n = server.rows("gates").size(); n < 40; n++) { // two full pages
            api.createGateDevice(1, 2, 0, 0, "门" + n, 1, 3, "", "m" + n, true,
                    UserSingleton.USERINFO.getAccountID()).toBlocking().first();
        }
        DoorListActivity a = open();
        assertEquals(20, count(a));
        ListView list = a.findViewById(R.id.listView);
        // Selecting the last loaded row reaches the end and loads the second page.
        list.setSelection(19);
        waitUntil(() -> count(a) == 40);
        list.setSelection(0);
        // Scrolling back to the top first makes the next jump to the end count as a new scroll.
        waitUntil(() -> !list.canScrollVertically(-1));
        list.setSelection(39);
        waitForToast("没有更多数据了");
        assertEquals(40, count(a));
        // A new filter starts again from page 1, so only that group's three gates are shown.
        pick(a, R.id.liner_group, 1, 3); // a filter starts again at page 1
        waitUntil(() -> count(a) == 3);
    }

    @Test
    public void tappingANetworkedGateOpensItThroughTheServer() {
        DoorListActivity a = open();
        row(a, 0).findViewById(R.id.img_open).performClick(); // 一区大门, network
        waitForToast("开门成功");
        List<JsonObject> logs = server.rows("doorLogs");
        JsonObject log = logs.get(logs.size() - 1);
        assertEquals(1, log.get("GateId").getAsInt());
        // The door log records the gate tapped and the logged-in user's account id.
        assertEquals(UserSingleton.USERINFO.getAccountID(), log.get("UserId").getAsInt());
    }

    @Test
    public void aGateNoLongerNetworkedIsRefused() {
        DoorListActivity a = open();
        int logs = server.rows("doorLogs").size();
        // The gate is deleted on the server after the list has loaded, so row 3 still offers it;
        // the refusal must add no door log.
        RetrofitClient.createService(GateDeviceAPI.class)
                .deleteGateDevice(4, UserSingleton.USERINFO.getAccountID()).toBlocking().first();
        row(a, 3).findViewById(R.id.img_open).performClick(); // 二区侧门, removed meanwhile
        waitForToast("该门禁不存在或不支持网络开门");
        assertEquals(logs, server.rows("doorLogs").size());
    }

    @Test
    public void tappingABluetoothGateOpensItThroughTheController() {
        DoorListActivity a = open();
        // Two controllers appear, and only the one whose reversed address matches the tapped row
        // may be opened.
        DoorController other = new DoorController("门禁", "AA:BB:CC:DD:EE:09");
        DoorController door = new DoorController("门禁", "AA:BB:CC:DD:EE:01");
        row(a, 1).findViewById(R.id.img_open).performClick(); // 1栋1单元门, Mac 01eeddccbbaa
        other.appear(); // not this row's gate
        door.appear();
        waitForToast("开门成功");
        assertEquals(1, door.opened());
        assertEquals(0, other.opened());
    }

    @Test
    public void aRefusedMatchCodeShowsMatchFailed() {
        DoorListActivity a = open();
        DoorController door = new DoorController("门禁", "AA:BB:CC:DD:EE:01");
        // With its match code changed, the controller rejects the app's match command, so nothing
        // is opened.
        door.matchCode = "000000000000";
        a.findViewById(R.id.floatbutton).performClick();
        door.appear();
        waitForToast("匹配失败");
        assertEquals(0, door.opened());
    }

    @Test
    public void commandFramesFollowTheDoorsFormat() {
        DoorListActivity a = open();
        // Colon-separated addresses come back as their six bytes in reverse order and upper case;
        // an address already without colons is returned unchanged.
        assertEquals("FFEEDDCCBBAA", a.blueToothAddressExchange("AA:BB:CC:DD:EE:FF"));
        assertEquals("01eeddccbbaa", a.blueToothAddressExchange("01eeddccbbaa"));
        // The match frame is pinned byte for byte, and parsing its lower-case hex must give the
        // same bytes.
        byte[] match = Utils.DecodeByte(a.ganerateCompareCommond("01eeddccbbaa"));
        assertEquals("7EAA0A040601EEDDCCBBAA33", Utils.bytesToHexString(match));
        assertArrayEquals(match, Utils.hexStringToBytes("7eaa0a040601eeddccbbaa33"));
        // DecodeByte returns six bytes for the five given, the first five unchanged, and
        // byteToHexString prints upper-case pairs separated by spaces.
        assertEquals("7E AA 04 00 00 D0",
                Utils.byteToHexString(Utils.DecodeByte(new byte[]{0x7E, (byte) 0xAA, 0x04, 0, 0})));
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void aRefusedRefreshOrLoadMoreEndsItsSpinnerAndTheSamePageIsAskedAgain() throws IOException {
        DoorListActivity a = open();
        // Records the first four names from the full first page before the page size is cut to 2.
        String all = names(a, 4);
        MaterialRefreshLayout refresh = a.findViewById(R.id.mRefreshLayout);
        ListView list = a.findViewById(R.id.listView);
        // pageSize is private, so it is set by reflection; later refreshes and load-mores ask for
        // two rows at a time.
        ReflectionHelpers.setField(a, "pageSize", 2);
        refusing("拒绝");
        refresh.autoRefresh();
        waitForToast("拒绝");
        // A refused refresh shows the server's text and must still end the spinner.
        assertFalse(refresh.isRefreshing());
        online();
        refresh.autoRefresh();
        waitUntil(() -> count(a) == 2);
        // Clearing the toasts lets the next wait see a fresh refusal rather than the earlier one.
        ShadowToast.reset();
        refusing("拒绝");
        list.setSelection(1); // page 2 is refused
        waitForToast("拒绝");
        online();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the refused page 2, leaving the end and coming back must ask for page 2 again, so
        // the four rows match the names recorded at the start.
        list.setSelection(1); // page 2 again, not page 3
        waitUntil(() -> count(a) == 4);
        assertEquals(all, names(a, 4));
    }

    @Test
    public void aScanResultStillQueuedWhenTheScreenStopsIsDropped() throws InterruptedException {
        DoorListActivity a = open();
        DoorController door = new DoorController("门禁", "AA:BB:CC:DD:EE:01");
        a.findViewById(R.id.floatbutton).performClick();
        // Delivering the scan result from another thread queues it for the main looper rather than
        // handling it at once.
        Thread radio = new Thread(door::appear); // scan results come off the main thread
        radio.start();
        radio.join();
        // The screen pauses and stops while the result is still queued; idling afterwards must not
        // open any GATT connection.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(door.device).getBluetoothGatts().isEmpty());
    }
}
