/*
 * Robolectric tests of the home tab inside MainActivity. They cover the headline flipper, the
 * to-do list for each role, paging that list at the scroll bottom, and the empty view. home logs
 * in, builds the activity and waits for both the three notices and the expected to-do count; the
 * other helpers read rows and text and check which screen was started next. The paging tests set a
 * smaller page size on the live fragment and then pause and resume the activity, so the list
 * reloads with that size.
 */
package com.brarivio.yuezhu.ui.Shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.MyWorkOrderAPI;
import com.brarivio.yuezhu.bean.YueHeadline.Notice;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Gongzuo.WorkerOrderDetailActivity;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;
import com.brarivio.yuezhu.ui.Hotline.WebviewActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The last test (by name) takes the worker's to-do away on the shared server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class fragment_shouyeTest extends AppTestBase {

    /** Opens the home tab and waits for the three seed notices and the role's to-dos. */
    private ActivityController<MainActivity> home(String phone, int todos) {
        login(phone);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewFlipper headlines = controller.get().findViewById(R.id.tv_head_title);
        // Notices and to-dos arrive separately, so the wait needs both; rows read earlier could be
        // missing.
        waitUntil(() -> headlines.getChildCount() == 3 && count(controller.get()) == todos);
        return controller;
    }

    private static int count(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        // Returning -1 when there is no adapter keeps a wait for zero rows from passing before the
        // list has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(MainActivity activity, int position) {
        // getChildAt only sees laid-out rows, so positions count from the first visible row.
        return ((ListView) activity.findViewById(R.id.listView)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent opened(MainActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Scrolls the home screen to its very bottom, where the to-do list loads its next page. */
    private static void toBottom(NestedScrollView scroll) {
        // Idling first lets layout measure the content, so the heights used on the next line are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        // The lowest reachable offset is the content height minus the viewport height; for
        // example, content 1800 tall in a 600 viewport scrolls to 1200.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The estate's 3 to-dos in pages of 2. Page 2 fails (refused: with that error text, else as with
     * no network): its loading footer goes; back online, the next bottom loads page 2.
     */
    private void failedPageIsAskedAgain(String refused) throws IOException {
        ActivityController<MainActivity> controller = home(SERVICE, 3);
        MainActivity activity = controller.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The page size is set on the fragment object itself and only takes effect on the
            // reload that the pause and resume below trigger.
            if (f instanceof fragment_shouye) ((fragment_shouye) f).pageSize = 2;
        }
        controller.pause().resume();
        waitUntil(() -> count(activity) == 2);
        NestedScrollView scroll = activity.findViewById(R.id.mNestedScrollView);
        // A null refusal means the network is off; otherwise the server answers with the given
        // refusal text.
        if (refused == null) offline(); else refusing(refused);
        toBottom(scroll); // page 2 fails
        // For a network failure the expected toast is the app's network-error string; for a
        // refusal it is the server's own text.
        String toast = refused == null ? activity.getString(R.string.snack_message_net_error) : refused;
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // No footer is left after the failure, so the list does not stay stuck in a loading state.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getFooterViewsCount());
        online();
        // Scrolling back to the top first makes the next bottom scroll a new change of position
        // rather than a repeat of the same one.
        scroll.scrollTo(0, 0);
        toBottom(scroll); // page 2 again
        // Three rows means page 2 was fetched again; fetching page 3 instead would have left the
        // count at two.
        waitUntil(() -> count(activity) == 3);
    }

    @Test
    public void loadMoreThatFailsByNetworkIsTriedAgainForTheSamePage() throws IOException {
        failedPageIsAskedAgain(null);
    }

    @Test
    public void refusedLoadMoreEndsItsFooterAndIsTriedAgain() throws IOException {
        failedPageIsAskedAgain("暂无权限");
    }

    @Test
    public void workerSeesHeadlinesAndOpensHisTodo() {
        MainActivity activity = home(WORKER, 1).get();
        ViewFlipper headlines = activity.findViewById(R.id.tv_head_title);
        assertEquals("端午节放假安排", text(headlines.getChildAt(0), R.id.tv_hottitle));
        assertEquals("物业服务热线", text(headlines.getChildAt(2), R.id.tv_hottitle));
        // The middle notice is tapped, so the opened web screen must carry that notice, with id 2,
        // as its serializable extra.
        headlines.getChildAt(1).findViewById(R.id.tv_hottitle).performClick();
        Notice notice = (Notice) opened(activity, WebviewActivity.class).getSerializableExtra("NOTICEINFO");
        assertEquals(2, notice.getId());

        View row = row(activity, 0);
        assertEquals("待接工单", text(row, R.id.tv_title));
        assertEquals("客厅灯不亮", text(row, R.id.tv_content));
        assertEquals("2024-06-03 09:00:00", text(row, R.id.tv_time));
        row.performClick();
        assertEquals(101, opened(activity, WorkerOrderDetailActivity.class).getIntExtra("OrderId", 0));
    }

    @Test
    public void serviceSeesEstateTodosAndOpensTheOrder() {
        MainActivity activity = home(SERVICE, 3).get();
        assertEquals("待派工单", text(row(activity, 0), R.id.tv_title));
        assertEquals("业主报单", text(row(activity, 0), R.id.tv_source));
        // The rework tag is visible on the third row only, not on the first.
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.tag_rework).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tag_rework).getVisibility());
        View withdrawal = row(activity, 1);
        assertEquals("退回申请", text(withdrawal, R.id.tv_title));
        assertEquals("员工反馈", text(withdrawal, R.id.tv_source));
        withdrawal.performClick();
        assertEquals(4, opened(activity, WorksheetDetailActivity.class).getIntExtra("OrderId", 0));
    }

    @Test
    public void workerTodoGoneOnReturnShowsTheEmptyText() {
        ActivityController<MainActivity> controller = home(WORKER, 1);
        View empty = controller.get().findViewById(R.id.emptyView);
        assertEquals(View.GONE, empty.getVisibility());
        // Order 101 is accepted through the API, blocking until the call returns, so the to-do is
        // already gone on the server before the screen reloads.
        RetrofitClient.createService(MyWorkOrderAPI.class).receiveWorkOrder(4, 101).toBlocking().first();
        // The test relies on pause and resume to make the home tab fetch its to-dos again.
        controller.pause().resume();
        waitUntil(() -> count(controller.get()) == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
