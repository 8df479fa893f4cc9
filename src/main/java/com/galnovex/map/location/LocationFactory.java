/*
 * Creates a new Location; init must be called on it before start.
 */
package com.galnovex.map.location;

public class LocationFactory {
    public static Location createLocation(LocationType type) {
        return new Location();
    }
}
