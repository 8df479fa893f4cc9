/*
 * Top-anchored popup that shows a code string set through setData. It ignores the back key and
 * outside touches, so the owner must dismiss it explicitly.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvofen.cn.R;

import razerdp.basepopup.BasePopupWindow;

public class KeyCodeDialog extends BasePopupWindow {

    private TextView tv_tips_content;
    public KeyCodeDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.TOP);
        bindEvent();
        setBackPressEnable(false);
        setAllowDismissWhenTouchOutside(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_key_code);
    }

    private void bindEvent() {
        tv_tips_content=(TextView) findViewById(R.id.tv_tips_content);
    }
    /**
     * Can be called again while the popup is showing to replace the displayed code.
     */
    public void setData(String code){
        tv_tips_content.setText(code);
    }
}
