/*
 * Shows three side-by-side lists for picking a group, then a building in it, then a cell in it,
 * and reports the pick when confirm is tapped. Tapping a group empties both lower lists and
 * requests its buildings; tapping a building empties the cells and requests them. Each request
 * runs through load, which fills the list on the main thread or toasts the error. The chosen
 * names, ids and deepest level reached live in fields that taps rewrite and the confirm button
 * reads.
 */
package com.brarivio.yuezhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.EstateAPI;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Building;
import com.brarivio.yuezhu.bean.Estate.Cell;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 三级位置选择: 组团 -> 楼幢 -> 单元, 三列并排, 点确定后回调所选位置。
 * 未选的级别 id 为 0, type 为所选的层数(0 未选, 1 组团, 2 楼幢, 3 单元)。
 */
public class ThreeMenuDialog extends Dialog {
    private Context mContext;
    private List<Group> groupList;
    private List<Building> buildingList = new ArrayList<>();
    private List<Cell> cellList = new ArrayList<>();
    private ArrayAdapter<String> buildingAdapter;
    private ArrayAdapter<String> cellAdapter;
    private ListView lv_building;
    private ListView lv_cell;
    private MenuItemClickListener listener;

    private String group = "";
    private String building = "";
    private String cell = "";
    /**
     * An id of 0 marks a level not chosen; setBuildings and setCells put their level back to 0 and
     * an empty name.
     */
    private int groupId = 0;
    private int buildingId = 0;
    private int cellId = 0;
    /**
     * Deepest level picked, taken from the Enum constants; it stays 0 until the first group tap,
     * and then confirm passes a null address.
     */
    private int type = 0;

    public ThreeMenuDialog(Context context, List<Group> groups, List<String> groupNames) {
        super(context);
        mContext = context;
        groupList = groups;
        setContentView(R.layout.dialog_three_menu);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final ListView lv_group = (ListView) findViewById(R.id.lv_group);
        lv_building = (ListView) findViewById(R.id.lv_building);
        lv_cell = (ListView) findViewById(R.id.lv_cell);
        // 名称取打开时的副本，与 groups 保持一致
        lv_group.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, new ArrayList<>(groupNames)));
        // The adapters get their own empty lists, so clear and add change only what the dialog
        // shows.
        buildingAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        lv_building.setAdapter(buildingAdapter);
        cellAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        lv_cell.setAdapter(cellAdapter);

        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes groupList directly, so groupNames must list names in
                // the same order as groups.
                group = groupList.get(position).getName();
                groupId = groupList.get(position).getId();
                type = Enum.TEXT_TYPE_GROUP;
                // Both lower levels are emptied before the request, so until the answer comes no
                // building or cell of the previous group can be tapped or reported.
                setBuildings(new ArrayList<Building>());
                setCells(new ArrayList<Cell>());
                getBuildings(groupId);
            }
        });
        lv_building.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                building = buildingList.get(position).getName();
                buildingId = buildingList.get(position).getId();
                type = Enum.TEXT_TYPE_BUILDING;
                // Emptied before loading, as with groups, so a cell of the previous building
                // cannot be reported.
                setCells(new ArrayList<Cell>());
                getCells(buildingId);
            }
        });
        lv_cell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cell = cellList.get(position).getName();
                cellId = cellList.get(position).getId();
                type = Enum.TEXT_TYPE_CELL;
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The address joins the three names with no separator; unchosen levels are
                    // empty strings, so with a group and a building but no cell it is the group
                    // name followed directly by the building name.
                    listener.onMenuItemClick(type == 0 ? null : group + building + cell, groupId, buildingId, cellId, type);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the list that building taps index into, drops the checked row and the stored
     * building, and refills the adapter in the same order so positions keep matching.
     */
    private void setBuildings(List<Building> buildings) {
        buildingList = buildings;
        building = "";
        buildingId = 0;
        lv_building.clearChoices();
        buildingAdapter.clear();
        for (Building b : buildings) {
            buildingAdapter.add(b.getName());
        }
    }

    private void setCells(List<Cell> cells) {
        cellList = cells;
        cell = "";
        cellId = 0;
        lv_cell.clearChoices();
        cellAdapter.clear();
        for (Cell c : cells) {
            cellAdapter.add(c.getName());
        }
    }

    private void getBuildings(int groupId) {
        // The estate comes from UserSingleton.USERINFO, so a user must be logged in before a group
        // is tapped.
        load(RetrofitClient.createService(EstateAPI.class).getBuildings(UserSingleton.USERINFO.getEstateID(), groupId),
                new Action1<List<Building>>() {
                    @Override
                    public void call(List<Building> buildings) {
                        setBuildings(buildings);
                    }
                });
    }

    private void getCells(int buildingId) {
        load(RetrofitClient.createService(EstateAPI.class).getCells(UserSingleton.USERINFO.getEstateID(), buildingId),
                new Action1<List<Cell>>() {
                    @Override
                    public void call(List<Cell> cells) {
                        setCells(cells);
                    }
                });
    }

    /**
     * 请求一级地点，成功时交给 show，失败时提示原因
     */
    private <T> void load(Observable<BaseEntity<List<T>>> observable, final Action1<List<T>> show) {
        // The request runs on an IO thread and its result is handled on the main thread, where
        // show touches the adapters.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<T>>>() {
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
                    public void onNext(BaseEntity<List<T>> baseEntity) {
                        // On a refused answer the list stays as it was emptied before the request,
                        // and the server's error text is toasted.
                        if (baseEntity.isSuccess()) {
                            show.call(baseEntity.getData());
                        } else {
                            ToastUtils.showToast(mContext, baseEntity.getError());
                        }
                    }
                });
    }

    public void setonItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(String address, int groupId, int buildingId, int cellId, int type);
    }
}
