/*
 * Robolectric tests of the contacts screen under the customer-service login. They cover the
 * colleague list with letter headers and local search, the owner list with server search and
 * paging, household members, the call buttons and permission, and a late answer arriving after
 * destroy. open builds the activity before every test. list waits until a list shows a given row
 * count, and row and rows build rows through the adapter, so they do not depend on what is on
 * screen. The paging tests set pageSize on the live owner fragment before a search, so that search
 * pages with the new size.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Household.Household;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The contacts screen: colleagues (page 0) and owners (page 1), search, calls, household members. */
public class TongxunluActivityTest extends AppTestBase {
    /**
     * The controller is kept so a test can drive lifecycle steps such as pause, stop and destroy.
     */
    private ActivityController<TongxunluActivity> controller;
    private TongxunluActivity activity;

    @Before
    public void open() {
        login(SERVICE);
        controller = Robolectric.buildActivity(TongxunluActivity.class).setup();
        activity = controller.get();
    }

    private StickyListHeadersListView list(int id, int rows) {
        StickyListHeadersListView list = activity.findViewById(id);
        // Waiting on the count makes this helper the sync point after every search or page load.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private void search(String text) {
        activity.findViewById(R.id.search_textView).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
    }

    /** The row as the list shows it. */
    private View row(StickyListHeadersListView list, int position) {
        // Passing no recycled view builds a fresh row for the position, with the wrapped ListView
        // as parent, as the real list has.
        return list.getAdapter().getView(position, null, list.getWrappedList());
    }

