/*
 * Connects SmartKeyFixAT's view fields to its layout. The constructor finds the title, the back
 * row and the two switch views by id, failing with the quoted field description if one is missing,
 * and hooks back-row clicks to the activity's OnClick. unbind clears those fields and detaches the
 * listener through the stored back-row view.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class SmartKeyFixAT_ViewBinding<T extends SmartKeyFixAT> extends BaseActivity_ViewBinding<T> {
  private View llBackView;

  @UiThread
  public SmartKeyFixAT_ViewBinding(final T target, View source) {
    super(target, source);

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    // Kept so that unbind can remove the click listener later.
    llBackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding one to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.iv_key_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_key_checkbox, "field 'iv_key_checkbox'", ImageView.class);
    target.iv_exception_set = Utils.findRequiredViewAsType(source, R.id.iv_exception_set, "field 'iv_exception_set'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.title_name = null;
    target.ll_back = null;
    target.iv_key_checkbox = null;
    target.iv_exception_set = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
