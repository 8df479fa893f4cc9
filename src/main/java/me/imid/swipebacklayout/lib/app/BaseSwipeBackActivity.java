/*
 * Base activity that sets up the swipe-back layout after onCreate and decides what a finished
 * swipe does. It takes the layout from SwipeBackActivity, sets its edge width in pixels, registers
 * itself as the listener, and enables swiping unless SwipeConstant excludes the class. When a
 * swipe ends, subclasses choose through backAction() to finish, to reset the layout, or to do
 * nothing.
 */
package me.imid.swipebacklayout.lib.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class BaseSwipeBackActivity extends SwipeBackActivity implements
        SwipeBackLayout.SwipeListener {

    private SwipeBackLayout swipeBackLayout;
    private int mEdgeSize;

    public static final int SWIPE_STATUS_FINISH_PAGE = 0x00;
    public static final int SWIPE_STATUS_RESERT_PAGE = 0x01;
    public static final int SWIPE_STATUS_OTHER_PAGE = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefaultValue reads this field, so it must be assigned before that call.
        swipeBackLayout = getSwipeBackLayout();
        setDefaultValue();
    }

    private void setDefaultValue() {
        setOverrideExitAniamtion(false);

        Resources localResources = getResources();
        DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
        float density = localDisplayMetrics.density;

        int edgeSize = SwipeConstant.getEdgeSize(this);

        // Converts the dp edge size to pixels with rounding: 40 dp at density 2.75 gives (int)(110
        // + 0.5) = 110 px.
        mEdgeSize = (int) (edgeSize * density + 0.5F);
        // If there is no layout, none of the edge, listener or enable settings are applied.
        if (null != swipeBackLayout) {
            swipeBackLayout.setEdgeSize(mEdgeSize);
            swipeBackLayout.setSwipeListener(this);
            if (SwipeConstant.isSwipeActivity(this.getClass())) {
                setSwipeBackEnable(true);
            } else {
                setSwipeBackEnable(false);
            }
        }
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onScrollOverThreshold() {
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onScrollEnd() {
        // SWIPE_STATUS_OTHER_PAGE, and any other unmatched value, falls through with no action, so
        // the page stays as the swipe left it.
        int action = backAction();
        if (action == SWIPE_STATUS_FINISH_PAGE) {
            backDefaultAction();
        } else if (action == SWIPE_STATUS_RESERT_PAGE) {
            resetSwipeStatus();
        }
    }

    @Override
    protected boolean isSupport() {
        return super.isSupport();
    }

    public void resetSwipeStatus() {
        if (null != swipeBackLayout) {
            swipeBackLayout.resetSwipeStatus();
        }
    }

    private void backDefaultAction() {
        finish();
    }

    /**
     * Subclasses override this and return SWIPE_STATUS_RESERT_PAGE to keep the page and restore
     * the layout instead of finishing.
     */
    protected int backAction() {
        return SWIPE_STATUS_FINISH_PAGE;
    }
}
