/*
 * Connects KeyFixAT's back button and title fields to views in source by id, and routes back
 * clicks to target.OnClick through a listener that ignores rapid repeat taps.
 * Utils.findRequiredView throws if either id is missing. unbind reverses the work.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class KeyFixAT_ViewBinding<T extends KeyFixAT> extends BaseActivity_ViewBinding<T> {
  /**
   * The back view is kept only so unbind can detach its listener.
   */
  private View llBackView;

  @UiThread
  public KeyFixAT_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The title is bound after the click wiring; the two lookups do not depend on each other.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
  }

  @Override
  public void unbind() {
    KeyFixAT target = this.target;
    super.unbind();

    target.ll_back = null;
    target.title_name = null;

    // Removing the listener before dropping the reference stops the view from calling the activity
    // after unbind.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
