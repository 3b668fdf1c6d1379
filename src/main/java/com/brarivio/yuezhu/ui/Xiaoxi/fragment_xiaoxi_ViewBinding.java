/*
 * Binds six views of a fragment_xiaoxi to its fields from a root view, and clears them on unbind.
 * The constructor assigns every field by ID, unbind nulls them in the same set, and the target
 * reference is dropped so a second unbind throws.
 */
package com.brarivio.yuezhu.ui.Xiaoxi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.yuezhu.R;

public class fragment_xiaoxi_ViewBinding<T extends fragment_xiaoxi> implements Unbinder {
  protected T target;

  @UiThread
  public fragment_xiaoxi_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The field name and the ID differ here: listView takes the view whose ID is lv_message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    // status_bar is bound without a type check, so any kind of view is accepted for it.
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.listView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
    target.status_bar = null;
    target.tv_title = null;

    this.target = null;
  }
}
