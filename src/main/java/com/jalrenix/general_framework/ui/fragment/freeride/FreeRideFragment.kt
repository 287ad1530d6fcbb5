package com.jalrenix.general_framework.ui.fragment.freeride

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment

/**
 * Uses MainViewModel with a plain ViewDataBinding; initView and initData add no behaviour here.
 */
class FreeRideFragment : BaseFragment<MainViewModel, ViewDataBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return 0
    }
}
