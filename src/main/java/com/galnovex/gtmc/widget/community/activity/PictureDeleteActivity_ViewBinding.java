/*
 * Connects PictureDeleteActivity's annotated fields to views found in a source view, by default
 * the window's decor view. Clicks on the back button, the delete button and the pager are all
 * routed to widgetClick. unbind clears the same references and listeners again and may be called
 * only once.
 */
package com.galnovex.gtmc.widget.community.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnovex.gtmc.common.R;

public class PictureDeleteActivity_ViewBinding implements Unbinder {
  private PictureDeleteActivity target;

  /**
   * Kept so that unbind can remove the click listeners attached here.
   */
  private View ivBackView;
  private View ivDeleteView;
  private View vpPhotosView;

  @UiThread
  public PictureDeleteActivity_ViewBinding(PictureDeleteActivity target) {
    // The single-argument form binds against the decor view, so the activity's content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureDeleteActivity_ViewBinding(final PictureDeleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'widgetClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable has run on the
    // main thread, so a rapid double tap on delete runs widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'widgetClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.vp_photos, "field 'vpPhotos' and method 'widgetClick'");
    target.vpPhotos = Utils.castView(view, R.id.vp_photos, "field 'vpPhotos'", ViewPager.class);
    vpPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDeleteActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvNum = null;
    target.ivDelete = null;
    target.rlTitle = null;
    target.vpPhotos = null;

    // Removing the listeners drops their reference to the activity, which they reach through
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    vpPhotosView.setOnClickListener(null);
    vpPhotosView = null;
  }
}
