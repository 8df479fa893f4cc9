/*
 * Connects UserInfoAT's view fields to the views in the given source, looked up by id, and routes
 * clicks on the back row to UserInfoAT.OnClick. The constructor runs the parent binding first and
 * then fills every field. unbind reverses this: it nulls the fields and removes the back row's
 * click listener.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class UserInfoAT_ViewBinding<T extends UserInfoAT> extends BaseActivity_ViewBinding<T> {
  /**
   * The back row is kept so unbind can remove the click listener from that exact view.
   */
  private View llBackView;

  @UiThread
  public UserInfoAT_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted description names the field in that error.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next loop turn, so
    // a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_mobie = Utils.findRequiredViewAsType(source, R.id.tv_mobie, "field 'tv_mobie'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_man = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'iv_man'", ImageView.class);
    target.iv_woman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'iv_woman'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind so its fields can still be nulled
    // afterwards.
    T target = this.target;
    super.unbind();

    target.title_name = null;
    target.ll_back = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_mobie = null;
    target.tv_address = null;
    target.iv_man = null;
    target.iv_woman = null;

    // Removing the listener drops the back row's reference to the target activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
