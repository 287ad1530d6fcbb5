/*
 * Shows the user's passenger orders in a list with pull-to-refresh and paged loading, driven by
 * OrderViewModel's getOrderListV2 and its two LiveData results. A cursor timestamp, createTime,
 * starts at the current time. Each full page of 10 moves the cursor to the last order's creation
 * time so the next load continues from there, and a shorter page turns load-more off. Refresh
 * clears orderList and resets the cursor to now. Tapping an order opens a uni mini-program page
 * chosen by the order's status, and both observers switch between the empty view and the list.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.PsOrderVo
import com.jalrenix.general_framework.ui.adapter.MyPresenterAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import io.dcloud.feature.sdk.DCUniMPSDK

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_my_order.*

import org.json.JSONObject

/**
 * Pages through order data via OrderViewModel, always requesting with type 2.
 */
class MyPassengerFragment : BaseFragment<OrderViewModel, ViewDataBinding>() {

    private val myOrderAdapter: MyPresenterAdapter by lazy {
        MyPresenterAdapter()
    }

    /**
     * Holds the orders collected over all loaded pages. Click positions from the adapter are used
     * as indexes into this list, so it must stay in step with what the adapter shows.
     */
    var orderList = ArrayList<PsOrderVo>()
    /**
     * Paging cursor in yyyyMMddHHmmss form, 14 digits. It is sent with every request and is
     * advanced only by a full page or reset by a refresh.
     */
    private var createTime = ""

    override fun layoutId() = R.layout.fragment_my_order

    override fun initView(savedInstanceState: Bundle?) {

        //使用沉浸式
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        // Locale.US keeps the digits ASCII whatever the device locale is, so the cursor stays in
        // the 14-digit numeric form.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val instance = Calendar.getInstance()
        createTime = sdf.format(instance.time)

        /*进入该页面，直接获取订单数据*/
        mViewModel.getOrderListV2(createTime, 2)

        // Load-more may later be turned off by a short page; the refresh listener turns it back
        // on.
        srl_moa_refresh.setEnableAutoLoadMore(true) //开启自动加载功能
        srl_moa_refresh.setEnableRefresh(true)
        srl_moa_refresh.setEnableLoadMore(true)

    }


