/*
 * Tracks outstanding loading requests by tag and shows one loading dialog while any remain. Once
 * set, a CustomDialog replaces the built-in MaterialDialog for showing and dismissing. release
 * clears the tags and cancels any dialog and the toast.
 */
package com.galnovex.common.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewDialogManage{

    private MaterialDialog mDialog;
    private CustomDialog mCustomDialog;
    private Context mContext;
    private Toast mToast;
    /**
     * Each loading call adds its tag and each loaded call removes one matching entry, so a
     * duplicated tag needs one loaded call per add.
     */
    List<String> Loadings = new ArrayList<>();


    public interface CustomDialog {
        void show(String text);

        void dismiss();

        void cancel();
    }

    public ViewDialogManage(Context context) {
        this.mContext = context;
    }

    public void loading(String tag, String content) {
        Loadings.add(tag);
        if (mCustomDialog != null) {
            mCustomDialog.show(content);
            return;
        }

        if (mDialog == null) {
            // The built-in dialog is created once, cannot be cancelled by the user, and is reused
            // afterwards.
            mDialog = new MaterialDialog.Builder(mContext)
                    .cancelable(false)
                    .content(content)
                    .build();
        } else {
            // Reuses the existing dialog and replaces its displayed content.
            mDialog.setContent(content);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    public void loaded(@NonNull String tag) {
        for (String timeTag : Loadings) {
            if (tag.equals(timeTag)) {
                Loadings.remove(timeTag);
                // Stopping right after the removal keeps the loop from iterating over the changed
                // list.
                break;
            }
        }
        // Example: loading("a"), loading("b"), loaded("a") leaves one tag, so the dialog stays;
        // loaded("b") empties the list and dismisses it. An unknown tag removes nothing but still
        // dismisses when the list is already empty.
        if (Loadings.size() < 1) {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                return;
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public void release() {

        Loadings.clear();

        if (mCustomDialog != null) {
            mCustomDialog.cancel();
        }

        if (mDialog != null) {
            mDialog.cancel();
        }

        if (mToast != null) {
            mToast.cancel();
        }
    }

    public void setCustomDialog(CustomDialog customDialog) {
        mCustomDialog = customDialog;
    }

    public void showToast(String msg) {
        // One toast is reused, so a new message replaces the text of the visible one instead of
        // queuing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast.setText(msg);
            mToast.show();
        }
    }
}
