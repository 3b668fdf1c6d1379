package com.brarivio.yuezhu.ui.Wode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.CustomerServiceAPI;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MyVisitActivityTest extends AppTestBase {

    /** Waits until the list shows the given number of visited orders. */
    private static ListView visitedOrders(MyVisitActivity activity, int count) {
        final ListView orders = activity.findViewById(R.id.lv_visits);
        waitUntil(() -> orders.getCount() == count);
        return orders;
    }

    @Test
    public void visitsAreListedByOrderAndOpenIt() {
        login(SERVICE);
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        View row = visitedOrders(activity, 1).getChildAt(0);
        assertEquals("窗户关不严", ((TextView) row.findViewById(R.id.tv_orderContent)).getText().toString());
        assertEquals(1, ((ListView) row.findViewById(R.id.lv_visits)).getCount());

        row.findViewById(R.id.rootView).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorksheetDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(7, order.getIntExtra("OrderId", 0));
    }

    @Test
    public void scrollingPastTheLastPageSaysNoMore() {
        login("13800000008"); // another customer service: the seed visits stay as they are
        // a first visit on order 6, then enough on order 5 to make the list longer than the screen
        for (int i = 0; i < 6; i++) {
            RetrofitClient.createService(CustomerServiceAPI.class).saveVisit(i == 0 ? 6 : 5, 0, 2, 2, "回访" + i, 8).toBlocking().first();
        }
        MyVisitActivity activity = Robolectric.buildActivity(MyVisitActivity.class).setup().get();
        visitedOrders(activity, 2).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
    }
}
