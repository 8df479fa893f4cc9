package com.welvofen.cn.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Every body the server answers reaches onSucceed, whatever its resultCode, so that screens can
 * check 40303 there; transport and parse errors reach onFail.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSucceed(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSucceed(T t);

    protected abstract void onFail(Throwable error);
}
