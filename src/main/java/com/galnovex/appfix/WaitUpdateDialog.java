/*
 * A themed dialog that shows one message in the layout's tips text view. The text is kept from the
 * constructor and is only applied in onCreate, once the layout is set.
 */
package com.galnovex.appfix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galnovex.gtmc.common.R;

public class WaitUpdateDialog extends Dialog {

    private String content;
    private TextView tips_content;

    public WaitUpdateDialog(Context context, String content, int theme) {
        super(context, theme);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fix_wait_dialog_layout);
        initDialogView();
    }



    private void initDialogView() {
        // This lookup works only because it runs after setContentView in onCreate.
        tips_content = findViewById(R.id.tips_content);

        tips_content.setText(content);

    }
}
