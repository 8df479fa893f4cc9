/*
 * Connects ControlPsdAT's eight view fields to views in source by id. Clicks on the back button
 * and both forget links are routed to target.OnClick through debouncing listeners, which ignore
 * rapid repeat taps. Utils.findRequiredView throws when an id is absent, so the layout must
 * contain every view listed. unbind clears the fields and detaches the three listeners.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;
import com.welvofen.cn.widget.PasswordView;
import com.welvofen.cn.widget.XNumberKeyboardView;

public class ControlPsdAT_ViewBinding<T extends ControlPsdAT> extends BaseActivity_ViewBinding<T> {
  /**
   * These click views are kept only so unbind can remove their listeners.
   */
  private View tvLockForgetView;
  private View tvForgetPsdView;
  private View llBackView;

  @UiThread
  public ControlPsdAT_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.view_keyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'view_keyboard'", XNumberKeyboardView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", PasswordView.class);
    target.tv_error_tips = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tv_error_tips'", TextView.class);
    target.ll_lock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);
    target.rel_psd = Utils.findRequiredViewAsType(source, R.id.rel_psd, "field 'rel_psd'", RelativeLayout.class);
    // The description names both the field and the OnClick method so a lookup failure can point at
    // either.
    view = Utils.findRequiredView(source, R.id.tv_lock_forget, "field 'tv_lock_forget' and method 'OnClick'");
    target.tv_lock_forget = Utils.castView(view, R.id.tv_lock_forget, "field 'tv_lock_forget'", TextView.class);
    tvLockForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psd, "field 'tv_forget_psd' and method 'OnClick'");
    target.tv_forget_psd = Utils.castView(view, R.id.tv_forget_psd, "field 'tv_forget_psd'", TextView.class);
    tvForgetPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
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
    // A local copy of the target is taken before the base unbind runs, and the null assignments
    // below use it.
    ControlPsdAT target = this.target;
    super.unbind();

    target.view_keyboard = null;
    target.passwordView = null;
    target.tv_error_tips = null;
    target.ll_lock = null;
    target.rel_psd = null;
    target.tv_lock_forget = null;
    target.tv_forget_psd = null;
    target.ll_back = null;

    // Detaching each listener stops the views from holding the click handlers that point back at
    // the activity.
    tvLockForgetView.setOnClickListener(null);
    tvLockForgetView = null;
    tvForgetPsdView.setOnClickListener(null);
    tvForgetPsdView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
