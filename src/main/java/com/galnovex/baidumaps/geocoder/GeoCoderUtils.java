/*
 * Wraps a Baidu GeoCoder so callers get geocoding outcomes through one GeoCoderListener with a
 * success flag. The constructor creates the search object and registers the inner result listener,
 * and to() sends a forward request built from city and address. The search later delivers results
 * to the inner listener, which turns each error code into true or false before calling the
 * caller's listener.
 */
package com.galnovex.baidumaps.geocoder;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderUtils {
    //通过回调接口进行结果的回调
    GeoCoderListener mGeoCoderListener;

    GeoCoder mSearch;


    public interface GeoCoderListener {
        /**
         * 地址转到经纬度结果集的回调
         *
         * @param isSuc
         */
        void geoCodeResultBack(boolean isSuc, GeoCodeResult geoCodeResult);

        /**
         * 经纬度转到地址结果集的回调
         *
         * @param isSuc
         */
        void reverseGeoCodeResultBack(boolean isSuc, ReverseGeoCodeResult reverseGeoCodeResult);
    }

    public GeoCoderUtils(GeoCoderListener geoCoderListener) {
        this.mGeoCoderListener = geoCoderListener;
        mSearch = GeoCoder.newInstance();
        // The listener field's initializer runs before this constructor body, even though the
        // field is declared further down, so the registered listener is never null here.
        mSearch.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
    }


    /**
     * 地址到经纬度
     *
     * @param city
     * @param address
     */
    public void to(String city, String address) {
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }


    // 这个类里面有经纬度和对应的地址
    OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null result is passed on as-is with false, so implementations must check the flag
            // before reading the result.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详情请见SearchResult.ERRORNO
                mGeoCoderListener.geoCodeResultBack(false, result);
            } else {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    mGeoCoderListener.geoCodeResultBack(true, result);
                }
            }
        }

        // 经纬度--->地址
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详情请见SearchResult.ERRORNO
                mGeoCoderListener.reverseGeoCodeResultBack(false, result);
            } else {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    mGeoCoderListener.reverseGeoCodeResultBack(true, result);
                }

            }
        }


    };


}
