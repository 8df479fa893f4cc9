/*
 * Collects the values of a card request as strings, plus an ExtraInfo object, and flattens them
 * into String maps. The five trans methods read the fields at call time, so callers must run the
 * setters first, and each method copies a different subset of keys. The maps use the key spID for
 * the field spId and keep unset fields as null values, since HashMap accepts them. Only extraInfo
 * is turned into JSON with Gson; every other value goes in as it stands.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.bean;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@Keep
public class IssueCardBean {

    private String cardCode;
    private String businessID;
    private String spId;
    private String timestamp;
    private String token;
    private ExtraInfo extraInfo;
    private String signData;
    private String cplc;
    private String operationType;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * Builds eight entries with no operationType; a new map is made on each call, so changing it
     * does not touch this bean.
     */
    public Map<String, String> transToParam() {
        Map<String, String> params = new HashMap<>();
        params.put("cardCode", cardCode);
        params.put("businessID", businessID);
        params.put("spID", spId);
        params.put("timestamp", timestamp);
        params.put("token", token);
        // extraInfo is never null in the map: when unset, a new ExtraInfo is serialized instead,
        // and since its fields are all null and Gson skips nulls by default, that gives the string
        // {}.
        params.put("extraInfo", extraInfo != null ? (new Gson()).toJson(extraInfo) : (new Gson()).toJson(new ExtraInfo()));
        params.put("cplc", cplc);
        params.put("signData", signData);
        return params;
    }


    /**
     * Same eight entries as transToParam plus operationType, nine in all; if operationType was
     * never set, its key is still present with a null value.
     */
    public Map<String, String> transToUpdateParam() {
        Map<String, String> params = new HashMap<>();
        params.put("cardCode", cardCode);
        params.put("businessID", businessID);
        params.put("spID", spId);
        params.put("operationType", operationType);
        params.put("timestamp", timestamp);
        params.put("token", token);
        params.put("extraInfo", extraInfo != null ? (new Gson()).toJson(extraInfo) : (new Gson()).toJson(new ExtraInfo()));
        params.put("cplc", cplc);
        params.put("signData", signData);
        return params;
    }


    /**
     * Builds the same nine keys and values as transToUpdateParam, so the two maps are equal for
     * the same field values.
     */
    public Map<String, String> transDeleteParam() {
        Map<String, String> params = new HashMap<>();
        params.put("cardCode", cardCode);
        params.put("businessID", businessID);
        params.put("spID", spId);
        params.put("operationType", operationType);
        params.put("timestamp", timestamp);
        params.put("token", token);
        params.put("extraInfo", extraInfo != null ? (new Gson()).toJson(extraInfo) : (new Gson()).toJson(new ExtraInfo()));
        params.put("cplc", cplc);
        params.put("signData", signData);
        return params;
    }

    /**
     * Only four entries: cardCode, spID, timestamp and signData; businessID, token, cplc and
     * extraInfo are left out.
     */
    public Map<String, String> transDeleteNFCParam() {
        Map<String, String> params = new HashMap<>();
        params.put("cardCode", cardCode);
        params.put("spID", spId);
        params.put("timestamp", timestamp);
        params.put("signData", signData);
        return params;
    }

    /**
     * Same as transDeleteNFCParam with cplc added, five entries in all.
     */
    public Map<String, String> transDeleteSignParam() {
        Map<String, String> params = new HashMap<>();
        params.put("cardCode", cardCode);
        params.put("cplc", cplc);
        params.put("spID", spId);
        params.put("timestamp", timestamp);
        params.put("signData", signData);
        return params;
    }

    /**
     * Nested class, created on its own by the callers as inside the instance methods above. Its
     * fields have no accessors.
     */
    public static class ExtraInfo {
        private IssueCardBean issueCard;
        private String channel;
        private String remark;
        private String appVersion;
        private String osVersion;
        private String deviceModel;

    }

    /**
     * Builds a string of count characters, each a random decimal digit picked by index into str;
     * count 4 might give 0371 with its leading zero kept, and for count 0 or less the loop never
     * runs and the result is empty.
     */
    private String genStr(int count) {
        String str = "0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
