/*
 * Redraws a Baidu map held by OfficialBaiduMapFragment each time a DriverPathPlanAndOrderBean is
 * emitted. Each emission first moves or creates the car marker from the driver's coordinates, then
 * branches on the order's orderStatus: statuses 1, 2 and 4 place pickup and drop-off markers, 3
 * and 5–6 draw a grey planned route and a blue travelled route from coordinate strings, and any
 * other status clears the map and recentres it on the current location. All state lives on the
 * owner: startPoint and startPointNext, mMoveMarker, the address popup views, and the cached
 * lastPathString and alreadyPathString, which let identical strings skip redrawing. Every map
 * clear is paired with resetting those caches so the next emission draws again. After a position
 * update, MoveMarkerRunnable is posted through the owner's handler.
 */
package com.jalrenix.general_framework.ui.fragment.map

import android.graphics.Color
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.jalrenix.general_framework.bean.DriverPathPlanAndOrderBean
import com.jalrenix.general_framework.util.AMapUtil
import com.jalrenix.general_framework.util.SpUtil

/**
 * Keeps only a reference to the fragment and reads or writes its fields directly. mBaiduMap is
 * dereferenced with !! in several branches, so it must be set before emissions that reach those
 * branches arrive.
 */
internal class DriverPathPlanObserver(
    val owner: OfficialBaiduMapFragment,
) : Observer<DriverPathPlanAndOrderBean?> {

    /**
     * Works only when both the running order and the path plan are present. After the guard, the
     * driverPathPlanBean null check below always passes. The position step and the status step run
     * in that order on every emission.
     */
    override fun onChanged(driverPathPlanModel: DriverPathPlanAndOrderBean?) {
        // A null emission, or one missing either part, returns before anything on the map or the
        // owner changes.
        if (driverPathPlanModel?.runningOrderBean == null || driverPathPlanModel.driverPathPlanBean == null) return
        //车辆最新的位置坐标
        if (driverPathPlanModel.driverPathPlanBean != null) {
            // A latitude of zero or below counts as no position, so the marker, startPoint and
            // startPointNext all keep their earlier values.
            if (driverPathPlanModel.driverPathPlanBean!!.driverLat > 0) {
                val latDriver = driverPathPlanModel.driverPathPlanBean!!.driverLat
                val lonDriver = driverPathPlanModel.driverPathPlanBean!!.driverLng

                // LatLng takes latitude first. The raw coordinates go through
                // AMapUtil.convertGPSToBaidu before being used, which is also done for every order
                // and route point below.
                val latLngDriver = LatLng(latDriver, lonDriver)
                // 将司机位置赋值给 startPoint
                owner.startPoint = AMapUtil.convertGPSToBaidu(latLngDriver)
                // On the first emission with a position the marker is null and gets created. From
                // the second emission on, it is moved, provided startPointNext holds the previous
                // point.
                if (owner.mMoveMarker != null) {
                    if (owner.startPointNext != null && owner.startPoint != null) {
                        owner.mMoveMarker?.setPosition(owner.startPoint)
                        // The rotation is queued through the owner's handler rather than run
                        // inline, and it carries this emission's model. Nothing is queued when
                        // mHandler is null.
                        owner.mHandler?.post(MoveMarkerRunnable(this, driverPathPlanModel))
                    }
                } else {
                    // addCarMarker returns null if the map is missing, and then the next emission
                    // tries again.
                    owner.mMoveMarker = addCarMarker(driverPathPlanModel)
                }
                owner.startPointNext = owner.startPoint
            }
        }
        // Statuses 1 and 2 clear earlier overlays, keeping the car marker, before adding their markers.
        if (driverPathPlanModel.runningOrderBean?.orderStatus == 1) {
            // clearOverlays also empties both cached strings, so a later status 3, 5 or 6 emission
            // redraws its routes. getOnLat!! and getOnLon!! throw if the order has no pickup
            // coordinates.
            clearOverlays(driverPathPlanModel)
            val latLngStart = LatLng(
                driverPathPlanModel.runningOrderBean!!.getOnLat!!,
                driverPathPlanModel.runningOrderBean!!.getOnLon!!,
            )
            // The pickup marker uses zIndex 1, below the car marker's zIndex 3.
            val latStart = AMapUtil.convertGPSToBaidu(latLngStart)
            // 创建并添加起点的 Marker
            val startMarker =
                owner.mBaiduMap!!.addOverlay(
                    MarkerOptions().position(latStart).icon(owner.startingPosition).zIndex(1),
                ) as Marker
            //地图上文字标记
            owner.initCarPopupWindow(
                latStart,
                driverPathPlanModel.runningOrderBean?.getOnAddress.toString(),
            )
        } else if (driverPathPlanModel.runningOrderBean?.orderStatus == 2) {
            // Same as status 1, plus a drop-off marker at zIndex 2. Every status-2 emission clears
            // and re-adds all of them.
            clearOverlays(driverPathPlanModel)
            val latLngStart = LatLng(
                driverPathPlanModel.runningOrderBean!!.getOnLat!!,
                driverPathPlanModel.runningOrderBean!!.getOnLon!!,
            )
            val latStart = AMapUtil.convertGPSToBaidu(latLngStart)
            // 创建并添加起点的 Marker
            val startMarker = owner.mBaiduMap!!.addOverlay(
                MarkerOptions().position(latStart).icon(owner.startingPosition).zIndex(1),
            ) as Marker
            //地图上文字标记
            owner.initCarPopupWindow(
                latStart,
                driverPathPlanModel.runningOrderBean?.getOnAddress.toString(),
            )

            // 创建并添加终点的 Marker
            val endMarker =
                owner.mBaiduMap!!.addOverlay(
                    MarkerOptions().position(
                        AMapUtil.convertGPSToBaidu(LatLng(
                            driverPathPlanModel.runningOrderBean!!.getOffLat!!,
                            driverPathPlanModel.runningOrderBean!!.getOffLon!!,
                        )),
                    ).icon(owner.terminalPosition).zIndex(2),
                ) as Marker
        } else if (driverPathPlanModel.runningOrderBean?.orderStatus == 3) {
            // 解析点字符串，并添加到列表中
            //规划路线
            val latLngPointList: MutableList<LatLng> = ArrayList()
            //车主实时走的路线
            val latLngPathedList: MutableList<LatLng> = ArrayList()
            // pathPlan is read as points split by ";", each point "lat,lng". For example,
            // "31.2,121.4;31.3,121.5;31.4,121.6" gives three points.
            if (driverPathPlanModel.driverPathPlanBean?.pathPlan != null) {//规划路线不为空
                if (driverPathPlanModel.driverPathPlanBean?.pathPlan != "") {
                    // An unchanged plan string leaves the drawn route as it is. The travelled-path
                    // section below still runs.
                    if (owner.lastPathString == driverPathPlanModel.driverPathPlanBean?.pathPlan) {
                    } else {
                        // The plan id is kept on the owner and persisted under
                        // "pathPlanIdSpecial". Statuses 5 and 6 compare against that persisted
                        // value before redrawing.
                        owner.pathPlanId = driverPathPlanModel.driverPathPlanBean?.pathPlanId

                        driverPathPlanModel.driverPathPlanBean?.pathPlanId?.let {
                            // The id is persisted only when it is non-null, so the earlier stored
                            // value survives a null id.
                            SpUtil.saveValue("pathPlanIdSpecial", it)
                        }

                        // 清空地图上的所有覆盖物
                        owner.mBaiduMap?.clear()
                        // 清空移动标记
                        owner.mMoveMarker = null
                        // The address popups are views inside mMapView, so they are removed from
                        // it separately from the overlay clear.
                        if (owner.addressView != null) {
                            owner.mMapView?.removeView(owner.addressView)
                        }
                        if (owner.addressViewS != null) {
                            owner.mMapView?.removeView(owner.addressViewS)
                        }
                        owner.lastPathString = driverPathPlanModel.driverPathPlanBean!!.pathPlan!!
                        // Emptying the cache forces the travelled path below to be drawn again on
                        // the cleared map, even if its string is unchanged.
                        owner.alreadyPathString = ""
                        val pathsPlan = driverPathPlanModel.driverPathPlanBean!!.pathPlan!!.split(";")
                        for (pathPlan in pathsPlan) {
                            val coordinates = pathPlan.split(",")
                            if (coordinates.size == 2) {
                                val lat = coordinates[0].toDouble()
                                val lng = coordinates[1].toDouble()
                                val latLng = LatLng(lat, lng)
                                val latLngPoint = AMapUtil.convertGPSToBaidu(latLng)
                                latLngPointList.add(latLngPoint)
                            }
                        }
                        // 创建 Polyline
                        if (latLngPointList.isNotEmpty() && latLngPointList.size > 2) {
                            // 计算地图缩放级别和中心点
                            val builder = LatLngBounds.Builder()
                            // The bounds cover every converted point, and the camera is fitted to
                            // them.
                            for (latLng: LatLng in latLngPointList) {
                                builder.include(latLng)
                            }
                            val bounds = builder.build()
                            val mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds)
                            // 更新地图视图
                            owner.mBaiduMap?.setMapStatus(mapStatusUpdate)
                            // After fitting the bounds, zooming out by 0.8 levels leaves the route
                            // smaller than the viewport.
                            val mapStatusUpdateLevel = MapStatusUpdateFactory.zoomBy(-0.8f)
                            owner.mBaiduMap?.setMapStatus(mapStatusUpdateLevel)
                            val polylineRun = PolylineOptions()
                                .width(10)
                                .color(Color.argb(255, 153, 153, 153))
                                .points(latLngPointList)
                                .visible(true)
                                .zIndex(1)
                            // The grey planned line sits at zIndex 1, under the blue travelled
                            // line at zIndex 2.
                            owner.mBaiduMap!!.addOverlay(polylineRun)

                            // 创建并添加终点的 Marker
                            val endMarker = owner.mBaiduMap?.addOverlay(
                                MarkerOptions().position(latLngPointList[latLngPointList.size - 1]).icon(owner.startingPosition).zIndex(2),
                            ) as Marker

                            // The plan's last point gets the starting icon and the pickup address,
                            // so in this status the plan's end is shown as the pickup location.
                            owner.initCarPopupWindow(
                                latLngPointList[latLngPointList.size - 1],
                                driverPathPlanModel.runningOrderBean?.getOnAddress.toString(),
                            )
                        }
                    }
                }
            }
            // The travelled path is gated on alreadyPathString, which is reset whenever the
            // planned route is redrawn.
            if (driverPathPlanModel.driverPathPlanBean?.alreadyPath != null) {
                // An empty or null alreadyPath leaves any travelled line already drawn untouched.
                if (driverPathPlanModel.driverPathPlanBean?.alreadyPath != "") {
                    // An unchanged string skips redrawing, because the blue line from the earlier
                    // emission is still on the map.
                    if (driverPathPlanModel.driverPathPlanBean?.alreadyPath == owner.alreadyPathString) {} else {
                        // The string is cached before it is parsed, so a string that fails to
                        // parse or has too few points is not retried while it stays the same.
                        owner.alreadyPathString = driverPathPlanModel.driverPathPlanBean!!.alreadyPath!!
                        val pathsPath = driverPathPlanModel.driverPathPlanBean!!.alreadyPath!!.split(";")
                        for (pathPath in pathsPath) {
                            val coordinates = pathPath.split(",")
                            if (coordinates.size == 2) {
                                val lat = coordinates[0].toDouble()
                                val lng = coordinates[1].toDouble()
                                val latLng = LatLng(lat, lng)
                                // 创建 LatLng 对象
                                val latLngPoint = AMapUtil.convertGPSToBaidu(latLng)
                                // Uses the same "lat,lng;..." format and the same skipping of
                                // malformed entries as the planned route.
                                latLngPathedList.add(latLngPoint)
                            }
                        }
                        // 创建 Polyline
                        if (latLngPathedList.isNotEmpty() && latLngPathedList.size > 2) {
                            // Blue line at zIndex 2, drawn above the grey planned route.
                            val polylinePathed = PolylineOptions()
                                .width(10)
                                .color(Color.argb(255, 0, 122, 255))
                                .points(latLngPathedList)
                                .visible(true)
                                .zIndex(2)
                            owner.mBaiduMap?.addOverlay(polylinePathed)
                            // An arrow icon marks the last travelled point. It is a separate
                            // marker from mMoveMarker.
                            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_road_green_arrow)
                            val endMarker = owner.mBaiduMap?.addOverlay(
                                MarkerOptions().position(latLngPathedList[latLngPathedList.size - 1]).icon(bitmapDescriptor).zIndex(2),
                            ) as Marker
                        }
                    }
                }
            }
        } else if (driverPathPlanModel.runningOrderBean?.orderStatus == 4) {
            // Status 4 clears and redraws both markers on every emission, whatever the strings
            // hold.
            val latLngPathedList: MutableList<LatLng> = ArrayList()

            // 清空地图上的所有覆盖物
            // Resetting lastPathString means a later status 3, 5 or 6 emission redraws its planned
            // route even if the string is unchanged.
            clearOverlays(driverPathPlanModel)
            // 创建起点的 LatLng 对象
            val latLngStart = LatLng(
                driverPathPlanModel.runningOrderBean!!.getOnLat!!,
                driverPathPlanModel.runningOrderBean!!.getOnLon!!,
            )

            // Pickup and drop-off come from the order bean, not from the route strings.
            val latStart = AMapUtil.convertGPSToBaidu(latLngStart)
            val latLngEnd = LatLng(
                driverPathPlanModel.runningOrderBean!!.getOffLat!!,
                driverPathPlanModel.runningOrderBean!!.getOffLon!!,
            )
            val latEnd = AMapUtil.convertGPSToBaidu(latLngEnd)
            // 创建并添加起点的 Marker
            val startMarker = owner.mBaiduMap?.addOverlay(
                MarkerOptions().position(latStart).icon(owner.startingPosition).zIndex(1),
            ) as Marker

            // The start label goes through initCarPopupWindowS and the end label through
            // initCarPopupWindow, the same pairing used by statuses 5 and 6. Here getOnAddress!!
            // throws on a null address, whereas the toString calls elsewhere give "null".
            owner.initCarPopupWindowS(latStart, driverPathPlanModel.runningOrderBean!!.getOnAddress!!)
            // 创建并添加终点的 Marker
            val endMarker = owner.mBaiduMap?.addOverlay(
                MarkerOptions().position(latEnd).icon(owner.terminalPosition).zIndex(2),
            ) as Marker
            owner.initCarPopupWindow(
                latEnd,
                driverPathPlanModel.runningOrderBean?.getOffAddress.toString(),
            )
            if (driverPathPlanModel.driverPathPlanBean?.alreadyPath != null) {
                if (driverPathPlanModel.driverPathPlanBean?.alreadyPath != "") {
                    // clearOverlays has just emptied alreadyPathString, so any non-empty
                    // alreadyPath differs from it, and the travelled line is redrawn on every
                    // status-4 emission.
                    if (driverPathPlanModel.driverPathPlanBean?.alreadyPath == owner.alreadyPathString) {
                    } else {
                        owner.alreadyPathString = driverPathPlanModel.driverPathPlanBean!!.alreadyPath!!
                        val pathsPath = driverPathPlanModel.driverPathPlanBean!!.alreadyPath!!.split(";")
                        for (pathPath in pathsPath) {
                            val coordinates = pathPath.split(",")
                            if (coordinates.size == 2) {
                                val lat = coordinates[0].toDouble()
                                val lng = coordinates[1].toDouble()
                                val latLng = LatLng(lat, lng)

                                // 创建 LatLng 对象
                                val latLngPoint = AMapUtil.convertGPSToBaidu(latLng)

                                latLngPathedList.add(latLngPoint)
                            }
                        }
                        // 创建 Polyline
                        if (latLngPathedList.isNotEmpty() && latLngPathedList.size > 2) {
                            // Status 4 draws the blue line without the end-point icon that
                            // statuses 3 and 5–6 add.
                            val polylinePathed = PolylineOptions()
                                .width(10)
                                .color(Color.argb(255, 0, 122, 255))
                                .points(latLngPathedList)
                                .visible(true)
                                .zIndex(2)

                            // 将 Polyline 添加到地图上
                            owner.mBaiduMap?.addOverlay(polylinePathed)
                        }
                    }
                }
            }
        } else if (driverPathPlanModel.runningOrderBean?.orderStatus in 5..6) {
            // 解析点字符串，并添加到列表中
            //规划路线
            val latLngPointList: MutableList<LatLng> = ArrayList()
            //车主实时走的路线
            val latLngPathedList: MutableList<LatLng> = ArrayList()
            if (driverPathPlanModel.driverPathPlanBean?.pathPlan != null) {
                if (driverPathPlanModel.driverPathPlanBean?.pathPlan != "") {
                    if (owner.lastPathString == driverPathPlanModel.driverPathPlanBean?.pathPlan) {
                    } else {
                        // The stored id defaults to 0 when nothing has been saved, so a plan with
                        // a non-zero id is drawn.
                        val pathPlanIdSpecial = SpUtil.getInt("pathPlanIdSpecial", 0)

                        // Redraws only when the persisted id differs from this plan's id. For
                        // example, if status 3 saved id 7 and a status-5 emission carries id 7
                        // with a new string, the existing drawing stays and lastPathString is not
                        // updated, so this check repeats on each such emission. This branch never
                        // saves the id itself.
                        if (driverPathPlanModel.driverPathPlanBean == null || pathPlanIdSpecial != driverPathPlanModel.driverPathPlanBean!!.pathPlanId) {
                            // 清空地图上的所有覆盖物
                            owner.mBaiduMap?.clear()
                            // 清空移动标记
                            owner.mMoveMarker = null
                            if (owner.addressView != null) {
                                owner.mMapView?.removeView(owner.addressView)
                            }
                            if (owner.addressViewS != null) {
                                owner.mMapView?.removeView(owner.addressViewS)
                            }
                            // Updating both caches here ties the drawn route to this string and
                            // forces the travelled line below to be redrawn.
                            owner.lastPathString = driverPathPlanModel.driverPathPlanBean!!.pathPlan!!
                            owner.alreadyPathString = ""
                            val pathsPlan = driverPathPlanModel.driverPathPlanBean!!.pathPlan!!.split(";")
                            for (pathPlan in pathsPlan) {
                                val coordinates = pathPlan.split(",")
                                if (coordinates.size == 2) {
                                    val lat = coordinates[0].toDouble()
                                    val lng = coordinates[1].toDouble()
                                    val latLng = LatLng(lat, lng)
                                    // 创建 LatLng 对象
                                    val latLngPoint = AMapUtil.convertGPSToBaidu(latLng)
                                    latLngPointList.add(latLngPoint)
                                }
                            }
                            // 创建 Polyline
                            if (latLngPointList.isNotEmpty() && latLngPointList.size > 2) {
                                // 计算地图缩放级别和中心点
                                val builder = LatLngBounds.Builder()
                                // The camera is fitted the same way as in status 3.
                                for (latLng: LatLng in latLngPointList) {
                                    builder.include(latLng)
                                }
                                val bounds = builder.build()
                                val mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds)
                                // 更新地图视图
                                owner.mBaiduMap?.setMapStatus(mapStatusUpdate)
                                val mapStatusUpdateLevel = MapStatusUpdateFactory.zoomBy(-0.8f)
                                owner.mBaiduMap?.setMapStatus(mapStatusUpdateLevel)
                                val polylineRun = PolylineOptions()
                                    .width(10)
                                    .color(Color.argb(255, 153, 153, 153))
                                    .points(latLngPointList)
                                    .visible(true)
                                    .zIndex(1)
                                // The grey line is added before the markers. Marker zIndex values
                                // of 1 and 2 keep the end marker above the start marker.
                                owner.mBaiduMap!!.addOverlay(polylineRun)
                                // 创建并添加起点的 Marker
                                val endMarker = owner.mBaiduMap?.addOverlay(
                                    MarkerOptions().position(latLngPointList[0]).icon(owner.startingPosition).zIndex(1),
                                ) as Marker

                                // Here the plan runs from pickup (its first point, with the start
                                // popup) to drop-off (its last point, with the end popup).
                                owner.initCarPopupWindowS(
                                    latLngPointList[0],
                                    driverPathPlanModel.runningOrderBean?.getOnAddress.toString(),
                                )
                                // 创建并添加终点的 Marker
                                val endMarkerEnd = owner.mBaiduMap?.addOverlay(
                                    MarkerOptions().position(latLngPointList[latLngPointList.size - 1]).icon(owner.terminalPosition).zIndex(2),
                                ) as Marker

                                // The last point gets the terminal icon and the drop-off address.
                                owner.initCarPopupWindow(
                                    latLngPointList[latLngPointList.size - 1],
                                    driverPathPlanModel.runningOrderBean?.getOffAddress.toString(),
                                )
                            }
                        }
                    }
                }
            }
            // Same travelled-path logic as status 3, with the same cache check.
            if (driverPathPlanModel.driverPathPlanBean?.alreadyPath != null) {
                if (driverPathPlanModel.driverPathPlanBean?.alreadyPath != "") {
                    if (driverPathPlanModel.driverPathPlanBean?.alreadyPath == owner.alreadyPathString) {
                    } else {
                        owner.alreadyPathString = driverPathPlanModel.driverPathPlanBean?.alreadyPath!!
                        val pathsPath = driverPathPlanModel.driverPathPlanBean?.alreadyPath!!.split(";")
                        for (pathPath in pathsPath) {
                            val coordinates = pathPath.split(",")
                            if (coordinates.size == 2) {
                                val lat = coordinates[0].toDouble()
                                val lng = coordinates[1].toDouble()
                                val latLng = LatLng(lat, lng)
                                val latLngPoint = AMapUtil.convertGPSToBaidu(latLng)
                                latLngPathedList.add(latLngPoint)
                            }
                        }
                        // 创建 Polyline
                        if (latLngPathedList.isNotEmpty() && latLngPathedList.size > 2) {
                            val polylinePathed = PolylineOptions()
                                .width(10)
                                .color(Color.argb(255, 0, 122, 255))
                                .points(latLngPathedList)
                                .visible(true)
                                .zIndex(2)
                            owner.mBaiduMap?.addOverlay(polylinePathed)
                            // The last travelled point gets a static, unrotated car_icon marker.
                            // This is a separate marker from the rotating mMoveMarker.
                            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_icon)
                            val endMarker = owner.mBaiduMap?.addOverlay(
                                MarkerOptions().position(latLngPathedList[latLngPathedList.size - 1]).icon(bitmapDescriptor).zIndex(2),
                            ) as Marker
                        }
                    }
                }
            }
        } else {
            //订单类型不识别，默认清除覆盖物
            // 清空地图上的所有覆盖物
            owner.mBaiduMap?.clear()
            // 清空移动标记
            owner.mMoveMarker = null
            // Any status other than 1–6, including a null orderStatus, ends here. It empties both
            // caches, so the next route emission draws from scratch.
            owner.lastPathString = ""
            owner.alreadyPathString = ""
            if (owner.addressView != null) {
                owner.mMapView?.removeView(owner.addressView)
            }
            if (owner.addressViewS != null) {
                owner.mMapView?.removeView(owner.addressViewS)
            }
            // This branch is the only place in the observer that sets owner.isTransmit, and it
            // sets it to true.
            owner.isTransmit = true
            // 创建一个 LatLng 对象表示地图中心点
            val center = LatLng(owner.mCurrentLat, owner.mCurrentLon)
            // 更新地图状态，将当前位置设置为地图中心点
            val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().target(center)
                    .zoom(17.5f).rotate(0f).build(),
            )
            // The camera animates to the owner's current coordinates at zoom 17.5 with north up.
            // It does not jump there.
            owner.mBaiduMap?.animateMapStatus(mapStatusUpdate)
        }
    }

    /**
     * Places the car icon at startPoint with its centre as the anchor, so rotation by the plan's
     * direction pivots on the icon. It is flat, so it lies on the map plane, and it sits at zIndex
     * 3 above lines and markers. Returns null when startPoint or mBaiduMap is null.
     */
    private fun addCarMarker(model: DriverPathPlanAndOrderBean): Marker? =
        owner.startPoint?.let { point ->
            owner.mBaiduMap?.addOverlay(
                MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(owner.mBitmapCar)
                    .position(point).rotate(model.driverPathPlanBean!!.direction)
                    .zIndex(3),
            ) as Marker?
        }

    /**
     * The map is cleared first and the car marker is re-added afterwards, because clear removes
     * the car too. It uses this emission's startPoint if one was set, otherwise the previous one.
     * Both cached strings and the two popup views are reset along with the overlays.
     */
    private fun clearOverlays(model: DriverPathPlanAndOrderBean) {
        owner.mBaiduMap?.clear()
        owner.mMoveMarker = addCarMarker(model)
        owner.lastPathString = ""
        owner.alreadyPathString = ""
        if (owner.addressView != null) {
            owner.mMapView?.removeView(owner.addressView)
        }
        if (owner.addressViewS != null) {
            owner.mMapView?.removeView(owner.addressViewS)
        }
    }
}

/**
 * Posted by DriverPathPlanObserver after the official car marker has moved: turns it to the
 * plan's heading.
 */
internal class MoveMarkerRunnable(
    private val observer: DriverPathPlanObserver,
    private val model: DriverPathPlanAndOrderBean
) : Runnable {
    /**
     * Runs the rotate task synchronously on the handler's thread, with the owner and the model
     * captured when the runnable was posted.
     */
    override fun run() {
        OfficialDriverRotateTask(observer.owner, model).run()
    }
}
