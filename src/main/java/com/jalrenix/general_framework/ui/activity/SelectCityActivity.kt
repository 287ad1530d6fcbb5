/*
 * Lets the user pick a service city from a list sorted by pinyin initial, then reports the choice
 * to the caller and to the map screens. initView requests the city list for the intent's
 * serviceType and starts a Baidu location request. initData wires the back button, the letter
 * sidebar and an observer on mCityListSuccess. Each non-empty result refills data and sortData,
 * fills in initials, sorts, and binds or refreshes CitySortAdapter. Tapping a city writes its
 * name, coordinates and flags through SpUtil, posts LiveEventBus map events depending on whether
 * it matches the located city, and returns result code 1005.
 */
package com.jalrenix.general_framework.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.github.promeg.pinyinhelper.Pinyin
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CityBean
import com.jalrenix.general_framework.bean.PointBean
import com.jalrenix.general_framework.ui.adapter.CitySortAdapter
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.general_framework.widget.SideBar
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Locale
import java.util.concurrent.TimeUnit

class SelectCityActivity : BaseActivity<MainViewModel, ViewDataBinding>() {
    var citySortAdapter: CitySortAdapter? = null
    /**
     * Unsorted copy of the last list received. It holds the same CityBean objects as sortData, so
     * indexes match only until sortData is sorted.
     */
    var data: ArrayList<CityBean> = ArrayList()
    /**
     * List handed to CitySortAdapter, kept in first-letter order after each load.
     */
    var sortData: ArrayList<CityBean> = ArrayList()

