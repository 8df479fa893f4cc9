package com.galnovex.appfix;

import android.content.Context;

public class FixDialogUtil {
    /**
     * Shows the maintenance notice; its buttons go to the listener.
     */
    public static FixDialog showFixDialog(Context context, String title, String content, FixDialogListener listener) {
        FixDialog dialog = new FixDialog(context, title, content, listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
