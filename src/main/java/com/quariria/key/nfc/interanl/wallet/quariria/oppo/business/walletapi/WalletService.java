package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.walletapi;

import com.quariria.key.nfc.interanl.call.Response;

/**
 * The result of one call into the OPPO wallet: its code (0 is success), message and data.
 */
public final class WalletService {
    /** The code when the wallet did not answer within the call's time limit. */
    public static final int TIMEOUT = -1;

    public interface DataReader<T> {
        T read(String data);
    }

    private final int code;
    private final String message;
    private final String data;

    public WalletService(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * A call's result (null: it did not answer in time) as the SDK's response, its data read by
     * the step that made the call.
     */
    public static <T> Response<T> toResponse(WalletService call, DataReader<T> reader) {
        if (call == null) {
            return new Response<>(TIMEOUT, "wallet timeout");
        }
        return new Response<>(call.code, call.message, call.code == 0 ? reader.read(call.data) : null);
    }
}
