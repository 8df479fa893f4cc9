/*
 * Shows the same kind of draggable floating button, but as a system overlay window obtained from
 * the context's WINDOW_SERVICE, so it is not attached to one Activity. From Android O it uses the
 * application overlay type, and the phone type before that; adding either needs the
 * draw-over-other-apps permission. The content is an image loaded by Glide from a plain URL
 * string, or the Builder's own view when the string is empty. init places the window, and onTouch
 * drags it and snaps it to the nearer edge, storing the position and side in the Builder.
 */
package com.library.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.library.verification.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

/**
 * @功能描述:悬浮按钮
 */

public class FloatSystemView extends FrameLayout implements View.OnTouchListener {

    /**
     * System window manager of the given context; it stays null if init returns early on a null
     * context.
     */
    private WindowManager mWindowManager;

    /**
     * Built in init or taken as the Builder's own object; in the second case, every drag and snap
     * edits the Builder's copy as well.
     */
    private WindowManager.LayoutParams mWmParams;//布局参数

    private FloatMenu.OnFloatClickListener mOnclickListener;//监听

    /**
     * Offset of the touch-down inside the touched content view; it is subtracted from raw finger
     * positions while dragging and cleared to 0 on release.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * The edge the view rests on. A right-side view follows the new screen width on configuration
     * change, and the value is copied back to the Builder on release.
     */
    private boolean mIsRight;

    /**
     * Raised once a move passes the 3 pixel threshold and lowered on touch-down; it suppresses the
     * click that ends a drag.
     */
    private boolean mDraging;

    private ImageView mFloatLogoImv;

    // 图片地址
    private String mFloatAdvertInfo;

    /**
     * Display size in pixels, refreshed on configuration change; half the width is the snap
     * boundary.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private TextView mCloseTextView;

    private Context mContext;

    private Builder mBuilder;

    public FloatSystemView(Context context) {
        this(context, null, 0);
    }

    public FloatSystemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatSystemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builder options are copied first because init and createView read them; a hidden view is
     * still added to the window, so show can reveal it later.
     */
    public FloatSystemView(FloatSystemView.Builder builder) {
        super(builder.mContext);
        mContext = builder.mContext;
        mBuilder = builder;
        mOnclickListener = builder.mOnclickListener;
        mFloatAdvertInfo = builder.mAdverInfo;
        mIsRight = builder.mIsRight;
        // Hidden on request, or because the user already pressed close on a floating view in this
        // process.
        if (builder.isHide || FloatMenuManager.getInstance().isClose) {
            setVisibility(GONE);
        }
        init(mContext, builder);
    }


