/*
 * Base LinearLayout for verification views. Every constructor funnels into init, which inflates
 * the layout id from setVerificationViewId straight into this view and then calls initView so a
 * subclass can find and wire its child views. generateView hands back this view as the outer view,
 * and dismiss does nothing unless overridden.
 */
package com.library.verification.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 验证码View基类
 * 通过继承该类实现不同样式的验证码窗口
 */
public abstract class BaseVerificationView extends LinearLayout implements IVerificationView {

    public BaseVerificationView(Context context) {
        super(context);
        // Both abstract hooks run here, inside the superclass constructor and before subclass
        // field initializers run. A subclass field assigned in initView must not have an
        // initializer of its own, or that initializer overwrites it.
        init(context, null);
    }

    public BaseVerificationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseVerificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseVerificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void init(Context context, AttributeSet attrs) {
        //拿到View的资源文件并inflate它
        LayoutInflater.from(context).inflate(setVerificationViewId(), this);
        //再由子类持有此View，进行内部View的初始化操作
        initView(context, attrs);
    }

    /**
     * 设置自定义验证码布局资源id
     */
    @LayoutRes
    protected abstract int setVerificationViewId();

    /**
     * 初始化内部View操作
     *
     * @param context Context
     * @param attrs   属性集
     */
    protected abstract void initView(Context context, AttributeSet attrs);

    @Override
    public void dismiss() {

    }

    @Override
    public View generateView() {
        return this;
    }
}
