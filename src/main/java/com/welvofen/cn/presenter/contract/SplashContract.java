/*
 * Defines the audit-status exchange: the presenter's getAuditStatus asks, and the view gets a
 * boolean status or getStatusFail with no detail.
 */
package com.welvofen.cn.presenter.contract;

import com.welvofen.cn.base.BaseContract;

public interface SplashContract {

    interface View extends BaseContract.BaseView {
        /**
         * 审核状态
         * @param auditStatus 审核状态
         */
        void getStatus(boolean auditStatus);

        void getStatusFail();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getAuditStatus();
    }
}
