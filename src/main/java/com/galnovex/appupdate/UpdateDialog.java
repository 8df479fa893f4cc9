/*
 * Shows the new-version notice. The constructor stores the title, release notes, force flag and
 * listener, and onCreate fills the layout from them. onClick hands each button tap to the listener
 * along with the dialog, and the dialog dismisses nothing itself.
 */
package com.galnovex.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnovex.gtmc.common.R;

/**
 * The new-version notice: title, release notes, update and (unless the update is forced) later.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final boolean force;
    private final String title;
    private final String content;
    private final UpdateDialogListener listener;

    public UpdateDialog(Context context, boolean force, String title, String content, UpdateDialogListener listener) {
        super(context);
        this.force = force;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        // When forced, back and outside taps can't close the dialog, so only the listener can.
        setCancelable(!force);
        ((TextView) findViewById(R.id.update_title)).setText(title);
        ((TextView) findViewById(R.id.update_content)).setText(content);
        findViewById(R.id.force_update_hint).setVisibility(force ? View.VISIBLE : View.GONE);
        // Hiding later when forced leaves update as the only button.
        findViewById(R.id.update_cancle).setVisibility(force ? View.GONE : View.VISIBLE);
        findViewById(R.id.update_confirm).setOnClickListener(this);
        findViewById(R.id.update_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this listener.
        if (v.getId() == R.id.update_confirm) {
            listener.confirmClick(this);
        } else {
            // Any tap other than update reaches here, which here means only the later button.
            listener.cancleClick(this);
        }
    }
}
