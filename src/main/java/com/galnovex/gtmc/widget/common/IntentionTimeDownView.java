/*
 * Shows a countdown in three number fields separated by three divider labels, inflated from a
 * layout when the view is built. Either setTime overload formats the starting value at once,
 * cancels any earlier timer and builds a new CountDownTimer that is not yet running, so
 * startTimeCountDown must be called afterwards. On each tick the remaining time is reformatted as
 * hours:minutes:seconds or as days:hours:minutes, and the optional OnTimeCallback hears each tick
 * and the finish unless the hosting Activity is finishing or destroyed. The timer and callback are
 * shared fields, so the latest setTime call replaces what earlier calls set up.
 */
package com.galnovex.gtmc.widget.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.gtmc.common.R;

public class IntentionTimeDownView extends LinearLayout {

    /**
     * Type codes accepted by setTime: 1 shows hours, minutes and seconds, 2 shows days, hours and
     * minutes; any other value leaves the fields untouched while the timer still runs and calls
     * back.
     */
    private final int HOUR = 1;
    private final int DAY = 2;
    private Context mContext;

    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mSecondsText;

    private TextView mDividerText_1;
    private TextView mDividerText_2;
    private TextView mDividerText_3;

    private CountDownTimer mCountDownTimer;
    private OnTimeCallback mOnTimeCallback;
    private TimeDownBuilder mTimeDownBuilder;

    private int backgroundRes;
    private int colorRes;

    /**
     * Last type passed to setTime(long, long, int); the ticks of that overload read their own
     * captured argument rather than this field.
     */
    private int type ;

    public IntentionTimeDownView(Context context) {
        super(context);
        initView(context);
    }

