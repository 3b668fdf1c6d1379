/*
 * Looks up the fragment's list, refresh layout and empty-view image by id in the given root view
 * and stores them in the fragment's fields. Each lookup fails at once if its view is missing or
 * has another type. unbind sets those fields and the held target to null, and a second unbind
 * throws an IllegalStateException.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.brarivio.yuezhu.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class fragment_yezhu_ViewBinding<T extends fragment_yezhu> implements Unbinder {
  protected T target;

  @UiThread
  public fragment_yezhu_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.stickyListview, "field 'listView'", StickyListHeadersListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
    target.nodataImage = Utils.findRequiredViewAsType(source, R.id.nodataImage, "field 'nodataImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.mRefreshLayout = null;
    target.nodataImage = null;

    this.target = null;
  }
}
