/*
 * Receives each fix from Location, or an error message when start fails.
 */
package com.galnovex.map.location;

import com.galnovex.map.entity.LocationInfo;

public interface LocationListener {
    void onLocationChanged(Location location, LocationInfo info);

    void onLocationErr(String msg);
}
