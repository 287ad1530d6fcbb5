package com.jalrenix.general_framework.ui.fragment.freeride

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment

/**
 * The 顺风车 tab's page. Uses MainViewModel with a plain ViewDataBinding; initView and initData add
 * no behaviour here: tapping the tab opens the free ride in the mini program.
 */
class FreeRideFragment : BaseFragment<MainViewModel, ViewDataBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.fragment_free_ride
    }
}
