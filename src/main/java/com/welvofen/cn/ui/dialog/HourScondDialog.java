/*
 * Bottom popup with two wheels for picking a time of day, returned as an "HH:mm" string through
 * MyClickListener when finish is tapped. The hour wheel offers 00 to 23. The minute wheel's list
 * is rebuilt on each hour selection: only the remaining minutes of the current clock hour, or all
 * 60 for any other hour. hour and min hold the latest selection and are kept in step by the two
 * wheel listeners; the constructor seeds them from the clock.
 */
package com.welvofen.cn.ui.dialog;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HourScondDialog extends BasePopupWindow implements View.OnClickListener {

    private TextView iv_cancel,tv_finish;
    private MyClickListener mMyClickListener;
    private WheelView  wheelView_hour,wheelView_min;
    /**
     * Two-digit strings that are no longer null once the constructor has seeded them, so onClick
     * can always join them.
     */
    private String hour=null,min=null;
    /**
     * The minute list is cleared and refilled in place on every hour change and then wrapped in a
     * new adapter.
     */
    private List<String> mOptionsItems_hour,mOptionsItems_min;
    public HourScondDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
        // format_hour and format_min are two-digit strings such as "14" and "37", parsed below to
        // pick the starting hour index and the first minute entry.
        String format_hour = CalendarUtil.convertToTime("HH",new Date());
        String format_min = CalendarUtil.convertToTime("mm",new Date());
        wheelView_hour.setTextSize(20);
        wheelView_hour.setLineSpacingMultiplier(2.0f);

        wheelView_min.setTextSize(20);
        wheelView_min.setLineSpacingMultiplier(2.0f);

        wheelView_min.setCyclic(false);
        wheelView_hour.setCyclic(false);

        wheelView_hour.setDividerColor(Color.WHITE);
        wheelView_min.setDividerColor(Color.WHITE);

        wheelView_hour.setLabel("时");
        wheelView_min.setLabel("分");

        mOptionsItems_hour = new ArrayList<>();
        mOptionsItems_min= new ArrayList<>();

        // The index equals the hour value, so index 9 holds "09"; this lets setCurrentItem and get
        // use the parsed hour directly.
        for(int i=0;i<24;i++){
            if(i<10){
                mOptionsItems_hour.add("0"+i);
            }else{
                mOptionsItems_hour.add(i+"");
            }
        }
        // minutes of the current hour start from the current minute
        for(int i=Integer.parseInt(format_min);i<60;i++){
            if(i<10){
                mOptionsItems_min.add("0"+i);
            }else{
                mOptionsItems_min.add(i+"");
            }
        }
        wheelView_hour.setAdapter(new ArrayWheelAdapter(mOptionsItems_hour));
        wheelView_min.setAdapter(new ArrayWheelAdapter(mOptionsItems_min));
        wheelView_hour.setCurrentItem(Integer.parseInt(format_hour));
        hour=mOptionsItems_hour.get(Integer.parseInt(format_hour));
        // min starts at the first entry of the minute list, which is the current minute.
        min=mOptionsItems_min.get(0);

        wheelView_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The chosen hour is compared with the clock at selection time, so the restricted
                // range follows the current time; at 14:37, picking "14" gives 37 to 59, and
                // picking "13" or "15" gives 00 to 59.
                if(mOptionsItems_hour.get(index).equals(CalendarUtil.convertToTime("HH",new Date()))){
                    mOptionsItems_min.clear();
                    for(int i=Integer.parseInt(CalendarUtil.convertToTime("mm",new Date()));i<60;i++){
                        if(i<10){
                            mOptionsItems_min.add("0"+i);
                        }else{
                            mOptionsItems_min.add(i+"");
                        }
                    }
                    wheelView_min.setAdapter(new ArrayWheelAdapter(mOptionsItems_min));
                }else{
                    mOptionsItems_min.clear();
                    for(int i=0;i<60;i++){
                        if(i<10){
                            mOptionsItems_min.add("0"+i);
                        }else{
                            mOptionsItems_min.add(i+"");
                        }
                    }
                    wheelView_min.setAdapter(new ArrayWheelAdapter(mOptionsItems_min));
                }
                // min is re-read from the minute wheel's position against the rebuilt list, so it
                // reflects the new list even if the minute wheel is not touched again.
                min=mOptionsItems_min.get(wheelView_min.getCurrentItem());
                hour=mOptionsItems_hour.get(index);
            }
        });
        // Selecting a minute only updates min; hour is left as it was.
        wheelView_min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                min=mOptionsItems_min.get(index);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_hour_scond);
    }

    private void bindEvent() {
        iv_cancel=(TextView) findViewById(R.id.iv_cancel);
        tv_finish=(TextView) findViewById(R.id.tv_finish);
        wheelView_hour=(WheelView) findViewById(R.id.hour);
        wheelView_min=(WheelView) findViewById(R.id.min);
        iv_cancel.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_finish:
                // The result joins the two stored strings, for example "09:05". The popup stays
                // open, and the listener must be set before finish is tapped.
                mMyClickListener.onClick(hour+":"+min);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * hoursecond receives the "HH:mm" string built in onClick.
     */
    public interface  MyClickListener{
        void onClick(String hoursecond);
    }
    public void setMyClickListener(MyClickListener mMyClickListener){
        this.mMyClickListener = mMyClickListener;
    }
}
