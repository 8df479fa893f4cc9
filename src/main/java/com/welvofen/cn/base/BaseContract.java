package com.welvofen.cn.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * MVP contracts shared by every screen: a view that binds requests to its lifecycle, and a
 * presenter attached to one view.
 */
public interface BaseContract {

    interface BaseView {
        /**
         * Ends a request when the screen is destroyed.
         */
        <T> LifecycleTransformer<T> bindToLife();
    }

    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void detachView();
    }
}
