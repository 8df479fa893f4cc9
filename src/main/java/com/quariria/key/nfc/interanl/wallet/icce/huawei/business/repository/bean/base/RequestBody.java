/*
 * Base bean with one untyped request body that only subclasses or classes in this package can set;
 * nothing here reads it.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.base;

import android.support.annotation.Keep;

@Keep
public class RequestBody {
    private Object requestBody;

    protected void setRequestBody(final Object requestBody) {
        this.requestBody = requestBody;
    }
}
