/*
 * Stores the server's province and city list in the local xUtils database and reads it back for
 * the selection popup. saveData replaces both tables with freshly parsed rows. selectProvinceList
 * and selectCityList return plain lists of names. selectLastSaveTime reports when the data was
 * stored, so the popup can decide whether to fetch it again. Each method opens the same database
 * through DBHelper and turns database errors into empty results or zero instead of throwing.
 */
package com.galnovex.gtmc.widget.common.SelectCityPopup;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.common.db.DBHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 获取省份、城市数据
 */

public class SelectCityDbUtils {

    private Context mContext;

    public SelectCityDbUtils(Context context) {
        mContext = context;
    }

    /**
     * Drops both tables first, so each call replaces the data rather than adding to it. Province
     * ids are the list index. City ids keep counting across provinces: for example, two provinces
     * with 3 and 2 cities give city ids 0–2 and 3–4. On a DbException both tables are dropped
     * again, so no half-written data remains; selectLastSaveTime then returns 0, which makes the
     * popup fetch the data again.
     */
    public void saveData(String data) {
        DbManager db = DBHelper.getHelper(Constants.DB_NAME, Constants.DB_VERSION);
        try {
            db.dropTable(ProvinceBean.class);
            db.dropTable(CityBean.class);
            Gson gson = new Gson();
            // TypeToken keeps the generic element type, so Gson builds ProvinceCityBean objects
            // instead of maps.
            Type mType = new TypeToken<List<ProvinceCityBean>>() {
            }.getType();
            List<ProvinceCityBean> list = gson.fromJson(data, mType);
            int cityId = 0;
            for (int i = 0; i < list.size(); i++) {
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setId(i);
                provinceBean.setProvinceName(list.get(i).getProvinceName());
                provinceBean.setUpdateTime(System.currentTimeMillis());
                db.saveBindingId(provinceBean);
                List<ProvinceCityBean.CityInProvinceBean> cityList = list.get(i).getCityList();
                for (int j = 0; j < cityList.size(); j++) {
                    CityBean cityBean = new CityBean();
                    cityBean.setId(cityId++);
                    cityBean.setProvinceName(list.get(i).getProvinceName());
                    cityBean.setCityName(cityList.get(j).getCITYNAME());
                    db.saveBindingId(cityBean);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            try {
                db.dropTable(ProvinceBean.class);
                db.dropTable(CityBean.class);
            } catch (DbException ignored) {
            }
        }

    }

    //查询所有省份
    public List<String> selectProvinceList() {
        DbManager db = DBHelper.getHelper(Constants.DB_NAME, Constants.DB_VERSION);
        List<ProvinceBean> list = null;
        List<String> provinceList = new ArrayList<>();
        try {
            // Provinces come back in whatever order the database returns them. A failed query
            // leaves list null, and an empty list is returned.
            list = db.selector(ProvinceBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                provinceList.add(list.get(i).getProvinceName());
            }
        }
        return provinceList;
    }

    //根据省份查询其下省城市
    public List<String> selectCityList(String provinceName) {
        DbManager db = DBHelper.getHelper(Constants.DB_NAME, Constants.DB_VERSION);
        List<CityBean> list = null;
        List<String> cityList = new ArrayList<>();
        try {
            // Ordering by Id returns the cities in the order they appeared in the server response.
            list = db.selector(CityBean.class).where("provinceName", "=", provinceName).orderBy("Id").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                cityList.add(list.get(i).getCityName());
            }
        }
        return cityList;
    }

    //查询最近一次数据刷新的时间
    public long selectLastSaveTime() {
        DbManager db = DBHelper.getHelper(Constants.DB_NAME, Constants.DB_VERSION);
        ProvinceBean provinceBean = null;
        try {
            // The lowest Id is the first province saved. All rows carry nearly the same time, so
            // any one of them stands for the whole save.
            provinceBean = db.selector(ProvinceBean.class).orderBy("Id").findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (provinceBean != null) {
            return provinceBean.getUpdateTime();
        }
        return 0;
    }
}
