package com.welvofen.cn.presenter.contract;

import com.welvofen.cn.base.BaseContract;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.MsgListBean;

public interface MsgListContract {

    /**
     * The first page and later pages arrive through separate callbacks, so the view can tell them
     * apart.
     */
    interface View extends BaseContract.BaseView {

        /**
         * 消息信息
         *
         * @param response 返回信息
         */
        void addMsgListInfo(BaseResponse<MsgListBean> response);

        /**
         * 消息信息(更多)
         *
         * @param response 返回信息
         */
        void addMoreMsgListInfo(BaseResponse<MsgListBean> response);

        /**
         * 异常信息提示
         *
         * @param message 提示信息
         */
        void addExceptionInfo(String message);

        /**
         * 消息阅读状态
         *
         * @param response 返回信息
         */
        void addMsgStatusInfo(BaseResponse response);
    }

    /**
     * pageSize and pageNum go to getMsgListInfo as ints. For read-state updates, messageId may
     * join several IDs with commas.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * 获取消息列表
         *
         * @param thridPartySysAppId 服务标识
         * @param pageSize           页面尺寸
         * @param pageNum            页面编号
         * @param sysKey             服务标识
         */
        void loadMsgListInfo(String thridPartySysAppId,
                             int pageSize,
                             int pageNum,
                             String sysKey);

        /**
         * 更新消息阅读状态
         *
         * @param thridPartySysAppId 服务标识
         * @param messageId          消息ID【逗号拼接】
         */
        void loadMsgStatusUpdateInfo(String thridPartySysAppId,
                                     String messageId);
    }
}
