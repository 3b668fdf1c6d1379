/*
 * Follows a dispatch to-do from end to end under the customer-service login. The path runs through
 * the home to-do list, the order detail screen, the contacts picker and its confirm dialog, then
 * back to the home list and the server state. Each screen is built from the Intent the previous
 * one started, so it reads exactly the extras the earlier screen put in. At every step the test
 * waits for the asynchronous load rather than assuming when it finishes.
 */
package com.brarivio.yuezhu.ui.Shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.ui.Gongzuo.WorksheetDetailActivity;
import com.brarivio.yuezhu.ui.Tongxunlu.TongxunluActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DispatchFromTodoTest extends AppTestBase {

    /** A dispatch to-do opens the order, 派单 opens the workers, and the one confirmed gets it. */
    @Test
    public void dispatchTodoGoesToThePickedWorker() {
        login(SERVICE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView todos = (ListView) main.findViewById(R.id.listView);
        // Footer views are subtracted, so only real to-do rows are compared with three.
        waitUntil(() -> todos.getAdapter() != null && todos.getCount() - todos.getFooterViewsCount() == 3);
        // the newest to-do: order 1 waiting to be dispatched
        todos.getAdapter().getView(0, null, todos).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("OrderId", 0));

        final WorksheetDetailActivity detail = Robolectric.buildActivity(WorksheetDetailActivity.class, open).setup().get();
        final TextView send = (TextView) detail.findViewById(R.id.btnDoit);
        // The button text is set only once the order has loaded, so the click waits for it.
        waitUntil(() -> "派单".contentEquals(send.getText()));
        send.performClick();
        // The contacts screen must be started for a result, which is why
        // getNextStartedActivityForResult finds it.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(TongxunluActivity.class.getName(), pick.getComponent().getClassName());

        TongxunluActivity tongxunlu = Robolectric.buildActivity(TongxunluActivity.class, pick).setup().get();
        final StickyListHeadersListView colleagues =
                (StickyListHeadersListView) tongxunlu.findViewById(R.id.tongshiListview);
        // The adapter holds three rows here, fewer than the six shown when contacts is opened on
        // its own.
        waitUntil(() -> colleagues.getAdapter() != null && colleagues.getAdapter().getCount() == 3); // the workers only
        // The click goes through the wrapped ListView inside the sticky-headers view, and position
        // 0 is the first worker listed.
        colleagues.getWrappedList().performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定派单给王师傅吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(tongxunlu::isFinishing);

        // the dispatched order leaves the to-do list (its footer row does not count)
        waitUntil(() -> server.orderStatus(1) == 2 && todos.getCount() - todos.getFooterViewsCount() == 2);
        assertTrue(ShadowToast.showedToast("派单成功"));
        // Finds the row for work order 1 among the assigned orders, to check who holds it and its
        // status.
        JsonObject mine = server.rows("myOrders").stream()
                .filter(w -> w.get("WorkOrderId").getAsInt() == 1).findFirst().get();
        assertEquals(4, mine.get("UserId").getAsInt());
        assertEquals(1, mine.get("Status").getAsInt());
    }
}
