/*
 * Forwards clicks bound by InsuranceActivity_ViewBinding to InsuranceActivity.widgetClick. The
 * ButterKnife base class filters rapid repeated clicks before doClick runs.
 */
package com.selrivo.gtmc.sdk.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WidgetClickListener extends DebouncingOnClickListener {
    final InsuranceActivity_ViewBinding binding;
    final InsuranceActivity activity;

    WidgetClickListener(InsuranceActivity_ViewBinding binding, InsuranceActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    public void doClick(View view) {
        activity.widgetClick(view);
    }
}
