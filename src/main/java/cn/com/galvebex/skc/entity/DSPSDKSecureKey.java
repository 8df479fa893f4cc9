/*
 * Holds one key record as plain mutable fields with getters and setters and no checks. The fields
 * are a key id, start, expiration and creation times as longs, a counter, an extension string, a
 * style code, an ecuId and kpre.
 */
package cn.com.galvebex.skc.entity;

import com.quariria.key.tools.DKString;

/**
 * A new instance starts with kpre parsed from a fixed hex string by DKString.toLong and every
 * other field at its Java default, so keyId, ext and ecuId stay null until set.
 */
public class DSPSDKSecureKey {

    /**
     * kPre
     */
    private long kpre = DKString.toLong("FFFFFFFFFFFF", 16);
    /**
     * 钥匙id
     */
    private String keyId;
    /**
     * 钥匙生效时间
     */
    private long startDate;
    /**
     * 钥匙失效时间
     */
    private long expirationDate;
    /**
     * 钥匙创建时间
     */
    private long createDate;
    /**
     * 计数器
     */
    private int counter;
    /**
     * 拓展数据
     */
    private String ext;
    /**
     * 钥匙样式
     * Limit = 0x02,
     * Mass = 0x04
     */
    private int style;
    /**
     * VIN
     */
    private String ecuId;


    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public long getKpre() {
        return kpre;
    }

    public void setKpre(long kpre) {
        this.kpre = kpre;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Nothing here limits style to the DSPSDKSecureKeyStyle values, which are FULL 1, LIMITED 2
     * and MASS 4.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
