/*
 * Binds KeyVerifyAT's five view fields from the layout and wires three of them to the activity's
 * OnClick: tv_verity, ll_back and tv_over. Each required lookup throws with the description string
 * if the id is absent or of the wrong type. Each clickable view is kept in a private field so
 * unbind can detach its listener after the target's fields are nulled.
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

public class KeyVerifyAT_ViewBinding<T extends KeyVerifyAT> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept separately because unbind clears the target's fields before it removes listeners from
     * these views.
     */
    private View verityClick;
    private View backClick;
    private View overClick;

    @UiThread
    public KeyVerifyAT_ViewBinding(final T target, View source) {
        super(target, source);

        // The raw View is kept before the cast so it can be both the tv_verity field and the
        // holder of the click listener.
        View verityView = Utils.findRequiredView(source, R.id.tv_verity, "field 'tv_verity' and method 'OnClick'");
        target.tv_verity = Utils.castView(verityView, R.id.tv_verity, "field 'tv_verity'", TextView.class);
        verityClick = verityView;
        // Debouncing drops a second tap delivered before the first is handled; during calibration
        // the activity also disables this view itself.
        verityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        View backView = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
        target.ll_back = Utils.castView(backView, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        backClick = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // title_name and iv_car get no listener, so they are bound with a single typed lookup.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        View overView = Utils.findRequiredView(source, R.id.tv_over, "field 'tv_over' and method 'OnClick'");
        target.tv_over = Utils.castView(overView, R.id.tv_over, "field 'tv_over'", TextView.class);
        overClick = overView;
        overView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is taken into a local first so its fields can still be nulled after
        // super.unbind().
        T target = this.target;
        super.unbind();
        target.tv_verity = null;
        target.ll_back = null;
        target.title_name = null;
        target.tv_over = null;
        target.iv_car = null;

        // Removing the listeners releases the anonymous classes that captured target, so the
        // activity is no longer reachable through these views.
        verityClick.setOnClickListener(null);
        verityClick = null;
        backClick.setOnClickListener(null);
        backClick = null;
        overClick.setOnClickListener(null);
        overClick = null;
    }
}
