/*
 * Lets the user pick a ride's start or end point in one of three ways: a keyword POI search in one
 * city, the recent-address list, or the saved home and company addresses. The type argument
 * decides what a pick does. A start point's coordinates are reverse geocoded, and the province,
 * city and district go to the view model's provideService check; on success the address is posted
 * on LiveEventBus and the activity finishes. An end point's coordinates and title are written to
 * SpUtil under the getOff keys, and SelectCarTypeFragment is opened. History and POI pages share
 * mCurrentTipList, while page and searchesDue track paging and outstanding searches.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aiways.user.R
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.LastAddressBean
import com.jalrenix.general_framework.bean.PointBean
import com.jalrenix.general_framework.ui.adapter.SearchAddressAdapter
import com.jalrenix.general_framework.ui.fragment.main.SelectCityFragment
import com.jalrenix.general_framework.ui.fragment.user.SetAddressSearchFragment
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

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * Registers itself as both the POI search listener and the geocoder listener, so every search
 * reply and reverse geocode result arrives in the callbacks below.
 */
class SelectArriveFragment : BaseFragment<SelectArriveViewModel, ViewDataBinding>(), OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    companion object {
        /**
         * Packs the three arguments under the keys that initView reads back. A type of "start"
         * makes the fragment choose a start point; any other value makes it choose an end point.
         */
        fun newInstance(type: String, planGetOnTime: String, mode: Int) =
            SelectArriveFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("planGetOnTime", planGetOnTime)
                    putInt("mode", mode)
                }
            }
    }

    var homeAddressBean: LastAddressBean? = null
    var companyAddressBean: LastAddressBean? = null
    var lastAddressBean: LastAddressBean? = null
    // POI搜索
    private var mPoiSearch: PoiSearch? = null
    /**
     * City passed to every POI search. initView overwrites it with the saved map city, and
     * onFragmentResult overwrites it with the picked city, which becomes an empty string if the
     * result bundle lacks it.
     */
    var DEFAULT_CITY: String = "上海市" //默认城市
    /**
     * It is reset to 0 for each new keyword or city and raised by one only after a non-empty
     * reply, so a load-more asks for the page after the last one received.
     */
    private var page = 0 // 页码
    // POI searches asked and not yet answered
    private var searchesDue = 0
    /**
     * Coordinates of the pending reverse geocode. They are kept here because
     * onGetReverseGeoCodeResult passes them on to provideService.
     */
    var latReverseGeo = 0.0
    var lonReverseGeo = 0.0
    private var mGeoCoder: GeoCoder? = null
    private var type: String = "" // 起点:start, 其他:终点
    private var mode: Int = 0
    private var planGetOnTime: String = ""
    val searchAddressAdapter by lazy {
        SearchAddressAdapter()
    }
    /**
     * Rows the adapter shows: either recent addresses or the POI pages loaded so far for the
     * current keyword. The item click handler indexes into this list by adapter position.
     */
    var mCurrentTipList: MutableList<LastAddressBean>? =
        mutableListOf() // 当前sug搜索列表
    /**
     * Copy of the latest recent-address list; it is only cleared and filled in this fragment.
     */
    var mCurrentTipLocalList: MutableList<LastAddressBean> = mutableListOf() //当前sug搜索本地列表
    /**
     * Set just before a start-point reverse geocode. The provideServiceSuccess observer reads it
     * to decide which address to post.
     */
    var clickType: Int = 3 // 0:点击列表 1:点击家 2:点击公司 3:默认
    override fun layoutId(): Int = R.layout.fragment_select_arrive

    /**
     * Sets status bar and navigation bar colors with dark icons and font, and fits the content to
     * the system windows.
     */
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

    /**
     * Scratch buffer for one POI reply. It is cleared for each reply before its rows are appended
     * to mCurrentTipList.
     */
    private val mCurrentTipList2: MutableList<LastAddressBean> = mutableListOf()

    /**
     * Reads the arguments, sets the city label and POI search, then starts the home/company and
     * recent-address requests. Their results arrive in the observers set up in startObserve.
     */
    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getString("type", "")
            planGetOnTime = it.getString("planGetOnTime", "")
            mode = it.getInt("mode", 0)
        }

        // The search city comes from the map_cityName key, or stays the default if that key was
        // never saved. Every POI search uses this value until a city is picked.
        DEFAULT_CITY = SpUtil.getString("map_cityName", DEFAULT_CITY)
        requireView().findViewById<TextView>(R.id.tv_saf_select).text = DEFAULT_CITY

        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch?.setOnGetPoiSearchResultListener(this)
        mViewModel.getHomeCompanyAddress()
        mViewModel.queryLastAddress() // 请求最近搜索
    }

    /**
     * Creates the geocoder and wires the result list, search box, load-more, city picker, cancel,
     * home and company actions.
     */
    override fun initData() {
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)

        requireView().findViewById<RecyclerView>(R.id.rv_saf_adress).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            adapter = searchAddressAdapter
        }
        // Only taps on the row content view act. The row is looked up by position in
        // mCurrentTipList, so that list and the adapter data must stay in step.
        searchAddressAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.cl_saa_content) {
                Tools.hideInputMethod(_mActivity)

                val trim = requireView().findViewById<ClearEditText>(R.id.cet_saf_input).text.toString().trim()
                // A start point is not accepted directly. Its coordinates first go through reverse
                // geocoding and the provideService check, and the recent-address insert waits
                // until that check succeeds.
                if (type == "start") {
                    //起点
                    clickType = 0
                    lastAddressBean = mCurrentTipList?.get(position) // 起点

                    latReverseGeo = lastAddressBean?.lat!!
                    lonReverseGeo = lastAddressBean?.lon!!

                    mGeoCoder?.reverseGeoCode(
                        ReverseGeoCodeOption().location(
                            LatLng(
                                latReverseGeo, lonReverseGeo
                            )
                        )
                    )
                } else {//终点
                    lastAddressBean = mCurrentTipList?.get(position) // 终点
                    // End point: the coordinates and title are stored as strings under the getOff
                    // keys, then SelectCarTypeFragment is opened with planGetOnTime and mode.
                    SpUtil.saveValue("getOffLat", lastAddressBean?.lat.toString())
                    SpUtil.saveValue("getOffLon", lastAddressBean?.lon.toString())
                    SpUtil.saveValue(
                        "getOffAddress", lastAddressBean?.addressTitle.toString()
                    )

                    start(SelectCarTypeFragment.newInstance(planGetOnTime, mode))

                    // The pick is saved as a recent address of kind 2 only while the search box
                    // has text, so a pick from the history shown for an empty box is not saved
                    // again. The area falls back to the administrativeArea value saved by the last
                    // reverse geocode.
                    if (!TextUtils.isEmpty(trim)) {
                        mViewModel.insertLastAddress(
                            lastAddressBean?.administrativeArea ?: SpUtil.getString(
                                "administrativeArea", ""
                            ), lastAddressBean?.address ?: "", lastAddressBean?.addressTitle
                            ?: "", lastAddressBean?.lat!!, lastAddressBean?.lon!!, 2
                        )
                    }
                }
            }
        }
        // sug监听
        requireView().findViewById<ClearEditText>(R.id.cet_saf_input).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Each text change restarts from page 0 with an empty list: non-empty text starts
                // a POI search in DEFAULT_CITY, and empty text reloads recent addresses. For
                // example, typing two letters quickly sends two searches and searchesDue reaches
                // 2, so onGetPoiResult drops the first reply.
                override fun afterTextChanged(editable: Editable?) {
                    val trim = requireView().findViewById<ClearEditText>(R.id.cet_saf_input).text.toString().trim()
                    if (!TextUtils.isEmpty(trim)) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh).setEnableLoadMore(true) // 可上拉
                        page = 0 // 重置页数为空
                        mCurrentTipList?.clear() // 有输入的时候清空历史记录(但是会先加载一次历史记录)
                        searchAddressAdapter.notifyDataSetChanged()
                        // Counted before the request is sent, so that onGetPoiResult can tell
                        // whether a newer search is still outstanding.
                        searchesDue++
                        mPoiSearch?.searchInCity(
                            PoiCitySearchOption().city(DEFAULT_CITY).keyword(trim).pageNum(page)
                        )
                    } else {
                        // Load-more is switched on here, but the recent-address observer turns it
                        // off again once a non-empty history arrives.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh).setEnableLoadMore(true) // 可上拉
                        page = 0 // 重置页数为空
                        mCurrentTipList?.clear() // 有输入的时候清空历史记录(但是会先加载一次历史记录)
                        searchAddressAdapter.notifyDataSetChanged()
                        mViewModel.queryLastAddress() // 取消的时候请求最近搜索
                    }
                }
            }
        )

        // RefreshLayout
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            // Asks for the next page with the current keyword, and the reply is appended because
            // page was not reset. With an empty box there is nothing to page, so the spinner is
            // closed at once.
            override fun onLoadMore(it: RefreshLayout) {
                val trim = requireView().findViewById<ClearEditText>(R.id.cet_saf_input).text.toString().trim()
                if (!TextUtils.isEmpty(trim)) {
                    searchesDue++
                    mPoiSearch?.searchInCity(PoiCitySearchOption().city(DEFAULT_CITY).keyword(trim).pageNum(page))
                } else {
                    it.finishLoadMore()
                }
            }
        })

        // 点击选择城市
        requireView().findViewById<TextView>(R.id.tv_saf_select).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(
            object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    startForResult(SelectCityFragment.newInstance(1), 1006)
                }
            }
        )

        // 取消
        requireView().findViewById<TextView>(R.id.tv_saf_cancel).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(
            object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // Cancel finishes the whole hosting activity, not only this fragment.
                    _mActivity.finish()
                }
            }
        )

        // 点击家
        requireView().findViewById<ConstraintLayout>(R.id.cl_saf_home).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(
            object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // When no home address is saved, the label holds the placeholder text set by
                    // the observer. A tap then opens the address setup screen with "1", the same
                    // number that home entries carry as their type, instead of choosing an
                    // address.
                    if (requireView().findViewById<TextView>(R.id.tv_saf_home).text == "去设置") {
                        start(SetAddressSearchFragment.newInstance("1"))
                        return
                    }
                    if (type == "start") {
                        clickType = 1
                        // A home start point takes the same reverse geocode and provideService
                        // path as a list pick. clickType 1 tells the success observer to post
                        // homeAddressBean.
                        latReverseGeo = homeAddressBean?.lat!!
                        lonReverseGeo = homeAddressBean?.lon!!
                        mGeoCoder?.reverseGeoCode(
                            ReverseGeoCodeOption().location(
                                LatLng(
                                    latReverseGeo, lonReverseGeo
                                )
                            )
                        )
                    } else {
                        SpUtil.saveValue("getOffLat", homeAddressBean?.lat.toString())
                        SpUtil.saveValue("getOffLon", homeAddressBean?.lon.toString())
                        SpUtil.saveValue(
                            "getOffAddress", homeAddressBean?.addressTitle.toString()
                        )
                        start(SelectCarTypeFragment.newInstance(planGetOnTime, mode))
                    }
                }
            }
        )

        // 点击公司
        requireView().findViewById<ConstraintLayout>(R.id.cl_saf_company).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(
            object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // Works like the home action, but uses "2", clickType 2 and
                    // companyAddressBean.
                    if (requireView().findViewById<TextView>(R.id.tv_saf_company).text == "去设置") {
                        start(SetAddressSearchFragment.newInstance("2"))
                        return
                    }
                    if (type == "start") {
                        clickType = 2
                        latReverseGeo = companyAddressBean?.lat!!
                        lonReverseGeo = companyAddressBean?.lon!!
                        mGeoCoder?.reverseGeoCode(
                            ReverseGeoCodeOption().location(
                                LatLng(
                                    latReverseGeo, lonReverseGeo
                                )
                            )
                        )
                    } else {
                        SpUtil.saveValue("getOffLat", companyAddressBean?.lat.toString())
                        SpUtil.saveValue("getOffLon", companyAddressBean?.lon.toString())
                        SpUtil.saveValue(
                            "getOffAddress", companyAddressBean?.addressTitle.toString()
                        )
                        start(SelectCarTypeFragment.newInstance(planGetOnTime, mode))
                    }
                }
            }
        )
    }

    /**
     * Runs only in the start-point flow, since only that flow asks for reverse geocoding. A null
     * result or null address ends the pick silently. Otherwise the parts are joined as
     * "province,city,district", saved under administrativeArea, and sent with the held coordinates
     * to provideService, whose answer reaches the provideServiceSuccess or provideServiceError
     * observer.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result != null && result.address != null) {
            // 行政区域名称
            SpUtil.saveValue("administrativeArea", result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district)
            mViewModel.provideService(
                result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district, 1, 2, latReverseGeo,lonReverseGeo
            )
        }
    }

    /**
     * Only reverse geocoding is requested in this fragment, so this callback has nothing to do.
     */
    override fun onGetGeoCodeResult(p0: GeoCodeResult?) {
    }

    /**
     * Each observer below handles a non-null value and then resets the LiveData to null. A value
     * that LiveData later redelivers, such as after the view is rebuilt, therefore hits the null
     * branch and is ignored.
     */
    override fun startObserve() {
        super.startObserve()
        // A value of true posted on this key reloads the home and company addresses; false is
        // ignored.
        LiveEventBus.get("refresh_select_car_type_address", Boolean::class.java).observe(this, Observer {
            if (it) {
                mViewModel.getHomeCompanyAddress()
            }
        })
        mViewModel.mHomeCompanyAddressSuccess.observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    // Entries of type 1 fill the home label and homeAddressBean, entries of type 2
                    // fill the company ones, and other types are ignored. A type absent from a
                    // non-empty list keeps its previous label and bean.
                    for (homeCompanyAddressBean in it) {
                        if (homeCompanyAddressBean.type == 2) {
                            requireView().findViewById<TextView>(R.id.tv_saf_company).text = homeCompanyAddressBean.addressTitle
                            companyAddressBean = LastAddressBean(
                                homeCompanyAddressBean.address ?: "",
                                homeCompanyAddressBean.lat,
                                homeCompanyAddressBean.lng,
                                homeCompanyAddressBean.addressTitle ?: "",
                                homeCompanyAddressBean.administrativeArea ?: ""
                            )
                        }
                        if (homeCompanyAddressBean.type == 1) {
                            requireView().findViewById<TextView>(R.id.tv_saf_home).text = homeCompanyAddressBean.addressTitle
                            homeAddressBean = LastAddressBean(
                                homeCompanyAddressBean.address ?: "",
                                homeCompanyAddressBean.lat,
                                homeCompanyAddressBean.lng,
                                homeCompanyAddressBean.addressTitle ?: "",
                                homeCompanyAddressBean.administrativeArea ?: ""
                            )
                        }
                    }
                } else {
                    // An empty list puts the placeholder on both labels, and the click handlers
                    // check for it before choosing.
                    requireView().findViewById<TextView>(R.id.tv_saf_home).text = "去设置"
                    requireView().findViewById<TextView>(R.id.tv_saf_company).text = "去设置"
                }
            } else {
                return@Observer
            }
            mViewModel.mHomeCompanyAddressSuccess.value = null
        })
        mViewModel.mHomeCompanyAddressError.observe(this, Observer {
            if (it != null) {
                // Error code 110004 is passed with its message to setLogin; any other code is
                // shown as a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            } else {
                return@Observer
            }
            mViewModel.mHomeCompanyAddressError.value = null
        })
        mViewModel.mQueryLastAddressSuccess.observe(this, Observer {
            if (it != null) {
                // An empty history leaves the list unchanged. Otherwise the rows are appended to
                // mCurrentTipList, which callers empty before asking, and load-more is turned off
                // because history arrives in one piece.
                if (it.isNotEmpty()) {
                    mCurrentTipLocalList.clear()
                    for (lastAddressBean in it) {
                        lastAddressBean.lat = lastAddressBean.lat
                        lastAddressBean.lon = lastAddressBean.lon
                        mCurrentTipLocalList.add(lastAddressBean)
                        mCurrentTipList?.add(lastAddressBean)
                    }
                    searchAddressAdapter.setNewData(mCurrentTipList)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh).setEnableLoadMore(false) // 不可上拉
                }
            } else {
                return@Observer
            }
            mViewModel.mQueryLastAddressSuccess.value = null
        })
        mViewModel.mQueryLastAddressError.observe(this, Observer {
            if (it != null) {
                // Handled the same way as the home/company error: code 110004 goes to setLogin,
                // and others are toasted.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            } else {
                return@Observer
            }
            mViewModel.mQueryLastAddressError.value = null
        })
        mViewModel.provideServiceSuccess.observe(this, Observer {
            if (it != null) {
                // clickType selects the address that passed the check: 0 the list row, 1 home and
                // 2 company. Any other value, such as the default 3, posts nothing and keeps the
                // screen open.
                if (clickType == 0) {
                    val trim = requireView().findViewById<ClearEditText>(R.id.cet_saf_input).text.toString().trim()
                    // A list pick is saved as a recent address of kind 1 only when the box has
                    // text, matching the end-point branch.
                    if (!TextUtils.isEmpty(trim)) {
                        mViewModel.insertLastAddress(
                            lastAddressBean?.administrativeArea ?: SpUtil.getString(
                                "administrativeArea", ""
                            ), lastAddressBean?.address ?: "", lastAddressBean?.addressTitle
                            ?: "", lastAddressBean?.lat!!, lastAddressBean?.lon!!, 1
                        )
                    }
                    // 将起点直接发给大地图
                    LiveEventBus.get<LastAddressBean>("startAddress").post(lastAddressBean)
                    // The map is told to center on the start coordinates with the flag false, and
                    // then the hosting activity finishes.
                    LiveEventBus.get<Any>("map_move_center_change").post(
                        PointBean(
                            // 起点坐标
                            lastAddressBean?.lat!!, lastAddressBean?.lon!!, false
                        )
                    )
                    _mActivity.finish()
                } else if (clickType == 1) {
                    LiveEventBus.get<LastAddressBean>("startAddress").post(homeAddressBean)
                    LiveEventBus.get<Any>("map_move_center_change").post(
                        PointBean(
                            // 起点坐标
                            homeAddressBean?.lat!!, homeAddressBean?.lon!!, false
                        )
                    )
                    _mActivity.finish()
                } else if (clickType == 2) {
                    LiveEventBus.get<LastAddressBean>("startAddress").post(companyAddressBean)
                    LiveEventBus.get<Any>("map_move_center_change").post(
                        PointBean(
                            // 起点坐标
                            companyAddressBean?.lat!!, companyAddressBean?.lon!!, false
                        )
                    )
                    _mActivity.finish()
                }
            } else {
                return@Observer
            }
            mViewModel.provideServiceSuccess.value = null
        })
        mViewModel.provideServiceError.observe(this, Observer {
            if (it != null) {
                // Only error code 330011 is shown. Any other provideService error is consumed
                // without a message, and the pick does nothing.
                if (it.errorCode == 330011) {
                    XToast.showCustomToast(_mActivity, it.errorMsg + "")
                }
            } else {
                return@Observer
            }
            mViewModel.provideServiceError.value = null
        })
    }

    /**
     * Every reply first closes the load-more spinner, whether or not it is stale, and is then used
     * only if it answers the latest request.
     */
    override fun onGetPoiResult(poiResult: PoiResult?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh)?.finishLoadMore()
        // Replies come in the order asked, so one that a newer search follows is stale.
        if (--searchesDue > 0) return
        // A null or empty reply leaves page unchanged and shows the all-loaded toast. This also
        // happens when the first page has no matches.
        if (poiResult != null && poiResult.allPoi != null && poiResult.allPoi.size > 0) {
            mCurrentTipList2.clear()
            for (poiInfo in poiResult.allPoi) {
                // POIs without a location are skipped, so a page can add fewer rows than it
                // returned. Each row's area is built as "province,city,area".
                if (poiInfo.location != null) {
                    mCurrentTipList2.add(
                        LastAddressBean(
                            poiInfo.address,
                            poiInfo.location.latitude,
                            poiInfo.location.longitude,
                            poiInfo.name,
                            "${poiInfo.province},${poiInfo.city},${poiInfo.area}",
                        )
                    )
                }
            }
            if (mCurrentTipList2 != null && mCurrentTipList2.size > 0) {
                mCurrentTipList?.addAll(mCurrentTipList2)
                searchAddressAdapter.setNewData(mCurrentTipList)
            }
            // page rises after any non-empty reply, even one where every POI lacked a location.
            // For example, the reply to pageNum 0 sets page to 1, so the next load-more requests
            // page 1 and appends its rows.
            page++
        } else {
            XToast.showCustomToast(_mActivity, "已加载全部")
        }
    }

    override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
    }

    override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
    }

    override fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The POI search and geocoder are destroyed with the view, as their listener is this fragment.
        mPoiSearch?.destroy()
        mGeoCoder?.destroy()
    }

    /**
     * Handles the city picker started with code 1006: the chosen city becomes DEFAULT_CITY and the
     * label. The list is then rebuilt as on a text change: a new page-0 search in that city for
     * non-empty text, or the recent-address list otherwise.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 1006 && data != null) {
            DEFAULT_CITY = data.getString("city", "")
            requireView().findViewById<TextView>(R.id.tv_saf_select).text = DEFAULT_CITY
            val trim = requireView().findViewById<ClearEditText>(R.id.cet_saf_input).text.toString().trim()
            if (!TextUtils.isEmpty(trim)) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh).setEnableLoadMore(true) // 可上拉
                page = 0 // 重置页数为空
                mCurrentTipList?.clear() // 有输入的时候清空历史记录(但是会先加载一次历史记录)
                searchAddressAdapter.notifyDataSetChanged()
                searchesDue++
                mPoiSearch?.searchInCity(
                    PoiCitySearchOption().city(DEFAULT_CITY).keyword(trim).pageNum(page)
                )
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_saf_refresh).setEnableLoadMore(true) // 可上拉
                page = 0 // 重置页数为空
                mCurrentTipList?.clear() // 有输入的时候清空历史记录(但是会先加载一次历史记录)
                searchAddressAdapter.notifyDataSetChanged()
                mViewModel.queryLastAddress() // 取消的时候请求最近搜索
            }
        }
    }
}
