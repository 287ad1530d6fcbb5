/*
 * Shows SetAddressFragment inside the container of the activity_jumper layout, backed by the
 * SelectArriveViewModel that BaseActivity creates from the first type argument.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.jalrenix.general_framework.ui.fragment.user.SetAddressFragment
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.lib_base.base.BaseActivity

/**
 * Home and company addresses: hosts SetAddressFragment, which starts the address search in the
 * same container.
 */
class SetAddress1Activity : BaseActivity<SelectArriveViewModel, ViewDataBinding>() {

    override fun layoutId(): Int = R.layout.activity_jumper

    override fun initView(savedInstanceState: Bundle?) {
        // After the activity is recreated, the restored fragment is found here, so a second copy
        // is not stacked on top of it.
        if (findFragment(SetAddressFragment::class.java) == null) {
            loadRootFragment(R.id.container_fl, SetAddressFragment.newInstance())
        }
    }

    override fun initData() {
    }
}
