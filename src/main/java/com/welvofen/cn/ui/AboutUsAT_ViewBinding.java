/*
 * Binds AboutUsAT's views for ButterKnife. The constructor looks up each required view in the
 * source layout and casts it into the activity's field. It gives the four clickable rows a
 * debouncing listener that forwards to AboutUsAT.OnClick. Those four rows are also kept in private
 * fields so unbind can detach their listeners. After unbind, the activity's bound fields and these
 * references are all null.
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

public class AboutUsAT_ViewBinding<T extends AboutUsAT> extends BaseActivity_ViewBinding<T> {
  /**
   * These references are kept only so unbind can remove the click listeners; the activity's own
   * fields are nulled separately.
   */
  private View llGtmcAgreeView;

  private View llBackView;

  private View llIntroduceView;


  private View llClearCacheView;

  @UiThread
  public AboutUsAT_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_gtmc_agree, "field 'll_gtmc_agree' and method 'OnClick'");
    target.ll_gtmc_agree = Utils.castView(view, R.id.ll_gtmc_agree, "field 'll_gtmc_agree'", LinearLayout.class);
    llGtmcAgreeView = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step, so they need no extra
    // reference.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_introduce, "field 'll_introduce' and method 'OnClick'");
    target.ll_introduce = Utils.castView(view, R.id.ll_introduce, "field 'll_introduce'", LinearLayout.class);
    llIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    target.tv_vesion = Utils.findRequiredViewAsType(source, R.id.tv_vesion, "field 'tv_vesion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'll_clear_cache' and method 'OnClick'");
    target.ll_clear_cache = Utils.castView(view, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    llClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cast to AboutUsAT to reach its package-visible fields.
    AboutUsAT target = (AboutUsAT) this.target;
    super.unbind();

    target.ll_gtmc_agree = null;
    target.title_name = null;
    target.ll_back = null;
    target.ll_introduce = null;
    target.tv_vesion = null;
    target.ll_clear_cache = null;
    target.tv_cache_size = null;

    // Each listener is set to null before its reference is dropped, so the views no longer hold
    // callbacks into the activity.
    llGtmcAgreeView.setOnClickListener(null);
    llGtmcAgreeView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llIntroduceView.setOnClickListener(null);
    llIntroduceView = null;
    llClearCacheView.setOnClickListener(null);
    llClearCacheView = null;
  }
}
