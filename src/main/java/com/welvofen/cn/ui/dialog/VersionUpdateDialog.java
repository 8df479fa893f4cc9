/*
 * Centered update prompt with a title, a body text and a confirm view that opens the download
 * address through an ACTION_VIEW intent. The constructor stores the address and binds the views,
 * then applies hideCancel and both texts. When StringUtils.isValidateString rejects the address,
 * confirm shows a short toast instead of starting an intent.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvofen.cn.R;
import com.welvofen.cn.utils.StringUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import razerdp.basepopup.BasePopupWindow;

public class VersionUpdateDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private TextView update_confirm, update_content, update_title;
    private RelativeLayout update_cancle;
    /**
     * Address given to the constructor; it is only read when confirm is tapped.
     */
    private String path = null;

    public VersionUpdateDialog(Context context, boolean hideCancel, String updateTitle, String updateContent, String downloadUrl) {
        super(context);

        this.context = context;
        this.path = downloadUrl;
        setPopupGravity(Gravity.CENTER);
        // Must run before the visibility and setText calls below, which use the fields it assigns.
        bindEvent();
        // GONE takes the cancel layout out of the layout, leaving confirm as the only control
        // shown.
        if (hideCancel) {
            update_cancle.setVisibility(View.GONE);
        } else {
            update_cancle.setVisibility(View.VISIBLE);
        }
        update_content.setText(updateContent);
        update_title.setText(updateTitle);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_verison_update);
    }


    private void bindEvent() {
        update_content = findViewById(R.id.update_content);
        update_confirm = findViewById(R.id.update_confirm);
        update_cancle = findViewById(R.id.update_cancle);
        update_title = findViewById(R.id.update_title);
        update_confirm.setOnClickListener(this);
        update_cancle.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_confirm:
                if (StringUtils.isValidateString(path)) {
                    // Uri.parse turns the address into a URI; ACTION_VIEW hands it to whatever app
                    // handles that URI.
                    Uri uri = Uri.parse(path);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Started from the context given to the constructor; the popup stays open
                    // after the intent is sent.
                    context.startActivity(intent);
                } else {
                    ToastUtil.showShort("下载地址出错了。。");
                }
                break;
            case R.id.update_cancle:
                this.dismiss();
                break;
        }
        // Both branches reach this analytics call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
