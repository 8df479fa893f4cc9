/*
 * Binds KeySetAT's eight view fields from the inflated layout and wires four of them to the
 * activity's OnClick; unbind undoes both. The constructor looks each id up with ButterKnife's
 * required-view helpers, so a missing or wrongly typed view throws with the description string
 * naming the field. The clickable views are also kept in this class's own fields. This lets unbind
 * detach their listeners after the activity's fields have been nulled.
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

public class KeySetAT_ViewBinding<T extends KeySetAT> extends BaseActivity_ViewBinding<T> {
    /**
     * These hold the clickable views apart from the target's fields, because unbind nulls the
     * target fields first and still needs the views to remove their listeners.
     */
    private View smartKeySetClick;
    private View backClick;
    private View fixClick;
    private View verifyClick;

    @UiThread
    public KeySetAT_ViewBinding(final T target, View source) {
        super(target, source);

        // Throws IllegalStateException naming 'title_name' if the id is absent or the view is not
        // a TextView.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        // Lookup and cast are split so the same raw View can fill the field and also receive the
        // click listener; the description names both field and method for error messages.
        View smartKeySetView = Utils.findRequiredView(source, R.id.ll_smartkey_set, "field 'll_smartkey_set' and method 'OnClick'");
        target.ll_smartkey_set = Utils.castView(smartKeySetView, R.id.ll_smartkey_set, "field 'll_smartkey_set'", LinearLayout.class);
        smartKeySetClick = smartKeySetView;
        // The debouncing listener ignores further clicks until the current one's re-enable is
        // posted back to the main thread, so a quick double tap does not start the screen twice.
        smartKeySetView.setOnClickListener(new DebouncingOnClickListener() {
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
        // These three views are display-only, so they are bound without listeners.
        target.iv_car = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'iv_car'", ImageView.class);
        target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
        target.tv_car_licence = Utils.findRequiredViewAsType(source, R.id.tv_car_licence, "field 'tv_car_licence'", TextView.class);
        View fixView = Utils.findRequiredView(source, R.id.ll_welvofen_fix, "field 'll_welvofen_fix' and method 'OnClick'");
        target.ll_welvofen_fix = Utils.castView(fixView, R.id.ll_welvofen_fix, "field 'll_welvofen_fix'", LinearLayout.class);
        fixClick = fixView;
        fixView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        View verifyView = Utils.findRequiredView(source, R.id.ll_verify, "field 'll_verify' and method 'OnClick'");
        target.ll_verify = Utils.castView(verifyView, R.id.ll_verify, "field 'll_verify'", LinearLayout.class);
        verifyClick = verifyView;
        verifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind() so the fields below can still be
        // cleared if the base class drops its own reference.
        T target = this.target;
        super.unbind();
        target.title_name = null;
        target.ll_smartkey_set = null;
        target.ll_back = null;
        target.iv_car = null;
        target.tv_car_name = null;
        target.tv_car_licence = null;
        target.ll_welvofen_fix = null;
        target.ll_verify = null;

        // Removing each listener releases the anonymous class that captured target, so a view
        // outliving the activity does not keep it reachable.
        smartKeySetClick.setOnClickListener(null);
        smartKeySetClick = null;
        backClick.setOnClickListener(null);
        backClick = null;
        fixClick.setOnClickListener(null);
        fixClick = null;
        verifyClick.setOnClickListener(null);
        verifyClick = null;
    }
}
