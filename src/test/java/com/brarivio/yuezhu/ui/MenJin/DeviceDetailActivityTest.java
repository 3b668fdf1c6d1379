/*
 * Opens DeviceDetailActivity for a seeded gate and checks renaming, refusal of an empty name,
 * opening over the network and over Bluetooth, and that leaving the screen stops a running scan
 * and disconnects a Bluetooth link. The controller is kept in a field so that tests can run the
 * screen's lifecycle down to destroy and then inspect the Bluetooth shadows.
 */
package com.brarivio.yuezhu.ui.MenJin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.host.DoorController;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DeviceDetailActivityTest extends AppTestBase {
    /**
     * Set by each open, so it refers to the most recently opened screen.
     */
    private ActivityController<DeviceDetailActivity> controller;

    private DeviceDetailActivity open(int id) {
        login(WORKER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("DeviceId", id);
        controller = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
        DeviceDetailActivity a = controller.get();
        // The name field is empty until the gate's details load, which is what open waits on.
        waitUntil(() -> text(a, R.id.et_gate_name).length() > 0);
        return a;
    }

    private static String text(DeviceDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void rename(DeviceDetailActivity a, String name) {
        a.findViewById(R.id.iv_edit_name).performClick();
        ((EditText) a.findViewById(R.id.et_gate_name)).setText(name);
        a.findViewById(R.id.tv_doit).performClick();
        // Saving asks for confirmation first; its confirm view is what sends the change.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Looks the gate up in the server's rows by id and returns null when no row has it.
     */
    private static String serverName(int id) {
        for (JsonObject g : server.rows("gates")) {
            if (g.get("Id").getAsInt() == id) return g.get("Name").getAsString();
        }
        return null;
    }

    private static void waitForToast(String text) {
        // Matches only the latest toast, so a stale toast with the same text would satisfy it;
        // callers reset toasts between checks for that reason.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renameChangesTheNameOnTheServer() {
        DeviceDetailActivity a = open(1);
        assertEquals("一区大门", text(a, R.id.et_gate_name));
        rename(a, "东门");
        waitForToast("修改成功！");
        assertEquals("东门", serverName(1));
    }

    @Test
    public void anEmptyNameIsRefused() {
        DeviceDetailActivity a = open(2);
        rename(a, "");
        waitForToast("请填写门禁名称");
        // The empty name is refused on the screen, and the server keeps the seeded name.
        assertEquals("1栋1单元门", serverName(2));
    }

    @Test
    public void opensOverTheNetworkAndBluetooth() {
        DeviceDetailActivity a = open(3); // 3栋大堂门: IP and Mac 02eeddccbbaa
        assertEquals("蓝牙&联网门禁", text(a, R.id.tv_type));
        assertEquals("二区3栋", text(a, R.id.tv_address));
        a.findViewById(R.id.btn_network).performClick();
        waitForToast("开门成功");
        List<JsonObject> logs = server.rows("doorLogs");
        // The newest door log names gate 3, the one this screen opened.
        assertEquals(3, logs.get(logs.size() - 1).get("GateId").getAsInt());

        // Clearing the toasts makes the next wait need a fresh 开门成功 instead of matching the
        // network one.
        ShadowToast.reset();
        // This address, reversed without colons, is the gate's stored Mac, so the scan accepts
        // this controller.
        DoorController door = new DoorController("门禁", "AA:BB:CC:DD:EE:02");
        a.findViewById(R.id.btn_bluetooth).performClick();
        door.appear();
        waitForToast("开门成功");
        assertEquals(1, door.opened());
    }

    @Test
    public void savingWithoutTheEditIconKeepsTheName() {
        DeviceDetailActivity a = open(2);
        a.findViewById(R.id.tv_doit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        waitForToast("修改成功！");
        // Saving without first tapping the edit icon still reports success, and the stored name is
        // unchanged.
        assertEquals("1栋1单元门", serverName(2));
    }

    @Test
    public void leavingStopsTheScanAndDropsTheLink() {
        // The controller exists but never appears, so the scan keeps running until the screen is
        // destroyed.
        DoorController door = new DoorController("门禁", "AA:BB:CC:DD:EE:02");
        DeviceDetailActivity a = open(3);
        a.findViewById(R.id.btn_bluetooth).performClick(); // the door is out of range
        controller.pause().stop().destroy();
        // Destroying the screen must leave no LE scan callback registered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        a = open(3);
        a.findViewById(R.id.btn_bluetooth).performClick();
        door.appear();
        waitForToast("开门成功");
        controller.pause().stop().destroy();
        // After a real connection and opening, destroying the screen leaves the first GATT client
        // disconnected.
        assertFalse(shadowOf(shadowOf(door.device).getBluetoothGatts().get(0)).isConnected());
    }
}
