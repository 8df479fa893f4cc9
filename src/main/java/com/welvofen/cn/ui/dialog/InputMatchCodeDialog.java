/*
 * Centered popup with a text field for a code. Cancel dismisses it, while sure passes the field's
 * current text to the owner through MyClickListener and leaves the popup open. The owner must
 * register a listener with setMyClickListener before sure is tapped, since onClick calls it
 * directly.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvofen.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import razerdp.basepopup.BasePopupWindow;

public class InputMatchCodeDialog extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_cancel,tv_sure;
    private EditText et_code;
    private MyClickListener mMyClickListener;
	public InputMatchCodeDialog(Context context) {
       super(context);
       this.context=context;
       setPopupGravity(Gravity.CENTER);
       bindEvent();
	}

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_input_match_code);
    }

    private void bindEvent() {
        tv_cancel=(TextView) findViewById(R.id.tv_cancel);
        tv_sure=(TextView) findViewById(R.id.tv_sure);
        et_code=(EditText) findViewById(R.id.et_code);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // The text is passed exactly as typed, so an empty field sends an empty string,
                // and any trimming or validation is up to the listener.
                mMyClickListener.onClick(et_code.getText().toString());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * code is the raw EditText content at the moment sure was tapped; the field is not cleared
     * afterwards.
     */
    public interface  MyClickListener{
        void onClick(String code);
    }
    public void setMyClickListener(MyClickListener mMyClickListener){
        this.mMyClickListener = mMyClickListener;
    }
}
