/*
 * Tests the Me tab of the main screen for both roles. openMe logs in, builds MainActivity, keeps
 * the user through SPUtils and switches to the third tab. It stores the controller in main so that
 * open and the lifecycle calls act on that same activity. The tests check role-dependent counts
 * and rows, the notification row following the system setting, logout clearing the kept user, and
 * that count answers arriving after the tab's view is removed cause no crash.
 */
package com.brarivio.yuezhu.ui.Wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.ui.Hotline.HotlineActivity;
import com.brarivio.yuezhu.ui.Login.LoginActivity;
import com.brarivio.yuezhu.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class fragment_wodeTest extends AppTestBase {
    /**
     * Replaced by each openMe, so after the second login in a test open() reads the intents of the
     * newest activity.
     */
    private ActivityController<MainActivity> main;

    /** Logs in (kept, as LoginActivity keeps it), opens the main screen's Me tab and returns its view. */
    private View openMe(String phone) {
        login(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Keeping the user here is what the logout test's first assertNotNull depends on, and what
        // logout must later remove.
        SPUtils.saveUser(main.get(), UserSingleton.USERINFO);
        main.get().findViewById(R.id.rb_tab3).performClick();
        // Idling commits the tab switch's fragment transaction before the fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof fragment_wode) return f.getView();
        }
        throw new AssertionError("Me tab not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the class of the screen it opened. */
    private String open(View root, int id) {
        root.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // that this tap started.
        return shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void countsAndRowsFollowTheRole() {
        final View worker = openMe(WORKER);
        // The counts arrive asynchronously, so the rating is waited for before the name and the
        // other counts are read.
        waitUntil(() -> text(worker, R.id.tv_rating).equals("50"));
        assertEquals("王师傅", text(worker, R.id.tv_name));
        assertEquals("5", text(worker, R.id.tv_workOrderCount));
        assertEquals("2", text(worker, R.id.tv_reportCount));
        // Workers get no visit count and no my-visit row; the service account below shows both but
        // hides the good-comment and hotline rows.
        assertEquals(View.GONE, worker.findViewById(R.id.ll_visit_count).getVisibility());
        assertEquals(View.GONE, worker.findViewById(R.id.ll_myVisit).getVisibility());
        assertEquals(MyReportActivity.class.getName(), open(worker, R.id.ll_myReport));
        assertEquals(EditPwdActivity.class.getName(), open(worker, R.id.ll_editPwd));
        assertEquals(HotlineActivity.class.getName(), open(worker, R.id.ll_hotline));

        final View service = openMe(SERVICE);
        // For customer service the order-count label changes, and it is waited for because the
        // role's counts come back asynchronously.
        waitUntil(() -> text(service, R.id.l_OrderCount).equals("派单:"));
        assertEquals("6", text(service, R.id.tv_workOrderCount));
        assertEquals("1", text(service, R.id.tv_reportCount));
        assertEquals("1", text(service, R.id.tv_visitCount));
        assertEquals(View.GONE, service.findViewById(R.id.ll_good_comment).getVisibility());
        assertEquals(View.GONE, service.findViewById(R.id.ll_hotline).getVisibility());
        assertEquals(MyVisitActivity.class.getName(), open(service, R.id.ll_myVisit));
    }

    @Test
    public void notificationStateFollowsTheSettings() {
        View me = openMe(WORKER);
        assertEquals("通知已开启", text(me, R.id.tv_wurao));
        me.findViewById(R.id.ll_wurao).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main.get()).getNextStartedActivity().getAction());

        // Turning notifications off and then pausing and resuming makes the tab read the setting
        // again on resume, and the view obtained earlier shows the new text.
        shadowOf((NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main.pause().resume();
        assertEquals("通知已关闭", text(me, R.id.tv_wurao));
    }

    @Test
    public void logoutForgetsTheKeptUser() {
        View me = openMe(WORKER);
        me.findViewById(R.id.tv_wode_quit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel only closes the dialog, and the kept user must still be there.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(SPUtils.getUser(main.get()));

        me.findViewById(R.id.tv_wode_quit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(main.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(SPUtils.getUser(main.get()));
        // Logout also resets the in-memory UserSingleton, whose account id reads 0 afterwards.
        assertEquals(0, UserSingleton.USERINFO.getAccountID());
        // the login screen asks again instead of going straight in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen starts nothing, which shows it found no kept user to go straight in
        // with.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void countsAnsweredAfterTheScreenIsGoneAreDropped() throws InterruptedException {
        for (String phone : new String[]{WORKER, SERVICE}) {
            openMe(phone);
            offline();
            // While offline, resuming asks for the counts again; the fragment is then removed with
            // commitNow, so its view is gone before the failures return.
            main.pause().resume(); // the counts are asked for again, and fail
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) { // its view goes meanwhile
                if (f instanceof fragment_wode) main.get().getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
            // The sleep gives the failing requests time to come back; crashesOnIdle must then
            // report nothing, and the phone is passed as the message so a failure names the role.
            Thread.sleep(300);
            assertEquals(phone, "[]", crashesOnIdle().toString());
            // The network is restored before the next role's openMe.
            online();
        }
    }
}
