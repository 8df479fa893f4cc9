/*
 * Builds a verification window from a parameter object. The inherited constructor picks a window
 * kind from the show style and a verification view from the type and style. Then show feeds data
 * to the view and displays the window. The manager registers itself as the view's listener, so
 * every status from the view passes through notifyStatusResult. That method closes the window on
 * states 0 and 3 and relays other states to the caller's listener. Callers construct, then call
 * show, and may call dismiss at any time.
 */
package com.library.verification.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.library.verification.obj.VerificationResult;
import com.library.verification.view.CurrentNeteaseVerificationView;
import com.library.verification.view.CurrentPageDragVerificationView;
import com.library.verification.view.CurrentPageImageVerificationView;
import com.library.verification.view.DragVerificationView;
import com.library.verification.view.IBaseView;
import com.library.verification.view.IVerificationView;
import com.library.verification.view.ImageVerificationView;
import com.library.verification.view.NeteaseVerificationView;
import com.library.verification.view.VerificationListener;
import com.library.verification.window.CommonPopWindow;
import com.library.verification.window.CurrentPageWindow;
import com.library.verification.window.IWindow;

import java.util.List;

public class VerificationManager extends AbstractWindowManager implements VerificationListener {
    /**
     * Assigned only after the super constructor returns; the factory methods use their own context
     * argument instead.
     */
    private Context context;
    private VerificationListener listener;
    private IVerificationView dragView;

    public VerificationManager(Context context, VerificationManagerParameter windowParameter) {
        super(context, windowParameter);
        this.context = context;
        // The cast requires the view built by makeWindowView to implement IVerificationView,
        // otherwise construction throws ClassCastException.
        dragView = (IVerificationView) getBaseView();
    }

    @Override
    protected IWindow makeWindowObj(Context context, IWindowParameter windowParameter) {
        // Style 1 gives a window inside the current page. A null parameter, style 0, another
        // parameter type or any other style value all give the popup window.
        if (windowParameter == null) {
            return new CommonPopWindow(context);
        }
        if (windowParameter != null && windowParameter instanceof VerificationManagerParameter) {
            VerificationManagerParameter verificationManagerParameter = (VerificationManagerParameter) windowParameter;
            if (verificationManagerParameter.showStyle() == VerificationManagerParameter.VERIFICATION_CURRENT_PAGE_STYLE) {
                return new CurrentPageWindow(context);
            } else if (verificationManagerParameter.showStyle() == VerificationManagerParameter.VERIFICATION_POP_STYLE) {
                return new CommonPopWindow(context);
            }
        }
        return new CommonPopWindow(context);
    }

    @Override
    protected IBaseView makeWindowView(Context context, IWindowParameter windowParameter) {
        // Types 0, 1 and 2 pick one of three views, each with a current-page variant for style 1.
        // A null parameter, a foreign parameter type or an unknown type yield the plain image
        // view. For example, type 1 with style 1 gives the current-page image view, the only view
        // that receives the parameter object.
        if (windowParameter == null) {
            return new ImageVerificationView(context);
        }
        if (windowParameter instanceof VerificationManagerParameter) {
            VerificationManagerParameter verificationManagerParameter = (VerificationManagerParameter) windowParameter;
            if (verificationManagerParameter.getVerificationType() == VerificationManagerParameter.VERIFICATION_DRAG_TYPE) {
                if (verificationManagerParameter.showStyle() == VerificationManagerParameter.VERIFICATION_CURRENT_PAGE_STYLE) {
                    return new CurrentPageDragVerificationView(context);
                }
                return new DragVerificationView(context);
            } else if (verificationManagerParameter.getVerificationType() == VerificationManagerParameter.VERIFICATION_IMAGE_TYPE) {
                if (verificationManagerParameter.showStyle() == VerificationManagerParameter.VERIFICATION_CURRENT_PAGE_STYLE) {
                    CurrentPageImageVerificationView imageVerificationView = new CurrentPageImageVerificationView(context);
                    imageVerificationView.setVerificationManagerParameter(verificationManagerParameter);
                    return imageVerificationView;
                }
                return new ImageVerificationView(context);
            } else if (verificationManagerParameter.getVerificationType() == VerificationManagerParameter.VERIFICATION_NETEASE_TYPE) {
                if (verificationManagerParameter.showStyle() == VerificationManagerParameter.VERIFICATION_CURRENT_PAGE_STYLE) {
                    return new CurrentNeteaseVerificationView(context);
                }
                return new NeteaseVerificationView(context);
            }
            return new ImageVerificationView(context);
        }
        return new ImageVerificationView(context);
    }

    public void show(ViewGroup parent, List<String> data, VerificationListener verificationListener) {
        // Returns without showing anything when the constructor was given a null context.
        if (context == null)
            return;
        listener = verificationListener;
        if (dragView != null) {
            // Data reaches the view before the window is shown, with this manager as listener so
            // results route through notifyStatusResult.
            dragView.setData(parent, data, this);
        }
        show(parent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dragView != null)
            dragView.dismiss();
    }

    @Override
    public void notifyStatusResult(int state) {
        // State 0 dismisses and is still forwarded, and state 3 dismisses and stops here. Every
        // other state is only forwarded, and a null listener silently drops it.
        if (state == 0 || state == 3) {
            dismiss();
        }
        // state 3 only closes the window and is not passed on
        if (state == 3) {
            return;
        }
        if (listener != null)
            listener.notifyStatusResult(state);
    }

    @Override
    public void notifyStatusResult(int state, VerificationResult result) {
        // Same rules as the single-argument form, with the result object passed along unchanged.
        if (state == 0 || state == 3) {
            dismiss();
        }
        if (state == 3) {
            return;
        }
        if (listener != null)
            listener.notifyStatusResult(state, result);
    }

    /**
     * Show style and verification type are separate settings that reuse the values 0 and 1, so a
     * type constant passed as a style is not caught.
     */
    public interface VerificationManagerParameter extends IWindowParameter {
        int VERIFICATION_POP_STYLE = 0;

        int VERIFICATION_CURRENT_PAGE_STYLE = 1;

        int VERIFICATION_DRAG_TYPE = 0;
        int VERIFICATION_IMAGE_TYPE = 1;
        int VERIFICATION_NETEASE_TYPE = 2;

        int showStyle();

        int getVerificationType();

        boolean isInsideTextTip();
    }
}
