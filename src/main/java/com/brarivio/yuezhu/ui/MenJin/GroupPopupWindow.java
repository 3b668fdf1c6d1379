/*
 * Popup window that lists the groups of the current user's estate and shows a group's id as a
 * toast when it is tapped. The constructor inflates the layout and sets up the popup's touch,
 * focus and size. It then attaches an adapter over an initially empty list and starts a network
 * fetch. The fetch runs on an IO thread and delivers its result on the main thread. A successful
 * reply with a positive total replaces the adapter's contents.
 */
package com.brarivio.yuezhu.ui.MenJin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.EstateAPI;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.MenJin.Adapter.GroupAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupPopupWindow extends PopupWindow {

  private final Context mContext;
  private View view;
  private List<Group> groupList = new ArrayList<>();
  private GroupAdapter groupAdapter;

  public GroupPopupWindow(Context context) {
    super();
    mContext = context;
    // Inflated with no parent, so the popup's own width and height settings below control its
    // size.
    view = LayoutInflater.from(mContext).inflate(R.layout.popup_by_group, null);
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consuming the back key closes the popup instead of letting the key reach the underlying
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dismiss();
          return true;
        }
        return false;
      }
    });
    setContentView(view);
    setOutsideTouchable(true);
    setFocusable(true);
    setTouchable(true);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // A background drawable is set because on some platform versions PopupWindow only dismisses on
    // outside touches when it has a background.
    setBackgroundDrawable(new BitmapDrawable());

    ListView listView = (ListView) view.findViewById(R.id.listView);
    // The adapter starts over the empty groupList, so the popup can show before any data arrives.
    groupAdapter = new GroupAdapter(mContext, groupList);
    groupAdapter.setListener(new GroupAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(Group group) {
        ToastUtils.showToast(mContext, String.valueOf(group.getId()));
      }
    });
    listView.setAdapter(groupAdapter);

    // The fetch starts during construction, and the list fills in whenever the response lands.
    getGroups(UserSingleton.USERINFO.getEstateID());
  }

  private void getGroups(int estateID){
    Observable<BaseEntity<List<Group>>> observable = RetrofitClient
        .createService(EstateAPI.class).getGroups(estateID);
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
          public void onNext(BaseEntity<List<Group>> entity) {
            if (!entity.isSuccess()) {
              ToastUtils.showToast(mContext, entity.getError());
            } else {
              // A successful reply with total 0 leaves the adapter unchanged, so the previous rows
              // (initially none) stay visible.
              if (entity.getTotal() > 0) {
                // The adapter was built with the earlier list object, so it is refreshed below
                // through clearData and addData, not through this field.
                groupList = entity.getData();

                groupAdapter.clearData();
                groupAdapter.addData(entity.getData());
                groupAdapter.notifyDataSetChanged();
              }
            }
          }
        });
  }
}
