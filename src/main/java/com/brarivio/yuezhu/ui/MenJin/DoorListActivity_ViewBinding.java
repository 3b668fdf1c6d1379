/*
 * ButterKnife view binding for DoorListActivity. The constructor looks up each required view by id
 * in the given source view and stores it, cast to its declared type, in the matching field of the
 * target activity. Unbind later nulls those same fields and drops the target reference, so the
 * activity's views can be released. Binding and unbinding must list the same fields, and unbind
 * may run only once per binding.
 */
package com.brarivio.yuezhu.ui.MenJin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.yuezhu.R;

public class DoorListActivity_ViewBinding<T extends DoorListActivity> implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; null here means the bindings were
   * already cleared.
   */
  protected T target;

  @UiThread
  public DoorListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is not of
    // the requested class. The quoted description names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_addDevice = Utils.findRequiredViewAsType(source, R.id.iv_addDevice, "field 'iv_addDevice'", ImageView.class);
    // The field name and the resource id differ here (imageView bound to R.id.img). Renaming
    // either side means changing this line to match.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.liner_group = Utils.findRequiredViewAsType(source, R.id.liner_group, "field 'liner_group'", LinearLayout.class);
    target.liner_build = Utils.findRequiredViewAsType(source, R.id.liner_build, "field 'liner_build'", LinearLayout.class);
    target.linerlayout = Utils.findRequiredViewAsType(source, R.id.linerlayout, "field 'linerlayout'", LinearLayout.class);
    target.tv_group_select = Utils.findRequiredViewAsType(source, R.id.tv_group_select, "field 'tv_group_select'", TextView.class);
    target.tv_build_select = Utils.findRequiredViewAsType(source, R.id.tv_build_select, "field 'tv_build_select'", TextView.class);
    target.img_group_select = Utils.findRequiredViewAsType(source, R.id.img_group_select, "field 'img_group_select'", ImageView.class);
    target.img_build_select = Utils.findRequiredViewAsType(source, R.id.img_build_select, "field 'img_build_select'", ImageView.class);
    // The Java field is floatButton but the layout id is floatbutton, so the two names are not
    // interchangeable.
    target.floatButton = Utils.findRequiredViewAsType(source, R.id.floatbutton, "field 'floatButton'", FloatingActionButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The field named view holds a LinearLayout, so the activity must declare it with a type that
    // accepts LinearLayout.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", LinearLayout.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a second unbind call fail loudly rather than silently null fields on an
    // already-cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.iv_addDevice = null;
    target.imageView = null;
    target.liner_group = null;
    target.liner_build = null;
    target.linerlayout = null;
    target.tv_group_select = null;
    target.tv_build_select = null;
    target.img_group_select = null;
    target.img_build_select = null;
    target.floatButton = null;
    target.mRefreshLayout = null;
    target.listView = null;
    target.view = null;
    target.nodata = null;
    target.tv_address = null;

    // Clearing the reference last is what arms the guard above for any repeated unbind.
    this.target = null;
  }
}
