/*
 * Asks the server for the app's audit status at launch and tells the view either whether the
 * Android flag is set or that the request failed.
 */
package com.welvofen.cn.presenter.presenterImpl;

import android.annotation.SuppressLint;

import com.welvofen.cn.base.BaseObserver;
import com.welvofen.cn.base.BasePresenter;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.AppAuditBean;
import com.welvofen.cn.net.RetrofitHelper;
import com.welvofen.cn.presenter.contract.SplashContract;
import com.welvofen.cn.utils.RxSchedulers;

/**
 * Describe: 启动界面的实现类
 */
public class SplashImpl extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void getAuditStatus() {
        RetrofitHelper.getApiData().getAuditStatus()
                .compose(RxSchedulers.<BaseResponse<AppAuditBean>>applySchedulers())
                .compose(mView.<BaseResponse<AppAuditBean>>bindToLife())
                .subscribe(new BaseObserver<BaseResponse<AppAuditBean>>() {
                    @Override
                    protected void onSucceed(BaseResponse<AppAuditBean> appAuditBeanBaseResponse) {
                        // A response whose isSuccess is false reaches neither getStatus nor
                        // getStatusFail, so the view gets no callback in that case. getData must
                        // be non-null when isSuccess is true, since isAndroid is called on it
                        // directly.
                        if(appAuditBeanBaseResponse.isSuccess()){
                            if(appAuditBeanBaseResponse.getData().isAndroid()){
                                //开启审批模式
                                mView.getStatus(true);
                            }else {
                                //关闭审批模式
                                mView.getStatus(false);
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable error) {
                        // Failures reported to the observer end here, separate from the
                        // unsuccessful-response case above.
                        mView.getStatusFail();
                    }
                });
    }
}
