/*
 * Shows one running official-vehicle order with an order fragment above a map fragment, and keeps
 * the screen's title and compensation banner in step with server data. When the intent carries an
 * order sequence, the view model is asked for the current order and for any compensation notice.
 * It is asked again on a manual refresh or a bus event. Its LiveData results set the title text
 * from the order status, show or hide the banner, or report errors. Taps on the banner mark the
 * notice read and may open the coupon screen, and dragging the bottom sheet dims the area behind
 * it.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.fragment.map.OfficialBaiduMapFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.OfficialVehiclesRunningFragment
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_official_vehicles_running.*

class OfficialVehiclesRunningActivity : BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>() {

    override fun layoutId(): Int = R.layout.activity_official_vehicles_running

    private var mapLocationTime: Long = 0
    // Filled only from an unread compensation result. Both id and type must be non-null before
    // compensateToRead is called, and a jump value of 1 is the only case where a banner tap opens
    // the coupon screen.
    var mCompensateId: Int? = null
    var mCompenSateType: Int? = null
    var mCompensatejJump: Int? = null

    // Attached to rl_ovra_coordinatorLayout in initOrder1BottomSheetBehavior; the callback there
    // drives the background dimming.
    private var orderSheetBehavior: BottomSheetBehavior<*>? = null

    // Starting coordinates handed to the map fragment; nothing in this class changes them
    // afterwards.
    private var mCurrentLantitude = 31.279466
    private var mCurrentLongitude = 121.6203176

    // An empty value means no order was given, and every order or compensation request below is
    // skipped.
    var orderSeq = ""

    // The bottom sheet callback is set up before the fragments are loaded, so the callback exists
    // once the layout can be dragged.
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        initOrder1BottomSheetBehavior()

        // Read from the "orderSeq" intent extra set by the screen that opened this one.
        orderSeq = intent.getStringExtra("orderSeq")

        var fragment = OfficialVehiclesRunningFragment()
        loadRootFragment(R.id.fl_ovra_order, fragment)


        val mapLoc = OfficialBaiduMapFragment.newInstance(mCurrentLantitude, mCurrentLongitude, false)
        loadRootFragment(R.id.fl_ovra_map, mapLoc)

        // Both requests run only for a real order. Their results arrive through the observers
        // registered in initData.
        if (orderSeq != "") {
            mViewModel.getCurrentOrder(orderSeq)
            mViewModel.getCompensate()
        }

    }

    // Each click stream uses throttleFirst, so only the first tap in any one-second window is
    // acted on.
    override fun initData() {

        //返回
        tv_common_new_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        //显示我的位置
        iv_ovra_location.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Only posts the request on the event bus; whatever redraws the user's position
                // listens on that channel elsewhere.
                LiveEventBus.get<String>("official_map_location_change").post("location")
            }


        //刷新我的位置
        ll_ovra_request_loc_img.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Records the tap time, then spins the refresh icon while the order and
                // compensation are reloaded.
                mapLocationTime = System.currentTimeMillis()
                startLocationAnimation()

                //刷新
                if (orderSeq != "") {
                    mViewModel.getCurrentOrder(orderSeq)
                    mViewModel.getCompensate()
                }

                // Stops the spin after a fixed 1000 ms, whether or not the reload has finished by
                // then.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        stopLocationAnimation()
                    }
                }, 1000)
            }

        //优惠券领取跳转
        cl_ovra_compensate.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // A jump value of 0 or null leaves the tap without effect; only 1 hides the
                // banner, marks it read and opens coupons.
                if (mCompensatejJump != null && mCompensatejJump == 1) {
                    cl_ovra_compensate.visibility = View.GONE

                    // The notice is marked read before navigation, so a later getCompensate should
                    // return it as already read and keep the banner hidden.
                    mCompensateId?.let { id ->
                        mCompenSateType?.let { type ->
                            mViewModel.compensateToRead(id, type)
                        }
                    }

                    Intent().apply {
                        setClass(this@OfficialVehiclesRunningActivity, CouponNewActivity::class.java)
                    }.run {
                        startActivity(this)
                    }
                }
            }

        //优惠券弹框关闭
        iv_ovra_close.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Closing hides the banner and marks it read the same way as a tap, but never
                // opens the coupon screen.
                cl_ovra_compensate.visibility = View.GONE
                mCompensateId?.let { id ->
                    mCompenSateType?.let { type ->
                        mViewModel.compensateToRead(id, type)
                    }
                }
            }

        // A false payload is ignored; true triggers the same reload as the refresh button, but
        // only when an order is present.
        LiveEventBus.get("refreshOfficialVehiclesRunningOrder", Boolean::class.java)
            .observe(this, Observer {
                if (it && orderSeq != "") {
                    mViewModel.getCurrentOrder(orderSeq)
                    mViewModel.getCompensate()
                }
            })

        // Any payment-success event closes this screen, whatever its string payload.
        LiveEventBus.get("order_pay_success", String::class.java)
            .observe(this, Observer {
                finish()
            })

        mViewModel.apply {
            // An unread notice (alreadyRead 0) shows the banner and stores its id, type and jump
            // for the click handlers; any other value hides it.
            mCompensateSuccess.observe(this@OfficialVehiclesRunningActivity, Observer {
                if (it != null) {
                    if (it.alreadyRead == 0) {
                        //1 网约车跳转  0 不跳转
                        cl_ovra_compensate.visibility = View.VISIBLE
                        mCompenSateType = it.type
                        mCompensateId = it.id
                        mCompensatejJump = it.jump
                        // A null or empty message keeps whatever text the layout already shows.
                        if (it.message != null && it.message != "") tv_ovra_compensate_content.text = it.message
                        if (it.jump == 0) {
                            iv_ovra_right_arrow.visibility = View.GONE
                        } else {
                            iv_ovra_right_arrow.visibility = View.VISIBLE
                        }

                    } else {
                        cl_ovra_compensate.visibility = View.GONE
                    }
                    // Clearing the value keeps the same result from being handled twice, since
                    // LiveData gives its last value to an observer that attaches again.
                    mCompensateSuccess.value = null
                }
            })

            mCompensateError.observe(this@OfficialVehiclesRunningActivity, Observer {
                if (it != null) {
                    cl_ovra_compensate.visibility = View.GONE
                    // Any compensation error hides the banner, then clears the value for the same
                    // reason as the success path.
                    mCompensateError.value = null

                }
            })

            // Status codes not listed, and a null data, leave the title text unchanged.
            mCurrentOrderSuccess.observe(this@OfficialVehiclesRunningActivity, Observer {
                if (it != null && it.data != null) {
                    //订单状态 0已取消，1待接单，2已接单，3司机出车， 4已到达， 5计费中 6服务中,7待支付
                    when (it.data.orderStatus) {
                        0 -> {
                            tv_common_new_back.text = "已取消"
                        }
                        1 -> {
                            tv_common_new_back.text = "待接单"
                        }
                        2 -> {
                            tv_common_new_back.text = "已接单"
                        }
                        3 -> {
                            tv_common_new_back.text = "司机出车"
                        }
                        4 -> {
                            tv_common_new_back.text = "已到达"
                        }
                        // driveTime is in seconds and planUserDurationMin in minutes, so the plan
                        // is multiplied by 60. Example: a 30-minute plan gives 1800; 1801 seconds
                        // shows the overtime text, and exactly 1800 does not.
                        6 -> { //服务中
                            //行驶时长
                            var allTime: Long = it.data.driveTime.toLong() //需要计算的时间 秒钟
                            //所租时长
                            var needTime: Long = it.data.planUserDurationMin.toLong()

                            if (allTime > (needTime * 60)) {
                                tv_common_new_back.text = "计费中-已超时"
                            } else {
                                tv_common_new_back.text = "计费中"
                            }
                        }
                        // Same seconds-versus-minutes test as status 6, with the same two possible
                        // titles.
                        5 -> {//计费中
                            val allTime: Long = it.data.driveTime.toLong() //需要计算的时间 秒钟
                            var needTime: Long = it.data.planUserDurationMin.toLong()

                            if (allTime > (needTime * 60)) {
                                tv_common_new_back.text = "计费中-已超时"
                            } else {
                                tv_common_new_back.text = "计费中"
                            }
                        }
                        7 -> {
                            tv_common_new_back.text = "待支付"
                        }
                    }
                }
            })

            // Handling waits 500 ms. Error code 110004 goes to setLogin with the server message,
            // and every other code shows it as a toast. Unlike the compensation observers, the
            // value is not cleared here.
            mCurrentOrderError.observe(this@OfficialVehiclesRunningActivity, Observer {
                Handler().postDelayed({
                    if (it != null) {
                        when (it.errorCode) {
                            110004 -> {
                                setLogin(it.errorMsg, this@OfficialVehiclesRunningActivity)
                            }
                            else -> {
                                XToast.showCustomToast(this@OfficialVehiclesRunningActivity, it.errorMsg)
                            }
                        }
                    }
                }, 500)

            })
        }
    }

    // A linear interpolator keeps the loaded animation at a constant rate. stopLocationAnimation
    // resets the icon after the 1000 ms delay set by the refresh click.
    internal fun startLocationAnimation() {
        iv_ovra_refresh.setImageResource(R.drawable.refresh_icon)
        val lin = LinearInterpolator() //设置加速器
        val animation = AnimationUtils.loadAnimation(
            this,
            R.anim.search_tip
        )
        animation.interpolator = lin
        iv_ovra_refresh.startAnimation(animation)
    }

    // Clearing the animation before resetting the image leaves the icon at rest on the same
    // drawable that was shown while it moved.
    internal fun stopLocationAnimation() {
        iv_ovra_refresh.clearAnimation()
        iv_ovra_refresh.setImageResource(R.drawable.refresh_icon)
    }

    private fun initOrder1BottomSheetBehavior() {
        orderSheetBehavior =
            BottomSheetBehavior.from(rl_ovra_coordinatorLayout)


        orderSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // Collapsing or hiding removes the dim completely. Other states keep
                        // whatever alpha onSlide set last.
                        ll_ovra_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0))
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {

                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        ll_ovra_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0))

                    }
                    BottomSheetBehavior.STATE_SETTLING -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset is scaled by 300; for example, 0.2 gives alpha 60. Because of
                // integer division, the check passes only for alpha 1 to 161, which is an offset
                // up to about 0.537. Past that, the dim stays at its last value, and negative
                // offsets are skipped.
                val alpha = (100 * slideOffset * 3).toInt()

                if (alpha > 0 && alpha / 2 <= 80) {
                    ll_ovra_bottom_sheet_behavior.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
                    //设置状态栏的颜色
                    val alphanew = slideOffset
                    // The bars are set up again on each qualifying slide event with barAlpha equal
                    // to the raw slide offset, and any exception from that call is swallowed.
                    try {
                        //避免崩溃
                        ImmersionBar.with(this@OfficialVehiclesRunningActivity)
                            .statusBarColor(R.color.bg_layout)
                            .barColor(R.color.white)
                            .navigationBarDarkIcon(true, 0.2f)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(true)
                            .barAlpha(alphanew)
                            .init()
                    } catch (e: Exception) {
                    }
                }
            }
        })


    }


    // The back key is always consumed, so super never sees it. Only the first ACTION_DOWN without
    // repeats finishes the screen, and key-up and repeated events are just swallowed.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                finish()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
