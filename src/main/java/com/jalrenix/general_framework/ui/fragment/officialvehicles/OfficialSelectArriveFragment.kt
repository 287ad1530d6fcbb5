/*
 * Lets the user pick a pickup address (when the "type" argument is "start") or a drop-off address
 * (any other value), and hands it back as a fragment result before popping. The address can come
 * from Baidu POI search results in a chosen city, from saved search history, or from the saved
 * home and company addresses. Typing a keyword starts a page-0 city search whose replies fill
 * mCurrentTipList, the list behind the adapter; clearing the keyword reloads history instead. A
 * drop-off pick returns at once under request code 10003. A pickup pick first reverse-geocodes its
 * coordinates and passes the province, city and district to provideService, and returns under
 * 10002 only when that succeeds; clickType and lastAddressBean carry the picked entry across these
 * asynchronous steps.
 */
package com.jalrenix.general_framework.ui.fragment.officialvehicles

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.jalrenix.general_framework.ui.adapter.SearchAddressAdapter
import com.jalrenix.general_framework.ui.fragment.main.SelectCityFragment
import com.jalrenix.general_framework.ui.fragment.user.SetAddressSearchFragment
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_select_arrive.*

class OfficialSelectArriveFragment :
    BaseFragment<SelectArriveViewModel, ViewDataBinding>(),
    OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    /**
     * PoiSearch
     */
    private var mPoiSearch: PoiSearch? = null

    /**
     * 逆地理
     */
    private var mGeoCoder: GeoCoder? = null
    // Filled from mHomeCompanyAddressSuccess (type 1 for home, type 2 for company); null until
    // that reply arrives.
    var homeAddressBean: LastAddressBean? = null
    var companyAddressBean: LastAddressBean? = null
    // The list entry tapped last; provideServiceSuccess reads it again when clickType is 0.
    var lastAddressBean: LastAddressBean? = null
    // Coordinates of the entry being reverse-geocoded, set just before each reverseGeoCode call,
    // because onGetReverseGeoCodeResult passes these fields, not the result's own location, to
    // provideService.
    var lonReverseGeo = 0.0
    var latReverseGeo = 0.0

    companion object {
        /**
         * initView reads "type" with a default of "", so any value other than "start" opens
         * drop-off mode.
         */
        fun newInstance(type: String): OfficialSelectArriveFragment {

            val fragment = OfficialSelectArriveFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The initializer is replaced in initView by the cached "map_cityName", and stays when
    // nothing is cached.
    var DEFAULT_CITY = "上海市"
    // Next POI page to ask for: each new search resets it to 0, and only a reply carrying POIs
    // advances it. Example: typing a keyword asks for page 0, a reply with 10 POIs sets page to 1,
    // and pulling up then asks for page 1.
    private var page = 0
    // POI searches asked and not yet answered
    private var searchesDue = 0
    private val searchAddressAdapter: SearchAddressAdapter by lazy { SearchAddressAdapter() }
    // The adapter's data: it holds either history entries or accumulated POI pages, and is cleared
    // before each new search or history reload.
    var mCurrentTipList: MutableList<LastAddressBean>? = mutableListOf()
    // Copy of the last non-empty history reply.
    var mCurrentTipLocalList =
        mutableListOf<LastAddressBean>()
    // Scratch list rebuilt for each POI reply before it is appended to mCurrentTipList.
    private var mCurrentTipList2 = mutableListOf<LastAddressBean>()
    var clickType = 3//0 起点 1 家 2 公司
    private var type: String = ""//start 起点，其他为终点

    // Second step of a pickup pick: joins province, city and district with commas, saves the
    // result under "official_administrativeArea" (read back later as the history fallback), and
    // calls provideService with it and the stored coordinates. provideServiceSuccess then finishes
    // the pick. A null result or address ends the flow silently and the screen stays open.
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.address == null) {
            return
        }
        SpUtil.saveValue(
            "official_administrativeArea",
            result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district
        )
        mViewModel.provideService(
            result.addressDetail.province + "," + result.addressDetail.city + "," + result.addressDetail.district,
            1,
            2,
            latReverseGeo,
            lonReverseGeo
        )
    }

    // Status bar colour bg_layout, white bars and dark icons; fitsSystemWindows keeps the content
    // below the status bar.
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(
                true, 0.2f
            ).statusBarDarkFont(
                true
            ).fitsSystemWindows(true).init()
    }

    override fun layoutId(): Int = R.layout.fragment_select_arrive

    // The PoiSearch listener is attached here, before typing can trigger any search; startObserve
    // handles the replies to both view-model loads.
    override fun initView(savedInstanceState: Bundle?) {
        if (arguments != null) {
            type = arguments!!.getString("type", "")
        }
        /**
         * 获取缓存城市
         */
        DEFAULT_CITY = SpUtil.getString("map_cityName", DEFAULT_CITY)
        tv_saf_select.text = DEFAULT_CITY
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch?.setOnGetPoiSearchResultListener(this)
        //获取常用地址
        mViewModel.getHomeCompanyAddress()
        //获取最后一次搜索的地址
        mViewModel.queryLastAddress()
    }

    // The GeoCoder is created here, and only the click handlers below use it, so it exists before
    // any reverse geocode.
    override fun initData() {
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)
        rv_saf_adress.layoutManager = LinearLayoutManager(_mActivity)
        rv_saf_adress.adapter = searchAddressAdapter
        searchAddressAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_saa_content -> {
                    Tools.hideInputMethod(_mActivity)
                    // The keyword decides whether the pick is saved to history. A non-empty
                    // keyword means the list showed POI results; an empty one means it showed
                    // history entries, which are not saved again.
                    val keyword = cet_saf_input.text.toString().trim()
                    // Pickup mode: store the entry and its coordinates, then wait for the reverse
                    // geocode and provideService before returning anything.
                    if (type == "start") {
                        clickType = 0
                        lastAddressBean = mCurrentTipList?.get(position)
                        latReverseGeo = lastAddressBean?.lat!!
                        lonReverseGeo = lastAddressBean?.lon!!
                        mGeoCoder?.reverseGeoCode(
                            ReverseGeoCodeOption()
                                .location(LatLng(latReverseGeo, lonReverseGeo))
                        )
                    } else {
                        lastAddressBean = mCurrentTipList?.get(position)
                        val bundle = Bundle()
                        bundle.putString("getOffAddress", lastAddressBean?.addressTitle ?: "")
                        bundle.putDouble("getOffLat", lastAddressBean?.lat!!)
                        bundle.putDouble("getOffLon", lastAddressBean?.lon!!)
                        // Drop-off returns under 10003 with the "getOff" keys without any service
                        // check.
                        setFragmentResult(10003, bundle)
                        pop()
                        if (!TextUtils.isEmpty(keyword)) {
                            // The history insert falls back to the "administrativeArea" key and
                            // passes 2 as its last argument, whereas the pickup path uses
                            // "official_administrativeArea" and 1.
                            mViewModel.insertLastAddress(
                                lastAddressBean?.administrativeArea ?: SpUtil.getString(
                                    "administrativeArea",
                                    ""
                                ),
                                lastAddressBean?.address ?: "", lastAddressBean?.addressTitle ?: "",
                                lastAddressBean?.lat!!, lastAddressBean?.lon!!, 2
                            )
                        }
                    }
                }
            }
        }
        // Each text change restarts from page 0 in DEFAULT_CITY. It clears the list and re-enables
        // load-more, which the history observer turns off.
        cet_saf_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val keyword = cet_saf_input.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    srl_saf_refresh.setEnableLoadMore(true)
                    page = 0
                    mCurrentTipList?.clear()
                    searchAddressAdapter.notifyDataSetChanged()
                    // Counted so that onGetPoiResult can drop replies to searches overtaken by
                    // later keystrokes. Example: typing two characters quickly asks twice; the
                    // first reply brings the counter from 2 to 1 and is dropped, and the second
                    // brings it from 1 to 0 and is shown.
                    searchesDue++
                    mPoiSearch?.searchInCity(
                        PoiCitySearchOption().city(DEFAULT_CITY)//检索城市
                            .keyword(keyword)//检索内容
                            .pageNum(page)
                    )
                } else {
                    srl_saf_refresh.setEnableLoadMore(true)
                    page = 0
                    mCurrentTipList?.clear()
                    searchAddressAdapter.notifyDataSetChanged()
                    // With an empty keyword, the history reload refills the list that was just
                    // cleared.
                    mViewModel.queryLastAddress()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

        })
        // Asks for the current page with the same keyword and city, also counted in searchesDue;
        // with an empty keyword it only stops the spinner.
        srl_saf_refresh.setOnLoadMoreListener {
            val keyword = cet_saf_input.text.toString().trim()
            if (!TextUtils.isEmpty(keyword)) {
                searchesDue++
                mPoiSearch?.searchInCity(
                    PoiCitySearchOption().city(DEFAULT_CITY)//检索城市
                        .keyword(keyword)//检索内容
                        .pageNum(page)
                )
            } else {
                srl_saf_refresh.finishLoadMore()
            }
        }
        // throttleFirst keeps only the first tap in each one-second window, so repeated taps don't
        // open the city picker twice; its reply arrives in onFragmentResult under 1006.
        tv_saf_select.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            startForResult(SelectCityFragment.newInstance(1), 1006)
        }
        tv_saf_cancel.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            pop()
        }
        cl_saf_home.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // "去设置" is the label shown when no home address is saved; tapping it then opens the
            // setup screen with "1".
            if (tv_saf_home.text == "去设置") {
                start(SetAddressSearchFragment.newInstance("1"))
            } else {
                // Same split as for list entries: pickup mode reverse-geocodes with clickType 1,
                // and drop-off returns the home coordinates directly.
                if (type == "start") {
                    clickType = 1
                    latReverseGeo = homeAddressBean?.lat!!
                    lonReverseGeo = homeAddressBean?.lon!!
                    mGeoCoder?.reverseGeoCode(
                        ReverseGeoCodeOption()
                            .location(LatLng(latReverseGeo, lonReverseGeo))
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("getOffAddress", homeAddressBean?.addressTitle ?: "")
                    bundle.putDouble("getOffLat", homeAddressBean?.lat!!)
                    bundle.putDouble("getOffLon", homeAddressBean?.lon!!)
                    setFragmentResult(10003, bundle)
                    pop()
                }
            }
        }
        // Company counterpart of the home tap, using "2" for setup and clickType 2.
        cl_saf_company.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (tv_saf_company.text == "去设置") {
                start(SetAddressSearchFragment.newInstance("2"))
            } else {
                if (type == "start") {
                    clickType = 2
                    latReverseGeo = companyAddressBean?.lat!!
                    lonReverseGeo = companyAddressBean?.lon!!
                    mGeoCoder?.reverseGeoCode(
                        ReverseGeoCodeOption()
                            .location(LatLng(latReverseGeo, lonReverseGeo))
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("getOffAddress", companyAddressBean?.addressTitle ?: "")
                    bundle.putDouble("getOffLat", companyAddressBean?.lat!!)
                    bundle.putDouble("getOffLon", companyAddressBean?.lon!!)
                    setFragmentResult(10003, bundle)
                    pop()
                }
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // A true value reloads the home and company addresses, for example after the setup screen
        // saves one.
        LiveEventBus.get(
            "refresh_select_car_type_address",
            Boolean::class.java
        ).observe(this, {
            if (it) {
                mViewModel.getHomeCompanyAddress()
            }
        })
        // Type 2 fills the company bean and label, and type 1 fills home; other types are ignored.
        // The reply's lng becomes the bean's longitude. An empty list sets both labels to "去设置",
        // which the tap handlers check.
        mViewModel.mHomeCompanyAddressSuccess.observe(this, {
            if (it != null) {
                if (it.isNotEmpty()) {
                    for (result in it) {
                        if (result.type == 2) {
                            tv_saf_company.text = result.addressTitle
                            companyAddressBean = LastAddressBean(
                                result.address ?: "",
                                result.lat,
                                result.lng,
                                result.addressTitle ?: "",
                                result.administrativeArea ?: ""
                            )
                        }
                        if (result.type == 1) {
                            tv_saf_home.text = result.addressTitle
                            homeAddressBean = LastAddressBean(
                                result.address ?: "",
                                result.lat,
                                result.lng,
                                result.addressTitle ?: "",
                                result.administrativeArea ?: ""
                            )
                        }
                    }
                } else {
                    tv_saf_home.text = "去设置"
                    tv_saf_company.text = "去设置"
                }
                // Reset to null so the observer, which skips null, doesn't handle the same reply
                // twice when LiveData redelivers its last value to a newly registered observer;
                // the other observers below do the same.
                mViewModel.mHomeCompanyAddressSuccess.value = null
            }
        })
        mViewModel.mHomeCompanyAddressError.observe(this, {
            if (it != null) {
                // Code 110004 goes to setLogin with the message; any other error shows a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
                mViewModel.mHomeCompanyAddressError.value = null
            }
        })
        // A non-empty history reply replaces the local copy and is appended to the shown list,
        // which callers have already cleared. Load-more is turned off because history isn't paged.
        // An empty reply leaves both the list and load-more unchanged.
        mViewModel.mQueryLastAddressSuccess.observe(this, {
            if (it != null) {
                if (it.isNotEmpty()) {
                    mCurrentTipLocalList.clear()
                    mCurrentTipLocalList.addAll(it)
                    mCurrentTipList?.addAll(it)
                    searchAddressAdapter.setNewData(mCurrentTipList)
                    srl_saf_refresh.setEnableLoadMore(false)
                }
                mViewModel.mQueryLastAddressSuccess.value = null
            }
        })
        mViewModel.mQueryLastAddressError.observe(this, {
            if (it != null) {
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
                mViewModel.mQueryLastAddressError.value = null
            }
        })

        // Finishes a pickup. clickType selects the source: 0 is the tapped list entry, 1 is home
        // and 2 is company. The result goes under 10002 with the "getOn" keys; any other value,
        // including the initial 3, does nothing.
        mViewModel.provideServiceSuccess.observe(this, {
            if (it != null) {
                if (clickType == 0) {
                    val keyword = cet_saf_input.text.toString()
                    // Saved to history only when picked from search results; the area fallback is
                    // the string onGetReverseGeoCodeResult has just saved.
                    if (!TextUtils.isEmpty(keyword.trim())) {
                        mViewModel.insertLastAddress(
                            lastAddressBean?.administrativeArea ?: SpUtil.getString(
                                "official_administrativeArea",
                                ""
                            ), lastAddressBean?.address ?: "",
                            lastAddressBean?.addressTitle ?: "", lastAddressBean?.lat!!,
                            lastAddressBean?.lon!!, 1
                        )
                    }
                    val bundle = Bundle()
                    bundle.putString("getOnAddress", lastAddressBean?.addressTitle ?: "")
                    bundle.putDouble("getOnLat", lastAddressBean?.lat!!)
                    bundle.putDouble("getOnLon", lastAddressBean?.lon!!)
                    setFragmentResult(10002, bundle)
                    pop()
                } else if (clickType == 1) {
                    val bundle = Bundle()
                    bundle.putString("getOnAddress", homeAddressBean?.addressTitle ?: "")
                    bundle.putDouble("getOnLat", homeAddressBean?.lat!!)
                    bundle.putDouble("getOnLon", homeAddressBean?.lon!!)
                    setFragmentResult(10002, bundle)
                    pop()
                } else if (clickType == 2) {
                    val bundle = Bundle()
                    bundle.putString(
                        "getOnAddress",
                        companyAddressBean?.addressTitle ?: ""
                    )
                    bundle.putDouble("getOnLat", companyAddressBean?.lat!!)
                    bundle.putDouble("getOnLon", companyAddressBean?.lon!!)
                    setFragmentResult(10002, bundle)
                    pop()
                }
                mViewModel.provideServiceSuccess.value = null
            }
        })
        // Only code 330011 shows its message. Other codes are cleared silently and the screen
        // stays open.
        mViewModel.provideServiceError.observe(this, {
            if (it != null) {
                if (it.errorCode == 330011) {
                    XToast.showCustomToast(_mActivity, "" + it.errorMsg)
                }
                mViewModel.provideServiceError.value = null
            }
        })
    }

    // Empty callbacks required by the listener interfaces; only city POI search and reverse
    // geocoding are used.
    override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
    }

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {

    }

    // finishLoadMore runs before the stale check, so the spinner stops even for a dropped reply.
    // In a reply with POIs, entries without a location are skipped and the rest are appended; page
    // advances even if no entry had a location. A null or empty reply shows the "已加载全部" toast and
    // leaves page unchanged.
    override fun onGetPoiResult(poiResult: PoiResult?) {
        srl_saf_refresh?.finishLoadMore()
        // Replies come in the order asked, so one that a newer search follows is stale.
        if (--searchesDue > 0) return
        if (poiResult != null && poiResult.allPoi != null && poiResult.allPoi.size > 0) {
            mCurrentTipList2.clear()
            for (info in poiResult.allPoi) {
                if (info.location != null) {
                    mCurrentTipList2.add(
                        LastAddressBean(
                            info.address, info.location.latitude, info.location.longitude,
                            info.name,
                            info.province + "," + info.city + "," + info.area
                        )
                    )
                }
            }
            if (mCurrentTipList2.size > 0) {
                mCurrentTipList?.addAll(mCurrentTipList2)
                searchAddressAdapter.setNewData(mCurrentTipList)
            }
            page++
        } else {
            XToast.showCustomToast(_mActivity, "已加载全部")
        }
    }

    override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {

    }

    override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {

    }

    // The search and geocoder are released together with the view; initView and initData create
    // them again if the view is rebuilt.
    override fun onDestroyView() {
        super.onDestroyView()
        mPoiSearch?.destroy()
        mGeoCoder?.destroy()
    }
    
    // A result without "city" sets the city to an empty string. Then the same reset as the text
    // watcher follows: search again in the new city, or reload history when the keyword is empty.
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 1006 && data != null) {
            DEFAULT_CITY = data.getString("city", "")
            tv_saf_select.text = DEFAULT_CITY
            val keyword = cet_saf_input.text.toString().trim()
            if (!TextUtils.isEmpty(keyword)) {
                srl_saf_refresh.setEnableLoadMore(true)
                page = 0
                mCurrentTipList?.clear()
                searchAddressAdapter.notifyDataSetChanged()
                searchesDue++
                mPoiSearch?.searchInCity(
                    PoiCitySearchOption().city(DEFAULT_CITY)//检索城市
                        .keyword(keyword)//检索内容
                        .pageNum(page)
                )
            } else {
                srl_saf_refresh.setEnableLoadMore(true)
                page = 0
                mCurrentTipList?.clear()
                searchAddressAdapter.notifyDataSetChanged()
                mViewModel.queryLastAddress()
            }
        }
    }
}
