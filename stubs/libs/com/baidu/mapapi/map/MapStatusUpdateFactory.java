// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((current, w, h) -> status.over(current));
    }

    /** Centres on [bounds] at the largest zoom that shows all of it in the map view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((current, w, h) -> {
            float zoom = current.zoom;
            double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = BaiduMap.mercatorY(bounds.northeast.latitude) - BaiduMap.mercatorY(bounds.southwest.latitude);
            if (w > 0 && h > 0 && (lonSpan > 0 || latSpan > 0)) {
                double fit = Math.min(lonSpan > 0 ? w * 360.0 / (256 * lonSpan) : Double.MAX_VALUE,
                        latSpan > 0 ? h * 360.0 / (256 * latSpan) : Double.MAX_VALUE);
                zoom = clamp((float) (Math.log(fit) / Math.log(2)));
            }
            return new MapStatus(bounds.getCenter(), zoom, current.rotate, current.overlook, MapStatus.ALL);
        });
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate((current, w, h) ->
                new MapStatus(current.target, clamp(current.zoom + amount), current.rotate, current.overlook, MapStatus.ALL));
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
