/*
 * Connects the views of the order-detail layout to fields of a WorkerOrderDetailActivity, so the
 * activity can use them without doing its own lookups. The constructor looks up each view id
 * inside the given root view, casts it to the stated class and stores it in the matching field of
 * the target. unbind later clears those same fields and forgets the target. The two calls run once
 * each and in that order: the constructor after the layout holding every id is in place, and
 * unbind when the views are no longer used. A second unbind call throws, because the target
 * reference is already null by then.
 */
package com.brarivio.yuezhu.ui.Gongzuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.widget.StepsView;

/**
 * The type parameter lets this binding fill fields of any subclass of the activity. The fields it
 * writes are assigned directly, so they must be accessible from this package.
 */
public class WorkerOrderDetailActivity_ViewBinding<T extends WorkerOrderDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind. It is null after unbind, which is how
   * a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the main thread, and source must already contain every id below. Each lookup is
   * required, so a missing id or a view of another class stops binding with an exception whose
   * message uses the quoted field description.
   */
  @UiThread
  public WorkerOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_call = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'iv_call'", ImageView.class);
    target.labels_container = Utils.findRequiredViewAsType(source, R.id.labels_container, "field 'labels_container'", FrameLayout.class);
    target.stepsView = Utils.findRequiredViewAsType(source, R.id.stepsView, "field 'stepsView'", StepsView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_kefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'tv_kefu'", TextView.class);
    // The field name and the layout id differ here (tv_orderCode versus tv_danhao), and renaming
    // one does not rename the other. The quoted description names the field, so a failure points
    // at tv_orderCode.
    target.tv_orderCode = Utils.findRequiredViewAsType(source, R.id.tv_danhao, "field 'tv_orderCode'", TextView.class);
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_reportName = Utils.findRequiredViewAsType(source, R.id.tv_reportName, "field 'tv_reportName'", TextView.class);
    target.tv_distributeName = Utils.findRequiredViewAsType(source, R.id.tv_distributeName, "field 'tv_distributeName'", TextView.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    // ll_visit is bound to the ll_visitRecord id, while the worksheet binding stores the same id
    // under a field named ll_visitRecord.
    target.ll_visit = Utils.findRequiredViewAsType(source, R.id.ll_visitRecord, "field 'll_visit'", LinearLayout.class);
    target.ll_serviceResult = Utils.findRequiredViewAsType(source, R.id.ll_serviceResult, "field 'll_serviceResult'", LinearLayout.class);
    target.tv_serviceType = Utils.findRequiredViewAsType(source, R.id.tv_serviceType, "field 'tv_serviceType'", TextView.class);
    target.tv_serviceResult = Utils.findRequiredViewAsType(source, R.id.tv_serviceResult, "field 'tv_serviceResult'", TextView.class);
    target.worker_recycler = Utils.findRequiredViewAsType(source, R.id.worker_recycler, "field 'worker_recycler'", RecyclerView.class);
    target.tv_serviceDescription = Utils.findRequiredViewAsType(source, R.id.tv_serviceDescription, "field 'tv_serviceDescription'", TextView.class);
    // The id is spelled ll_commnetResult while the field is ll_commentResult. The lookup succeeds
    // only while the id keeps the spelling used in the layout resource.
    target.ll_commentResult = Utils.findRequiredViewAsType(source, R.id.ll_commnetResult, "field 'll_commentResult'", LinearLayout.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_commentContent = Utils.findRequiredViewAsType(source, R.id.tv_commentContent, "field 'tv_commentContent'", TextView.class);
    target.comment_recycler = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'comment_recycler'", RecyclerView.class);
    target.ll_cancelReason = Utils.findRequiredViewAsType(source, R.id.ll_cancelReason, "field 'll_cancelReason'", LinearLayout.class);
    target.tv_cancelReason = Utils.findRequiredViewAsType(source, R.id.tv_cancelReason, "field 'tv_cancelReason'", TextView.class);
    // The refresh container is a MaterialRefreshLayout from the com.cjj library, so the layout
    // must declare that class or a subclass of it for the cast to pass.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    // btnDoit and btnCancel are bound as TextView, so the layout may use any TextView subclass,
    // including Button, for these ids.
    target.btnDoit = Utils.findRequiredViewAsType(source, R.id.btnDoit, "field 'btnDoit'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.tv_orderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus, "field 'tv_orderStatus'", TextView.class);
    target.tv_orderTime = Utils.findRequiredViewAsType(source, R.id.tv_orderTime, "field 'tv_orderTime'", TextView.class);
    target.l_reportName = Utils.findRequiredViewAsType(source, R.id.l_reportName, "field 'l_reportName'", TextView.class);
    target.l_distributeName = Utils.findRequiredViewAsType(source, R.id.l_distributeName, "field 'l_distributeName'", TextView.class);
    target.l_receiverName = Utils.findRequiredViewAsType(source, R.id.l_receiverName, "field 'l_receiverName'", TextView.class);
    target.tv_receiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiverName, "field 'tv_receiverName'", TextView.class);
    target.l_Ender = Utils.findRequiredViewAsType(source, R.id.l_Ender, "field 'l_Ender'", TextView.class);
    target.tv_Ender = Utils.findRequiredViewAsType(source, R.id.tv_Ender, "field 'tv_Ender'", TextView.class);
    target.tv_tiandan = Utils.findRequiredViewAsType(source, R.id.tv_tiandan, "field 'tv_tiandan'", TextView.class);
    target.tv_pingjia = Utils.findRequiredViewAsType(source, R.id.tv_pingjia, "field 'tv_pingjia'", TextView.class);
    target.arrow1 = Utils.findRequiredViewAsType(source, R.id.arrow1, "field 'arrow1'", ImageView.class);
    target.arrow2 = Utils.findRequiredViewAsType(source, R.id.arrow2, "field 'arrow2'", ImageView.class);
    target.arrow3 = Utils.findRequiredViewAsType(source, R.id.arrow3, "field 'arrow3'", ImageView.class);
    target.iv_rework = Utils.findRequiredViewAsType(source, R.id.iv_rework, "field 'iv_rework'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local before clearing this.target lets the nulling below still reach
    // the activity.
    T target = this.target;
    // Guards against a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the activity no longer holds views of
    // the old layout. A field added to the constructor needs a matching line here.
    target.tv_title = null;
    target.iv_back = null;
    target.iv_call = null;
    target.labels_container = null;
    target.stepsView = null;
    target.tv_state = null;
    target.tv_kefu = null;
    target.tv_orderCode = null;
    target.tv_order_type = null;
    target.tv_content = null;
    target.tv_reportName = null;
    target.tv_distributeName = null;
    target.ll_location = null;
    target.tv_location = null;
    target.recycler = null;
    target.ll_history = null;
    target.ll_visit = null;
    target.ll_serviceResult = null;
    target.tv_serviceType = null;
    target.tv_serviceResult = null;
    target.worker_recycler = null;
    target.tv_serviceDescription = null;
    target.ll_commentResult = null;
    target.tv_comment = null;
    target.tv_commentContent = null;
    target.comment_recycler = null;
    target.ll_cancelReason = null;
    target.tv_cancelReason = null;
    target.mRefreshLayout = null;
    target.btnDoit = null;
    target.btnCancel = null;
    target.tv_orderStatus = null;
    target.tv_orderTime = null;
    target.l_reportName = null;
    target.l_distributeName = null;
    target.l_receiverName = null;
    target.tv_receiverName = null;
    target.l_Ender = null;
    target.tv_Ender = null;
    target.tv_tiandan = null;
    target.tv_pingjia = null;
    target.arrow1 = null;
    target.arrow2 = null;
    target.arrow3 = null;
    target.iv_rework = null;
  }
}
