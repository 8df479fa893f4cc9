/*
 * Connects VehicleListAT's view fields to the views in the given source, looked up by id, and
 * sends clicks on both the back row and the add-car text to the single VehicleListAT.OnClick,
 * which tells them apart by id. unbind nulls the fields and removes both click listeners.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VehicleListAT_ViewBinding<T extends VehicleListAT> extends BaseActivity_ViewBinding<T> {
  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View llBackView;

  private View tvAddCarView;

  @UiThread
  public VehicleListAT_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws when the id is missing, so the layout must contain both clickable
    // views.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The same local variable is reused for the second clickable view, after the first has been
    // stored in llBackView.
    view = Utils.findRequiredView(source, R.id.tv_add_car, "field 'tv_add_car' and method 'OnClick'");
    target.tv_add_car = Utils.castView(view, R.id.tv_add_car, "field 'tv_add_car'", TextView.class);
    tvAddCarView = view;
    // The debouncing listener ignores a second tap until the next main-thread loop turn, so a
    // double tap on add-car calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.ll_back = null;
    target.title_name = null;
    target.recyclerview = null;
    target.smartRefreshLayout = null;
    target.tv_add_car = null;

    // Detaching both listeners drops each view's reference back to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvAddCarView.setOnClickListener(null);
    tvAddCarView = null;
  }
}
