/*
 * Shows one access-control gate device and lets the user rename it or open it over the network or
 * over Bluetooth. onCreate reads the device id from the intent and fetches the detail through
 * Retrofit and RxJava. setValues then fills the screen and turns on only the rows and buttons that
 * the loaded MAC and IP allow. Renaming and network opening are single requests whose results are
 * shown as toasts. Bluetooth opening scans for the device whose reversed MAC matches and connects
 * through a Bluetooth object; a Handler then sends the compare command and, after a successful
 * reply, the open-door command.
 */
package com.brarivio.yuezhu.ui.MenJin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.GateDeviceAPI;
import com.brarivio.yuezhu.api.OpenDoorAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Building;
import com.brarivio.yuezhu.bean.Estate.Cell;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.bean.GateDevice.DeviceDetail;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_doit) TextView tv_doit;
    @BindView(R.id.et_gate_name) EditText et_gate_name;
    @BindView(R.id.iv_edit_name) ImageView iv_edit_name;
    @BindView(R.id.tv_address) TextView tv_address;
    @BindView(R.id.tv_type) TextView tv_type;
    @BindView(R.id.rl_mac_address) RelativeLayout rl_mac_address;
    @BindView(R.id.rl_ip_address) RelativeLayout rl_ip_address;
    @BindView(R.id.btn_bluetooth) Button btn_bluetooth;
    @BindView(R.id.btn_network) Button btn_network;
    @BindView(R.id.tv_ip_address) TextView tv_ip_address;
    @BindView(R.id.tv_mac_address) TextView tv_mac_address;
    private int deviceId;
    /**
     * Shared by loading, renaming and both opening flows. Each flow sets its own message and shows
     * it, and the result paths of that flow dismiss it. Two flows running at once therefore share
     * one dialog, and the first to finish hides it.
     */
    public ProgressDialog progressDialog;
    /**
     * Null until the detail request succeeds, then set in onNext. setValues, the rename confirm,
     * network opening and the scan callback all read it.
     */
    private DeviceDetail gateDevice;
    /**
     * Name sent by the rename request. setValues seeds it with the loaded name and the watcher
     * added by the edit icon replaces it on each edit, so saving without editing resends the
     * loaded name.
     */
    private String deviceName = "";

    private List<Group> groupList = new ArrayList<>();
    private List<Building> buildingList = new ArrayList<>();
    private List<Cell> cellList = new ArrayList<>();

    @Override
    protected String getTAG() {
        // Object.toString gives the class name plus a hash, so each instance gets its own tag.
        return this.toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getDeviceDetail starts before blackOut, but its result is delivered through the
        // main-thread scheduler, which cannot run until onCreate returns. So blackOut always hides
        // the rows first, and setValues later turns on what fits.
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(mContext);//显示获取门禁数据的进度条
        progressDialog.setMessage("获取门禁数据中");
        progressDialog.show();
        // Without the extra the id is 0, and that 0 is sent to the server as is.
        deviceId = getIntent().getIntExtra("DeviceId", 0);
        getDeviceDetail(deviceId);
        blackOut();
        tv_title.setText(getString(R.string.device_detail));//设置标题
        tv_doit.setVisibility(View.VISIBLE);//保存 文字按钮 显示
        tv_doit.setText(getString(R.string.save_settings));//文字改为 保存。

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops a scan still running and releases the connection.
        if (adapter != null) {
            adapter.stopLeScan(mLeScanCallback);
        }
        if (bluetooth != null) {
            bluetooth.releaseObject();
        }
    }

    @Override
    protected void initResAndListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {//返回按钮 点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_edit_name.setOnClickListener(new View.OnClickListener() {//编辑 门禁名称事件
            @Override
            public void onClick(View v) {
                et_gate_name.setEnabled(true);//输入框恢复可编辑
                et_gate_name.setSelection(et_gate_name.getText().length());//将光标移至文字末尾
                et_gate_name.requestFocus();//获取焦点 光标出现
                //调出键盘
                InputMethodManager inputManager = (InputMethodManager) et_gate_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard, so it opens when it is currently hidden.
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // This watcher keeps deviceName in step with the field. If the edit icon is never
                // tapped, deviceName keeps the loaded name that setValues put there.
                et_gate_name.addTextChangedListener(new TextWatcher() {//获取输入框内容 门禁名称
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        deviceName = s.toString();
                    }
                });
            }
        });
        tv_doit.setOnClickListener(new View.OnClickListener() {//保存按钮 提交修改名字

            @Override
            public void onClick(View v) {
                // The rename is sent only from the confirm button of this dialog, never directly
                // from the save text.
                initConfirmDialog();
            }
        });

        btn_bluetooth.setOnClickListener(new View.OnClickListener() {//蓝牙打开门禁
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在尝试打开该蓝牙门禁");
                progressDialog.show();
                onekey_open_by_bluetooth();
            }
        });

        btn_network.setOnClickListener(new View.OnClickListener() {//联网打开门禁
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在尝试打开该联网门禁");
                progressDialog.show();
                // Sends the device IP with the account and estate from UserSingleton. The button
                // is enabled only by setValues, after gateDevice has loaded.
                openNetDoor(gateDevice.getIp());
            }
        });

    }

    /**
     * Support is read from nulls: a non-null MAC means Bluetooth and a non-null IP means network.
     * For example, MAC set and IP null gives the Bluetooth-only label with only the MAC row and
     * Bluetooth button. Both set shows both. MAC null shows only the network row and button,
     * whatever the IP holds. The type number written first is always replaced by one of the three
     * labels.
     */
    private void setValues(){
        et_gate_name.setText(gateDevice.getName());
        deviceName = gateDevice.getName();
        // Null values show the placeholder 无 instead of an empty view.
        tv_ip_address.setText(isNull(gateDevice.getIp()));
        tv_mac_address.setText(isNull(gateDevice.getMac()));

        tv_type.setText(gateDevice.getType()+"");
        // A missing or empty position falls back to the user's estate name.
        if (gateDevice.getPosition()==null||gateDevice.getPosition().equals("")){
            tv_address.setText(UserSingleton.USERINFO.getEstateName());
        }else{
            tv_address.setText(gateDevice.getPosition());
        }
        if (gateDevice.getMac()!=null){
            //不为空 说明支持蓝牙
            if (gateDevice.getIp()==null){
                //ip为空 说明仅仅支持蓝牙
                tv_type.setText("蓝牙门禁");
                rl_mac_address.setVisibility(View.VISIBLE);//蓝牙门禁的布局显示
                btn_bluetooth.setEnabled(true);
            }else {
                //说明支持蓝牙和联网
                tv_type.setText("蓝牙&联网门禁");
                rl_mac_address.setVisibility(View.VISIBLE);
                rl_ip_address.setVisibility(View.VISIBLE);
                btn_bluetooth.setEnabled(true);
                btn_network.setEnabled(true);
            }
        }else {
            //不支持蓝牙 说明只能支持联网
            tv_type.setText("联网门禁");
            rl_ip_address.setVisibility(View.VISIBLE);
            btn_network.setEnabled(true);
        }
    }

    /**
     * Only null is replaced; an empty string is shown as empty.
     */
    private String isNull(String str){
        if (str==null) return "无";
        return str;
    }

    private int isNull(int num){
        String s=num+"";
        if (s.equals("")) return 0;
        return num;
    }

    /**
     * Locked state used until the detail loads. setValues only turns views on, so anything it does
     * not enable stays hidden or disabled.
     */
    private void blackOut(){//屏蔽按钮和布局
        rl_ip_address.setVisibility(View.GONE);
        rl_mac_address.setVisibility(View.GONE);
        btn_bluetooth.setEnabled(false);
        btn_network.setEnabled(false);
    }



    /**
     * Inflates the confirm layout and wires its two buttons. Confirming sends deviceName and locks
     * the name field at once, before the server answers, so a failed rename leaves the edited text
     * in the disabled field.
     */
    private void initConfirmDialog() {//提交修改 上传服务器
        View layout = getLayoutInflater().inflate(R.layout.dialog_confrim_edit, (ViewGroup) findViewById(R.id.dialog));
        final AlertDialog dialog = new AlertDialog.Builder(DeviceDetailActivity.this).setView(layout).show();

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("提交修改中");
                progressDialog.show();
                modifyDeviceName(gateDevice.getId(),deviceName);//调用修改设备名称api接口，提交修改
                dialog.dismiss();//关闭对话框
                et_gate_name.clearFocus();
                et_gate_name.setEnabled(false);//禁用输入框

            }
        });

    }


    /**
     * Requests the device on the IO scheduler and handles the answer on the main thread. Both
     * outcomes dismiss the progress dialog. Only a successful BaseEntity stores the data and fills
     * the views; a server-side failure shows its error text and leaves the screen in the blackOut
     * state.
     */
    private void getDeviceDetail(int deviceId) {
        Observable<BaseEntity<DeviceDetail>> observable = RetrofitClient.createService(GateDeviceAPI.class).getGateDeviceDetail(deviceId);
        //获取设备详情
        observable.subscribeOn(Schedulers.io())//请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//结果在主线程显示
                .subscribe(new Subscriber<BaseEntity<DeviceDetail>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity<DeviceDetail> baseEntity) {
                        progressDialog.dismiss();//关闭 进度条
                        if (baseEntity.isSuccess()) {
                            gateDevice = baseEntity.getData();
                            setValues();
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    /**
     * Sends the new name with the current account id. Errors and failures are handled as in the
     * detail request, and success shows a fixed message.
     */
    private void modifyDeviceName(int deviceId,String name) {
        Observable<BaseEntity> observable = RetrofitClient.createService(GateDeviceAPI.class).modifyGateName(deviceId,UserSingleton.USERINFO.getAccountID(),name);
        //修改门禁名称
        observable.subscribeOn(Schedulers.io())//请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//结果在主线程显示
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        progressDialog.dismiss();//关闭 进度条
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext,"修改成功！");//提示修改成功
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    /**
     * Requests opening of the door at doorip for the current account and estate, with the same
     * dismiss-then-toast handling as the other requests.
     */
    private void openNetDoor(String doorip){
        Observable<BaseEntity> observable = RetrofitClient.createService(OpenDoorAPI.class).openDoor_Json(UserSingleton.USERINFO.getAccountID(), doorip, UserSingleton.USERINFO.getEstateID());
        //open net device
        observable.subscribeOn(Schedulers.io())//请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//结果在主线程显示
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d();
                    }

                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        progressDialog.dismiss();//关闭 进度条
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext,"开门成功");
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }



    /**************************开始：bluetooth部分******************************/
    private Boolean isConnecting = false;// 只连接 一次蓝牙门禁
    private int groupId = 0;
    private String group = "";
    private int buildingId = 0;
    private String building = "";
    private int cellId = 0;
    private String cell = "";
    /**
     * System adapter, looked up again on each Bluetooth tap. onDestroy uses it to stop a scan that
     * is still running.
     */
    private BluetoothAdapter adapter;
    /**
     * Fixed five-byte head of the compare command; ganerateCompareCommond appends six address
     * bytes to it.
     */
    private static final byte[] COMMOND_COMPARE_BASE = {0x7E, (byte) 0xAA, 0x0a, 0x04, 0x06}; //匹配指令头 byte[]
    /**
     * Open-door command. Like the compare command, it is passed through Utils.DecodeByte before
     * each write.
     */
    private static final byte[] COMMOND_OPEN_DOOR = {0x7E, (byte) 0xAA, 0x04, 0x00, 0x00};//开门指令 byte[]
    /**
     * Built for the matched device in the scan callback just before connecting, and written when
     * the handler gets msg.what 4.
     */
    private byte[] COMMOND_COMPARE;
    /**
     * Overwritten by every scan result, matching or not. Because the callback runs on the main
     * thread, it still holds the matching device when that device is handed to the connection.
     */
    private BluetoothDevice device;
    /**
     * Created once per matched scan. Handler case 1 and onDestroy release it.
     */
    private Bluetooth bluetooth;

    /**
     * Resets isConnecting so a new attempt can connect even if an earlier one never finished.
     */
    private void onekey_open_by_bluetooth() {
        adapter = null;
        isConnecting = false;
        adapter = BluetoothAdapter.getDefaultAdapter();// 选择系统蓝牙
        // The enable request finishes asynchronously, so the check below still sees Bluetooth off
        // in this same call. The dialog is then dismissed and the user is asked to try again.
        if (adapter == null || !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
        if (adapter != null && adapter.isEnabled()) {
            // Stops any scan left from an earlier tap before starting a new one with the same
            // callback.
            adapter.stopLeScan(mLeScanCallback);
            adapter.startLeScan(mLeScanCallback);//开始扫描设备
            Log.i(TAG,"startLeScan: ");

        } else {
            progressDialog.dismiss();
            ToastUtils.showToast(mContext,"请打开手机蓝牙，再次尝试！");
        }
    }

    /**
     * Scan results arrive off the main thread. runOnUiThread moves each one to the main thread, so
     * the fields and isConnecting are only touched on the thread the handler uses.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi,
                             byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device = bluetoothDevice;
                    // The scanned address is reversed group by group and lower-cased, then must
                    // equal gateDevice.getMac() exactly; for example, AA:BB:CC:DD:EE:FF matches
                    // only ffeeddccbbaa.
                    String address = blueToothAddressExchange(bluetoothDevice
                            .getAddress()).toLowerCase();
                    if (address.equals(gateDevice.getMac())) {//判断是否为我们想要的蓝牙设备
                        if (device != null) {
                            Log.i("扫描", "设备：" + bluetoothDevice.getName() + "\n");
                            // Several results for the same device can arrive before the scan
                            // stops. isConnecting lets only the first of them build the command
                            // and connect.
                            if (!isConnecting) {
                                adapter.stopLeScan(mLeScanCallback);
                                COMMOND_COMPARE = ganerateCompareCommond(address); //得到匹配命令
                                isConnecting = true;
                                bluetooth = new Bluetooth(device, handler, DeviceDetailActivity.this); //connection
                                bluetooth.connect();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Reverses the order of the colon-separated groups and drops the colons. For AA:BB:CC:DD:EE:FF
     * the loop appends FF, EE, DD, CC and BB from the right, then the remaining AA, giving
     * FFEEDDCCBBAA. A string without a colon is returned unchanged.
     */
    public String blueToothAddressExchange(String s) {
        StringBuffer sb = new StringBuffer();
        while (s.contains(":")) {
            int p = s.lastIndexOf(":");
            sb.append(s.substring(p + 1, s.length()));
            s = s.substring(0, p);
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * Builds the 11-byte compare command. Bytes 0 to 4 copy the base head, and bytes 5 to 10 take
     * the first six bytes of Utils.hexStringToBytes(address). If the address yields fewer than six
     * bytes, the copy throws.
     */
    public byte[] ganerateCompareCommond(String address) {
        byte[] result = new byte[11];
        for (int i = 0; i < 3; i++) {
            result[i] = COMMOND_COMPARE_BASE[i];
        }
        result[3] = COMMOND_COMPARE_BASE[3];
        result[4] = COMMOND_COMPARE_BASE[4];
        for (int j = 0; j < 6; j++) {
            result[j + 5] = Utils.hexStringToBytes(address)[j];
        }
        Log.i("bluetooth", "ganerateCompareCommond: "+Utils.bytesToHexString(result));
        return result;
    }

    /**
     * Receives the Bluetooth object's events on the main thread and runs the exchange. msg.what 4
     * sends the compare command, 3 checks a reply whose kind is in arg1 (5 for compare, 1 for
     * open), 1 ends the session, and 0 only logs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    // Resetting isConnecting and releasing the object lets the next tap start a
                    // fresh connection.
                    isConnecting = false;
                    bluetooth.releaseObject();// 释放蓝牙链接
                    break;
                case 3:// 开门或者匹配指令是否成功
                    String str = (String) msg.obj;
                    boolean iscommondsuccess = bluetooth.isCommondSuccess(str);//判断 指令返回是否成功
                    // Every reply dismisses the progress dialog, whether it succeeded or not.
                    progressDialog.dismiss();
                    if (iscommondsuccess) {//蓝牙发送指令成功
                        switch (msg.arg1) {
                            case 1:// 开门
                                Toast.makeText(mContext,"开门成功",Toast.LENGTH_SHORT).show();//弹出提示开门成功
                                break;
                            case 5:// 匹配指令成功，发送开门指令
                                boolean result = bluetooth.write(Utils.DecodeByte(COMMOND_OPEN_DOOR));
                                Log.i("bluetoothtest","匹配成功，开门openDoor:"+Utils.bytesToHexString(Utils.DecodeByte(COMMOND_OPEN_DOOR))+",result="+result);
                                // The open command is written once, then retried while it fails
                                // for i = 0, 1, 2, so at most four writes are made. Only if all of
                                // them fail is the user told and the link dropped.
                                for (int i=0;!result&&i<=2;i++){
                                    result=bluetooth.write(Utils.DecodeByte(COMMOND_OPEN_DOOR));
                                    Log.i("bluetoothtest",i+"再次开门openDoor:"+",result="+result);
                                }

                                if (!result){
                                    Toast.makeText(mContext,"开门失败",Toast.LENGTH_SHORT).show();//弹出提示开门失败
                                    bluetooth.disConnected();
                                }


                                break;
                        }

                    } else {//蓝牙返回指令 是 失败  需要断链
                        // Any failed reply, compare or open, drops the link.
                        switch (msg.arg1) {
                            case 1:// 开门
                                Toast.makeText(mContext,"开门失败",Toast.LENGTH_SHORT).show();//弹出提示开门失败
                                bluetooth.disConnected();
                                break;
                            case 5:// 匹配指令不成功
                                Toast.makeText(mContext,"匹配失败",Toast.LENGTH_SHORT).show();
                                bluetooth.disConnected();
                                break;

                        }
                    }


                    Log.i("Bluetoothtest","指令成功？: " + iscommondsuccess);
                    break;
                case 4:// 发送匹配指令到门禁
                    boolean result = bluetooth
                            .write(Utils.DecodeByte(COMMOND_COMPARE));//发送 匹配 指令
                    Log.i("bluetoothtest","发送匹配命令: "+ Utils.bytesToHexString(Utils.DecodeByte(COMMOND_COMPARE))+",result="+result);
                    // A failed compare write drops the link without retrying, unlike the open-door
                    // write.
                    if (!result) {
                        bluetooth.disConnected();
                    }
                    break;
                case 0:// 记录开门指令
                    Log.i("连接","设备"+" DecodeByte: "+Utils.byteToHexString(COMMOND_OPEN_DOOR));
                    break;
            }
        }
    };

    /***********************************结束：bluetooth部分*********************************/
}
