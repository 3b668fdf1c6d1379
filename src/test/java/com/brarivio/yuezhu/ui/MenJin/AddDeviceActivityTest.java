/*
 * Walks AddDeviceActivity through naming a gate, choosing its place in a three-column picker,
 * choosing its type, testing an IP and scanning a Bluetooth controller, then checks the gate row
 * the server stores. A second test follows the submit button being enabled and disabled as each of
 * name, place and tested IP is set or cleared, and a duplicate IP being refused. pickPlace must
 * run after the screen's groups have loaded, since the picker copies them when it opens.
 */
package com.brarivio.yuezhu.ui.MenJin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.host.DoorController;
import com.brarivio.yuezhu.widget.IPEditText;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class AddDeviceActivityTest extends AppTestBase {

    private AddDeviceActivity open() {
        login(WORKER);
        return Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
    }

    /**
     * Picks 一区 / 1栋 / 1单元 in ThreeMenuDialog, each column once the server has filled it. The
     * picker takes the groups the screen holds when it opens, so it is opened once they are in.
     */
    private static void pickPlace(AddDeviceActivity a) {
        // groupList is private, so it is read by reflection; an empty list means the groups have
        // not arrived yet.
        waitUntil(() -> !ReflectionHelpers.<List<Group>>getField(a, "groupList").isEmpty());
        a.findViewById(R.id.rl_address).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The columns are visited in order, and each one waits for its own rows, since a column
        // fills only after a pick in the one before it.
        for (int id : new int[]{R.id.lv_group, R.id.lv_building, R.id.lv_cell}) {
            ListView list = d.findViewById(id);
            waitUntil(() -> list.getAdapter().getCount() > 0);
            // performItemClick gets a freshly built row view for position 0, so the pick does not
            // depend on the list having been laid out.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        }
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * which indexes the type dialog's items; the callers' comments name the type behind index 1
     * and index 2.
     */
    private static void pickType(AddDeviceActivity a, int which) {
        a.findViewById(R.id.rl_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Types the four parts of the IP and runs the network test. */
    private static void testIp(AddDeviceActivity a, String... parts) {
        IPEditText field = a.findViewById(R.id.et_ip_address);
        // Part i is written into child 2*i, so the four parts land in children 0, 2, 4 and 6 of
        // the IP field.
        for (int i = 0; i < 4; i++) {
            ((EditText) field.getChildAt(2 * i)).setText(parts[i]);
        }
        a.findViewById(R.id.btn_network).performClick();
    }

    private static String text(AddDeviceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAGateWithTestedIpAndScannedMac() {
        AddDeviceActivity a = open();
        ((EditText) a.findViewById(R.id.et_gate_name)).setText("新门");
        pickPlace(a);
        pickType(a, 2); // 蓝牙&联网门禁
        testIp(a, "127", "0", "0", "1");
        DoorController door = new DoorController("门禁", "AA:BB:CC:DD:EE:09");
        // The scan starts before the controller appears, and the wait ends only once the
        // controller has been opened once.
        a.findViewById(R.id.btn_bluetooth).performClick();
        door.appear();
        waitUntil(() -> door.opened() == 1);
        assertEquals("一区1栋1单元", text(a, R.id.tv_address));
        // The scanned address AA:BB:CC:DD:EE:09 is shown as 09eeddccbbaa: its six bytes in reverse
        // order, in lower case, without colons.
        assertEquals("09eeddccbbaa", text(a, R.id.tv_mac_address));
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(a::isFinishing);
        assertEquals("添加设备成功！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> gates = server.rows("gates");
        JsonObject g = gates.get(gates.size() - 1);
        // Joining the stored fields with bars compares the whole row in one assertion; the
        // expected line fixes DoorType 4, PlaceType 3, group, building and cell 1, and the tested
        // IP and shown MAC.
        assertEquals("新门|4|3|1|1|1|127.0.0.1|09eeddccbbaa", g.get("Name").getAsString() + "|"
                + g.get("DoorType") + "|" + g.get("PlaceType") + "|" + g.get("GroupId") + "|"
                + g.get("BuildingId") + "|" + g.get("CellId") + "|" + g.get("Ip").getAsString()
                + "|" + g.get("Mac").getAsString());
    }

    @Test
    public void submitWaitsForNameLocationAndTestedIp() {
        AddDeviceActivity a = open();
        View submit = a.findViewById(R.id.btn_submit);
        EditText name = a.findViewById(R.id.et_gate_name);
        pickType(a, 1); // 联网门禁
        testIp(a, "127", "0", "10", "101");
        name.setText("新门");
        // Name, type and a tested IP are set, but with no place chosen submit stays disabled.
        assertFalse(submit.isEnabled()); // no location yet
        pickPlace(a);
        assertTrue(submit.isEnabled());
        name.setText("");
        assertFalse(submit.isEnabled());
        name.setText("新门");
        // A blank last part of the IP disables submit again, even though it was enabled before.
        testIp(a, "127", "0", "10", "");
        assertFalse(submit.isEnabled());

        int gates = server.rows("gates").size();
        // This IP already belongs to a seeded gate, so the server refuses it as a duplicate.
        testIp(a, "127", "0", "10", "101"); // the IP of 一区大门
        submit.performClick();
        Dialog progress = ShadowDialog.getLatestDialog(); // 门禁添加中, until the server answers
        // A ProgressDialog is shown while the request is out.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitUntil(() -> "该IP的门禁已存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the progress dialog is dismissed, the screen stays open and the
        // server has no new gate row.
        assertFalse(progress.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(gates, server.rows("gates").size());
    }
}
