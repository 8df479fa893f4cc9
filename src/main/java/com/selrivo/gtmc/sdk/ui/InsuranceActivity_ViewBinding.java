/*
 * Fills InsuranceActivity's title_name and web_view fields from the given root view and sets a
 * click listener on ll_back. unbind undoes all of this once: it clears the fields and the listener
 * so the binding no longer holds the activity's views.
 */
package com.selrivo.gtmc.sdk.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrivo.gtmc.sdk.R;

/**
 * View binding for InsuranceActivity. It routes ll_back clicks to widgetClick.
 */
public class InsuranceActivity_ViewBinding implements Unbinder {
    private InsuranceActivity target;
    private View llBackView;

    @UiThread
    public InsuranceActivity_ViewBinding(InsuranceActivity target, View source) {
        this.target = target;
        // Throws when the root has no view with that id. The description string names the field in
        // that error.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
        // Only the back view is kept, so unbind can remove its listener.
        llBackView = Utils.findRequiredView(source, R.id.ll_back, "method 'widgetClick'");
        llBackView.setOnClickListener(new WidgetClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        InsuranceActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind call fails fast.
        this.target = null;
        target.title_name = null;
        target.web_view = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
