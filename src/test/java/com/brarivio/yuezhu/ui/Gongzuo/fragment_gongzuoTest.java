package com.brarivio.yuezhu.ui.Gongzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.cjj.MaterialRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Seed lists: the worker has 5 orders (待处理 1, 处理中 2, 已完成 2); the estate has 9 (3, 2, 4).
 */
public class fragment_gongzuoTest extends AppTestBase {
    private MainActivity activity;
    private ListView list;

    /** Logs in, opens the 工作 tab and waits for its first page. */
    private void workTab(String phone, int count) {
        login(phone);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_tab1).performClick();
        waitUntil(() -> (list = activity.findViewById(R.id.lv_work)) != null && list.getCount() == count);
    }

    /** Taps a status tab and waits for the refresh it starts to end. */
    private void tab(int id, int count) {
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) list.getParent();
        activity.findViewById(id).performClick();
        assertTrue(refresh.isRefreshing());
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(count, list.getCount());
    }

    private void checkTabs(String phone, int all, int idle, int processing, int complete) {
        workTab(phone, all);
        tab(R.id.rl_idle, idle);
        tab(R.id.rl_processing, processing);
        tab(R.id.rl_complete, complete);
        tab(R.id.rl_all, all);
    }

    /** Pages of pageSize under the tab: each scroll to the end adds the next page, then "no more". */
    private void checkPaging(String phone, int all, int tabId, int pageSize, int total) {
        workTab(phone, all);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment_gongzuo) ((fragment_gongzuo) f).pageSize = pageSize;
        }
        tab(tabId, pageSize);
        while (list.getCount() < total) {
            int expected = Math.min(list.getCount() + pageSize, total);
            toEnd();
            waitUntil(() -> list.getCount() == expected);
        }
        String noMore = activity.getString(R.string.nomore);
        toEnd();
        waitUntil(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, list.getCount());
    }

    /**
     * Pages of pageSize under 全部. With the server failing (refused: with that error text, else as
     * with no network) a refresh and then the load-more of page 2 end with their toasts; back
     * online, leaving the end and coming back loads page 2, not page 3.
     */
    private void failedPageIsAskedAgain(String phone, int all, int pageSize, String refused) throws IOException {
        workTab(phone, all);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment_gongzuo) ((fragment_gongzuo) f).pageSize = pageSize;
        }
        tab(R.id.rl_all, pageSize);
        if (refused == null) offline(); else refusing(refused);
        int toasts = ShadowToast.shownToastCount();
        tab(R.id.rl_all, pageSize); // the refresh fails
        toEnd(); // page 2 fails
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(refused == null ? activity.getString(R.string.snack_message_net_error) : refused,
                ShadowToast.getTextOfLatestToast());
        online();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        toEnd(); // page 2 again
        waitUntil(() -> list.getCount() == 2 * pageSize);
    }

    private void toEnd() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void workerStatusTabsFilterHisOrders() {
        checkTabs(WORKER, 5, 1, 2, 2);
    }

    @Test
    public void serviceStatusTabsFilterTheEstatesOrders() {
        checkTabs(SERVICE, 9, 3, 2, 4);
    }

    @Test
    public void workerListLoadsMorePagesThenSaysNoMore() {
        checkPaging(WORKER, 5, R.id.rl_all, 2, 5);
    }

    @Test
    public void serviceListLoadsMorePagesThenSaysNoMore() {
        checkPaging(SERVICE, 9, R.id.rl_complete, 2, 4);
    }

    @Test
    public void loadMoreThatFailsByNetworkIsTriedAgainForTheSamePage() throws IOException {
        failedPageIsAskedAgain(WORKER, 5, 2, null);
        failedPageIsAskedAgain(SERVICE, 9, 4, null);
    }

    @Test
    public void refusedRefreshAndLoadMoreEndAndTheFailedPageIsTriedAgain() throws IOException {
        failedPageIsAskedAgain(WORKER, 5, 2, "暂无权限");
        failedPageIsAskedAgain(SERVICE, 9, 4, "暂无权限");
    }
}
