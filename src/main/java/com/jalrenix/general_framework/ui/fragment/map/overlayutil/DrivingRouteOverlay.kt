package com.jalrenix.general_framework.ui.fragment.map.overlayutil

import android.graphics.Color
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.DrivingRouteLine

/**
 * Draws a driving route on a Baidu map: the line through its steps, with a start and an end
 * marker when a subclass gives their icons.
 */
open class DrivingRouteOverlay(private val baiduMap: BaiduMap?) : BaiduMap.OnMarkerClickListener {
    private var routeLine: DrivingRouteLine? = null
    private val overlays = ArrayList<Overlay>()
    private val points = ArrayList<LatLng>()

    fun setData(line: DrivingRouteLine?) {
        routeLine = line
    }

    open fun getStartMarker(): BitmapDescriptor? = null

    open fun getTerminalMarker(): BitmapDescriptor? = null

    /** Replaces what this overlay drew before with the current route. */
    fun addToMap() {
        removeFromMap()
        val map = baiduMap ?: return
        val steps = routeLine?.allStep ?: return
        if (steps.isEmpty()) return
        steps.forEach { points.add(it.entrance.location) }
        points.add(steps.last().exit.location)
        overlays.add(map.addOverlay(PolylineOptions().points(points).width(10).color(Color.argb(178, 0, 78, 255)).zIndex(0)))
        getStartMarker()?.let { overlays.add(map.addOverlay(MarkerOptions().position(points.first()).icon(it).zIndex(10))) }
        getTerminalMarker()?.let { overlays.add(map.addOverlay(MarkerOptions().position(points.last()).icon(it).zIndex(10))) }
    }

    fun removeFromMap() {
        overlays.forEach { it.remove() }
        overlays.clear()
        points.clear()
    }

    /** Fits the map to the drawn route. */
    fun zoomToSpan() {
        if (points.isEmpty()) return
        val builder = LatLngBounds.Builder()
        points.forEach { builder.include(it) }
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()))
    }

    /** A tap on one of this route's markers is taken as handled. */
    override fun onMarkerClick(marker: Marker?): Boolean = marker != null && overlays.contains(marker)
}
