/*
 * Gson target for the "nfcConfig" object that ConfigLoader reads from sdkConfig.json.
 */
package com.quariria.key.nfc.interanl.config;

/**
 * The NFC wallets' configuration: the protocol version and, per phone maker, whether its wallet
 * is used and its ids there.
 */
public class ConfigWrapper {
    /**
     * Public fields are filled by Gson by name, and a member absent from the JSON leaves its field
     * at null or 0.
     */
    public static class NfcConfig {
        /**
         * Stays 0 when the JSON has no protocolVersion.
         */
        public int protocolVersion;
        public HWProperty huaweiProperty;
        public XMProperty xiaomiProperty;
        public OppoProperty oppoProperty;
        public VivoProperty vivoProperty;

        /**
         * Support is decided only by the presence of the maker's object: an empty {} counts as
         * supported even though its ids are then all null.
         */
        public boolean supportHW() {
            return huaweiProperty != null;
        }

        public boolean supportXM() {
            return xiaomiProperty != null;
        }

        public boolean supportOppo() {
            return oppoProperty != null;
        }

        public boolean supportVivo() {
            return vivoProperty != null;
        }

        /**
         * Each maker's ids are plain strings with no checks; a missing id is null and is only
         * noticed where it is used.
         */
        public static class HWProperty {
            public String appId;
            public String passType;
        }

        public static class XMProperty {
            public String keyCardType;
            public String productId;
            public String spId;
        }

        public static class OppoProperty {
            public String spId;
            public String aid;
            public String channelID;
            public String packageName;
            public String appName;
        }

        public static class VivoProperty {
            public String spId;
            public String cardCode;
        }
    }
}
