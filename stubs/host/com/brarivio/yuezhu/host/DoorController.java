package com.brarivio.yuezhu.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.brarivio.yuezhu.ui.MenJin.Bluetooth;
import com.brarivio.yuezhu.ui.MenJin.Utils;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stands in for a Bluetooth LE door controller (蓝牙门禁控制器) under Robolectric. It turns the
 * phone's Bluetooth on, shows up with its name and address in the LE scans the app is running
 * (appear()), and when the app connects it offers the service Bluetooth uses: a command
 * characteristic to write to and a reply characteristic that notifies. Each command frame
 * (7E AA length command data... check, see ui.MenJin.Utils) is checked and answered with a reply
 * frame 7E AA 04 (command+1) status check, status 00 success, 01 failure:
 * - match 7E AA 0A 04 06 + 6 code bytes: succeeds when the code is matchCode;
 * - open 7E AA 04 00 00: succeeds after a successful match on this connection, and counts.
 * The connection itself is reported on the main looper, so a test idles the main looper after
 * appear() (or after the app's click) to let the whole exchange run.
 */
public class DoorController {
    public final BluetoothDevice device;
    /**
     * The code the match command must carry: by default the address reversed and lowercased
     * ("AA:BB:CC:DD:EE:01" gives "01eeddccbbaa"), as the app sends it. Set another to refuse.
     */
    public String matchCode;
    private boolean matched;
    private int opened;

    public DoorController(String name, String address) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                connected(gatt);
            }
        });
        matchCode = mac();
    }

    /**
     * The address as the app stores it (GateDevice Mac): groups reversed, no colons, lowercase.
     */
    public String mac() {
        String[] parts = device.getAddress().split(":");
        StringBuilder sb = new StringBuilder();
        for (int i = parts.length - 1; i >= 0; i--) {
            sb.append(parts[i]);
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Shows up in every LE scan the app is running now.
     */
    public void appear() {
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /**
     * How many times the door opened.
     */
    public int opened() {
        return opened;
    }

    private void connected(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(Bluetooth.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(Bluetooth.COMMOND_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        final BluetoothGattCharacteristic reply = new BluetoothGattCharacteristic(Bluetooth.REPLY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        reply.addDescriptor(new BluetoothGattDescriptor(Bluetooth.CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(reply);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(reply);
        matched = false;

        // The app's callback gets every event as before; a written command is also answered.
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                reply.setValue(answer(c.getValue()));
                app.onCharacteristicChanged(g, reply);
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    private byte[] answer(byte[] frame) {
        boolean ok = false;
        if (isFrame(frame) && frame[3] == 0x04 && frame.length == 12 && frame[4] == 0x06) {
            matched = Arrays.equals(Arrays.copyOfRange(frame, 5, 11), Utils.hexStringToBytes(matchCode));
            ok = matched;
        } else if (isFrame(frame) && frame[3] == 0x00 && matched) {
            opened++;
            ok = true;
        }
        return Utils.DecodeByte(new byte[]{0x7E, (byte) 0xAA, 0x04, (byte) (frame[3] + 1), (byte) (ok ? 0x00 : 0x01)});
    }

    /**
     * Header 7E AA, length byte = frame length - 2, last byte the XOR of all before it.
     */
    private static boolean isFrame(byte[] f) {
        return f.length > 4 && f[0] == 0x7E && f[1] == (byte) 0xAA && f[2] == f.length - 2
                && Arrays.equals(Utils.DecodeByte(Arrays.copyOf(f, f.length - 1)), f);
    }
}
