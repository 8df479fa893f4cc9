/*
 * Binds KeyIntroduceAT's back row: the constructor finds the required ll_back view, casts it to
 * LinearLayout and assigns it to the activity. Clicks go to the activity's OnClick through
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind nulls the field and removes
 * the listener, using the view reference kept here.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class KeyIntroduceAT_ViewBinding<T extends KeyIntroduceAT> extends BaseActivity_ViewBinding<T> {
  private View llBackView;

  @UiThread
  public KeyIntroduceAT_ViewBinding(final T target, View source) {
    super(target, source);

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
    KeyIntroduceAT target = this.target;
    super.unbind();

    target.ll_back = null;

    // The stored view is needed because the target's field was already cleared just above.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
