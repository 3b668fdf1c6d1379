/*
 * Checks that the report list loads a further page each time it is scrolled to its end, and stops
 * at the server's total. Eighteen reports are created through the API before the screen opens, so
 * a first page of 10 and a second of 10 together hold all 20.
 */
package com.brarivio.yuezhu.ui.Wode;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.api.ReportAPI;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MyReportActivityTest extends AppTestBase {

    @Test
    public void pagesLoadAtTheEndUntilTheTotal() {
        login(WORKER);
        // 2 seed reports + 18: two full pages, so page 2 is the last one
        for (int i = 0; i < 18; i++) {
            RetrofitClient.createService(ReportAPI.class).reportCreate(4, 1, 1, 2, "上报" + i).toBlocking().first();
        }
        MyReportActivity activity = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_reports);
        waitUntil(() -> list.getCount() == 10);
        // Selecting row 9, the last of the first page, brings the list to its end, which is what
        // asks for page 2.
        list.setSelection(9);
        waitUntil(() -> list.getCount() == 20);
        list.setSelection(19);
        // Idling runs the end-of-list handling for the third arrival, so the no-more toast has
        // been posted before it is asserted and the count is still 20.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
        assertEquals(20, list.getCount());
    }
}
