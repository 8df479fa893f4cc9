/*
 * Checks whether the wallet can add a car key's pass: execute first reads the installed wallet's
 * version code, and when it is too old answers with a locally built "wallet version too low"
 * result; otherwise it asks HuaweiWalletPassRepository.canAddPass. Both paths go through
 * toResponse, which maps a missing wallet answer to code 997 and otherwise parses the wallet's
 * return code. The package lookup is made by reflection on names decoded at run time.
 */
package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.pass;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cipher.strings.CharPairCipher;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.global.InitProvider;
import com.quariria.key.nfc.interanl.call.Response;
import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.HuaweiWalletPassRepository;

/**
 * 查询能否添加Pass
 */
public final class PassCanAddRequest {
    // keys used to decode the obfuscated strings of this class
    private static final char FIRST_KEY = '\u6505';
    private static final char SECOND_KEY = '\u46c2';
    private static final char THIRD_KEY = '\uc7b1';
    private static final char FOURTH_KEY = '\ub7fa';
    private final String passNo;
    private final String passToken;

    /**
     * @param passNo    车钥匙编号
     * @param passToken 车钥匙token
     */
    public PassCanAddRequest(String passNo, String passToken) {
        this.passNo = passNo;
        this.passToken = passToken;
    }

    /**
     * Also returns true when the lookup fails with NameNotFoundException: versionCode stays 0, and
     * 0 is below the threshold.
     */
    private boolean isWalletVersionLow() {
        long versionCode = 0L;
        try {
            PackageManager packageManager = InitProvider.getAppContext().getPackageManager();
            PackageInfo packageInfo;
            try {
                // reflective call; an invocation failure is rethrown as its cause
                packageInfo = (PackageInfo) Class.forName(decode("").intern())
                        .getMethod(decode("").intern(), String.class, int.class)
                        .invoke(packageManager, "", 16384);
            } catch (Throwable e) {
                // Method.invoke wraps what the target throws in InvocationTargetException;
                // rethrowing the cause lets the NameNotFoundException catch below see the lookup's
                // own exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // getLongVersionCode exists only from API 28, so older systems read the int version
            // field reflectively.
            if (Build.VERSION.SDK_INT < 28) {
                versionCode = Class.forName(decode("").intern()).getField(decode("").intern()).getInt(packageInfo);
            } else {
                versionCode = packageInfo.getLongVersionCode();
            }
            LogUtils.i(this, "hw version code is " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other failure is rethrown unchecked through sneakyThrow, not wrapped.
            throw sneakyThrow(e);
        }
        // wallet builds below this version code count as too old
        return versionCode < 900133040L;
    }


    /**
     * @return {@link Response com.quariria.key.nfc.interanl.call.Response}
     */
    public final Response<Object> execute() {
        if (isWalletVersionLow()) {
            LogUtils.i(this, "hw can add pass is low version");
            WalletPassApiResponse response = new WalletPassApiResponse();
            response.setReturnCode("");
            response.setReturnRes("钱包版本过低");
            return toResponse(response);
        }
        return toResponse(HuaweiWalletPassRepository.getInstance().canAddPass(passNo, passToken));
    }


    private static Response<Object> toResponse(WalletPassApiResponse response) {
        if (response == null) {
            return new Response<>(997, "钱包接口超时");
        }
        return new Response<>(Integer.parseInt(response.getReturnCode()), response.getReturnRes());
    }

    /**
     * Decodes an obfuscated string two characters at a time; the first decoded
     * character holds the length of the result.
     */
    private static String decode(String encoded) {
        char[] encodedChars = encoded.toCharArray();
        char[] decodedChars = new char[encodedChars.length];
        char[] pair = new char[2];
        for (int i = 0; i < encodedChars.length; i += 2) {
            pair[0] = encodedChars[i];
            // Two chars are read per step, so the input length has to be even.
            pair[1] = encodedChars[i + 1];
            // The pair is read back after the call, so decrypt writes its result into the same
            // array.
            CharPairCipher.decrypt(pair, FIRST_KEY, SECOND_KEY, THIRD_KEY, FOURTH_KEY);
            decodedChars[i] = pair[0];
            decodedChars[i + 1] = pair[1];
        }
        // Character 0 is a length, not text: if it decodes to 3, the result is characters 1 to 3.
        return new String(decodedChars, 1, decodedChars[0]);
    }

    /**
     * The cast to T erases to Throwable, so any throwable, checked or not, leaves without a throws
     * clause; the declared RuntimeException return only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