    /**
     * Builds the window content and wires its listeners; this object becomes the touch listener of
     * whichever view is returned.
     */
    private View createView(Context context, FloatSystemView.Builder builder) {
        View popview = View.inflate(context, R.layout.pop_floatview_layout, null);
        mFloatLogoImv = popview.findViewById(R.id.advert_float_image);

        mCloseTextView = popview.findViewById(R.id.close);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The close is remembered in the shared manager flag, so showFloatingView does
                // nothing and new views start hidden.
                FloatMenuManager.getInstance().isClose = true;
                hide();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//测量布局
        View contentView;
        // An empty URL or a missing context falls back to the Builder's content view, which must
        // then be set, because listeners go on it.
        if (context == null || TextUtils.isEmpty(mFloatAdvertInfo)) {
            contentView = builder.mContentView;
        } else {
            contentView = popview;
            // The load uses the application context, and the loading image covers both the wait
            // and a failed load.
            Glide.with(context.getApplicationContext()).load(mFloatAdvertInfo).transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.mipmap.float_loading)
                    .error(R.mipmap.float_loading)).into(mFloatLogoImv);
        }
        contentView.setOnClickListener(new View.OnClickListener() {//popview被点击
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps that end a drag are dropped, because mDraging stays true until the next
                // touch-down.
                if (!mDraging && mOnclickListener != null)
                    mOnclickListener.onClick();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentView.setOnTouchListener(this);

        return contentView;
    }

    private void init(Context context, FloatSystemView.Builder builder) {
        if (context == null) return;
        // Taken from the system service rather than an Activity, so the overlay window is not
        // attached to any Activity's window.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Parameters saved by an earlier drag are reused, so a rebuilt view reopens at its last
        // place.
        if (mBuilder.mWmParams == null) {
            mWmParams = new WindowManager.LayoutParams();
            mWmParams.format = PixelFormat.RGBA_8888;
            // Android O and later require the application overlay type; older versions use the
            // phone type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Not focusable, so input focus stays with whatever window lies underneath;
            // coordinates run from the top-left of the screen in pixels.
            mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The Builder starts at -1, so non-positive values fall back to 320 dp.
            if (builder.floatMenuY > 0) {
                mWmParams.y = builder.floatMenuY;
            } else {
                mWmParams.y = Tools.dip2px(context, 320);
            }
            // Starts docked at the builder's side, using the same x that the release handler
            // assigns for that edge.
            mWmParams.x = mIsRight ? mScreenWidth : 0;
            mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            mWmParams = mBuilder.mWmParams;
        }

        addView(createView(context, builder));
        bringToFront();
        // The window manager rejects this add if the app lacks the overlay permission.
        mWindowManager.addView(this, mWmParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A hidden view keeps its old screen size and position and is not repositioned.
        if (getVisibility() == GONE)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        // Both orientations give the same result: a right-docked view jumps to the new width, for
        // example 1920 after rotating from 1080 wide, while a left-docked view and y stay where
        // they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横向
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖向
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Finger position in screen coordinates; getX and getY below are relative to the touched
        // view.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                // Touch-down only resets the drag state; the layout update reuses the current
                // parameters, so the window does not move.
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Picks the nearer side. On a 1080 pixel wide screen the boundary is 540, so x 540
                // docks right at 1080 and x 539 docks left at 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = (mScreenWidth);
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                // Storing the side in the Builder lets a view rebuilt from it start on the same
                // edge.
                mBuilder.mIsRight = mIsRight;
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartX = mTouchStartY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Compares the local position now with the one at touch-down; movement of more
                // than 3 pixels on either axis starts a drag, and smaller moves stay a tap.
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3 || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    mDraging = true;
                    // With touch-down at local (15, 40) and the finger at screen (300, 900), the
                    // window's top-left goes to (285, 860).
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // The Builder now references this parameter object, so later snaps update it
                    // too.
                    mBuilder.mWmParams = mWmParams;
                    return false;
                }
                break;
        }
        // Returning false lets the view's normal touch handling run, which is what produces the
        // click above.
        return false;
    }

    private void removeFloatView() {
        try {
            //忽略移除失败时的异常
            mWindowManager.removeViewImmediate(this);
        } catch (Exception e) {

        }
    }

    /**
     * Changes visibility only; the window stays in the window manager.
     */
    public void hide() {
        try {
            setVisibility(GONE);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Requires a completed init, because it uses the window manager and the parameters; it also
     * resets alpha to fully opaque.
     */
    public void show() {
        setVisibility(VISIBLE);
        mWmParams.alpha = 1f;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Hides the view, then detaches it from the window manager and swallows any removal failure;
     * build a new view to show one again.
     */
    public void destroy() {
        hide();
        removeFloatView();
    }

    public interface OnFloatClickListener {
        void onClick();
    }

    /**
     * Chainable options for FloatSystemView; build creates the view and adds it to the system
     * window at once.
     */
    public static class Builder {

        /**
         * The default of -1 selects the 320 dp starting y.
         */
        private int floatMenuY = -1;

        private FloatMenu.OnFloatClickListener mOnclickListener;

        private String mAdverInfo;

        private Context mContext;

        private boolean isHide;
        private boolean mIsRight;

        private View mContentView;

        /**
         * Null until setWinParam or a drag stores the view's parameter object here; a non-null
         * value is used as-is by the next build.
         */
        private WindowManager.LayoutParams mWmParams;

        /**
         * Right is the default docking side.
         */
        public Builder(Context context) {
            mIsRight = true;
            this.mContext = context;
        }

        public FloatSystemView.Builder setOnclickListener(FloatMenu.OnFloatClickListener listener) {
            this.mOnclickListener = listener;
            return this;
        }

        public FloatSystemView.Builder setAdertInfo(String advertInfo) {
            mAdverInfo = advertInfo;
            return this;
        }

        public FloatSystemView.Builder isHide(boolean isHide) {
            this.isHide = isHide;
            return this;
        }

        public FloatSystemView.Builder setMenuY(int y) {
            this.floatMenuY = y;
            return this;
        }

        public FloatSystemView.Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public WindowManager.LayoutParams getWinParam() {
            return mWmParams;
        }

        public FloatSystemView.Builder setWinParam(WindowManager.LayoutParams params) {
            this.mWmParams = params;
            return this;
        }

        public FloatSystemView.Builder setRight(boolean direction) {
            mIsRight = direction;
            return this;
        }

        public FloatSystemView build() {
            return new FloatSystemView(this);
        }
    }

}
