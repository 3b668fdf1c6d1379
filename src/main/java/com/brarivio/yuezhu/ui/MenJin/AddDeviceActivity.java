/*
 * Activity form that registers a gate device: the user enters a name, picks a location from the
 * groups fetched for the current estate, and picks a gate type. The user then tests the device by
 * a Bluetooth scan, connect and open-door exchange, by entering an IP address, or both, and only
 * then can submit. Every input change calls canSubmit, which recomputes the submit button from
 * gateName, the address label, gateType and the selected state of the two test markers. On the
 * Bluetooth path, the scan callback starts a Bluetooth connection whose replies come back through
 * handler messages and end with mac_test marked passed or failed. createDevice posts the shared
 * fields (group ids, type, gateType, addresses, isActive) read at the moment of submission.
 */
package com.brarivio.yuezhu.ui.MenJin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.EstateAPI;
import com.brarivio.yuezhu.api.GateDeviceAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;
import com.brarivio.yuezhu.widget.IPEditText;
import com.brarivio.yuezhu.widget.ThreeMenuDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_question)
    ImageView iv_question;

    @BindView(R.id.et_gate_name)
    EditText et_gate_name;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.rl_type)
    RelativeLayout rl_type;
    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.rl_mac_address)
    RelativeLayout rl_mac_address;
    @BindView(R.id.tv_mac_address)
    TextView tv_mac_address;
    @BindView(R.id.btn_bluetooth)
    Button btn_bluetooth;
    @BindView(R.id.iv_mac_test)
    ImageView mac_test;

    @BindView(R.id.rl_ip_address)
    RelativeLayout rl_ip_address;
    @BindView(R.id.et_ip_address)
    IPEditText et_ip_address;
    @BindView(R.id.btn_network)
    Button btn_network;
    @BindView(R.id.iv_ip_test)
    View ip_test;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.rootView)
    RelativeLayout rootView;

    /**
     * One dialog serves both the Bluetooth test and the submit request; the handler, the Bluetooth
     * check and the createDevice subscriber each dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * groupList and optionGroup are handed to ThreeMenuDialog on each location click; getGroups
     * fills them in the same order, so name i in optionGroup belongs to group i.
     */
    private List<Group> groupList=new ArrayList<>();
    private List<String> optionGroup=new ArrayList<>();
    private OptionsPickerView typeOptions;
    private ArrayList<String> optionType = new ArrayList<>();
    /**
     * Guards the scan callback so only the first usable scan result starts a connection; reset at
     * the start of each test and when handler message 1 arrives.
     */
    private Boolean isConnecting = false;

    private String gateName="";
    private String MACaddress="";
    private String IPaddress="";
    /**
     * Location ids and type stay 0 until the location dialog reports a pick.
     */
    private int groupId=0;
    private int buildingId=0;
    private int cellId=0;
    private int type=0;
    /**
     * Stays 0 until a type is picked; 0 matches no case in canSubmit, so the submit button keeps
     * the disabled state blackOut gave it.
     */
    private int gateType=0;
    /**
     * Written by whichever test ran last, the IP button or a Bluetooth result, and sent as-is by
     * createDevice.
     */
    private boolean isActive=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected String getTAG() {
        // Object.toString adds the identity hash, so each activity instance logs under its own
        // tag.
        return this.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog=new ProgressDialog(mContext);
        tv_title.setText(getString(R.string.add_device));
        iv_question.setVisibility(View.VISIBLE);
        // The group request is asynchronous; a location click before it returns opens the dialog
        // with empty lists.
        getGroups(UserSingleton.USERINFO.getEstateID());
        initTypePickerView();
        // Called last so the form starts with both address rows hidden and submit disabled until a
        // type is chosen.
        blackOut();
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
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_gate_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                gateName=s.toString();
                // Recomputing after every edit keeps submit disabled as soon as the name is
                // emptied.
                canSubmit();
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThreeMenuDialog dialog=new ThreeMenuDialog(AddDeviceActivity.this,groupList,optionGroup);
                dialog.setonItemClickListener(new ThreeMenuDialog.MenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(String address, int pickedGroupId, int pickedBuildingId, int pickedCellId, int pickedType) {
                        // A null address keeps the previous label, yet the ids and type below are
                        // still overwritten by the pick.
                        if(address!=null){
                            tv_address.setText(address);
                        }
                        groupId=pickedGroupId;
                        buildingId=pickedBuildingId;
                        cellId=pickedCellId;
                        type=pickedType;
                        canSubmit();
                    }
                });
                dialog.show();
            }
        });

        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeOptions.show();
            }
        });
        btn_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up until the Bluetooth check fails or a handler message
                // dismisses it.
                progressDialog.setMessage("正在尝试打开附近蓝牙门禁");
                progressDialog.show();
                onekey_open_by_bluetooth();
            }
        });

        btn_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked: any non-empty entry marks the network test as passed
                // and sets isActive to true.
                IPaddress=et_ip_address.getText(mContext);
                if(IPaddress.equals("")){
                    ip_test.setVisibility(View.VISIBLE);
                    ip_test.setSelected(false);
                    isActive=false;
                }else{
                    ip_test.setVisibility(View.VISIBLE);
                    ip_test.setSelected(true);
                    isActive=true;
                }
                canSubmit();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setMessage("门禁添加中");
                progressDialog.show();
                // createDevice reads the form fields at this moment, so later edits do not affect
                // a request already sent.
                createDevice();
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard from whichever field had it.
                InputMethodManager manager = ((InputMethodManager)mContext
                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(v
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
    private void initTypePickerView(){
        optionType.add("蓝牙门禁");
        optionType.add("联网门禁");
        optionType.add("蓝牙&联网门禁");

        typeOptions=new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picker has one column, so options1 is the index into optionType.
                String tx = optionType.get(options1);
                tv_type.setText(tx);
                // Clearing first means switching type discards earlier results: going from a
                // passed Bluetooth test to network empties MACaddress and hides mac_test, so the
                // IP test must pass afresh.
                blackOut();
                // The switch matches label text, so these case strings must equal the labels added
                // above or no row is shown and gateType stays unchanged.
                switch (tx){
                    case "蓝牙门禁":
                        rl_mac_address.setVisibility(View.VISIBLE);
                        btn_bluetooth.setEnabled(true);
                        gateType=Enum.GATE_BLUETOOTH;
                        break;
                    case "联网门禁":
                        rl_ip_address.setVisibility(View.VISIBLE);
                        btn_network.setEnabled(true);
                        gateType=Enum.GATE_NETWORK;
                        break;
                    case "蓝牙&联网门禁":
                        rl_ip_address.setVisibility(View.VISIBLE);
                        rl_mac_address.setVisibility(View.VISIBLE);
                        btn_bluetooth.setEnabled(true);
                        btn_network.setEnabled(true);
                        gateType=Enum.GATE_BLUETOOTH_NETWORK;
                        break;
                }
            }
        }).setContentTextSize(20).build();
        typeOptions.setPicker(optionType);//添加data 1

    }

    /**
     * Resets the form to its no-type state: both test buttons and submit are disabled, both
     * address rows and test markers are hidden, earlier test results and addresses are cleared,
     * and the MAC text goes back to the hint.
     */
    private void blackOut(){
        btn_bluetooth.setEnabled(false);
        btn_network.setEnabled(false);
        btn_submit.setEnabled(false);
        mac_test.setVisibility(View.GONE);
        ip_test.setVisibility(View.GONE);
        mac_test.setSelected(false);
        ip_test.setSelected(false);
        MACaddress="";
        IPaddress="";
        rl_ip_address.setVisibility(View.GONE);
        rl_mac_address.setVisibility(View.GONE);
        tv_mac_address.setText(getString(R.string.mac_hint));
    }

    /**
     * Submit is enabled only when the name is non-empty, a real location is shown, and the markers
     * required by gateType are selected.
     */
    private void canSubmit(){
        String addressText = tv_address.getText().toString();
        if(gateName.equals("")){
            btn_submit.setEnabled(false);
        }else if(addressText.equals("")||addressText.equals("选择位置")){
            btn_submit.setEnabled(false);
        }else{
            // Each case maps the type to its required markers; any other gateType leaves the
            // button as it was.
            switch (gateType){
                case Enum.GATE_NETWORK:
                    if(ip_test.isSelected()){
                        btn_submit.setEnabled(true);
                    }else{
                        btn_submit.setEnabled(false);
                    }
                    break;
                case Enum.GATE_BLUETOOTH:
                    if(mac_test.isSelected()){
                        btn_submit.setEnabled(true);
                    }else{
                        btn_submit.setEnabled(false);
                    }
                    break;
                case Enum.GATE_BLUETOOTH_NETWORK:
                    // The combined type needs both markers, so the Bluetooth and IP tests must
                    // both pass.
                    if(mac_test.isSelected()&&ip_test.isSelected()){
                        btn_submit.setEnabled(true);
                    }else{
                        btn_submit.setEnabled(false);
                    }
                    break;
            }
        }
    }
    private void getGroups(int estateId){
        Observable<BaseEntity<List<Group>>>  observable=RetrofitClient.createService(EstateAPI.class).getGroups(estateId);
        // Runs the request on the IO scheduler and delivers results on the main thread, where the
        // lists and toasts are touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Group>>>() {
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
                        ToastUtils.showToast(mContext,e.getMessage());
                    }
                    @Override
                    public void onNext(BaseEntity<List<Group>> baseEntity) {
                        if(baseEntity.isSuccess()){
                            // The list reference is replaced, which ThreeMenuDialog picks up
                            // because it is built at click time.
                            groupList=baseEntity.getData();
                            for (int i=0;i<groupList.size();i++){
                                // Names are appended without clearing; this is called once, from
                                // onCreate, so no duplicates arise.
                                optionGroup.add(groupList.get(i).getName());
                            }
                        }else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
    private void createDevice(){
        // Sends the estate and account ids from UserSingleton together with the form state
        // collected by the listeners and the scan.
        Observable<BaseEntity> observable=RetrofitClient.createService(GateDeviceAPI.class).createGateDevice(
                UserSingleton.USERINFO.getEstateID(),groupId,buildingId,cellId,gateName,type,gateType,
                IPaddress,MACaddress,isActive, UserSingleton.USERINFO.getAccountID());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        // Both error and reply paths dismiss the dialog so it never stays up after
                        // the request ends.
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext,e.getMessage());
                    }
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        progressDialog.dismiss();
                        if(baseEntity.isSuccess()){
                            ToastUtils.showToast(mContext,"添加设备成功！");
                            // The screen closes only on success; on a server error the user stays
                            // on the form and can submit again.
                            finish();
                        }else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }



    //========================================ONE_KEY_OPEN=============================

    private BluetoothAdapter adapter;
    /**
     * COMMOND_COMPARE_BASE supplies the first five bytes of each compare command;
     * COMMOND_OPEN_DOOR is written as-is through Utils.DecodeByte.
     */
    private static final byte[] COMMOND_COMPARE_BASE = { 0x7e, (byte) 0xaa, 0x0a, 0x04, 0x06 };
    private static final byte[] COMMOND_OPEN_DOOR = { 0x7e, (byte) 0xaa, 0x04, 0x00, 0x00 };
    /**
     * Built per scanned device by ganerateCompareCommond; null until the first scan hit.
     */
    private byte[] COMMOND_COMPARE;
    private BluetoothDevice device;
    private Bluetooth bluetooth;
    /**
     * Created during field initialisation on the main thread, so every message from Bluetooth is
     * handled on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 3 carries a reply string in obj, and arg1 tells which command it answers.
                case 3:
                    String result=(String) msg.obj;
                    // The dialog is dismissed for every reply, whether it reports success or not.
                    boolean isSuccess = bluetooth.isCommondSuccess(result);
                    progressDialog.dismiss();
                    if(isSuccess){
                        switch (msg.arg1){
                            // 匹配命令
                            case 5:
                            // An accepted compare command is followed at once by the open-door
                            // command.
                            boolean isOpenDoorSuccess = bluetooth.write(Utils.DecodeByte(COMMOND_OPEN_DOOR));
                            Log.i("bluetoothtest","匹配成功，开门openDoor:"+Utils.bytesToHexString(Utils.DecodeByte(COMMOND_OPEN_DOOR))+",result="+isOpenDoorSuccess);
                            int i=0;
                            // Up to three retries after the first write, so at most four writes; i
                            // counts 0, 1 and 2.
                            while(!isOpenDoorSuccess&&i<=2){
                                isOpenDoorSuccess = bluetooth.write(Utils.DecodeByte(COMMOND_OPEN_DOOR));
                                Log.i("bluetoothtest",i+"再次开门openDoor:"+",result="+isOpenDoorSuccess);
                                i++;
                            }
                            // All four writes failed: disconnect and mark the Bluetooth test
                            // failed.
                            if(!isOpenDoorSuccess){
                                Toast.makeText(mContext,"开门失败",Toast.LENGTH_SHORT).show();
                                bluetooth.disConnected();
                                mac_test.setVisibility(View.VISIBLE);
                                mac_test.setSelected(false);
                                isActive=false;
                                canSubmit();
                            }
                            break;
                            // 开门命令
                            case 1:
                                // The open reply succeeded, which is what marks the Bluetooth test
                                // passed and lets canSubmit enable submit.
                                Toast.makeText(mContext,"开门成功",Toast.LENGTH_SHORT).show();
                                mac_test.setVisibility(View.VISIBLE);
                                mac_test.setSelected(true);
                                isActive=true;
                                canSubmit();
                                break;
                        }
                    }else{
                        switch (msg.arg1){
                            case 5:
                                // A failed compare disconnects but leaves mac_test as it was.
                                Toast.makeText(mContext,"匹配失败",Toast.LENGTH_SHORT).show();
                                bluetooth.disConnected();
                                break;
                            case 1:
                                Toast.makeText(mContext,"开门失败",Toast.LENGTH_SHORT).show();
                                bluetooth.disConnected();
                                mac_test.setVisibility(View.VISIBLE);
                                mac_test.setSelected(false);
                                isActive=false;
                                canSubmit();
                                break;
                        }
                    }
                    Log.i("Bluetoothtest", "指令成功？: " + isSuccess);
                    break;
                case 0:
                    // Code 0 only logs.
                    Log.i("连接", "设备 DecodeByte: " +Utils.byteToHexString(COMMOND_OPEN_DOOR));
                    break;
                case 4:
                    // Code 4 sends the compare command built at scan time; a failed write
                    // disconnects.
                    boolean check = bluetooth.write(Utils.DecodeByte(COMMOND_COMPARE));
                    Log.i("bluetoothtest","发送匹配命令: " + Utils.bytesToHexString(Utils.DecodeByte(COMMOND_COMPARE)) +",result="+check);
                    if(!check){
                        bluetooth.disConnected();
                    }
                    break;
                case 1:
                    // Code 1 clears the connecting flag and releases the connection so a new test
                    // can start.
                    progressDialog.dismiss();
                    isConnecting = false;
                    bluetooth.releaseObject();
                    break;
            }
        }
    };
    /**
     * 开始搜索
     */
    private void onekey_open_by_bluetooth() {
        // 重置标记
        adapter = null;
        // Clearing the flag lets the next scan result start a connection again.
        isConnecting = false;
        // 检查蓝牙
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The enable request is not awaited: when Bluetooth is off, the check below fails in the
        // same call and the user is told to retry.
        if (adapter == null || !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
        // 检查完毕
        if (adapter != null && adapter.isEnabled()) {
            // Stopping first keeps repeated taps from leaving an earlier scan running alongside
            // the new one.
            adapter.stopLeScan(mLeScanCallback);
            adapter.startLeScan(mLeScanCallback);
            Log.i(TAG, "startLeScan: ");
        } else {
            progressDialog.dismiss();
            ToastUtils.showToast(mContext,"请打开手机蓝牙，再次尝试！");
        }
    }

    // 创建搜索设备对象，留于搜索后操作
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi,
                             byte[] scanRecord) {
            // The scan callback may run off the main thread, so field and view updates are posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device = bluetoothDevice;
                    if (device == null)
                        return;
                    // Unnamed devices are skipped; the first device with a name, with no other
                    // filter, is taken.
                    if (device.getName() == null) {
                        return;
                    }
                    Log.i("扫描", "设备：" + bluetoothDevice.getName() + "\n");
                    if(!isConnecting){
                        // 进行自动连接
                        MACaddress = blueToothAddressExchange( bluetoothDevice.getAddress()).toLowerCase();
                        tv_mac_address.setText(MACaddress);
                        // 找到设备即停止扫描
                        adapter.stopLeScan(mLeScanCallback);
                        COMMOND_COMPARE = ganerateCompareCommond(MACaddress);
                        isConnecting = true;
                        // The handler is given to Bluetooth so its replies arrive as the messages
                        // handled above.
                        bluetooth = new Bluetooth(device, handler, AddDeviceActivity.this);
                        bluetooth.connect();
                    }
                }
            });
        }
    };
    /**
     * 蓝牙地址转换：按字节倒序并去掉冒号
     */
    public String blueToothAddressExchange(String address) {
        StringBuffer buffer = new StringBuffer();
        // Works from the end: for AA:BB:CC, it appends CC, then BB, then the remaining AA, giving
        // CCBBAA. An address without colons is returned unchanged.
        while (address.contains(":")) {
            int p = address.lastIndexOf(":");
            buffer.append(address.substring(p + 1, address.length()));
            address = address.substring(0, p);
        }
        buffer.append(address);
        return buffer.toString();
    }
    /**
     * 根据转换后的MAC地址生成匹配命令
     */
    public byte[] ganerateCompareCommond(String mac) {
        // Eleven bytes: five from COMMOND_COMPARE_BASE followed by six from the MAC.
        byte[] commond = new byte[11];
        int commondLen = 0;
        // The loop copies indices 0 to 2 (length 5 minus 2), and the two lines after it copy 3 and
        // 4, so all five base bytes end up in order at positions 0 to 4.
        for (int i = 0; i < COMMOND_COMPARE_BASE.length - 2; i++) {
            commond[commondLen] = COMMOND_COMPARE_BASE[i];
            commondLen += 1;
        }
        commond[commondLen] = COMMOND_COMPARE_BASE[3];
        commondLen += 1;
        commond[commondLen] = COMMOND_COMPARE_BASE[4];
        commondLen += 1;
        // Positions 5 to 10 take the first six bytes of Utils.hexStringToBytes(mac), which is
        // called again on each pass; the converted MAC must yield at least six bytes.
        for (int j = 0; j < 6; j++) {
            commond[commondLen + j] = Utils.hexStringToBytes(mac)[j];
        }
        Log.i("bluetooth", "ganerateCompareCommond: "+Utils.bytesToHexString(commond));
        return commond;
    }

}
