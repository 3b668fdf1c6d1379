/*
 * Robolectric tests of the report form. One test drives a full report: it starts from the worker's
 * own report list, picks pictures, submits, and ends with a saved row and a longer list. The other
 * checks that content made only of spaces is refused. Both use the temporary album folder for
 * picture files and the write helper, which opens the form and types the content. The full-report
 * test depends on call order: the album picker's result must be delivered before submit, and the
 * list screen gets the form's result code only after the form is finishing.
 */
package com.brarivio.yuezhu.ui.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.ui.Wode.MyReportActivity;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.ui.AlbumDirectoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class ReportActivityTest extends AppTestBase {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so picture files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder album = new TemporaryFolder();

    /** A small real picture in the album folder; returns its path. */
    private String picture(String name, String format) throws IOException {
        File file = album.newFile(name);
        // A 24 by 16 RGB image is written, so the file is a decodable picture of the given format
        // rather than an empty file.
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), format, file);
        return file.getPath();
    }

    private static ReportActivity write(Intent intent, String content) {
        // setup runs create, start and resume, so the content field exists by the time the text is
        // set on it.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.et_content)).setText(content);
        return report;
    }

    private static PopupWindow spinner() {
        // Returns null until the application has shown some popup; the submit loop uses the first
        // non-null value as its stop signal.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newReportWithPicturesIsListed() throws IOException, InterruptedException {
        login(WORKER);
        MyReportActivity mine = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        final ListView reports = mine.findViewById(R.id.lv_reports);
        // The list must first show its two existing reports, so a count of three later proves that
        // exactly one row was added.
        waitUntil(() -> reports.getCount() == 2);
        mine.findViewById(R.id.tv_add).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();

        ReportActivity report = write(open, "3栋路灯不亮");
        report.findViewById(R.id.rb_park_clean).performClick();
        report.findViewById(R.id.rb_resolved).performClick();
        RecyclerView grid = report.findViewById(R.id.recycler);
        // With no picture chosen yet, the first grid cell is the add cell, and tapping it must
        // open the album picker checked below.
        grid.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        assertEquals(AlbumDirectoryActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a.png", "png"));
        picked.add(picture("b.jpg", "jpg"));
        // Hands the picker's result back as if the album screen had returned the two file paths
        // under the outputList extra.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        assertEquals(3, grid.getAdapter().getItemCount()); // two pictures and the add cell

        report.findViewById(R.id.btnSubmit).performClick();
        // the report is made and its pictures go up: the screen stays, with its spinner, until they are sent
        for (int i = 0; i < 250 && spinner() == null; i++) { // one task at a time: the pictures have not all gone up
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        assertTrue(spinner().isShowing());
        assertFalse(report.isFinishing());
        // Waiting for this toast marks the end of sending, and the spinner must be hidden by then.
        waitUntil(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinner().isShowing());
        List<JsonObject> rows = server.rows("reports");
        // The last row in the reports table is the one this submit added.
        JsonObject saved = rows.get(rows.size() - 1);
        assertEquals("3栋路灯不亮", saved.get("Content").getAsString());
        assertEquals(4, saved.get("UserId").getAsInt());
        // Type and Result are expected to hold what the two radio buttons tapped above produce,
        // and ImageUrl holds one entry per picked picture.
        assertEquals(2, saved.get("Type").getAsInt());
        assertEquals(2, saved.get("Result").getAsInt());
        assertEquals(2, saved.getAsJsonArray("ImageUrl").size());
        assertTrue(report.isFinishing());

        // The form's own result code is passed back to the list screen, which should then reload
        // and show three rows.
        shadowOf(mine).receiveResult(open, shadowOf(report).getResultCode(), null);
        waitUntil(() -> reports.getCount() == 3);
    }

    @Test
    public void blankContentIsNotSent() {
        login(WORKER);
        int before = server.rows("reports").size();
        // A bare Intent is enough to open the form, and three spaces check that the content is
        // trimmed before the empty test.
        ReportActivity report = write(new Intent(), "   ");
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入上报内容", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // An unchanged row count shows that no report reached the server.
        assertEquals(before, server.rows("reports").size());
    }
}
