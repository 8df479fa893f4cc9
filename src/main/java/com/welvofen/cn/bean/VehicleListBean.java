/*
 * Holds the account's car list: an int result code and one row per car. Only the row type is
 * Serializable, so a single car can travel as a Serializable extra while the outer bean can't.
 */
package com.welvofen.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The account's cars.
 */
public class VehicleListBean {
    private int resultCode;
    private List<VehicleListData> data;

    public int getResultCode() {
        return resultCode;
    }

    public List<VehicleListData> getData() {
        return data;
    }

    public static class VehicleListData implements Serializable {
        private String vin;
        private String carCode;
        private String registNo;
        private String vhcName;
        /**
         * Both status fields are ints; the class does not define which values mean online or
         * selected.
         */
        private int vhcNetStatus;
        private String modelImage;
        private int isSelectedStatus;

        public String getVin() {
            return vin;
        }

        public String getCarCode() {
            return carCode;
        }

        public String getRegistNo() {
            return registNo;
        }

        public String getVhcName() {
            return vhcName;
        }

        public int getVhcNetStatus() {
            return vhcNetStatus;
        }

        public String getModelImage() {
            return modelImage;
        }

        public int getIsSelectedStatus() {
            return isSelectedStatus;
        }
    }
}
