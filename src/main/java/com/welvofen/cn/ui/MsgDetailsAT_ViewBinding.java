/*
 * Binds MsgDetailsAT's three views from the source view and forwards debounced clicks on ll_back
 * to target.OnClick. Only ll_back is kept, in view7f080131, so unbind can remove its listener
 * after nulling the target's fields; unbind relies on the constructor having set that field.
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

public class MsgDetailsAT_ViewBinding<T extends MsgDetailsAT> extends BaseActivity_ViewBinding<T> {
    private View view7f080131;

    @UiThread
    public MsgDetailsAT_ViewBinding(final T target, View source) {
        super(target, source);

        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        view7f080131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local so the fields can still be cleared after super.unbind().
        T target = this.target;
        super.unbind();

        target.title_name = null;
        target.tv_content = null;
        target.ll_back = null;

        view7f080131.setOnClickListener(null);
        view7f080131 = null;
    }
}
