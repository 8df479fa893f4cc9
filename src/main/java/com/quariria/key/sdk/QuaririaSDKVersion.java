package com.quariria.key.sdk;

/**
 * SDK 版本类.
 */
public class QuaririaSDKVersion {

    private String version;
    private String commitId;
    private String releaseDate;

    /**
     * 获取版本号 .
     *
     * @return version 版本号.
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * commit id.
     * @return commit id 值
     */
    public String getCommitId() {
        return this.commitId;
    }

    /**
     * 发版日期
     *
     * @return release date
     */
    public String getReleaseDate() {
        return this.releaseDate;
    }

    /**
     * 设置版本号 .
     *
     * @param version 版本号
     */
    void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置commit 值
     *
     * @param commitId commit id
     */
    void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    /**
     * 设置发版时间
     *
     * @param releaseDate 发版时间
     */
    void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
