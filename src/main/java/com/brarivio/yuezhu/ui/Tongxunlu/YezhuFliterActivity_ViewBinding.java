/*
 * Binds the filter screen's views to the activity's fields and clears them again on unbind; a
 * second unbind throws.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.yuezhu.R;

public class YezhuFliterActivity_ViewBinding<T extends YezhuFliterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YezhuFliterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // exitView is fetched as a plain View with no type check, unlike the other fields.
    target.exitView = Utils.findRequiredView(source, R.id.exitView, "field 'exitView'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The ids submit and reset feed fields named tv_submit and tv_reset; ids and field names
    // differ here, so a change to either must keep the pair matched.
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'tv_submit'", TextView.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'tv_reset'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exitView = null;
    target.recycler = null;
    target.recyclerView = null;
    target.tv_submit = null;
    target.tv_reset = null;
    target.tv_address = null;

    // With the target gone, any later unbind throws.
    this.target = null;
  }
}
