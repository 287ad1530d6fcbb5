/*
 * Runs the app's main screen: a locked side drawer, a city label and a tab pager whose tabs are
 * rebuilt from the city-service list that the view model fetches, matched against the city stored
 * in SpUtil under map_cityName. Input arrives from LiveEventBus events (map moves, location fixes,
 * login, logout, pay results, drawer close) and from view model LiveData, which the observers set
 * back to null after handling so each value is acted on once. While a userId is stored, the
 * fragment binds MQTTService and registers itself as the message callback, and setMessage
 * refreshes the running order. It also bridges a uni mini-program: tradePay requests are paid
 * through the Alipay or WeChat SDK and the outcome is sent back as a tradePay event, and
 * navigateTo requests open CheckMapTool. initView starts the first fetches, startObserve consumes
 * their results, and onResume and onDestroyView bind and unbind the service.
 */
package com.jalrenix.general_framework.ui.fragment.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.aiways.user.R
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.CityServiceBean
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.PointBean
import com.jalrenix.general_framework.bean.UserInfoBean
import com.jalrenix.general_framework.bean.VersionBean
import com.jalrenix.general_framework.bean.WechatPayReq
import com.jalrenix.general_framework.event.WXPayEvent
import com.jalrenix.general_framework.interfaces.IGetMessageCallBack
import com.jalrenix.general_framework.mqtt.MQTTService
import com.jalrenix.general_framework.mqtt.MyServiceConnection
import com.jalrenix.general_framework.ui.activity.LoginActivity
import com.jalrenix.general_framework.ui.activity.SelectCityActivity
import com.jalrenix.general_framework.ui.adapter.MyPageAdapter
import com.jalrenix.general_framework.ui.dialog.AdPageDialogFragment
import com.jalrenix.general_framework.ui.dialog.CouponMainDialogFragment
import com.jalrenix.general_framework.ui.fragment.message.activity.MessageActivity
import com.jalrenix.general_framework.ui.fragment.freeride.FreeRideFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.OfficialVehiclesFragment
import com.jalrenix.general_framework.ui.fragment.specialtrain.SpecialTrainFragment
import com.jalrenix.general_framework.ui.fragment.user.SlideFragment
import com.jalrenix.general_framework.util.AppVersionUtil
import com.jalrenix.general_framework.util.CheckMapTool
import com.jalrenix.general_framework.util.Constants
import com.jalrenix.general_framework.util.GsonUtil
import com.jalrenix.general_framework.util.MapUtil
import com.jalrenix.general_framework.util.PayResult
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.magicinditor.ScaleTransitionPagerTitleView
import com.jalrenix.lib_base.widget.MyMainViewPager
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xzy.ui.xtoast.XToast

import io.dcloud.feature.sdk.DCUniMPSDK

import java.util.concurrent.TimeUnit

import listener.OnBtnClickListener
import listener.OnInitUiListener

import model.UiConfig
import model.UpdateConfig

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.json.JSONException
import org.json.JSONObject

import update.UpdateAppUtils

/**
 * Passed to MyServiceConnection as its IGetMessageCallBack and overrides setMessage from that
 * interface.
 */
class MainFragment : BaseFragment<MainViewModel, ViewDataBinding>(),IGetMessageCallBack {

