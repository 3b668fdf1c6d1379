/*
 * Checks that HotlineActivity lists the server's notices as three rows, opens the first one in
 * WebviewActivity at its page address, and shares that page through a chooser whose send intent
 * carries the title and the address.
 */
package com.brarivio.yuezhu.ui.Hotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class HotlineActivityTest extends AppTestBase {

    @Test
    public void noticeOpensItsPageAndIsShared() {
        login(WORKER);
        HotlineActivity hotline = Robolectric.buildActivity(HotlineActivity.class).setup().get();
        final ListView notices = hotline.findViewById(R.id.lv_notices);
        // The list is filled asynchronously, so the test waits for its three rows.
        waitUntil(() -> notices.getChildCount() == 3);
        assertEquals("端午节放假安排", ((TextView) notices.getChildAt(0)).getText().toString());
        notices.performItemClick(notices.getChildAt(0), 0, 0);

        // The page screen is built from the intent the hotline started, so it gets the notice's
        // extras.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(hotline).getNextStartedActivity()).setup().get();
        assertEquals("端午节放假安排", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The expected address comes from the test server's base URL with its "api/" part replaced
        // by the notice's page path, so it never depends on the host or port.
        String url = server.baseUrl().replace("api/", "notice/1.html");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        page.findViewById(R.id.tv_share).performClick();
        // Idling the main looper lets the share dialog appear before its first item is clicked.
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text must end with the
        // page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("端午节放假安排", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }
}
