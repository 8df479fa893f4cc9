/*
 * Clickable span for LoginActivity's privacy-policy link. A tap opens InsuranceActivity on a page
 * under AppConfig.webUrl with a fixed title.
 */
package com.selrivo.gtmc.sdk.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.base.BaseActivity;
import com.selrivo.gtmc.sdk.utils.AppConfig;

class PrivacyPolicySpan extends ClickableSpan {
    final LoginActivity activity;

    PrivacyPolicySpan(LoginActivity activity) {
        this.activity = activity;
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        Intent in = new Intent(((BaseActivity) activity).mContext, InsuranceActivity.class);
        // The path is appended with no separator, so webUrl has to end with one for the address to
        // be well formed.
        in.putExtra("url", AppConfig.webUrl + "fed/admin/GTMC_PrivacyPolicy.html");
        in.putExtra("title","隐私政策");
        // Uses request code 101, the same code ServiceAgreementSpan uses, so results from the two
        // pages cannot be told apart by request code.
        activity.startActivityForResult(in, 101);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * super is not called, so ClickableSpan's default link color and underline are skipped. The
     * text keeps its normal paint with no underline.
     */
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
