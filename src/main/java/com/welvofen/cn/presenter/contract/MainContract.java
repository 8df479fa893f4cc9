package com.welvofen.cn.presenter.contract;

import com.welvofen.cn.base.BaseContract;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.AppUpdateBean;
import com.welvofen.cn.bean.CheckCodeBean;
import com.welvofen.cn.bean.MsgBoxBean;

import io.reactivex.disposables.Disposable;

public interface MainContract {

    /**
     * Each request has its own result callback. Only the Bluetooth query has a separate failure
     * callback.
     */
    interface View extends BaseContract.BaseView {

        /**
         * 更新UI
         *
         * @param type 类型
         */
        void refreshLayout(int type);

        /**
         * 更新软件
         *
         * @param response 软件信息
         */
        void addAppUpdate(BaseResponse<AppUpdateBean> response);

        /**
         * 新消息信息
         *
         * @param response 返回信息
         */
        void addMsgBoxInfo(BaseResponse<MsgBoxBean> response);

        /**
         * 校验车辆分享验证码
         *
         * @param response 返回信息
         */
        void checkShareCode(BaseResponse<CheckCodeBean> response);

        /**
         * 管理员发送消息
         *
         * @param response 返回信息
         */
        void addSendMsgInfo(BaseResponse response);

        /**
         * 回调
         *
         * @param d 回调
         */
        void putDisposable(Disposable d);

        /**
         * Failure carries only a message, while success gets the raw BaseResponse.
         */
        void queryHaveBluetoothFaild(String msg);

        void queryHaveBluetoothSucceed(BaseResponse response);

    }

    /**
     * isShow and state are passed as Strings, not booleans or ints.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 更新UI
         *
         * @param vin 车架号
         */
        void initMainLayout(String vin);

        /**
         * 获取软件信息
         *
         * @param deviceType 设备型号
         * @param version    版本名
         * @param isShow     是否展示更新
         */
        void loadAppUpdateInfo(String deviceType, String version, String isShow);

        /**
         * 新消息通知
         *
         * @param state 状态
         */
        void loadMsgBoxInfo(String state);

        /**
         * 验证分享验证码
         *
         * @param sysKey  系统id
         * @param phone   手机号码
         * @param vinNo   车架号
         * @param shrCode 分享编码
         */
        void queryShareCode(String sysKey, String phone, String vinNo, String shrCode);

        /**
         * 管理员发送消息
         *
         * @param sysKey             系统id
         * @param thridPartySysAppId 消息标题
         * @param messageContent     消息内容
         * @param messageType        消息类型
         * @param whetherPush        是否推送
         */
        void loadSendMsgInfo(String sysKey, String thridPartySysAppId, String messageContent, String messageType, String whetherPush);

        /**
         * Takes sysKey, VIN and phone, whereas the API call takes an Authorization header and a
         * QueryHaveBluetoothBody.
         */
        void queryHaveBluetooth(String sysKey, String vin, String phone);
    }
}
