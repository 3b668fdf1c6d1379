/*
 * Robolectric tests of the owner filter screen, which goes down one level per tap from estate to
 * house. It keeps the chosen path in a second grid and an address line, then starts the owner
 * search for the chosen house. pick waits for the options grid to show exactly the given names
 * before tapping the first one, so each level has loaded before the next choice. The second test
 * also covers submitting with nothing chosen, tapping back up the path, and reset.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The owner filter: estate, group, building, cell, house, then the owners found there. */
public class YezhuFliterActivityTest extends AppTestBase {
    private YezhuFliterActivity activity;

    @Before
    public void open() {
        login(SERVICE);
        activity = Robolectric.buildActivity(YezhuFliterActivity.class).setup().get();
    }

    private String names(int gridId) {
        RecyclerView grid = activity.findViewById(gridId);
        String s = "";
        // Only laid-out children are read, so every option must fit on screen to be compared.
        for (int i = 0; i < grid.getChildCount(); i++)
            s += ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText() + " ";
        return s.trim();
    }

    /** Waits for the options grid to show these names, then taps the first of them. */
    private void pick(String shown) {
        // Exact equality, not containment, keeps the wait from passing while the previous level's
        // options are still shown.
        waitUntil(() -> names(R.id.recyclerView).equals(shown));
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    }

    private String address() {
        return ((TextView) activity.findViewById(R.id.tv_address)).getText().toString();
    }

    @Test
    public void pickedHouseOpensItsOwners() {
        pick("悦珠花园");
        pick("一区 二区");
        pick("1栋 2栋");
        pick("1单元 2单元");
        pick("101 102");
        // The address joins the picked names from every level with no separator.
        assertEquals("悦珠花园一区1栋1单元101", address());
        activity.findViewById(R.id.submit).performClick();
        // The search screen is built from the started Intent, so it receives the house chosen
        // here.
        Intent search = shadowOf(activity).getNextStartedActivity();
        YezhuSearchListActivity results = Robolectric.buildActivity(YezhuSearchListActivity.class, search).setup().get();
        StickyListHeadersListView list = results.findViewById(R.id.stickyListview);
        // Two owners live in the chosen house, and the second row is expected to be the one named
        // below.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("张小红", ((TextView) list.getAdapter().getView(1, null, list.getWrappedList())
                .findViewById(R.id.tv_name)).getText().toString());
        assertEquals("悦珠花园一区1栋1单元101", ((TextView) results.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void pathTapTrimsDeeperLevelsResetClearsAndEmptyPathSearchesNothing() {
        // Submitting with no level chosen shows a toast and starts no screen.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请选择筛选条件！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick("悦珠花园");
        pick("一区 二区");
        pick("1栋 2栋");
        waitUntil(() -> names(R.id.recyclerView).equals("1单元 2单元"));
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
        waitUntil(() -> names(R.id.recyclerView).equals("1栋 2栋"));
        assertEquals("悦珠花园 一区", names(R.id.recycler));
        assertEquals("悦珠花园一区", address());

        activity.findViewById(R.id.reset).performClick();
        waitUntil(() -> names(R.id.recyclerView).equals("悦珠花园"));
        // After reset the path grid is empty, the address is blank and the options are back at the
        // top level.
        assertEquals("", names(R.id.recycler));
        assertEquals("", address());
    }
}
