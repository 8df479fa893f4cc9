package com.quariria.key.nfc.interanl.wallet.quariria.oppo.business.bean;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protect.cipher.CharBlockCipher;

import java.util.HashMap;
import java.util.Map;

public final class WalletRequestParams {
    // Rolling counters for the injected control-flow checks; some branches deliberately throw.
    private static int opCounter;
    private static int opCursor = 1;
    // Placeholder for the string-decryption key table.
    private static int[] keyTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private String aid;
    private String appName;
    private String timestamp;
    private String decodedValue;
    private String channelID;
    private String transactionID;
    private String signData;
    private String command;
    private String cplc;
    private String spID;
    private String keyid;
    private String carMode;
    private String keyToken;
    private String carExtraInfo;
    private String carCode;
    private String keyType;
    private String endDate;
    private String operationAuthority;

    public final void setSpID(String spID) {
        int step = opCounter + 67;
        opCursor = step % 128;
        if (step % 2 != 0) {
            this.spID = spID;
        } else {
            this.spID = spID;
            int length = ((Object[]) null).length;
        }
    }

    public final void setCplc(String cplc) {
        int step = opCursor + 29;
        opCounter = step % 128;
        this.cplc = cplc;
        step = opCounter + 83;
        opCursor = step % 128;
        if (step % 2 == 0) {
            ((WalletRequestParams) null).baseHashCode();
        }
    }

    public final void setKeyid(String keyid) {
        int step = opCounter + 123;
        opCursor = step % 128;
        if (step % 2 == 0) {
            this.keyid = keyid;
            int length = ((Object[]) null).length;
        } else {
            this.keyid = keyid;
        }
        step = opCounter + 55;
        opCursor = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setEndDate(String endDate) {
        int step = opCounter + 39;
        opCursor = step % 128;
        if (step % 2 == 0) {
            this.endDate = endDate;
            ((WalletRequestParams) null).baseHashCode();
        } else {
            this.endDate = endDate;
        }
        step = opCounter + 85;
        opCursor = step % 128;
    }

    public final void setKeyType(String keyType) {
        int step = opCounter + 51;
        opCursor = step % 128;
        this.keyType = keyType;
        step = opCursor + 87;
        opCounter = step % 128;
        if (step % 2 != 0) {
            ((WalletRequestParams) null).baseHashCode();
        }
    }

    public final void setOperationAuthority(String operationAuthority) {
        int step = opCursor + 73;
        opCounter = step % 128;
        this.operationAuthority = operationAuthority;
        step = opCursor + 17;
        opCounter = step % 128;
    }

    public final void setCarExtraInfo(String carExtraInfo) {
        int step = opCounter + 91;
        opCursor = step % 128;
        if (step % 2 == 0) {
            this.carExtraInfo = carExtraInfo;
            ((WalletRequestParams) null).baseHashCode();
        } else {
            this.carExtraInfo = carExtraInfo;
        }
    }

    public final void setAppName(String appName) {
        int step = opCursor + 89;
        opCounter = step % 128;
        this.appName = appName;
        step = opCursor + 77;
        opCounter = step % 128;
    }

    public final void setChannelID(String channelID) {
        int step = opCursor + 123;
        opCounter = step % 128;
        if (step % 2 != 0) {
            this.channelID = channelID;
            int length = ((Object[]) null).length;
        } else {
            this.channelID = channelID;
        }
    }

    public final void setDecodedValue(String decodedValue) {
        int step = opCursor + 117;
        opCounter = step % 128;
        if (step % 2 != 0) {
            this.decodedValue = decodedValue;
            ((WalletRequestParams) null).baseHashCode();
        } else {
            this.decodedValue = decodedValue;
        }
        step = opCursor + 77;
        opCounter = step % 128;
    }

    public final void setAid(String aid) {
        int step = opCursor + 53;
        opCounter = step % 128;
        this.aid = aid;
        step = opCounter + 35;
        opCursor = step % 128;
        if (step % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    public final void setKeyToken(String keyToken) {
        int step = opCursor + 47;
        opCounter = step % 128;
        this.keyToken = keyToken;
        step = opCursor + 69;
        opCounter = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setCarMode(String carMode) {
        int step = opCounter + 71;
        opCursor = step % 128;
        this.carMode = carMode;
        step = opCounter + 121;
        opCursor = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setCarCode(String carCode) {
        int step = opCounter + 31;
        opCursor = step % 128;
        this.carCode = carCode;
        step = opCursor + 73;
        opCounter = step % 128;
    }

    public final void setTimestamp(String timestamp) {
        int step = opCounter + 19;
        opCursor = step % 128;
        this.timestamp = timestamp;
        step = opCounter + 71;
        opCursor = step % 128;
        if (step % 2 == 0) {
            ((WalletRequestParams) null).baseHashCode();
        }
    }

    public final void setSignData(String signData) {
        int step = opCursor + 125;
        opCounter = step % 128;
        this.signData = signData;
        step = opCursor + 81;
        opCounter = step % 128;
    }

    public final void setCommand(String command) {
        int step = opCounter + 31;
        opCursor = step % 128;
        this.command = command;
        step = opCursor + 53;
        opCounter = step % 128;
        if (step % 2 != 0) {
            int quotient = 27 / 0;
        }
    }

    public final void setTransactionID(String transactionID) {
        int step = opCounter + 65;
        opCursor = step % 128;
        if (step % 2 == 0) {
            this.transactionID = transactionID;
            int length = ((Object[]) null).length;
        } else {
            this.transactionID = transactionID;
        }
        step = opCursor + 109;
        opCounter = step % 128;
        if (step % 2 == 0) {
            return;
        }
        int quotient = 72 / 0;
    }

    public final Map<String, String> buildTapParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' + (ViewConfiguration.getTapTimeout() >> 16)).intern(), this.decodedValue);
        params.put("aid", this.aid);
        params.put("timestamp", this.timestamp);
        int step = opCounter + 39;
        opCursor = step % 128;
        return params;
    }

    public final Map<String, String> buildZoomParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channelID", this.channelID);
        int[] packedKey = new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029};
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int zoomSign = zoomTimeout < 0L ? -1 : (zoomTimeout == 0L ? 0 : 1);
        params.put(decode(packedKey, '\n' + zoomSign).intern(), this.decodedValue);
        params.put("aid", this.aid);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        int step = opCursor + 27;
        opCounter = step % 128;
        return params;
    }

    public final Map<String, String> buildScrollParams() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", this.aid);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' + (ViewConfiguration.getTapTimeout() >> 16)).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        int step = opCounter + 119;
        opCursor = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
            return params;
        }
        return params;
    }

