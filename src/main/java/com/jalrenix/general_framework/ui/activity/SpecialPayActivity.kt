/*
 * Shows the special payment screen by hosting SpecialPayFragment as the root fragment in
 * container_fl. The fragment is built from the orderSeq extra, under the same white immersive bar
 * as the other host screens.
 */
package com.jalrenix.general_framework.ui.activity

import android.os.Bundle

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.fragment.user.SpecialPayFragment

import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class SpecialPayActivity : SupportActivity() {
    private var mFragments: SupportFragment? = null
    private var orderSeq = ""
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
        val fragment = findFragment(SpecialPayFragment::class.java)
        orderSeq = intent.getStringExtra("orderSeq")
        // A fragment restored after recreation is reused, so the orderSeq read here only reaches a
        // newly created fragment.
        if (fragment == null) {
            mFragments = SpecialPayFragment.newInstance(orderSeq)
            loadRootFragment(R.id.container_fl, mFragments as SpecialPayFragment)
        }else{
            mFragments = fragment
        }
    }
}
