/*
 * Pairs a window with the view it shows. The constructor asks the subclass for a window and a
 * view, then hands the generated view to the window; show and dismiss later forward to that
 * window. Both factory methods run inside this constructor, before any subclass field is assigned,
 * so they must work only from their arguments.
 */
package com.library.verification.manager;

import android.content.Context;
import android.view.View;

import com.library.verification.view.IBaseView;
import com.library.verification.window.IWindow;


public abstract class AbstractWindowManager {
    private IBaseView view;
    private IWindow window;
    public AbstractWindowManager(Context context, IWindowParameter IWindowParameter) {
        window = makeWindowObj(context, IWindowParameter);
        view = makeWindowView(context, IWindowParameter);
        // If either factory returns null, the view is never attached to a window.
        if (view != null && window != null) {
            window.windowCreate(view.generateView());
        }
    }

    protected IBaseView getBaseView() {
        return view;
    }

    protected void show(View parent) {
        if (window != null) {
            window.windowShow(parent);
        }
    }

    public void dismiss() {
        if (window != null) {
            window.windowDismiss();
        }
    }

    protected abstract IWindow makeWindowObj(Context context, IWindowParameter IWindowParameter);

    protected abstract IBaseView makeWindowView(Context context, IWindowParameter IWindowParameter);
}
