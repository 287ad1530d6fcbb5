/*
 * Shows a city list for a service type, grouped by the first pinyin letter of each city name, with
 * a side letter bar for jumping through it. initView reads the service type and asks the view
 * model for cities. startObserve receives the list, fills in first letters, sorts, and then builds
 * or refreshes the adapter. Tapping a city returns its name and id as a fragment result, posts its
 * coordinates on the event bus and closes the page. onDestroyView clears the cached list and the
 * adapter so that a new view starts fresh.
 */
package com.jalrenix.general_framework.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.github.promeg.pinyinhelper.Pinyin
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CityBean
import com.jalrenix.general_framework.bean.PointBean
import com.jalrenix.general_framework.ui.adapter.CitySortAdapter
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.general_framework.widget.SideBar
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.concurrent.TimeUnit

class SelectCityFragment : BaseFragment<MainViewModel, ViewDataBinding>() {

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

    companion object {
        fun newInstance(serviceType: Int): SelectCityFragment {
            val args = Bundle()
            args.putInt("serviceType", serviceType)
            val fragment = SelectCityFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var citySortAdapter: CitySortAdapter? = null
    private var serviceType: Int = 1
    var data: ArrayList<CityBean> = arrayListOf()
    var sortData: ArrayList<CityBean> = arrayListOf()

    override fun layoutId() = R.layout.fragment_select_city

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // If the key is missing this gives 0; if there are no arguments at all, the field
            // keeps its default of 1.
            serviceType = it.getInt("serviceType", 0)
        }
        mViewModel.getCityList(serviceType)
    }

    override fun initData() {
        // throttleFirst drops repeat taps within one second, so pop runs once per burst of taps.
        requireView().findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                pop()
            }
        requireView().findViewById<TextView>(R.id.tv_common_new_back).text = "选择城市"
        //获取字符首字母在集合的第一个位置
        requireView().findViewById<SideBar>(R.id.sb_scf_sidebar)
            .setOnTouchingLetterChangedListener {
                if (it != null) {
                    // The letter's character code is used as the section key. A null result (no
                    // adapter yet) or -1 means no section matches, and then the list does not
                    // scroll.
                    val position =
                        citySortAdapter?.getPositionForSection(it[0].toInt())
                    if (position != null && position != -1) {
                        val manager =
                            requireView().findViewById<RecyclerView>(R.id.country_lvcountry).layoutManager as LinearLayoutManager
                        val smoothScroller =
                            TopSmoothScroller(_mActivity)
                        smoothScroller.targetPosition = position
                        manager.startSmoothScroll(smoothScroller)
                    }
                }
            }
        requireView().findViewById<SideBar>(R.id.sb_scf_sidebar)
            .setTextView(requireView().findViewById(R.id.tv_scf_dialog))
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.mCityListSuccess.safeObserve(this) {
            if (it != null && it.isNotEmpty()) {
                // Both lists are cleared first so that a repeated emission replaces the old
                // entries rather than adding to them.
                data.clear()
                sortData.clear()
                data.addAll(it)
                // addAll copies references, so sortData[i] and data[i] are the same bean. Setting
                // cityFirstChar through sortData therefore works by index only because the sort
                // runs after this loop.
                sortData.addAll(it)
                for (i in 0 until data.size) {
                    val firstChar = Pinyin.toPinyin(data[i].cityName, "")
                        .substring(0, 1).toUpperCase()
                    // For example, a name whose pinyin starts with "bei" gives "B". A first
                    // character that is not A–Z leaves cityFirstChar unchanged.
                    if (firstChar.matches(Regex("[A-Z]"))) {
                        sortData[i].cityFirstChar = firstChar.toUpperCase()
                    }
                    Log.e("数据进行转换", data.size.toString() + "---" + i)
                }

                if (sortData.size > 1) {
                    // sortBy is stable, so cities that share a letter keep the order in which they
                    // were fetched.
                    sortData.sortBy { bean -> bean.cityFirstChar }
                }
                // The adapter is created once per view; later lists refresh it in place.
                if (citySortAdapter == null) {
                    citySortAdapter =
                        CitySortAdapter(activity as Context, sortData)
                    requireView().findViewById<RecyclerView>(R.id.country_lvcountry).adapter =
                        citySortAdapter
                    requireView().findViewById<RecyclerView>(R.id.country_lvcountry).layoutManager =
                        LinearLayoutManager(context)
                } else {
                    // The same sortData instance is handed back, and then a full rebind is forced.
                    citySortAdapter?.updateList(sortData)
                    citySortAdapter?.notifyDataSetChanged()
                }
                // This runs on every emission and replaces the previous listener.
                citySortAdapter?.setOnItemClickListener(object :
                    CitySortAdapter.OnItemClickListener {
                    override fun onItemClick(cityInfo: CityBean?) {
                        cityInfo?.let {
                            val bundle = Bundle()
                            bundle.putString("city", it.cityName)
                            bundle.putInt("cityId", it.cityId)
                            // The result code 1005 carries the "city" and "cityId" keys back to
                            // the caller.
                            setFragmentResult(1005, bundle)

                            LiveEventBus.get<PointBean>("map_move_center_change")
                                .post(PointBean(it.lat, it.lng, true))
                        }
                        // The page pops even when cityInfo is null.
                        pop()
                    }
                })
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // LiveData replays its last value to new observers. Nulling it makes the check in
        // startObserve skip the stale list when the view is recreated.
        mViewModel.mCityListSuccess.value = null
        // Setting this to null forces the next list to build a new adapter and attach it to the
        // new RecyclerView.
        citySortAdapter = null
    }

    /**
     * This scroller lands the target item at the top edge of the list, rather than scrolling only
     * until the item becomes visible.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
