package com.brarivio.yuezhu.ui.Xiaoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.ui.Gongzuo.WorkerOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MessageListActivityTest extends AppTestBase {

    /** Opens the messages tab and taps the row of the given category (rows come in type order 1..4). */
    private MessageListActivity openCategory(int row) {
        login(WORKER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab2).performClick();
        ShadowLooper.idleMainLooper();
        final ListView categories = main.findViewById(R.id.lv_message);
        waitUntil(() -> categories.getChildCount() == 4);
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
        categories.getChildAt(row).findViewById(R.id.rootView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(row + 1, intent.getIntExtra("msgType", 0));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_notification)).getChildCount() > 0);
        return list;
    }

    private static View row(MessageListActivity list, int position) {
        return ((ListView) list.findViewById(R.id.lv_notification)).getChildAt(position);
    }

    @Test
    public void workOrderMessageOpensItsOrder() {
        MessageListActivity list = openCategory(1);
        assertEquals("工单消息", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_notification)).getCount());
        assertEquals("新派工单", ((TextView) row(list, 0).findViewById(R.id.tv_message_title)).getText().toString());

        row(list, 0).findViewById(R.id.rootView).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkerOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(101, order.getIntExtra("OrderId", 0));
    }

    @Test
    public void messageWithoutOrderOpensNothing() {
        MessageListActivity list = openCategory(0);
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_notification)).getCount());
        row(list, 0).findViewById(R.id.rootView).performClick();
        assertEquals("工单不存在!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
