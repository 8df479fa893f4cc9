/*
 * Binds thirteen views of the car-control activity into a ControlCarAT target. Only ll_back gets a
 * click handler, which forwards to the target's OnClick. Each lookup is required, so the layout
 * must contain every id with a matching view type, or construction fails with an error naming the
 * field. unbind nulls all thirteen target fields and then removes the back listener through the
 * saved llBackView.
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

public class ControlCarAT_ViewBinding<T extends ControlCarAT> extends BaseActivity_ViewBinding<T> {
  /**
   * Only the back view's reference is kept, because it is the one view whose listener unbind has
   * to remove.
   */
  private View llBackView;

  @UiThread
  public ControlCarAT_ViewBinding(final T target, View source) {
    super(target, source);

    target.ic_left = Utils.findRequiredViewAsType(source, R.id.ic_left, "field 'ic_left'", ImageView.class);
    target.ic_right = Utils.findRequiredViewAsType(source, R.id.ic_right, "field 'ic_right'", ImageView.class);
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
    // The remaining left, right, open-box, control and tips views are bound as fields only, and
    // this class attaches no listener to them.
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.ll_open_box = Utils.findRequiredViewAsType(source, R.id.ll_open_box, "field 'll_open_box'", LinearLayout.class);
    target.ic_open_box = Utils.findRequiredViewAsType(source, R.id.ic_open_box, "field 'ic_open_box'", ImageView.class);
    target.tv_open_box = Utils.findRequiredViewAsType(source, R.id.tv_open_box, "field 'tv_open_box'", TextView.class);
    target.ll_control = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'll_control'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is captured before the base unbind, so the fields below are still reachable.
    T target = this.target;
    super.unbind();

    target.ic_left = null;
    target.ic_right = null;
    target.title_name = null;
    target.ll_back = null;
    target.tv_right = null;
    target.tv_left = null;
    target.ll_left = null;
    target.ll_right = null;
    target.ll_open_box = null;
    target.ic_open_box = null;
    target.tv_open_box = null;
    target.ll_control = null;
    target.tips = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
