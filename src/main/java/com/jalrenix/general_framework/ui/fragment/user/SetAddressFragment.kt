/*
 * Shows the user's saved home and company addresses and lets them choose new ones from a search
 * screen. initView asks the view model for the stored addresses, and initData handles the result
 * through mHomeCompanyAddressSuccess or mHomeCompanyAddressError. Each address row opens
 * SetAddressSearchFragment. The chosen address comes back as a SetCommonAddressEvent on the
 * "set_common_address" bus key. Both the loaded list and the bus event write the title fields.
 * Whether any title is non-empty decides the confirm button's background and what a tap on it
 * does.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.event.SetCommonAddressEvent
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_set_address.*

/**
 * 设置家庭公司地址页面
 */
class SetAddressFragment : BaseFragment<SelectArriveViewModel, ViewDataBinding>(){

    // Address parts for the company and home slots, where an empty string means the slot is not
    // set. Only the two addressTitle fields are read when deciding button style and confirm
    // behaviour, and lat and lng hold the event's numbers converted to text.
    var addressCompany = ""
    var addressTitleCompany = ""
    var administrativeAreaCompany = ""
    var latCompany = ""
    var lngCompany = ""
    var typeCompany = ""
    var addressHome = ""
    var addressTitleHome = ""
    var administrativeAreaHome = ""
    var latHome = ""
    var lngHome = ""
    var typeHome = ""

    companion object {
        fun newInstance(): SetAddressFragment {
            return SetAddressFragment()
        }
    }

    override fun layoutId() = R.layout.activity_set_address

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel.getHomeCompanyAddress()
        tv_common_new_back.text = "常用地址"
        // throttleFirst handles the first click and drops any further click within one second, so
        // fast repeated taps call finish only once.
        tv_common_new_back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            _mActivity.finish()
        }
    }

    override fun initData() {
        // Type "2" marks the company slot, and the event handler below matches on that same value.
        tv_saa_company_set.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            start(
                SetAddressSearchFragment.newInstance("2")
            )
        }
        // Type "1" marks the home slot, which the event handler reaches through its else branch.
        tv_saa_home_set.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            start(
                SetAddressSearchFragment.newInstance("1")
            )
        }

        tv_saa_set_address.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // If both titles are empty the tap only shows a toast; once either one is set the
            // screen closes.
            if (addressTitleHome == "" && addressTitleCompany == "") {
                XToast.showCustomToast(_mActivity, "请设置公司或家地址")
            } else {
                _mActivity.finish()
            }

        }


        // The observer is bound to this fragment's lifecycle. An event of type "2" fills the
        // company fields, and any other type, not only "1", fills the home fields.
        LiveEventBus.get("set_common_address", SetCommonAddressEvent::class.java)
            .observe(this, { event ->
                if (event.type == "2") {
                    addressCompany = event.addaress.address
                    addressTitleCompany = event.addaress.addressTitle
                    administrativeAreaCompany = event.addaress.administrativeArea
                    latCompany = event.addaress.lat.toString()
                    lngCompany = event.addaress.lon.toString()
                    typeCompany = event.type
                    tv_saa_company_set.text = addressTitleCompany
                } else {
                    addressHome = event.addaress.address
                    addressTitleHome = event.addaress.addressTitle
                    administrativeAreaHome = event.addaress.administrativeArea
                    latHome = event.addaress.lat.toString()
                    lngHome = event.addaress.lon.toString()
                    typeHome = event.type
                    tv_saa_home_set.text = addressTitleHome
                }
                // The button takes the first drawable only while both titles are empty, and the
                // second one as soon as either is set.
                if (addressTitleCompany == "" && addressTitleHome == "") {
                    tv_saa_set_address.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                } else {
                    tv_saa_set_address.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                }
            })
        // A null list changes no row text but still restyles the button. An empty list resets both
        // rows to the prompt text. Otherwise, entries with type 1 or 2 set the matching title, and
        // a later entry of the same type overwrites an earlier one.
        mViewModel.mHomeCompanyAddressSuccess.observe(this, {
            if (it != null) {
                if (it.isNotEmpty()) {
                    for (data in it) {
                        if (data.type == 1) {
                            addressTitleHome = data.addressTitle
                            tv_saa_home_set.text = addressTitleHome
                        }
                        if (data.type == 2) {
                            addressTitleCompany = data.addressTitle
                            tv_saa_company_set.text = addressTitleCompany
                        }
                    }
                } else {
                    tv_saa_home_set.text = "去设置"
                    tv_saa_company_set.text = "去设置"
                }
                if (addressTitleCompany == "" && addressTitleHome == "") {
                    tv_saa_set_address.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                } else {
                    tv_saa_set_address.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                }
            }else{
                if (addressTitleCompany == "" && addressTitleHome == "") {
                    tv_saa_set_address.setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
                } else {
                    tv_saa_set_address.setBackgroundResource(R.drawable.round_button_56bacf_bg)
                }
            }
        })
        // Error code 110004 goes to setLogin along with the message and activity, any other code
        // is shown as a toast, and a null value is ignored.
        mViewModel.mHomeCompanyAddressError.observe(this, {
            if (it != null) {
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            }
        })
    }
}
