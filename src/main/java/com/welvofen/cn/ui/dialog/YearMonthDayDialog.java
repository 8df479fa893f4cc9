/*
 * Bottom popup with a non-cyclic wheel of day strings from today to thirty days ahead; the chosen
 * day goes to a listener when the finish view is tapped. The constructor gets the list from
 * CalendarUtil.getTwoDaysDay, reverses it and seeds the selection with its first entry. After
 * that, the wheel's selection callback overwrites year_month_day, and onClick passes that value
 * on. Each value is rewritten from the yyyy年MM月dd日 form to yyyy-MM-dd by swapping the unit
 * characters.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvofen.cn.R;
import com.welvofen.cn.utils.CalendarUtil;
import com.welvofen.cn.wheel.ArrayWheelAdapter;
import com.welvofen.cn.wheel.OnItemSelectedListener;
import com.welvofen.cn.wheel.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 年月日选择框
 */
public class YearMonthDayDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private WheelView wheelview_year_month_day;
    /**
     * The same list is handed to the wheel adapter, so wheel indices map straight onto it.
     */
    private List<String> twoDaysDay;
    private TextView tv_cancel;
    private TextView tv_finish;
    /**
     * Last selected day in dash form; seeded from the first list entry, so tapping finish without
     * scrolling still gives a value.
     */
    private String year_month_day = null;

    public YearMonthDayDialog(Context context) {
        super(context);
        this.context = context;
        setPopupGravity(Gravity.BOTTOM);
        // Views must be bound before the wheel is configured below.
        bindEvent();
        wheelview_year_month_day.setTextSize(20);
        wheelview_year_month_day.setLineSpacingMultiplier(2.0f);
        wheelview_year_month_day.setCyclic(false);
        wheelview_year_month_day.setDividerColor(Color.WHITE);
        // The end time adds 1000L * 60 * 60 * 24 * 30 = 2,592,000,000 ms, that is thirty days; the
        // L suffix keeps the product a long, since it is larger than the int maximum of
        // 2,147,483,647.
        twoDaysDay = CalendarUtil.getTwoDaysDay(CalendarUtil.longToFormat("yyyy年MM月dd日", System.currentTimeMillis()), CalendarUtil.longToFormat("yyyy年MM月dd日", System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30));
        // Reverses the list in place, so index 0 and the wheel order both follow the reversed
        // order.
        Collections.reverse(twoDaysDay);
        // Needs at least one entry, since get(0) throws on an empty list.
        year_month_day = twoDaysDay.get(0).replaceAll("年","-").replaceAll("月","-").replaceAll("日","");
        wheelview_year_month_day.setAdapter(new ArrayWheelAdapter<String>(twoDaysDay));
        wheelview_year_month_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is valid for twoDaysDay because the adapter was built from this very
                // list.
                String str = (twoDaysDay).get(index);
                year_month_day = str.replaceAll("年","-").replaceAll("月","-").replaceAll("日","");
                Log.e("dwwe",year_month_day);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_year_month_day);
    }


    private void bindEvent() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_finish = findViewById(R.id.tv_finish);
        wheelview_year_month_day = findViewById(R.id.wheelview_year_month_day);
        tv_cancel.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_finish:
                // Passes the current selection; the popup stays open after the listener returns.
                mMyClickListener.onClick(year_month_day);
                break;
        }
        // Every click, cancel or finish, reaches this analytics call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private MyClickListener mMyClickListener;

    public void setMyClickListener(MyClickListener listener) {
        mMyClickListener = listener;
    }

    public interface MyClickListener {
        void onClick(String expire);
    }

}
