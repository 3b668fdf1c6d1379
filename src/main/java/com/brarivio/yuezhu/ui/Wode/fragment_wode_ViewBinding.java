/*
 * Binds each view field of the fragment by looking up its ID in the given root view and casting
 * the result to the field's type, and later sets those fields back to null. The constructor needs
 * the fragment's inflated view and must run on the UI thread. unbind works once, because it clears
 * target and a second call throws.
 */
package com.brarivio.yuezhu.ui.Wode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.yuezhu.R;

public class fragment_wode_ViewBinding<T extends fragment_wode> implements Unbinder {
  /**
   * Fragment whose fields are assigned; it is set to null by unbind, and a repeated unbind detects
   * that null.
   */
  protected T target;

  @UiThread
  public fragment_wode_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the ID is missing or the view has another
    // type, so a layout change fails at bind time rather than at first use.
    target.tv_wode_quit = Utils.findRequiredViewAsType(source, R.id.tv_wode_quit, "field 'tv_wode_quit'", TextView.class);
    target.ll_myReport = Utils.findRequiredViewAsType(source, R.id.ll_myReport, "field 'll_myReport'", LinearLayout.class);
    target.ll_edit_Pwd = Utils.findRequiredViewAsType(source, R.id.ll_editPwd, "field 'll_edit_Pwd'", LinearLayout.class);
    target.ll_myVisit = Utils.findRequiredViewAsType(source, R.id.ll_myVisit, "field 'll_myVisit'", LinearLayout.class);
    target.ll_hotline = Utils.findRequiredViewAsType(source, R.id.ll_hotline, "field 'll_hotline'", LinearLayout.class);
    target.ll_good_comment = Utils.findRequiredViewAsType(source, R.id.ll_good_comment, "field 'll_good_comment'", LinearLayout.class);
    target.ll_visit_count = Utils.findRequiredViewAsType(source, R.id.ll_visit_count, "field 'll_visit_count'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_workOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_workOrderCount, "field 'tv_workOrderCount'", TextView.class);
    target.tv_reportCount = Utils.findRequiredViewAsType(source, R.id.tv_reportCount, "field 'tv_reportCount'", TextView.class);
    target.tv_visitCount = Utils.findRequiredViewAsType(source, R.id.tv_visitCount, "field 'tv_visitCount'", TextView.class);
    target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
    target.l_OrderCount = Utils.findRequiredViewAsType(source, R.id.l_OrderCount, "field 'l_OrderCount'", TextView.class);
    target.tv_visit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tv_visit'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.ll_wurao = Utils.findRequiredViewAsType(source, R.id.ll_wurao, "field 'll_wurao'", LinearLayout.class);
    target.tv_wurao = Utils.findRequiredViewAsType(source, R.id.tv_wurao, "field 'tv_wurao'", TextView.class);
    target.l_about = Utils.findRequiredViewAsType(source, R.id.l_about, "field 'l_about'", RelativeLayout.class);
    target.l_help = Utils.findRequiredViewAsType(source, R.id.l_help, "field 'l_help'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are set to null so the fragment holds no views after its view hierarchy is gone.
    target.tv_wode_quit = null;
    target.ll_myReport = null;
    target.ll_edit_Pwd = null;
    target.ll_myVisit = null;
    target.ll_hotline = null;
    target.ll_good_comment = null;
    target.ll_visit_count = null;
    target.tv_name = null;
    target.tv_workOrderCount = null;
    target.tv_reportCount = null;
    target.tv_visitCount = null;
    target.tv_rating = null;
    target.l_OrderCount = null;
    target.tv_visit = null;
    target.tv_version = null;
    target.ll_wurao = null;
    target.tv_wurao = null;
    target.l_about = null;
    target.l_help = null;

    this.target = null;
  }
}
