/*
 * Shows a draggable floating button in a window attached to the current Activity, either an advert
 * image loaded by Glide or a view supplied by the caller. The Builder collects options, and the
 * constructor hands them to init, which measures the screen, prepares the window layout
 * parameters, inflates the content and adds the view to the window manager. onTouch moves the
 * window while dragging and stores its parameters in the Builder, then snaps it to the nearer side
 * on release. A close button sets FloatMenuManager's shared isClose flag, which keeps later menus
 * hidden.
 */
package com.library.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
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
import com.library.entity.AdvertInfo;
import com.library.verification.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

/**
 * @功能描述:悬浮按钮
 */

public class FloatMenu extends FrameLayout implements View.OnTouchListener {

    /**
     * Taken from the Activity in init, so the window belongs to that Activity; it stays null if
     * init returns early on a null context.
     */
    private WindowManager mWindowManager;

    /**
     * Either built in init or the Builder's own object; in the second case, drags and edge snaps
     * also change the Builder's copy.
     */
    private WindowManager.LayoutParams mWmParams;//布局参数

    private OnFloatClickListener mOnclickListener;//监听

    /**
     * Touch-down position inside the touched content view, in its local pixels; subtracting it
     * from the raw finger position keeps that point under the finger while dragging. Reset to 0 on
     * release.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * True when docked to the right edge, which decides where onConfigurationChanged puts the
     * window; it starts from the Builder and is updated on each release.
     */
    private boolean mIsRight;

    /**
     * Set once a move passes the 3 pixel threshold and cleared on the next touch-down, so the
     * click listener can skip the tap that ends a drag.
     */
    private boolean mDraging;

    private ImageView mFloatLogoImv;

    // 添加广告信息
    private AdvertInfo mFloatAdvertInfo;

    /**
     * Screen size in pixels, read in init and again on configuration change; the width serves as
     * the right-edge x, and half of it is the snap boundary.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private  TextView mCloseTextView;

    private Context mContext;

    private Builder mBuilder;

    public FloatMenu(Context context) {
        this(context, null, 0);
    }

    public FloatMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the Builder options before init, because init and createView read them; a hidden menu
     * is still added to the window, so show can reveal it later.
     */
    public FloatMenu(Builder builder) {
        super(builder.mContext);
        mContext = builder.mContext;
        mBuilder = builder;
        mOnclickListener = builder.mOnclickListener;
        mFloatAdvertInfo = builder.mAdverInfo;
        mIsRight = builder.mIsRight;
        // Hidden either because the caller asked for it or because the user already pressed close
        // on a menu earlier in this process.
        if (builder.isHide || FloatMenuManager.getInstance().isClose) {
            setVisibility(GONE);
        }
        init(mContext,builder);
    }




