/*
 * Stand-in for Baidu map search's GeoCoder (not served): the geocoding service is Baidu's server,
 * which is not rebuilt. A search answers, on the calling thread, with a result whose error says
 * the service could not be reached.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        listener.onGetGeoCodeResult(result);
        return true;
    }
}
