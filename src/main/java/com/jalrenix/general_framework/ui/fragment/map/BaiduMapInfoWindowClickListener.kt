/*
 * Info-window click listener that passes its stored index and POI list back to the fragment's
 * resetMapInfoWindow when the window is tapped.
 */
package com.jalrenix.general_framework.ui.fragment.map

import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.search.core.PoiInfo

class BaiduMapInfoWindowClickListener(  private val index: Int , private val list: ArrayList<PoiInfo>,private val fragment: BaiduMapFragment) : InfoWindow.OnInfoWindowClickListener {
    override fun onInfoWindowClick() {
        fragment.resetMapInfoWindow(index, list)
    }
}
