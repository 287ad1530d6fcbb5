/*
 * Lets the user pick an arrival station in a chosen city. The starting city is the stored map
 * city, or the initial value if none was saved, and the view model is asked for that city's
 * stations. Station results are copied into mCurrentTipList, which backs the list adapter, so a
 * tapped row's position indexes that same list. Tapping a station stores it as the get-off point
 * and opens car type selection. Picking another city goes through SelectCityFragment with request
 * code 1006 and asks for stations again using the returned city id.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.ui.adapter.SearchAddressAdapter
import com.jalrenix.general_framework.ui.fragment.main.SelectCityFragment
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

class SelectArriveStationFragment : BaseFragment<SelectArriveViewModel, ViewDataBinding>() {

    private var lastAddressBean: LastAddressBean? = null

    private var type: String = ""

    private var planGetOnTime = ""

    //选择的城市
    var DEFAULT_CITY: String = "上海市"

    private var mode = 0

    private val searchAddressAdapter: SearchAddressAdapter by lazy { SearchAddressAdapter() }

    /**
     * Backing list for searchAddressAdapter, cleared and refilled on each station result so that
     * click positions match the displayed rows.
     */
    private var mCurrentTipList: MutableList<LastAddressBean>? = ArrayList()

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_select_arrive_station
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.run {
            type = getString("type", "")
            planGetOnTime = getString("planGetOnTime", "")
            // mode falls back to 2 when the argument is absent, and the two string arguments fall
            // back to empty strings.
            mode = getInt("mode", 2)

        }
        // This replaces the initial city with the stored map city, keeping the initial city if none
        // was saved.
        DEFAULT_CITY = SpUtil.getString("map_cityName", DEFAULT_CITY)
        val city_name = requireView().findViewById<TextView>(R.id.tv_sasf_select)
        city_name.text = DEFAULT_CITY

        // The first station query uses city id 0, while later queries use the id returned from
        // city selection.
        mViewModel.cityTransport(0)


    }

    override fun initData() {
        //站点地址列表
        val adapter = requireView().findViewById<RecyclerView>(R.id.rv_sasf_adress)
        adapter.layoutManager = LinearLayoutManager(_mActivity)
        adapter.adapter = searchAddressAdapter
        searchAddressAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_saa_content -> {
                    Tools.hideInputMethod(_mActivity)
                    // The search text is read before navigating, so the save check below reflects
                    // the input box at the moment of the tap.
                    val value =
                        requireView().findViewById<TextView>(R.id.cet_sasf_input).text.toString()
                            .trim()
                    val bean = mCurrentTipList?.get(position)
                    // The non-null assertions throw if the tapped entry has no lat, lon or address
                    // title.
                    SpUtil.saveValue("getOffLat", bean?.lat!!.toString())
                    SpUtil.saveValue("getOffLon", bean?.lon!!.toString())
                    SpUtil.saveValue("getOffAddress", bean?.addressTitle!!.toString())

                    //启动选择车型
                    start(SelectCarTypeFragment.newInstance(planGetOnTime, mode))


                    if (TextUtils.isEmpty(value)) {
                        //只有地址为空才保存，有搜索地址不保存
                        bean?.apply {
                            // A missing area, address or title is saved as an empty string.
                            mViewModel.insertLastAddress(
                                administrativeArea ?: "",
                                address ?: "",
                                addressTitle ?: "",
                                lat,
                                lon,
                                2
                            )
                        }
                    }
                }
            }
        }

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap acts only once.
        requireView().findViewById<TextView>(R.id.tv_sasf_cancel).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                _mActivity.finish()

            }

        requireView().findViewById<TextView>(R.id.tv_sasf_select).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Request code 1006 must match the check in onFragmentResult for the chosen city
                // to be applied.
                startForResult(SelectCityFragment.newInstance(1), 1006)
            }


    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.cityTransportSuccess.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                // The list is cleared and refilled in place, so the adapter keeps the same list
                // object. A null or empty result clears the previous stations from the screen.
                mCurrentTipList?.clear()
                it.forEach {

                    mCurrentTipList?.add(
                        LastAddressBean(
                            addressTitle = it.name,
                            lat = it.lat, lon = it.lng,
                            address = it.address,
                            administrativeArea = SpUtil.getString("administrativeArea", "")
                        )
                    )
                }
                if (mCurrentTipList != null && mCurrentTipList!!.size > 0) {
                    searchAddressAdapter.setNewData(mCurrentTipList)
                }
            } else {
                mCurrentTipList?.clear()
                searchAddressAdapter.setNewData(mCurrentTipList)
            }

        })

        mViewModel.cityTransportError.observe(this, Observer {
            it?.run {
                // Error code 110004 goes to setLogin with the message, and every other error is
                // shown as a toast; a null error is ignored.
                if (errorCode == 110004) {
                    setLogin(errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, errorMsg)
                }
            }
        })
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // A result without data is ignored, which leaves the current city and station list
        // unchanged. A missing city name becomes an empty string, and a missing id becomes 0, the
        // same id the first query uses.
        if (requestCode == 1006 && data != null) {
            DEFAULT_CITY = data.getString("city", "")
            val ciitId = data.getInt("cityId", 0)
            val city_name = requireView().findViewById<TextView>(R.id.tv_sasf_select)
            city_name.text = DEFAULT_CITY
            mViewModel.cityTransport(ciitId)
        }

    }

    companion object {
        /**
         * Packs the three values under the keys that initView reads back.
         */
        fun newInstance(
            type: String,
            planGetOnTime: String,
            mode: Int
        ) = SelectArriveStationFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
                putString("planGetOnTime", planGetOnTime)
                putInt("mode", mode)
            }
        }
    }
}
