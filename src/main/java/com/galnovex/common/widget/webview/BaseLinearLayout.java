/*
 * Base for LinearLayout widgets that build themselves during construction. Each constructor stores
 * the context and then calls inits, which runs the subclass's initViews and then initDatas.
 * Because these run inside the superclass constructor, subclass field initializers have not run
 * yet. Any subclass field that has an initializer is assigned after initViews returns, which would
 * overwrite a value that initViews set.
 */
package com.galnovex.common.widget.webview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {

    /**
     * Assigned before inits runs, so initViews can use it for inflation.
     */
    public Context mContext;
    /**
     * Not set here; subclasses assign it in initViews.
     */
    public View mRootView;
    public BaseLinearLayout(Context context) {
        super(context);
        mContext=context;

        inits();
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        inits();
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        inits();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
        inits();
    }

    /**
     * Order matters: initDatas runs after initViews, so it can rely on the views already being
     * found.
     */
    public void inits(){
        initViews();
        initDatas();
    }

    public abstract void initViews();

    protected abstract void initDatas();

    /**
     * inits does not call this, so subclasses inflate their layout themselves.
     */
    public abstract int getLayoutId();
}
