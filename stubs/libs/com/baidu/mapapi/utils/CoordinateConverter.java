// Stand-in for the Baidu map SDK's CoordinateConverter (com.baidu.mapapi.utils): converts a GPS
// point to the map's BD-09 coordinates.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        coord = point;
        return this;
    }

    public LatLng convert() {
        if (coord == null) return null;
        return ChinaDatum.gcjToBd(ChinaDatum.wgsToGcj(coord));
    }
}