    private String rows(StickyListHeadersListView list, int textId) {
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            s += ((TextView) row(list, i).findViewById(textId)).getText() + " ";
        return s.trim();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void colleaguesUnderLetterHeadersNarrowByNameOrMobile() {
        StickyListHeadersListView list = list(R.id.tongshiListview, 6);
        assertEquals("陈客服 李客服 刘经理 王师傅 张师傅 赵师傅", rows(list, R.id.tv_name));
        String headers = "";
        for (int i = 0; i < 6; i++)
            headers += ((TextView) list.getAdapter().getHeaderView(i, null, list).findViewById(R.id.headtitle)).getText();
        assertEquals("CLLWZZ", headers);
        search("师傅");
        assertEquals("王师傅 张师傅 赵师傅", rows(list, R.id.tv_name));
        // A mobile number narrows the list to one colleague, so the local search matches mobiles
        // as well as names.
        search("13800000005");
        assertEquals("张师傅", rows(list, R.id.tv_name));
    }

    @Test
    public void ownersPageSearchesThroughTheServer() {
        activity.findViewById(R.id.tv_yezhu).performClick();
        // The filter label is expected to be visible once the owners page is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_shaixuan).getVisibility());
        list(R.id.stickyListview, 6);
        search("张");
        StickyListHeadersListView list = list(R.id.stickyListview, 2);
        assertEquals("张三 张小红", rows(list, R.id.tv_name));
        search("13900000003");
        // One owner matches this number, and the helper also waits for the list to shrink to that
        // one row.
        assertEquals("一区1栋2单元201", rows(list(R.id.stickyListview, 1), R.id.tv_address));
        activity.findViewById(R.id.tv_shaixuan).performClick();
        assertEquals(YezhuFliterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void householdMembersListEveryoneInThatHouse() {
        activity.findViewById(R.id.tv_yezhu).performClick();
        // Tapping the group icon on the first owner starts the members screen, which is then built
        // from that Intent.
        row(list(R.id.stickyListview, 6), 0).findViewById(R.id.iv_group).performClick();
        YezhuMoreActivity more = Robolectric.buildActivity(YezhuMoreActivity.class, next()).setup().get();
        ListView members = more.findViewById(R.id.listView);
        waitUntil(() -> members.getAdapter().getCount() == 2);
        assertEquals("一区1栋1单元101", ((TextView) more.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void callIconsDialColleaguesAndCallOwnersOncePermitted() {
        // A colleague is reached with ACTION_DIAL, which needs no permission, so the intent starts
        // at once.
        row(list(R.id.tongshiListview, 6), 0).findViewById(R.id.iv_call).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000008", dial.getDataString());

        activity.findViewById(R.id.tv_yezhu).performClick();
        View call = row(list(R.id.stickyListview, 6), 0).findViewById(R.id.iv_call);
        call.performClick(); // not yet permitted: asks for it and calls nobody
        // Without CALL_PHONE the tap only records a permission request; the shadow logs it as a
        // started activity, and no call follows it.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNull(next());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant the same view is tapped again, and this time ACTION_CALL goes straight
        // to the owner's number.
        call.performClick();
        Intent owner = next();
        assertEquals(Intent.ACTION_CALL, owner.getAction());
        assertEquals("tel:13900000001", owner.getDataString());
    }

    @Test
    @Config(qualifiers = "h200dp") // four rows overflow the list whatever the font metrics
    public void ownersLoadMoreWhilePageTimesSizeFallsShortOfTheTotal() {
        activity.findViewById(R.id.tv_yezhu).performClick();
        StickyListHeadersListView list = list(R.id.stickyListview, 6);
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof fragment_yezhu) ((fragment_yezhu) f).pageSize = 4;
        search("1390");
        list(R.id.stickyListview, 4);
        list.setSelection(3); // at the end: 1 * 4 < 6, page 2 is fetched
        list(R.id.stickyListview, 6);
        // Going back to the top and idling makes the next selection a fresh arrival at the end
        // rather than no change.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(5); // at the end again: 2 * 4 >= 6, nothing more
        // Waiting for any toast first, then asserting its text, gives a clear failure if a
        // different message shows.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void ownersLoadMoreThatFailsIsTriedAgainForTheSamePage() throws Exception {
        activity.findViewById(R.id.tv_yezhu).performClick();
        StickyListHeadersListView list = list(R.id.stickyListview, 6);
        // The full name list as first loaded is kept, to compare with the result after the
        // retries.
        String all = rows(list, R.id.tv_name);
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof fragment_yezhu) ((fragment_yezhu) f).pageSize = 3;
        search("1390");
        list(R.id.stickyListview, 3);
        offline();
        list.setSelection(2); // page 2 fails: no network
        waitUntil(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The second attempt is refused by the server, which is a different failure path from
        // having no network.
        refusing("请稍后再试");
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(2); // page 2 again, refused by the server
        waitUntil(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        online();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(2); // page 2 again, not page 3 or 4
        list(R.id.stickyListview, 6);
        // The same names in the same order show that page 2 was fetched after the failures, with
        // no rows repeated or skipped.
        assertEquals(all, rows(list, R.id.tv_name));
    }

    @Test
    public void ownersSearchAnsweredAfterTheScreenClosedIsDropped() throws InterruptedException {
        activity.findViewById(R.id.tv_yezhu).performClick();
        list(R.id.stickyListview, 6);
        offline();
        search("张");
        // The sleep lets the failed search reply be queued for the main thread before the screen
        // is destroyed.
        Thread.sleep(500); // the failure is on its way to the main thread
        controller.pause().stop().destroy();
        // An empty collection means nothing was thrown when the late reply was processed after
        // destroy.
        assertEquals("[]", crashesOnIdle().toString());
    }

    @Test
    public void ownerWithoutPhotoOrMobileShowsTheDefaultPhotoAndCallsNobody() {
        // Granting the permission first means a missing call intent later comes from the missing
        // mobile, not from the permission check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.tv_yezhu).performClick();
        StickyListHeadersListView list = list(R.id.stickyListview, 6);
        assertBlankRowReused(list.getAdapter(), list.getWrappedList());
        row(list, 0).findViewById(R.id.iv_group).performClick();
        YezhuMoreActivity more = Robolectric.buildActivity(YezhuMoreActivity.class, next()).setup().get();
        ListView members = more.findViewById(R.id.listView);
        waitUntil(() -> members.getAdapter().getCount() == 2);
        assertBlankRowReused(members.getAdapter(), members);
    }

    /** A row that showed a photo, bound again to a household with no photo and no mobile. */
    private void assertBlankRowReused(ListAdapter adapter, ViewGroup parent) {
        // Row 0 is built first and then reused as convertView for position 1, as a list does when
        // it recycles a row on scroll.
        View row = adapter.getView(0, null, parent);
        ImageView icon = row.findViewById(R.id.iv_icon);
        icon.setImageDrawable(new ColorDrawable(Color.RED)); // the first household's photo
        Household household = (Household) adapter.getItem(1);
        // Clearing photo and mobile on the bound item makes position 1 the blank case.
        household.setPhoto(null);
        household.setMobile(null);
        adapter.getView(1, row, parent);
        // Idling runs anything posted while binding before the drawable is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The photo must be replaced by the default one; a leftover red drawable would mean the
        // reused row kept the old photo.
        assertEquals(R.drawable.default_photo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.iv_call).performClick();
        // With no mobile, tapping the call icon starts nothing, even though the permission is
        // granted.
        assertNull(next());
    }
}
