package com.galnovex.appfix;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galnovex.gtmc.common.R;

public class WaitUpdateDialogUtil {
    private static WaitUpdateDialog dialog;

    public static WaitUpdateDialog showWaitUpdateDialog( Context context,String content){
        dialog = new WaitUpdateDialog(context,content, R.style.common_wait_dialog);
        initDialog(dialog);
        return dialog;
    }

    private static void initDialog( Dialog dialog ) {
        dialog.setCanceledOnTouchOutside( false );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public static void  dissDialog(){
            dialog.dismiss();
    }
}
