/*
 * Holds a certificate's type and raw content bytes, built from a CertItemBean by fromBean.
 */
package com.quariria.key.cert2;

import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.http.bean.CertItemBean;

public final class CertInfo {
    private int certType = 0;
    private byte[] certContent;

    /**
     * 私有方法，只能通过下面get方法获取
     */
    private byte[] loadContent() {
        return certContent;
    }

    public final int getCertType() {
        return certType;
    }

    public final byte[] getCertContent() {
        // Returns the stored array itself, not a copy, so changes a caller makes to it show in
        // this object.
        return loadContent();
    }

    public final boolean isValidType() {
        // Valid types are 1 through 6 inclusive; the default type 0 fails this check.
        return (certType > 0 && certType < 7);
    }

    public static CertInfo fromBean(@NonNull CertItemBean bean) {
        CertInfo dto = new CertInfo();
        dto.certType = bean.getCertType();
        // getBytes() with no argument encodes the string with the platform default charset.
        dto.certContent = bean.getCertContent().getBytes();
        return dto;
    }

}
