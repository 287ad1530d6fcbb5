/*
 * Shows the breakdown of a fare estimate received as the serializable intent extra "estimated".
 * initView styles the system bars, applies the BebasNeue asset font to the amount, fills in the
 * vehicle label, coupon line, payable amount and price list, and stores fareId. initData wires
 * throttled clicks: back finishes the activity, and the pricing-rules link opens
 * CustomServiceActivity with openType "valuation" and fareId, which is read at tap time.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.EstimatedPriceBean
import com.jalrenix.general_framework.bean.OrderPriceX
import com.jalrenix.general_framework.ui.adapter.CarFareEstimateAdapter
import com.jalrenix.general_framework.ui.fragment.user.activity.CustomServiceActivity
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

/**
 * 预估价明细页
 */
class CarFareEstimateActivity: BaseActivity<MainViewModel, ViewDataBinding>() {
    //矢量字体设置
    private lateinit var BebasNeue: Typeface

    /**
     * Created on first use, when initView attaches it to the RecyclerView.
     */
    private val carFareEstimateAdapter by lazy {
        CarFareEstimateAdapter()
    }

    /**
     * Cleared and refilled rather than replaced, so the adapter is always handed this same list
     * instance.
     */
    var orderPriceInfos = ArrayList<OrderPriceX>() //费用明细

    /**
     * Stays 0 until initView copies it from the estimate.
     */
    private var fareId = 0 //计价id

    override fun layoutId(): Int = R.layout.activity_car_fare_estimate
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)   //自定义状态栏颜色
            .barColor(R.color.white)    //导航栏颜色
            .navigationBarDarkIcon(true, 0.2f)  //导航栏深色图标
            .statusBarDarkFont(true)//自定义状态栏字体深色
            .fitsSystemWindows(true)    //自定义状态栏与布局避免重叠，系统自动设置padding
            .init()
        BebasNeue = Typeface.createFromAsset(assets, "fonts/BebasNeue.otf")
        findViewById<TextView>(R.id.ctv_cfea_estimate_money).typeface = BebasNeue
        findViewById<TextView>(R.id.tv_common_new_back).text = "车费预估"
        // A missing extra, or one of another type, makes this cast throw.
        val estimatedPriceBean: EstimatedPriceBean = intent.getSerializableExtra("estimated") as EstimatedPriceBean
        if (estimatedPriceBean != null) {
            findViewById<RecyclerView>(R.id.rv_cfea_details).run {
                layoutManager = LinearLayoutManager(this@CarFareEstimateActivity)
                adapter = carFareEstimateAdapter
            }
            // Only vehicleType 1, 2 and 3 set a label; any other value leaves the layout's text as
            // it is.
            if (estimatedPriceBean.vehicleType == 1) {
                findViewById<TextView>(R.id.ctv_cfea_car_car_type).text = "舒享型"
            } else if (estimatedPriceBean.vehicleType == 2) {
                findViewById<TextView>(R.id.ctv_cfea_car_car_type).text = "尊享型"
            } else if (estimatedPriceBean.vehicleType == 3){
                findViewById<TextView>(R.id.ctv_cfea_car_car_type).text = "商务六座"
            }
            // A non-null discount shows a coupon line and is subtracted from totalAmount for the
            // payable amount. For example, a total of 50 with a discount of 8 shows 42.
            if (estimatedPriceBean.discount != null) {
                val label: String = "<font color='#2F3A44 '>优惠券抵扣 </font><font color='#56BACF'>-" + Tools.getDecimal(estimatedPriceBean.discount) + "元 </font>"
                findViewById<TextView>(R.id.ctv_cfea_coupon_tip).text = Html.fromHtml(label)
                findViewById<TextView>(R.id.ctv_cfea_coupon_tip).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.ctv_cfea_coupon_tip).visibility = View.GONE
            }
            // 无优惠券时按总价显示
            findViewById<TextView>(R.id.ctv_cfea_estimate_money).text = Tools.getDecimal(
                estimatedPriceBean.discount?.let { estimatedPriceBean.totalAmount.subtract(it) } ?: estimatedPriceBean.totalAmount)
            fareId = estimatedPriceBean.fareId
            estimatedPriceBean.orderPrices.run {
                // A null or empty price list leaves the adapter's current data untouched.
                if (estimatedPriceBean.orderPrices == null || estimatedPriceBean.orderPrices.isEmpty()) {
                } else {
                    orderPriceInfos.clear()
                    orderPriceInfos.addAll(estimatedPriceBean.orderPrices)
                    carFareEstimateAdapter.setNewData(orderPriceInfos)
                }
            }
        }
    }

    override fun initData() {
        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap acts once.
        findViewById<TextView>(R.id.tv_common_new_back).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }
        findViewById<TextView>(R.id.ctv_cfea_view_pricing_rules).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val intent = Intent()
            intent.setClass(this, CustomServiceActivity::class.java)
            intent.putExtra("openType", "valuation")
            intent.putExtra("fareId", this.fareId)
            startActivity(intent)
        }
    }
}
