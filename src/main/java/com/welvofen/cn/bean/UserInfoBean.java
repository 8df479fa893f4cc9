/*
 * Holds a profile answer: a text result code and one rows object with the user's personal and
 * location details, all as text. It has getters only, so on a fresh instance getRows returns null.
 */
package com.welvofen.cn.bean;

/**
 * The account's profile.
 */
public class UserInfoBean {
    /**
     * Text here, whereas VehicleListBean keeps its result code as an int.
     */
    private String resultCode;
    private RowsBean rows;

    public String getResultCode() {
        return resultCode;
    }

    public RowsBean getRows() {
        return rows;
    }

    public static class RowsBean {
        private String userName;
        private String sex;
        private String phone;
        private String provinceName;
        private String cityName;
        private String iconsPhoto;

        public String getUserName() {
            return userName;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getIconsPhoto() {
            return iconsPhoto;
        }
    }
}
