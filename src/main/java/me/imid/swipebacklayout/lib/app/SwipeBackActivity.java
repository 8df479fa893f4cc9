package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * An activity whose page can be swiped back from the left edge, where isSupport() allows it.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout mSwipeBackLayout;
    private boolean mOverrideExitAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSupport()) {
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.attachToActivity(this);
        }
    }

    protected boolean isSupport() {
        return SwipeConstant.SWIPE_SWITCH;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }

    /**
     * Whether finishing plays no exit animation of its own (the page has already slid away).
     */
    public void setOverrideExitAniamtion(boolean override) {
        mOverrideExitAnimation = override;
    }

    @Override
    public void finish() {
        super.finish();
        if (mOverrideExitAnimation) {
            overridePendingTransition(0, 0);
        }
    }
}
