/*
 * Builds a two-page screen with a message list and an activity list, and closes when the back row
 * is tapped. `initView` styles the system bars and then calls `initTab`. That method fills the
 * parallel title and fragment lists, hands them to `MyPageAdapter` and links the radio group to
 * the pager. The radio group only drives the pager. No listener here moves the radio selection
 * when the page changes.
 */
package com.jalrenix.general_framework.ui.fragment.message.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.aiways.user.R
import com.cyreria.general_framework.ui.fragment.message.ActivityListFragment
import com.cyreria.general_framework.ui.fragment.message.MessageFragment
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.adapter.MyPageAdapter
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jalrenix.lib_base.widget.MyViewPager2
import com.jakewharton.rxbinding3.view.clicks
import androidx.databinding.ViewDataBinding
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MessageActivity : BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>() {
    var myPageAdapter: MyPageAdapter? = null
    /**
     * Kept index-aligned with `titles`, so entry 0 of each describes page 0 of the adapter.
     */
    private val fragmentList: ArrayList<Fragment> = arrayListOf()
    private val titles: ArrayList<String> = arrayListOf()

    override fun layoutId(): Int = R.layout.activity_message

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)  //状态栏颜色，不写默认透明色
            .barColor(R.color.white)  //导航栏颜色，不写默认黑色
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        initTab()
    }

    override fun initData() {
        val llBack: LinearLayout = findViewById(R.id.ll_ma_back)
        // `throttleFirst` passes only the first click in each one-second window, so a rapid double
        // tap calls `finish` once.
        llBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
    }

    private fun initTab() {
        // Clearing both lists before adding keeps them aligned with exactly two entries if
        // `initTab` runs again.
        titles.clear()
        fragmentList.clear()
        titles.add("消息")
        titles.add("活动")
        fragmentList.add(MessageFragment.newInstance(2))
        fragmentList.add(ActivityListFragment.newInstance(3))
        myPageAdapter = MyPageAdapter(supportFragmentManager, titles, fragmentList)
        val vp: MyViewPager2 = findViewById(R.id.vp_ma_viewpager)
        vp.adapter = myPageAdapter
        // This finds the same pager view again, and setting item 0 opens the screen on the message
        // page.
        val vpc: MyViewPager2 = findViewById(R.id.vp_ma_viewpager)
        vpc.currentItem = 0
        val rgMainTab: RadioGroup = findViewById(R.id.rg_ma_items)
        // The to-do button selects page 0 and the completed button selects page 1. Any other
        // checked id leaves the page unchanged.
        rgMainTab.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_ma_to_do_items -> {
                    val vpc1: MyViewPager2 = findViewById(R.id.vp_ma_viewpager)
                    vpc1.currentItem = 0
                }
                R.id.rb_ma_completed_items -> {
                    val vpc2: MyViewPager2 = findViewById(R.id.vp_ma_viewpager)
                    vpc2.currentItem = 1
                }
            }
        }
    }

}
