/*
 * Shows a Baidu map fragment that follows the device's position and compass heading, and plans one
 * driving route between two points read from SpUtil. initView reads the arguments, loads the
 * custom style, registers the orientation sensor, starts location updates through initLocation and
 * fires the driving search. initData then creates the geocoder and subscribes to two LiveEventBus
 * channels. Location fixes and sensor readings both rebuild myLocationData from the shared
 * latitude, longitude, accuracy and direction fields. Driving results are stored in routeLines,
 * encoded and posted on the bus, and a later RouteLineTimeAndDistanceEvent chooses which stored
 * line setRouteLine draws.
 */
package com.jalrenix.general_framework.ui.fragment.map

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.widget.Toast

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CustomMapStyleCallBack
import com.baidu.mapapi.map.MapCustomStyleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.LineRoadBean
import com.jalrenix.general_framework.event.EstimatedPriceAppRouteLineEvent
import com.jalrenix.general_framework.event.RouteLineTimeAndDistanceEvent
import com.jalrenix.general_framework.ui.fragment.map.overlayutil.DrivingRouteOverlay
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.getCustomStyleFilePath
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class BaiduMap2Fragment : BaseFragment<MainViewModel, ViewDataBinding>(), SensorEventListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {

    /**
     * Created and started in initLocation and stopped in onDestroy; each fix it produces reaches
     * MyLocationListener.onReceiveLocation.
     */
    private var mLocClient: LocationClient? = null
    /**
     * Rebuilt by both the sensor handler and the location listener, so the map always gets the
     * newest mix of position and heading.
     */
    private var myLocationData: MyLocationData? = null
    /**
     * Starts as the "latitude" argument, then is overwritten by every location fix; the sensor
     * handler and location() read it.
     */
    private var mCurrentLat =0.0
    private var mCurrentLon =0.0
    /**
     * Radius of the last location fix; the sensor handler reuses it so a heading-only update keeps
     * the current accuracy circle.
     */
    private var mCurrentAccracy = 0f
    /**
     * Read from the "mode" argument and 0 when absent; only the value 2 can switch the route start
     * to the station pick-up point.
     */
    private var mode = 0

    /**
     * Whole degrees taken from the sensor's first value; the location listener reuses it so a new
     * fix keeps the last heading.
     */
    private var mCurrentDirection = 0
    private lateinit var mCurrentMode: MyLocationConfiguration.LocationMode
    private var mMapView: TextureMapView? = null
    private var mBaiduMap : BaiduMap? = null

    private var mSensorManager: SensorManager? = null

    companion object {
        /**
         * Packs the mode and start coordinates into the arguments Bundle, which initView reads
         * back under the same keys.
         */
        fun newInstance(mode: Int, latitude: Double, longitude: Double): BaiduMap2Fragment {
            val fragment = BaiduMap2Fragment()
            val bundle = Bundle()
            bundle.putDouble("latitude", latitude)
            bundle.putDouble("longitude", longitude)
            bundle.putInt("mode", mode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_baidu_map
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true, 0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    /** 传感器监听 */
    private var lastX: Double? = 0.0
    /**
     * Applies a heading only when it moves more than 1 degree from the last applied one. For
     * example, with lastX at 10.0, a reading of 10.6 is ignored, while 11.5 sets mCurrentDirection
     * to 11. Position and accuracy come from the stored fields, so only the arrow turns.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        val x = sensorEvent?.values?.get(0)?.toDouble()
        if (x != null && Math.abs(x - lastX!!) > 1.0) {
            mCurrentDirection = x.toInt()
            myLocationData = MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build()
            mBaiduMap?.setMyLocationData(myLocationData)
            // lastX tracks the last applied reading, so the 1 degree threshold is measured
            // against the heading currently shown.
            lastX = x
        }
    }

    /**
     * Accuracy changes of the sensor are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Reads the arguments, falling back to 0.0 and 0 when a key is missing. It then styles the
     * map, wires the sensor and location, and finally starts the driving search.
     */
    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            mCurrentLat = it.getDouble("latitude")
            mCurrentLon = it.getDouble("longitude")
            mode = it.getInt("mode")
        }
        mMapView = view?.findViewById<TextureMapView>(R.id.bmapView) as TextureMapView

        val customStyleFilePath: String? = getCustomStyleFilePath(_mActivity,"custom_config.sty")

        val options = MapCustomStyleOptions()
        //设置自定义样式文件地址
        options.localCustomStylePath(customStyleFilePath)

        // Each of the three style callbacks returns false and does nothing else.
        mMapView?.setMapCustomStyle(options, object : CustomMapStyleCallBack {
            override fun onCustomMapStyleLoadFailed(status: Int, message: String, customStylePath: String): Boolean {
                return false
            }

            override fun onCustomMapStyleLoadSuccess(hasUpdate: Boolean, customStylePath: String): Boolean {
                return false
            }

            override fun onPreLoadLastCustomMapStyle(customStylePath: String): Boolean {
                return false
            }
        })

        // mBaiduMap must be set before initLocation, because every map call there goes through
        // this reference.
        mBaiduMap = mMapView?.map

        mSensorManager = _mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        //定位图层显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL

        // The sensor is registered before location starts, so headings can arrive before the first
        // fix. In that case they are drawn at the argument coordinates.
        mSensorManager?.registerListener(this, mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);//注册监听函数

        initLocation()

        /** 规划路线 */
        mSearch = RoutePlanSearch.newInstance()
        mSearch?.setOnGetRoutePlanResultListener(this)
        // A single shared option is built with time-first driving and traffic-aware paths; from
        // and to are filled in just before the search.
        mDrivingRoutePlanOption = DrivingRoutePlanOption()
        mDrivingRoutePlanOption?.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST)
        mDrivingRoutePlanOption?.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
        val fromLat = SpUtil.getString("getOffLat","0.0").toDouble()
        val fromLon = SpUtil.getString("getOffLon","0.0").toDouble()
        var toLat = 0.0
        var toLon = 0.0
        // Mode 2 with station_deliver equal to 1 (the default when it is unset) takes the station
        // pick-up point. Every other case takes the ordinary getOn point.
        if (mode == 2 && SpUtil.getInt("station_deliver",1) == 1){
            toLat = SpUtil.getString("station_getOnLat","0.0").toDouble()
            toLon = SpUtil.getString("station_getOnLon","0.0").toDouble()
        }else{
            toLat = SpUtil.getString("getOnLat","0.0").toDouble()
            toLon = SpUtil.getString("getOnLon","0.0").toDouble()
        }
        // The route runs from the pick-up point (stNode) to the getOff point (enNode), so the
        // fromLat and fromLon values feed the end node.
        val stNode = PlanNode.withLocation(LatLng(toLat, toLon))
        val enNode = PlanNode.withLocation(LatLng(fromLat, fromLon))
        // The result comes back asynchronously in onGetDrivingRouteResult, since this fragment
        // registered itself as the listener.
        mSearch?.drivingSearch(mDrivingRoutePlanOption?.from(stNode)?.to(enNode))
    }

    var mDrivingRoutePlanOption: DrivingRoutePlanOption? = null

    /** 定位相关 */
    private fun initLocation() {
        mBaiduMap?.setMyLocationEnabled(true)
        // 定位初始化
        mLocClient = LocationClient(_mActivity)
        // The listener is registered before start so that the first fix, which drives the initial
        // zoom, is not missed.
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.isOpenGps = true // 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        // Asks for a fix every 1000 ms in bd09ll coordinates, the Baidu latitude/longitude system
        // that LatLng on this map uses.
        option.setScanSpan(1000)
        option.setIsNeedAddress(true)
        option.setNeedNewVersionRgc(true)
        mLocClient?.locOption = option
        mLocClient?.start()

        // 开启定位图层
        mBaiduMap?.setMyLocationEnabled(true)
        // Unless a sensor reading has already arrived, myLocationData is still null here; the
        // first real data comes from the location listener.
        mBaiduMap?.setMyLocationData(myLocationData)
        //定位图层显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        // NORMAL mode with direction enabled and a null custom marker, so the map's own marker is
        // drawn and rotated by the heading.
        mBaiduMap?.setMyLocationConfiguration(
                MyLocationConfiguration(mCurrentMode
                        ,  true, null))

        val builder = MapStatus.Builder()
        // An overlook of 0 makes the map a flat top-down view.
        builder.overlook(0f)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        mBaiduMap?.setOnMapStatusChangeListener(this)//设置地图状态变化监听
    }

    /**
     * The geocoder is created here and not in initView. Reverse geocoding requests made before
     * this runs are skipped by the null-safe calls.
     */
    override fun initData() {
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)
        // Both observers are bound to the fragment's lifecycle. Only the exact string "location"
        // re-centres the map; other values are ignored.
        LiveEventBus.get("map_location_change2", String::class.java).observe(this, object : Observer<String?> {
            override fun onChanged(change: String?) {
                if (change == "location") {
                    location()
                }
            }
        })
        // Null events are dropped. A non-null event picks a stored route by its distance and
        // duration.
        LiveEventBus.get("RouteLineTimeAndDistanceEvent", RouteLineTimeAndDistanceEvent::class.java).observe(this, object : Observer<RouteLineTimeAndDistanceEvent?> {
            override fun onChanged(change: RouteLineTimeAndDistanceEvent?) {
                if (null != change) {
                    setRouteLine(change.driveMile, change.driveTime)
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView?.onPause()
    }

    /**
     * Sensor, location client, route search and geocoder are released first, and the location
     * layer is turned off. The map view is destroyed last, so none of them is still using the map.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消注册传感器监听
        mSensorManager?.unregisterListener(this)
        //退出时销毁定位
        mLocClient?.stop()
        mSearch?.destroy()
        mGeoCoder?.destroy()
        // 关闭定位图层
        mBaiduMap?.isMyLocationEnabled = false
        mMapView?.onDestroy()
    }

    private var mGeoCoder: GeoCoder? = null

    /**
     * 地图状态发生变化
     *
     * @param mapStatus 地图状态
     */
    override fun onMapStatusChange(mapStatus: MapStatus?) {

    }

    override fun onMapStatusChangeStart(mapStatus: MapStatus?) {

    }

    /**
     * @param mapStatus 地图状态
     * @param reason   引起地图状态变化的原因
     * 地图状态改变开始
     * reason 表示地图变化的原因，可以为以下几种情况:
     *          1：用户手势触发导致的地图状态改变,比如双击、拖拽、滑动底图
     *          2：SDK导致的地图状态改变, 比如点击缩放控件、指南针图标
     *          3：开发者调用,导致的地图状态改变
     */
    override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {
    }

    /**
     * 地图状态改变结束  进行逆地址编码
     *
     * @param mapStatus 地图状态
     */
    override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
        // Reverse geocodes the map centre after each pan or zoom. The result goes to
        // onGetReverseGeoCodeResult, which does nothing with it.
        mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(mapStatus?.target))
    }

    /** 定位SDK监听函数 */
    inner class MyLocationListener : BDLocationListener {
        /**
         * Ignores empty fixes and any that arrive after mMapView is cleared. It stores the fix in
         * the shared fields, rebuilds myLocationData with the latest heading, and on the first fix
         * only, zooms to 18 and reverse geocodes the position.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            // // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) return
            mCurrentLat = location.latitude
            mCurrentLon = location.longitude
            mCurrentAccracy = location.radius

            myLocationData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.latitude)
                    .longitude(location.longitude).build()
            mBaiduMap?.setMyLocationData(myLocationData)

            // isFirstLoc is cleared only here, so later fixes move the marker without moving the
            // camera.
            if (isFirstLoc) {
                isFirstLoc = false
                val ll = LatLng(location.latitude,
                        location.longitude)
                val builder = MapStatus.Builder()
                builder.target(ll).zoom(18.0f)
                mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                //获取当前地址
                mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption()
                        .location(LatLng(location.latitude, location.longitude)))
            }
        }
    }

    // 是否首次定位
    private var isFirstLoc = true
    /**
     * The listener instance must be ready before initLocation registers it.
     */
    private val myListener = MyLocationListener()

    /** 定位到我的位置 */
    private fun location() {
        // Uses the last stored position, which before the first fix is still the argument
        // coordinates. It zooms to 17.5 and resets rotation to north-up.
        val ll = LatLng(mCurrentLat,
                mCurrentLon)
        val reStatus = MapStatus.Builder().target(ll).zoom(17.5f).rotate(0f).build()
        val reStatusUpdate = MapStatusUpdateFactory.newMapStatus(reStatus)
        mBaiduMap?.animateMapStatus(reStatusUpdate)
    }

    private var mSearch: RoutePlanSearch? = null
    /**
     * Holds the route lines of the latest successful driving search; onGetDrivingRouteResult
     * replaces the whole list each time.
     */
    var routeLines = ArrayList<DrivingRouteLine>()



    /**
     * Draws every stored line whose distance and duration both equal the given values. Each match
     * adds a new overlay, and the marker-click listener belongs to the last one added. With an
     * empty list, or no match, nothing changes.
     */
    fun setRouteLine(driveMile: Int, driveTime: Int) {
        if (routeLines.isNotEmpty()) {
            for (routeLine in routeLines) {
                if (driveMile == routeLine.distance && driveTime == routeLine.duration) {
                    val drivingRouteOverlay = MyDrivingRouteOverlay(mBaiduMap)
                    mBaiduMap?.setOnMarkerClickListener(drivingRouteOverlay)
                    drivingRouteOverlay.setData(routeLine)
                    drivingRouteOverlay.addToMap()
                    drivingRouteOverlay.zoomToSpan()
                }
            }
        }
    }

    override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {
    }

    /**
    *获取公共交通规划结果
    */
    override fun onGetTransitRouteResult(p0: TransitRouteResult?) {
    }

    override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {
    }

    /**
     * Checks errors in order: an ambiguous address shows one toast, and a null or not-found result
     * shows another. Any other error besides NO_ERROR returns silently, and so does a successful
     * result with no lines.
     */
    override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
        val list = ArrayList<LineRoadBean>()
        if (result != null && result.error === SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //详情请参考类参考中的相关错误码
            Toast.makeText(App.CONTEXT, "起终点或途经点地址有岐义,通过 result.getSuggestAddrInfo()接口获取建议查询信息", Toast.LENGTH_SHORT).show()
            return
        }
        if (result == null || result.error === SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            //详情请参考类参考中的相关错误码
            Toast.makeText(App.CONTEXT, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
            return
        }
        if (result.error === SearchResult.ERRORNO.NO_ERROR) {
            if (result.routeLines.size < 1) {
                return
            }
            list.clear()
            routeLines.clear()
            // The stored lines keep the same order as the encoded list, so index 0 of each refers
            // to the same route.
            routeLines.addAll(result.routeLines)
            for (routeLine in result.routeLines) {
                var polyline = ""
                val allStep = routeLine.allStep
                for (step in allStep) {
                    // Builds a "lat,lon;" pair from each step's entrance point. For two steps at
                    // (31.2,121.4) and (31.3,121.5) this gives "31.2,121.4;31.3,121.5;".
                    polyline = polyline + step.entrance.location.latitude.toString() + "," + step.entrance.location.longitude.toString() + ";"
                    Log.i("estimatedPrice1", step.entrance.location.latitude.toString() + "," + step.entrance.location.longitude.toString() + ";----" + step.exit.location.latitude.toString() + "," + step.exit.location.longitude.toString() + ";")
                }
                // Drops the trailing ';', so the example becomes "31.2,121.4;31.3,121.5".
                polyline = polyline.substring(0, polyline.length - 1)
                // Base64.DEFAULT wraps long output and ends it with a newline, and the encoded
                // text is stored that way.
                list.add(LineRoadBean(routeLine.distance, routeLine.duration, Base64.encodeToString(polyline.toByteArray(), Base64.DEFAULT)))
            }

            // Posts the encoded summaries of all lines together with the first route line.
            LiveEventBus.get<EstimatedPriceAppRouteLineEvent>("estimatedPriceAppRouteLine").post(
                    EstimatedPriceAppRouteLineEvent(list, result.routeLines[0]))
        }
    }

    override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
    }

    override fun onGetBikingRouteResult(p0: BikingRouteResult?) {
    }

    override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
    }

    /**
     * 获取逆地址编码
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {

    }
    /**
     * Replaces the overlay's default start and end markers with the app's start and end drawables.
     */
    private class MyDrivingRouteOverlay(baiduMap: BaiduMap?) : DrivingRouteOverlay(baiduMap) {
        override fun getStartMarker(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(R.drawable.start)
        }

        override fun getTerminalMarker(): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(R.drawable.end)
        }
    }
}