    //baidu
    private var locationClient: LocationClient? = null
    /**
     * City name from the first Baidu fix. It stays empty until a fix arrives, and it decides which
     * map event a selection posts.
     */
    var currentCity: String = ""
    private var serviceType = 1
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        serviceType = intent.getIntExtra("serviceType", 1)
        // The result arrives asynchronously through mCityListSuccess, which initData observes.
        mViewModel.getCityList(serviceType)
        initLocationOption()
    }

    private fun initLocationOption() {
        locationClient = LocationClient(applicationContext)
        val locationOption = LocationClientOption()
        val myLocationListener = MyLocationListener()
        //注册监听函数
        locationClient?.registerLocationListener(myLocationListener)
        //高精度定位模式
        locationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        //返回国测局坐标
        locationOption.coorType = "gcj02"
        //需要地址信息
        locationOption.setIsNeedAddress(true)
        //需要地址描述
        locationOption.setIsNeedLocationDescribe(true)
        //不需要设备方向结果
        locationOption.isNeedDeviceDirect = false
        locationOption.isLocationNotify = true
        locationOption.isIgnoreKillProcess = true
        locationOption.setIsNeedLocationDescribe(true)
        locationOption.setIsNeedLocationPoiList(true)
        locationOption.SetIgnoreCacheException(false)
        //开启Gps定位
        locationOption.isOpenGps = true
        //不需要海拔信息
        locationOption.setIsNeedAltitude(false)
        locationOption.setOpenAutoNotifyMode()
        //定位请求间隔3000ms
        locationOption.setOpenAutoNotifyMode(3000, 1, 1)
        locationClient?.setLocOption(locationOption)
        //开始定位
        locationClient?.start()
    }

    // 接收返回的定位结果
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            //当前城市
            currentCity = location.city
            // Stopped after the first result because only one city name is needed; onDestroy stops
            // it again in case no result came.
            locationClient?.stop()
        }
    }


    override fun initData() {
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        findViewById<TextView>(R.id.tv_common_new_back).text = "选择城市"
        //当前定位城市
        findViewById<TextView>(R.id.tv_scf_location).text = "当前定位城市  " + SpUtil.getString("map_cityName", "")
        //右侧字母刷选
        findViewById<SideBar>(R.id.sb_scf_sidebar).setOnTouchingLetterChangedListener { s ->
            if (s != null) {
                //该字母对应到adapter中数据集中的位置
                val ch = s[0]
                // The first letter's char code is the section key; for example, touching "B" asks
                // for section 66.
                val pos: Int? = citySortAdapter?.getPositionForSection(ch.code)
                // -1 is taken to mean no city starts with that letter, so the list stays where it
                // is.
                if (pos != null && pos != -1) {
                    val layoutManager: LinearLayoutManager =
                        findViewById<RecyclerView>(R.id.country_lvcountry).layoutManager as LinearLayoutManager
                    // SNAP_TO_START scrolls until the first city of the section sits at the top,
                    // rather than merely bringing it on screen.
                    val topSmoothScroller: TopSmoothScroller = SelectCityActivity.TopSmoothScroller(this)
                    topSmoothScroller.targetPosition = pos
                    layoutManager.startSmoothScroll(topSmoothScroller)
                }
            }
        }
        //设置中间对话框的TextView
        findViewById<SideBar>(R.id.sb_scf_sidebar).textView = findViewById<TextView>(R.id.tv_scf_dialog)

        //请求城市列表完成
        mViewModel.mCityListSuccess.safeObserve(this,{
            // Null or empty results are ignored, which leaves the previous list displayed.
            if (it != null&&it.isNotEmpty()){
                data.clear()
                sortData.clear()
                data.addAll(it)
                sortData.addAll(it)
                // Indexes in data and sortData line up here because both were filled from the same
                // list and the sort runs only after this loop.
                data.forEachIndexed { index, cityBean ->
                    //这一步是将data数据逐个进行转化汉字转为拼音
                    val pinYin: String = Pinyin.toPinyin(cityBean.cityName, "")
                    val firstChar: String = pinYin.substring(0, 1).uppercase(Locale.getDefault())
                    // Only Latin initials are stored. A name whose pinyin starts with any other
                    // character keeps whatever cityFirstChar it already had.
                    if (firstChar.matches(Regex("[A-Z]"))) {
                        sortData[index].cityFirstChar = firstChar.uppercase(Locale.getDefault())
                    }
                    Log.e("数据进行转换", "" + data.size + "---" + index)
                }
                // compareValues puts null initials before any letter, so a city with no initial
                // appears above "A".
                if (sortData.size > 1) {
                    //根据首字母排序
                    sortData.sortWith { a, b -> compareValues(a.cityFirstChar, b.cityFirstChar) }
                }
                // The adapter and layout manager are created once; later results replace the
                // adapter's list and redraw it.
                if (citySortAdapter == null) {
                    //实例化适配器
                    citySortAdapter = CitySortAdapter(this, sortData)
                    findViewById<RecyclerView>(R.id.country_lvcountry).adapter = citySortAdapter
                    findViewById<RecyclerView>(R.id.country_lvcountry).layoutManager = LinearLayoutManager(this@SelectCityActivity)
                } else {
                    citySortAdapter!!.updateList(sortData)
                    citySortAdapter!!.notifyDataSetChanged()
                }
                // The click listener is set again on every result and replaces the previous one.
                citySortAdapter!!.setOnItemClickListener(object : CitySortAdapter.OnItemClickListener {
                    override fun onItemClick(cityInfo: CityBean?) {
                        if (null != cityInfo) {
                            SpUtil.saveValue("groupId", cityInfo.groupId)
                            val intent = Intent()
                            intent.putExtra("city", cityInfo.cityName)
                            intent.putExtra("cityId", cityInfo.cityId)
                            val mapLocationAddress: String = SpUtil.getString("map_cityName2", "")
                            // Choosing the city already recorded in map_cityName2 only sets
                            // isRefreshLocation. Any other city also saves isChoseCity, its
                            // coordinates and its name.
                            if (cityInfo.cityName != null && (mapLocationAddress != cityInfo.cityName)) {
                                SpUtil.saveValue("isChoseCity", true)
                                SpUtil.saveValue("city_lat", cityInfo.lat.toString())
                                SpUtil.saveValue("city_lng", cityInfo.lng.toString())
                                SpUtil.saveValue("map_cityName", cityInfo.cityName)
                                // When a city has been located, picking that same city asks the
                                // map to re-locate through map_location_change. Picking another
                                // city, or picking before any fix, sets isRefreshLocation to false
                                // and posts the city's point on both center-change channels,
                                // flagged true and false.
                                if (currentCity != "") {
                                    //当前城市是百度定位城市
                                    if (cityInfo.cityName == currentCity) {
                                        SpUtil.saveValue("isRefreshLocation", true)
                                        LiveEventBus.get<String>("map_location_change")
                                            .post("location")
                                    } else {
                                        SpUtil.saveValue("isRefreshLocation", false)
                                                //移动地图中心点
                                        LiveEventBus.get<PointBean>("map_move_center_change")
                                            .post(PointBean(cityInfo.lat, cityInfo.lng,true))
                                        LiveEventBus.get<PointBean>("map_move_center_change3")
                                            .post(PointBean(cityInfo.lat, cityInfo.lng,false))
                                    }
                                } else {
                                    SpUtil.saveValue("isRefreshLocation", false)
                                    //移动地图中心点
                                    LiveEventBus.get<PointBean>("map_move_center_change")
                                        .post(PointBean(cityInfo.lat, cityInfo.lng,true))
                                    LiveEventBus.get<PointBean>("map_move_center_change3")
                                        .post(PointBean(cityInfo.lat, cityInfo.lng,false))
                                }
                            } else {
                                SpUtil.saveValue("isRefreshLocation", true)
                            }
                            // Result code 1005 with city and cityId is set only for a non-null
                            // city; finish runs either way.
                            setResult(1005, intent)
                        }
                        finish()
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        // Stops location updates if the screen closes before a fix arrives.
        locationClient?.stop()
        super.onDestroy()
    }

    override fun layoutId(): Int = R.layout.fragment_select_city
    /**
     * Smooth scroller used by the sidebar so the target row snaps to the start edge in both
     * directions.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
