/*
 * Callbacks that FixDialog calls with itself when its cancel area or its confirm button is tapped.
 */
package com.galnovex.appfix;

public interface FixDialogListener {
    void cancleClick( FixDialog dialog);
    void confirmClick(FixDialog dialog);
}
