/*
 * Receives the key status reply started by StatusQueryTask and writes the parsed status or the
 * error code into the task's shared response. It then wakes the thread blocked in
 * DigitalKeyManager.queryKeyStatus by notifying the task's lock.
 */
package com.quariria.key.business.digitalkey;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;

final class StatusQueryListener implements DisposeDataListener {

    private StatusQueryTask task;

    StatusQueryListener(StatusQueryTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        String json = response.getClearJson();
        LogUtils.d(DIGITAL_KEY_MANAGER, "get server key status result:" + json);
        KeyStatusBean bean;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(json, KeyStatusBean.class);
        } catch (Exception e) {
            LogUtils.e(DIGITAL_KEY_MANAGER, "转换KeyStatusBean出错" + e.toString());
            // A parse failure still reports error code 0 with a null status bean, so callers must
            // check the bean as well as the code.
            bean = null;
        }
        task.response.setKeyStatusBean(bean);
        task.response.setErrorCode(0);
        // Fields are written before notifying; the waiting thread sees them once it reacquires the
        // same lock after wait returns.
        synchronized (task.lock) {
            task.lock.notifyAll();
        }
    }

    @Override
    public void onFailure(OkHttpException okHttpException) {
        LogUtils.d(DIGITAL_KEY_MANAGER, "get server key status failure, the error code is " + okHttpException.getErrorCode());
        task.response.setErrorCode(okHttpException.getErrorCode());
        synchronized (task.lock) {
            task.lock.notifyAll();
        }
    }

    private static final String DIGITAL_KEY_MANAGER = "DigitalKeyManager";
}
