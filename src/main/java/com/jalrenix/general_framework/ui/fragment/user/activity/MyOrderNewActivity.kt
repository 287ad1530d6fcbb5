package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager

import com.aiways.user.R
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.adapter.MyPageAdapter
import com.jalrenix.general_framework.ui.fragment.user.MyOrderFragment
import com.jalrenix.general_framework.ui.fragment.user.MyOwnerFragment
import com.jalrenix.general_framework.ui.fragment.user.MyPassengerFragment
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

/**
 * 我的订单: one tab per order list (car hailing, free ride as passenger, free ride as owner).
 * The tabs share this activity's OrderViewModel and each keeps the answers of its own list type.
 */
class MyOrderNewActivity : BaseActivity<OrderViewModel, ViewDataBinding>() {

    override fun layoutId(): Int = R.layout.activity_my_order_new

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        findViewById<TextView>(R.id.tv_common_new_back).text = "我的订单"
        val viewPager = findViewById<ViewPager>(R.id.vp_mona_viewpager)
        viewPager.adapter = MyPageAdapter(
            supportFragmentManager,
            listOf("专车", "顺风车乘客", "顺风车车主"),
            listOf(MyOrderFragment(), MyPassengerFragment(), MyOwnerFragment())
        )
        // Every tab stays attached, so a list is loaded once and not again on each switch.
        viewPager.offscreenPageLimit = 2
        findViewById<TabLayout>(R.id.tl_mona_tabs).setupWithViewPager(viewPager)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { finish() }
        findViewById<TextView>(R.id.tv_ma_draw_bill).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { startActivity(Intent(this, DrawBillActivity::class.java)) }
    }
}
