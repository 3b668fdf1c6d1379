/*
 * Loads the colleagues of the current user's estate, gives each an upper-case pinyin initial,
 * sorts them with "#" last, and shows those that match the search text in a sticky-header list.
 * sourceList holds everything fetched, and onTextChange rebuilds showList from it; showList is the
 * same list the adapter draws. When the arguments carry a positive OrderId, tapping a colleague
 * asks for confirmation, then sends the colleague's id and the order id in a local broadcast whose
 * action depends on sendType, and closes the host activity.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.api.PropertyStaffAPI;
import com.brarivio.yuezhu.base.BaseFragment;
import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Tongshi.Colleague;
import com.brarivio.yuezhu.bean.Tongshi.SortModel;
import com.brarivio.yuezhu.httpUtils.RetrofitClient;
import com.brarivio.yuezhu.ui.Tongxunlu.Adapter.TongshiAdapter;
import com.brarivio.yuezhu.util.Logger;
import com.brarivio.yuezhu.util.ToastUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 同事通讯录页。带 OrderId 参数时用于派单（sendType 1）或改派（sendType 2）。
 */
public class fragment_tongshi extends BaseFragment {

    // 同事角色，0 全部，派单时为 4（维修工）
    int roleType = 0;
    // 1 派单 2 改派
    int sendType = 1;

    private StickyListHeadersListView listView;
    /**
     * Created in initAllMembersView over showList; it reads that list directly, so changes to
     * showList need notifyDataSetChanged.
     */
    private TongshiAdapter adapter;
    // 全部同事与按搜索词筛选后显示的同事
    private List<SortModel> sourceList = new ArrayList<>();
    private List<SortModel> showList = new ArrayList<>();
    /**
     * The last search text, applied again after every successful load so that new data keeps the
     * current filter.
     */
    private String keyword = "";

    @Override
    protected String getTAG() {
        return toString();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_tongshi;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        adapter = new TongshiAdapter(context, showList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (StickyListHeadersListView) view.findViewById(R.id.tongshiListview);
        listView.setAdapter(adapter);
        // With no arguments, or an OrderId of 0 or less, rows are not clickable and the page is a
        // plain contact list.
        final int orderId = getArguments() == null ? 0 : getArguments().getInt("OrderId", 0);
        if (orderId > 0) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter reads showList, so the position maps to the colleague in the
                    // filtered list.
                    sendOrder(orderId, adapter.getItem(position).getColleague());
                }
            });
        }
        getColleague();
    }

    /**
     * 保留姓名或手机号包含搜索词的同事
     */
    public void onTextChange(String text) {
        keyword = text;
        // Rebuilt in place rather than replaced, because the adapter holds this same list.
        showList.clear();
        for (SortModel model : sourceList) {
            Colleague colleague = model.getColleague();
            // contains matches anywhere in the string, so "138" finds every mobile that includes
            // it, and an empty text keeps every colleague. A colleague with a null mobile can
            // match only by name.
            if (colleague.getName().contains(text)
                    || (colleague.getMobile() != null && colleague.getMobile().contains(text)))
                showList.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认后通过本地广播把选中的同事交给派单方，并关闭通讯录
     */
    private void sendOrder(final int orderId, final Colleague colleague) {
        // sendType 2 uses the resend wording and action; any other value uses the send ones.
        String action = getString(sendType == 2 ? R.string.resend_bill : R.string.send_order);
        new AlertDialog.Builder(context)
                .setMessage("确定" + action + "给" + colleague.getName() + "吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Receivers registered with LocalBroadcastManager for these action strings
                        // in the same app get the UserId and OrderId extras.
                        Intent intent = new Intent(sendType == 2 ? "android.intent.action.RESEND_USERID"
                                : "android.intent.action.SEND_USERID");
                        intent.putExtra("UserId", colleague.getId());
                        intent.putExtra("OrderId", orderId);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * 拼音首字母（大写），非字母为 "#"
     */
    private String getSortLetter(String name) {
        // An empty name has no first character, so it goes under "#".
        if (name.length() == 0)
            return "#";
        char c = name.charAt(0);
        // pinyin4j gives readings such as "zhang1" for 张, so Z is used. For characters with no
        // Hanyu reading it returns null, so the first character of "bob" stays 'b' and becomes B,
        // while '3' ends as "#".
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0)
            c = pinyin[0].charAt(0);
        c = Character.toUpperCase(c);
        // Only A to Z count as letters; anything else becomes "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private void getColleague() {
        // The request runs on an IO thread and its reply is delivered on the main thread, where
        // the lists and the adapter are changed.
        Observable<BaseEntity<List<Colleague>>> observable = RetrofitClient.createService(PropertyStaffAPI.class)
                .getColleague(UserSingleton.USERINFO.getEstateID(), roleType);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity<List<Colleague>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        ToastUtils.showToast(context, getString(R.string.snack_message_net_error));
                    }

                    @Override
                    public void onNext(BaseEntity<List<Colleague>> response) {
                        if (response.isSuccess()) {
                            // Cleared so that a repeated load replaces the colleagues instead of
                            // duplicating them.
                            sourceList.clear();
                            for (Colleague colleague : response.getData()) {
                                SortModel model = new SortModel();
                                model.setColleague(colleague);
                                model.setSortLetters(getSortLetter(colleague.getName()));
                                sourceList.add(model);
                            }
                            // 按首字母排序，"#" 排在最后
                            Collections.sort(sourceList, new Comparator<SortModel>() {
                                @Override
                                public int compare(SortModel a, SortModel b) {
                                    // Equal letters give 0, and Collections.sort is stable, so
                                    // colleagues under one letter keep the server's order.
                                    if (a.getSortLetters().equals(b.getSortLetters()))
                                        return 0;
                                    if (a.getSortLetters().equals("#"))
                                        return 1;
                                    if (b.getSortLetters().equals("#"))
                                        return -1;
                                    return a.getSortLetters().compareTo(b.getSortLetters());
                                }
                            });
                            // Applies the current search to the new data, which also redraws the
                            // list.
                            onTextChange(keyword);
                        } else {
                            ToastUtils.showToast(context, response.getError());
                        }
                    }
                });
    }
}
