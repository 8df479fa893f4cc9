/*
 * Row mapped by xUtils to the ProvinceBean table, one row per province. Its updateTime also marks
 * when the whole province and city data set was last saved.
 */
package com.galnovex.gtmc.widget.common.SelectCityPopup;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 省份
 */

@Table(name = "ProvinceBean")
public class ProvinceBean {
    @Column(name = "Id", isId = true)
    private int Id;
    @Column(name = "provinceName")
    private String provinceName;
    /**
     * Every row gets the save time. selectLastSaveTime reads it from the lowest Id to decide
     * whether the data is more than seven days old.
     */
    @Column(name = "updateTime")
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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
