/*
 * A clickable, centered panel that inflates netease_error into itself and asks a registered
 * ErrorLoadAction to reload when tapped. All four constructors go through init and initPage, so
 * the layout is inflated and the click listener is set whichever constructor the framework uses.
 */
package com.library.verification.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

public class NeteaseErrorView extends LinearLayout implements View.OnClickListener{

    private ErrorLoadAction errorLoadAction;
    public NeteaseErrorView(Context context) {
        super(context);
        init(context, (AttributeSet) null);
    }

    public NeteaseErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NeteaseErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NeteaseErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        initPage(context, attrs);
    }

    private void initPage(Context context, AttributeSet attrs){
        // Inflating with this panel as the root attaches the layout's views directly as its
        // children.
        LayoutInflater.from(context).inflate(R.layout.netease_error, this);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setErrorLoadAction(ErrorLoadAction errorLoadAction){
        this.errorLoadAction = errorLoadAction;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no action registered, a tap is only tracked and nothing reloads.
        if(errorLoadAction != null){
            errorLoadAction.reLoad();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * NeteaseVerificationView implements this callback to reload its captcha web view after a load
     * error.
     */
    public interface ErrorLoadAction{
        void reLoad();
    }
}
