package com.welvofen.cn.presenter.contract;

import com.welvofen.cn.base.BaseContract;

import io.reactivex.disposables.Disposable;

public interface KeyGuideContract {

    /**
     * Subscriptions are handed to the view through putDisposable, so the view side holds them.
     */
    interface View extends BaseContract.BaseView {

        /**
         * 更新UI
         *
         * @param type    状态码
         * @param vin     车架号
         */
        void refreshLayout(int type, String vin);

        /**
         * 初始化UI
         *
         * @param state 状态码
         */
        void initMainLayout(int state);

        /**
         * 回调
         *
         * @param d 回调
         */
        void putDisposable(Disposable d);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * Takes a VIN, unlike View.initMainLayout, which takes a state code.
         */
        void initMainLayout(String vin);

        void enableDigitalKey(String vin);
    }
}
