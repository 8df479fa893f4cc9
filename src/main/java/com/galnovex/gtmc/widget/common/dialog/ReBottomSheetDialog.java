/*
 * Adds nothing to BottomSheetDialog: each constructor passes its arguments straight to the
 * matching parent constructor.
 */
package com.galnovex.gtmc.widget.common.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;

/**
 * The bottom sheet dialog of the widget module.
 */
public class ReBottomSheetDialog extends BottomSheetDialog {
    public ReBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ReBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Protected like the parent's, so only subclasses can set cancelability and a cancel listener
     * at construction.
     */
    protected ReBottomSheetDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
