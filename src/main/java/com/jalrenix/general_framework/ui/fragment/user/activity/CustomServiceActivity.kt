/*
 * Hosts a CustomerServiceFragment in R.id.container_fl and passes it the openType string and
 * fareId int taken from the launching Intent. initView reuses a fragment that findFragment already
 * finds attached, and otherwise builds and loads a new root instance, so mFragments ends up
 * pointing at the fragment that is shown. Back presses check that fragment's webview before using
 * the default handling.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.fragment.user.CustomerServiceFragment
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseActivity

import me.yokeyword.fragmentation.SupportFragment

import kotlinx.android.synthetic.main.fragment_customer_service.*

class CustomServiceActivity :
    BaseActivity<MainViewModel, ViewDataBinding>() {
    private var openType = ""
    private var fareId = 0
    private var mFragments: SupportFragment? = null
    override fun layoutId(): Int {
        return R.layout.activity_jumper
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar
            .with(this)
            .statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init() //必须调用方可沉浸式
        // The lookup runs first so that a fragment restored with the activity is kept, rather than
        // a second one being stacked on the container.
        mFragments = findFragment(CustomerServiceFragment::class.java)
        // If the extras are missing, openType falls back to an empty string and fareId to 0, and
        // both go to newInstance unchanged.
        openType = intent.getStringExtra("openType") ?: ""
        fareId = intent.getIntExtra("fareId", 0)

        if (null == mFragments) {
            mFragments = CustomerServiceFragment.newInstance(openType, fareId)
            loadRootFragment(
                R.id.container_fl,
                mFragments as CustomerServiceFragment
            )
        } else {
            mFragments = findFragment(CustomerServiceFragment::class.java)
        }
    }

    override fun initData() {

    }

    override fun onBackPressedSupport() {
        // Back steps through the page's history first; at its first page it leaves as before.
        val fragment = mFragments as? CustomerServiceFragment
        // The == true test sends a null fragment or a null webview down the default path.
        if (fragment?.webview?.canGoBack() == true) fragment.onBackPressed() else super.onBackPressedSupport()
    }
}
