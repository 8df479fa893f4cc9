/*
 * Kinds of location source that LocationFactory.createLocation accepts.
 */
package com.galnovex.map.location;

public enum LocationType {
    BAIDU
}
