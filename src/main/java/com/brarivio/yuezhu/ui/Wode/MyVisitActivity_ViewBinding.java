/*
 * Binds five views of a MyVisitActivity to its fields from a root view, and clears them again on
 * unbind. The constructor looks each view up by ID and casts it to the field's type. unbind nulls
 * the same fields and drops the target, so a binding can be released only once.
 */
package com.brarivio.yuezhu.ui.Wode;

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

public class MyVisitActivity_ViewBinding<T extends MyVisitActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyVisitActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the ID is absent or the view has another
    // type, so the layout must contain all five views.
    target.lv_visits = Utils.findRequiredViewAsType(source, R.id.lv_visits, "field 'lv_visits'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_visits = null;
    target.mRefreshLayout = null;
    target.noDataText = null;
    target.iv_back = null;
    target.tv_title = null;

    this.target = null;
  }
}
