/*
 * An in-activity floating panel that shows an advert image or a caller-supplied view, can be
 * dragged, and snaps to the left or right screen edge on release. The Builder gathers the options,
 * and the constructor sets up a hide timer and adds the view to the activity's WindowManager.
 * After a set delay with no touch, the timer slides half of the view past its docked edge. A tap
 * on the tucked view brings it back, and a tap on the fully shown view calls the click listener.
 * Drags write the position and side back into the Builder, so a view built later from the same
 * Builder starts where this one was left.
 */
package com.library.floatview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.library.entity.AdvertInfo;
import com.library.util.Utils;
import com.library.verification.utils.Tools;
import com.galnovex.gtmc.common.R;

/**
 * 悬浮窗，用于常驻在activity上,有倒计时功能
 */
public class TimeDownFloatView extends FrameLayout implements View.OnTouchListener {

    /**
     * Either built here or taken from the Builder. Touch handling and rotation change it in place
     * and then push it with updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    private Context mContext;
    private WindowManager mWindowManager;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Pointer position inside the view at ACTION_DOWN. It is subtracted from raw screen
     * coordinates so the view does not jump to put its corner under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Raw screen position at ACTION_DOWN. Tap detection compares the release position against it.
     */
    private float mStartX;
    private float mStartY;
    private boolean mDraging;

    // 状态栏高度
    private int mStatusBarHeight;
    // 是否显示在右边
    private boolean mIsRight;

    /**
     * Counts down the idle delay. When it ends, the view is shifted half its width toward its
     * docked edge.
     */
    private CountDownTimer mHideTimer;
    private OnFloatClickListener mOnclickListener;
    private Builder mBuilder;

    public interface OnFloatClickListener {
        void onClick();
    }

    public TimeDownFloatView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public TimeDownFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * mBuilder must be set before initTimer(), because the timer reads the delay from it. hide()
     * runs before the window is added, so a view built with isHide starts GONE but is still
     * attached.
     */
    public TimeDownFloatView(Builder builder) {
        super(builder.mContext);
        this.mContext = builder.mContext;
        this.mBuilder = builder;
        mOnclickListener = builder.mOnclickListener;
        mIsRight = builder.mIsRight;
        initTimer();
        if (builder.isHide) {
            hide();
        }
        initFloatWindow(builder);
    }

