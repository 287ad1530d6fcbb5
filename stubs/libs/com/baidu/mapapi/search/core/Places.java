// Part of the Baidu search stand-in (no counterpart in the SDK): the places the searches answer
// with, computed from the asked point, the device's position and its city (DeviceSetting). All
// coordinates are the map's BD-09.
package com.baidu.mapapi.search.core;

import com.baidu.location.DeviceSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.ChinaDatum;

public final class Places {
    private Places() {
    }

    /** A place at [location]: named [name], or by its street and number when [name] is null. */
    public static PoiInfo at(LatLng location, String name, String city) {
        PoiInfo poi = new PoiInfo();
        poi.location = location;
        poi.address = DeviceSetting.district() + DeviceSetting.street(location) + DeviceSetting.streetNumber(location);
        poi.name = name != null ? name : DeviceSetting.street(location) + DeviceSetting.streetNumber(location);
        poi.province = DeviceSetting.province();
        poi.city = city == null || city.isEmpty() ? DeviceSetting.city() : city;
        poi.area = DeviceSetting.district();
        return poi;
    }

    /**
     * The [index]th place matching [keyword] around the device: the first is the keyword itself,
     * the others are the keyword at a street; each lies a little further out, on a bearing that
     * depends on the keyword.
     */
    public static PoiInfo matching(String keyword, int index, String city) {
        double bearing = Math.floorMod(keyword.hashCode(), 360) + index * 137.5;
        LatLng location = ChinaDatum.offset(DeviceSetting.mapPosition(), 400.0 + 350.0 * index, bearing);
        String name = index == 0 ? keyword : keyword + "(" + DeviceSetting.street(location) + ")";
        return at(location, name, city);
    }
}