    /**
     * Returns the view placed in the window: the inflated advert layout when an image URL exists,
     * otherwise the Builder's content view. Whichever is returned gets the click listener and uses
     * this object as its touch listener, so dragging works on either.
     */
    private View createView(Context context, Builder builder) {
        View popview = View.inflate(context, R.layout.pop_floatview_layout, null);
        mFloatLogoImv = popview.findViewById(R.id.advert_float_image);

        mCloseTextView = popview.findViewById(R.id.close);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Setting the shared flag before hiding makes FloatMenuManager.showFloatingView
                // refuse to show the menu and makes any later menu start hidden.
                FloatMenuManager.getInstance().isClose = true;
                hide();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//测量布局
        View contentView;
        // A null advert or an empty image URL falls back to the Builder's content view, which must
        // then be set, because listeners are attached to it below.
        if(mFloatAdvertInfo==null || TextUtils.isEmpty(mFloatAdvertInfo.getIMG_URL())){
            contentView = builder.mContentView;
        }else{
            contentView = popview;
            // The loading image is shown while the download runs and stays if the load fails.
            Glide.with(context).load(mFloatAdvertInfo.getIMG_URL()).transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().placeholder(R.mipmap.float_loading)
                    .error(R.mipmap.float_loading)).into(mFloatLogoImv);
        }
        contentView.setOnClickListener(new View.OnClickListener() {//popview被点击
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click that arrives after a drag is ignored, because mDraging stays true until
                // the next touch-down.
                if (!mDraging && mOnclickListener != null)
                    mOnclickListener.onClick();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentView.setOnTouchListener(this);

        return contentView;
    }

    private void init(Context context, Builder builder) {
        if (context == null) return;
        // The cast requires an Activity; its window manager ties the floating window to that
        // Activity's window.
        Activity activity = (Activity) context;
        mWindowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Builder parameters saved by an earlier drag are reused, so a menu rebuilt from the same
        // Builder opens at its last position.
        if( mBuilder.mWmParams == null) {
            mWmParams = new WindowManager.LayoutParams();
            mWmParams.format = PixelFormat.RGBA_8888;
            // A panel window attached to the Activity's window. It is not focusable, so key input
            // still reaches the Activity, and it is laid out from the top-left in screen
            // coordinates, so x and y are screen pixels.
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (builder.floatMenuY > 0) {
                mWmParams.y = builder.floatMenuY;
            } else {
                mWmParams.y = Tools.dip2px(context, 320);
            }
            // The x is the same one the release handler assigns when docking to the builder's
            // side, so the menu starts on that edge.
            mWmParams.x = mIsRight ? mScreenWidth : 0;
            mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }else {
            mWmParams = mBuilder.mWmParams;
        }

        addView(createView(context, builder));
        bringToFront();
        // For a finishing Activity the window add is skipped, so the menu object exists but is not
        // in the window manager.
        if(activity != null && !activity.isFinishing()){
            mWindowManager.addView(this, mWmParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A hidden menu is not moved, and its cached screen size is not refreshed.
        if (getVisibility() == GONE)
            return;
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Both orientations apply the same rule. A right-docked menu moves to the new width, for
        // example from x 1080 to 2340 after rotating; a left-docked menu keeps its x, and y never
        // changes.
        int x = mWmParams.x;
        int y = mWmParams.y;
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
        // Raw coordinates are screen positions, unlike getX and getY below, which are local to the
        // touched view.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer side. On a 1080 pixel wide screen the boundary is 540, so x
                // 600 docks right at 1080 and x 300 docks left at 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = (mScreenWidth);
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight=false;
                    mWmParams.x = 0;
                }
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartX = mTouchStartY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Compares the current local touch point with the touch-down point; the window
                // follows only after either axis moves more than 3 pixels, so small jitter still
                // counts as a tap.
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3 || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    mDraging = true;
                    // Example: with touch-down at local (20, 30) and the finger now at screen
                    // (500, 800), the window's top-left goes to (480, 770).
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // The Builder now holds this same parameter object, so the later edge snap
                    // reaches it too.
                    mBuilder.mWmParams = mWmParams;
                    return false;
                }
                break;
        }
        // Returning false leaves the event to the view's own touch handling, which is what
        // delivers the click to the listener above.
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
     * Changes visibility only; the window stays added, so show can bring it back without
     * rebuilding.
     */
    public void hide() {
        try {
            setVisibility(GONE);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Requires that init has run, because it uses the window manager and the parameters; it also
     * restores full opacity.
     */
    public void show() {
        setVisibility(VISIBLE);
        mWmParams.alpha = 1f;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * After removal, a new menu must be built to show one again.
     */
    public void destroy() {
        hide();
        removeFloatView();
    }

    /**
     * Callback for a tap on the content; it is not fired when the tap ends a drag.
     */
    public interface OnFloatClickListener {
        void onClick();
    }

    /**
     * Chainable options for FloatMenu; build constructs the menu and adds it to the window in one
     * step.
     */
    public static class Builder {

        /**
         * -1, or any value up to 0, selects the 320 dp default y.
         */
        private int floatMenuY = -1;

        private FloatMenu.OnFloatClickListener mOnclickListener;

        private AdvertInfo mAdverInfo;

        private Context mContext;

        private boolean isHide;
        private boolean mIsRight;

        private View mContentView;

        /**
         * Null until setWinParam stores parameters or a drag stores the menu's own object here; a
         * non-null value is used as-is by the next build.
         */
        private WindowManager.LayoutParams mWmParams;

        /**
         * Menus dock right unless setRight(false) is called.
         */
        public Builder(Context context) {
            mIsRight = true;
            this.mContext = context;
        }

        public FloatMenu.Builder setOnclickListener(FloatMenu.OnFloatClickListener listener) {
            this.mOnclickListener = listener;
            return this;
        }

        public FloatMenu.Builder setAdertInfo(AdvertInfo advertInfo) {
            mAdverInfo = advertInfo;
            return this;
        }

        public FloatMenu.Builder isHide(boolean isHide) {
            this.isHide = isHide;
            return this;
        }

        public Builder setMenuY(int y) {
            this.floatMenuY = y;
            return this;
        }

        public FloatMenu.Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public WindowManager.LayoutParams getWinParam() {
            return mWmParams;
        }

        public Builder setWinParam(WindowManager.LayoutParams params) {
            this.mWmParams = params;
            return this;
        }

        public FloatMenu.Builder setRight(boolean direction) {
            mIsRight = direction;
            return this;
        }

        public FloatMenu build() {
            return new FloatMenu(this);
        }
    }

}
