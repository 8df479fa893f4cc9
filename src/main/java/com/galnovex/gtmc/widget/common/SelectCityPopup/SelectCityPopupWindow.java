/*
 * Full-screen popup with two wheels: the user picks a province and then one of its cities, and the
 * choice is reported through SelectCompletedListener. The constructor calls getData. If the cached
 * data is at most seven days old, getData builds the window at once; otherwise it first downloads
 * and stores fresh data through SelectCityDbUtils and builds the window in the success callback.
 * Until that build finishes, popupWindow stays null and show only displays a toast. nowProvince
 * and nowCity hold the current wheel choice, and they are what the OK button passes on.
 */
package com.galnovex.gtmc.widget.common.SelectCityPopup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.verification.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.service.net.Net;
import com.galnovex.gtmc.service.utils.GtmcJsonUtils;
import com.galnovex.gtmc.widget.common.CommonWheelView;

import java.util.List;

public class SelectCityPopupWindow {
    private Context mContext;
    private CommonWheelView wvProvince;
    private CommonWheelView wvCity;
    private List<String> provinceList;
    private PopupWindow popupWindow;
    private String nowProvince;
    private String nowCity;
    private SelectCityDbUtils selectCityDbUtils;
    private SelectCompletedListener mListener;

    public SelectCityPopupWindow(Context mContext) {
        this.mContext = mContext;
        selectCityDbUtils = new SelectCityDbUtils(this.mContext);
        getData();
    }

    /**
     * Reads the province list and the city lists from the database, so it has to run after the
     * data has been stored.
     */
    private void init() {
        provinceList = selectCityDbUtils.selectProvinceList();
        View contentView = View.inflate(mContext, R.layout.common_province_city_pop, null);
        LinearLayout llTop = (LinearLayout) contentView.findViewById(R.id.ll_top);
        TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
        LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_cancel);
        wvProvince = (CommonWheelView) contentView.findViewById(R.id.wv_province);
        wvCity = (CommonWheelView) contentView.findViewById(R.id.wv_city);
        // One params object, half the value from getScreenWidth_phone wide, is shared by both
        // wheels, so they get the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.getScreenWidth_phone(mContext) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        wvProvince.setLayoutParams(params);
        wvCity.setLayoutParams(params);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the top area outside the wheels closes the popup without reporting a choice.
        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Reports the current selection before dismissing. If no listener is set, it only closes
        // the popup.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectResult(nowProvince, nowCity);
                }
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Changing the province reloads the city wheel, so the city choice follows the selected
        // province.
        wvProvince.setOnWheelViewListener(new CommonWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectProvince(item);
            }
        });

        wvCity.setOnWheelViewListener(new CommonWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                nowCity = item;
            }
        });

        // Starts with the province at index 1 of the stored list selected and its cities loaded.
        wvProvince.setOffset(1);
        wvProvince.setItems(provinceList);
        selectProvince(provinceList.get(1));
        wvCity.setOffset(1);
    }

    /**
     * Moves the province wheel to the given name, loads that province's cities into the city wheel
     * and resets the city choice to the first city. This keeps nowProvince and nowCity matching
     * what is displayed.
     */
    private void selectProvince(String selectProvince) {
        wvProvince.setSeletion(provinceList.indexOf(selectProvince));
        nowProvince = selectProvince;
        List<String> cityList = selectCityDbUtils.selectCityList(selectProvince);
        wvCity.setItems(cityList);
        wvCity.setSeletion(0);
        nowCity = cityList.get(0);
    }

    /**
     * Shows the popup centred in the window of the given view. Calling it again while the popup is
     * visible does nothing.
     */
    public void show(View view) {
        if (popupWindow == null) {
            Tools.showToast(mContext, "正在初始化省市数据,请稍后重试");
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    public void setSelectCompletedListener(SelectCompletedListener mListener) {
        this.mListener = mListener;
    }

    public interface SelectCompletedListener {
        void selectResult(String provinceName, String cityName);
    }

    /**
     * Whole days elapsed are the millisecond difference divided by 86,400,000. For example, 8 days
     * and 3 hours gives 8, which is more than 7 and starts a download. With no stored data the
     * last save time is 0, so the day count is very large and a download follows.
     */
    private void getData() {
        long lastUpdateTime = selectCityDbUtils.selectLastSaveTime();
        int dayNumber = (int) ((System.currentTimeMillis() - lastUpdateTime) / (1000 * 60 * 60 * 24));
        if (dayNumber > 7) {
            //数据超过七天更新，需要更新
            new Net(mContext, HttpFactory.HttpType.OKHTTP).get().
                    url(Constants.HTTP_URL + "appgtmc/AreaAction/getProvinceCityList.json").send(new NetCallBack() {
                @Override
                public void isSuccess(String result) {
                    try {
                        // Only the rows field of the response is handed to saveData. Any exception
                        // thrown here, including one from parsing or from building the window,
                        // shows the failure toast instead of crashing.
                        String jsonStr = GtmcJsonUtils.getJsonStr(result, "rows");
                        selectCityDbUtils.saveData(jsonStr);

                        init();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Tools.showToast(mContext, "省市数据加载失败");
                    }
                }

                @Override
                public void isFail(Throwable e) {
                    // On a network failure init is never called, so show keeps displaying the
                    // initialising toast.
                    Tools.showToast(mContext, "省市数据加载失败");
                }
            });
        } else {
            //数据在七天以内不用管，直接显示
            init();
        }
    }
}
