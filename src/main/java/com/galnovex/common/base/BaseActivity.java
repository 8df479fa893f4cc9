/*
 * Base screen that fixes the setup order for subclasses: read intent extras, build or inflate the
 * content view, bind views, initialize them, then run business logic. It also debounces clicks
 * before routing them to widgetClick and wraps activity launches with optional extras. Loading
 * dialogs and toasts go to a ViewDialogManage, which lives from onCreate until onDestroy releases
 * it.
 */
package com.galnovex.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

import me.imid.swipebacklayout.lib.app.BaseSwipeBackActivity;

public abstract class BaseActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    public Context mContext;

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness();
    public abstract void widgetClick(View v);

    private boolean isResourceSystem = false;
    public View mContextView = null;
    private ViewDialogManage mDialogManage;
    protected final String TAG = this.getClass().getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 创建对话框管理
        mDialogManage = new ViewDialogManage(this);

        super.onCreate(savedInstanceState);
        mContext = this;
        // initParms runs first so values taken from the extras are ready for bindView and
        // bindLayout; the extras are null when the intent carries none.
        initParms(getIntent().getExtras());
        View view = bindView();
        // A view returned by bindView takes precedence; only when it is null is the bindLayout
        // resource inflated, with no parent.
        if (view == null) {
            mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        else {
            mContextView = view;
        }
        setContentView(mContextView);
        // Binding must follow setContentView because ButterKnife looks up the annotated views in
        // the activity's content.
        ButterKnife.bind(this);
        initView(mContextView);
        doBusiness();
    }

    public Resources getResources()
    {
        Resources res = super.getResources();
        // isResourceSystem stays false in this class, so every call replaces the configuration
        // with defaults, e.g. keeping font scale at its default whatever the system setting is.
        if(!isResourceSystem)
        {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config,res.getDisplayMetrics() );
        }
        return res;
    }

    protected <T extends View> T $(int id) {
        View view = super.findViewById(id);
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) view;
    }

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A click passes only when more than 1000 ms have passed since the last accepted one;
        // lastClickTime starts at 0, so the first click always passes, and a click 800 ms later is
        // dropped without moving the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            widgetClick(v);
        }
        // Tracking runs for every click, including ones the debounce dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //...跳转
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setCustomDialog(ViewDialogManage.CustomDialog dialog) {
        mDialogManage.setCustomDialog(dialog);
    }

    public void loading(String tag, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "加载中...";
        }
        mDialogManage.loading(tag, content);
    }

    public void loaded(String tag) {
        mDialogManage.loaded(tag);
    }

    public void showToast(@NonNull String content) {
        mDialogManage.showToast(content);
    }

    @Override
    protected void onDestroy() {
        mDialogManage.release();
        super.onDestroy();
    }
}
