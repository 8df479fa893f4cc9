/*
 * Gets the phone's position from the system LocationManager and hands each fix to a
 * LocationListener, with a reverse-geocoded address when one is found. Call init with an activity
 * first, then optionally setOnceLocation, then start; stop removes the updates. start picks the
 * network provider when it is enabled, else GPS, and reports an error message instead when neither
 * is on or when permission is missing. In once mode the updates stop after the first fix.
 */
package com.galnovex.map.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;

import com.galnovex.map.entity.LocationInfo;

import java.util.List;
import java.util.Locale;

/**
 * The phone's position from the system's location providers (network, then GPS), with its
 * address where the system can tell it; once, or on every change until stopped.
 */
public class Location implements android.location.LocationListener {
    private Context context;
    private LocationManager manager;
    private boolean once;
    private LocationListener listener;

    public Location init(Activity activity) {
        context = activity.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return this;
    }

    public Location setOnceLocation(boolean once) {
        this.once = once;
        return this;
    }

    @SuppressLint("MissingPermission")
    public void start(LocationListener listener) {
        this.listener = listener;
        // Network is preferred over GPS; with no manager (init not called) or neither provider
        // enabled, the listener gets an error message and nothing is registered.
        String provider = manager == null ? null
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            listener.onLocationErr("定位服务未开启");
            return;
        }
        try {
            // Asks for updates at most every 2000 ms with no minimum distance; a missing
            // permission surfaces as SecurityException and is reported as an error message.
            manager.requestLocationUpdates(provider, 2000, 0, this);
        } catch (SecurityException e) {
            listener.onLocationErr("没有定位权限");
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        String address = null;
        try {
            // Asks for one address in the China locale and keeps its first line; an exception or
            // an empty result leaves the address null.
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
            // no address where the system cannot tell it
        }
        // Stopping before the listener runs means a listener that calls start again from this
        // callback keeps its new registration.
        if (once) {
            stop();
        }
        listener.onLocationChanged(this, new LocationInfo(address, location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
