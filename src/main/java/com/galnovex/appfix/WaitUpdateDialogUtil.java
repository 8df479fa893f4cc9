/*
 * Shows and hides one shared wait dialog through a static field. showWaitUpdateDialog builds,
 * shows and centres a new dialog and records it. dissDialog dismisses whichever dialog was
 * recorded last. A detach listener on the window clears the field when that dialog's window goes
 * away.
 */
package com.galnovex.appfix;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galnovex.gtmc.common.R;

public class WaitUpdateDialogUtil {
    private static WaitUpdateDialog dialog;

    public static WaitUpdateDialog showWaitUpdateDialog( Context context,String content){
        dialog = new WaitUpdateDialog(context,content, R.style.common_wait_dialog);
        initDialog(dialog);
        final WaitUpdateDialog shown = dialog;
        shown.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check stops a late detach of an older dialog from clearing the
                // reference to a newer one.
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
        return shown;
    }

    private static void initDialog( Dialog dialog ) {
        dialog.setCanceledOnTouchOutside( false );
        // This has to happen before show, because show runs onCreate, which calls setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public static void  dissDialog(){
        if (dialog != null) {
            dialog.dismiss();
            // Because the field is cleared here and by the detach listener, a repeated dissDialog
            // call does nothing.
            dialog = null;
        }
    }
}
