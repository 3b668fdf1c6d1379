/*
 * Binds the contacts screen's views to fields of the activity. The constructor looks each id up
 * under the root view and stores the view on the target; unbind clears those fields and then the
 * target. Build it once the layout is set and unbind it once, because unbinding again throws.
 */
package com.brarivio.yuezhu.ui.Tongxunlu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.widget.CustomViewPager;

public class TongxunluActivity_ViewBinding<T extends TongxunluActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  @UiThread
  public TongxunluActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent or the view is of another class, and puts the
    // quoted field name in the message, so a mismatch between layout and activity shows up here
    // and not later as a null field.
    target.tv_tongshi = Utils.findRequiredViewAsType(source, R.id.tv_tongshi, "field 'tv_tongshi'", TextView.class);
    target.tv_yezhu = Utils.findRequiredViewAsType(source, R.id.tv_yezhu, "field 'tv_yezhu'", TextView.class);
    // The field viewPager maps to the id viewpager, so renaming either side must keep them paired.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.tv_shaixuan = Utils.findRequiredViewAsType(source, R.id.tv_shaixuan, "field 'tv_shaixuan'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.search_textView = Utils.findRequiredViewAsType(source, R.id.search_textView, "field 'search_textView'", LinearLayout.class);
    target.search_editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'search_editText'", LinearLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.iv_search_clear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // From here on the activity's fields hold null and must not be used for views.
    target.tv_tongshi = null;
    target.tv_yezhu = null;
    target.viewPager = null;
    target.tv_shaixuan = null;
    target.et_search = null;
    target.iv_back = null;
    target.search_textView = null;
    target.search_editText = null;
    target.tv_search = null;
    target.tv_cancel = null;
    target.header = null;
    target.iv_search_clear = null;

    this.target = null;
  }
}
