/*
 * Shows a styled map that follows the device's position and compass heading, turns the map centre
 * into an address each time the camera stops, and shares that address with the rest of the app.
 * Location fixes and sensor readings both write into mCurrentLat, mCurrentLon and mCurrentAccracy.
 * Each later redraw of the position dot reuses those values. A finished camera move sends the new
 * centre to the reverse geocoder. onGetReverseGeoCodeResult then saves the region to SpUtil and,
 * while isTransmit is true, posts a LastAddressBean on "map_bd_location" and asks the view model
 * for services. Event-bus messages recenter or reset the map. moveLooper animates a car marker
 * between two points on a worker thread and applies each step on the main looper through mHandler.
 */
package com.jalrenix.general_framework.ui.fragment.map

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapCustomStyleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapViewLayoutParams
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.PointBean
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.getCustomStyleFilePath
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

class BaiduMapFragment : BaseFragment<MainViewModel, ViewDataBinding>(), SensorEventListener,
    BaiduMap.OnMapStatusChangeListener ,OnGetGeoCoderResultListener{

    /**
     * Reset to null by the "removeBitmapCar" event. moveLooper gets its endpoints as parameters of
     * the same names and does not read these fields.
     */
    var startPoint: LatLng? = null
    var startPointNext: LatLng? = null
    /**
     * Last known position. It is seeded from the fragment arguments in initView and overwritten on
     * every location fix. Heading redraws and the "location" and "removeBitmapCar" recenters read
     * it.
     */
    var mCurrentLat: Double = 0.0
    var mCurrentLon: Double = 0.0
    /**
     * Accuracy radius of the last fix, reused when a heading change rebuilds the location data.
     */
    private var mCurrentAccracy: Float = 0.toFloat()
    var mBaiduMap: BaiduMap? = null

    private var mSensorManager: SensorManager? = null
    private var mCurrentMode: MyLocationConfiguration.LocationMode? = null
    private var mCurrentDirection: Int = 0
    private var myLocationData: MyLocationData? = null
    private var mLocClient: LocationClient? = null

    private val myListener = MyLocationListener()

    /**
     * Heading at the last redraw. It starts at 0.0, so the first reading more than 1 degree from 0
     * triggers a redraw.
     */
    private var lastX: Double? = 0.0
    /**
     * Only the first fix recenters the map and requests a reverse geocode. MyLocationListener
     * clears this flag after that.
     */
    private var isFirstLoc = true
    /**
     * Created by the first step that moveLooper posts and moved by later steps. It is nulled on
     * "removeBitmapCar" because the map is cleared there.
     */
    var mMoveMarker: Marker? = null
    private var targetLatLng: LatLng? = null

    /**
     * While true, a camera move posts "start" on "map_status_change" and each geocode result is
     * published. When false, the next geocode result is dropped and the flag flips back to true,
     * so only one result is suppressed.
     */
    var isTransmit = true
    /**
     * When false, every published geocode result also calls mViewModel.reverseGeocoding. This file
     * only reads it.
     */
    var hasReverseGeocoding: Boolean = false

    /**
     * Address bubbles added as map-view children by initCarPopupWindow and initCarPopupWindowS.
     * Each call replaces its own view.
     */
    var addressView: View? = null
    var addressViewS: View? = null
    /**
     * Length in degrees of one animation step in moveLooper. It is also the tolerance at which a
     * coordinate counts as having reached its target.
     */
    private val DISTANCE = 0.000005
    var pathPlanId: Int? = null
    /**
     * Main-looper handler created at the end of initView. moveLooper posts every marker update
     * through it.
     */
    var mHandler: Handler? = null
    /**
     * Both strings are reset to empty by the "removeBitmapCar" event.
     */
    var lastPathString = ""
    var alreadyPathString = ""
    var mMapView: TextureMapView? = null
    /** 小车运动中的图标  */
    var mBitmapCar: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(R.drawable.icon_road_green_arrow)
    /**
     * Start and end icons. onDestroy recycles them together with mBitmapCar.
     */
    var startingPosition: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(R.drawable.start)
    var terminalPosition: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(R.drawable.end)

    companion object {
        // Stores the coordinates under "latitude" and "longitude", the keys initView reads. They
        // act as the position until the first location fix arrives.
        fun newInstance(latitude: Double, longitude: Double): BaiduMapFragment {
            var fragment = BaiduMapFragment()
            var bundle = Bundle()
            bundle.putDouble("latitude", latitude)
            bundle.putDouble("longitude", longitude)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_baidu_map
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)     //状态栏颜色，不写默认透明色
            .barColor(R.color.white)  //导航栏颜色，不写默认黑色
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)             //状态栏字体是深色，不写默认为亮色
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * values[0] of the orientation sensor is taken as the heading in degrees. It is combined with
     * the cached position so the dot turns without waiting for the next fix.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        var x: Double? = sensorEvent?.values?.get(0)?.toDouble()
        if (x != null) {
            // Redraws only when the heading moves more than 1 degree from the last redraw, which
            // lastX holds.
            if (Math.abs(x - lastX!!) > 1.0) {
                // Example: with lastX 10.0, a reading of 10.6 is ignored, but 11.5 redraws with
                // direction 11 and sets lastX to 11.5.
                mCurrentDirection = x.toInt()
                myLocationData = MyLocationData.Builder().accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon).build()

                mBaiduMap?.setMyLocationData(myLocationData)
                lastX = x
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Reads the arguments, finds and styles the map view, registers the orientation sensor, starts
     * location updates, and finally creates the handler.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (arguments != null) {
            mCurrentLat = requireArguments().getDouble("latitude")
            mCurrentLon = requireArguments().getDouble("longitude")
        }
        // The non-null cast needs the fragment's view to exist and to contain bmapView; otherwise
        // it throws.
        mMapView = view?.findViewById<View>(R.id.bmapView) as TextureMapView
        val customStyleFilePath = getCustomStyleFilePath(_mActivity, "custom_config.sty")
        val options = MapCustomStyleOptions()
        //加载的文件为本地文件，此处所传路径为绝对路径。
        options.localCustomStylePath(customStyleFilePath)
        // All three style callbacks return false and do nothing else.
        mMapView?.setMapCustomStyle(options, object : CustomMapStyleCallBack {
            override fun onPreLoadLastCustomMapStyle(path: String?): Boolean {
                return false
            }

            override fun onCustomMapStyleLoadSuccess(hasUpdate: Boolean, path: String?): Boolean {
                return false
            }

            override fun onCustomMapStyleLoadFailed(status: Int, message: String?, path: String?): Boolean {
                return false
            }
        })

        // Every later map call goes through this reference with ?. so a missing map turns those
        // calls into no-ops.
        mBaiduMap = mMapView?.map

        // Heading readings arrive in onSensorChanged at UI rate until onDestroy unregisters the
        // listener.
        mSensorManager = _mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mSensorManager!!.registerListener(
            this,
            mSensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_UI
        )
        initLocation()
        mHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Configures the location client for GPS, the coordinate type, fixes every 1000 ms and address
     * data, then starts it. Fixes arrive in MyLocationListener. It then shows the location dot in
     * NORMAL mode, flattens the camera to overlook 0 and registers this fragment for camera
     * callbacks.
     */
    private fun initLocation() {
        mBaiduMap?.isMyLocationEnabled = true
        mLocClient = LocationClient(_mActivity)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.isOpenGps = true
        option.setCoorType("bd09ll")
        option.scanSpan = 1000
        option.setIsNeedAddress(true)
        option.isNeedNewVersionRgc = true
        mLocClient?.locOption = option
        mLocClient?.start()
        mBaiduMap?.isMyLocationEnabled = true
        mBaiduMap?.setMyLocationData(myLocationData)
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mBaiduMap?.setMyLocationConfiguration(
            MyLocationConfiguration(mCurrentMode, true, null)
        )
        val builder = MapStatus.Builder()
        builder.overlook(0f)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        // From here on, every camera move that finishes, including the animations this class
        // starts, reaches onMapStatusChangeFinish and so triggers a reverse geocode.
        mBaiduMap?.setOnMapStatusChangeListener(this)
    }

    /**
     * Creates the geocoder whose results come back to onGetReverseGeoCodeResult. It then
     * subscribes to three event-bus keys with this fragment as the lifecycle owner.
     */
    override fun initData() {
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)

        // On "location", recenters north-up at zoom 17.5 on the last known position. isTransmit is
        // set first so the geocode that follows is published.
        LiveEventBus.get("map_location_change", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                if (it.equals("location")) {
                    isTransmit = true
                    val mCenterLatLng = LatLng(
                        mCurrentLat,
                        mCurrentLon
                    )
                    val builders = MapStatus.Builder()
                    builders.target(mCenterLatLng).zoom(17.5f).rotate(0f)
                    val u = MapStatusUpdateFactory.newMapStatus(builders.build())
                    mBaiduMap?.animateMapStatus(u)
                }
            }
        })

        // bean!! throws if a null is posted. A bean with isTransmit false moves the camera without
        // publishing the address found there.
        LiveEventBus
            .get("map_move_center_change", PointBean::class.java)
            .observe(this, object : Observer<PointBean> {
                override fun onChanged(bean: PointBean?) {
                    isTransmit = bean!!.isTransmit
                    val mCenterLatLng = LatLng(
                        bean.lat,
                        bean.lon
                    )
                    val builders = MapStatus.Builder()
                    builders.target(mCenterLatLng).zoom(17.5f).rotate(0f)
                    val u = MapStatusUpdateFactory.newMapStatus(builders.build())
                    mBaiduMap?.animateMapStatus(u)
                }
            })

        // Tears down the car track. It clears the view-model path and GPS values, the map
        // overlays, the bubbles and the stored points, then recenters on the current position with
        // publishing enabled.
        LiveEventBus.get("removeBitmapCar", Int::class.java)
            .observe(this,object : Observer<Int> {
                override fun onChanged(it: Int?) {
                    mViewModel.mDriverPathPlanSuccess.value =null
                    mViewModel.mDriverGpsSuccess.value =null
                    // clear removes the car marker from the map, so the reference is nulled next
                    // and moveLooper will create a fresh marker.
                    mBaiduMap?.clear()
                    mMoveMarker = null
                    lastPathString=""
                    alreadyPathString =""
                    if (addressView != null) {
                        mMapView?.removeView(addressView)
                    }
                    if (addressViewS !=null) {
                        mMapView?.removeView(addressViewS)
                    }
                    startPoint = null
                    startPointNext = null
                    isTransmit = true
                    val mCenterLatLng =
                        LatLng(mCurrentLat,mCurrentLon)
                    val builders = MapStatus.Builder()
                    builders.target(mCenterLatLng).zoom(17.5f).rotate(0f)
                    val u = MapStatusUpdateFactory.newMapStatus(builders.build())
                    mBaiduMap?.animateMapStatus(u)
                }

            })
    }

    /**
     * Attaches the view-model observers. An exception while attaching the driver path observer is
     * shown as a toast with its message instead of propagating.
     */
    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {

            provideServiceSuccess.safeObserve(this@BaiduMapFragment, ChosePlaceObserver)
            provideServiceError.safeObserve(this@BaiduMapFragment, ErrorObserver)
            reverseGeocodingSuccess.observe(this@BaiduMapFragment, ReverseGeocodingObserver(mViewModel, this@BaiduMapFragment))
            try {
                mDriverPathPlanSuccess.observe(this@BaiduMapFragment, DriverPathObserver(this@BaiduMapFragment))
            } catch (e: Exception) {
                XToast.showCustomToast(_mActivity, e.localizedMessage)
            }
        }

    }

    /**
     * 小车动车轨迹动画效果
     */
    fun moveLooper(startPointNext: LatLng?, startPoint: LatLng?) {
        // Runs on a new thread and returns at once if either point is null. The rotation from
        // getAngle is computed once per segment and only applied when the marker is first created.
        // Later steps only change its position.
        object : Thread() {
            override fun run() {
                val fromPoint = startPointNext ?: return
                val toPoint = startPoint ?: return
                // Example: from (30.0, 120.0) to (30.0, 120.00002) the slope is 0. Longitude grows
                // by DISTANCE each pass while latitude stays at 30.0, so the marker arrives in
                // about four steps, roughly 120 ms.
                val slope = getSlope(fromPoint, toPoint)
                val intercept = getInterception(slope, fromPoint)
                val xMoveDistance =
                    if (toPoint.longitude > fromPoint.longitude) getXMoveDistance(slope) else -getXMoveDistance(slope)
                // yMoveDistance is used only in the vertical case, where getSlope returned the
                // MAX_VALUE sentinel. Otherwise latitude is recomputed from the line.
                val yMoveDistance =
                    if (toPoint.latitude > fromPoint.latitude) getYMoveDistance(slope) else -getYMoveDistance(slope)
                var latitude = fromPoint.latitude
                var longitude = fromPoint.longitude
                // Each pass moves the position about DISTANCE degrees along the line from
                // fromPoint to toPoint. It stops once both coordinates are within DISTANCE of
                // toPoint, and each step is posted to the main looper as one marker update, 30 ms
                // after the one before.
                while (Math.abs(toPoint.longitude - longitude) >= DISTANCE
                    || Math.abs(toPoint.latitude - latitude) >= DISTANCE
                ) {
                    // Vertical segment: longitude already equals the target's, so only latitude
                    // advances, and it snaps to the target once it is within DISTANCE.
                    if (slope == java.lang.Double.MAX_VALUE) {
                        latitude = if (Math.abs(toPoint.latitude - latitude) < DISTANCE) toPoint.latitude else latitude + yMoveDistance
                    } else if (Math.abs(toPoint.longitude - longitude) < DISTANCE) {
                        longitude = toPoint.longitude
                        latitude = longitude * slope + intercept
                    } else {
                        longitude += xMoveDistance
                        latitude = longitude * slope + intercept
                    }
                    // A new LatLng per pass gives each posted runnable its own position value.
                    val position = LatLng(latitude, longitude)
                    mHandler?.post {
                        val marker = mMoveMarker
                        if (marker != null) {
                            marker.position = position
                        } else {
                            mMoveMarker = mBaiduMap?.addOverlay(
                                MarkerOptions()
                                    .position(position)
                                    .icon(mBitmapCar)
                                    .anchor(0.5f, 0.5f)
                                    .flat(true)
                                    .rotate(getAngle(fromPoint, toPoint))
                                    .zIndex(9)
                            ) as Marker?
                        }
                    }
                    // An interrupt ends the loop quietly. Steps already posted still run on the
                    // main looper.
                    try {
                        sleep(30)
                    } catch (e: InterruptedException) {
                        return
                    }
                }
            }
        }.start()
    }

    /**
     * 计算2点的角度值
     */
    fun getAngle(fromPoint: LatLng, toPoint: LatLng): Float {
        var angle = 0f
        val f = 180f
        val slope = getSlope(fromPoint, toPoint)
        if (slope == java.lang.Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                angle = 0f
            } else {
                angle = 180f
            }
        } else if (slope == 0.0) {
            if (toPoint.longitude > fromPoint.longitude) {
                angle = -90f
            } else {
                angle = 90f
            }
        } else if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            angle = 180 + f * (Math.atan(slope) / Math.PI).toFloat()
            angle -= 90f
        } else {
            angle = f * (Math.atan(slope) / Math.PI).toFloat()
            angle -= 90f
        }
        return angle
    }

    /**
     * 计算2个坐标点的斜率
     */
    fun getSlope(fromPoint: LatLng, toPoint: LatLng): Double {
        return if (toPoint.longitude == fromPoint.longitude) {
            java.lang.Double.MAX_VALUE
        } else (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
    }

    /**
     * 使用斜率和a点坐标，计算出直线的截距的b
     */
    fun getInterception(slope: Double, point: LatLng): Double {
        return point.latitude - slope * point.longitude
    }

    /**
     * 计算x方向每次移动的距离
     */
    fun getXMoveDistance(slope: Double): Double {
        return if (slope == java.lang.Double.MAX_VALUE || slope == 0.0) {
            DISTANCE
        } else Math.abs(DISTANCE * 1 / slope / Math.sqrt(1 + 1 / (slope * slope)))

    }

    /**
     * 计算y方向每次移动的距离
     */
    fun getYMoveDistance(slope: Double): Double {
        return if (slope == java.lang.Double.MAX_VALUE || slope == 0.0) {
            DISTANCE
        } else Math.abs(DISTANCE * slope / Math.sqrt(1 + slope * slope))

    }

    /**
     * 初始化小车当前位置的状态气泡
     */
    fun initCarPopupWindow(latLng: LatLng, address: String) {
        if (addressView != null) {
            mMapView?.removeView(addressView)
        }
        addressView = LayoutInflater.from(_mActivity).inflate(R.layout.popup_window_car_maker, null)
        val tvLocationTitle = addressView?.findViewById<View>(R.id.tv_location_title) as TextView?

        if (tvLocationTitle != null) {
            tvLocationTitle.text = address.toString()
        }

        val mapViewLayoutParamsBuilder = MapViewLayoutParams.Builder()
        mapViewLayoutParamsBuilder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
            .position(latLng).width(ViewGroup.LayoutParams.WRAP_CONTENT)
            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .yOffset(-100)
        val layoutParams = mapViewLayoutParamsBuilder.build() as ViewGroup.LayoutParams
        mMapView?.addView(addressView, layoutParams)
    }

    /**
     * 初始化小车点位的状态气泡
     */
    fun initCarPopupWindowS(latLng: LatLng, address: String) {
        if (addressViewS != null) {
            mMapView?.removeView(addressViewS)
        }
        addressViewS = LayoutInflater.from(_mActivity).inflate(R.layout.popup_window_car_maker, null)

        val tvLocationTitle = addressViewS?.findViewById<View>(R.id.tv_location_title) as TextView?

        if (tvLocationTitle != null) {
            tvLocationTitle.text = address.toString()
        }


        val mapViewLayoutParamsBuilder = MapViewLayoutParams.Builder()
        mapViewLayoutParamsBuilder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
            .position(latLng).width(ViewGroup.LayoutParams.WRAP_CONTENT)
            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .yOffset(-100)
        val layoutParams = mapViewLayoutParamsBuilder.build() as ViewGroup.LayoutParams
        mMapView?.addView(addressViewS, layoutParams)
    }

    /**
     * 正常模式
     */
    fun setNormalType(v: View) {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mBaiduMap?.setMyLocationConfiguration(
            MyLocationConfiguration(
                mCurrentMode, true, null
            )
        )
        val builder = MapStatus.Builder()
        builder.overlook(0f)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * 跟随模式
     */

    fun setFollowType(v: View) {
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING
        mBaiduMap?.setMyLocationConfiguration(
            MyLocationConfiguration(
                mCurrentMode, true, null
            )
        )
        val builder = MapStatus.Builder()
        builder.overlook(0f)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }


    /**
     * 罗盘模式
     */
    fun setCompassType(v: View) {
        mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS
        mBaiduMap?.setMyLocationConfiguration(
            MyLocationConfiguration(
                mCurrentMode, true, null
            )
        )
    }

    /**
     * The map view must receive the fragment's resume and pause to keep rendering in step with the
     * screen.
     */
    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    /**
     * Stops the sensor, location and geocoder callbacks before the map view is destroyed, then
     * recycles the three marker icons.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSensorManager?.unregisterListener(this)
        mLocClient?.stop()
        mGeoCoder?.destroy()
        mBaiduMap?.isMyLocationEnabled = false
        mMapView?.onDestroy()
        if (mBitmapCar != null) {
            mBitmapCar?.recycle()
        }
        if (startingPosition != null) {
            startingPosition?.recycle()
        }
        if (terminalPosition != null) {
            terminalPosition?.recycle()
        }
    }

    /**
     * Each fix updates the cached position and accuracy and redraws the dot with the current
     * heading. Fixes are ignored while mMapView is null.
     */
    inner class MyLocationListener : BDLocationListener {

        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null || mMapView == null) {
                return
            }
            mCurrentLat = location.latitude
            mCurrentLon = location.longitude
            mCurrentAccracy = location.radius

            myLocationData = MyLocationData.Builder().accuracy(location.radius)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection).latitude(location.latitude)
                .longitude(location.longitude).build()

            mBaiduMap?.setMyLocationData(myLocationData)

            // The first fix zooms to 18 on the device and reverse-geocodes it within 50.
            // isTransmit is true, so that address is published through onGetReverseGeoCodeResult.
            if (isFirstLoc) {
                isTransmit = true
                isFirstLoc = false
                // 地图中心点移动到当前定位点
                val latLng = LatLng(
                    location.latitude,
                    location.longitude
                )
                val builder = MapStatus.Builder()
                builder.target(latLng).zoom(18.0f)
                mBaiduMap?.animateMapStatus(
                    MapStatusUpdateFactory.newMapStatus(
                        builder.build()
                    )
                )

                //地址反解析
                mGeoCoder?.reverseGeoCode(
                    ReverseGeoCodeOption().location(
                        LatLng(
                            location.latitude,
                            location.longitude
                        )
                    ).radius(50)
                )
            }
        }
    }


    /**
     * Divides the first pair's difference by SH_LONG_SCALE and the second's by SH_LATI_SCALE,
     * takes the Euclidean length, multiplies by 1000 and truncates. Example: ax - bx = 0.010506
     * with ay = by gives 1000. It never returns null.
     */
    fun distance(ax: Double, ay: Double, bx: Double, by: Double): Long? {

        val longDis = ((ax - bx) / SH_LONG_SCALE) * ((ax - bx) / SH_LONG_SCALE)

        val latiDis = ((ay - by) / SH_LATI_SCALE) * ((ay - by) / SH_LATI_SCALE)

        return Math.sqrt(longDis + latiDis).times(1000).toLong()

    }


    /**
     * POIs of the last published geocode result that had any. resetMapInfoWindow builds its
     * windows from them.
     */
    private var shopList: ArrayList<PoiInfo> = ArrayList()

    private var currentChose = 0

    var infoWindowList:ArrayList<InfoWindow> = ArrayList()

    /**
     * Clears all overlays and windows, then shows one info window per entry of shopList. It posts
     * the entry of it at index i on "map_bd_location" and zooms to it at 18.5. i must be a valid
     * index of it, and that entry's location must be non-null or the !! throws.
     */
    fun resetMapInfoWindow(i:Int,it:List<PoiInfo>){
        mBaiduMap?.hideInfoWindow()
        mBaiduMap?.clear()
        infoWindowList.clear()
        currentChose = i
        if (shopList != null) {
            for (i in 0 until shopList.size) {
                //创建InfoWindow展示的view
                val inflate =
                    LayoutInflater.from(_mActivity).inflate(R.layout.popup_window_car_maker, null)
                val titleView = inflate?.findViewById<View>(R.id.tv_location_title) as TextView?

                if (titleView != null) {
                    titleView.text = shopList[i]?.name.toString()
                }
                // The inflated bubble is rendered into a bitmap, because InfoWindow here takes a
                // BitmapDescriptor rather than a live view.
                val infoWindowBitmap = BitmapDescriptorFactory.fromView(inflate)

                val infoWindowPoint = shopList[i].location
                val infoWindowClickListener =
                    InfoWindow.OnInfoWindowClickListener {
                        // Tapping window i calls back with shopList itself, so a choice redraws
                        // every window and publishes that POI.
                        resetMapInfoWindow(i, shopList)
                    }
                val infoWindow = InfoWindow(infoWindowBitmap, infoWindowPoint, 0, infoWindowClickListener)
                infoWindowList.add(infoWindow)
            }
            mBaiduMap?.showInfoWindows(infoWindowList)
        }
        // "administrativeArea" is the comma-joined region saved by onGetReverseGeoCodeResult.
        LiveEventBus
            .get<Any>("map_bd_location")
            .post(
                LastAddressBean(
                    it[currentChose]?.name.toString(),
                    it[currentChose]?.location?.latitude!!,
                    it[currentChose]?.location?.longitude!!,
                    it[currentChose]?.name.toString(),
                    SpUtil.getString(
                        "administrativeArea",
                        ""
                    )
                )
            )
        val builders = MapStatus.Builder()
        val u = MapStatusUpdateFactory.newMapStatus(
            builders.target(
                LatLng(
                    it[currentChose]?.location?.latitude!!,
                    it[currentChose]?.location?.longitude!!
                )
            ).zoom(18.5f).rotate(0f).build()
        )

        mBaiduMap?.animateMapStatus(u)
    }

    private var mGeoCoder: GeoCoder? = null
    /**
     * Used only by distance.
     */
    private val SH_LONG_SCALE = 0.010506

    private val SH_LATI_SCALE = 0.009

    /**
     * The two-argument overload below is the one that posts "start".
     */
    override fun onMapStatusChangeStart(status: MapStatus?) {


    }

    override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
        if (isTransmit) {
            LiveEventBus
                .get<String>("map_status_change")
                .post("start")
        }
    }

    override fun onMapStatusChange(status: MapStatus?) {
    }

    /**
     * Always posts "end", then reverse-geocodes the new centre within 50 using the new-version
     * option. The result arrives in onGetReverseGeoCodeResult.
     */
    override fun onMapStatusChangeFinish(status: MapStatus?) {
        LiveEventBus
            .get<String>("map_status_change")
            .post("end")
        targetLatLng = status?.target
        mGeoCoder?.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(targetLatLng)
                .radius(50)
                .newVersion(1)
        )
    }

    /**
     * Saves "province,city,district", the city code and the city name to SpUtil for every result,
     * whatever the value of isTransmit. Only when isTransmit is true does it post a
     * LastAddressBean, call provideService with that region and the new position, and call
     * reverseGeocoding unless hasReverseGeocoding is set.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.getAddress() == null) {
            return
        }
        SpUtil.saveValue(
            "administrativeArea",
            result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district
        )
        SpUtil.saveValue(
            "map_cityCode",
            result.cityCode
        )
        SpUtil.saveValue(
            "map_cityName",
            result.addressDetail.city
        )
        if (isTransmit) {
            if (result != null) {
                if (result.poiList != null && result.poiList.size > 0) {

                    // Keeps the POIs for resetMapInfoWindow. The published label is then built
                    // from street and number instead of the full address.
                    shopList.clear()
                    shopList.addAll(result.poiList)
                    LiveEventBus //(发送地图选址)
                        .get<Any>("map_bd_location")
                        .post(
                            LastAddressBean(
                                if (result.addressDetail?.street != null) result.addressDetail?.street + result.addressDetail?.streetNumber.toString() else "" + result.addressDetail?.streetNumber.toString(),
                                result.location?.latitude!!,
                                result.location?.longitude!!,
                                if (result.addressDetail?.street != null) result.addressDetail?.street + result.addressDetail?.streetNumber.toString() else "" + result.addressDetail?.streetNumber.toString(),
                                result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district
                            )
                        )
                    mViewModel.provideService(
                        (result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district).toString(),
                        1,
                        2,
                        result.location?.latitude!!,
                        result.location?.longitude!!
                    )
                    if (!hasReverseGeocoding) {
                        mViewModel.reverseGeocoding(
                            result.location?.latitude!!,
                            result.location?.longitude!!,
                            2
                        )
                    }
                } else {
                    // Without POIs the full formatted address is published as the label.
                    LiveEventBus
                        .get<Any>("map_bd_location")
                        .post(
                            LastAddressBean(
                                result.address.toString(),
                                result.location?.latitude!!,
                                result.location?.longitude!!,
                                result.address.toString(),
                                result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district
                            )
                        )
                    mViewModel.provideService(
                        (result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district).toString(),
                        1,
                        2,
                        result.location?.latitude!!,
                        result.location?.longitude!!
                    )
                    if (!hasReverseGeocoding) {
                        mViewModel.reverseGeocoding(
                            result.location?.latitude!!,
                            result.location?.longitude!!,
                            2
                        )
                    }
                }
            }
        } else {
            isTransmit = true
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback does nothing.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {

    }
}
