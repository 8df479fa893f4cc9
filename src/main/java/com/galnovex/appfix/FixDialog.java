/*
 * A titled message dialog with a confirm button and a cancel area, which hands both taps to a
 * FixDialogListener. The constructor only stores the title, message and listener. onCreate sets
 * the window background and layout, then initDialogView looks up the views and fills them. onClick
 * picks the listener method by view id, passes the dialog itself so the listener can dismiss it,
 * and then reports the click to the Sensors analytics helper.
 */
package com.galnovex.appfix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

public class FixDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private FixDialogListener mListener;
    private RelativeLayout fix_cancle;
    private TextView fix_content;
    private TextView fix_confirm;
    private TextView title;
    private ImageView close;
    private String content;
    private String  tittle;



    public FixDialog(Context mContext, String  tittle,String content, FixDialogListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.mListener = listener;
        this.content = content;
        this.tittle = tittle;
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        getWindow().setBackgroundDrawableResource(R.color.fix_bg);//设置了此句dialog原来的黑色边就不会出来了
        setContentView(R.layout.fix_dialog_layout);
        // The views exist only after setContentView, so initDialogView must run after it.
        initDialogView();
    }


    private void initDialogView() {
        fix_cancle = (RelativeLayout)findViewById(R.id.fix_cancle);
        fix_content = (TextView)findViewById(R.id.fix_content);
        fix_confirm = (TextView)findViewById(R.id.fix_confirm);
        title = findViewById(R.id.title);
        close = findViewById(R.id.close);

        fix_confirm.setOnClickListener(this);
        fix_cancle.setOnClickListener(this);
        // The cancel area and the close icon are made visible here whatever the layout's default
        // is.
        fix_cancle.setVisibility(View.VISIBLE);
        close.setVisibility(View.VISIBLE);
        fix_content.setText(content);
        // The confirm label is fixed here and is not taken from the constructor.
        fix_confirm.setText("知道了");
        title.setText(tittle);

    }


    @Override
    @SensorsDataInstrumented
    public void onClick( View view ) {
        int id = view.getId();
        if (id == R.id.fix_cancle) {
            // onClick does not dismiss the dialog itself; closing it is left to the listener,
            // which gets this instance.
            mListener.cancleClick(this);
        } else if (id == R.id.fix_confirm) {
            mListener.confirmClick(this);
        }

        // The analytics call runs after either listener call, and also for clicks on any other id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
