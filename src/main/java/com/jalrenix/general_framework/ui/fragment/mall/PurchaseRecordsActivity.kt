/*
 * Shows the user's coupon purchase history in a pull-to-refresh list, reusing the coupon mall
 * layout with its record link hidden. initData asks the view model for the history and observes
 * two LiveData results: a success list fills orderList and the adapter or shows an empty message,
 * and an error either goes to setLogin or becomes a toast. Tapping a row opens
 * PurchaseDetailActivity with that record. orderList backs both the adapter and the tap lookup, so
 * the two must stay in step.
 */
package com.jalrenix.general_framework.ui.fragment.mall

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.ui.adapter.PurchaseRecordsAdapter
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

class PurchaseRecordsActivity : BaseActivity<CouponViewModel, ViewDataBinding>() {

    private val purchaseRecordsAdapter by lazy { PurchaseRecordsAdapter() }
    private var couponId : Int = 0
    /**
     * Row positions from the adapter index into this list, so it must hold the same items, in the
     * same order, as the adapter.
     */
    var orderList = ArrayList<BuyCouponBean>()

    override fun layoutId(): Int {
        return R.layout.activty_coupon_mall
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout) //状态栏颜色，不写默认透明色
            .barColor(R.color.white) //导航栏颜色，不写默认黑色
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        tv_common_new_back.text = "购买记录"
        tv_cmda_record.visibility = View.GONE
    }

    override fun initData() {
        // Only the first click in each one-second window reaches finish.
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        // The observers are registered further down, but LiveData hands an active observer its
        // latest value, so an early result still reaches them.
        mViewModel.queryCouponHistory()
        rv_pra_order.layoutManager = LinearLayoutManager(this)
        rv_pra_order.addItemDecoration(SpaceItemDecoration(Tools.dp2px(this, 10F), 0))
        rv_pra_order.adapter = purchaseRecordsAdapter
        purchaseRecordsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_pra_content -> {
                    // Position is valid only because the adapter was last filled from orderList.
                    val bean = orderList[position]
                    val intent = Intent()
                    intent.setClass(this, PurchaseDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("data", bean)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }

        srl_pra_refresh.setRefreshHeader(ClassicsHeader(this))
        srl_pra_refresh.setOnRefreshListener {
            // Clearing first removes old rows during the reload; the success observer refills
            // them.
            orderList.clear()
            purchaseRecordsAdapter.notifyDataSetChanged()
            mViewModel.queryCouponHistory()
        }
        mViewModel.queryCouponHistorySuccess.observe(this, { list ->
            srl_pra_refresh?.finishRefresh()
            list?.let {
                orderList.clear()
                if (list.isNotEmpty()) {
                    rl_pra_empty.visibility = View.GONE
                    rv_pra_order.visibility = View.VISIBLE
                    orderList.addAll(list)
                    purchaseRecordsAdapter.setNewData(orderList)
                } else {
                    rl_pra_empty.visibility = View.VISIBLE
                    rv_pra_order.visibility = View.GONE
                    tv_pra_empty.text = "暂无购买记录哦"
                }

                // Clears any stored error so an older failure is not shown again after this
                // success.
                mViewModel.queryCouponHistoryError.value = null
            }
        })

        mViewModel.queryCouponHistoryError.observe(this, {
            srl_pra_refresh?.finishRefresh()
            it?.let {
                when (it.errorCode) {
                    // Only this error code goes to setLogin with the server message; every other
                    // code is shown as a toast.
                    110004 -> {
                        setLogin(it.errorMsg.toString(), this)
                    }
                    else -> {
                        XToast.showCustomToast(this, it.errorMsg.toString())
                    }
                }
                // Resetting to null makes the observer skip this error when it is next
                // redelivered, for example after the activity is recreated.
                mViewModel.queryCouponHistoryError.value = null
            }
        })

    }
}
