/*
 * Exception that carries a numeric BLE error code, a description and an optional detail object.
 * The constructor derives the description from BleErrorMessages, and setDescription can replace it
 * later.
 */
package com.quariria.key.components.dependence.exception;

import android.support.annotation.NonNull;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class BleException extends Exception implements Serializable {
    private String description;
    private int code;
    private Object detail;

    /**
     * The no-argument super constructor runs implicitly, so getMessage returns null and the text
     * lives only in description.
     */
    public BleException(int code) {
        this.code = code;
        this.description = BleErrorMessages.getErrorMessage(code);
    }

    /**
     * 获取异常的信息。
     *
     * @return 异常的描述信息
     */
    public final String getDescription() {
        return description;
    }


    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getCode() {
        return code;
    }

    public final Object getDetail() {
        return detail;
    }

    public final void setDetail(Object detail) {
        this.detail = detail;
    }

    @Override
    @NonNull
    public String toString() {
        // A null detail prints as an empty string, for example "BleException { code = 204,
        // description = ..., detail = }".
        return "BleException { " +
                "code = " + code +
                ", description = " + description +
                ", detail = " + (detail == null ? "" : detail.toString()) +
                '}';
    }
}
