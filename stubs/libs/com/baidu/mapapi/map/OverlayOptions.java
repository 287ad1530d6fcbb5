// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): the description of an
// overlay that BaiduMap.addOverlay turns into one.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;

    abstract Overlay newOverlay();
}
