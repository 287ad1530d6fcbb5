/*
 * Shows a Baidu map with the device's live position and compass heading, and animates a car marker
 * along a straight line between two points. Location fixes arrive in MyLocationListener and
 * heading readings in onSensorChanged; both rebuild the shared myLocationData from the latest
 * latitude, longitude, accuracy and direction fields. LiveEventBus messages recenter the map or
 * clear every overlay, and map movements are reported back on "map_status_change". moveLooper
 * steps the marker on a worker thread and posts each position to the main-looper mHandler. Reverse
 * geocoding uses mGeoCoder, created in initData; while it is null the ?. calls skip the request.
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
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CustomMapStyleCallBack
import com.baidu.mapapi.map.MapCustomStyleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapViewLayoutParams
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.util.getCustomStyleFilePath
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import kotlin.math.abs
import kotlin.math.atan

/**
 * Serves as its own orientation-sensor, map-status and geocoder listener; both geocoder result
 * callbacks are empty, so reverse-geocode results are discarded.
 */
class OfficialBaiduMapFragment : BaseFragment<OfficialVehiclesViewModel, ViewDataBinding>(),
    SensorEventListener, OnMapStatusChangeListener, OnGetGeoCoderResultListener {
    override fun layoutId(): Int {
        return R.layout.fragment_baidu_map
    }

    /**
     * Set in initView; MyLocationListener drops every fix while this is null.
     */
    var mMapView: TextureMapView? = null
    private var mCurrentMode: LocationMode? = null

    var mBaiduMap: BaiduMap? = null

    //    方向传感器 X方向值
    private var mCurrentDirection: Int = 0
    private var mLocClient: LocationClient? = null

    //当前经纬度
    var mCurrentLat: Double = 0.0
    /**
     * Seeded from the "latitude" and "longitude" arguments, then overwritten by each location fix;
     * the sensor callback and the "location" recenter message both read these.
     */
    var mCurrentLon: Double = 0.0
    private var mCurrentAccracy: Float = 0f
    private var mSensorManager: SensorManager? = null

    /**
     * The marker moveLooper animates; moveLooper returns without moving anything while this is
     * null, and "removeBitmapCar" resets it to null.
     */
    var mMoveMarker: Marker? = null
    private var markerOptions: MarkerOptions? = null

    /**
     * Main-looper handler created at the end of initView; moveLooper's worker thread posts every
     * marker rotation and position through it, and those posts are skipped while it is null.
     */
    var mHandler: Handler? = null
    var addressView: View?  = null
    var addressViewS: View? = null

    private var mGeoCoder: GeoCoder? = null

    private val myListener: MyLocationListener = MyLocationListener()

    /**
     * values[0] is used as the heading. A reading is applied only when it differs from the last
     * applied one by more than 1 degree: with lastX 90.0, a reading of 90.8 is ignored and 91.5 is
     * applied, making lastX 91.5. An applied reading rebuilds the location data with the latest
     * fix's position and accuracy.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        val x = sensorEvent?.values?.get(0)?.toDouble() ?: null


        // lastX starts at 0.0 and is only ever assigned a non-null value, so the !! cannot throw
        // here.
        if (x != null && abs(x - lastX!!) > 1.0) {
            mCurrentDirection = x.toInt()

            myLocationData = MyLocationData.Builder().accuracy(mCurrentAccracy).direction(mCurrentDirection)
                .latitude(mCurrentLat).longitude(mCurrentLon).build()
            mBaiduMap?.setMyLocationData(myLocationData)
            lastX = x
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Last heading actually applied to the map, not the last one received.
     */
    private var lastX: Double? = 0.0
    /**
     * Missing "latitude"/"longitude" arguments read as 0.0 and a missing "line" as false.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            mCurrentLat = bundle.getDouble("latitude")
            mCurrentLon = bundle.getDouble("longitude")
            isLine = bundle.getBoolean("line", false)
        }
        //获取地图控件引用
        mMapView = view?.findViewById<View>(R.id.bmapView) as TextureMapView

        // The map style comes from the local "custom_config.sty" file whose path the helper
        // resolves.
        val customStyleFilePath: String? = getCustomStyleFilePath(_mActivity, "custom_config.sty")

        val mapCustomStyleOptions = MapCustomStyleOptions()
        mapCustomStyleOptions.localCustomStylePath(customStyleFilePath)

        mMapView?.setMapCustomStyle(mapCustomStyleOptions, object : CustomMapStyleCallBack {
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

        //百度地图操作对象
        mBaiduMap = mMapView?.map

        mSensorManager = _mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        mCurrentMode = LocationMode.NORMAL

        // Registered with SENSOR_DELAY_UI and unregistered in onDestroy.
        mSensorManager!!.registerListener(this, mSensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI)

        initLocation()
        mHandler = Handler(Looper.getMainLooper())
    }


    /**
     * Latest location data shared by the sensor and location callbacks; each rebuilds it in full
     * and pushes it to the map.
     */
    private var myLocationData: MyLocationData? = null

    //定位相关
    private var isFirstLoc = true // 是否首次定位

    /**
     * Turns on the location layer, starts the location client and sets the map to a flat view that
     * reports status changes to this fragment.
     */
    private fun initLocation() {
        // 开启定位图层
        mBaiduMap?.isMyLocationEnabled = true;
        // 定位初始化
        mLocClient = LocationClient(_mActivity);

        mLocClient?.registerLocationListener(myListener);

        val option = LocationClientOption()
        option.isOpenGps = true

        // Requests "bd09ll" coordinates, the system the Baidu map itself draws in, so fixes need
        // no conversion before display.
        option.coorType = "bd09ll"
        // Asks for a fix every 1000 ms, so MyLocationListener runs about once a second while the
        // client runs.
        option.setScanSpan(1000)
//        设置需要地址信息
        option.setIsNeedAddress(true)
//        以最新的规则更新地址信息
        option.setNeedNewVersionRgc(true)
        mLocClient?.locOption = option

        mLocClient?.start()


        mBaiduMap?.isMyLocationEnabled = true

        mBaiduMap?.setMyLocationData(myLocationData)
        mCurrentMode = LocationMode.NORMAL
        // NORMAL mode does not move the camera with fixes, the true flag shows the heading on the
        // location icon, and null keeps the SDK's default icon.
        mBaiduMap?.setMyLocationConfiguration(MyLocationConfiguration(mCurrentMode, true, null))
        val builder = MapStatus.Builder()
        builder.overlook(0f)
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        // Makes this fragment's onMapStatusChange* callbacks fire, which post "map_status_change"
        // events.
        mBaiduMap?.setOnMapStatusChangeListener(this)
    }

    //定位监听
    inner class MyLocationListener : BDLocationListener {
        /**
         * Each fix updates the shared coordinates and accuracy and reuses the current sensor
         * heading as direction.
         */
        override fun onReceiveLocation(location: BDLocation?) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return
            }

            mCurrentLat = location.latitude
            mCurrentLon = location.longitude
            mCurrentAccracy = location.radius
            myLocationData = MyLocationData.Builder()
                .accuracy(location.radius)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection).latitude(location.latitude)
                .longitude(location.longitude)
                .build()
            mBaiduMap?.setMyLocationData(myLocationData)
            // The first fix sets isTransmit, zooms to 18 on the fix and reverse-geocodes it.
            if (isFirstLoc) {
                isTransmit=true
                isFirstLoc = false
                val ll = LatLng(location.latitude, location.longitude)
                val builder = MapStatus.Builder()
                builder.target(ll).zoom(18.0f)
                mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(location.latitude, location.longitude)))

            }
        }

    }

    /**
     * Creates the geocoder and subscribes to two bus events; observe(this) ties both subscriptions
     * to this fragment's lifecycle.
     */
    override fun initData() {
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)
        LiveEventBus.get("official_map_location_change", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(string: String?) {
                // Only the payload "location" recenters, on the last fix at zoom 17.5 with
                // rotation reset to 0; other strings are ignored.
                if (string == "location") {
                    isTransmit = true
                    val ll = LatLng(mCurrentLat, mCurrentLon)
                    val update2 = MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(ll).zoom(17.5f).rotate(0f).build())
                    mBaiduMap?.animateMapStatus(update2)
                }
            }
        })

        // The Int payload is ignored; any post clears all map overlays, drops the marker
        // reference, resets both path strings, removes both popups and clears the stored points.
        LiveEventBus.get("removeBitmapCar", Int::class.java).observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                mBaiduMap?.clear()
                mMoveMarker = null
                lastPathString = ""
                alreadyPathString = ""
                if (addressView != null) {
                    mMapView?.removeView(addressView)
                }
                if (addressViewS != null) {
                    mMapView?.removeView(addressViewS)
                }
                startPoint = null
                startPointNext = null
            }

        })
    }

    /**
     * Exceptions thrown while subscribing are not rethrown; their localized message is shown in a
     * toast.
     */
    override fun startObserve() {
        super.startObserve()
        try {
            // 司机路径规划成功回调
            mViewModel.mDriverPathPlanSuccess.observe(this, DriverPathPlanObserver(this))
        } catch (e: Exception) {
            val toast = XToast
            toast.showCustomToast(_mActivity, e.localizedMessage)
        }
    }

    /**
     * 用于计算移动方向
     */
    var startPoint: LatLng? = null
    var startPointNext: LatLng? = null

    var pathPlanId: Int? = null

    //marker移动的时间间隔
    private val TIME_INTERVAL = 30

    /**
     * 每次运动的点与点是之间距离
     */
    private val DISTANCE = 0.000005

    /**
     * 移动的轨迹优化
     */
     fun moveLooper(startPointNext: LatLng?, startPoint2: LatLng?) {
        object : Thread() {
            override fun run() {
                if (startPointNext == null || startPoint2 == null) return
                val marker = mMoveMarker ?: return
                val angle = getAngle(startPointNext, startPoint2)
                mHandler?.post { marker.rotate = angle }
                val slope = getSlope(startPointNext, startPoint2)
                val intercept = getInterception(slope, startPointNext)
                val isYReverse = startPointNext.latitude > startPoint2.latitude
                val isXReverse = startPointNext.longitude > startPoint2.longitude
                val xMoveDistance = if (isXReverse) -getXMoveDistance(slope) else getXMoveDistance(slope)
                val yMoveDistance = if (isYReverse) -getYMoveDistance(slope) else getYMoveDistance(slope)
                var latitude = startPointNext.latitude
                var longitude = startPointNext.longitude
                // Vertical lines change only latitude and horizontal lines only longitude;
                // otherwise latitude is recomputed from the new longitude so every point stays on
                // the line.
                while (true) {
                    when (slope) {
                        Double.MAX_VALUE -> latitude += yMoveDistance
                        0.0 -> longitude += xMoveDistance
                        else -> {
                            longitude += xMoveDistance
                            latitude = slope * longitude + intercept
                        }
                    }
                    val passedX = if (isXReverse) longitude <= startPoint2.longitude else longitude >= startPoint2.longitude
                    val passedY = if (isYReverse) latitude <= startPoint2.latitude else latitude >= startPoint2.latitude
                    // 竖直方向移动时只看纬度，其余情况看经度
                    val arrived = if (slope == Double.MAX_VALUE) passedY else passedX
                    // Snapping to the destination keeps the last step from overshooting it.
                    val point = if (arrived) startPoint2 else LatLng(latitude, longitude)
                    mHandler?.post { marker.position = point }
                    if (arrived) break
                    try {
                        sleep(TIME_INTERVAL.toLong())
                    } catch (e: InterruptedException) {
                        return
                    }
                }
            }
        }.start()
    }

    /**
     * 根据两点算取图标转的角度
     */
    internal fun getAngle(fromPoint: LatLng, toPoint: LatLng): Float {
        val slope = getSlope(fromPoint, toPoint)
        if (slope == Double.MAX_VALUE) {
            return if (toPoint.latitude > fromPoint.latitude) {
                0F
            } else {
                180F
            }
        }
        if (slope == 0.0) {
            return if (toPoint.longitude > fromPoint.longitude) {
                -90F
            } else {
                90F
            }
        }
        val deltAngle: Float
        deltAngle = if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            180F
        } else {
            0F
        }
        return 180 * (atan(slope) / Math.PI).toFloat() + deltAngle - 90
    }

    /**
     * 根据两点计算斜率
     */
    internal fun getSlope(fromPoint: LatLng, toPoint: LatLng): Double {
        return if (toPoint.longitude == fromPoint.longitude) {
            Double.MAX_VALUE
        } else (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)

    }

    /**
     * 根据斜率得到平行移动的坐标
     */
    internal fun getInterception(slope: Double, point: LatLng): Double {
        return point.latitude - slope * point.longitude
    }

    /**
     * 算取 x 轴移动坐标
     */
    internal fun getXMoveDistance(slope: Double): Double {
        return if (slope == Double.MAX_VALUE || slope == 0.0) {
            DISTANCE
        } else Math.abs(DISTANCE * 1 / slope / Math.sqrt(1 + 1 / (slope * slope)))
    }

    /**
     * 算取 y 轴移动坐标
     */
    internal fun getYMoveDistance(slope: Double): Double {
        return if (slope == Double.MAX_VALUE || slope == 0.0) {
            DISTANCE
        } else Math.abs(DISTANCE * slope / Math.sqrt(1 + slope * slope))
    }

    /**
     * Both strings are reset by "removeBitmapCar".
     */
    var lastPathString = ""
    var alreadyPathString = ""


    override fun onGetGeoCodeResult(result: GeoCodeResult?) {

    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
    }

    /**
     * 百度地图车标
     */
    var mBitmapCar: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(R.drawable.icon_road_green_arrow)

    var startingPosition: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(R.drawable.start)
    var terminalPosition: BitmapDescriptor? = BitmapDescriptorFactory.fromResource(R.drawable.end)

    /**
     * Replaces the previous popup with a newly inflated one showing the given text. mapMode pins
     * it to latLng, so it moves with the map, and it is offset by -100 on the y axis.
     */
    internal fun initCarPopupWindow(latLng: LatLng, string: String) {
        if (addressView != null) {
            mMapView?.removeView(addressView)
        }
        addressView = LayoutInflater.from(_mActivity).inflate(R.layout.popup_window_car_maker, null)
        val currentAddressTv = addressView?.findViewById<TextView>(R.id.tv_location_title)
        currentAddressTv?.let {
            it.text = string
        }

        //在mapview中添加自定义视图，也可以是继承MapView的自定义视图
        val layoutParam = MapViewLayoutParams.Builder()
            .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
            .position(latLng)
            .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .yOffset(-100)
            .build()
        mMapView?.addView(addressView, layoutParam)

    }

    /**
     * Same as initCarPopupWindow, but held in addressViewS, so it never replaces the popup that
     * initCarPopupWindow shows.
     */
    internal fun initCarPopupWindowS(latLng: LatLng, string: String) {
        if (addressViewS != null) {
            mMapView?.removeView(addressViewS)
        }
        addressViewS = LayoutInflater.from(_mActivity).inflate(R.layout.popup_window_car_maker, null)
        val currentAddressTv = addressViewS?.findViewById<TextView>(R.id.tv_location_title)
        currentAddressTv?.let {
            it.text = string
        }

        //在mapview中添加自定义视图，也可以是继承MapView的自定义视图
        val layoutParam = MapViewLayoutParams.Builder()
            .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
            .position(latLng)
            .width(ViewGroup.LayoutParams.WRAP_CONTENT).height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .yOffset(-100)
            .build()
        mMapView?.addView(addressViewS, layoutParam)

    }

    override fun onMapStatusChangeStart(status: MapStatus?) {

    }

    /**
     * Only this two-argument overload posts "start", and only while isTransmit is true.
     */
    override fun onMapStatusChangeStart(status: MapStatus?, p1: Int) {
        if (isTransmit == true) {
            LiveEventBus.get<String>("map_status_change").post("start")
        }
    }

    override fun onMapStatusChange(status: MapStatus?) {
    }

    /**
     * Every finished movement posts "end" and requests a reverse geocode of the new map center.
     */
    override fun onMapStatusChangeFinish(status: MapStatus?) {
        LiveEventBus.get<String>("map_status_change").post("end")
        mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(status?.target))
    }


    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }


    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    /**
     * Stops the sensor, location client and geocoder before the map view is destroyed, then
     * recycles the three marker bitmaps.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSensorManager?.unregisterListener(this)
        //退出时销毁定位
        mLocClient?.stop()
        mGeoCoder?.destroy()
        // 关闭定位图层
        mBaiduMap?.isMyLocationEnabled = false

        //在fragment执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView?.onDestroy()

        // 回收 bitmap 资源
        mBitmapCar?.recycle()
        startingPosition?.recycle()
        terminalPosition?.recycle()
    }


    /**
     * Set to true by the first fix and by the "location" message; gates the "start" post.
     */
    var isTransmit: Boolean = true
    private var isLine: Boolean = false

    /**
     * Stores the keys that initView reads back from the arguments.
     */
    companion object {
        fun newInstance(latitude: Double, longitude: Double, line: Boolean): OfficialBaiduMapFragment {
            val args = Bundle()
            args.putDouble("latitude", latitude)
            args.putDouble("longitude", longitude)
            args.putBoolean("line", line)
            val fragment = OfficialBaiduMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)//dark font for status bar
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Returns true for every back press.
     */
    override fun onBackPressedSupport(): Boolean {
        return true
    }
}
