/*
 * Shows the estate's gate devices in a paged, pull-to-refresh list that can be filtered by group
 * and building, and opens doors either by a network request or over Bluetooth LE. onCreate creates
 * the progress dialog, sets the title, starts the group fetch and loads the first page;
 * initResAndListener wires the filter popups, paging and open buttons. getDeviceList fetches one
 * page using groupId, buildingId, pageIndex and pageSize, and showData applies it according to
 * state. The Bluetooth path scans for six seconds and connects to the first named matching device;
 * the handler then sends a compare command built from that device's address and, if the reply
 * succeeds, the open command.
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
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.EstateAPI;
import com.brarivio.yuezhu.api.GateDeviceAPI;
import com.brarivio.yuezhu.api.OpenDoorAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Building;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.bean.GateDevice.GateDevice;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.MenJin.Adapter.BuildingAdapter;
import com.brarivio.yuezhu.ui.MenJin.Adapter.GateListAdapter;
import com.brarivio.yuezhu.ui.MenJin.Adapter.GroupAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.liner_group)
    LinearLayout liner_group;
    @BindView(R.id.liner_build)
    LinearLayout liner_build;
    @BindView(R.id.tv_group_select)
    TextView tv_group_select;
    @BindView(R.id.tv_build_select)
    TextView tv_build_select;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_addDevice)
    ImageView iv_addDevice;
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.linerlayout)
    LinearLayout linerlayout;
    @BindView(R.id.img_group_select)
    ImageView img_group_select;
    @BindView(R.id.img_build_select)
    ImageView img_build_select;
    @BindView(R.id.mRefreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.floatbutton)
    FloatingActionButton floatButton;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.nodata)
    LinearLayout nodata;

    /**
     * gateListAdapter is created lazily in showData; the other two are created in
     * initResAndListener.
     */
    private GateListAdapter gateListAdapter;
    private GroupAdapter groupAdapter;
    private BuildingAdapter buildingAdapter;

    /**
     * The last popup this activity showed. Both item listeners dismiss this one window.
     */
    private PopupWindow mGroupPopupWindow = null;
    private ProgressDialog progressDialog;
    /**
     * getGroups and getBuildings replace these references with the server lists after inserting an
     * "all" entry at index 0.
     */
    private List<Group> groupList = new ArrayList<>();
    private List<Building> buildingList = new ArrayList<>();
    /**
     * Holds only the most recently fetched page, not every row shown; showData either replaces the
     * adapter contents with it or appends it.
     */
    List<GateDevice> gateDeviceList;

    /**
     * Filter ids sent with every device request; the group listener treats id 0 as "all groups",
     * and buildingId goes back to 0 whenever the group changes.
     */
    private int groupId = 0;
    private int buildingId = 0;
    /**
     * pageIndex is 1-based. With pageIndex 2, pageSize 20 and totalCount 45, 2*20=40 < 45 allows
     * one more page; on page 3, 60 >= 45 and load-more stops.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalCount = 0;

    //状态码：0表示初始状态,1表示下拉刷新,2表示加载更多
    private int state = Enum.STATE_NORMAL;

    //连接标志
    private Boolean isConnecting = false;

    //蓝牙
    private BluetoothDevice device;
    private BluetoothAdapter adapter;
    /**
     * Fixed five-byte prefixes: the compare command copies COMMOND_COMPARE_BASE and appends six
     * address bytes, while the open command is written unchanged through Utils.DecodeByte.
     */
    private final static byte[] COMMOND_COMPARE_BASE = {0x7E, (byte) 0xAA, 0x0A, 0x04, 0x06};
    private final static byte[] COMMOND_OPEN_DOOR = {0x7E, (byte) 0xAA, 0x04, 0X00, 0X00};
    /**
     * Target device picked from the list; while it is null, any named device seen by the scan is
     * accepted. The scan callback clears it on the first accepted result.
     */
    private GateDevice gateDevice;
    /**
     * Rebuilt for each connection from the scanned address and sent when the handler receives
     * message 4.
     */
    private byte[] COMMOND_COMPARE; //动态指令
    /**
     * Current connection; each new connect replaces it and onStop disconnects it.
     */
    private Bluetooth bluetooth;

    @Override
    protected String getTAG() {
        // Object.toString includes this instance's identity hash, so log lines from separate
        // instances can be told apart.
        return this.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_list;
    }

    /**
     * Starts the activity with no extras; every value it needs comes from UserSingleton.USERINFO.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, DoorListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before initData, which shows it.
        progressDialog = new ProgressDialog(mContext);
        initView();
        // The group fetch and the first device fetch run concurrently and may finish in either
        // order.
        getGroups(UserSingleton.USERINFO.getEstateID());
        initData();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nulling the adapter makes the scan callback ignore results still queued, and makes the
        // six-second stop runnable skip its stopLeScan.
        if (adapter != null && mLeScanCallback != null){
            adapter.stopLeScan(mLeScanCallback);
            adapter = null;
        }

        // Only disconnects; the Bluetooth object is kept until the handler's message 1 releases
        // it.
        if(bluetooth != null){
            bluetooth.disConnected();
        }

    }

    private void initView() {
        tv_title.setText("门禁列表");
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.opendoor);


    }

    @Override
    protected void initResAndListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_address.setText(UserSingleton.USERINFO.getEstateName());

        liner_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the pressed header; the popup's onDismiss turns both headers grey and
                // both arrows down again, whichever one was opened.
                tv_group_select.setTextColor(getResources().getColor(R.color.lightblue));
                img_group_select.setImageResource(R.drawable.arrow_up);
                initSelectWindow(R.layout.popup_by_group, groupAdapter);
            }
        });

        liner_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_build_select.setTextColor(getResources().getColor(R.color.lightblue));
                img_build_select.setImageResource(R.drawable.arrow_up);
                // Both filters use the same popup layout and differ only in the adapter shown.
                initSelectWindow(R.layout.popup_by_group, buildingAdapter);
            }
        });

        iv_addDevice.setVisibility(View.VISIBLE);
        iv_addDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddDeviceActivity.class);
                // Request code 101; onActivityResult refreshes on any request code or result.
                startActivityForResult(intent, 101);
            }
        });

        //刷新
        mRefreshLayout.setLoadMore(true);

        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Only asks for another page while the rows already requested are fewer than the
                // server total.
                if (pageIndex * pageSize < totalCount) {
                    loadMore();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.nomore));
                    // loadMore is skipped here, so the load-more animation has to be finished
                    // directly.
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

        //蓝牙搜索开门
        floatButton.setOnClickListener(new View.OnClickListener() {
            // Leaves gateDevice as it is, so a target set by an earlier list tap still limits
            // which device this scan accepts.
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在尝试打开附近蓝牙门禁");
                progressDialog.show();
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                v.startAnimation(hyperspaceJumpAnimation);
                onekey_open_by_bluetooth();
            }
        });

        // nodata is shown after a failed device fetch; tapping it runs the same Bluetooth open as
        // the floating button.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setMessage("正在尝试打开附近蓝牙门禁");
                progressDialog.show();
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                v.startAnimation(hyperspaceJumpAnimation);
                onekey_open_by_bluetooth();
            }
        });

        // Built on the current groupList; getGroups later refills it through clearData and addData
        // rather than creating a new adapter.
        groupAdapter = new GroupAdapter(mContext, groupList);
        groupAdapter.setListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Group g) {
                mGroupPopupWindow.dismiss();
                tv_group_select.setText(g.getName());
                tv_build_select.setText("所有楼幢");
                // The "all groups" choice resets the building filter locally to the single "all
                // buildings" entry without any request.
                if (g.getId() == 0) {
                    Building t = new Building();
                    t.setName("所有楼幢");
                    buildingList.clear();
                    buildingList.add(0, t);
                    buildingAdapter.clearData();
                    buildingAdapter.addData(buildingList);
                } else {
                    // The building fetch is asynchronous; the device refresh below does not wait
                    // for it.
                    getBuildings(UserSingleton.USERINFO.getEstateID(), g.getId());
                }
                groupId = g.getId();
                // Reset so a building id from the previously chosen group is never sent with the
                // new group.
                buildingId = 0;
                refreshData();
            }
        });


        // The "all buildings" entry is added before any group is chosen so the building popup is
        // never empty.
        Building t = new Building();
        t.setName("所有楼幢");
        buildingList.add(0, t);
        buildingAdapter = new BuildingAdapter(mContext, buildingList);
        buildingAdapter.setListener(new BuildingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Building bd) {
                // mGroupPopupWindow is set on every open, so it is the window that showed this
                // list.
                mGroupPopupWindow.dismiss();
                tv_build_select.setText(bd.getName());
                buildingId = bd.getId();
                refreshData();
            }
        });
    }

    /**
     * Used for the first load and for every refresh or load-more; the caller sets state beforehand
     * so showData knows whether to create, replace or append.
     */
    private void initData() {
        progressDialog.setMessage("获取门禁列表中");
        progressDialog.show();
        getDeviceList();
    }

    public void refreshData(){
        // Back to page 1 in refresh state so showData replaces the rows instead of appending.
        pageIndex = 1;
        state = Enum.STATE_REFRESH;
        initData();
    }

    private void loadMore(){
        // Incremented before the request; a non-success response in getDeviceList decrements it
        // again so the same page is asked for next time.
        pageIndex += 1;
        state = Enum.STATE_MORE;
        initData();
    }

    private void showData(){
        progressDialog.dismiss();
        // state is only changed by refreshData and loadMore, so STATE_NORMAL is the initial load
        // and builds a fresh adapter.
        switch (state){
            case Enum.STATE_NORMAL:
                gateListAdapter = new GateListAdapter(mContext,gateDeviceList);
                listView.setAdapter(gateListAdapter);
                setListener();
                break;
            case Enum.STATE_REFRESH:
                // The adapter is still null if a refresh finishes before any page has been shown.
                if(gateListAdapter == null){
                    gateListAdapter = new GateListAdapter(mContext,gateDeviceList);
                    listView.setAdapter(gateListAdapter);
                    setListener();
                    mRefreshLayout.finishRefresh();
                }else {
                    gateListAdapter.clearData();
                    gateListAdapter.addData(gateDeviceList);
                    mRefreshLayout.finishRefresh();
                }
                break;
            case Enum.STATE_MORE:
                // Appends the new page below existing rows; an empty page from the error path
                // leaves the rows unchanged but still ends the load-more animation.
                gateListAdapter.addData(gateDeviceList);
                mRefreshLayout.finishRefreshLoadMore();
                break;
        }


    }

    /**
     * Called only when a new adapter is created; a refreshed adapter keeps the listener it already
     * has.
     */
    private void setListener() {
        gateListAdapter.setListener(new GateListAdapter.OnItemClickListener() {
            @Override
            public void onMoreClick(int position) {
                Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                intent.putExtra("DeviceId", ((GateDevice) gateListAdapter.getItem(position)).getId());
                // Request code 102; onActivityResult refreshes the list when the detail screen
                // returns.
                startActivityForResult(intent, 102);
            }

            @Override
            public void onItemClick(int position) {
                GateDevice gd = (GateDevice) gateListAdapter.getItem(position);
                // Network doors get the IP request, Bluetooth doors set the scan target and scan,
                // and combined doors do both, with the request and the scan running at the same
                // time.
                switch (gd.getType()){
                    case Enum.GATE_NETWORK:
                        openNetDoor(gd.getIp());
                    break;
                    case Enum.GATE_BLUETOOTH:
                        gateDevice = gd;
                        onekey_open_by_bluetooth();
                        break;
                    case Enum.GATE_BLUETOOTH_NETWORK:
                        openNetDoor(gd.getIp());
                        gateDevice = gd;
                        onekey_open_by_bluetooth();
                        break;
                        default:
                            break;
                }



            }
        });
    }

    /**
     * Inflates a new PopupWindow on each open; the type parameter only lets either filter adapter
     * be passed.
     */
    private <T extends BaseAdapter> void initSelectWindow(int resId, T adapter) {
        View view = LayoutInflater.from(mContext).inflate(resId, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGroupPopupWindow = popupWindow;
        // 设置弹出窗体可点击
        popupWindow.setOutsideTouchable(true);
        // Focusable lets an outside tap or the back key dismiss the window, so the dismiss
        // listener always restores the screen.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming and header highlight set when the window opened.
                setBackgroundAlpha(1.0f);
                tv_group_select.setTextColor(getResources().getColor(R.color.grey));
                tv_build_select.setTextColor(getResources().getColor(R.color.grey));
                img_group_select.setImageResource(R.drawable.arrow_down);
                img_build_select.setImageResource(R.drawable.arrow_down);
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key so it closes only the popup, not the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Dims the activity window to half opacity while the popup is up; onDismiss sets it back
        // to 1.0.
        setBackgroundAlpha(0.5f);
        // Both popups drop down under liner_group, offset 2 pixels vertically.
        popupWindow.showAsDropDown(liner_group, 0, 2);
    }

    /**
     * 获取组团列表
     */
    private void getGroups(int estateId) {
        // Fetches on the io scheduler and delivers on the main thread, so the callbacks can update
        // views directly.
        Observable<BaseEntity<List<Group>>> observable = RetrofitClient.createService(EstateAPI.class).getGroups(estateId);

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
                        // On failure the group list keeps its previous contents and only the
                        // message is shown.
                        mRefreshLayout.finishRefresh();
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity<List<Group>> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // groupList becomes the server list; the "all groups" entry is put at
                            // index 0, so addData(getData()) below hands over that same list with
                            // the extra entry.
                            groupList = baseEntity.getData();
                            Group t = new Group();
                            t.setName("所有组团");
                            groupList.add(0, t);
                            groupAdapter.clearData();
                            groupAdapter.addData(baseEntity.getData());
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    /**
     * Same shape as getGroups; the result replaces buildingList with "all buildings" at index 0.
     */
    private void getBuildings(int estateId, int groupId) {
        Observable<BaseEntity<List<Building>>> observable = RetrofitClient.createService(EstateAPI.class).getBuildings(estateId, groupId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Building>>>() {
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
                        mRefreshLayout.finishRefresh();
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity<List<Building>> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            buildingList = baseEntity.getData();
                            Building t = new Building();
                            t.setName("所有楼幢");
                            buildingList.add(0, t);
                            buildingAdapter.clearData();
                            buildingAdapter.addData(buildingList);


                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }
    /**
     * Reads groupId, buildingId, pageIndex and pageSize at call time, so callers set them first.
     */
    private void getDeviceList() {
        Observable<BaseEntity<List<GateDevice>>> observable = RetrofitClient.createService(GateDeviceAPI.class)
                .getGateDevices(UserSingleton.USERINFO.getEstateID(), groupId, buildingId, 0, pageIndex, pageSize);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<GateDevice>>>() {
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
                        // Ends the refresh animation, hides the list and floating button and shows
                        // nodata; totalCount 0 stops further load-more.
                        mRefreshLayout.finishRefresh();
                        progressDialog.dismiss();
                        ToastUtils.showToast(mContext, R.string.snack_message_net_error);
                        view.setVisibility(View.GONE);
                        floatButton.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        totalCount = 0;
                        // An empty non-null list is always handed to showData, which then ends the
                        // animation matching the current state.
                        if(gateDeviceList != null){
                            gateDeviceList.clear();
                        }else {
                            gateDeviceList = new ArrayList<>();
                        }
                        showData();
                    }

                    @Override
                    public void onNext(BaseEntity<List<GateDevice>> baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // The server total drives the load-more check in onRefreshLoadMore.
                            totalCount = baseEntity.getTotal();
                            gateDeviceList = baseEntity.getData();
                            view.setVisibility(View.VISIBLE);
                            floatButton.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            showData();
                        } else {
                            progressDialog.dismiss();
                            // The state is not checked here, so both animations are stopped.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishRefreshLoadMore();
                            if(state == Enum.STATE_MORE){
                                pageIndex--;
                            }
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    /**
     * Sends the account id, door IP and estate id; only the outcome toast is shown, with no
     * progress dialog.
     */
    private void openNetDoor(String doorip) {
        Observable<BaseEntity> observable = RetrofitClient.createService(OpenDoorAPI.class)
                .openDoor_Json(UserSingleton.USERINFO.getAccountID(), doorip, UserSingleton.USERINFO.getEstateID());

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
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            ToastUtils.showToast(mContext, "开门成功");
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    /**
     * 蓝牙搜索，匹配，开锁
     * 这里已经做过判断手机蓝牙是否可用，使用该功能注意
     */
    private void onekey_open_by_bluetooth() {
        // Clears any earlier adapter and connection flag so a new scan may connect.
        adapter = null;
        isConnecting = false;
        // Stops the scan 6000 ms later using whatever adapter the field holds then; after onStop
        // it is null and the stop is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.stopLeScan(mLeScanCallback);
                }
                Log.i(getTAG(), "停止扫描\n");
            }
        }, 6000);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter or Bluetooth off, the user is asked to enable it (request 1); the scan
        // is not retried and the toast below asks for another tap.
        if (adapter == null || !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }

        if(adapter != null && adapter.isEnabled()) {
            // Stopping first keeps an earlier scan with the same callback from running twice.
            adapter.stopLeScan(mLeScanCallback);
            adapter.startLeScan(mLeScanCallback);
            Log.i(TAG, "startLeScan: ");
        }else {
            progressDialog.dismiss();
            ToastUtils.showToast(mContext, "请打开手机蓝牙，再次尝试！");
        }

    }

    /**
     * Results are moved to the UI thread, so device, gateDevice, isConnecting and the handler are
     * only touched on the main thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    device = bluetoothDevice;
                    String address = blueToothAddressExchange(bluetoothDevice.getAddress()).toLowerCase();
                    // Accepts the result when no target is set, or when the reversed, lower-cased
                    // address equals the target's MAC.
                    if ((gateDevice != null) && address.equals(gateDevice.getMac()) || (gateDevice == null)) {
                        gateDevice = null;
                        // Scan results can keep arriving before stopLeScan takes effect.
                        // isConnecting lets only one connection start, and it is reset only by
                        // handler message 1. Devices with no name are never connected, nor are
                        // results still queued when onStop has cleared the adapter.
                        if (device != null && device.getName() != null && !isConnecting && adapter != null) {
                            Log.i(getTAG(), bluetoothDevice.getName() + " 扫描到\n");
                            adapter.stopLeScan(mLeScanCallback);

                            //动态生成匹配码
                            COMMOND_COMPARE = ganerateCompareCommond(address);
                            isConnecting = true;
                            // Hands over the handler that receives the what codes handled below.
                            bluetooth = new Bluetooth(device, handler, DoorListActivity.this);
                            bluetooth.connect();
                        }
                    }
                }
            });
        }
    };

    /**
     * Created with the activity, so it runs on the main thread. what 4 sends the compare command,
     * what 3 carries a reply in msg.obj, what 1 ends the attempt and what 0 only logs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.i("连接", "设备 DecodeByte: " + Utils.byteToHexString(COMMOND_OPEN_DOOR));
                    break;
                case 1:
                    // Resetting isConnecting is the only way another scan result can start a new
                    // connection.
                    progressDialog.dismiss();
                    isConnecting = false;
                    bluetooth.releaseObject();
                    break;
                case 3:
                    String hexStrs = (String) msg.obj;
                    // arg1 picks the step the reply answers: 5 is the compare step (its failure
                    // toast says match failed), and 1 the open step.
                    boolean isCommandSuccess = bluetooth.isCommondSuccess(hexStrs);
                    progressDialog.dismiss();
                    if (isCommandSuccess) {
                        switch (msg.arg1) {
                            case 1:
                                Toast.makeText(mContext, "开门成功", Toast.LENGTH_SHORT).show();
                                Log.i(getTAG(), " 开门成功\n");
                                break;
                            case 5:
                                boolean check = bluetooth.write(Utils.DecodeByte(COMMOND_OPEN_DOOR));

                                Log.i("bluetoothtest", "匹配成功，开门openDoor:" + Utils.bytesToHexString(Utils.DecodeByte(COMMOND_OPEN_DOOR)) + ",result=" + check);
                                int i=0;
                                // Up to three more writes (i = 0, 1, 2) after the first, four in
                                // total; if all fail, the user is told and the link is dropped.
                                while(!check && (i<=2)){
                                    check = bluetooth.write(Utils.DecodeByte(COMMOND_OPEN_DOOR));
                                    Log.i("bluetoothtest", i + "再次开门openDoor:" + ",result=" + check);
                                    i++;
                                }
                                if(!check){
                                    Toast.makeText(mContext, "开门失败", Toast.LENGTH_SHORT).show();
                                    bluetooth.disConnected();
                                }

                                break;
                        }
                    } else {
                        switch (msg.arg1) {
                            case 1:
                                Toast.makeText(mContext, "开门失败", Toast.LENGTH_SHORT).show();
                                bluetooth.disConnected();
                                break;
                            case 5:
                                Toast.makeText(mContext, "匹配失败", Toast.LENGTH_SHORT).show();
                                bluetooth.disConnected();
                                break;
                        }
                    }
                    Log.i("Bluetoothtest", "指令成功？: " + isCommandSuccess);
                    break;
                case 4:
                    // COMMOND_COMPARE was set in the scan callback before connect, so it is
                    // present when this message arrives.
                    boolean check = bluetooth.write(Utils.DecodeByte(COMMOND_COMPARE));
                    Log.i("bluetoothtest", "发送匹配命令: " + Utils.bytesToHexString(Utils.DecodeByte(COMMOND_COMPARE)) + ",result=" + check);
                    if(!check){
                        bluetooth.disConnected();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reverses the colon-separated groups: "AA:BB:CC:DD:EE:FF" appends FF, EE, DD, CC, BB, then
     * AA, giving "FFEEDDCCBBAA"; the caller lowercases it. A string with no colon comes back
     * unchanged.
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

    public byte[] ganerateCompareCommond(String address) {
        // Eleven bytes: five from the base prefix, then indices 0 to 5 of
        // Utils.hexStringToBytes(address), which must yield at least six bytes.
        byte[] result = new byte[11];
        for (int j = 0; j < 5; j++) {
            result[j] = COMMOND_COMPARE_BASE[j];
        }
        for (int k = 0; k < 6; k++) {
            result[k + 5] = Utils.hexStringToBytes(address)[k];
        }
        Log.i("bluetooth", "ganerateCompareCommond: " + Utils.bytesToHexString(result));
        return result;
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // The cast needs mContext to be an Activity; the alpha applies to the whole activity
        // window.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever any started activity returns, including the Bluetooth enable request,
        // add device (101) and device detail (102), by starting the refresh layout's auto refresh.
        mRefreshLayout.autoRefresh();
    }
}
