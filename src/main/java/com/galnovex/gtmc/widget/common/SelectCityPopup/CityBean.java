/*
 * Row mapped by xUtils to the CityBean table. Each row is one city plus the name of its province;
 * SelectCityDbUtils.saveData fills and saves these rows, and selectCityList reads them back by
 * province name.
 */
package com.galnovex.gtmc.widget.common.SelectCityPopup;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CityBean")
public class CityBean {
    /**
     * Primary key set by saveData from one counter that runs across all provinces, so ordering by
     * it keeps the order the cities were received in.
     */
    @Column(name = "Id",isId = true)
    private int Id;
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "provinceName")
    private String provinceName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
