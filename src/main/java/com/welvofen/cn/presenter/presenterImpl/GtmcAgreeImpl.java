/*
 * Loads the agreement list for one vehicle and reports it to the view, converting any failure into
 * a message string first.
 */
package com.welvofen.cn.presenter.presenterImpl;

import android.annotation.SuppressLint;

import com.welvofen.cn.base.BaseObserver;
import com.welvofen.cn.base.BasePresenter;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.GtmcAgreeBean;
import com.welvofen.cn.net.RetrofitHelper;
import com.welvofen.cn.presenter.contract.GtmcAgreeContract;
import com.welvofen.cn.utils.ErrorMessage;
import com.welvofen.cn.utils.RxSchedulers;

import java.util.List;

public class GtmcAgreeImpl extends BasePresenter<GtmcAgreeContract.View> implements GtmcAgreeContract.Presenter{
    @SuppressLint("CheckResult")
    @Override
    public void loadGtmcAgreeListInfo(String vin) {
        // The vin and the fixed "196" are the only request inputs. On success the BaseResponse
        // holding a List of GtmcAgreeBean is passed to addGtmcAgreeListInfo.
        RetrofitHelper.getApiData().getGtmcAgreeListInfo(vin,"196")
                .compose(RxSchedulers.<BaseResponse<List<GtmcAgreeBean>>>applySchedulers())
                .compose(mView.<BaseResponse<List<GtmcAgreeBean>>>bindToLife())
                .subscribe(new BaseObserver<BaseResponse<List<GtmcAgreeBean>>>() {
                    @Override
                    protected void onSucceed(BaseResponse<List<GtmcAgreeBean>> msgListBean) {
                        mView.addGtmcAgreeListInfo(msgListBean);
                    }

                    @Override
                    protected void onFail(Throwable error) {
                        // ErrorMessage.getMessage turns the Throwable into text, so the view
                        // receives a message rather than the exception object.
                        mView.addExceptionInfo(ErrorMessage.getMessage(error));
                    }
                });
    }
}
