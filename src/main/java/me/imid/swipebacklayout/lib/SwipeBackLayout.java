/*
 * attachToActivity must run before any swiping: it moves the decor view's first child into this
 * layout and adds the layout to the decor, so all touches on the page pass through here.
 * onInterceptTouchEvent decides whether a gesture is an edge drag, and onTouchEvent shifts the
 * content and reports progress. mDragging is shared state set on down and cleared on release or
 * reset.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content: a drag that starts within the edge size of the left edge moves the
 * content with the finger; released past the threshold, it tells the listener, which decides
 * whether the page closes or snaps back (resetSwipeStatus).
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    /**
     * Fraction of the layout's width the drag must exceed on release, e.g. more than 324px on a
     * 1080px-wide layout.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();

        void onScrollStateChange(int state, float scrollPercent);

        void onScrollEnd();
    }

    private View mContentView;
    /**
     * Stays 0 until setEdgeSize is called, so by default only a touch at x <= 0 starts a drag.
     */
    private int mEdgeSize;
    private boolean mEnable = true;
    private boolean mDragging;
    private float mDownX;
    private SwipeListener mListener;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the decor's first child is moved. It must be removed before addView, because a view
        // that still has a parent can't be added elsewhere.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setSwipeListener(SwipeListener listener) {
        mListener = listener;
    }

    public void resetSwipeStatus() {
        if (mContentView != null) {
            // Puts the content back at rest; a listener can call this to keep the page open after
            // a drag past the threshold.
            mContentView.setTranslationX(0);
        }
        mDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        // Every new gesture clears the drag flag first, so an earlier drag that was never released
        // can't carry into this touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() <= mEdgeSize) {
            mDownX = ev.getX();
            mDragging = true;
            if (mListener != null) {
                mListener.onEdgeTouch(EDGE_LEFT);
            }
        }
        // The down event is never intercepted, so children still receive it. The layout takes over
        // on the first move of an edge gesture, after which the children get a cancel.
        return mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active edge drag, or before attachToActivity has set the content, touches
        // fall through to FrameLayout's default handling.
        if (!mEnable || !mDragging || mContentView == null) {
            return super.onTouchEvent(ev);
        }
        // Movement to the left is clamped to 0, so the content never shifts left of its place;
        // percent stays 0 while the layout has no width, e.g. 540px on a 1080px layout is 0.5.
        float dx = Math.max(0, ev.getX() - mDownX);
        float percent = getWidth() == 0 ? 0 : dx / getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(dx);
                if (mListener != null) {
                    mListener.onScrollStateChange(STATE_DRAGGING, percent);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mListener != null) {
                    mListener.onScrollStateChange(STATE_IDLE, percent);
                }
                // Exactly at the threshold the page snaps back; only more than that counts. Past
                // it, the content stays shifted and the listener decides what happens; with no
                // listener, the content remains where it was released.
                if (percent > SCROLL_THRESHOLD) {
                    if (mListener != null) {
                        mListener.onScrollOverThreshold();
                        mListener.onScrollEnd();
                    }
                } else {
                    resetSwipeStatus();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
