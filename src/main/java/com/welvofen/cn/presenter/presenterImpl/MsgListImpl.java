/*
 * Fetches pages of a user's message list and sends status updates for single messages. Each
 * response, or the converted error text, is reported to the view. The action argument chooses
 * which view callback receives a page.
 */
package com.welvofen.cn.presenter.presenterImpl;

import android.annotation.SuppressLint;

import com.welvofen.cn.base.BaseObserver;
import com.welvofen.cn.base.BasePresenter;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.MsgListBean;
import com.welvofen.cn.net.RetrofitHelper;
import com.welvofen.cn.presenter.contract.MsgListContract;
import com.welvofen.cn.utils.ErrorMessage;
import com.welvofen.cn.utils.RxSchedulers;

public class MsgListImpl extends BasePresenter<MsgListContract.View> implements MsgListContract.Presenter {
    @SuppressLint("CheckResult")
    @Override
    public void loadMsgListInfo(String uid, int page, int pageSize, final String action) {
        // uid, the fixed "196", page and pageSize are forwarded as given, with no bounds check
        // here.
        RetrofitHelper.getApiData().getMsgListInfo(uid,"196",page,pageSize)
                .compose(RxSchedulers.<BaseResponse<MsgListBean>>applySchedulers())
                .compose(mView.<BaseResponse<MsgListBean>>bindToLife())
                .subscribe(new BaseObserver<BaseResponse<MsgListBean>>() {
                    @Override
                    protected void onSucceed(BaseResponse<MsgListBean> msgListBean) {

                        // action must be non-null because equals is called on it. Only "up" goes
                        // to addMsgListInfo; any other value, such as "down" or "", goes to
                        // addMoreMsgListInfo.
                        if (!action.equals("up")){
                            mView.addMoreMsgListInfo(msgListBean);
                        }else {
                            mView.addMsgListInfo(msgListBean);
                        }
                    }

                    @Override
                    protected void onFail(Throwable error) {
                        mView.addExceptionInfo(ErrorMessage.getMessage(error));
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadMsgStatusUpdateInfo(String uid, String msgId) {
        // Sends uid, the fixed "196" and msgId. Success passes the raw BaseResponse to
        // addMsgStatusInfo, and failure uses the same ErrorMessage conversion as the list load.
        RetrofitHelper.getApiData().getMsgStatusUpdateInfo(uid,"196",msgId)
                .compose(RxSchedulers.<BaseResponse>applySchedulers())
                .compose(mView.<BaseResponse>bindToLife())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSucceed(BaseResponse baseResponse) {
                        mView.addMsgStatusInfo(baseResponse);
                    }

                    @Override
                    protected void onFail(Throwable error) {
                        mView.addExceptionInfo(ErrorMessage.getMessage(error));
                    }
                });
    }
}
