/*
 * Binds the car-authorization activity's views to fields of a CarAuthAT target and sends their
 * clicks to its OnClick method. The constructor looks up seven views in source by id and assigns
 * each one to a target field. It attaches a debouncing listener to four of them and keeps those
 * four in private fields. unbind nulls the target's view fields and then detaches the four
 * listeners through the saved references. It can run only once, because it also nulls those
 * references.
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

public class CarAuthAT_ViewBinding<T extends CarAuthAT> extends BaseActivity_ViewBinding<T> {
  /**
   * The four clickable views are kept here only so unbind can remove their listeners, since the
   * target's own fields are nulled before that step.
   */
  private View llBackView;

  private View llYearMonDayView;

  private View llSsMmView;

  private View tvSendView;

  @UiThread
  public CarAuthAT_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from the layout or the view is not a TextView, so the layout and the field types must agree.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession. Each of
    // the four listeners passes the clicked view to target.OnClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_year_mon_day, "field 'll_year_mon_day' and method 'OnClick'");
    target.ll_year_mon_day = Utils.castView(view, R.id.ll_year_mon_day, "field 'll_year_mon_day'", LinearLayout.class);
    llYearMonDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ss_mm, "field 'll_ss_mm' and method 'OnClick'");
    target.ll_ss_mm = Utils.castView(view, R.id.ll_ss_mm, "field 'll_ss_mm'", LinearLayout.class);
    llSsMmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_yy_mm_dd = Utils.findRequiredViewAsType(source, R.id.tv_yy_mm_dd, "field 'tv_yy_mm_dd'", TextView.class);
    target.tv_mm_ss = Utils.findRequiredViewAsType(source, R.id.tv_mm_ss, "field 'tv_mm_ss'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'OnClick'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is kept in a local before the base unbind runs, so the field clearing below still
    // has an object to work on.
    T target = this.target;
    super.unbind();

    target.title_name = null;
    target.ll_back = null;
    target.ll_year_mon_day = null;
    target.ll_ss_mm = null;
    target.tv_yy_mm_dd = null;
    target.tv_mm_ss = null;
    target.tv_send = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    llYearMonDayView.setOnClickListener(null);
    llYearMonDayView = null;
    llSsMmView.setOnClickListener(null);
    llSsMmView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