    companion object {

        /**
         * Puts an empty phoneNumber and type 0 into the arguments; nothing in this class reads
         * either argument back.
         */
        fun newInstance(): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putString("phoneNumber", "")
            args.putInt("type", 0)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Set only right before bindService and cleared after unbindService, so a non-null value is a
     * connection bound by this fragment; initConnection, onResume, the loginout observer and
     * onDestroyView all check it first.
     */
    private var serviceConnection: MyServiceConnection?=null
    /**
     * Re-read from the userId key at each use; a value above 0 is the only gate for binding the
     * MQTT service.
     */
    private var user_id:Int = 0
    /**
     * These two pages are created in initView and reused by every tab rebuild; setHeadTbeMethod
     * recreates one only if it has become null.
     */
    var specialTrainFragment: Fragment? = null  //专车
    var officialVehiclesFragment: Fragment? = null//公务用车
    var myPageAdapter: MyPageAdapter? = null
    /**
     * fragmentList and titles are parallel lists: titles[i] labels page i. They are cleared and
     * refilled together and passed by reference to each new MyPageAdapter, and the navigator
     * adapter reads titles live for its count and labels.
     */
    private val fragmentList = ArrayList<Fragment>()
    val titles = ArrayList<String>()
    /**
     * Passed to SelectCityActivity; starts at 1 and changes only when a non-free-ride tab is
     * tapped.
     */
    var serviceType = 1 //用车方式
    /**
     * Updated from map_bd_location events and still 0.0 until the first one arrives; converted
     * with MapUtil.BD2GCJ before being handed to the mini-program.
     */
    var latitude: Double = 0.0  //纬度
    var longitude: Double = 0.0   //经度
    private var isCityName: String = ""  //上一次地图选择城市
    /**
     * Becomes true once a city-service response, success or error, has arrived, so onResume does
     * not refetch before the first request has answered.
     */
    var isRefresh: Boolean = false   //是否刷新
    /**
     * cityServiceList holds the full fetched list, city1List the entries for the current city, and
     * city2List the entries that built the current tabs. Equal city1List and city2List mean the
     * tabs are up to date; clearing city2List forces the next type-2 call to rebuild.
     */
    var cityServiceList = arrayListOf<CityServiceBean>()  //服务列表
    private val city1List = arrayListOf<CityServiceBean>()  //比较列表1
    private val city2List = arrayListOf<CityServiceBean>()  //比较列表2


    /**
     * White status and navigation bars with dark icons and fitsSystemWindows, so the layout is
     * kept below the status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Each time the fragment becomes visible it checks the token and asks for unseen coupons; a
     * non-empty coupon result is shown as a dialog by the noViewCouponsSuccess observer.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        mViewModel.checkToken()
        mViewModel.noViewCoupons()
    }

    /**
     * Starts the version check, the ad query, the user info request and the city-service fetch;
     * each result is handled by its observer in startObserve. The two cached pages are created
     * first so the first tab build can reuse them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        specialTrainFragment = SpecialTrainFragment()
        officialVehiclesFragment = OfficialVehiclesFragment()
        //获取版本更新接口
        mViewModel.getAppVersion()
        //获取广告列表
        val administrativeArea = SpUtil.getString("administrativeArea", "")
        // With no administrativeArea stored the ad query is skipped, so no ad dialog can appear on
        // this start.
        if (administrativeArea != "") {
            mViewModel.queryAdPage(administrativeArea)
        }
        mViewModel.getUserInfo()
        //初始化小程序事件监听
        initUniEvent()
        user_id = SpUtil.getInt("userId",0)
        // A stored userId above 0 means a logged-in user, so the MQTT connection is bound now
        // rather than waiting for the loginSuccess event.
        if (user_id > 0){
            //连接mqtt
            initConnection()
        }
        //获取城市列表
        mViewModel.getCityService(0)
        initLeftDrawLayout()
    }

    /**
     * Type 1 always shows a single special-car tab with the indicator hidden. Any other value
     * builds tabs from the cityServiceList entries whose cityName equals the stored map_cityName.
     * Service type 1 becomes the special-car tab, 2 the free-ride tab and 11 the official-vehicles
     * tab, in list order.
     * When there is nothing to match, it falls back to type 1.
     */
    private fun setHeadTbeMethod(type:Int) {
        if (type == 1){
            titles.clear()
            fragmentList.clear()
            titles.add("专车")
            // Clearing city2List here means the next type-2 call always finds a difference and
            // rebuilds from the real city list.
            city2List.clear()
            if (specialTrainFragment != null) {
                fragmentList.add((specialTrainFragment as SpecialTrainFragment?)!!)
            } else {
                specialTrainFragment = SpecialTrainFragment()
                fragmentList.add((specialTrainFragment as SpecialTrainFragment?)!!)
            }
            // The margin posted on setChildMarginTop is always paired with the indicator's
            // visibility: 48 when hidden, 88 when shown.
            requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).visibility = View.GONE
            LiveEventBus.get<Float>("setChildMarginTop").post(48f)
            initTab()
        }else{
            // The type-2 path needs both a non-empty cityServiceList and at least one entry for
            // this city; otherwise it falls back to type 1, which never recurses further.
            val city = SpUtil.getString("map_cityName", "")
            if (cityServiceList.isEmpty()){
                setHeadTbeMethod(1)
            }else{
                city1List.clear()
                cityServiceList.forEach {
                    if (it.cityName == city){
                        city1List.add(it)
                    }
                }
                // This check runs on the titles from the previous build, before they are rebuilt;
                // when a rebuild follows, the same check is repeated after initTab with the new
                // titles.
                if (titles.size>1){
                    requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).visibility = View.VISIBLE
                    LiveEventBus.get<Float>("setChildMarginTop").post(88f)
                }else{
                    requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).visibility = View.GONE
                    LiveEventBus.get<Float>("setChildMarginTop").post(48f)
                }
                if (city1List.isEmpty()){
                    setHeadTbeMethod(1)
                }else{
                    // Uses List equals, which compares elements pairwise in order with each bean's
                    // equals; when the city's entries match the last build, tabs, pager and map
                    // are all left untouched.
                    if (city1List != city2List){
                        titles.clear()
                        fragmentList.clear()
                        // Example: entries for this city with serviceType 1 then 2 give titles
                        // [专车, 顺风车] and pages [specialTrainFragment, a new FreeRideFragment].
                        // Entries with any other serviceType add no tab.
                        city1List.forEach {
                            if (it.serviceType == 1){
                                titles.add("专车")
                                if (specialTrainFragment != null) {
                                    fragmentList.add((specialTrainFragment as SpecialTrainFragment?)!!)
                                } else {
                                    specialTrainFragment = SpecialTrainFragment()
                                    fragmentList.add((specialTrainFragment as SpecialTrainFragment?)!!)
                                }
                            }
                            if (it.serviceType == 2){
                                titles.add("顺风车")
                                // Unlike the two cached pages, a fresh free-ride page is created
                                // on every rebuild.
                                fragmentList.add(FreeRideFragment())
                            }
                            if (it.serviceType == 11){
                                titles.add("公务用车")
                                if (officialVehiclesFragment != null) {
                                    fragmentList.add((officialVehiclesFragment as OfficialVehiclesFragment?)!!)
                                } else {
                                    officialVehiclesFragment = OfficialVehiclesFragment()
                                    fragmentList.add((officialVehiclesFragment as OfficialVehiclesFragment?)!!)
                                }
                            }
                        }
                        initTab()
                        if (titles.size>1){
                            requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).visibility = View.VISIBLE
                            LiveEventBus.get<Float>("setChildMarginTop").post(88f)
                        }else{
                            requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).visibility = View.GONE
                            LiveEventBus.get<Float>("setChildMarginTop").post(48f)
                        }
                        // Recording the list that built these tabs lets a later call with the same
                        // entries skip the rebuild.
                        city2List.clear()
                        city2List.addAll(city1List)
                        isCityName = city
                        //延迟刷新地图定位
                        Handler().postDelayed({
                            if (SpUtil.getBoolean("isRefreshLocation",true)){
                                LiveEventBus.get<Any>("map_location_change").post("location")  //定位
                            }else{
                                LiveEventBus.get<Any>("map_move_center_change").post(PointBean(SpUtil.getString("city_lat", "0.0").toDouble(),SpUtil.getString("city_lng", "0.0").toDouble(),false))
                            }
                        }, 800)
                    }
                }
            }
        }
    }

    /**
     * Wires bus events and view model results. The first two bus observers are tied to
     * viewLifecycleOwner and the rest to the fragment itself. Each view model observer ignores
     * null and resets the value to null after handling, so the value redelivered to a new observer
     * is not handled again.
     */
    override fun startObserve() {
        super.startObserve()
        //地图移动监听
        LiveEventBus
            .get("map_move_center_change3", PointBean::class.java)
            .observe(viewLifecycleOwner, Observer {
                // After a map move the label shows the stored map_cityName and the city services
                // are fetched again; the tab rebuild then happens in the mCityServiceSuccess
                // observer.
                val city = SpUtil.getString("map_cityName", "")
                requireView().findViewById<TextView>(R.id.tv_mf_select_city).text = city
                mViewModel.getCityService(0)
            })
        //地图定位监听
        LiveEventBus
            .get("map_bd_location", LastAddressBean::class.java)
            .observe(viewLifecycleOwner, Observer {
                latitude = it.lat
                longitude = it.lon
                val city = SpUtil.getString("map_cityName", "")
                requireView().findViewById<TextView>(R.id.tv_mf_select_city).text = city
                // isChoseCity is a one-shot flag: the first location fix in a city that has
                // services builds the tabs and clears it, and login and onDestroyView set it back
                // to true. When several entries share the city, the later calls find city1List
                // equal to city2List and change nothing.
                val isChoseCity = SpUtil.getValue("isChoseCity",true) as Boolean
                if (isChoseCity){
                    cityServiceList.forEach { cityServiceBean ->
                        if (cityServiceBean.cityName == city) {
                            setHeadTbeMethod(2)
                            SpUtil.saveValue("isChoseCity",false)
                        }
                    }
                }
            })
        //登录成功监听
        LiveEventBus
            .get("loginSuccess", UserInfoBean::class.java)
            .observe(this, Observer {
                // On login the MQTT connection is rebuilt and the avatar is loaded with a circle
                // crop, falling back to header_icon on error, and the status badge is hidden.
                if(it!=null){
                    user_id = SpUtil.getInt("userId",0)
                    if (user_id > 0){
                        //连接mqtt
                        initConnection()
                    }
                    Glide.with(this)
                        .load(it.headimageurl)
                        .error(R.drawable.header_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(requireView().findViewById<ImageView>(R.id.iv_mf_user))
                    requireView().findViewById<ImageView>(R.id.iv_mf_user_status).visibility = View.GONE
                    //刷新城市服务列表
                    city2List.clear()
                    city1List.clear()
                    SpUtil.saveValue("isChoseCity",true)
                    cityServiceList.clear()
                    city2List.clear()
                    setHeadTbeMethod(2)
                    mViewModel.getCityService(0)
                    mViewModel.getCompensate()
                    //获取最新订单
                    mViewModel.getRunningOrder()
                    mViewModel.checkToken()
                    mViewModel.stopDriverGpsDisposable()
                }
            })

        //退出Login监听
        LiveEventBus
            .get("loginout", String::class.java)
            .observe(this, Observer {
                mViewModel.checkToken()
                // Clearing the field after unbinding lets onResume or initConnection bind a fresh
                // connection later.
                if (serviceConnection!=null){
                    _mActivity.unbindService(serviceConnection!!)
                    serviceConnection=null
                }
                requireView().findViewById<ImageView>(R.id.iv_mf_user).setImageResource(R.drawable.header_icon)
                requireView().findViewById<ImageView>(R.id.iv_mf_user_status).visibility = View.VISIBLE
                //刷新城市服务列表
                cityServiceList.clear()
                city2List.clear()
                setHeadTbeMethod(2)
                mViewModel.getCityService(0)
                mViewModel.getRunningOrder()
                mViewModel.stopDriverGpsDisposable()
            })
        //微信支付结果，返回小程序
        LiveEventBus
            .get("wechat_pay_status", WXPayEvent::class.java)
            .observe(this, Observer {
                // Any WeChat result other than wechat_pay_success is sent as 0, the same code as
                // an Alipay failure, so a cancelled WeChat payment is not told apart from a
                // failure here.
                setUniPayStatus(if (it.msg == "wechat_pay_success") "1" else "0")
            })
        LiveEventBus
            .get("closeDrawer", String::class.java)
            .observe(this, Observer {
                requireView().findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                    requireView().findViewById<FrameLayout>(R.id.fl_mf_slide)
                )
            })
        mViewModel.apply {
            // A null or empty list leaves the tabs as last built; a non-empty one replaces
            // cityServiceList with its null entries dropped and triggers a rebuild.
            mCityServiceSuccess.observe(this@MainFragment, Observer {
                if (it != null) {
                    if (it.isNotEmpty()){
                        cityServiceList.clear()
                        cityServiceList.addAll(it.filterNotNull())
                        isRefresh = true
                        setHeadTbeMethod(2)
                        mCityServiceSuccess.value =null
                    }
                }
            })
            mCityServiceError.observe(this@MainFragment, Observer {
                if (it != null) {
                    // Error code 101 retries the fetch after 2 seconds; every error still sets
                    // isRefresh, so onResume can refetch while the list stays empty.
                    if (it.errorCode == 101) {
                        Handler().postDelayed({
                            mViewModel.getCityService(0)
                        }, 2000)
                    }
                    isRefresh = true
                    mCityServiceError.value=null
                }
            })
            //广告获取
            queryAdPageSuccess.observe(this@MainFragment, Observer {
                if (it != null) {
                    if (it.isNotEmpty()){
                        // The dialog is committed at once and without a saved-state check; any
                        // exception from the transaction is dropped and the ads are simply not
                        // shown.
                        val fragment = AdPageDialogFragment.newInstance(it.filterNotNull().toMutableList())
                        try {
                            _mActivity.supportFragmentManager.apply {
                                val transaction = beginTransaction()
                                transaction.add(fragment,"adPageDialogFragment").commitNowAllowingStateLoss()
                            }
                        } catch (e: Exception) {
                        }
                    }
                    queryAdPageSuccess.value=null
                }
            })
            mqueryAdPageError.observe(this@MainFragment, Observer {

            })
            //获取新优惠卷
            noViewCouponsSuccess.observe(this@MainFragment, Observer {
                // Same pattern as the ad dialog, but only IllegalStateException is caught here;
                // any other exception from the transaction propagates.
                if (it != null) {
                    if (it.isNotEmpty()){
                        //有新的优惠卷
                        val fragment= CouponMainDialogFragment.newInstance(it.filterNotNull())
                        try {
                            //防止异常
                            _mActivity.supportFragmentManager.apply {
                                val transaction = beginTransaction()
                                transaction.add(fragment,"couponMainDialogFragment").commitNowAllowingStateLoss()
                            }
                        }catch (e: IllegalStateException) {
                        }
                    }
                    noViewCouponsSuccess.value=null
                }
            })
            noViewCouponsError.observe(this@MainFragment, Observer {
                if (it != null) {
                    noViewCouponsError.value=null
                }
            })
            //获取最新版本号
            appVersionError.observe(this@MainFragment, Observer {
                if (it != null) {
                    appVersionError.value=null
                }
            })
            appVersionSuccess.observe(this@MainFragment, Observer {
                if (it != null) {
                    //判断版本号
                    val version: VersionBean? = it
                    if (version != null) {
                        // No prompt unless appFilename is non-empty. isForceUpgrade 1 always
                        // prompts. remindMode 1 prompts when no appVersion is stored or when the
                        // stored value equals version.version, and each such prompt stores the
                        // installed version name; remindMode 2 prompts every time, and any other
                        // mode never does. Example: with nothing stored, the first mode-1 check
                        // prompts and stores the installed name; later mode-1 checks prompt only
                        // while that stored name equals the server's version.
                        if (version.appFilename != null && version.appFilename != "") {
                            //判断强制更新
                            if (version.isForceUpgrade == 1) {  //强制更新
                                updateApp(version)
                            } else {  //提醒更新
                                if (version.remindMode == 1) {
                                    if (TextUtils.isEmpty(SpUtil.getString("appVersion", ""))) {
                                        updateApp(version)
                                        SpUtil.saveValue("appVersion", AppVersionUtil.getAppVersionName(App.CONTEXT))
                                    } else {
                                        if (SpUtil.getString("appVersion", "") == version.version) {
                                            updateApp(version)
                                            SpUtil.saveValue("appVersion", AppVersionUtil.getAppVersionName(App.CONTEXT))
                                        }
                                    }
                                } else if (version.remindMode == 2) {
                                    updateApp(version)
                                }
                            }
                        }
                    }
                    appVersionSuccess.value=null
                }
            })
            mUserInfoSuccess.observe(this@MainFragment, Observer {
                if (it != null) {
                    // userName, approveType and orgMemberId are written only when present, so a
                    // missing field leaves the previously stored value in place; the two phone
                    // numbers are always written, as an empty string when null.
                    SpUtil.saveValue("userId",it.id)
                    if (it.orgMemberName!=null&&it.orgMemberName!=""){
                        SpUtil.saveValue("userName",it.orgMemberName)
                    }
                    if (it.approveType !=null){
                        SpUtil.saveValue("approveType",it.approveType?.toInt())
                    }
                    if (it.orgMemberId !=null){
                        SpUtil.saveValue("orgMemberId",it.orgMemberId?.toInt())
                    }
                    SpUtil.saveValue("customerServiceCall",it.customerServiceCall?:"")
                    SpUtil.saveValue("policeCall",it.policeCall?:"")
                    Glide.with(this@MainFragment)
                        .load(it.headimageurl)
                        .error(R.drawable.header_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(requireView().findViewById<ImageView>(R.id.iv_mf_user))
                    requireView().findViewById<ImageView>(R.id.iv_mf_user_status).visibility = View.GONE
                    mUserInfoSuccess.value=null
                }
            })
            mUserInfoError.observe(this@MainFragment, Observer {
                if (it != null) {
                    // Error 1006 retries after 2 seconds without changing the avatar; any other
                    // error shows the default avatar and the status badge.
                    if (it.errorCode == 1006) {
                        Handler().postDelayed({
                            mViewModel.getUserInfo()
                        }, 2000)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_mf_user).setImageResource(R.drawable.header_icon)
                        requireView().findViewById<ImageView>(R.id.iv_mf_user_status).visibility = View.VISIBLE
                    }
                    mUserInfoError.value=null
                }
            })
        }

    }

    /**
     * Shows the update dialog through UpdateAppUtils with the custom layout
     * view_update_dialog_custom, with a notification enabled and isAlwaysShow set.
     */
    private fun updateApp(version: VersionBean) {
        UpdateAppUtils
            .getInstance()
            .apkUrl(version.appFilename)
            .updateTitle(version.title)
            .updateContent(version.updateContent)
            .updateConfig(UpdateConfig(isShowNotification = true, isAlwaysShow = true))
            .uiConfig(UiConfig(uiType = "CUSTOM", customLayoutId = R.layout.view_update_dialog_custom))
            .setOnInitUiListener(object : OnInitUiListener {
                override fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
                    // For a version of 2.1 the title reads 最新版本V2.1，更新内容:.
                    view?.findViewById<TextView>(R.id.tv_update_title)?.text = "最新版本V${version.version}，更新内容:"
                    view?.findViewById<TextView>(R.id.tv_update_content)?.text = version.updateContent
                    // The cancel button is shown only for isForceUpgrade 0, so a forced upgrade
                    // offers no cancel control in this layout.
                    if (version.isForceUpgrade == 0) {
                        view?.findViewById<ImageView>(R.id.btn_update_cancel)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<ImageView>(R.id.btn_update_cancel)?.visibility = View.GONE
                    }
                }
            })
            .setCancelBtnClickListener(object :OnBtnClickListener{
                override fun onClick(): Boolean {
                    return false
                }
            }) // 取消按钮点击事件
            .update()
    }

    /**
     * Each click stream keeps only the first click per second, so a quick double tap opens the
     * drawer or a screen once.
     */
    override fun initData() {
        requireView().findViewById<RelativeLayout>(R.id.rl_mf_user).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                requireView().findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(
                    requireView().findViewById<FrameLayout>(R.id.fl_mf_slide)
                )
            }

        requireView().findViewById<LinearLayout>(R.id.ll_mf_select_city).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The current map_cityName is copied to map_cityName2 before the picker opens; its
                // result returns to onActivityResult with request code 1005.
                SpUtil.saveValue("map_cityName2",SpUtil.getValue("map_cityName","").toString())
                val intent = Intent(_mActivity, SelectCityActivity::class.java)
                intent.putExtra("serviceType", serviceType)
                startActivityForResult(intent, 1005)
            }
        requireView().findViewById<ImageView>(R.id.iv_mf_message).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(_mActivity, MessageActivity::class.java)
                startActivity(intent)
            }
    }

    /**
     * Puts SlideFragment into fl_mf_slide through the activity's fragment manager. The drawer
     * stays locked closed, so it cannot be swiped open; the avatar click opens it in code, opening
     * unlocks it, and closing locks it again.
     */
    private fun initLeftDrawLayout(){
        //实例化滑动布局fragment对象
        val slideFragment =
            SlideFragment()
        //拿到事务管理器对象FragmentTransaction
        val transaction: FragmentTransaction? = _mActivity.supportFragmentManager.beginTransaction()
        if (transaction != null) {
            //替换
            transaction.replace(R.id.fl_mf_slide, slideFragment).commitAllowingStateLoss()
            requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setScrimColor(Color.parseColor("#7f000000"));//主界面隐藏时的阴影
            requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {}
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                //打开抽屉的操作
                override fun onDrawerOpened(drawerView: View) {
                    requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    LiveEventBus.get<Boolean>("isDrawableLayout").post(true)
                }
                //关闭抽屉的操作
                override fun onDrawerClosed(drawerView: View) {
                    requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
            })
            requireView().findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)//锁定抽屉，不让侧滑拉出
        }
    }

    private fun initTab() {
        if (this.myPageAdapter != null) {
            // A new adapter is made over the same titles and fragmentList objects on every
            // rebuild; setting it replaces the old pages, so a page is set up once per rebuild.
            requireView().findViewById<MyMainViewPager>(R.id.vp_mf_viewpager).removeAllViewsInLayout()
        }
        //对viewPager进行适配
        myPageAdapter = MyPageAdapter(
            _mActivity.supportFragmentManager, titles, fragmentList
        )
        requireView().findViewById<MyMainViewPager>(R.id.vp_mf_viewpager).adapter = myPageAdapter
        //设置底部指示器背景
        requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).setBackgroundColor(Color.TRANSPARENT)
        //自定义导航适配器
        val commonNavigator = CommonNavigator(_mActivity)
        // isAdjustMode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setText(titles[index])
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#73828D"))
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"))
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping the free-ride title never changes the pager page: it starts the
                    // mini-program when a token is stored and opens LoginActivity otherwise. Any
                    // other title selects its own page.
                    if (titles[index] != "顺风车"){
                        val pager = requireView().findViewById<MyMainViewPager>(R.id.vp_mf_viewpager)
                        pager.setCurrentItem(index)
                        // serviceType is the tapped tab's service code: 11 for official vehicles,
                        // 1 for the special car.
                        serviceType = if (titles[index] == "公务用车") 11 else 1
                    }else {
                        try {
                            val token = SpUtil.getString("token","")
                            // The launch payload carries the stored token and the last location
                            // converted by MapUtil.BD2GCJ, with index 0 as latitude and 1 as
                            // longitude; any exception while building or launching is shown as a
                            // toast.
                            if (token != null && token!=""){
                                val userInput = JSONObject()
                                userInput.put("redirectPath", "pages/wind-car-index/wind-car-index")
                                userInput.put("appKey", "YOUR_APP_KEY")
                                userInput.put("secret", "YOUR_APP_SECRET")
                                userInput.put("token", token)
                                val gcj = MapUtil.BD2GCJ(latitude, longitude)
                                userInput.put("latitude", gcj[0])
                                userInput.put("longitude", gcj[1])
                                userInput.put("env", "release")
                                DCUniMPSDK.getInstance().startApp(_mActivity, "__UNI__0000000", null, "pages/wind-car-index/wind-car-index?action=redirect", userInput)
                            }else{
                                val intent = Intent(_mActivity, LoginActivity::class.java)
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                            XToast.showCustomToast(_mActivity, e.message.toString())
                        }
                    }
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.0f)
                indicator.setColors(Color.parseColor("#56BACF"))
                return indicator
            }
        }
        //绑定到viewPager
        requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).navigator = commonNavigator
        // Clearing before adding keeps a single forwarder after repeated rebuilds; it relays the
        // pager's scroll, selection and state to the indicator.
        requireView().findViewById<MyMainViewPager>(R.id.vp_mf_viewpager).clearOnPageChangeListeners()
        requireView().findViewById<MyMainViewPager>(R.id.vp_mf_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
            override fun onPageSelected(position: Int) {
                requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                requireView().findViewById<MagicIndicator>(R.id.mi_mf_indicator).onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Binds the MQTT service when a userId is stored and no connection exists; unlike
     * initConnection it keeps an existing connection. It then refetches city services if a
     * response has come back and left the list empty.
     */
    override fun onResume() {
        super.onResume()
        user_id = SpUtil.getInt("userId",0)
        if (user_id > 0){
            if (serviceConnection == null) {
                serviceConnection = MyServiceConnection()
                val intent = Intent(_mActivity, MQTTService::class.java)
                _mActivity.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
                serviceConnection!!.setIGetMessageCallBack(this)
            }
        }
       //再次刷新服务列表
        if (cityServiceList.isEmpty()&&isRefresh){
            mViewModel.getCityService(0)
        }
    }

    /**
     * Unbinds only while userId is still above 0, closes the current mini-program, and sets
     * isChoseCity back to true so the next view builds its tabs on its first location fix.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        user_id = SpUtil.getInt("userId",0)
        if (user_id > 0){
            if (serviceConnection != null) {
                _mActivity.unbindService(serviceConnection!!)
                serviceConnection = null
            }
        }
        DCUniMPSDK.getInstance().closeCurrentApp()
        SpUtil.saveValue("isChoseCity",true)
    }

    /**
     * Unbinds any current connection before binding a new one, so repeated logins leave a single
     * binding from this fragment; the callback is registered after bindService is called.
     */
    private fun initConnection() {
        if (serviceConnection != null) {
            _mActivity.unbindService(serviceConnection!!)
        }
        serviceConnection = MyServiceConnection()
        if (serviceConnection != null) {
            val intent = Intent(_mActivity, MQTTService::class.java)
            _mActivity.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
            serviceConnection!!.setIGetMessageCallBack(this)
        }
    }

    /**
     * Runs when the connection reports a message: refreshes the running order here and posts
     * refreshOfficialVehiclesRunningOrder for the official-vehicles page.
     */
    override fun setMessage() {
        //获取最新订单
        mViewModel.getRunningOrder()
        LiveEventBus.get<Boolean>("refreshOfficialVehiclesRunningOrder").post(true)
    }

    /**
     * Only request 1005 from the city picker is handled; the city extra replaces the label, and a
     * null data leaves the label as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1005){
            if (data!=null){
                requireView().findViewById<TextView>(R.id.tv_mf_select_city).setText(data.getStringExtra("city"))
            }
        }
    }

    /**
     * Created on the first navigateTo event and reused for later ones.
     */
    private var mapTool: CheckMapTool? = null

    /**
     * Created on the fragment's thread with its looper, so results posted from the Alipay worker
     * thread are handled there for toasts and events; only what 101 is handled.
     */
    val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            when (what) {
                101->{
                    // msg.obj is the Map that PayTask.payV2 returned. Only a success also posts
                    // order_pay_success; the mini-program receives 1, -1 or 0.
                    val message = msg.obj as Map<String,String>
                    val payResult = PayResult(message)
                    val resultCode = payResult.getResultStatus()
                    if (TextUtils.equals(resultCode, "9000")){  //支付成功
                        XToast.showCustomToast(_mActivity,"支付成功")
                        LiveEventBus.get<String>("order_pay_success").post("success")
                        //支付成功，返回 status 1
                        setUniPayStatus("1")
                    }else if (TextUtils.equals(resultCode, "6001")) { //支付取消
                        XToast.showCustomToast(_mActivity,"支付取消")
                        //支付取消，返回 status -1
                        setUniPayStatus("-1")
                    } else { //支付失败
                        XToast.showCustomToast(_mActivity,"支付失败")
                        //支付失败，返回 status 0
                        setUniPayStatus("0")
                    }
                }
            }
        }
    }

    /**
     * Sends a JSON object whose code field holds the given value as the tradePay event; for
     * example, a cancelled Alipay payment sends code -1. Failures are only printed.
     */
    private fun setUniPayStatus(code: String) {
        try {
            val dataJson = JSONObject()
            dataJson.put("code", code)
            try {
                DCUniMPSDK.getInstance().sendUniMPEvent("tradePay", dataJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * One callback handles every mini-program event; only tradePay and navigateTo are acted on,
     * and any other event is just logged. Payloads are parsed as JSON from o.toString().
     */
    private fun initUniEvent() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack { s, o, _ ->
            Log.d("cs", "onUniMPEventReceive    event=$s")
            if ("tradePay" == s) {
                //支付调用
                val json = JSONObject(o.toString())
                // type has to arrive as an Int and prePayInfo as a String for these casts to
                // succeed; a type other than 3 or 4 does nothing.
                val type = json.opt("type") as Int
                val prePayInfo = json.opt("prePayInfo") as String
                if (type == 3){ //支付宝支付
                    // payV2 blocks until the payment finishes, so it runs on a new thread and
                    // hands its result to mHandler as what 101.
                    val payRunnable = Runnable {
                        val payTask = PayTask(_mActivity)
                        val result = payTask.payV2(prePayInfo, true)
                        val msg = Message()
                        msg.what = 101
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }else if (type ==4){ // 微信支付
                    // prePayInfo is parsed as WechatPayReq JSON and copied field by field into
                    // PayReq; when WeChat is missing or unsupported, a toast is shown and no
                    // status is sent back to the mini-program.
                    val wechatPayReq = GsonUtil.gson().fromJson(prePayInfo, WechatPayReq::class.java)
                    val wxInstall = Tools.isWXAppInstalledAndSupported(_mActivity, wechatPayReq.appId)
                    if (wxInstall) {
                        val payReq = PayReq()
                        payReq.appId = wechatPayReq.appId
                        payReq.partnerId = wechatPayReq.partnerId
                        payReq.prepayId = wechatPayReq.prepayId
                        payReq.packageValue = wechatPayReq.packageValue
                        payReq.nonceStr = wechatPayReq.nonceStr
                        payReq.timeStamp = wechatPayReq.timeStamp
                        payReq.sign = wechatPayReq.sign

                        // The API object is registered with Constants.APP_ID before sendReq, which
                        // is then called on its own thread.
                        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(_mActivity, Constants.APP_ID)
                        msgApi.registerApp(Constants.APP_ID)
                        val time = Thread(Runnable {
                            msgApi.sendReq(payReq)
                        })
                        time.start()
                    } else {
                        XToast.showCustomToast(_mActivity,"你未安装微信!")
                    }
                }
            } else if ("navigateTo" == s) {
                //获取到导航终点坐标
                val json = JSONObject(o.toString())
                // Both coordinates have to arrive as Doubles for the casts to succeed; they are
                // passed to getMaps together with an empty string as its first argument.
                val latitude = json.opt("latitude") as Double
                val longitude = json.opt("longitude") as Double
                if (mapTool == null) {
                    mapTool = CheckMapTool(_mActivity)
                }
                mapTool?.getMaps("", latitude, longitude)
            }
        }
    }

    override fun layoutId(): Int  = R.layout.fragment_main

    fun setIndicatorLight(lightImmerse: Int) {
    }

}
