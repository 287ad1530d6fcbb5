/*
 * Lists coupons that can be bought for the group id stored in SpUtil, opens a detail screen for a
 * tapped coupon, and opens a purchase-records screen. CouponViewModel is queried at start, on each
 * resume and on pull-to-refresh, and its success and error LiveData drive the list, the empty view
 * and the refresh spinner. Each non-empty result is copied into buyCouponList and starts a new
 * CountDownTimer that lowers every item's endTime once a second. The timer is cancelled on pause
 * and destroy.
 */
package com.jalrenix.general_framework.ui.fragment.mall

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.ui.adapter.CouponMallAdapter
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.activty_coupon_mall.*

import java.util.concurrent.TimeUnit

/**
 * @package:   com.jalrenix.general_framework.ui.fragment.mall
 * @describe:  券商城
 */
class CouponMallActivity : BaseActivity<CouponViewModel, ViewDataBinding>() {

    private val couponMallAdapter by lazy { CouponMallAdapter() }
    /**
     * Holds the last loaded coupons, and item clicks index into it, so it must keep the same order
     * as the rows the adapter shows.
     */
    var buyCouponList: ArrayList<BuyCouponBean> = ArrayList()
    /**
     * -1 means no group id was stored, and every query is skipped in that case.
     */
    var groupId = -1
    var timer: CountDownTimer? = null

    override fun layoutId(): Int = R.layout.activty_coupon_mall

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        tv_common_new_back.text = "券商城"

        groupId = SpUtil.getInt("groupId", -1)
        if (groupId != -1) {
            mViewModel.queryBuyCouponInfo(groupId)
        }
        rv_pra_order.layoutManager = LinearLayoutManager(this@CouponMallActivity)
        rv_pra_order.addItemDecoration(SpaceItemDecoration(Tools.dp2px(this@CouponMallActivity, 15f), 0))
        rv_pra_order.adapter = couponMallAdapter
        couponMallAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.cl_cma_content -> {
                    var buyCoupon: BuyCouponBean = buyCouponList[position]
                    var intent: Intent = Intent()
                    intent.setClass(this, CouponMallDetailActivity::class.java)
                    var bundle = Bundle()
                    // The whole bean goes to the detail screen as a Serializable extra under
                    // "data".
                    bundle.putSerializable("data", buyCoupon)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        srl_pra_refresh.setRefreshHeader(ClassicsHeader(this))
        srl_pra_refresh.setOnRefreshListener {
            //下拉刷新
            if (groupId != -1) {
                // Clearing first empties the list while the request runs, and the success observer
                // refills it.
                buyCouponList.clear()
                couponMallAdapter.notifyDataSetChanged()
                mViewModel.queryBuyCouponInfo(groupId)
            } else {
                // With no group id there is nothing to query, so the spinner is stopped here.
                srl_pra_refresh.finishRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying again on each resume reloads the coupons and restarts the countdown that
        // onPause cancelled.
        if (groupId != -1) {
            mViewModel.queryBuyCouponInfo(groupId)
        }
    }

    override fun initData() {
        // throttleFirst keeps only the first click in each one-second window, so quick repeated
        // taps act once.
        tv_common_new_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                finish()
            }

        tv_cmda_record.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                var intent: Intent = Intent()
                intent.setClass(this, PurchaseRecordsActivity::class.java)
                startActivity(intent)
            }


        mViewModel.queryBuyCouponInfoSuccess.observe(this, Observer {
            // The spinner is stopped on every emission, including the null this observer writes
            // back below.
            srl_pra_refresh?.finishRefresh()
            if (it != null) {
                buyCouponList.clear()
                if (it.isNotEmpty()) {
                    rl_pra_empty.visibility = View.GONE
                    rv_pra_order.visibility = View.VISIBLE
                    buyCouponList.addAll(it)
                    couponMallAdapter.setNewData(buyCouponList)
                    // Cancelling the old timer first keeps a single timer running, because two
                    // timers would subtract 2000 from each endTime every second.
                    if (timer != null){
                        timer?.cancel()
                        timer = null
                    }
                    // Ticks about once a second for twelve seconds. Each tick subtracts 1000 from
                    // every coupon's endTime and redraws the list.
                    timer = object : CountDownTimer(12000L, 1000L) {
                        override fun onFinish() {

                        }

                        override fun onTick(millisUntilFinished: Long) {
                            if (millisUntilFinished > 0){
                                for (buyCoupon in buyCouponList) {
                                    buyCoupon.endTime -= 1000
                                }
                                couponMallAdapter.notifyDataSetChanged()
                            }
                        }

                    }
                    timer?.start()
                } else {
                    rl_pra_empty.visibility = View.VISIBLE
                    rv_pra_order.visibility = View.GONE
                    tv_pra_empty.text = "暂无优惠券可购买哦~"
                }
                // Resetting to null makes the null check skip a value that is delivered again, for
                // example when the observer becomes active again.
                mViewModel.queryBuyCouponInfoSuccess.value = null
            }
        })

        mViewModel.queryBuyCouponInfoError.observe(this, Observer {
            srl_pra_refresh?.finishRefresh()
            if (it != null) {
                // Error code 110004 passes the message to setLogin, and any other error shows it
                // in a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg.toString(), this)
                } else {
                    XToast.showCustomToast(this, it.errorMsg.toString())
                }
                mViewModel.queryBuyCouponInfoError.value = null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling here stops ticks from changing the list and the adapter after the screen is
        // destroyed.
        if (timer != null){
            timer?.cancel()
            timer = null
        }
    }

    override fun onPause() {
        super.onPause()

        // The countdown stops while the screen is paused. After onResume, a new non-empty result
        // starts a fresh timer.
        if (timer != null){
            timer?.cancel()
            timer = null
        }
    }
}
