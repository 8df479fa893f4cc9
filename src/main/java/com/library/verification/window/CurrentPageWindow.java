/*
 * Shows a content view inline by adding it to a container on the current page instead of opening a
 * separate window. windowCreate(View) stores the view, and windowShow attaches it to the container
 * passed in and makes that container visible. The layout-id create, dismiss and destroy methods
 * have empty bodies.
 */
package com.library.verification.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CurrentPageWindow implements IWindow{


    private Context context;
    private ViewGroup parent;
    private View contentView;

    public CurrentPageWindow(Context context) {
        this.context = context;
    }

    /**
     * 通过自定义布局的view创建window
     */
    @Override
    public void windowCreate(View view) {
        contentView = view;
    }

    /**
     * 显示window
     */
    @Override
    public void windowShow(View view) {
        // A null or non-ViewGroup argument keeps the previously remembered parent, so a later call
        // can reuse the last container.
        if (view != null && view instanceof ViewGroup) {
            parent = (ViewGroup) view;
        }
        if (parent == null) {
            return;
        }
        // The view is added only into an empty parent, which stops repeated shows from adding it
        // twice. A parent that already has children is only made visible.
        if (parent.getChildCount() == 0 && contentView != null) {
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(contentView, params);
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void windowCreate(int Layout) {

    }

    @Override
    public void windowDismiss() {

    }

    @Override
    public void windowDestroy() {

    }
}
