/*
 * Gives every screen a fixed start-up order in onCreate: register with BaseAppManager, set up the
 * account helper, set the content, bind views, create and attach the presenter, then initView and
 * initData. Subclasses fill in those hooks and onRetry. The loading dialog, the control-car dialog
 * and the empty view are created lazily and reused, and onDestroy undoes the setup in reverse.
 */
package com.welvofen.cn.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivo.gtmc.sdk.utils.GtmcUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.welvofen.cn.R;
import com.welvofen.cn.ui.dialog.DialogHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: content view, view binding, presenter, the account SDK helper, the
 * loading dialogs and the loading / success / empty states of a page.
 */
public abstract class BaseActivity<P extends BaseContract.BasePresenter> extends RxAppCompatActivity
        implements BaseContract.BaseView {
    public P mPresenter;
    protected GtmcUtils gtmcUtils;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    private Dialog controlCarDialog;
    private View emptyView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so the manager lists only screens not yet destroyed.
        BaseAppManager.getInstance().addActivity(this);
        gtmcUtils = new GtmcUtils(this);
        gtmcUtils.registerApp("196", "1");
        // The content must be set before binding, and the presenter attached before initView and
        // initData, so that subclasses can use views and mPresenter in both hooks.
        initContentView();
        unbinder = ButterKnife.bind(this);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(savedInstanceState);
        initData();
    }

    public abstract void initContentView();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public abstract void onRetry();

    /**
     * The default null skips attachView, and onDestroy then skips detachView.
     */
    public P getPresenter() {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return bindToLifecycle();
    }

    public void showControlCarLoadingDialog(String text, boolean loading) {
        showControlCarLoadingDialog(text, 0, loading);
    }

    /**
     * Shows the small dialog with a spinner (loading) or the given icon, and the text.
     */
    public void showControlCarLoadingDialog(String text, @DrawableRes int icon, boolean loading) {
        // Showing a dialog for a closing activity can fail, so the call does nothing then.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused, so every call resets the spinner, icon and text. For example, text
        // "Done" with icon 0 and loading false shows the text alone, with no spinner and no icon.
        if (controlCarDialog == null) {
            controlCarDialog = DialogHelper.getControlCarLoadingDialog(this);
        }
        ProgressBar spinner = controlCarDialog.findViewById(R.id.pb_loading);
        ImageView image = controlCarDialog.findViewById(R.id.iv_icon);
        TextView tips = controlCarDialog.findViewById(R.id.tv_tips);
        spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
        image.setVisibility(loading || icon == 0 ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            image.setImageResource(icon);
        }
        tips.setText(text);
        tips.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        controlCarDialog.show();
    }

    public void hideControlCarLoadingDialog() {
        // Posted to the UI thread so that background callbacks can hide the dialog.
        runOnUiThread(() -> {
            if (controlCarDialog != null && controlCarDialog.isShowing()) {
                controlCarDialog.dismiss();
            }
        });
    }

    public void showLoading() {
        hideEmpty();
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getLoadingDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void showSuccess() {
        hideEmpty();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Covers the page with the empty state; a tap on it retries.
     */
    public void showEmpty() {
        // Dismisses the loading dialog first, then lays the empty view over the content.
        showSuccess();
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.layout_empty, null);
            emptyView.setOnClickListener(v -> onRetry());
        }
        // The parent check stops the view being added twice; addView throws IllegalStateException
        // for a view that already has a parent.
        if (emptyView.getParent() == null) {
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void hideEmpty() {
        if (emptyView != null && emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before the window goes, the presenter is detached so it drops
        // the view, and the views are unbound, all before super.onDestroy.
        if (controlCarDialog != null && controlCarDialog.isShowing()) {
            controlCarDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
