/*
 * Shows the arrive-station picker by hosting SelectArriveStationFragment as the single root
 * fragment in container_fl, under a white immersive bar with dark status icons. onCreate reads
 * type, planGetOnTime and mode from the intent, falls back to empty strings and 2 when they are
 * missing, and passes them to newInstance.
 */
package com.jalrenix.general_framework.ui.activity

import android.os.Bundle

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.fragment.specialtrain.SelectArriveStationFragment

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

/**
 * 选择到达站点
 */
class SelectArriveStationActivity : SupportActivity() {
    private var mFragments: SupportFragment? = null
    private var type = ""
    private var planGetOnTime:String = ""
    private var mode: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jumper)
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        val fragment = findFragment(SelectArriveStationFragment::class.java)
        type = intent.getStringExtra("type") ?: ""
        planGetOnTime = intent.getStringExtra("planGetOnTime") ?: ""
        mode = intent.getIntExtra("mode",2)
        // A fragment already restored after recreation is reused rather than loaded again, so the
        // intent values only reach a freshly created fragment.
        if (fragment == null) {
            mFragments = SelectArriveStationFragment.newInstance(type,planGetOnTime,mode)
            loadRootFragment(R.id.container_fl, mFragments as SelectArriveStationFragment)
        } else {
            mFragments = fragment
        }
    }
}
