/*
 * Gson target for the province list returned by the server. Each element holds a province name and
 * its cities, and saveData flattens them into ProvinceBean and CityBean rows.
 */
package com.galnovex.gtmc.widget.common.SelectCityPopup;

import java.util.List;

/**
 * 省份与其下属市,接口返回bean
 */

public class ProvinceCityBean {
    private String provinceName;
    private List<CityInProvinceBean> cityList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityInProvinceBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityInProvinceBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityInProvinceBean {
        /**
         * Gson fills this from the JSON key with the same name, so the upper-case spelling must
         * match the response.
         */
        private String CITYNAME;

        public String getCITYNAME() {
            return CITYNAME;
        }

        public void setCITYNAME(String CITYNAME) {
            this.CITYNAME = CITYNAME;
        }
    }
}
