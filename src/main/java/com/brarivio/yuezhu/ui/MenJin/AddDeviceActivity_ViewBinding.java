/*
 * Binds the views of the add-device screen to fields of an AddDeviceActivity for Butterknife. The
 * constructor finds each view by id in source, checks its type and stores it in the matching
 * field, and unbind sets every one of those fields back to null. One binding serves one bind and
 * one unbind; a second unbind throws.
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
import com.brarivio.yuezhu.widget.IPEditText;

public class AddDeviceActivity_ViewBinding<T extends AddDeviceActivity> implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public AddDeviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_question = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'iv_question'", ImageView.class);
    target.et_gate_name = Utils.findRequiredViewAsType(source, R.id.et_gate_name, "field 'et_gate_name'", EditText.class);
    target.rl_address = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rl_type'", RelativeLayout.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.rl_mac_address = Utils.findRequiredViewAsType(source, R.id.rl_mac_address, "field 'rl_mac_address'", RelativeLayout.class);
    target.tv_mac_address = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'tv_mac_address'", TextView.class);
    target.btn_bluetooth = Utils.findRequiredViewAsType(source, R.id.btn_bluetooth, "field 'btn_bluetooth'", Button.class);
    // The field and id names differ here: mac_test reads the view whose id is iv_mac_test.
    target.mac_test = Utils.findRequiredViewAsType(source, R.id.iv_mac_test, "field 'mac_test'", ImageView.class);
    target.rl_ip_address = Utils.findRequiredViewAsType(source, R.id.rl_ip_address, "field 'rl_ip_address'", RelativeLayout.class);
    target.et_ip_address = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'et_ip_address'", IPEditText.class);
    target.btn_network = Utils.findRequiredViewAsType(source, R.id.btn_network, "field 'btn_network'", Button.class);
    // ip_test reads iv_ip_test and is typed only as View, so any view class fits that id.
    target.ip_test = Utils.findRequiredViewAsType(source, R.id.iv_ip_test, "field 'ip_test'", View.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.iv_question = null;
    target.et_gate_name = null;
    target.rl_address = null;
    target.tv_address = null;
    target.rl_type = null;
    target.tv_type = null;
    target.rl_mac_address = null;
    target.tv_mac_address = null;
    target.btn_bluetooth = null;
    target.mac_test = null;
    target.rl_ip_address = null;
    target.et_ip_address = null;
    target.btn_network = null;
    target.ip_test = null;
    target.btn_submit = null;
    target.rootView = null;

    this.target = null;
  }
}
