/*
 * Keeps a Baidu map in step with a stream of driver-route and running-order updates, drawing onto
 * the map and views owned by the given BaiduMapFragment. Each update first places or moves the car
 * marker at the driver's converted GPS position, then picks a drawing by order status: pickup and
 * drop-off markers, a gray planned route, a blue travelled route, or a reset that recentres on the
 * device's location. All state lives on the fragment: the car marker, the previous and current car
 * positions, and the last planned and travelled path strings. Those strings let repeated identical
 * paths skip redrawing, and each full clear empties them so the next update draws again. Path
 * strings are semicolon-separated "lat,lng" pairs.
 */
package com.jalrenix.general_framework.ui.fragment.map

import android.graphics.Color
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.SpUtil
import android.animation.ValueAnimator
import com.jalrenix.general_framework.bean.DriverPathPlanBean
import com.jalrenix.general_framework.bean.RunningOrderBean

/**
 * Holds no state of its own; every marker, path cache and view reference it reads or writes is a
 * field of mapFragment, so the cached paths survive a new observer instance. LiveData delivers
 * onChanged on the main thread, which the map and view calls below rely on.
 */
internal class DriverPathObserver(private val mapFragment: BaiduMapFragment) :
    Observer<DriverPathPlanAndOrderBean?> {
    /**
     * Car handling always runs before the status drawing. The status branches that clear the map
     * either rebuild the car marker through clearOverlays or set it to null, in which case the
     * next update with a valid latitude creates it again.
     */
    override fun onChanged(bean: DriverPathPlanAndOrderBean?) {
        //空值处理
        if ((bean?.runningOrderBean == null) || bean.driverPathPlanBean == null) {

            // With either half of the bean missing, nothing on the map or in the cached path
            // strings changes.
            return
        }
        //处理司机车辆位置移动
        if (bean.driverPathPlanBean != null && bean.driverPathPlanBean!!.driverLat > 0) {//司机车辆位置
            //将GPS坐标转换为百度地图坐标
            val lng =
                AMapUtil.convertGPSToBaidu(LatLng(bean.driverPathPlanBean!!.driverLat, bean.driverPathPlanBean!!.driverLng))
            // startPoint is only replaced when the latitude is above 0. An update with latitude 0
            // or below leaves the car and startPoint at their previous values, and clearOverlays
            // then rebuilds the marker there.
            mapFragment.startPoint = lng
            // An existing marker is moved. A null marker, meaning first run or after a full clear,
            // is created instead with its rotation taken straight from the plan's direction.
            if (mapFragment.mMoveMarker != null) {//司机车辆位置更新时处理
                // startPointNext is the position copied at the end of the previous update. The
                // marker only moves when that copy and the new position are both set.
                if (mapFragment.startPointNext != null && mapFragment.startPoint != null) {
                    // The position jumps straight to the new point. Only the heading is animated,
                    // by the runnable posted next with a duration of 1000 ms. If mHandler is null,
                    // the marker moves but does not turn.
                    mapFragment.mMoveMarker?.position = mapFragment.startPoint
                    //为marker添加动画
                    mapFragment.mHandler?.post(
                        MarkerMoveRunnable(
                            mapFragment.mMoveMarker!!,
                            bean.driverPathPlanBean,
                            bean.runningOrderBean,
                            1000
                        )
                    )
                }
            } else {
                //首次创建车辆标记
                // Created once. Later calls reuse it until a branch below clears the map.
                mapFragment.mMoveMarker = addCarMarker(bean)
            }
            //给新的终点位置赋值
            mapFragment.startPointNext = mapFragment.startPoint
        }
        //根据订单状态绘制标记与路线
        if (bean.runningOrderBean?.orderStatus == 1) {
            // Status 1 clears and redraws on every update, not only on change. The car marker
            // comes back at startPoint, and the pickup marker and its popup are drawn again. The
            // !! on the pickup coordinates throws if the order has none.
            clearOverlays(bean)
            //移动起点
            val startPoint = AMapUtil.convertGPSToBaidu(
                LatLng(
                    bean.runningOrderBean!!.getOnLat!!,
                    bean.runningOrderBean!!.getOnLon!!
                )
            )
            //多个图层一起展示，zIndex 值越大，图层越靠前。
            val options: OverlayOptions = MarkerOptions()
                .position(startPoint)
                .icon(mapFragment.startingPosition)
                .zIndex(1)
            // The pickup marker sits at zIndex 1, below the car marker's 3. The returned Marker is
            // not kept, so only a later clear removes it.
            mapFragment.mBaiduMap!!.addOverlay(options) as Marker
            // If getOnAddress is null, Kotlin's toString on null yields the text "null", and that
            // is what the popup shows.
            mapFragment.initCarPopupWindow(startPoint, bean.runningOrderBean?.getOnAddress.toString())
        } else if (bean.runningOrderBean?.orderStatus == 2) {
            // Status 2 draws the same pickup marker and popup as status 1, then adds the drop-off
            // marker.
            clearOverlays(bean)
            //移动起点
            val startPoint = AMapUtil.convertGPSToBaidu(
                LatLng(
                    bean.runningOrderBean!!.getOnLat!!,
                    bean.runningOrderBean!!.getOnLon!!
                )
            )
            val options =
                MarkerOptions().position(startPoint).icon(mapFragment.startingPosition).zIndex(1)
            mapFragment.mBaiduMap!!.addOverlay(options) as Marker
            mapFragment.initCarPopupWindow(startPoint, bean.runningOrderBean?.getOnAddress.toString())
            // The drop-off marker at zIndex 2 stacks above the pickup marker's 1, and it gets no
            // popup in this status.
            val option = MarkerOptions()
                .position(
                    AMapUtil.convertGPSToBaidu(
                        LatLng(
                            bean.runningOrderBean!!.getOffLat!!,
                            bean.runningOrderBean!!.getOffLon!!
                        )
                    )
                ).icon(mapFragment.terminalPosition).zIndex(2)
            mapFragment.mBaiduMap!!.addOverlay(option) as Marker
        } else if (bean.runningOrderBean?.orderStatus == 3) {
            // The first list collects the planned route (pathPlan) and the second the route
            // already driven (alreadyPath). Each list is filled only if its string changed since
            // it was last drawn.
            val latLngPoints: MutableList<LatLng> = ArrayList()
            val latLngPoints1: MutableList<LatLng> = ArrayList()
            // The planned route is redrawn only when its text differs from lastPathString, so
            // repeated updates carrying the same plan leave the map alone.
            if (bean.driverPathPlanBean?.pathPlan != null && bean.driverPathPlanBean?.pathPlan != "") {
                if (mapFragment.lastPathString != bean.driverPathPlanBean?.pathPlan) {
                    // The plan id is also written under "pathPlanIdSpecial". The status 5–6 branch
                    // compares incoming ids against this stored value before redrawing.
                    mapFragment.pathPlanId = bean.driverPathPlanBean?.pathPlanId
                    bean.driverPathPlanBean?.pathPlanId?.let { SpUtil.saveValue("pathPlanIdSpecial", it) }
                    // The full clear also removes the car marker, so the reference is nulled. The
                    // marker is created again on the next update that has a valid latitude.
                    mapFragment.mBaiduMap?.clear()
                    mapFragment.mMoveMarker = null
                    if (mapFragment.addressView != null) {
                        mapFragment.mMapView?.removeView(mapFragment.addressView)
                    }
                    if (mapFragment.addressViewS != null) {
                        mapFragment.mMapView?.removeView(mapFragment.addressViewS)
                    }
                    mapFragment.lastPathString = bean.driverPathPlanBean?.pathPlan!!
                    // The travelled-path cache is emptied so the block below redraws the driven
                    // route onto the freshly cleared map in this same call.
                    mapFragment.alreadyPathString = ""
                    val pathStrings =
                        bean.driverPathPlanBean?.pathPlan!!.split(";".toRegex())
                            .toTypedArray()
                    val i1 = pathStrings.indices
                    for (i in i1) {
                        val position = pathStrings[i].split(",".toRegex()).toTypedArray()
                        //只处理经纬度成对的点
                        if (position.size == 2) {
                            // The first value of each pair is the latitude and the second the
                            // longitude, in GPS coordinates, converted for Baidu like every other
                            // point here.
                            val x: Double = position[0].toDouble()
                            val y: Double = position[1].toDouble()
                            latLngPoints.add(
                                AMapUtil.convertGPSToBaidu(
                                    LatLng(
                                        x,
                                        y
                                    )
                                )
                            )
                        }
                    }
                    // At least three parsed points are needed to fit the camera and draw. With one
                    // or two points, the map is already cleared and lastPathString already saved,
                    // so the same plan stays undrawn on later updates.
                    if (latLngPoints.size > 0 && latLngPoints.size > 2) {
                        //多个点求中心位置与缩放比例
                        val builder = LatLngBounds.Builder()
                        for (geoPoint in latLngPoints) {
                            builder.include(geoPoint) //让地图范围都包含这些点
                        }
                        // The camera is first fitted to the bounds of all route points. Zooming by
                        // -0.8 afterwards pulls back slightly so points on the edge are not cut
                        // off.
                        val update: MapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build())
                        mapFragment.mBaiduMap?.setMapStatus(update)
                        //再缩小一级
                        val update1: MapStatusUpdate = MapStatusUpdateFactory.zoomBy(-0.8f)
                        mapFragment.mBaiduMap?.setMapStatus(update1)
                        // The planned route is opaque gray (0x999999), 10 px wide, at zIndex 1, so
                        // the blue travelled route at zIndex 2 draws over it.
                        val options: OverlayOptions = PolylineOptions()
                            .width(10)
                            .color(
                                Color.argb(
                                    255,
                                    0x99,
                                    0x99,
                                    0x99
                                )
                            )
                            .points(latLngPoints)
                            .visible(true)
                            .zIndex(1)
                        mapFragment.mBaiduMap!!.addOverlay(options)

                        //移动起点
                        val startPoint = latLngPoints[latLngPoints.size - 1]
                        //多个图层一起展示，zIndex 值越大，图层越靠前。
                        val options1: OverlayOptions = MarkerOptions()
                            .position(startPoint)
                            .icon(mapFragment.startingPosition)
                            .zIndex(2)
                        // In this status the startingPosition marker goes on the last point of the
                        // planned route, while its popup shows the order's pickup address.
                        mapFragment.mBaiduMap?.addOverlay(options1) as Marker
                        mapFragment.initCarPopupWindow(startPoint, bean.runningOrderBean?.getOnAddress.toString())
                    }
                }
            }
            // No clear happens in this block, so when alreadyPath changes without a new plan, the
            // new blue line and arrow are added over the earlier ones.
            if (bean.driverPathPlanBean?.alreadyPath != null && bean.driverPathPlanBean?.alreadyPath != "") {
                if (bean.driverPathPlanBean?.alreadyPath != mapFragment.alreadyPathString) {
                    mapFragment.alreadyPathString = bean.driverPathPlanBean?.alreadyPath!!
                    val pathStrings =
                        bean.driverPathPlanBean?.alreadyPath!!.split(";".toRegex())
                            .toTypedArray()
                    val i1 = pathStrings.indices
                    for (i in i1) {
                        val position = pathStrings[i].split(",".toRegex()).toTypedArray()
                        if (position.size == 2) {
                            val x: Double = position[0].toDouble()
                            val y: Double = position[1].toDouble()
                            latLngPoints1.add(
                                AMapUtil.convertGPSToBaidu(
                                    LatLng(
                                        x,
                                        y
                                    )
                                )
                            )
                        }
                    }
                    // Same rule of at least three points. The travelled route is blue (0, 122,
                    // 255) at zIndex 2, with an arrow icon marking its last point.
                    if (latLngPoints1.size > 0 && latLngPoints1.size > 2) {
                        val options: OverlayOptions = PolylineOptions()
                            .width(10)
                            .color(
                                Color.argb(
                                    255,
                                    0,
                                    122,
                                    255
                                )
                            )
                            .points(latLngPoints1)
                            .visible(true)
                            .zIndex(2)
                        mapFragment.mBaiduMap?.addOverlay(options)

                        // A new descriptor is built from the drawable resource on every redraw of
                        // the travelled route.
                        val descriptor = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_road_green_arrow)
                        val startPoint = latLngPoints1[latLngPoints1.size - 1]
                        //多个图层一起展示，zIndex 值越大，图层越靠前。
                        val options1: OverlayOptions = MarkerOptions()
                            .position(startPoint)
                            .icon(descriptor)
                            .zIndex(2)
                        mapFragment.mBaiduMap?.addOverlay(options1) as Marker
                    }
                }
            }
        } else if (bean.runningOrderBean?.orderStatus == 4) {
            val latLngPoints: MutableList<LatLng> = ArrayList()
            // Because clearOverlays empties alreadyPathString, the comparison further down is true
            // for any non-empty alreadyPath. The driven route is therefore redrawn in full on
            // every status 4 update.
            clearOverlays(bean)

            //移动起点
            val startPointS = AMapUtil.convertGPSToBaidu(
                LatLng(
                    bean.runningOrderBean!!.getOnLat!!,
                    bean.runningOrderBean!!.getOnLon!!
                )
            )
            //移动终点
            val endPointS = AMapUtil.convertGPSToBaidu(
                LatLng(
                    bean.runningOrderBean!!.getOffLat!!,
                    bean.runningOrderBean!!.getOffLon!!
                )
            )
            val options: OverlayOptions = MarkerOptions()
                .position(startPointS)
                .icon(mapFragment.startingPosition)
                .zIndex(1)
            mapFragment.mBaiduMap?.addOverlay(options) as Marker
            // getOnAddress!! throws NullPointerException when the pickup address is null, whereas
            // the drop-off popup below falls back to the text "null". The pickup popup uses the S
            // variant and the drop-off popup the plain one.
            mapFragment.initCarPopupWindowS(startPointS, bean.runningOrderBean?.getOnAddress!!)
            val option = MarkerOptions().position(endPointS)
                .zIndex(2).icon(mapFragment.terminalPosition)
            mapFragment.mBaiduMap?.addOverlay(option) as Marker
            mapFragment.initCarPopupWindow(endPointS, bean.runningOrderBean?.getOffAddress.toString())

            if (bean.driverPathPlanBean?.alreadyPath != null && bean.driverPathPlanBean?.alreadyPath != "") {
                // Always true right after clearOverlays unless alreadyPath is empty. The cache is
                // still stored, though no other status 4 step reads it before the next clear.
                if (bean.driverPathPlanBean?.alreadyPath != mapFragment.alreadyPathString) {
                    mapFragment.alreadyPathString = bean.driverPathPlanBean?.alreadyPath!!
                    val driverSteps =
                        bean.driverPathPlanBean?.alreadyPath!!.split(";".toRegex())
                            .toTypedArray()
                    val i = driverSteps.indices
                    for (i1 in i) {
                        val position = driverSteps[i1].split(",".toRegex()).toTypedArray()
                        if (position.size == 2) {
                            val x: Double = position[0].toDouble()
                            val y: Double = position[1].toDouble()
                            latLngPoints.add(
                                AMapUtil.convertGPSToBaidu(
                                    LatLng(
                                        x,
                                        y
                                    )
                                )
                            )
                        }
                    }
                    // The driven route needs three or more points. Here it gets no end-of-path
                    // icon, unlike statuses 3 and 5–6.
                    if (latLngPoints.size > 0 && latLngPoints.size > 2) {
                        val options1: OverlayOptions = PolylineOptions()
                            .width(10)
                            .color(
                                Color.argb(
                                    255,
                                    0,
                                    122,
                                    255
                                )
                            )
                            .points(latLngPoints)
                            .visible(true)
                            .zIndex(2)
                        mapFragment.mBaiduMap?.addOverlay(options1)
                    }
                }
            }
        } else if (bean.runningOrderBean?.orderStatus in 5..6) {
            val latLngPoints: MutableList<LatLng> = ArrayList()
            val latLngPoints1: MutableList<LatLng> = ArrayList()
            if (bean.driverPathPlanBean?.pathPlan != null && bean.driverPathPlanBean?.pathPlan != "") {
                // Both tests must pass. For example, with 42 stored under "pathPlanIdSpecial" and
                // an incoming id of 42, the plan is skipped even if its text differs. The stored
                // value defaults to 0 when nothing has been saved, and this branch never updates
                // it.
                if (mapFragment.lastPathString != bean.driverPathPlanBean?.pathPlan &&
                    SpUtil.getInt("pathPlanIdSpecial", 0) != bean.driverPathPlanBean?.pathPlanId
                ) {
                    // As in status 3, the whole map and both address views are removed before the
                    // new plan is drawn, and the car marker reference is nulled for recreation.
                    mapFragment.mBaiduMap?.clear()
                    mapFragment.mMoveMarker = null
                    if (mapFragment.addressView != null) {
                        mapFragment.mMapView?.removeView(mapFragment.addressView)
                    }
                    if (mapFragment.addressViewS != null) {
                        mapFragment.mMapView?.removeView(mapFragment.addressViewS)
                    }
                    mapFragment.lastPathString = bean.driverPathPlanBean?.pathPlan!!
                    mapFragment.alreadyPathString = ""
                    val pathStrings =
                        bean.driverPathPlanBean?.pathPlan!!.split(";".toRegex())
                            .toTypedArray()
                    val i1 = pathStrings.indices
                    for (i in i1) {
                        val position = pathStrings[i].split(",".toRegex()).toTypedArray()
                        if (position.size == 2) {
                            val x: Double = position[0].toDouble()
                            val y: Double = position[1].toDouble()
                            latLngPoints.add(
                                AMapUtil.convertGPSToBaidu(
                                    LatLng(
                                        x,
                                        y
                                    )
                                )
                            )
                        }
                    }
                    if (latLngPoints.size > 0 && latLngPoints.size > 2) {
                        //多个点求中心位置与缩放比例
                        val builder = LatLngBounds.Builder()
                        for (geoPoint in latLngPoints) {
                            builder.include(geoPoint) //让地图范围都包含这些点
                        }
                        val update: MapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build())
                        mapFragment.mBaiduMap?.setMapStatus(update)
                        //再缩小一级
                        val update1: MapStatusUpdate = MapStatusUpdateFactory.zoomBy(-0.8f)
                        mapFragment.mBaiduMap?.setMapStatus(update1)
                        val options: OverlayOptions = PolylineOptions()
                            .width(10)
                            .color(
                                Color.argb(
                                    255,
                                    0x99,
                                    0x99,
                                    0x99
                                )
                            )
                            .points(latLngPoints)
                            .visible(true)
                            .zIndex(1)
                        mapFragment.mBaiduMap!!.addOverlay(options)
                        //移动起点
                        val startPoint = latLngPoints[0]
                        //多个图层一起展示，zIndex 值越大，图层越靠前。
                        val options1: OverlayOptions = MarkerOptions()
                            .position(startPoint)
                            .icon(mapFragment.startingPosition).zIndex(1)
                        mapFragment.mBaiduMap?.addOverlay(options1) as Marker
                        mapFragment.initCarPopupWindowS(startPoint, bean.runningOrderBean?.getOnAddress.toString())
                        //移动终点
                        val endPoint = latLngPoints[latLngPoints.size - 1]
                        val option = MarkerOptions().position(endPoint)
                            .zIndex(2).icon(mapFragment.terminalPosition)
                        mapFragment.mBaiduMap?.addOverlay(option) as Marker
                        mapFragment.initCarPopupWindow(endPoint, bean.runningOrderBean?.getOffAddress.toString())
                    }
                }
            }
            if (bean.driverPathPlanBean?.alreadyPath != null && bean.driverPathPlanBean?.alreadyPath != "") {
                if (bean.driverPathPlanBean?.alreadyPath != mapFragment.alreadyPathString) {
                    mapFragment.alreadyPathString = bean.driverPathPlanBean?.alreadyPath!!
                    val pathStrings =
                        bean.driverPathPlanBean?.alreadyPath!!.split(";".toRegex())
                            .toTypedArray()
                    val i1 = pathStrings.indices
                    for (i in i1) {
                        val position = pathStrings[i].split(",".toRegex()).toTypedArray()
                        if (position.size == 2) {
                            val x: Double = position[0].toDouble()
                            val y: Double = position[1].toDouble()
                            latLngPoints1.add(
                                AMapUtil.convertGPSToBaidu(
                                    LatLng(
                                        x,
                                        y
                                    )
                                )
                            )
                        }
                    }
                    // The blue line is added without clearing when only alreadyPath changed, and a
                    // car_icon marker is placed on its last point. This is separate from the flat,
                    // rotating car marker held in mMoveMarker.
                    if (latLngPoints1.size > 0 && latLngPoints1.size > 2) {
                        val options: OverlayOptions = PolylineOptions()
                            .width(10)
                            .color(
                                Color.argb(
                                    255,
                                    0,
                                    122,
                                    255
                                )
                            )
                            .points(latLngPoints1)
                            .visible(true)
                            .zIndex(2)
                        mapFragment.mBaiduMap?.addOverlay(options)

                        val descriptor = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_icon)
                        val startPoint = latLngPoints1[latLngPoints1.size - 1]
                        //多个图层一起展示，zIndex 值越大，图层越靠前。
                        val options1: OverlayOptions = MarkerOptions()
                            .position(startPoint)
                            .icon(descriptor).zIndex(2)
                        mapFragment.mBaiduMap?.addOverlay(options1) as Marker
                    }
                }
            }
        } else {
            //及时清除上一条返回的路径规划
            mapFragment.mBaiduMap?.clear()
            // Any status other than 1 to 6, including a null status, ends up here. Nulling the
            // marker after the clear means the next update with a valid latitude creates a fresh
            // one.
            mapFragment.mMoveMarker = null
            //分别初始化
            mapFragment.lastPathString = ""
            // Emptying both caches means the first plan and driven route arriving after a reset
            // are always drawn.
            mapFragment.alreadyPathString = ""
            if (mapFragment.addressView != null) {
                mapFragment.mMapView?.removeView(mapFragment.addressView)
            }
            if (mapFragment.addressViewS != null) {
                mapFragment.mMapView?.removeView(mapFragment.addressViewS)
            }
            // isTransmit is set to true only in this branch.
            mapFragment.isTransmit = true
            // mCurrentLat and mCurrentLon are used as they are, without the GPS-to-Baidu
            // conversion applied to order and route points.
            val latitude: Double = mapFragment.mCurrentLat
            val longitude: Double = mapFragment.mCurrentLon //获取既定经度
            //定义地图状态
            val targetLatLng = LatLng(latitude, longitude)
            // The map is recentred on that point, animated rather than set instantly, at zoom 17.5
            // with rotation reset to north.
            val mMapStatus = MapStatus.Builder()
                .target(targetLatLng)
                .zoom(17.5f)
                .rotate(0.0f)
                .build()
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            val mMapStatusUpdate: MapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(mMapStatus)
            //改变地图状态
            mapFragment.mBaiduMap?.animateMapStatus(mMapStatusUpdate)
        }
    }

    /**
     * Returns null when startPoint or mBaiduMap is null. The marker is flat and anchored at its
     * centre so rotation pivots on the car's middle, and zIndex 3 keeps it above every route and
     * marker drawn here. The !! holds because onChanged returns early when the plan is null.
     */
    private fun addCarMarker(bean: DriverPathPlanAndOrderBean): Marker? =
        mapFragment.startPoint?.let { point ->
            mapFragment.mBaiduMap?.addOverlay(
                MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(mapFragment.mBitmapCar)
                    .position(point).rotate(bean.driverPathPlanBean!!.direction)
                    .zIndex(3),
            ) as Marker?
        }

    /**
     * clear must run before addCarMarker, or the new car marker would be wiped along with
     * everything else.
     */
    private fun clearOverlays(bean: DriverPathPlanAndOrderBean) {
        mapFragment.mBaiduMap?.clear()
        mapFragment.mMoveMarker = addCarMarker(bean)
        // Both path caches are emptied so that any later status 3, 4 or 5–6 update redraws its
        // routes instead of matching a stale string.
        mapFragment.lastPathString = ""
        mapFragment.alreadyPathString = ""
        // addressView and addressViewS are children of the map view rather than map overlays, so
        // mBaiduMap.clear does not remove them and they are taken off separately.
        if (mapFragment.addressView != null) {
            mapFragment.mMapView?.removeView(mapFragment.addressView)
        }
        if (mapFragment.addressViewS != null) {
            mapFragment.mMapView?.removeView(mapFragment.addressViewS)
        }
    }
}

/**
 * Posted after the car marker has been put on the driver's newest position: turns it to the
 * plan's heading over [duration] ms. A plan without a heading leaves it as it is.
 */
internal class MarkerMoveRunnable(
    private val marker: Marker,
    private val driverPathPlanBean: DriverPathPlanBean?,
    private val runningOrderBean: RunningOrderBean?,
    private val duration: Long
) : Runnable {
    override fun run() {
        val direction = driverPathPlanBean?.direction ?: return
        // Starts from the marker's current angle, not from 0. For example, with a rotation of 30,
        // a direction of 90 and a duration of 1000, the angle climbs from 30 to 90 over one
        // second.
        val animator = ValueAnimator.ofFloat(marker.rotate, direction)
        animator.duration = duration
        // Each animation frame writes its value back to the marker. The animator is not kept, so a
        // later runnable starts a second animator alongside any one still running.
        animator.addUpdateListener { marker.rotate = it.animatedValue as Float }
        animator.start()
    }
}
