/*
 * Checks that a logged-in worker opening the main screen sees the update dialog the test server
 * describes, and that its positive button opens the download link in a viewer.
 */
package com.brarivio.yuezhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTestBase {

    @Test
    public void newerVersionIsOfferedForDownload() {
        login(WORKER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 门禁支持蓝牙开门\n2. 修复工单列表刷新问题", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The link is expected at the server's base URL with its "api/" part replaced by the
        // download path, so it follows whatever port the test server got.
        assertEquals(server.baseUrl().replace("api/", "download/yuezhu-1.1.0.apk"), download.getDataString());
    }
}
