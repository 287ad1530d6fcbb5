/*
 * Main screen host. It styles the system bars, loads MainFragment as the Fragmentation root once,
 * and during data setup asks the user to switch on location services if GPS is off. The prompt's
 * button opens the system location settings with request code 0x0377. On return, onActivityResult
 * posts "location" on the map_location_change LiveEventBus channel. Back needs two presses within
 * two seconds to exit. onDestroy copies the stored city name into map_cityName2 and sets
 * isRefreshLocation to true.
 */
package com.jalrenix.general_framework.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.dialog.PictureSaveDialog
import com.jalrenix.general_framework.ui.fragment.main.MainFragment
import com.jalrenix.general_framework.util.GpsUtil
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

import me.yokeyword.fragmentation.SupportFragment

class MainActivity : BaseActivity<MainViewModel, ViewDataBinding>() {
    private var mFragments: SupportFragment? = null
    private var exitTime: Long = 0

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)    //状态栏颜色
            .barColor(R.color.white)            //状态栏和导航栏颜色
            .navigationBarDarkIcon(true, 0.2f)  //底部颜色
            .statusBarDarkFont(true)            //黑色图标
            .fitsSystemWindows(true)
            .init()

        // findFragment returns a fragment restored after recreation, so the root is loaded only
        // when none exists.
        mFragments = findFragment(MainFragment::class.java)
        if (mFragments == null) {
            mFragments = MainFragment.newInstance()
            loadRootFragment(R.id.fl_ma_content, mFragments!!)
        }


    }

    override fun initData() {
        // 打开GPS
        openGPS()
    }

    /**
     * 开启GPS定位
     */
    private var gpsLocationDialog: PictureSaveDialog? = null

    private fun openGPS() {
        if (!GpsUtil.isOPen(this)) {
            try {
                if (null != gpsLocationDialog) {
                    if (gpsLocationDialog!!.isShowing) {

                    } else {
                        gpsLocationDialog!!.show()
                        return
                    }
                }
                gpsLocationDialog = PictureSaveDialog(
                    this@MainActivity,
                    "开启定位", "地图需要开启定位服务", "去开启"
                )
                gpsLocationDialog!!.setCancelable(false)
                gpsLocationDialog!!.setCanceledOnTouchOutside(false)
                gpsLocationDialog!!.show()
                // The listener is attached after show(). Only the positive button acts: it opens
                // the location settings screen and dismisses the prompt, and any other view id is
                // ignored.
                gpsLocationDialog!!.setOnclickListener { view ->
                    when (view.id) {
                        R.id.tv_positive -> {
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivityForResult(intent, 0x0377)
                            gpsLocationDialog?.dismiss()
                        }
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a press counts, and held-key repeats and key-up events
            // are swallowed. Example: presses at 0 ms and 1500 ms exit because 1500 is not above
            // 2000, while presses at 0 ms and 2500 ms only show the toast again and restart the
            // window. Because exitTime starts at 0, the very first press always shows the toast.
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                //双击退出
                if (System.currentTimeMillis() - exitTime > 2000) {
                    XToast.showCustomToast(
                        this,
                        resources.getString(R.string.exit_again)
                    )
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
            }
            // Every back event is consumed here, so super never receives it and the default back
            // handling does not run.
            return true
        }
        return super.dispatchKeyEvent(event)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from the settings screen posts the refresh
        // event.
        if (requestCode == 0x0377) {
            LiveEventBus.get<String>("map_location_change")
                .post("location")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The value stored under map_cityName is converted to text and copied into map_cityName2,
        // with an empty string as the default when nothing is stored.
        SpUtil.saveValue(
            "map_cityName2",
            SpUtil.getValue("map_cityName", "").toString()
        )
        SpUtil.saveValue(
            "isRefreshLocation",
            true
        )
    }
}
