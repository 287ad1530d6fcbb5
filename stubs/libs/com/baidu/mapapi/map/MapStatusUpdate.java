// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to the map's
// status, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int viewWidth, int viewHeight);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
