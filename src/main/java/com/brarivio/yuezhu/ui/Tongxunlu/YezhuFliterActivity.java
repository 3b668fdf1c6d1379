/*
 * Lets the user narrow an address down level by level, then opens YezhuSearchListActivity with the
 * chosen path. textList holds the path, shown through gridTextAdapter in recycler, and nameList
 * holds the next level's options, shown through gridListAdapter in recyclerView. Picking an option
 * appends it and fetches the level below, while tapping a path entry drops the entries after it
 * and refetches its children. Each fetch runs on an IO thread, delivers on the main thread and
 * replaces nameList's contents, and setAddress redraws tv_address after every path change.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brarivio.yuezhu.Enum.Enum;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.EstateAPI;
import com.brarivio.yuezhu.base.BaseActivity;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Building;
import com.brarivio.yuezhu.bean.Estate.Cell;
import com.brarivio.yuezhu.bean.Estate.Estate;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.bean.Estate.House;
import com.brarivio.yuezhu.bean.Estate.TextName;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Tongxunlu.Adapter.GridTextAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YezhuFliterActivity extends BaseActivity {
    @BindView(R.id.exitView)
    View exitView;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.submit)
    TextView tv_submit;
    @BindView(R.id.reset)
    TextView tv_reset;
    @BindView(R.id.tv_address)
    TextView tv_address;
    private GridTextAdapter gridTextAdapter, gridListAdapter;
    /**
     * Chosen path, one entry per level in the order picked; the fetch calls read the estate id
     * from index 0 and the building id from index 2, and the option grid's click handler keeps it
     * at five entries or fewer.
     */
    private List<TextName> textList = new ArrayList<>();
    /**
     * Options for the next level; declared as List<TextName> but filled from Estate, Group,
     * Building, Cell and House lists, so each of those types must be assignable to TextName.
     */
    private List<TextName> nameList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_yezhu_fliter;
    }

    @Override
    protected String getTAG() {
        return toString();
    }


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, YezhuFliterActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both adapters are created before the first fetch, so gridListAdapter exists when the
        // estate list arrives and is notified.
        initGridtext();
        initGridlist();

        getEstates();

    }


    @Override
    protected void initResAndListener() {
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset empties the path and reloads the top level, the estates, replacing
                // whatever options were listed.
                textList.clear();
                gridTextAdapter.notifyDataSetChanged();
                setAddress();
                getEstates();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty path shows a toast and keeps the screen open; otherwise the path
                // travels as the PARAM extra and this screen closes.
                if (textList.size() == 0)
                    ToastUtils.showToast(mContext, "请选择筛选条件！");
                else {
                    Intent intent = new Intent(mContext, YezhuSearchListActivity.class);
                    // The cast succeeds because textList was created as an ArrayList; for the
                    // extra to be written, each TextName element must also be serializable.
                    intent.putExtra("PARAM", (Serializable) textList);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void initGridtext() {
        gridTextAdapter = new GridTextAdapter(textList, mContext, 1);
        gridTextAdapter.setListener(new GridTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int textType) {
                // Trims the path so it ends at the tapped entry, removing from the tail: with five
                // entries and position 2, i runs 5 then 4, removing indexes 4 and 3 and leaving
                // three entries.
                for (int i = textList.size(); i > position + 1; i--) {
                    textList.remove(i - 1);
                }
                gridTextAdapter.notifyDataSetChanged();

                // textType is the tapped entry's level, so its children are loaded: an estate
                // loads groups, a group buildings, a building cells and a cell houses; any other
                // type fetches nothing and the option grid keeps its current contents.
                switch (textType) {
                    case Enum.TEXT_TYPE_ESTATE:
                        getGroups(textList.get(position).getId());
                        break;
                    case Enum.TEXT_TYPE_GROUP:
                        // Buildings are looked up by the estate id at path index 0 plus the tapped
                        // group's id.
                        getBuildings(textList.get(0).getId(), textList.get(position).getId());
                        break;
                    case Enum.TEXT_TYPE_BUILDING:
                        getCells(textList.get(0).getId(), textList.get(position).getId());
                        break;
                    case Enum.TEXT_TYPE_CELL:
                        // The cell entry is expected at path index 3, after estate, group and
                        // building, so get(2) yields the building id.
                        getHouses(textList.get(0).getId(), textList.get(2).getId(), textList.get(position).getId());
                        Logger.d();
                        break;
                }

                setAddress();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(gridTextAdapter);
    }

    private void initGridlist() {
        gridListAdapter = new GridTextAdapter(nameList, mContext, 2);
        gridListAdapter.setListener(new GridTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int textType) {
                // Once the path holds five entries, the fifth is dropped before the new pick is
                // added, so picking again at the fifth level replaces the earlier entry instead of
                // growing the list.
                if (textList.size() >= 5)
                    textList.remove(4);
                TextName name = gridListAdapter.getItem(position);
                textList.add(name);
                gridTextAdapter.notifyDataSetChanged();

                // Same level-to-fetch mapping as the path grid, but the parent id comes from the
                // picked option instead of from a path entry.
                switch (textType) {
                    case Enum.TEXT_TYPE_ESTATE:
                        getGroups(name.getId());
                        break;
                    case Enum.TEXT_TYPE_GROUP:
                        getBuildings(textList.get(0).getId(), name.getId());
                        break;
                    case Enum.TEXT_TYPE_BUILDING:
                        getCells(textList.get(0).getId(), name.getId());
                        break;
                    case Enum.TEXT_TYPE_CELL:
                        getHouses(textList.get(0).getId(), textList.get(2).getId(), name.getId());
                        Logger.d();
                        break;
                }

                setAddress();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gridListAdapter);
    }

    private void getEstates() {

        // Estates are listed for the current user's property id from UserSingleton.USERINFO; this
        // is the top level and needs no path entry.
        Observable<BaseEntity<List<Estate>>> observable = RetrofitClient.createService(EstateAPI.class).getEstates(UserSingleton.USERINFO.getPropertyID());
        // subscribeOn runs the request on an IO thread and observeOn delivers the callbacks on the
        // main thread, where adapters and toasts may be touched; every fetch below repeats this
        // pattern and its error handling.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Estate>>>() {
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
                        // A transport failure shows the exception's message and leaves nameList as
                        // it was.
                        Logger.d(e.toString());
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity<List<Estate>> response) {
                        // Only a successful response replaces the options; otherwise the server's
                        // error text is shown and the old options stay. The list is cleared and
                        // refilled in place, so it remains the same object that was handed to
                        // gridListAdapter.
                        if (response.isSuccess()) {
                            nameList.clear();
                            nameList.addAll(response.getData());
                            gridListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, response.getError());
                        }
                    }
                });
    }

    private void getGroups(int estateId) {

        // Receives an estate id, either from a newly picked option or from the estate entry tapped
        // in the path.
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
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity<List<Group>> response) {
                        if (response.isSuccess()) {
                            nameList.clear();
                            nameList.addAll(response.getData());
                            gridListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, response.getError());
                        }

                    }
                });
    }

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
                        ToastUtils.showToast(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity<List<Building>> response) {
                        Logger.d();
                        if (response.isSuccess()) {
                            nameList.clear();
                            nameList.addAll(response.getData());
                            gridListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, response.getError());
                        }
                    }
                });
    }

    /**
     * Cells are requested by estate id and building id; the group chosen at path index 1 is not
     * sent.
     */
    private void getCells(int estateId, int building) {
        Observable<BaseEntity<List<Cell>>> observable = RetrofitClient.createService(EstateAPI.class).getCells(estateId, building);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Cell>>>() {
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
                    public void onNext(BaseEntity<List<Cell>> response) {
                        Logger.d();
                        if (response.isSuccess()) {
                            nameList.clear();
                            nameList.addAll(response.getData());
                            gridListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, response.getError());
                        }
                    }
                });
    }

    /**
     * Callers pass the estate from path index 0, the building from index 2 and the cell id, so the
     * path must already hold an estate, a group and a building.
     */
    private void getHouses(int estateId, int buildingId, int cellId) {

        Observable<BaseEntity<List<House>>> observable = RetrofitClient.createService(EstateAPI.class).getHouses(estateId, buildingId, cellId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<House>>>() {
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
                    public void onNext(BaseEntity<List<House>> response) {
                        if (response.isSuccess()) {
                            nameList.clear();
                            nameList.addAll(response.getData());
                            gridListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, response.getError());
                        }
                    }
                });
    }

    /**
     * Joins the path names with no separator: entries named A, B and C give ABC, and an empty path
     * sets an empty string.
     */
    private void setAddress() {
        String tempAddress = "";
        for (int i = 0; i < textList.size(); i++) {
            tempAddress = tempAddress + textList.get(i).getName();
        }
        tv_address.setText(tempAddress);
    }

}
