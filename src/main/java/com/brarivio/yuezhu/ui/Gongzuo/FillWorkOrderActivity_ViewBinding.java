/*
 * ButterKnife view binding for FillWorkOrderActivity. The constructor finds each required view in
 * source by id and stores it in the matching activity field. unbind() clears those fields and may
 * run only once. Ids and field types here must agree with the layout, or construction fails at
 * runtime.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.yuezhu.R;

public class FillWorkOrderActivity_ViewBinding<T extends FillWorkOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FillWorkOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is missing or
    // the view is not of the given class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The ids serviceType, serviceResult and recycler differ from the field names, so renaming
    // them in the layout must be mirrored here.
    target.rg_serviceType = Utils.findRequiredViewAsType(source, R.id.serviceType, "field 'rg_serviceType'", RadioGroup.class);
    target.rb_home_service = Utils.findRequiredViewAsType(source, R.id.rb_home_service, "field 'rb_home_service'", RadioButton.class);
    target.rb_phone_service = Utils.findRequiredViewAsType(source, R.id.rb_phone_service, "field 'rb_phone_service'", RadioButton.class);
    target.rg_serviceResult = Utils.findRequiredViewAsType(source, R.id.serviceResult, "field 'rg_serviceResult'", RadioGroup.class);
    target.rb_resolved = Utils.findRequiredViewAsType(source, R.id.rb_resolved, "field 'rb_resolved'", RadioButton.class);
    target.rb_unresolved = Utils.findRequiredViewAsType(source, R.id.rb_unresolved, "field 'rb_unresolved'", RadioButton.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views once bindings are
    // released.
    target.tv_title = null;
    target.iv_back = null;
    target.rg_serviceType = null;
    target.rb_home_service = null;
    target.rb_phone_service = null;
    target.rg_serviceResult = null;
    target.rb_resolved = null;
    target.rb_unresolved = null;
    target.et_content = null;
    target.btnSubmit = null;
    target.recyclerView = null;
    target.rootView = null;
  }
}
