/*
 * Binds the thirteen annotated view fields of DeviceDetailActivity to views under a given root,
 * and clears them again. The constructor looks up each id in source and casts the view to the
 * field's type, failing with the quoted field name if a view is missing or of another type. unbind
 * nulls every field and then its own target, so it can run successfully only once.
 */
package com.brarivio.yuezhu.ui.MenJin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.yuezhu.R;

public class DeviceDetailActivity_ViewBinding<T extends DeviceDetailActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. It assigns straight into the target's fields, which works because
   * they are package-visible in the activity.
   */
  @UiThread
  public DeviceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_doit = Utils.findRequiredViewAsType(source, R.id.tv_doit, "field 'tv_doit'", TextView.class);
    target.et_gate_name = Utils.findRequiredViewAsType(source, R.id.et_gate_name, "field 'et_gate_name'", EditText.class);
    target.iv_edit_name = Utils.findRequiredViewAsType(source, R.id.iv_edit_name, "field 'iv_edit_name'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.rl_mac_address = Utils.findRequiredViewAsType(source, R.id.rl_mac_address, "field 'rl_mac_address'", RelativeLayout.class);
    target.rl_ip_address = Utils.findRequiredViewAsType(source, R.id.rl_ip_address, "field 'rl_ip_address'", RelativeLayout.class);
    target.btn_bluetooth = Utils.findRequiredViewAsType(source, R.id.btn_bluetooth, "field 'btn_bluetooth'", Button.class);
    target.btn_network = Utils.findRequiredViewAsType(source, R.id.btn_network, "field 'btn_network'", Button.class);
    target.tv_ip_address = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'tv_ip_address'", TextView.class);
    target.tv_mac_address = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'tv_mac_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_back = null;
    target.tv_doit = null;
    target.et_gate_name = null;
    target.iv_edit_name = null;
    target.tv_address = null;
    target.tv_type = null;
    target.rl_mac_address = null;
    target.rl_ip_address = null;
    target.btn_bluetooth = null;
    target.btn_network = null;
    target.tv_ip_address = null;
    target.tv_mac_address = null;

    // Clearing target is what makes any later call fail at the check above.
    this.target = null;
  }
}
