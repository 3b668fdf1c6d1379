/*
 * Fixes the creation order for every screen: keep the context and tag, set the layout, bind
 * ButterKnife fields, then run the subclass setup, so that setup can use bound views.
 */
package com.brarivio.yuezhu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：设置布局、绑定控件，然后调用 initResAndListener()。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected String TAG;

    protected abstract int getLayoutId();

    protected abstract String getTAG();

    protected abstract void initResAndListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getTAG();
        setContentView(getLayoutId());
        // Binding must follow setContentView, or the views to bind are not in the hierarchy yet.
        ButterKnife.bind(this);
        initResAndListener();
    }
}
