/*
 * Binds the sub-account authorization activity's title, back button and RecyclerView into a
 * ChildAccountAuthAT target, and sends back-button clicks through a debouncing listener to its
 * OnClick. unbind nulls the three target fields and detaches that listener through the saved
 * llBackView. It can run only once, because it also nulls that reference.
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

public class ChildAccountAuthAT_ViewBinding<T extends ChildAccountAuthAT> extends BaseActivity_ViewBinding<T> {
  private View llBackView;

  @UiThread
  public ChildAccountAuthAT_ViewBinding(final T target, View source) {
    super(target, source);

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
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
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before the base unbind, so its three fields can still be
    // cleared afterwards.
    T target = this.target;
    super.unbind();

    target.title_name = null;
    target.ll_back = null;
    target.recyclerview = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
