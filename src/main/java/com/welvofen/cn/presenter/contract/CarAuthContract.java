/*
 * Defines the view and presenter roles for sharing a vehicle and cancelling a share. The
 * presenter's loadShare and loadCancelShare start each action. Results come back through the
 * view's addShareGoInfo and addShareCancelInfo, and error text comes back through
 * addExceptionInfo.
 */
package com.welvofen.cn.presenter.contract;

import com.welvofen.cn.base.BaseContract;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.ShareGoBean;

public interface CarAuthContract {

    interface View extends BaseContract.BaseView {

        /**
         * 异常信息提示
         *
         * @param message 提示信息
         */
        void addExceptionInfo(String message);

        /**
         * 分享车辆
         *
         * @param response 返回信息
         */
        void addShareGoInfo(BaseResponse<ShareGoBean> response);

        /**
         * 取消蓝牙分享
         *
         * @param response 返回信息
         */
        void addShareCancelInfo(BaseResponse response);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * Takes the same fields, in the same order, as the service's share request, without its
         * authorization header.
         */
        void loadShare(String thridPartySysAppId,
                       long authorizationDate,
                       String authorizedId,
                       String authorizedUserPhone,
                       long expirationDate,
                       String userId,
                       String welvoFenSign,
                       String vin,
                       String licenceNo);

        /**
         * Takes the cancel fields in a different order from the service request: subPhone, vin,
         * then the system id.
         */
        void loadCancelShare(String subPhone,
                             String vin,
                             String thridPartySysAppId);
    }
}
