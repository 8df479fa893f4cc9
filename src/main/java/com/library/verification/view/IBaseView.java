package com.library.verification.view;

import android.view.View;

/**
 * View基类
 */
public interface IBaseView {

    /**
     * 返回该验证码最外层的View
     * @return View
     */
    View generateView();

}
