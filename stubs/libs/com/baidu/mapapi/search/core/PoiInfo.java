// Stand-in for the Baidu search SDK's PoiInfo (com.baidu.mapapi.search.core): one place found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
    public String province;
    public String city;
    /** The district. */
    public String area;
}
