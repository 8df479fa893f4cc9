/*
 * Connects WebAT's title, progress bar, web view and back row to the views in the given source,
 * looked up by id, and routes back-row clicks through a debouncing listener to WebAT.OnClick. The
 * constructor fills the fields after the parent binding. unbind nulls the fields and removes the
 * listener, which is why WebAT checks web_view and progress_bar for null before using them.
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

public class WebAT_ViewBinding<T extends WebAT> extends BaseActivity_ViewBinding<T> {
  /**
   * The back row is kept so unbind can remove the listener from that exact view.
   */
  private View llBackView;

  @UiThread
  public WebAT_ViewBinding(final T target, View source) {
    super(target, source);

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    // Throws when the layout has no web_view or it is not a WebView, so initWebView never sees a
    // missing view.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.title_name = null;
    target.progress_bar = null;
    target.web_view = null;
    target.ll_back = null;

    // Removing the listener drops the back row's reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
