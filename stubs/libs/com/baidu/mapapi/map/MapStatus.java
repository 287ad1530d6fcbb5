// Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map): where the map looks (centre
// target, zoom, rotate, overlook). A status built with Builder carries only the fields set on it;
// applying it keeps the map's current values for the others.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    static final int TARGET = 1, ZOOM = 2, ROTATE = 4, OVERLOOK = 8, ALL = 15;

    /** The map centre; null until something places the map. */
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    final int fieldsSet;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, int fieldsSet) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.fieldsSet = fieldsSet;
    }

    /** This status over [current]: fields not set on this one come from [current]. */
    MapStatus over(MapStatus current) {
        return new MapStatus(
                (fieldsSet & TARGET) != 0 ? target : current.target,
                (fieldsSet & ZOOM) != 0 ? zoom : current.zoom,
                (fieldsSet & ROTATE) != 0 ? rotate : current.rotate,
                (fieldsSet & OVERLOOK) != 0 ? overlook : current.overlook,
                ALL);
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", rotate: " + rotate + ", overlook: " + overlook;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, rotate, overlook;
        private int fieldsSet;

        public Builder target(LatLng target) {
            this.target = target;
            fieldsSet |= TARGET;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            fieldsSet |= ZOOM;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            fieldsSet |= ROTATE;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            fieldsSet |= OVERLOOK;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook, fieldsSet);
        }
    }
}
