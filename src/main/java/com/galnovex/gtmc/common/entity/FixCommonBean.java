/*
 * Holds the result of an update check: version fields, a URL, a result code and two nested lists,
 * DefendArr rows that switch hijack protection and UpgradeArr rows that switch upgrades per
 * module. Every flag and version is a String such as "0" or "1", so callers compare text rather
 * than booleans or numbers. Field names keep their upper- and mixed-case spellings, and any
 * name-based mapping into this bean depends on them exactly.
 */
package com.galnovex.gtmc.common.entity;

import java.util.List;

/**
 * 修复//通用
 */
public class FixCommonBean {

    /**
     * The name is used as it stands; its accessors are getIsShowAuauthentication and
     * setIsShowAuauthentication, so renaming one side alone breaks the pair.
     */
    private String isShowAuauthentication;
    private String URL;
    private String versionTitle;  // 升级标题
    private String versionDesc;  // 升级描述
    /**
     * Text flag; compare with equals("1"), since == on strings tests identity and can fail for
     * equal values.
     */
    private String IFLASTVERSION;  // 是否是最新版本 0：否  1：是
    private String resultCode;
    private String FORCING_UPDATE;  // 是否强制更新 0：不强制 1：强制
    /**
     * Kept apart from IFLASTVERSION; the lower-case first letter gives the accessors
     * getlASTVERSION and setlASTVERSION at the end of the class.
     */
    private String lASTVERSION;  // 是否是最新版本
    /**
     * Stored as text, so parse before ordering: as strings "10" sorts before "9", while as numbers
     * 10 is the newer one.
     */
    private String newVersion;  // 最新APP版本（该版本为数字版本）
    private List<DefendArr> defendArr;  // 防劫持信息
    private List<UpgradeArr> upgradeArr;  // 升级信息
    /**
     * Returns the stored list itself, so a caller that edits it changes this bean; it is null
     * until setDefendArr runs.
     */
    public List<DefendArr> getDefendArr() {
        return defendArr;
    }

    public void setDefendArr(List<DefendArr> defendArr) {
        this.defendArr = defendArr;
    }

    /**
     * Static, so rows can be built without a FixCommonBean; each row holds a VERSION, a CODE, a
     * TITLE, a DESCRIBE text and the string switch DEFEND_FLAG.
     */
    public static class DefendArr {

        private String VERSION;
        private String CODE;
        private String DEFEND_FLAG;  // 是否防劫持开关   开关有：0 未打开，1 打开
        private String DESCRIBE;
        private String TITLE;

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getDEFEND_FLAG() {
            return DEFEND_FLAG;
        }

        public void setDEFEND_FLAG(String DEFEND_FLAG) {
            this.DEFEND_FLAG = DEFEND_FLAG;
        }

        public String getDESCRIBE() {
            return DESCRIBE;
        }

        public void setDESCRIBE(String DESCRIBE) {
            this.DESCRIBE = DESCRIBE;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getIFLASTVERSION() {
        return IFLASTVERSION;
    }

    public void setIFLASTVERSION(String IFLASTVERSION) {
        this.IFLASTVERSION = IFLASTVERSION;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getFORCING_UPDATE() {
        return FORCING_UPDATE;
    }

    public void setFORCING_UPDATE(String FORCING_UPDATE) {
        this.FORCING_UPDATE = FORCING_UPDATE;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getIsShowAuauthentication() {
        return isShowAuauthentication;
    }

    public void setIsShowAuauthentication(String isShowAuauthentication) {
        this.isShowAuauthentication = isShowAuauthentication;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public List<UpgradeArr> getUpgradeArr() {
        return upgradeArr;
    }

    public void setUpgradeArr(List<UpgradeArr> upgradeArr) {
        this.upgradeArr = upgradeArr;
    }

    /**
     * Same five-field shape as DefendArr, with UPGRADE_FLAG in place of DEFEND_FLAG, so a row
     * carries the upgrade switch for the CODE it names.
     */
    public static class UpgradeArr {

        private String VERSION;
        private String CODE;
        private String UPGRADE_FLAG;  // 各模块升级状态   0不升级   1升级
        private String DESCRIBE;  // 更新内容
        private String TITLE;  // 更新标题

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getUPGRADE_FLAG() {
            return UPGRADE_FLAG;
        }

        public void setUPGRADE_FLAG(String UPGRADE_FLAG) {
            this.UPGRADE_FLAG = UPGRADE_FLAG;
        }

        public String getDESCRIBE() {
            return DESCRIBE;
        }

        public void setDESCRIBE(String DESCRIBE) {
            this.DESCRIBE = DESCRIBE;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }
    }

    public String getlASTVERSION() {
        return lASTVERSION;
    }

    public void setlASTVERSION(String lASTVERSION) {
        this.lASTVERSION = lASTVERSION;
    }
}
