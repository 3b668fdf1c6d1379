/*
 * Base for the tab fragments. It inflates the subclass layout without attaching it, binds
 * ButterKnife fields to that view, then runs initAllMembersView and the optional
 * initResAndListener before returning the view. context is taken in onAttach, so both hooks can
 * use it. The class also reads the status bar height from platform resources.
 */
package com.brarivio.yuezhu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 所有 Tab 页的基类：加载布局、绑定控件，再依次调用 initAllMembersView() 和 initResAndListener()。
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    public abstract int getContentViewId();

    protected abstract String getTAG();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    protected void initResAndListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored from getActivity, which is the host when the fragment sits in an activity; this
        // code never clears it.
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        initAllMembersView(savedInstanceState);
        initResAndListener();
        return view;
    }

    /** 状态栏高度（像素） */
    public int getStatusBarHeight() {
        // Looks up the platform dimension by name; when it does not exist the id is 0 and the
        // method returns 0 pixels.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
