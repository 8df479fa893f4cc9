/*
 * Drives a key activation screen by asking the secure-key manager for a vehicle's key state and
 * reporting the outcome to the view. Both methods wrap the manager's callback in Observable.create
 * and use concatMap to turn the state integer into a second step. They run the chain on the io
 * scheduler and deliver results on the Android main thread. Each Disposable goes to the view
 * through putDisposable when a view is attached.
 */
package com.welvofen.cn.presenter.presenterImpl;

import android.util.Log;

import com.welvofen.cn.base.BasePresenter;
import com.welvofen.cn.config.TestCar;
import com.welvofen.cn.presenter.contract.KeyGuideContract;
import com.welvofen.cn.utils.ToastUtil;
import com.quariria.base.tool.TLog;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeyEnabledStateCallback;
import com.quariria.key.exception.QuaririaException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe: 蓝牙钥匙激活通用界面实现类
 */
public class KeyGuideImpl extends BasePresenter<KeyGuideContract.View> implements KeyGuideContract.Presenter {

    /**
     * Start time in milliseconds of the latest activation request, read in its success callback to
     * log the duration. One field serves every call on this presenter.
     */
    long enableTime;

    @Override
    public void enableDigitalKey(String vin) {
        // onSuccess emits the state integer, and onError ends the stream with the manager's
        // exception.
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
            QuaririaSecureKeyManager.getSecureKeyEnabledState(vin, quaririaKeyEnabledStateCallback);
        }).concatMap((Function<Integer, ObservableSource<String>>) integer -> Observable.create(emitter -> {
            // State 0 skips activation and emits the already-activated message. Any other value
            // calls enableSecureKey with the vin and TestCar.ven.
            if (integer == 0) {
                emitter.onNext("蓝牙钥匙已经激活啦");
            } else {
                enableTime = System.currentTimeMillis();
                QuaririaSecureKeyManager.enableSecureKey(vin, TestCar.ven, new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext("蓝牙钥匙激活成功");
                        // Duration is now minus enableTime; for example, a request sent at 1000 ms
                        // that succeeds at 1850 ms logs 850.
                        Log.e("性能测试","激活耗时"+(System.currentTimeMillis()-enableTime));
                        TLog.d("性能测试","激活耗时",(System.currentTimeMillis()-enableTime));
                    }

                    @Override
                    public void onError(QuaririaException e) {
                        emitter.onError(e);
                    }
                });
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // Success sends 0x01 and the message to refreshLayout, while the toast is shown even
            // when no view is attached.
            if (mView != null) {
                mView.refreshLayout(0x01, s);
            }
            Log.e("ccc",s);
            ToastUtil.showShort(s);
        }, t -> {
            if (mView != null) {
                mView.refreshLayout(0x00, t == null ? "" : ((QuaririaException) t).getErrorMsg());
            }
            Log.e("vin",vin);
        });

        if (mView != null) {
            mView.putDisposable(disposable);
        }
    }

    @Override
    public void initMainLayout(String vin) {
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
            QuaririaSecureKeyManager.getSecureKeyEnabledState(vin, quaririaKeyEnabledStateCallback);
        }).concatMap((Function<Integer, ObservableSource<Integer>>) integer -> Observable.create(emitter -> {
            // State 0 with connection status 0 gives 0x02, state 0 with any other status gives
            // 0x01, and a non-zero state gives 0x00. For example, state 0 and status 3 yield 0x01.
            if (integer == 0) {
                emitter.onNext(QuaririaSecureKeyManager.getVehicleConnectionStatus(vin) == 0
                        ? 0x02 : 0x01);
            } else emitter.onNext(0x00);
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (mView != null) {
                mView.initMainLayout(s);
            }
        }, t -> {
            if (mView != null) {
                // A failed query falls back to code 0x00, the same as an inactive key, and the
                // error text is shown in a toast.
                mView.initMainLayout(0x00);
                Log.e("wer",t.toString());
                Log.e("wer",vin+"");
                ToastUtil.showShort("检查钥匙激活状态失败:"
                        + (t == null ? "" : ((QuaririaException) t).getErrorMsg()));
            }
        });
        if (mView != null) {
            mView.putDisposable(disposable);
        }
    }
}
