/*
 * Connects GtmcAgreeAT's title, back button and list fields to views in source by id, and sends
 * back clicks to target.OnClick through a debouncing listener. Utils.findRequiredView throws if
 * any of these ids is absent. unbind sets the three fields to null and detaches the listener.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class GtmcAgreeAT_ViewBinding<T extends GtmcAgreeAT> extends BaseActivity_ViewBinding<T> {
  /**
   * The back view is kept only so unbind can remove its listener.
   */
  private View llBackView;

  @UiThread
  public GtmcAgreeAT_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The list lookup does not depend on the click wiring above, so its place in this sequence
    // does not matter.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GtmcAgreeAT target = this.target;
    super.unbind();

    target.title_name = null;
    target.ll_back = null;
    target.recyclerview = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
