/*
 * Connects MsgListAT's annotated fields to the views in its layout: the constructor looks up the
 * title, back button, list and refresh layout by id and fails if any is missing. Clicks on the
 * back button are sent to target.OnClick. unbind clears those fields and removes the click
 * listener.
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

public class MsgListAT_ViewBinding<T extends MsgListAT> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept so unbind can detach the listener it set.
     */
    private View llBackView;

    @UiThread
    public MsgListAT_ViewBinding(final T target, View source) {
        super(target, source);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        llBackView = view;
        // A debouncing listener drops rapid repeated clicks before calling OnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind() runs, so the fields below can still be cleared.
        T target = this.target;
        super.unbind();

        target.title_name = null;
        target.ll_back = null;
        target.recyclerview = null;
        target.smartRefreshLayout = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
