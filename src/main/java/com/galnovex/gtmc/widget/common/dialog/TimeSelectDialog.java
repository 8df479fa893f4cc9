/*
 * Shows a DatePicker in a bottom sheet and reports the chosen date as a year/month/day string when
 * OK is pressed. initViews sets both the picker and mSelectDate to the current date. The picker's
 * change listener then rewrites mSelectDate, and the OK listener installed by setOnOKClick passes
 * on the latest value.
 */
package com.galnovex.gtmc.widget.common.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

import java.util.Calendar;

public class TimeSelectDialog {

    private TextView mTitle;
    private Button mbtnOk;
    private OnOKClick mOnOKClick;

    private Context mContext;
    private BottomSheetDialog mDialog;
    /**
     * The value is the year, month and day joined by "/", with the month 1-based and neither month
     * nor day zero-padded. It holds the creation-time date until the picker changes.
     */
    private String mSelectDate;

    public TimeSelectDialog(Context context) {
        this.mContext = context;

        initViews();
    }

    private void initViews() {
        mDialog = new BottomSheetDialog(mContext);
        mDialog.setContentView(R.layout.view_common_dialog_time);

        mTitle = mDialog.findViewById(R.id.title);
        mbtnOk = mDialog.findViewById(R.id.btn_ok);
        DatePicker datePicker = mDialog.findViewById(R.id.datePicker);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so a value of 0 is written as 1 here, while the picker
        // itself is given the zero-based value.
        mSelectDate = year + "/" + (month + 1) + "/" + dayOfMonth;

        datePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                // 点击确定时使用
                mSelectDate = year + "/" + (month + 1) + "/" + dayOfMonth;
            }
        });
    }

    /**
     * 显示
     */
    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 结束
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The OK button gets its listener only here, so pressing it before this call does nothing.
     */
    public void setOnOKClick(final OnOKClick onOKClick) {
        mOnOKClick = onOKClick;
        mbtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends the string as of the last picker change; if the user never moved the
                // picker, that is the date from when the dialog was created.
                mOnOKClick.onOkClick(mSelectDate);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnOKClick<T> {
        void onOkClick(String dateStr);
    }
}
