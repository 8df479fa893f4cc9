/*
 * Checks whether a certificate string loads as each of several numbered certificate types through
 * DKTAHelper.loadCertificate. A type counts as valid only when the load succeeds, returns non-null
 * data and its result code is not -3.
 */
package com.quariria.key.cert;

import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.crypto.result.Result2;

/**
 * 工具类
 */
public final class CertificateValidator {

    public static boolean isType4Valid(String data){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(data, 4);
        return result.getCode() != -3 &&
                result.isSuccess() && result.getData() != null;
    }

    public static boolean isType6Valid(String data){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(data, 6);
        return result.getCode() != -3 &&
                result.isSuccess() && result.getData() != null;
    }

    public static boolean isType5Valid(String data){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(data, 5);
        return result.getCode() != -3 &&
                result.isSuccess() && result.getData() != null;
    }

    public static boolean isCertificateValid(String data){
        // Type 1 must load, then type 2 or type 3. Short-circuiting means type 2 is tried before
        // type 3, and neither is loaded when type 1 fails.
        return isType1Valid(data) &&(isType2Valid(data) || isType3Valid(data));
    }

    private static boolean isType1Valid(String data){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(data, 1);
        return result.getCode() != -3
                && result.isSuccess() && result.getData() != null;
    }

    public static boolean isType2Valid(String data){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(data, 2);
        return result.getCode() != -3
                && result.isSuccess() && result.getData() != null;
    }

    private static boolean isType3Valid(String data){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(data, 3);
        return result.getCode() != -3
                && result.isSuccess() && result.getData() != null;
    }

    /**
     * Returns an empty array when the load fails. Unlike the type checks, this does not reject
     * code -3 or null data, so a successful load with null data returns null.
     */
    public static byte[] getType6Data(String do6){
        Result2<?> result = DKTAHelper.getInstance().loadCertificate(do6, 6);
        if (result.isSuccess()){
            return (byte[]) result.getData();
        }

        return new byte[0];
    }
}
