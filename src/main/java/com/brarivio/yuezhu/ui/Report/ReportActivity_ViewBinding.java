/*
 * Binds the report screen's views to fields of a ReportActivity for Butterknife. The constructor
 * looks up each view by id in source with a type check and stores it. unbind nulls those fields
 * and then target, so a second unbind throws.
 */
package com.brarivio.yuezhu.ui.Report;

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

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // btnSubmit is typed as TextView, so the layout may use any TextView subclass for it.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.rb_public_service = Utils.findRequiredViewAsType(source, R.id.rb_public_service, "field 'rb_public_service'", RadioButton.class);
    target.rb_park_clean = Utils.findRequiredViewAsType(source, R.id.rb_park_clean, "field 'rb_park_clean'", RadioButton.class);
    target.rb_other = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rb_other'", RadioButton.class);
    target.rb_resolved = Utils.findRequiredViewAsType(source, R.id.rb_resolved, "field 'rb_resolved'", RadioButton.class);
    target.rb_unresolved = Utils.findRequiredViewAsType(source, R.id.rb_unresolved, "field 'rb_unresolved'", RadioButton.class);
    // The two radio groups and the recycler view use ids that differ from their field names:
    // reportType, reportResult and recycler.
    target.rg_reportType = Utils.findRequiredViewAsType(source, R.id.reportType, "field 'rg_reportType'", RadioGroup.class);
    target.rg_reportResult = Utils.findRequiredViewAsType(source, R.id.reportResult, "field 'rg_reportResult'", RadioGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.btnSubmit = null;
    target.et_content = null;
    target.rootView = null;
    target.rb_public_service = null;
    target.rb_park_clean = null;
    target.rb_other = null;
    target.rb_resolved = null;
    target.rb_unresolved = null;
    target.rg_reportType = null;
    target.rg_reportResult = null;
    target.recyclerView = null;

    // Clearing target last marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
