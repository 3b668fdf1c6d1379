/*
 * Opens a worker's order detail against the test server and follows its history, visit-record and
 * picture links into the next screen, checking what that screen shows. The helpers chain: detail
 * loads the order, open taps a view and builds the screen it starts, and firstRow waits for that
 * screen's list.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** From a worker's order detail: its history, its visit records and its pictures. */
public class OrderRecordsTest extends AppTestBase {
    @Before
    public void worker() {
        // Logs in before each test, so every screen is built with the worker's user already set.
        login(WORKER);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WorkerOrderDetailActivity detail(int myWorkOrderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerOrderDetailActivity.class)
                .putExtra("OrderId", myWorkOrderId);
        WorkerOrderDetailActivity d = Robolectric.buildActivity(WorkerOrderDetailActivity.class, intent).setup().get();
        // A non-empty order number is taken as the sign that the detail's data has arrived.
        waitUntil(() -> text(d, R.id.tv_danhao).length() > 0);
        return d;
    }

    /** Taps a view of the screen and opens the screen it starts, which must be the given one. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the tap started a different screen than expected, before building it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list a records screen shows, once loaded, with the first row's view. */
    private static TextView firstRow(Activity a, int textId) {
        ListView list = a.findViewById(R.id.lv_records);
        // Waits for the list to fill, then requires exactly one row; the row is built through the
        // adapter, so the check does not depend on layout having run.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        return (TextView) list.getAdapter().getView(0, null, list).findViewById(textId);
    }

    @Test
    public void historyRowShowsTheOrdersChanges() {
        Activity history = open(detail(106), R.id.ll_history, WorkHistoryActivity.class);
        assertEquals("工单变更记录", text(history, R.id.tv_title));
        assertEquals("王师傅", firstRow(history, R.id.tv_receiverName).getText().toString());
    }

    @Test
    public void visitRowShowsTheReturnVisits() {
        Activity visits = open(detail(106), R.id.ll_visitRecord, VisitRecordActivity.class);
        assertEquals("回访记录", text(visits, R.id.tv_title));
        assertEquals("电话回访，业主表示已解决", firstRow(visits, R.id.tv_content).getText().toString());
    }

    @Test
    public void tappedPictureOpensThePagerThere() {
        WorkerOrderDetailActivity d = detail(104);
        RecyclerView pictures = d.findViewById(R.id.worker_recycler);
        // Waits until the second picture's holder exists, which needs the pictures loaded and laid
        // out.
        waitUntil(() -> pictures.findViewHolderForAdapterPosition(1) != null);
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        // Tapping position 1 should open the pager at the same index, and the title counts from
        // one over the total, here the second of two.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("2/2", text(pager, R.id.tv_title));
    }
}
