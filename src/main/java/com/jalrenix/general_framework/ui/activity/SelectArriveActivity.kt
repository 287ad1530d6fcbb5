/*
 * Hosts SelectArriveFragment as the Fragmentation root and passes it the type, planGetOnTime and
 * mode extras from the launching intent. The system bars are styled the same way as in the other
 * activities.
 */
package com.jalrenix.general_framework.ui.activity

import android.os.Bundle

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.fragment.specialtrain.SelectArriveFragment

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class SelectArriveActivity : SupportActivity() {
    private var mFragments: SupportFragment? = null
    private var type: String = ""
    private var planGetOnTime: String = ""
    private var mode: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jumper)
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)    //状态栏颜色
            .barColor(R.color.white)            //状态栏和导航栏颜色
            .navigationBarDarkIcon(true, 0.2f)  //底部颜色
            .statusBarDarkFont(true)            //黑色图标
            .fitsSystemWindows(true)
            .init()

        mFragments = findFragment(SelectArriveFragment::class.java)
        // Both string extras are required, and !! throws if either is missing. This also applies
        // on recreation, even though the restored fragment is then reused and these values are not
        // passed to it. mode defaults to 0.
        type = intent.getStringExtra("type")!!
        planGetOnTime = intent.getStringExtra("planGetOnTime")!!
        mode = intent.getIntExtra("mode", 0)
        if (mFragments == null) {
            mFragments = SelectArriveFragment.newInstance(type, planGetOnTime, mode)
            loadRootFragment(R.id.container_fl, mFragments!!)
        }
    }


}
