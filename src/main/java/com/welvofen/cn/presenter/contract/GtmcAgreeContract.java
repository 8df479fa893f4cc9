/*
 * Defines the view and presenter roles for fetching the Gtmc agreement list. loadGtmcAgreeListInfo
 * starts the fetch, and the view receives the list or an error message.
 */
package com.welvofen.cn.presenter.contract;

import com.welvofen.cn.base.BaseContract;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.GtmcAgreeBean;

import java.util.List;

public interface GtmcAgreeContract {

    interface View extends BaseContract.BaseView {

        /**
         * 异常信息提示
         *
         * @param message 提示信息
         */
        void addExceptionInfo(String message);

        /**
         * Gtmc协议列表
         *
         * @param response 返回信息
         */
        void addGtmcAgreeListInfo(BaseResponse<List<GtmcAgreeBean>> response);
    }

    /**
     * Takes only the system id; the service request's authorization header is not part of this
     * interface.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 获取gtmc协议列表
         */
        void loadGtmcAgreeListInfo(String thridPartySysAppId);
    }
}
