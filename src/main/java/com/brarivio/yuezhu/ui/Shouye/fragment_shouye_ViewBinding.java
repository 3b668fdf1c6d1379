/*
 * Binds the home fragment's views. The constructor looks up each view by id under the given root
 * and stores it in the matching field of the target. unbind sets those fields back to null and
 * drops the target. Construct it once the layout exists and unbind it once when the views go away;
 * a second unbind throws.
 */
package com.brarivio.yuezhu.ui.Shouye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.yuezhu.widget.NoScrollListView;
import com.brarivio.yuezhu.widget.UPMarqueeView;
import com.brarivio.yuezhu.R;

public class fragment_shouye_ViewBinding<T extends fragment_shouye> implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public fragment_shouye_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and the quoted text names the field in that error, so a layout change fails
    // here rather than later as a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mCollapse = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapse'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", UPMarqueeView.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
    target.ll_directory = Utils.findRequiredViewAsType(source, R.id.ll_directory, "field 'll_directory'", LinearLayout.class);
    target.ll_myReport = Utils.findRequiredViewAsType(source, R.id.ll_myReport, "field 'll_myReport'", LinearLayout.class);
    target.iv_door = Utils.findRequiredViewAsType(source, R.id.iv_door, "field 'iv_door'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment holds no references to its old views; code that reads
    // these fields afterwards gets null.
    target.toolbar = null;
    target.mCollapse = null;
    target.appbar = null;
    target.mNestedScrollView = null;
    target.tv_location = null;
    target.tv_head_title = null;
    target.right_arrow = null;
    target.ll_directory = null;
    target.ll_myReport = null;
    target.iv_door = null;
    target.mRefreshLayout = null;
    target.listView = null;
    target.emptyView = null;
    target.backdrop = null;

    // Dropping the target makes the guard above trip on any later call.
    this.target = null;
  }
}
