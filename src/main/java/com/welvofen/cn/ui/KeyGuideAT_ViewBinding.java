/*
 * Binds KeyGuideAT's views: the constructor looks up each required view by id, checks its type and
 * assigns it to the activity's fields. Three of those views (back, enable and agree) send clicks
 * to the activity's OnClick through DebouncingOnClickListener, which ignores rapid repeat clicks.
 * The view references are kept here so unbind can detach their listeners and null every bound
 * field.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class KeyGuideAT_ViewBinding<T extends KeyGuideAT> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View llBackView;

  private View llEnableKeyView;

  private View relAgreeView;

  @UiThread
  public KeyGuideAT_ViewBinding(final T target, View source) {
    super(target, source);

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the id, instead of leaving a null.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    // All three listeners route to the same OnClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_enable_key = Utils.findRequiredViewAsType(source, R.id.tv_enable_key, "field 'tv_enable_key'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_enable_key, "field 'll_enable_key' and method 'OnClick'");
    target.ll_enable_key = Utils.castView(view, R.id.ll_enable_key, "field 'll_enable_key'", LinearLayout.class);
    llEnableKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_agree, "field 'rel_agree' and method 'OnClick'");
    target.rel_agree = Utils.castView(view, R.id.rel_agree, "field 'rel_agree'", RelativeLayout.class);
    relAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_agree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'iv_agree'", ImageView.class);
    target.pb_load = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() runs, and used for clearing the fields below.
    KeyGuideAT target = this.target;
    super.unbind();

    target.title_name = null;
    target.ll_back = null;
    target.tv_enable_key = null;
    target.ll_enable_key = null;
    target.rel_agree = null;
    target.iv_agree = null;
    target.pb_load = null;
    target.iv = null;
    target.tv_user_agreement = null;

    // Listeners are removed before the references are dropped; unbind must run only once, since a
    // second call would dereference the nulled views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llEnableKeyView.setOnClickListener(null);
    llEnableKeyView = null;
    relAgreeView.setOnClickListener(null);
    relAgreeView = null;
  }
}
