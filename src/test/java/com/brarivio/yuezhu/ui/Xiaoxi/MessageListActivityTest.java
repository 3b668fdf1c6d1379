/*
 * Tests the messages tab of the main screen and the per-category message list that it opens.
 * openCategory taps a category row and starts MessageListActivity with the very intent that tap
 * produced, so the handoff between the two screens is covered. messagesTab opens the tab and waits
 * for a row count, and toEnd scrolls a list to its end so load-more is requested. The paging tests
 * shrink the screen with a height qualifier and set pageSize to 1, so the seed messages alone fill
 * more than one page. Other tests cover a refresh that adds a category, refused refreshes, and an
 * answer that arrives after the screen is destroyed.
 */
package com.brarivio.yuezhu.ui.Xiaoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.bean.Xiaoxi.Xiaoxi;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.WorkerOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MessageListActivityTest extends AppTestBase {

    /** Opens the messages tab and taps the row of the given category (rows come in type order 1..4). */
    private MessageListActivity openCategory(int row) {
        login(WORKER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab2).performClick();
        ShadowLooper.idleMainLooper();
        final ListView categories = main.findViewById(R.id.lv_message);
        // getChildCount counts laid-out rows, so waiting for 4 also makes sure that the row about
        // to be tapped exists.
        waitUntil(() -> categories.getChildCount() == 4);
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
        categories.getChildAt(row).findViewById(R.id.rootView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Rows are zero-based while msgType starts at 1, so row 1 opens type 2.
        assertEquals(row + 1, intent.getIntExtra("msgType", 0));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // Waiting for a laid-out row lets row() return a child instead of null.
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_notification)).getChildCount() > 0);
        return list;
    }

    private static View row(MessageListActivity list, int position) {
        // getChildAt indexes visible children, not adapter positions; the two match here only
        // because these lists are not scrolled.
        return ((ListView) list.findViewById(R.id.lv_notification)).getChildAt(position);
    }

    @Test
    public void workOrderMessageOpensItsOrder() {
        MessageListActivity list = openCategory(1);
        assertEquals("工单消息", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_notification)).getCount());
        assertEquals("新派工单", ((TextView) row(list, 0).findViewById(R.id.tv_message_title)).getText().toString());

        row(list, 0).findViewById(R.id.rootView).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkerOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The message's order id reaches WorkerOrderDetailActivity as the "OrderId" extra, here
        // 101.
        assertEquals(101, order.getIntExtra("OrderId", 0));
    }

    @Test
    public void messageWithoutOrderOpensNothing() {
        MessageListActivity list = openCategory(0);
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_notification)).getCount());
        row(list, 0).findViewById(R.id.rootView).performClick();
        // The first message of type 1 has no existing order, so the tap only shows a toast and
        // starts no screen.
        assertEquals("工单不存在!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Opens the messages tab of the main screen and waits for its list to hold this many rows. */
    private static fragment_xiaoxi messagesTab(MainActivity main, int rows) {
        main.findViewById(R.id.rb_tab2).performClick();
        ShadowLooper.idleMainLooper();
        ListView categories = main.findViewById(R.id.lv_message);
        // Waits on getCount, the adapter size, so that rows below the visible area count too,
        // unlike openCategory.
        waitUntil(() -> categories.getCount() == rows);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof fragment_xiaoxi) return (fragment_xiaoxi) f;
        throw new AssertionError("messages tab not shown");
    }

    /** Shows the list's top, then its end (past the end is corrected to it), so load-more is asked for. */
    private static void toEnd(ListView list) {
        // Going to the top first takes the list away from its end, because load-more fires once
        // per arrival there; idling lets that scroll event run before the jump.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // An offset of -10000 pushes the last row past the end, and the list settles at its end.
        list.setSelectionFromTop(list.getCount() - 1, -10000);
    }

    @Test
    @Config(qualifiers = "h100dp") // one row overflows the list
    public void loadMoreThatFailsIsTriedAgainForTheSamePage() throws Exception {
        login(WORKER);
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().putExtra("msgType", 1)).setup().get();
        ListView rows = list.findViewById(R.id.lv_notification);
        waitUntil(() -> rows.getCount() == 2);
        // pageSize is set only after the first load of two rows, so later requests ask for one
        // message at a time.
        list.pageSize = 1;
        refusing("消息服务维护中");
        list.mRefreshLayout.autoRefresh();
        waitUntil(() -> "消息服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.mRefreshLayout.isRefreshing());
        online();
        // refreshData is called directly here; with one message a page the list drops to 1 row.
        list.refreshData();
        waitUntil(() -> rows.getCount() == 1);
        offline();
        toEnd(rows); // page 2 fails
        waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        refusing("消息服务维护中");
        toEnd(rows); // page 2 again, refused
        waitUntil(() -> "消息服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        online();
        // The third attempt must still request page 2, so the count goes from 1 back to 2 and the
        // second row is the seed message checked by its title.
        toEnd(rows); // page 2 again, not page 3
        waitUntil(() -> rows.getCount() == 2);
        assertEquals("消防演练", ((Xiaoxi) rows.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void categoryRowsKeepTheirOwnListWhenARefreshBringsANewCategory() {
        // This account starts with three categories; the distribution call below gives it its
        // first work-order message, so the refresh must bring a fourth.
        login("13800000005"); // a worker with no work order message yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment_xiaoxi tab = messagesTab(main, 3);
        RetrofitClient.createService(CustomerServiceAPI.class).distributeWorkOrder(7, 5, 1, "").toBlocking().first();
        tab.mRefreshLayout.autoRefresh();
        ListView categories = main.findViewById(R.id.lv_message);
        waitUntil(() -> categories.getChildCount() == 4);
        // After the refresh each row must open its own type, 1 to 4 in order, so a row that kept
        // an item from the old list would open the wrong type.
        for (int row = 0; row < 4; row++) {
            categories.getChildAt(row).findViewById(R.id.rootView).performClick();
            assertEquals(row + 1, shadowOf(main).getNextStartedActivity().getIntExtra("msgType", 0));
        }
        // The new second row shows the content of the newly distributed order.
        assertEquals("厨房水管漏水", ((TextView) categories.getChildAt(1)
                .findViewById(R.id.tv_workorder_content)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h300dp") // the four rows overflow the list
    public void loadingMoreCategoriesRepeatsNoRow() {
        login(WORKER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With one category a page, scrolling to the end asks for more categories.
        messagesTab(main, 4).pageSize = 1;
        ListView categories = main.findViewById(R.id.lv_message);
        toEnd(categories);
        // The wait ends either on any change of the count or on the no-more toast, and the
        // assertion then requires the four rows to be unchanged, so a repeated row fails the test.
        waitUntil(() -> categories.getCount() != 4 || "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, categories.getCount());
    }

    @Test
    public void refusedRefreshOfTheTabSaysWhyAndStops() throws Exception {
        login(WORKER);
        fragment_xiaoxi tab = messagesTab(Robolectric.buildActivity(MainActivity.class).setup().get(), 4);
        refusing("消息服务维护中");
        tab.mRefreshLayout.autoRefresh();
        waitUntil(() -> "消息服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        // A refused refresh of the tab must show the server's message and stop the spinner.
        assertFalse(tab.mRefreshLayout.isRefreshing());
    }

    @Test
    public void leavingTheTabWhileItLoadsDropsTheAnswer() throws Exception {
        login(WORKER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        fragment_xiaoxi tab = messagesTab(main.get(), 4);
        offline();
        tab.mRefreshLayout.autoRefresh();
        // The activity is destroyed while the offline refresh is still pending, so its failure
        // arrives with no screen left to show it.
        main.pause().stop().destroy();
        Thread.sleep(500); // the failed request comes back meanwhile
        assertEquals("[]", crashesOnIdle().toString());
        // Nothing may crash and no toast may appear for that late failure.
        assertNull(ShadowToast.getLatestToast());
    }
}
