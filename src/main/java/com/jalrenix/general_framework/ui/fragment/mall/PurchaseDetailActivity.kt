/*
 * Shows the details of one purchased coupon package passed in through the launching intent's
 * "data" extra. initView reads that BuyCouponBean, fills a vertical list with the coupons found in
 * its couponDetail entries, and writes the title, description and trade-status lines from its
 * amounts, counts and payment time. If the extra is absent it only shows a toast. initData makes
 * the back label close the screen.
 */
package com.jalrenix.general_framework.ui.fragment.mall

import android.os.Bundle
import android.text.TextUtils

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.BuyCouponBean
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.adapter.CouponPackageDetailsAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import kotlinx.android.synthetic.main.activty_purchasel_detail.*

import java.util.concurrent.TimeUnit

class PurchaseDetailActivity : BaseActivity<CouponViewModel, ViewDataBinding>(){

    private val inviteeCouponsAdapter: CouponPackageDetailsAdapter by lazy { CouponPackageDetailsAdapter() }

   var buyCouponBean: BuyCouponBean? = null

   /**
    * Holds only the non-null couponDto of each couponDetail entry and is cleared before filling,
    * so the list never carries entries from an earlier fill.
    */
   var inviteeCouponsList = arrayListOf<CouponNewBean>()



    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true,0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        tv_common_new_back.text = "优惠券套餐"
        // Yields null when the extra is missing, which sends control to the toast branch below.
        buyCouponBean = intent.getSerializableExtra("data") as BuyCouponBean?

        if (buyCouponBean != null) {
            rv_pda_mall.layoutManager = LinearLayoutManager(this)
            //设置间隔
            rv_pda_mall.addItemDecoration(
                SpaceItemDecoration(Tools.dp2px(this, 10f), 0)
            )

            rv_pda_mall.adapter = inviteeCouponsAdapter
            //添加新的优惠券
            if (buyCouponBean?.couponDetail != null && !buyCouponBean?.couponDetail!!.isEmpty()) {
                inviteeCouponsList.clear()
                for (coupon in buyCouponBean?.couponDetail!!) {
                    if (coupon.couponDto != null) inviteeCouponsList.add(coupon.couponDto)
                }

                // The adapter gets data only if at least one entry had a couponDto; otherwise it
                // keeps its initial contents.
                if (inviteeCouponsList.isNotEmpty()) {
                    inviteeCouponsAdapter.setNewData(inviteeCouponsList)
                }
            }

            tv_pda_title.text = "${Tools.getDecimal2(buyCouponBean?.payAmount)}元购买 总价值${Tools.getDecimal2(buyCouponBean?.totalAmount)}元优惠券"
            tv_pda_desc.text = "${buyCouponBean?.totalCouponNum.toString()} 张优惠券 丨 领取后有效期${buyCouponBean?.dayNum}天"
            // A tradeStatus of 1 reads as success; any other value, null included, reads as
            // failure.
            tv_pda_status.text = "交易状态: 交易${if (buyCouponBean?.tradeStatus == 1) "成功" else "失败"}" +
                    "  |  支付金额: ${Tools.getDecimal2(buyCouponBean?.payAmount)}元" +
                    "  |  支付时间: ${buyCouponBean?.gmtPayment?.let { getPlanTime(it) }}"
        } else {
            XToast.showCustomToast(this,"22")
        }
    }

    /**
     * Reads fixed character positions, assuming a "yyyy-MM-dd HH:mm..." layout: indices 5–7, 8–10,
     * 11–13 and 14–16 give "MM月dd日 HH:mm". Empty input or input of 12 characters or fewer returns
     * an empty string.
     */
    fun getPlanTime(inputTime: String): String {
        var outputTime = ""
        if (!TextUtils.isEmpty(inputTime) && inputTime.length > 12) {
            val temp = inputTime.substring(5, 7) //月
            val temp1 = inputTime.substring(8, 10) //天
            val temp2 = inputTime.substring(11, 13) //小时
            val temp3 = inputTime.substring(14, 16) //分钟
            outputTime = "$temp" + "月" + "$temp1" + "日" + " " + "$temp2" + ":" + "$temp3"
        }
        return outputTime
    }

    override fun initData() {
        // throttleFirst ignores further taps for one second after the first, so finish runs once
        // per burst.
        tv_common_new_back.clicks()
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe { finish() }
    }


    override fun layoutId(): Int {
       return R.layout.activty_purchasel_detail



    }
}
