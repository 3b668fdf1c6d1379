/*
 * Holds one GATT link to a door device and reports progress to the UI through handler. After
 * connect, the callback discovers services, keeps the command characteristic, enables reply
 * notifications and signals when that is done. write sends frames, each notification comes back as
 * message 3, and releaseObject closes the link and forgets both handles.
 */
package com.brarivio.yuezhu.ui.MenJin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import java.util.UUID;

/**
 * 与一个蓝牙门禁的 GATT 连接。通过 Handler 通知界面:
 * what 0 已连接, 4 可发送匹配指令, 3 门禁应答(obj 为应答的十六进制, arg1 为应答类型:
 * 5 答匹配指令, 1 答开门指令), 1 已断开。
 * 应答帧: 7E AA 04 类型 状态 校验, 类型 = 所答指令的命令字节 + 1, 状态 00 为成功。
 */
public class Bluetooth {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /** 写指令 */
    public static final UUID COMMOND_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** 门禁应答(通知) */
    public static final UUID REPLY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor written with ENABLE_NOTIFICATION_VALUE to turn on reply notifications.
     */
    public static final UUID CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothDevice device;
    private Handler handler;
    private Context context;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic commondCharacteristic;

    public Bluetooth(BluetoothDevice device, Handler handler, Context context) {
        this.device = device;
        this.handler = handler;
        this.context = context;
    }

    public void connect() {
        // With autoConnect false, Android makes a direct connection instead of waiting for the
        // device to come into range.
        gatt = device.connectGatt(context, false, callback);
    }

    /**
     * 写入一帧指令, 返回是否被接受。
     */
    public boolean write(byte[] bytes) {
        // Refuses before connect, until service discovery has set the command characteristic, and
        // again after releaseObject.
        if (gatt == null || commondCharacteristic == null) return false;
        commondCharacteristic.setValue(bytes);
        return gatt.writeCharacteristic(commondCharacteristic);
    }

    public boolean isCommondSuccess(String hex) {
        byte[] reply = Utils.hexStringToBytes(hex);
        // Success needs exactly 6 decoded bytes with byte 4, the status, equal to 00. For example,
        // a 12-character hex string with 00 in characters 8 and 9 passes; any other length fails.
        return reply.length == 6 && reply[4] == 0x00;
    }

    public void disConnected() {
        if (gatt != null) gatt.disconnect();
    }

    public void releaseObject() {
        if (gatt != null) gatt.close();
        gatt = null;
        commondCharacteristic = null;
    }

    private BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.sendEmptyMessage(0);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // Without the expected service the link is dropped, so neither handle is set and write
            // keeps returning false.
            if (service == null) {
                g.disconnect();
                return;
            }
            commondCharacteristic = service.getCharacteristic(COMMOND_UUID);
            // 打开应答通知, 写完描述符后即可发送匹配指令
            BluetoothGattCharacteristic reply = service.getCharacteristic(REPLY_UUID);
            g.setCharacteristicNotification(reply, true);
            BluetoothGattDescriptor descriptor = reply.getDescriptor(CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Message 4 goes out after the notification descriptor write completes, whatever its
            // status.
            handler.sendEmptyMessage(4);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] reply = characteristic.getValue();
            // arg1 takes byte 3, the reply type, as a signed byte, or 0 when the reply has 3 bytes
            // or fewer. For example, type 0x05 gives arg1 5. obj carries the whole reply as
            // uppercase hex.
            handler.obtainMessage(3, reply.length > 3 ? reply[3] : 0, 0, Utils.bytesToHexString(reply)).sendToTarget();
        }
    };
}