    public IntentionTimeDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IntentionTimeDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout attached to this view, then looks up the three number fields and three
     * dividers; every other method uses these six views, so the layout must contain all six ids.
     */
    public void initView(Context context){
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.intention_time_down_view, this, true);
        mHourText = findViewById(R.id.hour);
        mMinuteText = findViewById(R.id.minute);
        mSecondsText = findViewById(R.id.second);
        mDividerText_1 = findViewById(R.id.divider_1);
        mDividerText_2 = findViewById(R.id.divider_2);
        mDividerText_3 = findViewById(R.id.divider_3);

    }

    /**
     * millis is the total duration and timeInterval the gap between ticks, both in milliseconds.
     * For example setTime(90000, 1000, 1) shows 00 01 30 at once and, after startTimeCountDown,
     * ticks about once a second.
     */
    public void setTime(long millis,long timeInterval,int type){
        this.type =  type;
        if(type == HOUR){
            formatMillionsByHour(millis);
        }else if(type == DAY){
            formatMillionsByDay(millis);
        }
        // Cancelling first keeps an earlier timer from going on writing into the same fields after
        // it is replaced.
        stopTimeCountDown();
        mCountDownTimer = new CountDownTimer(millis, timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isDestroyed exists only from API 17, so on older devices ticks go through
                // unchecked; the cast requires the view's context to be an Activity, otherwise a
                // ClassCastException is thrown here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()){
                        return;
                    }
                }
                // Literal 1 and 2 match HOUR and DAY; the captured type argument, not the field,
                // picks the format.
                if(type == 1 ){
                    formatMillionsByHour(millisUntilFinished);
                }else if(type == 2){
                    formatMillionsByDay(millisUntilFinished);
                }
                if(mOnTimeCallback != null){
                    mOnTimeCallback.onTimeTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()){
                        return;
                    }
                }
                if(mOnTimeCallback != null){
                    mOnTimeCallback.onTimeFinish();
                }
            }
        };
    }
    /**
     * Replaces the builder without touching the display or the timer; since the timer built by
     * setTime(TimeDownBuilder) reads mTimeDownBuilder.type on each tick, swapping it here changes
     * the format of a running countdown.
     */
    public void setmTimeDownBuilder(TimeDownBuilder timeDownBuilder){
        this.mTimeDownBuilder = timeDownBuilder;
    }

    /**
     * Applies the builder's optional styling, then sets up the countdown like the other overload
     * from its millions, timeInterval and type. Zero for divideColor, textColor or divideTextSize
     * keeps the current value; a null divides keeps the current divider text, and a non-null one
     * needs at least three entries.
     */
    public void setTime(TimeDownBuilder timeDownBuilder){
        this.mTimeDownBuilder = timeDownBuilder;
        if(mTimeDownBuilder.divideColor != 0){
            mDividerText_1.setTextColor(mTimeDownBuilder.divideColor);
            mDividerText_2.setTextColor(mTimeDownBuilder.divideColor);
            mDividerText_3.setTextColor(mTimeDownBuilder.divideColor);
        }
        if(mTimeDownBuilder.textColor != 0){
            mHourText.setTextColor(mTimeDownBuilder.textColor);
            mMinuteText.setTextColor(mTimeDownBuilder.textColor);
            mSecondsText.setTextColor(mTimeDownBuilder.textColor);
        }
        if(mTimeDownBuilder != null && mTimeDownBuilder.divides != null){
            mDividerText_1.setText(mTimeDownBuilder.divides[0]);
            mDividerText_2.setText(mTimeDownBuilder.divides[1]);
            mDividerText_3.setText(mTimeDownBuilder.divides[2]);
        }
        if(mTimeDownBuilder != null && mTimeDownBuilder.divideTextSize != 0){
            mDividerText_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTimeDownBuilder.divideTextSize);
            mDividerText_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTimeDownBuilder.divideTextSize);
            mDividerText_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTimeDownBuilder.divideTextSize);
        }
        if(mTimeDownBuilder.type == HOUR){
            formatMillionsByHour(mTimeDownBuilder.millions);
        }else if(mTimeDownBuilder.type == DAY){
            formatMillionsByDay(mTimeDownBuilder.millions);
        }
        stopTimeCountDown();
        mCountDownTimer = new CountDownTimer(mTimeDownBuilder.millions, mTimeDownBuilder.timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()){
                        return;
                    }
                }
                // Here the callback hears the tick before the fields are redrawn, the reverse of
                // the order in the other overload.
                if(mOnTimeCallback != null){
                    mOnTimeCallback.onTimeTick(millisUntilFinished);
                }
                if(mTimeDownBuilder.type == 1 ){
                    formatMillionsByHour(millisUntilFinished);
                }else if(mTimeDownBuilder.type == 2){
                    formatMillionsByDay(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()){
                        return;
                    }
                }
                if(mOnTimeCallback != null){
                    mOnTimeCallback.onTimeFinish();
                }
            }
        };
    }
    /**
     * Takes a colour value, as setTextColor(int) does, not a resource id. It colours the three
     * number fields and the first two dividers; the third divider keeps its colour.
     */
    public void setTimeTextColor(int colorRes){
        this.colorRes = colorRes;
        mHourText.setTextColor(colorRes);
        mMinuteText.setTextColor(colorRes);
        mSecondsText.setTextColor(colorRes);
        mDividerText_1.setTextColor(colorRes);
        mDividerText_2.setTextColor(colorRes);
    }
    /**
     * Takes a drawable resource id and sets it as the background of the three number fields, not
     * the dividers.
     */
    public void setTimeTextBackground(int backgroundRes){
        this.backgroundRes =  backgroundRes;
        mHourText.setBackgroundResource(backgroundRes);
        mMinuteText.setBackgroundResource(backgroundRes);
        mSecondsText.setBackgroundResource(backgroundRes);
    }
    public void setOnTimeCallback(OnTimeCallback onTimeCallback){
        this.mOnTimeCallback = onTimeCallback;
    }
    /**
     * Does nothing until a setTime call has built a timer. CountDownTimer.start counts from the
     * full duration again, so calling it after stopTimeCountDown restarts rather than resumes.
     */
    public void startTimeCountDown(){
        if(mCountDownTimer != null){
            mCountDownTimer.start();
        }
    }
    public void stopTimeCountDown(){
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }
    /**
     * Splits the time by integer division, so partial seconds are dropped. Example: 3,725,000 ms
     * is 3725 s, 62 min and 1 h; after the modulo steps the fields read 01, 02, 05. Hours are not
     * wrapped at 24, so 100 hours prints 100.
     */
    public void formatMillionsByHour(long millions){
        long second=  millions/1000;
        long minute = second/60;
        long hour = minute /60;
        second = second %60;
        minute = minute %60;
        mHourText.setText(String.format("%02d",hour));
        mMinuteText.setText(String.format("%02d",minute));
        mSecondsText.setText(String.format("%02d",second));
    }
    /**
     * Reuses the three fields for days, hours and minutes, so seconds are not shown. Example:
     * 90,061,000 ms is 90061 s, 1501 min, 25 h and 1 day; after the modulo steps the fields read
     * 01, 01, 01.
     */
    public void formatMillionsByDay(long millions){
        long second=  millions/1000;
        long minute = second/60;
        long hour = minute /60;
        long day = hour / 24;
        hour = hour %24;
        second = second %60;
        minute = minute %60;
        mHourText.setText(String.format("%02d",day));
        mMinuteText.setText(String.format("%02d",hour));
        mSecondsText.setText(String.format("%02d",minute));
    }
    /**
     * Writes the strings as given; a running timer overwrites them on its next tick.
     */
    public void setTimeText(String hour,String minute,String second){
        mHourText.setText(hour);
        mMinuteText.setText(minute);
        mSecondsText.setText(second);
    }

    /**
     * Receives the timer's ticks and its finish; on API 17 and up neither is called while the
     * hosting Activity is finishing or destroyed.
     */
    public interface OnTimeCallback{
        void onTimeTick(long millisUntilFinished);
        void onTimeFinish();
    }

    /**
     * Parameter holder for setTime(TimeDownBuilder) with fields set directly; the view keeps this
     * reference, so a later change to type affects a running countdown.
     */
    public static class TimeDownBuilder{

        /**
         * 总时长，单位：毫秒
         */
        public long millions;

        /**
         * 时间间隔。单位毫秒
         */
        public long timeInterval;

        /**
         * 类型 1 ： 时分秒  2： 天时分
         */
        public int type;

        /**
         * Texts for the three dividers in order, index 0 going to the first divider.
         */
        public String[] divides;

        /**
         * ARGB colour for the dividers; 0 means leave the layout's colour, so fully transparent
         * black cannot be chosen here.
         */
        public int divideColor = 0;

        public int textColor =0;

        /**
         * Divider text size in sp; 0 keeps the layout's size.
         */
        public float divideTextSize = 0;

    }
}