    override fun initData() {
        srl_moa_refresh.setRefreshHeader(ClassicsHeader(_mActivity)) //设置刷新头部
        srl_moa_refresh.setRefreshFooter(ClassicsFooter(_mActivity))//设置加载尾部

        //设置上拉或下拉刷新监听
        srl_moa_refresh.setOnRefreshListener {
            // Re-enabled here because an earlier page with fewer than 10 orders may have switched
            // load-more off.
            srl_moa_refresh?.setEnableLoadMore(true)
            // Cleared before the new request so the fresh first page is not appended after stale
            // entries.
            orderList.clear()
            myOrderAdapter.setNewData(orderList)
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
            val instance = Calendar.getInstance()
            createTime = sdf.format(instance.time)
            mViewModel.getOrderListV2(createTime, 2)
        }
        // Reuses the cursor as left by the last full page, so this request continues after the
        // last order already shown.
        srl_moa_refresh.setOnLoadMoreListener {
            mViewModel.getOrderListV2(createTime, 2)
        }

        rv_moa_order.layoutManager = LinearLayoutManager(_mActivity)
        rv_moa_order.addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
        rv_moa_order.adapter = myOrderAdapter
        myOrderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_moa_content -> {
                    // Indexes orderList by adapter position, which relies on the adapter showing
                    // this same list.
                    val element = orderList[position]
                    try {
                        // Any status other than 0 or 7 opens the wind-car index page. Status 0 or
                        // 7 opens the order detail page, with that status and the order's
                        // psOrderSeq in the query.
                        if (element.psOrderStatus != 0 && element.psOrderStatus != 7) {
                            val jsonObject = JSONObject()
                            jsonObject.put("appKey", "YOUR_APP_KEY")
                            jsonObject.put("secret", "YOUR_APP_SECRET")
                            // Passes the stored login token, or an empty string if none is saved.
                            jsonObject.put("token", SpUtil.getString("token", ""))
                            jsonObject.put("env", "release")

                            DCUniMPSDK.getInstance().startApp(
                                _mActivity,
                                "YOUR_UNI_APP_ID",
                                null,
                                "pages/wind-car-index/wind-car-index?nacType=wind&nowType=passenger&action=redirect", jsonObject
                            )
                        } else {
                            val jsonObject = JSONObject()
                            jsonObject.put("appKey", "YOUR_APP_KEY")
                            jsonObject.put("secret", "YOUR_APP_SECRET")
                            jsonObject.put("token", SpUtil.getString("token", ""))
                            jsonObject.put("env", "release")

                            DCUniMPSDK.getInstance().startApp(
                                _mActivity,
                                "YOUR_UNI_APP_ID",
                                null,
                                "pages/private-car/order-detail-wind/order-detail-wind?from=order-list&orderStatus=${element.psOrderStatus}&orderSeq=${element.psOrderSeq}&windType=user&action=redirect"
                                , jsonObject
                            )
                        }
                    } catch (e: Exception) {
                        // Any exception from building the JSON or starting the mini-program is
                        // shown as a toast rather than thrown.
                        XToast.showCustomToast(_mActivity, e.message.toString())
                    }
                }
            }

        }

        mViewModel.apply {
            mOrderListV2Success.observe(this@MyPassengerFragment, Observer {
                // Both are finished because either a refresh or a load-more may be the request
                // that just returned.
                srl_moa_refresh?.finishRefresh()
                srl_moa_refresh?.finishLoadMore()
                if (it != null) {
                    // Only type 2 responses are handled, which matches the type sent in every
                    // request here.
                    if (it.type == 2) {
                        // An empty page leaves the list as it is. The empty view appears only if
                        // no orders were loaded at all.
                        if (it.data?.psOrderVos.isNullOrEmpty()) {
                            if (orderList.size == 0) {
                                rl_moa_empty.visibility = View.VISIBLE
                                rv_moa_order.visibility = View.GONE
                            } else {
                                rl_moa_empty.visibility = View.GONE
                                rv_moa_order.visibility = View.VISIBLE
                            }
                        } else {
                            orderList.addAll(it.data!!.psOrderVos)

                            myOrderAdapter.setNewData(orderList)

                            //每次分片是10个订单，所以拿到成功回调，判断长度是否为10，若为10，表示可以加载更多
                            if (it.data!!.psOrderVos.size == 10) {
                                // Turns the last order's time into the cursor format: removing
                                // '-', ' ' and ':' from a value like yyyy-MM-dd HH:mm:ss gives 14
                                // digits matching the formatter above.
                                createTime = it.data!!.psOrderVos[it.data!!.psOrderVos.size - 1].createTime.replace("-", "")
                                    .replace(" ", "").replace(":", "")
                            } else {
                                // A page with fewer than 10 orders is treated as the last one.
                                // Load-more stays off until a refresh turns it back on.
                                srl_moa_refresh?.setEnableLoadMore(false)
                            }
                            rl_moa_empty.visibility = View.GONE
                            rv_moa_order.visibility = View.VISIBLE
                        }
                    }
                }
            })

            mOrderListV2Error.observe(this@MyPassengerFragment, Observer {
                srl_moa_refresh.finishRefresh()
                srl_moa_refresh.finishLoadMore()

                if (it != null) {
                    // Same empty-or-list choice as the success path, so orders loaded before the
                    // error stay visible.
                    if (orderList.size == 0) {
                        rl_moa_empty.visibility = View.VISIBLE
                        rv_moa_order.visibility = View.GONE
                    } else {
                        rl_moa_empty.visibility = View.GONE
                        rv_moa_order.visibility = View.VISIBLE
                    }

                    // For error code 110004, setLogin is called with the error message, but only
                    // when no LoginFragment is found. This keeps a second login screen from
                    // opening over an existing one.
                    if (it.errorCode == 110004) {
                        val findFragment = findFragment(LoginFragment::class.java)
                        if (findFragment == null) {
                            setLogin(it.errorMsg.toString(), _mActivity as FragmentActivity)
                        }
                    } else {
                        // Every other error is only shown as a toast, and the list is left as it
                        // was.
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    }
                }
            })
        }
    }


}
