/*
 * A countdown display with three number fields and three separators, driven by an Android
 * CountDownTimer. The two setTime variants render the starting value at once, cancel any earlier
 * timer and build a new one. The new timer does not run until startTimeCountDown is called. On
 * each tick the display is reformatted either as hours:minutes:seconds or as days:hours:minutes,
 * and the optional OnTimeCallback is notified of each tick and of the finish.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.gtmc.common.R;

public class TimeDownView extends LinearLayout {
    private TextView mHourText, mMinuteText, mSecondsText,
            mDividerText_1, mDividerText_2, mDividerText_3;
    private OnTimeCallback mOnTimeCallback;
    private CountDownTimer mCountDownTimer;
    private int colorRes;
    private int backgroundRes;
    private Context mContext;
    /**
     * Type codes accepted by setTime: HOUR selects formatMillionsByHour and DAY selects
     * formatMillionsByDay. Any other value leaves the text unchanged.
     */
    private final int HOUR = 1;
    private final int DAY = 2;
    private int type;
    private TimeDownBuilder mTimeDownBuilder;

    public TimeDownView(Context context) {
        super(context);
        initView(context);
    }

    public TimeDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.time_down_view, this, true);
        mHourText = findViewById(R.id.hour);
        mMinuteText = findViewById(R.id.minute);
        mSecondsText = findViewById(R.id.second);
        mDividerText_1 = findViewById(R.id.divider_1);
        mDividerText_2 = findViewById(R.id.divider_2);
        mDividerText_3 = findViewById(R.id.divider_3);
    }

    /**
     * Takes the total duration and tick interval in milliseconds. The start value is shown
     * immediately and the timer is only built here, so a caller must follow with
     * startTimeCountDown.
     */
    public void setTime(long millions, long timeInterval, int type) {
        this.type = type;


        if (type == HOUR) {
            //时间格式为小时，例:01:34:21
            formatMillionsByHour(millions);
        } else if (type == DAY) {
            //时间格式为天，例:01:34:21
            formatMillionsByDay(millions);
        }
        // Cancels the previous timer before replacing it, so an old countdown cannot keep writing
        // to these fields.
        stopTimeCountDown();
        mCountDownTimer = new CountDownTimer(millions, timeInterval) {//毫秒
            @Override
            public void onTick(long l) {


                if (type == HOUR) {//小时
                    //时间格式为小时，例:01:34:21
                    formatMillionsByHour(l);
                } else if (type == DAY) {//天
                    //时间格式为天，例:01:34:21
                    formatMillionsByDay(l);
                }

                if (mOnTimeCallback != null) {
                    mOnTimeCallback.onTimeTick(l);
                }


            }

            @Override
            public void onFinish() {

                if (mOnTimeCallback != null) {
                    mOnTimeCallback.onTimeFinish();
                }
            }
        };


    }


    /**
     * Stores the builder only; unlike setTime(TimeDownBuilder) it applies no styling and builds no
     * timer.
     */
    public void setmTimeDownBuilder(TimeDownBuilder timeDownBuilder) {
        this.mTimeDownBuilder = timeDownBuilder;
    }

    /**
     * Applies the builder's styling, then shows and prepares the countdown like the three-argument
     * setTime. A color or divider size of 0 means "keep the current one".
     */
    public void setTime(TimeDownBuilder timeDownBuilder) {
        mTimeDownBuilder = timeDownBuilder;

        if (mTimeDownBuilder.divideColor != 0) {
            mDividerText_1.setTextColor(mTimeDownBuilder.divideColor);
            mDividerText_2.setTextColor(mTimeDownBuilder.divideColor);
            mDividerText_3.setTextColor(mTimeDownBuilder.divideColor);
        }

        if (mTimeDownBuilder.textColor != 0) {
            mHourText.setTextColor(mTimeDownBuilder.textColor);
            mMinuteText.setTextColor(mTimeDownBuilder.textColor);
            mSecondsText.setTextColor(mTimeDownBuilder.textColor);
        }

        // divides must hold at least three strings, one per separator field.
        if (mTimeDownBuilder != null && mTimeDownBuilder.divides != null) {
            mDividerText_1.setText(mTimeDownBuilder.divides[0]);
            mDividerText_2.setText(mTimeDownBuilder.divides[1]);
            mDividerText_3.setText(mTimeDownBuilder.divides[2]);
        }

        if (mTimeDownBuilder != null && mTimeDownBuilder.divideTextSize != 0) {
            // The divider size is applied in raw pixels, not sp.
            mDividerText_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeDownBuilder.divideTextSize);
            mDividerText_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeDownBuilder.divideTextSize);
            mDividerText_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTimeDownBuilder.divideTextSize);
        }

        if (mTimeDownBuilder.type == HOUR) {
            //时间格式为小时，例:01:34:21
            formatMillionsByHour(mTimeDownBuilder.millions);
        } else if (mTimeDownBuilder.type == DAY) {
            //时间格式为天，例:01:34:21
            formatMillionsByDay(mTimeDownBuilder.millions);
        }
        stopTimeCountDown();
        mCountDownTimer = new CountDownTimer(mTimeDownBuilder.millions, mTimeDownBuilder.timeInterval) {//毫秒
            @Override
            public void onTick(long l) {

                // Unlike the other setTime, this timer notifies the callback before reformatting
                // the text.
                if (mOnTimeCallback != null) {
                    mOnTimeCallback.onTimeTick(l);
                }
                if (mTimeDownBuilder.type == HOUR) {
                    //时间格式为小时，例:01:34:21
                    formatMillionsByHour(l);
                } else if (mTimeDownBuilder.type == DAY) {
                    //时间格式为天，例:01:34:21
                    formatMillionsByDay(l);
                }

            }

            @Override
            public void onFinish() {
                if (mOnTimeCallback != null) {
                    mOnTimeCallback.onTimeFinish();
                }
            }
        };


    }


    public void setTimeTextColor(int color) {
        colorRes = color;
        mHourText.setTextColor(colorRes);
        mMinuteText.setTextColor(colorRes);
        mSecondsText.setTextColor(colorRes);
        mDividerText_1.setTextColor(colorRes);
        mDividerText_2.setTextColor(colorRes);
    }

    /**
     * Applies the drawable resource to the three number fields only, not to the separators.
     */
    public void setTimeTextBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        mHourText.setBackgroundResource(this.backgroundRes);
        mMinuteText.setBackgroundResource(this.backgroundRes);
        mSecondsText.setBackgroundResource(this.backgroundRes);

    }


    public void setOnTimeCallback(OnTimeCallback onTimeCallback) {
        this.mOnTimeCallback = onTimeCallback;
    }

    /**
     * Does nothing until a setTime call has built a timer. Calling it again on the same timer
     * restarts from the full duration.
     */
    public void startTimeCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }


    public void stopTimeCountDown() {


        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * 时间格式为小时，例:01:34:21
     *
     * @param l
     */
    public void formatMillionsByHour(long l) {
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        // Truncates to whole seconds. For 5,661,000 ms this gives 5661 s, so 21 seconds and 94
        // minutes, which splits into 1 hour and 34 minutes: "01:34:21". Hours are not wrapped, so
        // 100 hours prints as "100".
        long mSeconds = l / 1000;
        seconds = mSeconds % 60;
        minutes = mSeconds / 60;
        hours = minutes / 60;
        minutes = minutes % 60;
        mHourText.setText(String.format("%02d", hours));
        mMinuteText.setText(String.format("%02d", minutes));
        mSecondsText.setText(String.format("%02d", seconds));
    }

    /**
     * 时间格式为天，例:01:23:21
     *
     * @param l
     */
    public void formatMillionsByDay(long l) {
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        // Shifts the fields so they show days, hours and minutes, dropping seconds. For 95,000,000
        // ms: 95000 s gives 1583 minutes, which is 26 hours, so 1 day, 2 hours (26 % 24) and 23
        // minutes (1583 % 60): "01", "02", "23".
        long mSeconds = l / 1000;
        seconds = mSeconds % 60;
        minutes = mSeconds / 60;
        days = minutes / 60 / 24;
        hours = minutes / 60 % 24;
        minutes = minutes % 60;
        mHourText.setText(String.format("%02d", days));
        mMinuteText.setText(String.format("%02d", hours));
        mSecondsText.setText(String.format("%02d", minutes));
    }


    /**
     * Writes the three fields directly. A running timer will overwrite them on its next tick.
     */
    public void setTimeText(String hour, String minute, String second) {
        mHourText.setText(hour);
        mMinuteText.setText(minute);
        mSecondsText.setText(second);
    }


    /**
     * onTimeTick receives the remaining milliseconds. onTimeFinish is called when the timer
     * reaches zero, but not after stopTimeCountDown.
     */
    public interface OnTimeCallback {


        void onTimeTick(long time);

        void onTimeFinish();
    }

    /**
     * A plain settings holder read by setTime(TimeDownBuilder). Its fields match the
     * three-argument setTime, plus styling for the numbers and separators.
     */
    public static class TimeDownBuilder {
        public int textColor;
        public int type;
        public long timeInterval;
        public long millions;
        public int divideColor;
        public String[] divides;
        public float divideTextSize;
    }
}