    private void initFloatWindow(Builder builder) {
        // A view built without a context is never attached. Later calls that use mWindowManager or
        // mWmParams would then find them null.
        if (mContext == null) {
            return;
        }
        // The context is cast to Activity because the window manager and window flags come from
        // the activity.
        Activity mActivity = (Activity) mContext;
        mWindowManager = mActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            // 全屏
            mStatusBarHeight = 0;
        } else {
            // 非全屏
            mStatusBarHeight = Utils.getStatusBarHeight(mActivity);
        }
        // 兼容actionBar
        ActionBar actionBar = mActivity.getActionBar();
        // A visible action bar with a title replaces the status-bar height with the action bar's
        // height.
        if (actionBar != null && !TextUtils.isEmpty(String.valueOf(actionBar.getTitle()))) {
            mStatusBarHeight = actionBar.getHeight();
        }
        // Default parameters put the panel above the activity's window without taking focus,
        // measured from the top-left corner.
        if (builder.mWmParams == null) {
            mWmParams = new WindowManager.LayoutParams();
            mWmParams.format = PixelFormat.RGBA_8888;
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            mWmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;
            mWmParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Values above zero are used as given. The default -1, and also 0, fall back to 320
            // dp.
            if(builder.floatMenuY > 0){
                mWmParams.y = builder.floatMenuY;
            }else{
                mWmParams.y = Tools.dip2px(mContext,320);
            }
            // Starts docked at the builder's side.
            mWmParams.x = mIsRight ? mScreenWidth : 0;
            mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // The Builder's params object is reused as the same instance, so a view built from one
            // Builder shares it with earlier views from that Builder.
            mWmParams = mBuilder.mWmParams;
        }
        View view = createView(builder);
        addView(view);
        // A window is not added to a finishing activity. The timer below is still started.
        if (mActivity != null && !mActivity.isFinishing()) {
            mWindowManager.addView(this, mWmParams);
        }
        if(mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer.start();
        }
    }

    /**
     * The inflated layout is measured with UNSPECIFIED specs, which sizes it to its own wrap size.
     */
    public View createView(TimeDownFloatView.Builder builder) {
        View contentView = View.inflate(mContext, R.layout.floatview_time_down_layout, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.advert_float_image);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // An advert with an image URL loads into the layout's ImageView, using the loading image
        // as both placeholder and error image.
        if (builder.mAdverInfo != null && !TextUtils.isEmpty(builder.mAdverInfo.getIMG_URL())) {
            Glide.with(mContext).load(builder.mAdverInfo.getIMG_URL())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.mipmap.float_loading)
                    .error(R.mipmap.float_loading))
                    .into(imageView);
        } else {
            // Without an advert image, the inflated layout is dropped and the Builder's own
            // content view is returned in its place.
            contentView = builder.mContentView;
        }
        setOnTouchListener(this);
        return contentView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A GONE view keeps its old screen size and position until the next configuration change
        // while it is visible.
        if (getVisibility() == View.GONE) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        int currentX = mWmParams.x;
        int currentY = mWmParams.y;
        // Both orientations behave alike: a right-docked view moves to the new screen width, and a
        // left-docked view keeps its x and y.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 横屏
                if (mIsRight) {
                    int landscapeRight = mScreenWidth;
                    mWmParams.x = landscapeRight;
                    mWmParams.y = currentY;
                } else {
                    mWmParams.x = currentX;
                    mWmParams.y = currentY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 竖屏
                if (mIsRight) {
                    int portraitRight = mScreenWidth;
                    mWmParams.x = portraitRight;
                    mWmParams.y = currentY;
                } else {
                    mWmParams.x = currentX;
                    mWmParams.y = currentY;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw coordinates are relative to the screen, while getX/getY are relative to this view.
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = motionEvent.getX();
                mTouchStartY = motionEvent.getY();
                mStartX = x;
                mStartY = y;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within 5 px of the press point on both axes counts as a tap. For
                // example, a press at (100,200) released at (103,198) is a tap.
                if (Math.abs(x - mStartX) < 5.0f && Math.abs(y - mStartY) < 5.0f) {
                    if (mHideTimer != null) {
                        mHideTimer.cancel();
                    }
                    // A tap on a tucked view only slides it back in and does not call the
                    // listener.
                    if(getTranslationX() != 0){
                        clearAnimation();
                        setTranslationX(0);
                    }else if(mBuilder.mOnclickListener!=null){
                        mBuilder.mOnclickListener.onClick();
                    }

                }
                // Snaps to the nearer edge. On a 1080 px wide screen, a release at x = 600 moves
                // to x = 1080 on the right, and x = 400 moves to 0 on the left.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                // Stored in the Builder so a rebuilt view keeps the same side.
                mBuilder.mIsRight = mIsRight;
                mWindowManager.updateViewLayout(this, mWmParams);

                mTouchStartX = mTouchStartY = 0;
                // Every release, tap or drag, restarts the idle countdown from the full delay.
                if (mHideTimer != null) {
                    mHideTimer.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveStartX = motionEvent.getX();
                float mMoveStartY = motionEvent.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3 || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    // 更新浮动窗口位置参数
                    mDraging = true;
                    // Movement of more than 3 px from the press point starts a drag. The timer
                    // stops and any tuck is undone, so the view follows the finger at full width.
                    if (mHideTimer != null) {
                        mHideTimer.cancel();
                    }
                    clearAnimation();
                    setTranslationX(0);
                    // Keeps the grab point under the finger. A press at (20,30) inside the view,
                    // with the finger at raw (500,800), gives x = 480 and y = 770.
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWmParams.gravity = Gravity.TOP | Gravity.LEFT;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mBuilder.mWmParams = mWmParams;
                    return false;
                }
                break;
        }
        return false;
    }

    private void initTimer() {
        // A delay of 0, the Builder default, means 5000 ms. Ticks come every second but do
        // nothing.
        long delayTime = mBuilder.mDelayTime !=0?mBuilder.mDelayTime:5000L;
        mHideTimer = new CountDownTimer(delayTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Shifts by half the width toward the docked edge. A 120 px wide view moves +60 on
                // the right or −60 on the left.
                if (mIsRight) {
                    setTranslationX(getWidth() / 2);
                } else {
                    setTranslationX(-getWidth() /2);
                }
            }
        };
    }

    /**
     * Only changes visibility. The window stays attached, so show() can bring it back.
     */
    public void hide() {
        try {
            setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Removes the window at once. Any exception, such as the view not being attached, is ignored.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeViewImmediate(this);
        } catch (Exception e) {

        }
    }

    /**
     * Also resets window alpha to 1 before pushing the params.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        mWmParams.alpha = 1.0F;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Cancels the timer last, so a pending tuck does not run on the removed view.
     */
    public void destroy() {
        hide();
        removeFloatView();
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
    }


    /**
     * Holds options for the constructor. It also gets the view's last params and side written back
     * while the view is in use.
     */
    public static class Builder {

        private Context mContext;

        private WindowManager.LayoutParams mWmParams;

        private View mContentView;

        private AdvertInfo mAdverInfo;

        private OnFloatClickListener mOnclickListener;

        private boolean isHide;
        // 是否显示在右边
        private boolean mIsRight = true;

        private long mDelayTime;

        /**
         * -1 means no y was set. Any value of 0 or less takes the 320 dp default.
         */
        private int floatMenuY = -1;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setOnclickListener(OnFloatClickListener onclickListener) {
            this.mOnclickListener = onclickListener;
            return this;
        }

        public Builder setAdertInfo(AdvertInfo advertInfo) {
            this.mAdverInfo = advertInfo;
            return this;
        }

        public Builder isHide(boolean isHide) {
            this.isHide = isHide;
            return this;
        }

        public Builder setMenuY(int y) {
            this.floatMenuY = y;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        /**
         * Returns the shared params object, which reflects the view's latest drag position.
         */
        public WindowManager.LayoutParams getWinParam() {
            return mWmParams;
        }

        public Builder setWinParam(WindowManager.LayoutParams wmParams) {
            this.mWmParams = wmParams;
            return this;
        }

        public Builder setRight(boolean right) {
            this.mIsRight = right;
            return this;
        }

        public Builder setDelayTime(long delayTime) {
            this.mDelayTime = delayTime;
            return this;
        }

        public TimeDownFloatView build() {
            return new TimeDownFloatView(this);
        }
    }
}
