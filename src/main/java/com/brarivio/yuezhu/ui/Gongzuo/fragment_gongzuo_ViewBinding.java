/*
 * Connects fragment_gongzuo's view fields to the views in its layout and later disconnects them.
 * The constructor looks up each id in the given root view and assigns the result straight to the
 * target's fields, so those fields must stay visible within the package and cannot be private.
 * unbind sets every one of those fields to null and drops the target.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.yuezhu.R;

/**
 * The type parameter lets the same binding serve subclasses of fragment_gongzuo.
 */
public class fragment_gongzuo_ViewBinding<T extends fragment_gongzuo> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread with source as the inflated layout; each required lookup fails with an
   * error naming the quoted field if the id is absent, and the typed lookups also check the view's
   * class.
   */
  @UiThread
  public fragment_gongzuo_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.lv_work = Utils.findRequiredViewAsType(source, R.id.lv_work, "field 'lv_work'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.rl_idle = Utils.findRequiredViewAsType(source, R.id.rl_idle, "field 'rl_idle'", RelativeLayout.class);
    target.rl_processing = Utils.findRequiredViewAsType(source, R.id.rl_processing, "field 'rl_processing'", RelativeLayout.class);
    target.rl_complete = Utils.findRequiredViewAsType(source, R.id.rl_complete, "field 'rl_complete'", RelativeLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_idle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tv_idle'", TextView.class);
    target.tv_processing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tv_processing'", TextView.class);
    target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
    // The underline and status bar fields are plain View, so these lookups need no type check.
    target.v_all = Utils.findRequiredView(source, R.id.v_all, "field 'v_all'");
    target.v_idle = Utils.findRequiredView(source, R.id.v_idle, "field 'v_idle'");
    target.v_processing = Utils.findRequiredView(source, R.id.v_processing, "field 'v_processing'");
    target.v_complete = Utils.findRequiredView(source, R.id.v_complete, "field 'v_complete'");
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be garbage-collected even while the fragment object stays
    // alive.
    target.tv_title = null;
    target.iv_back = null;
    target.lv_work = null;
    target.mRefreshLayout = null;
    target.rl_all = null;
    target.rl_idle = null;
    target.rl_processing = null;
    target.rl_complete = null;
    target.tv_all = null;
    target.tv_idle = null;
    target.tv_processing = null;
    target.tv_complete = null;
    target.v_all = null;
    target.v_idle = null;
    target.v_processing = null;
    target.v_complete = null;
    target.status_bar = null;

    this.target = null;
  }
}
