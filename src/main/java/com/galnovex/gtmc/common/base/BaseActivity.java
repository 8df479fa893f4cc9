package com.galnovex.gtmc.common.base;

import android.view.View;

/**
 * The base screen of the gtmc modules: com.galnovex.common's BaseActivity, whose initView(View)
 * applies fitsSystemWindows() to the page.
 */
public abstract class BaseActivity extends com.galnovex.common.base.BaseActivity {

    @Override
    public void initView(View view) {
        view.setFitsSystemWindows(fitsSystemWindows());
    }

    public boolean fitsSystemWindows() {
        return true;
    }
}
