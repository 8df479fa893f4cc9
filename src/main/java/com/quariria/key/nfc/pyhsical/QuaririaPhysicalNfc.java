/*
 * Exposes three physical-card operations for a vehicle VIN: list the cards, report a loss, and
 * cancel a loss report. Each call starts a new thread, runs the matching task synchronously
 * through execute(), and copies the task's code and message into an NfcApiResponse. It then passes
 * that response to the wrapper from getMainResultCallback, which delivers it on the main thread
 * with a mapped error code. The class holds no fields, so calls share no state and may overlap.
 */
package com.quariria.key.nfc.pyhsical;

import android.support.annotation.Keep;

import com.quariria.key.nfc.callback.QuaririaNfcCallback;
import com.quariria.key.nfc.callback.response.NfcApiResponse;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.dk.task.CancelReportLossTask;
import com.quariria.key.nfc.interanl.dk.task.ReportLossTask;
import com.quariria.key.nfc.interanl.dk.task.QueryPhysicalCardTask;
import com.quariria.key.nfc.interanl.dk.bean.PhysicalCardBean;

import java.util.List;

@Keep
public class QuaririaPhysicalNfc {

    /**
     * 获取实体卡列表
     */
    public void queryNfcKeyList(final String vin, final QuaririaNfcCallback callback) {
        // Starts a new, unpooled thread on every call. The method returns at once, and the result
        // arrives only through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<List<PhysicalCardBean>> response = new QueryPhysicalCardTask(vin).execute();
                com.quariria.key.nfc.callback.response.NfcApiResponse nfcApiResponse = new com.quariria.key.nfc.callback.response.NfcApiResponse(response.getCode(), response.getMessage());
                // Only the query attaches a payload. The task's result list is passed on as it is.
                nfcApiResponse.setPhysicalCardLists(response.getResult());
                getMainResultCallback(callback).onResult(nfcApiResponse);
            }
        }).start();
    }

    /**
     * 挂失实体卡设置
     */

    public void reportLossPhysicalKey(final String vin, final QuaririaNfcCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Object> response = new ReportLossTask(vin).execute();
                com.quariria.key.nfc.callback.response.NfcApiResponse nfcApiResponse = new com.quariria.key.nfc.callback.response.NfcApiResponse(response.getCode(), response.getMessage());
                // Report loss carries only a code and a message, with no payload.
                getMainResultCallback(callback).onResult(nfcApiResponse);
            }
        }).start();
    }

    /**
     * 取消挂失
     */

    public void cancelReportLossPhysicalKey(final String vin, final QuaririaNfcCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<Object> response = new CancelReportLossTask(vin).execute();
                com.quariria.key.nfc.callback.response.NfcApiResponse nfcApiResponse = new com.quariria.key.nfc.callback.response.NfcApiResponse(response.getCode(), response.getMessage());
                // Cancelling a loss report likewise returns only a code and a message.
                getMainResultCallback(callback).onResult(nfcApiResponse);
            }
        }).start();
    }

    /**
     * 转化为主线程的回调
     *
     * @param callback 业务回调
     * @return 主线程的回调
     */
    protected QuaririaNfcCallback getMainResultCallback(QuaririaNfcCallback callback) {
        // Builds a new wrapper on every call. Because the method is protected, a subclass can
        // override it to change how results are delivered.
        return new MainResultCallback(callback);
    }
}
