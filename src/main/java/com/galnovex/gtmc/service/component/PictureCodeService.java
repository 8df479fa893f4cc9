/*
 * Provider contract that shows a picture code view inside a given LinearLayout. It reports through
 * OnListener: onResult gives a boolean outcome and onDismiss signals dismissal.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PictureCodeService extends IProvider{

    String SERVICE_PICTURE_CODE = "/SERVICE_PICTURE_CODE/PICTURE/";


    public void showView(LinearLayout linearLayout, Context context, OnListener onListener);


    interface OnListener{

       void onResult(boolean b );
       void onDismiss();
    }
}
