/*
 * An UpdateDialog that hides the force-update hint after the parent has built its layout, and
 * cancels itself on back press. dialogType is passed to the parent and also kept here.
 */
package com.galnovex.appupdate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnovex.gtmc.common.R;

public class ModuleUpdateDialog extends UpdateDialog implements View.OnClickListener {

    private boolean dialogType;

    public ModuleUpdateDialog( Context context, boolean dialogType,String tittle, String content, UpdateDialogListener listener) {
        super(context,dialogType,tittle, content, listener);
        this.dialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, where the view it looks up is created.
        findViewById(R.id.force_update_hint).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A back press always cancels the dialog, in place of any back handling inherited from
        // UpdateDialog.
        cancel();
    }
}
