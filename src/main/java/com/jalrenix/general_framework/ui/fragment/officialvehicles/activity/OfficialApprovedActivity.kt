/*
 * Shows approval items on two pages, to-do and done, in a ViewPager fed by MyPageAdapter. A
 * RadioGroup switches between the pages, and a back button closes the activity. initView styles
 * the system bars and builds the tabs, and initData wires the back click. The titles and fragments
 * are added in matching order, so index 0 is the to-do page and index 1 is the done page, which
 * the radio handler relies on.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles.activity

import android.os.Bundle
import android.widget.RadioGroup

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.adapter.MyPageAdapter
import com.jalrenix.general_framework.ui.fragment.officialvehicles.OfficialApprovedCompletedItemsFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.OfficialApprovedDoItemsFragment
import com.jalrenix.general_framework.viewmodel.OfficialVehiclesViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

import kotlinx.android.synthetic.main.activity_official_approved.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OfficialApprovedActivity: BaseActivity<OfficialVehiclesViewModel, ViewDataBinding>() {
    /**
     * fragmentList and titles go to the adapter together, so each title must sit at the same
     * position as its fragment.
     */
    private var fragmentList: ArrayList<Fragment>? = java.util.ArrayList<Fragment>()
    private var titles: ArrayList<String>? = java.util.ArrayList()
    var myPageAdapter: MyPageAdapter? = null

    override fun layoutId(): Int {
        return R.layout.activity_official_approved
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏改变
        ImmersionBar.with(this)
                .statusBarColor(R.color.bg_layout)
                .barColor(R.color.white)
                .navigationBarDarkIcon(true,0.2f)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
        initTab()
    }

    override fun initData() {
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // calls finish only once.
        ll_oaa_back.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    finish()
                }

    }




    private fun initTab() {
        // Both lists are cleared first so that calling initTab again rebuilds two pages instead of
        // adding duplicates.
        titles?.clear()
        fragmentList?.clear()
        titles?.add("待办项")
        titles?.add("已办项")

        fragmentList!!.add(OfficialApprovedDoItemsFragment())
        fragmentList!!.add(OfficialApprovedCompletedItemsFragment())
        val supportFragmentManager = supportFragmentManager

        myPageAdapter = MyPageAdapter(supportFragmentManager, titles!!, fragmentList!!)
        vp_oaa_viewpager.setAdapter(myPageAdapter)
        // With only two pages, an offscreen limit of 2 keeps both fragments attached while
        // switching between them.
        vp_oaa_viewpager.setOffscreenPageLimit(2)
        vp_oaa_viewpager.setCurrentItem(0)

        rg_oaa_items.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each checked id maps to a fixed page index, 0 or 1, and any other id leaves the
                // current page unchanged.
                when(checkedId){
                    R.id.rb_oaa_to_do_items ->{
                        vp_oaa_viewpager.setCurrentItem(0)
                    }
                    R.id.rb_oaa_completed_items ->{
                        vp_oaa_viewpager.setCurrentItem(1)
                    }
                }
            }

        })
    }


}
