/*
 * Connects HtmlAT's title, progress bar, WebView and back button fields to views in source by id,
 * and sends back clicks to target.OnClick through a debouncing listener. Utils.findRequiredView
 * throws when any id is absent. unbind sets the four fields to null and detaches the listener.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class HtmlAT_ViewBinding<T extends HtmlAT> extends BaseActivity_ViewBinding<T> {
  /**
   * The back view is kept only so unbind can remove its listener.
   */
  private View llBackView;

  @UiThread
  public HtmlAT_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HtmlAT target = this.target;
    super.unbind();

    target.title_name = null;
    target.progress_bar = null;
    target.web_view = null;
    target.ll_back = null;

    // Clearing the listener and the reference lets the activity's click handler be released once
    // unbound.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
