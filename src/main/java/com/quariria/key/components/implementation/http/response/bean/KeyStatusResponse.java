package com.quariria.key.components.implementation.http.response.bean;

import com.quariria.key.components.implementation.http.response.SimpleResponse;

/**
 * A key status query as its waiting caller reads it: the status bean, or the error code of the
 * call (0 once the gateway answered).
 */
public class KeyStatusResponse extends SimpleResponse {
    private KeyStatusBean keyStatusBean;

    public KeyStatusResponse() {
        super(0, null, null);
    }

    public KeyStatusBean getKeyStatusBean() {
        return keyStatusBean;
    }

    public void setKeyStatusBean(KeyStatusBean keyStatusBean) {
        this.keyStatusBean = keyStatusBean;
    }
}
