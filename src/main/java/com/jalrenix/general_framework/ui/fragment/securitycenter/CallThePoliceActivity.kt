/*
 * Shows the user's current address, lets them retry the location fix, and places a phone call to a
 * number stored in preferences while sending the same coordinates and address to the view model.
 * initView reads the optional order and vehicle extras and starts the location client. The inner
 * listener writes lat, lon and address into the activity and stops the client after each result.
 * Those fields, with orderSeq and vehicleNo, are what the alarm button sends. initData wires
 * throttled clicks and LiveData observers, and onResume refetches the emergency contacts so the
 * contact label stays current.
 */
package com.jalrenix.general_framework.ui.fragment.securitycenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SecurityCenterViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import kotlinx.android.synthetic.main.activity_call_the_police.*

import java.util.concurrent.TimeUnit

/**
 * Overrides initView, initData and layoutId from BaseActivity; mViewModel comes from that base
 * type, typed here as SecurityCenterViewModel.
 */
class CallThePoliceActivity :
    BaseActivity<SecurityCenterViewModel, ViewDataBinding>() {


    /**
     * Both coordinates stay 0.0 until the first location callback, so an alarm sent before any fix
     * carries 0.0 for latitude and longitude.
     */
    private var lon: Double = 0.0 //经度
    private var lat: Double = 0.0 //纬度

    private var locationClient: LocationClient? = null

    /**
     * Both stay empty unless the intent's isVisible extra is true; they are passed unchanged to
     * alarmAndNotify.
     */
    private var orderSeq = ""//订单号
    private var vehicleNo = ""//车牌号

    /**
     * Refilled by the contact-list observer, which clears it on every non-null result before
     * adding the new data.
     */
    var emergencyContactList: ArrayList<EmergencyContactBean> = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        tv_common_new_back.text = "110报警"

        // A missing extra reads as false, so the call button is hidden and the order and vehicle
        // values stay empty.
        if (intent.getBooleanExtra("isVisible", false)) {
            orderSeq = intent.getStringExtra("orderSeq") ?: ""
            vehicleNo = intent.getStringExtra("vehicleNo") ?: ""
            tv_ctpa_call_the_police.visibility = View.VISIBLE
        } else {
            tv_ctpa_call_the_police.visibility = View.GONE
        }

        // Placeholder text that MyLocationListener replaces with either the address or the retry
        // prompt.
        tv_ctpa_location.text = "最新位置获取中..."

        initLocationOption()
    }

    /**
     * Builds the client, registers the listener and applies the options, then starts locating; the
     * client is kept in a field so the retry clicks and onDestroy can restart or stop it.
     */
    private fun initLocationOption() {
        //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
        locationClient = LocationClient(getApplicationContext())

        //配置定位参数
        val locationOption = LocationClientOption()
        // An inner class, so its callback can write lat, lon and address and touch this activity's
        // views directly.
        val myLocationListener = MyLocationListener()
        //注册监听函数
        locationClient?.registerLocationListener(myLocationListener)

        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)//高精度模式
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setCoorType("gcj02")
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        locationOption.setIsNeedAddress(true)
        //可选，设置是否需要地址信息，默认不需要
        locationOption.setIsNeedLocationDescribe(true)
        //可选，设置是否需要地址描述
        locationOption.setNeedDeviceDirect(false)
        //可选，设置是否需要设备方向结果
        locationOption.setLocationNotify(true)
        //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setIgnoreKillProcess(true)
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationOption.setIsNeedLocationDescribe(true)
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        locationOption.setIsNeedLocationPoiList(true)
        //可选，设置是否需要周边POI信息，默认为不需要，即参数为false
        locationOption.SetIgnoreCacheException(false)
        locationOption.setOpenGps(true)
        //可选，默认false，设置是否开启Gps定位
        locationOption.setIsNeedAltitude(false)
        //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        locationOption.setOpenAutoNotifyMode()
        //可选，设置开启自动回调定位结果
        locationOption.setOpenAutoNotifyMode(3000, 1, 1)

        // The options are applied before start() so the first request already uses them.
        locationClient?.setLocOption(locationOption)


        //开始定位
        locationClient?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the client so it no longer delivers callbacks to the listener after the activity
        // is gone.
        locationClient?.stop()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from EmergencyContactActivity, so contacts
        // added there change the label without reopening this screen.
        mViewModel.getEmergencyContactList(0)

    }


    /**
     * 实现定位回调监听
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Handles one fix: it stores the coordinates, then shows the address view or the retry
         * prompt depending on whether an address string came back.
         */
        override fun onReceiveLocation(location: BDLocation) {
            //获取百度地图定位信息
            lat = location.latitude
            lon = location.longitude
            location.radius
            location.coorType
            location.locType
            // Null, null-address and empty-string cases all fall through to the retry prompt;
            // tapping that prompt restarts the client through initData.
            if (location.address != null && location.address.address != null && location.address.address != "") {
                tv_ctpa_location.visibility = View.GONE
                tv_ctpa_address.visibility = View.VISIBLE
                // Kept in the address field, which the alarm button later sends along with the
                // coordinates.
                address = location.address.address.toString()
                tv_ctpa_address.text = address
            } else {
                tv_ctpa_address.visibility = View.GONE
                tv_ctpa_location.visibility = View.VISIBLE
                tv_ctpa_location.text = "获取失败，点击重试"
            }
            // Stops after each result, so another fix comes only when one of the two retry clicks
            // calls start() again.
            locationClient?.stop()
        }
    }

    /**
     * Set to the current time by each manual retry click.
     */
    private var mapLocationTime: Long = 0
    private var address = ""
    /**
     * Always 1 in this class; passed unchanged to alarmAndNotify alongside the coordinates.
     */
    private var gpsType = 1 //gps坐标系类型


    /**
     * 定位刷新动画
     */
    fun startLocationAnimation() {
        iv_ctpa_location.setImageResource(R.drawable.call_the_phone_refresh_icon)
        val lin = LinearInterpolator() //设置变化速率，这里为线性
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.search_tip)
        animation.setInterpolator(lin)
        iv_ctpa_location.startAnimation(animation) //开始动画

    }


    /**
     * Clears the running animation and restores the same refresh icon.
     */
    fun stopLocationAnimation() {
        iv_ctpa_location.clearAnimation()
        iv_ctpa_location.setImageResource(R.drawable.call_the_phone_refresh_icon)

    }

    override fun initData() {
        // throttleFirst lets only the first click in each one-second window through; two taps 300
        // ms apart close the screen once.
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        // Restarts location and stops the animation after a fixed 1000 ms, whether or not a fix
        // has arrived by then.
        iv_ctpa_location.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                mapLocationTime = System.currentTimeMillis()
                startLocationAnimation()
                locationClient?.start()
                Handler().postDelayed(Runnable { stopLocationAnimation() }, 1000)
            }

        // Same retry path as the icon, for the prompt shown after a failed fix.
        tv_ctpa_location.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            mapLocationTime = System.currentTimeMillis()
            startLocationAnimation()
            locationClient?.start()
            Handler().postDelayed(Runnable { stopLocationAnimation() }, 1000)
        }

        // One tap both starts the phone call and sends the alarm request; the number comes from
        // the policeCall preference and defaults to empty.
        tv_ctpa_call_the_police.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                Tools.callPhone(this, SpUtil.getString("policeCall", ""))
                mViewModel.alarmAndNotify(address, gpsType, lat, lon, orderSeq, vehicleNo)
            }

        // Opens the contact setup screen; onResume refreshes the list on return.
        tv_ctpa_desc3.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent()
            intent.setClass(this, EmergencyContactActivity::class.java)
            startActivity(intent)
        }

        mViewModel.run {
            emergencyContactListSuccess.observe(this@CallThePoliceActivity,
                object : Observer<HttpResult<List<EmergencyContactBean>>?> {
                    override fun onChanged(it: HttpResult<List<EmergencyContactBean>>?) {
                        if (it != null) {
                            emergencyContactList.clear()
                            // A null or empty list shows the go-to-setup label with a right arrow;
                            // otherwise it shows the contacts label with no arrow.
                            if (it.data == null || it.data.isEmpty()) {
                                findViewById<TextView>(R.id.tv_ctpa_desc3)?.text =
                                    Html.fromHtml("<font color='#73828D'>使用短信通知 </font><font color='#56BACF'>去设置</font>")
                                val icon = resources.getDrawable(R.drawable.right_arrow_gray10_icon)
                                val call =
                                    resources.getDrawable(R.drawable.call_the_phone_hook_icon)
                                // setCompoundDrawables draws with the bounds already set on each
                                // drawable, so both sizes are set first, e.g. the arrow as a 10 by
                                // 10 dp square.
                                icon.setBounds(
                                    0,
                                    0,
                                    Tools.dp2px(App.CONTEXT, 10f),
                                    Tools.dp2px(App.CONTEXT, 10f)
                                );//需要设置图标大小
                                call.setBounds(
                                    0,
                                    0,
                                    Tools.dp2px(App.CONTEXT, 12f),
                                    Tools.dp2px(App.CONTEXT, 9f)
                                );//需要设置图标大小
                                findViewById<TextView>(R.id.tv_ctpa_desc3).setCompoundDrawables(
                                    call,
                                    null,
                                    icon,
                                    null
                                );//传入4个参数依次是控制左上右下的drawable资源
                            } else {
                                findViewById<TextView>(R.id.tv_ctpa_desc3)?.text =
                                    Html.fromHtml("<font color='#73828D'>使用短信通知 </font><font color='#56BACF'>紧急联系人</font>")
                                // Filled only in the non-empty branch, so after an empty result
                                // the list stays cleared.
                                emergencyContactList.addAll(it.data)
                                val call =
                                    resources.getDrawable(R.drawable.call_the_phone_hook_icon)
                                call.setBounds(
                                    0, 0, Tools.dp2px(App.CONTEXT, 12f), Tools.dp2px(App.CONTEXT, 9f)
                                );//需要设置图标大小
                                // Same left icon as the empty branch, with the right arrow
                                // removed.
                                findViewById<TextView>(R.id.tv_ctpa_desc3).setCompoundDrawables(
                                    call,
                                    null,
                                    null,
                                    null
                                );//传入4个参数依次是控制左上右下的drawable资源
                            }
                            // Resetting to null means a later delivery of the held value is
                            // skipped by the null check, so each result is handled once.
                            mViewModel.emergencyContactListSuccess.value = null
                        }
                    }
                })
            emergencyContactListError.observe(this@CallThePoliceActivity,
                object : Observer<ResponseThrowable?> {
                    override fun onChanged(it: ResponseThrowable?) {
                        if (it != null) {
                            // Code 110004 is passed to setLogin with the server message; any other
                            // code shows the message as a toast.
                            if (it.errorCode == 110004) {
                                setLogin(
                                    it.errorMsg.toString(),
                                    this@CallThePoliceActivity
                                )
                            } else {
                                XToast.showCustomToast(
                                    this@CallThePoliceActivity,
                                    it.errorMsg.toString()
                                )
                            }
                            mViewModel.emergencyContactListError.value = null
                        }
                    }
                })

            // Only whether the value is non-null matters; the string itself is not shown, only a
            // fixed toast.
            alarmAndNotifySuccess.observe(this@CallThePoliceActivity,
                object : Observer<String?> {
                    override fun onChanged(it: String?) {
                        if (it != null) {
                            XToast.showCustomToast(
                                this@CallThePoliceActivity,
                                "已报警"
                            )
                            alarmAndNotifySuccess.value = null
                        }
                    }
                })
            // Same error handling as the contact list, applied to the alarm request and reset to
            // null afterward.
            alarmAndNotifyError.observe(this@CallThePoliceActivity,
                object : Observer<ResponseThrowable?> {
                    override fun onChanged(it: ResponseThrowable?) {
                        if (it != null) {
                            if (it.errorCode == 110004) {
                                setLogin(
                                    it.errorMsg.toString(),
                                    this@CallThePoliceActivity
                                )
                            } else {
                                XToast.showCustomToast(
                                    this@CallThePoliceActivity,
                                    it.errorMsg.toString()
                                )
                            }
                            mViewModel.alarmAndNotifyError.value = null
                        }
                    }
                })

        }


    }


    /**
     * Supplies the layout whose view ids the synthetic imports at the top of this class refer to.
     */
    override fun layoutId(): Int {
        return R.layout.activity_call_the_police
    }


}
