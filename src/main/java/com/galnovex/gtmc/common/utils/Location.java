/*
 * Wraps the project's location factory, set to the Baidu backend, in two modes for an Activity.
 * getLocation asks for a single fix, stops the locator on the first result and hands that result
 * to the callback. getLocationAlways keeps locating; it reports and stops only when a result
 * carries a non-empty address. In both modes a location error is logged and reported as
 * onSuccess(null), so callers detect failure by a null info.
 */
package com.galnovex.gtmc.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.galnovex.common.log.Log;
import com.galnovex.map.entity.LocationInfo;
import com.galnovex.map.location.LocationFactory;
import com.galnovex.map.location.LocationListener;
import com.galnovex.map.location.LocationType;

public class Location {

    public static void getLocation(final Activity context, final LocationBack locationBack) {

        // Single-shot mode: the locator delivers one result.
        LocationFactory.createLocation(LocationType.BAIDU).init(context)
                .setOnceLocation(true)
                .start(new LocationListener() {
                    @Override
                    public void onLocationChanged(final com.galnovex.map.location.Location location, LocationInfo info) {
                        // The locator is stopped before the callback, so it is stopped even if the
                        // callback throws.
                        location.stop();

                        if (locationBack != null) {
                            // Exceptions from the caller's callback are caught and printed here,
                            // so they do not reach the location library.
                            try {

                                locationBack.onSuccess(info);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onLocationErr(String error) {
                        Log.e(error);
                        if (locationBack != null) {
                            // Failure is signalled through onSuccess with null, because
                            // LocationBack has no error method.
                            locationBack.onSuccess(null);
                        }
                    }
                });
    }


    /**
     * Continuous mode: results keep arriving until one carries an address.
     */
    public static void getLocationAlways(final Activity context, final LocationBack locationBack) {

        LocationFactory.createLocation(LocationType.BAIDU).init(context)
                .setOnceLocation(false)
                .start(new LocationListener() {
                    @Override
                    public void onLocationChanged(final com.galnovex.map.location.Location location, LocationInfo info) {

                        if (locationBack != null) {
                            try {
                                // 拿到地址后才回调并停止定位
                                if (!TextUtils.isEmpty(info.getAddress())) {
                                    locationBack.onSuccess(info);
                                    // Stopping follows the callback, so an exception from the
                                    // callback skips the stop and locating continues.
                                    location.stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onLocationErr(String error) {
                        // In this mode an error is reported but the locator is not stopped here.
                        Log.e(error);
                        if (locationBack != null) {
                            locationBack.onSuccess(null);
                        }

                    }
                });
    }

    /**
     * Receives the location result; info is null when locating failed.
     */
    public interface LocationBack {
        void onSuccess(LocationInfo info);

    }
}