    public final Map<String, String> buildType1006Params() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1006");
        params.put("aid", this.aid);
        params.put("appName", this.appName);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' - (ViewConfiguration.getTapTimeout() >> 16)).intern(), this.decodedValue);
        params.put("transactionID", this.transactionID);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        params.put("KEY_TOKEN", this.keyToken);
        int step = opCounter + 125;
        opCursor = step % 128;
        if (step % 2 == 0) {
            ((WalletRequestParams) null).baseHashCode();
            return params;
        }
        return params;
    }

    public final Map<String, String> buildType1009Params() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1009");
        params.put("aid", this.aid);
        params.put("appName", this.appName);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' + TextUtils.indexOf("", "", 0, 0)).intern(), this.decodedValue);
        params.put("transactionID", this.transactionID);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        params.put("KEY_TOKEN", this.keyToken);
        params.put("command", this.command);
        int step = opCursor + 111;
        opCounter = step % 128;
        if (step % 2 != 0) {
            int quotient = 68 / 0;
            return params;
        }
        return params;
    }

    public final Map<String, String> buildType1007Params() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1007");
        params.put("aid", this.aid);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        params.put("transactionID", this.transactionID);
        params.put("appName", this.appName);
        params.put("KEY_TOKEN", this.keyToken);
        int step = opCursor + 71;
        opCounter = step % 128;
        if (step % 2 != 0) {
            int quotient = 95 / 0;
            return params;
        }
        return params;
    }

    public final Map<String, String> buildType1008Params() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1008");
        params.put("aid", this.aid);
        params.put("channelID", this.channelID);
        int[] packedKey = new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029};
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int positionSign = packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1);
        params.put(decode(packedKey, '\u000b' - positionSign).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        params.put("transactionID", this.transactionID);
        params.put("appName", this.appName);
        params.put("KEY_TOKEN", this.keyToken);
        int step = opCounter + 41;
        opCursor = step % 128;
        return params;
    }

    public final Map<String, String> buildType1004Params() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1004");
        params.put("aid", this.aid);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' - Color.argb(0, 0, 0, 0)).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        params.put("transactionID", this.transactionID);
        params.put("appName", this.appName);
        params.put("KEY_TOKEN", this.keyToken);
        int step = opCursor + 83;
        opCounter = step % 128;
        if (step % 2 == 0) {
            return params;
        }
        int quotient = 5 / 0;
        return params;
    }

    public final Map<String, String> buildCarExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", this.aid);
        params.put("appName", this.appName);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, '\u000b' - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        params.put("carExtraInfo", this.carExtraInfo);
        params.put("transactionID", this.transactionID);
        int step = opCounter + 99;
        opCursor = step % 128;
        return params;
    }

    public final Map<String, String> buildRgbParams() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", this.aid);
        params.put("channelID", this.channelID);
        params.put(decode(new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029}, -16777205 - Color.rgb(0, 0, 0)).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        params.put("signData", this.signData);
        int step = opCounter + 9;
        opCursor = step % 128;
        return params;
    }

    public final Map<String, String> buildCplcParams() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", this.aid);
        params.put("spID", this.spID);
        params.put("cplc", this.cplc);
        params.put("timestamp", this.timestamp);
        int step = opCursor + 15;
        opCounter = step % 128;
        if (step % 2 != 0) {
            ((WalletRequestParams) null).baseHashCode();
            return params;
        }
        return params;
    }

    public final Map<String, String> buildZoomTimeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", this.aid);
        params.put("channelID", this.channelID);
        int[] packedKey = new int[]{-744909676, 496888575, -1290091736, -1639010437, -407681087, -170490029};
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        int zoomSign = zoomTimeout < 0L ? -1 : (zoomTimeout == 0L ? 0 : 1);
        params.put(decode(packedKey, '\f' - zoomSign).intern(), this.decodedValue);
        params.put("timestamp", this.timestamp);
        int step = opCounter + 117;
        opCursor = step % 128;
        return params;
    }

    public final Map<String, String> buildKeyInfoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("carMode", this.carMode);
        params.put("carCode", this.carCode);
        params.put("createTm", this.timestamp);
        params.put("keyid", this.keyid);
        params.put("operationAuthority", this.operationAuthority);
        params.put("endDate", this.endDate);
        params.put("keyType", this.keyType);
        int step = opCounter + 41;
        opCursor = step % 128;
        return params;
    }

    // Decrypts a string packed as two chars per int and keeps its first length chars.
    private static String decode(int[] packed, int length) {
        int step = opCounter + 87;
        opCursor = step % 128;
        char[] chars;
        int[] key;
        char[] block;
        int index;
        if (step % 2 != 0) {
            block = new char[4];
            chars = new char[packed.length << 1];
            key = keyTable.clone();
            index = 0;
        } else {
            block = new char[2];
            chars = new char[packed.length + 1];
            key = keyTable.clone();
            index = 1;
        }

        while (index < packed.length) {
            int loopStep = opCounter + 9;
            opCursor = loopStep % 128;
            block[0] = (char) (packed[index] >> 16);
            block[1] = (char) packed[index];
            int next = index + 1;
            block[2] = (char) (packed[next] >> 16);
            block[3] = (char) packed[next];
            CharBlockCipher.processBlock(block, key, false);
            int offset = index << 1;
            chars[offset] = block[0];
            chars[offset + 1] = block[1];
            chars[offset + 2] = block[2];
            chars[offset + 3] = block[3];
            index += 2;
            loopStep = opCounter + 113;
            opCursor = loopStep % 128;
        }

        return new String(chars, 0, length);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
