/*
 * Backs the main screen: it checks key activation and connection state through the secure-key
 * manager and issues several network requests (share code check, message box, sending a message,
 * app update, bluetooth query). Each request forwards its response to a matching view callback.
 * The key check uses a hand-built Observable chain whose Disposable is handed to the view. The
 * network methods share the RxSchedulers transformer and a BaseObserver. Only queryShareCode,
 * loadMsgBoxInfo and loadSendMsgInfo also apply the view's bindToLife transformer.
 */
package com.welvofen.cn.presenter.presenterImpl;

import android.annotation.SuppressLint;
import android.util.Log;

import com.welvofen.cn.base.BaseObserver;
import com.welvofen.cn.base.BasePresenter;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.AppUpdateBean;
import com.welvofen.cn.bean.CheckCodeBean;
import com.welvofen.cn.bean.MsgBoxBean;
import com.welvofen.cn.bean.QueryHaveBluetoothBody;
import com.welvofen.cn.net.RetrofitHelper;
import com.welvofen.cn.presenter.contract.MainContract;
import com.welvofen.cn.utils.RxSchedulers;
import com.welvofen.cn.utils.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.exception.QuaririaException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MainImpl extends BasePresenter<MainContract.View> implements MainContract.Presenter {
    @Override
    public void initMainLayout(String vin) {
        // Same key-state check as the key guide screen. The enabled-state callback is bridged into
        // the stream, and concatMap maps state 0 to 0x02 or 0x01 by connection status and any
        // other state to 0x00.
        Disposable disposable = Observable.<Integer>create(emitter -> {
            QuaririaKeyEnabledStateCallback quaririaKeyEnabledStateCallback = new QuaririaKeyEnabledStateCallback() {
                @Override
                public void onSuccess(int i) {
                    emitter.onNext(i);
                }

                @Override
                public void onError(QuaririaException e) {
                    emitter.onError(e);
                }
            };
            // This state query runs on an io thread because subscribeOn applies to this create
            // block.
            QuaririaSecureKeyManager.getSecureKeyEnabledState(vin, quaririaKeyEnabledStateCallback);
        }).concatMap((Function<Integer, ObservableSource<Integer>>) integer -> Observable.create(emitter -> {
            if (integer == 0) {
                emitter.onNext(QuaririaSecureKeyManager.getVehicleConnectionStatus(vin) == 0
                        ? 0x02 : 0x01);
            } else emitter.onNext(0x00);
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // The layout code reaches refreshLayout on the main thread because of observeOn.
            if (mView != null) {
                mView.refreshLayout(s);
            }
        }, t -> {
            if (mView != null) {
                // A failed state query is treated like an inactive key, code 0x00, and the error
                // text is shown in a toast.
                mView.refreshLayout(0x00);
                Log.e("wer",t.toString());
                Log.e("wer",vin+"");
                ToastUtil.showShort("检查钥匙激活状态失败:"
                        + (t == null ? "" : ((QuaririaException) t).getErrorMsg()));
            }
        });

        if(mView != null){
            mView.putDisposable(disposable);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryShareCode(String uid,String authorization, String key, String type) {
        // Forwards uid, the fixed "196", authorization, key and type in that order, and the
        // CheckCodeBean response goes to checkShareCode.
        RetrofitHelper.getApiData().getCheckShareCodeInfo(uid,"196",authorization, key, type)
                .compose(RxSchedulers.<BaseResponse<CheckCodeBean>>applySchedulers())
                .compose(mView.<BaseResponse<CheckCodeBean>>bindToLife())
                .subscribe(new BaseObserver<BaseResponse<CheckCodeBean>>() {
                    @Override
                    protected void onSucceed(BaseResponse<CheckCodeBean> checkCodeBean) {
                        mView.checkShareCode(checkCodeBean);
                    }

                    @Override
                    protected void onFail(Throwable error) {

                    }
                });
    }


    @SuppressLint("CheckResult")
    @Override
    public void loadMsgBoxInfo(String sign) {
        // Only the sign and the fixed "196" are sent, and the MsgBoxBean response is passed whole
        // to addMsgBoxInfo.
        RetrofitHelper.getApiData().getMsgBoxInfo(sign,"196")
                .compose(RxSchedulers.<BaseResponse<MsgBoxBean>>applySchedulers())
                .compose(mView.<BaseResponse<MsgBoxBean>>bindToLife())
                .subscribe(new BaseObserver<BaseResponse<MsgBoxBean>>() {
                    @Override
                    protected void onSucceed(BaseResponse<MsgBoxBean> msgBoxBean) {
                        mView.addMsgBoxInfo(msgBoxBean);
                    }

                    @Override
                    protected void onFail(Throwable error) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadSendMsgInfo(String sign, String message, String authorization, String phone, String receiver) {
        // Unlike the other request methods here, this one builds no request at all when no view is
        // attached, since the chain needs mView for bindToLife.
        if(mView != null) {
            RetrofitHelper.getApiData().getSendMsgInfo(sign,"196", message, authorization, phone, receiver)
                    .compose(RxSchedulers.<BaseResponse>applySchedulers())
                    .compose(mView.<BaseResponse>bindToLife())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        protected void onSucceed(BaseResponse baseResponse) {
                            mView.addSendMsgInfo(baseResponse);
                        }

                        @Override
                        protected void onFail(Throwable error) {

                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadAppUpdateInfo(String authorization, String clientType, String version) {
        // Sends only clientType and version, and unlike the methods above, this chain has no
        // bindToLife step.
        RetrofitHelper.getApiData().getAppUpdateInfo(clientType,version)
                .compose(RxSchedulers.<BaseResponse<AppUpdateBean>>applySchedulers())
                .subscribe(new BaseObserver<BaseResponse<AppUpdateBean>>() {
                    @Override
                    protected void onSucceed(BaseResponse<AppUpdateBean> appUpdateBeanBaseResponse) {
                        // The response goes to addAppUpdate in full, so any check of its contents
                        // is left to the view.
                        mView.addAppUpdate(appUpdateBeanBaseResponse);
                    }

                    @Override
                    protected void onFail(Throwable error) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void queryHaveBluetooth(String uid, String sign,String vin) {
        // The sign and vin travel in a QueryHaveBluetoothBody request body, while uid is passed as
        // its own argument.
        QueryHaveBluetoothBody mQueryHaveBluetoothBody = new QueryHaveBluetoothBody(sign,vin);
        RetrofitHelper.getApiData().queryHaveBluetooth(uid,mQueryHaveBluetoothBody)
                .compose(RxSchedulers.<BaseResponse>applySchedulers())
                .subscribe(new BaseObserver<BaseResponse>() {

                    @Override
                    protected void onSucceed(BaseResponse result) {
                        // The whole BaseResponse is forwarded, so the view decides what its
                        // success flag and data mean.
                        mView.queryHaveBluetoothSucceed(result);
                    }

                    @Override
                    protected void onFail(Throwable error) {
                        // Failures reach the view only as the Throwable's message string through
                        // queryHaveBluetoothFaild.
                        mView.queryHaveBluetoothFaild(error.getMessage());
                    }

                });
    }
}
