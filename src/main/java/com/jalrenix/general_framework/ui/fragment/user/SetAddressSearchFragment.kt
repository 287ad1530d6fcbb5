/*
 * Lets the user search places in one city with the Baidu map POI search and save a chosen result
 * as a common address. Each edit of the input box restarts the query at page 0 in the current
 * city, and load-more repeats it with the stored page number. Each asynchronous result arrives in
 * onGetPoiResult, which appends its places to mCurrentTipList, refreshes the adapter and advances
 * page. Tapping a row sends that place and the type from the arguments to the view model's
 * newUserAddress, and the view model's success LiveData then broadcasts a refresh and closes the
 * fragment. Picking another city in SelectCityFragment comes back through onFragmentResult, which
 * swaps the city and reruns the search.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.event.SetCommonAddressEvent
import com.jalrenix.general_framework.ui.adapter.SearchAddressAdapter
import com.jalrenix.general_framework.ui.fragment.main.SelectCityFragment
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.general_framework.widget.ClearEditText
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.xzy.ui.xtoast.XToast

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 搜索地址并设置为常用地址
 */
class SetAddressSearchFragment :
    BaseFragment<SelectArriveViewModel, ViewDataBinding>(),
    OnGetPoiSearchResultListener {

    /**
     * Created in initView with this fragment as its result listener, and released in
     * onDestroyView, so searches only work between those two calls.
     */
    private var mPoiSearch: PoiSearch? = null
    /**
     * Holds the next page number to request. It is reset to 0 for a new query and raised only
     * after a result that contains places.
     */
    private var page = 0
    /**
     * Despite the constant-style name, this is mutable state: the city that every searchInCity
     * call uses. It is overwritten from storage in initView and by the city picker in
     * onFragmentResult.
     */
    var DEFAULT_CITY = "上海市"

    private val searchAddressAdapter: SearchAddressAdapter by lazy {
        SearchAddressAdapter()
    }
    /**
     * Backs the adapter: row positions from clicks index into this list, so it must stay in step
     * with what setNewData was given.
     */
    private var mCurrentTipList: MutableList<LastAddressBean>? =
        ArrayList()//当前展示的地址集合
    private var mCurrentTipLocalList: MutableList<LastAddressBean>? =
        ArrayList()//本地缓存地址集合
    /**
     * A scratch buffer, cleared and refilled on each POI result before its entries are appended to
     * mCurrentTipList.
     */
    private val mCurrentTipList2: MutableList<LastAddressBean> = ArrayList()
    private var clickType = 3
    private var type = ""

    companion object {
        /**
         * The type string travels in the arguments under "type". It is read back in initView and
         * passed unchanged to newUserAddress and SetCommonAddressEvent.
         */
        fun newInstance(type: String): SetAddressSearchFragment {
            val fragment = SetAddressSearchFragment()
            val bundle =Bundle()
            bundle.putString("type",type)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_set_address
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getString("type", "")
        }

        // The stored city replaces the default. If nothing is stored, DEFAULT_CITY keeps its
        // default value, and that value is sent as the search city.
        DEFAULT_CITY = SpUtil.getString("map_cityName", DEFAULT_CITY)
        // Shows the city that searches will use, so the label and the query city start out equal.
        view!!.findViewById<TextView>(R.id.tv_ssaf_select).text = DEFAULT_CITY

        //初始化POI检索，注册检索结果监听
        mPoiSearch = PoiSearch.newInstance()
        // Registering this fragment routes every searchInCity result to onGetPoiResult and the
        // other callbacks below.
        mPoiSearch?.setOnGetPoiSearchResultListener(this)

    }

    override fun initData() {
        //地址选择
        view!!.findViewById<RecyclerView>(R.id.rv_ssaf_adress).run {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = searchAddressAdapter
        }.also {
            searchAddressAdapter.setOnItemChildClickListener(object :
                BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    // Only taps on the content view of a row act. Other child views of the row are
                    // ignored.
                    if (view.id == R.id.cl_saa_content) {
                        Tools.hideInputMethod(this@SetAddressSearchFragment._mActivity)
                        if (mCurrentTipList?.get(position) != null) {
                            // Latitude and longitude are sent as strings. The address is saved
                            // through the view model, whose success observer in startObserve
                            // closes this screen.
                            mViewModel.newUserAddress(
                                mCurrentTipList?.get(position)!!.address,
                                mCurrentTipList?.get(position)!!.addressTitle,
                                mCurrentTipList?.get(position)!!.administrativeArea,
                                mCurrentTipList?.get(position)!!.lat.toString(),
                                mCurrentTipList?.get(position)!!.lon.toString(),
                                type
                            )

                            // The event is posted right after the save request is issued, without
                            // waiting for the view model's success or error result.
                            LiveEventBus.get<Any>("set_common_address")
                                .post(SetCommonAddressEvent(mCurrentTipList?.get(position)!!,type))

                        }
                    }
                }
            })
        }

        view!!.findViewById<ClearEditText>(R.id.cet_ssaf_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Runs on every edit, so each keystroke that leaves non-blank text starts a fresh
                // page-0 search.
                override fun afterTextChanged(editable: Editable?) {
                    val seachKey = view!!.findViewById<ClearEditText>(R.id.cet_ssaf_input).text.toString()
                        .trim()
                    if (!TextUtils.isEmpty(seachKey)) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ssaf_refresh).setEnableLoadMore(
                            true
                        )
                        // Resetting page, clearing the list and notifying the adapter before the
                        // request makes sure the new results are not appended to the rows of an
                        // earlier query.
                        page = 0
                        mCurrentTipList?.clear()
                        searchAddressAdapter.notifyDataSetChanged()
                        mPoiSearch?.searchInCity(
                            PoiCitySearchOption().city(
                                DEFAULT_CITY
                            )
                                .keyword(seachKey)
                                .pageNum(page)
                        )
                    } else {
                        //加载本地缓存地址
                        if (mCurrentTipLocalList != null && mCurrentTipLocalList!!.size > 0) {
                            mCurrentTipList?.addAll(mCurrentTipLocalList!!)
                            searchAddressAdapter.setNewData(mCurrentTipList)
                            view!!.findViewById<SmartRefreshLayout>(R.id.srl_ssaf_refresh).setEnableLoadMore(
                                false
                            )
                        }
                    }
                }
            })

        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ssaf_refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {

                // Load-more reuses the current text and the page advanced by the last result. For
                // example, the first search asks for page 0, its result sets page to 1, and this
                // call then requests page 1.
                override fun onLoadMore(it: RefreshLayout) {
                    val seachKey = view!!.findViewById<ClearEditText>(R.id.cet_ssaf_input).text.toString()
                        .trim()
                    if (!TextUtils.isEmpty(seachKey)) {
                        mPoiSearch?.searchInCity(
                            PoiCitySearchOption().city(
                                DEFAULT_CITY
                            )
                                .keyword(seachKey)
                                .pageNum(page)
                        )
                    } else {
                        // With blank input there is no query to continue, so the loading indicator
                        // is stopped at once instead of waiting for a callback.
                        it.finishLoadMore()
                    }
                }
            })

        //城市
        view!!.findViewById<TextView>(R.id.tv_ssaf_select).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { startForResult(SelectCityFragment.newInstance(1), 1006) }

        //返回
        view!!.findViewById<TextView>(R.id.tv_ssaf_cancel).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Repeat taps within one second are dropped by throttleFirst, so a double tap
                // cannot pop twice.
                pop()
            }

    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            // A non-null value means the address was saved: other screens are told to refresh
            // their address, and this fragment closes.
            newUserAddressSuccess.observe(this@SetAddressSearchFragment, Observer {
                it?.run {
                    //刷新选择车型页面的地址
                    LiveEventBus.get<Any>("refresh_select_car_type_address")
                        .post(true)

                    pop()
                    // Clearing the value afterwards means a later observer is not handed the old
                    // success again. The null that this delivers is skipped by it?.run.
                    newUserAddressSuccess.value = null
                }
            })

            newUserAddressError.observe(this@SetAddressSearchFragment, Observer {
                it?.run {
                    // Error code 110004 is passed to setLogin along with the message. Any other
                    // code only shows the message in a toast.
                    if (errorCode == 110004) {
                        setLogin(errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity,errorMsg)
                    }
                }
            })
        }

    }

    /**
     * 城市内POI检索结果
     */
    override fun onGetPoiResult(poiResult: PoiResult?) {
        // The load-more indicator is stopped first, whether or not the result holds any places.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ssaf_refresh)?.run {
            finishLoadMore()
        }

        //获取POI检索结果
        if (poiResult != null && poiResult.allPoi != null && poiResult.allPoi.size > 0) {
            // Places without a location are skipped, so a page can add fewer rows than the search
            // returned, or none.
            mCurrentTipList2.clear()
            for (info in poiResult.allPoi) {
                if (info.location != null) {

                    //地址
                    val address = info.address
                    //经纬度
                    val lat = info.location.latitude
                    val lng = info.location.longitude

                    //地址名称
                    var addressTitle = info.name
                    //完整地址
                    var alladdress = "${info?.province},${info?.city},${info?.area}"
                    // The last field is built as "province,city,area" and is passed to
                    // newUserAddress as the administrative area.
                    mCurrentTipList2.add(
                        LastAddressBean(
                            address,
                            lat,
                            lng,
                            addressTitle,
                            alladdress
                        )
                    )
                }
            }

            // Rows are appended after the existing ones, so each page of results extends the list
            // instead of replacing it.
            if (mCurrentTipList2.size > 0) {
                mCurrentTipList?.addAll(mCurrentTipList2)
                searchAddressAdapter.setNewData(mCurrentTipList)
            }
            // Page advances only when the result holds places, so a failed or empty result leaves
            // the next load-more requesting the same page.
            page++
        } else {
            // A null or empty result shows the "all loaded" toast, and page stays unchanged.
            XToast.showCustomToast(_mActivity,"已加载全部")
        }
    }

    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {

    }

    override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {

    }

    override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the search created in initView. Any search started after this has no live
        // instance to run on.
        mPoiSearch?.destroy()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // 1006 is the request code used when the city label is tapped and SelectCityFragment is
        // opened. A null data bundle leaves the city unchanged.
        if (requestCode == 1006) {
            data?.also {

                // If "city" is missing from the returned bundle, the city becomes an empty string,
                // and that value is shown and searched.
                DEFAULT_CITY = it.getString("city", "")
                view!!.findViewById<TextView>(R.id.tv_ssaf_select).text = DEFAULT_CITY

                //重新搜索
                val seachKey = view!!.findViewById<ClearEditText>(R.id.cet_ssaf_input).text.toString()
                    .trim()
                // This repeats the text-change branch, so a non-blank query is rerun from page 0
                // in the newly chosen city.
                if (!TextUtils.isEmpty(seachKey)) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.srl_ssaf_refresh).setEnableLoadMore(
                        true
                    )
                    page = 0
                    mCurrentTipList?.clear()
                    searchAddressAdapter.notifyDataSetChanged()
                    mPoiSearch?.searchInCity(
                        PoiCitySearchOption().city(
                            DEFAULT_CITY
                        )
                            .keyword(seachKey)
                            .pageNum(page)
                    )
                } else {
                    //加载本地缓存地址
                    if (mCurrentTipLocalList != null && mCurrentTipLocalList!!.size > 0) {
                        mCurrentTipList?.addAll(mCurrentTipLocalList!!)
                        searchAddressAdapter.setNewData(mCurrentTipList)
                        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ssaf_refresh).setEnableLoadMore(
                            false
                        )
                    }
                }
            }

        }
    }


}
