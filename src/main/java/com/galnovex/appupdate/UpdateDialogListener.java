/*
 * Cancel and confirm callbacks, each of which receives an UpdateDialog.
 */
package com.galnovex.appupdate;

public interface UpdateDialogListener {
    void cancleClick( UpdateDialog dialog);
    void confirmClick(UpdateDialog dialog );
}
