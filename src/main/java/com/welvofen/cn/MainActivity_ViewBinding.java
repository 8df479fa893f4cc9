/*
 * Binds views from MainActivity's layout to the activity's fields and sends their clicks to its
 * single OnClick method, then undoes both on teardown. The constructor looks up each id under
 * source and casts the view to the field's widget type. For each clickable view it keeps the view
 * in a private field and attaches a debouncing listener. unbind clears the activity's fields and
 * uses those private fields to detach every listener, so the constructor must have finished before
 * unbind runs.
 */
package com.welvofen.cn;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each of these twenty fields holds a view that got a click listener, kept only so unbind can
   * remove it; the last three button views have no matching activity field, so this is their only
   * reference here.
   */
  private View llAvatarView;
  private View tvBindCarView;
  private View llMsgView;
  private View tvCarNameView;
  private View llLisenceView;
  private View llCarDoorView;
  private View llCarWindowView;
  private View llCarUpWindowView;
  private View llCarBoxView;
  private View llCarWhistleView;
  private View llCarLightView;
  private View tvOpenCarWebView;
  private View imgSetingView;
  private View llKeyErrorTipView;
  private View llCarDisconnectView;
  private View llInitFailView;
  private View llDownloadKeyView;
  private View openCarwindowBtnView;
  private View openCardoorBtnView;
  private View openSkylightBtnView;

  /**
   * Runs on the UI thread after the layout exists. super(target, source) does the base class's
   * bindings first, then each id is resolved in turn, so a missing or mistyped view aborts the
   * whole bind at the first bad id.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Scratch variable reused for each clickable view: it is looked up once, cast into the
    // activity field, stored for unbind and given a listener.
    View view;
    // findRequiredView throws if source has no view with this id; the description string only
    // shapes that error message, naming the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "field 'll_avatar' and method 'OnClick'");
    // castView throws if the found view is not a LinearLayout; the activity field is assigned
    // directly from this class, so such fields in MainActivity cannot be private.
    target.ll_avatar = Utils.castView(view, R.id.ll_avatar, "field 'll_avatar'", LinearLayout.class);
    // Keeping the raw view lets unbind detach the listener even after the activity field has been
    // set to null.
    llAvatarView = view;
    // A debouncing listener ignores clicks until the main thread runs the re-enable step posted by
    // the previous click, and that state is shared by every such listener, so two quick taps, even
    // on different views here, give one OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.OnClick and passes the clicked
        // view, so the handler can tell the sources apart by that view.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_car, "field 'tv_bind_car' and method 'OnClick'");
    target.tv_bind_car = Utils.castView(view, R.id.tv_bind_car, "field 'tv_bind_car'", TextView.class);
    tvBindCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // ll_msg is cast to RelativeLayout rather than LinearLayout; if the layout's type differs,
    // binding throws here instead of at first use.
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'll_msg' and method 'OnClick'");
    target.ll_msg = Utils.castView(view, R.id.ll_msg, "field 'll_msg'", RelativeLayout.class);
    llMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Display-only view: findRequiredViewAsType does the lookup and type check in one call, and no
    // listener or private field is kept for it.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_car_name, "field 'tv_car_name' and method 'OnClick'");
    target.tv_car_name = Utils.castView(view, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    tvCarNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lisence, "field 'll_lisence' and method 'OnClick'");
    target.ll_lisence = Utils.castView(view, R.id.ll_lisence, "field 'll_lisence'", LinearLayout.class);
    llLisenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_door, "field 'll_car_door' and method 'OnClick'");
    target.ll_car_door = Utils.castView(view, R.id.ll_car_door, "field 'll_car_door'", LinearLayout.class);
    llCarDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_window, "field 'll_car_window' and method 'OnClick'");
    target.ll_car_window = Utils.castView(view, R.id.ll_car_window, "field 'll_car_window'", LinearLayout.class);
    llCarWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_up_window, "field 'll_car_up_window' and method 'OnClick'");
    target.ll_car_up_window = Utils.castView(view, R.id.ll_car_up_window, "field 'll_car_up_window'", LinearLayout.class);
    llCarUpWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_box, "field 'll_car_box' and method 'OnClick'");
    target.ll_car_box = Utils.castView(view, R.id.ll_car_box, "field 'll_car_box'", LinearLayout.class);
    llCarBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_whistle, "field 'll_car_whistle' and method 'OnClick'");
    target.ll_car_whistle = Utils.castView(view, R.id.ll_car_whistle, "field 'll_car_whistle'", LinearLayout.class);
    llCarWhistleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_light, "field 'll_car_light' and method 'OnClick'");
    target.ll_car_light = Utils.castView(view, R.id.ll_car_light, "field 'll_car_light'", LinearLayout.class);
    llCarLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Bound without a listener, like iv_avatar, so unbind only nulls the activity field.
    target.tv_car_licence = Utils.findRequiredViewAsType(source, R.id.tv_car_licence, "field 'tv_car_licence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_car_web, "field 'tv_open_car_web' and method 'OnClick'");
    target.tv_open_car_web = Utils.castView(view, R.id.tv_open_car_web, "field 'tv_open_car_web'", TextView.class);
    tvOpenCarWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ll_control = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'll_control'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_seting, "field 'img_seting' and method 'OnClick'");
    target.img_seting = Utils.castView(view, R.id.img_seting, "field 'img_seting'", ImageView.class);
    imgSetingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_key_error_tip, "field 'll_key_error_tip' and method 'OnClick'");
    target.ll_key_error_tip = Utils.castView(view, R.id.ll_key_error_tip, "field 'll_key_error_tip'", LinearLayout.class);
    llKeyErrorTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ll_key_open = Utils.findRequiredViewAsType(source, R.id.ll_key_open, "field 'll_key_open'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_car_disconnect, "field 'll_car_disconnect' and method 'OnClick'");
    target.ll_car_disconnect = Utils.castView(view, R.id.ll_car_disconnect, "field 'll_car_disconnect'", LinearLayout.class);
    llCarDisconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ll_init = Utils.findRequiredViewAsType(source, R.id.ll_init, "field 'll_init'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_init_fail, "field 'll_init_fail' and method 'OnClick'");
    target.ll_init_fail = Utils.castView(view, R.id.ll_init_fail, "field 'll_init_fail'", LinearLayout.class);
    llInitFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tv_init = Utils.findRequiredViewAsType(source, R.id.tv_init, "field 'tv_init'", TextView.class);
    // root must be a RelativeLayout in the layout, or this lookup throws and the activity is left
    // partly bound.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_download_key, "field 'll_download_key' and method 'OnClick'");
    target.ll_download_key = Utils.castView(view, R.id.ll_download_key, "field 'll_download_key'", LinearLayout.class);
    llDownloadKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ll_key_status_error = Utils.findRequiredViewAsType(source, R.id.ll_key_status_error, "field 'll_key_status_error'", LinearLayout.class);
    target.tv_key_status = Utils.findRequiredViewAsType(source, R.id.tv_key_status, "field 'tv_key_status'", TextView.class);
    target.tv_read_status = Utils.findRequiredViewAsType(source, R.id.tv_read_status, "field 'tv_read_status'", TextView.class);
    target.tv_disconnect_tips = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_tips, "field 'tv_disconnect_tips'", TextView.class);
    target.iv_disconnect = Utils.findRequiredViewAsType(source, R.id.iv_disconnect, "field 'iv_disconnect'", ImageView.class);
    // pb_load is the last field binding; the three lookups that follow assign no activity field at
    // all.
    target.pb_load = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);
    // The description names only the method, because these buttons reach the activity solely
    // through OnClick.
    view = Utils.findRequiredView(source, R.id.open_carwindow_btn, "method 'OnClick'");
    openCarwindowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_cardoor_btn, "method 'OnClick'");
    openCardoorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_skylight_btn, "method 'OnClick'");
    openSkylightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Undoes both effects of the constructor: clears every activity field set there, then detaches
   * and forgets each listener view. It must run at most once per binding, since the private view
   * fields it reads are set to null here.
   */
  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the clearing below does not depend
    // on what the base teardown leaves in this.target.
    MainActivity target = this.target;
    super.unbind();

    // Thirty-one fields are cleared, releasing the activity's hold on the view tree; MainActivity
    // code must not use these fields after unbind.
    target.ll_avatar = null;
    target.tv_bind_car = null;
    target.ll_msg = null;
    target.iv_avatar = null;
    target.tv_car_name = null;
    target.ll_lisence = null;
    target.ll_car_door = null;
    target.ll_car_window = null;
    target.ll_car_up_window = null;
    target.ll_car_box = null;
    target.ll_car_whistle = null;
    target.ll_car_light = null;
    target.tv_car_licence = null;
    target.tv_open_car_web = null;
    target.ll_control = null;
    target.img_seting = null;
    target.ll_key_error_tip = null;
    target.ll_key_open = null;
    target.ll_car_disconnect = null;
    target.ll_init = null;
    target.ll_init_fail = null;
    target.tv_init = null;
    target.root = null;
    target.iv_car = null;
    target.ll_download_key = null;
    target.ll_key_status_error = null;
    target.tv_key_status = null;
    target.tv_read_status = null;
    target.tv_disconnect_tips = null;
    target.iv_disconnect = null;
    target.pb_load = null;

    // Removing each listener before dropping the view breaks the path from the view back to target
    // through the anonymous listener, which captured target in the constructor.
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
    tvBindCarView.setOnClickListener(null);
    tvBindCarView = null;
    llMsgView.setOnClickListener(null);
    llMsgView = null;
    tvCarNameView.setOnClickListener(null);
    tvCarNameView = null;
    llLisenceView.setOnClickListener(null);
    llLisenceView = null;
    llCarDoorView.setOnClickListener(null);
    llCarDoorView = null;
    llCarWindowView.setOnClickListener(null);
    llCarWindowView = null;
    llCarUpWindowView.setOnClickListener(null);
    llCarUpWindowView = null;
    llCarBoxView.setOnClickListener(null);
    llCarBoxView = null;
    llCarWhistleView.setOnClickListener(null);
    llCarWhistleView = null;
    llCarLightView.setOnClickListener(null);
    llCarLightView = null;
    tvOpenCarWebView.setOnClickListener(null);
    tvOpenCarWebView = null;
    imgSetingView.setOnClickListener(null);
    imgSetingView = null;
    llKeyErrorTipView.setOnClickListener(null);
    llKeyErrorTipView = null;
    llCarDisconnectView.setOnClickListener(null);
    llCarDisconnectView = null;
    llInitFailView.setOnClickListener(null);
    llInitFailView = null;
    llDownloadKeyView.setOnClickListener(null);
    llDownloadKeyView = null;
    openCarwindowBtnView.setOnClickListener(null);
    openCarwindowBtnView = null;
    openCardoorBtnView.setOnClickListener(null);
    openCardoorBtnView = null;
    // The last of the twenty; every private view field set in the constructor has now had its
    // listener removed and been nulled.
    openSkylightBtnView.setOnClickListener(null);
    openSkylightBtnView = null;
  }
}
