/*
 * Runs digital-key operations through the client held in taClient and turns each client reply into
 * an SdkResult. Each public method returns error 3000 with a message when its argument checks
 * fail. Otherwise it calls ManageVCK with an action byte or Operation with an opcode byte, and
 * hands the returned string to resultMapper.parseResult under a label. Any exception thrown inside
 * the try goes through resultMapper.fromException. On success, the payload is the reply after its
 * first eight characters, hex-decoded, and for some opcodes flattened by parseTlv. deleteKey
 * depends on readKey, and requestAuth chains two Operation calls.
 */
package com.quariria.key.gemalto;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.secure.keystore.KeyRequest;
import com.quariria.key.secure.keystore.SdkResult;
import org.bouncycastle.util.encoders.Hex;

/**
 * Key manager that runs key operations through the Gemalto AES TA.
 *
 * <p>ManageVCK() actions: 1=store digital key, 2=delete digital key.
 * <p>Operation() opcodes: 11=digital key info / auth part one, 12=auth part two,
 * 13=session, 14=session result, 15=package vehicle command, 18=parse vehicle command.
 */
public final class GemaltoKeyManager extends TaKeyManager {

    /**
     * Log tag used by deleteKey.
     */
    private static final String TAG = "GemaltoAESTa";

    @Override
    public final SdkResult storeKey(byte[] keyInfo, KeyRequest request) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0 || !request.isValid()) {
            return SdkResult.error(3000).withMessage("参数不合法，无法存储钥匙");
        }
        try {
            // Action 1 takes the raw key info together with the key id, seed and pin from a
            // request that has already reported itself valid.
            String json = taClient.ManageVCK((byte) 1, keyInfo,
                    request.getKeyId(), request.getSeed(), request.getPin());
            return resultMapper.parseResult("storeDigitalKey", json);
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult deleteKey(@NonNull Context context, @NonNull byte[] keyInfo) {
        LogUtils.d(TAG, "deleteDigitalKey");
        // initClient runs before the taClient check, so the check sees whatever client initClient
        // sets up; keyInfo has no null check and relies on its NonNull contract.
        initClient(context);
        if (taClient == null || keyInfo.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法删除钥匙");
        }
        // A disabled or blocked manager reports success without calling the client.
        if (isDisabled() || isBlocked()) {
            return SdkResult.success();
        }
        // If readKey does not succeed, there is taken to be nothing to delete, so deleting a key
        // that cannot be read still returns success.
        if (!readKey(keyInfo).isSuccess()) {
            return SdkResult.success();
        }
        try {
            // Action 2 needs only the key info, so the key id, seed and pin are passed as null.
            String json = taClient.ManageVCK((byte) 2,
                    keyInfo, null, null, null);
            return resultMapper.parseResult("deleteDigitalKey", json);
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult readKey(byte[] keyInfo) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法读取钥匙");
        }
        try {
            // Opcode 11 is the same call that requestAuth uses for its first part.
            String json = taClient.Operation((byte) 11, keyInfo, null);
            SdkResult result = resultMapper.parseResult("getDigitalKeyInfo", json);
            if (!result.isSuccess()) {
                return result;
            }
            // The reply is cut only after parseResult reports success: the first eight characters
            // are dropped and the rest is hex-decoded. A reply shorter than eight characters makes
            // substring throw, which ends in fromException.
            result.setData(Hex.decode(json.substring(8)));
            return result;
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult packageCommand(byte[] keyInfo, byte[] inputData) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0
                || inputData == null || inputData.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法封装车控");
        }
        try {
            String json = taClient.Operation((byte) 15, keyInfo, inputData);
            SdkResult result = resultMapper.parseResult("packageVehicleCommand", json);
            if (!result.isSuccess()) {
                return result;
            }
            // The body after the first eight characters is hex-decoded, and its TLV values are
            // joined into one array with the tags left out.
            result.setData(decodeTlvHexBody(json.substring(8)));
            return result;
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult requestAuth(byte[] keyInfo) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法Auth");
        }
        try {
            String json1 = taClient.Operation((byte) 11, keyInfo, null);
            SdkResult r1 = resultMapper.parseResult("requestAuthData", json1);
            if (!r1.isSuccess()) {
                return r1;
            }
            // Both parts are read from the same eight-character offset that readKey uses.
            byte[] part1 = Hex.decode(json1.substring(8));
            String json2 = taClient.Operation((byte) 12, keyInfo, null);
            SdkResult r2 = resultMapper.parseResult("requestAuthData", json2);
            if (!r2.isSuccess()) {
                return r2;
            }
            byte[] part2 = Hex.decode(json2.substring(8));
            // If either part decodes to zero bytes, the result is a plain failure instead of a
            // partial auth blob.
            if (part1.length <= 0 || part2.length <= 0) {
                return SdkResult.failure();
            }
            // auth data is part two followed by part one
            byte[] packed = new byte[part2.length + part1.length];
            // Example: a part1 of 3 bytes and a part2 of 2 bytes give 5 bytes, with part2 at
            // offsets 0–1 and part1 at offsets 2–4.
            System.arraycopy(part2, 0, packed, 0, part2.length);
            System.arraycopy(part1, 0, packed, part2.length, part1.length);
            return SdkResult.success().setData(packed);
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult requestSession(byte[] keyInfo, byte[] inputData) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0
                || inputData == null || inputData.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法Session");
        }
        try {
            String json = taClient.Operation((byte) 13, keyInfo, inputData);
            SdkResult result = resultMapper.parseResult("requestSessionData", json);
            if (!result.isSuccess()) {
                return result;
            }
            result.setData(decodeTlvHexBody(json.substring(8)));
            return result;
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult parseSessionResult(byte[] keyInfo, byte[] inputData) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0
                || inputData == null || inputData.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法Session");
        }
        try {
            String json = taClient.Operation((byte) 14, keyInfo, inputData);
            SdkResult result = resultMapper.parseResult("parseSessionResult", json);
            // On success the data becomes Boolean.TRUE, and no part of the reply body is decoded.
            if (result.isSuccess()) {
                result.setData(Boolean.TRUE);
            }
            return result;
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    @Override
    public final SdkResult parseCommand(byte[] keyInfo, byte[] inputData) {
        if (taClient == null || keyInfo == null || keyInfo.length == 0
                || inputData == null || inputData.length == 0) {
            return SdkResult.error(3000).withMessage("参数不合法，无法解析车控");
        }
        try {
            String json = taClient.Operation((byte) 18, keyInfo, inputData);
            SdkResult result = resultMapper.parseResult("parseVehicleCommand", json);
            if (!result.isSuccess()) {
                return result;
            }
            // This uses the same TLV flattening as packageCommand and requestSession.
            result.setData(decodeTlvHex(json.substring(8)));
            return result;
        } catch (Exception e) {
            return resultMapper.fromException(e);
        }
    }

    // TLV parsing helpers

    private static byte[] decodeTlvHex(String value) {
        // Both helpers hex-decode the string and flatten it with parseTlv, starting from an empty
        // accumulator.
        return parseTlv(new byte[0], Hex.decode(value));
    }

    private static byte[] decodeTlvHexBody(String value) {
        return parseTlv(new byte[0], Hex.decode(value));
    }

    /**
     * Reads elements laid out as one tag byte, one unsigned length byte and that many value bytes.
     * The tag is ignored and each value is appended to the accumulator in order. Example: 01 02 AA
     * BB 02 01 CC yields AA BB, then CC, and returns AA BB CC. An element whose length runs past
     * the data, or a single leftover byte, ends the loop, and the values read before it are kept.
     */
    private static byte[] parseTlv(byte[] accumulator, byte[] data) {
        while (data != null && data.length > 1) {
            // Masking with 0xFF keeps lengths from 128 to 255 positive.
            int valueLen = (data[1] & 0xFF);
            if (data.length < valueLen + 2) {
                break;
            }
            byte[] value = new byte[valueLen];
            System.arraycopy(data, 2, value, 0, valueLen);
            accumulator = concatBytes(value, accumulator);
            int remain = data.length - valueLen - 2;
            if (remain <= 0) {
                break;
            }
            // The unread tail is copied into a new array, so the next pass again starts at a tag
            // byte.
            byte[] next = new byte[remain];
            System.arraycopy(data, 2 + valueLen, next, 0, remain);
            data = next;
        }
        return accumulator;
    }

    /**
     * Returns b followed by a, and returns the other input unchanged when one side is empty.
     * parseTlv passes the new value as a, so values stay in arrival order and zero-length values
     * add nothing.
     */
    private static byte[] concatBytes(byte[] a, byte[] b) {
        if (a.length == 0) return b;
        if (b == null || b.length == 0) return a;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(b, 0, result, 0, b.length);
        System.arraycopy(a, 0, result, b.length, a.length);
        return result;
    }
}
