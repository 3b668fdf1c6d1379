/*
 * Tests the list of visited work orders for customer-service accounts: one row per order with a
 * nested list of its visits, opening the order on tap, and paging. The paging tests create their
 * visits under other accounts, so the seed data that the first test relies on stays unchanged.
 * Load-more is driven by scrolling the list to its end. The last test forces one order per page
 * through reflection and checks that a failed or refused page 2 is requested again instead of
 * moving on to page 3.
 */
package com.brarivio.yuezhu.ui.Wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrderVisit;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;
import com.cjj.MaterialRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public class MyVisitActivityTest extends AppTestBase {

    /** Waits until the list shows the given number of visited orders. */
    private static ListView visitedOrders(MyVisitActivity activity, int count) {
        final ListView orders = activity.findViewById(R.id.lv_visits);
        waitUntil(() -> orders.getCount() == count);
        return orders;
    }

    /** The listed orders' ids, in list order. */
    private static String orders(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is a MyWorkOrderVisit, and every id is followed by a space, so two orders
            // give a string of two ids that is compared as a whole, order included.
            ids.append(((MyWorkOrderVisit) list.getItemAtPosition(i)).getWorkOrderId()).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void visitsAreListedByOrderAndOpenIt() {
        login(SERVICE);
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        View row = visitedOrders(activity, 1).getChildAt(0);
        assertEquals("窗户关不严", ((TextView) row.findViewById(R.id.tv_orderContent)).getText().toString());
        // The row holds its own inner ListView that reuses the id lv_visits; the seeded order has
        // one visit in it.
        assertEquals(1, ((ListView) row.findViewById(R.id.lv_visits)).getCount());

        row.findViewById(R.id.rootView).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorksheetDetailActivity.class.getName(), order.getComponent().getClassName());
        // The tapped row passes its order id as the "OrderId" extra, which is 7 for the seeded
        // order.
        assertEquals(7, order.getIntExtra("OrderId", 0));
    }

    @Test
    public void scrollingPastTheLastPageSaysNoMore() {
        login("13800000008"); // another customer service: the seed visits stay as they are
        // a first visit on order 6, then enough on order 5 to make the list longer than the screen
        for (int i = 0; i < 6; i++) {
            // The first visit goes to order 6 and the other five to order 5, so the screen groups
            // the six visits into two orders.
            RetrofitClient.createService(CustomerServiceAPI.class).saveVisit(i == 0 ? 6 : 5, 0, 2, 2, "回访" + i, 8).toBlocking().first();
        }
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        // Selecting the second and last order reaches the list end, and since both orders came
        // with the first page, the asserted result is the no-more toast.
        visitedOrders(activity, 2).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void loadMoreThatFailsIsTriedAgainForTheSamePage() throws IOException {
        login("13800000006"); // a third account: the visits of the others stay as they are
        for (int i = 0; i < 6; i++) {
            RetrofitClient.createService(CustomerServiceAPI.class).saveVisit(i < 3 ? 6 : 5, 0, 2, 2, "回访" + i, 6).toBlocking().first();
        }
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        ListView list = visitedOrders(activity, 2);
        String all = orders(list);
        // pageSize is changed only after the first load has shown both orders, so only later
        // requests use one order per page; the next successful refresh shows just one.
        ReflectionHelpers.setField(activity, "pageSize", 1); // one order a page
        MaterialRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        refusing("服务器忙");
        refresh.autoRefresh(); // a refresh the server refuses
        waitUntil(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        // A refresh that the server refuses must still stop the spinner and show the server's
        // message.
        assertFalse(refresh.isRefreshing());
        online();
        refresh.autoRefresh();
        visitedOrders(activity, 1);

        offline();
        // A negative top offset of 2000 pushes past the end, and the list settles at its end, so
        // MaterialRefreshLayout asks for page 2 while offline.
        list.setSelectionFromTop(0, -2000); // page 2 fails
        waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        refusing("稍后再试");
        // Going back to the top first takes the list away from its end, because load-more is asked
        // for again only after the end has been left; idling lets that scroll event run.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        list.setSelectionFromTop(0, -2000); // page 2 again, refused
        waitUntil(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        online();
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // With the network back, the retry must still ask for page 2, so the list ends with the
        // same two orders in the same order as the single-page load.
        list.setSelectionFromTop(0, -2000); // page 2 once more, not page 3
        visitedOrders(activity, 2);
        assertEquals(all, orders(list));
    }
}
