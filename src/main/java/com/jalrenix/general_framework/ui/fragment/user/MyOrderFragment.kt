/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, fetched through
 * OrderViewModel.getOrderListV2 using a time cursor kept in createTime. Opening the screen,
 * pulling to refresh and an "order_pay_success" bus event all stamp the cursor with the current
 * time and request again; refresh and the bus event also clear orderList first, while load-more
 * reuses the cursor as it stands. The success observer appends each page to orderList, which the
 * adapter also displays. A full page of ten moves the cursor to the last item's creation time, and
 * a shorter page turns load-more off. Taps on an item open the detail, payment-application or
 * special-pay screen, or close the host activity.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.adapter.MyOrderAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.PaymentApplicationActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.OrderDetailActivity
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_my_order.*

class MyOrderFragment : BaseFragment<OrderViewModel, ViewDataBinding>() {
    // Built on first access; it is handed orderList itself, so click positions index the same list
    // this fragment fills.
    private val myOrderAdapter by lazy { MyOrderAdapter() }

    // Holds every page loaded since the last reset; only the refresh handler and the
    // payment-success event clear it.
    var orderList: ArrayList<OrderDetailBean> = arrayListOf()
    // Paging cursor as fourteen digits in the form yyyyMMddHHmmss, starting at the current time
    // and then taken from the last item of each full page.
    private var createTime: String = ""

    override fun layoutId(): Int {
        return R.layout.fragment_my_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()

        // Locale.US keeps the digits ASCII whatever the device locale, so the cursor always has
        // the same form.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val cal: Calendar = Calendar.getInstance()
        createTime = sdf.format(cal.time)

        // The second argument is always 1 in this file; which page comes back depends on
        // createTime.
        mViewModel.getOrderListV2(createTime, 1)

        srl_moa_refresh.setEnableAutoLoadMore(true)
        srl_moa_refresh.setEnableRefresh(true)
        srl_moa_refresh.setEnableLoadMore(true)
    }

    override fun initData() {
        LiveEventBus.get("order_pay_success", String::class.java)
            .observe(viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(t: String?) {
                    // A short earlier page may have switched load-more off, so a fresh listing
                    // switches it back on.
                    srl_moa_refresh?.setEnableLoadMore(true)
                    orderList.clear()
                    // Emptying the list before the request stops the new first page from being
                    // appended after stale orders.
                    myOrderAdapter.setNewData(orderList)

                    val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                    val cal: Calendar = Calendar.getInstance()
                    createTime = sdf.format(cal.time)

                    mViewModel.getOrderListV2(createTime, 1)
                }
            })

        srl_moa_refresh.setRefreshHeader(ClassicsHeader(_mActivity))
        srl_moa_refresh.setRefreshFooter(ClassicsFooter(_mActivity))
        srl_moa_refresh.setOnRefreshListener {
            srl_moa_refresh?.setEnableLoadMore(true)

            orderList.clear()
            myOrderAdapter.setNewData(orderList)

            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
            val cal: Calendar = Calendar.getInstance()
            createTime = sdf.format(cal.time)

            // Same reset-and-reload path as the payment-success event above.
            mViewModel.getOrderListV2(createTime, 1)
        }
        srl_moa_refresh.setOnLoadMoreListener {
            // Continues from the cursor that the last full page left in createTime.
            mViewModel.getOrderListV2(createTime, 1)
        }

        rv_moa_order.layoutManager = LinearLayoutManager(_mActivity)
        rv_moa_order.addItemDecoration(
            SpaceItemDecoration(
                Tools.dp2px(
                    _mActivity,
                    10f
                ), 0
            )
        )
        rv_moa_order.adapter = myOrderAdapter

        myOrderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_moa_content -> {
                    val item = orderList[position]
                    // Orders with a status from 1 to 6 close the host activity and post
                    // "closeDrawer"; any other status opens OrderDetailActivity for that orderSeq.
                    if (item.orderStatus in 1..6) {
                        _mActivity.finish()
                        LiveEventBus.get<String>("closeDrawer").post("success")
                    } else {
                        val intent = Intent()
                        intent.setClass(_mActivity, OrderDetailActivity::class.java)
                        intent.putExtra("orderSeq", item.orderSeq)
                        startActivity(intent)
                    }
                }
                R.id.tv_moa_call_car -> {
                    val item = orderList[position]
                    // Only paid orders react to this button. A payApplyStatus of 0 opens the
                    // payment application screen with bottomDisplay 2; any other value saves time
                    // values and opens SpecialPayActivity.
                    if (item != null && item.alreadyPaid == 1) {
                        if (item.payApplyStatus == 0) {
                            val intent = Intent()
                            intent.setClass(_mActivity, PaymentApplicationActivity::class.java)
                            intent.putExtra("flowInstanceId", item.flowInstanceId.toString())
                            intent.putExtra("bottomDisplay", 2)
                            startActivity(intent)
                        } else {
                            // No locale is given, so parsing uses the device default. parse throws
                            // ParseException if a time string does not match yyyy-MM-dd HH:mm:ss.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val startTime: String = item.startTime
                            val endTime: String = item.endTime
                            val start: Date = sdf.parse(startTime)
                            val end: Date = sdf.parse(endTime)
                            DateUtils.getTotalDayByOfficial(end, start)

                            // The overrun is driveTime minus the planned minutes times 60. For
                            // example, driveTime 5400 with planUserDurationMin 60 saves 5400 −
                            // 3600 = 1800.
                            SpUtil.saveValue(
                                "official_user_over_time",
                                item.driveTime - item.planUserDurationMin * 60
                            )
                            SpUtil.saveValue(
                                "official_plan_user_duration_min",
                                item.planUserDurationMin
                            )
                            val intent = Intent(_mActivity, SpecialPayActivity::class.java)
                            intent.putExtra("orderSeq", item.orderSeq)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        with(mViewModel) {
            mOrderListV2Success.observe(this@MyOrderFragment.viewLifecycleOwner, Observer {
                // Both indicators are stopped because this observer serves refresh and load-more
                // alike.
                srl_moa_refresh?.finishRefresh()
                srl_moa_refresh?.finishLoadMore()

                // Responses whose type is not 1 only stop the indicators and leave the list
                // unchanged.
                if (it != null && it.type == 1) {
                    if (it.data == null || it.data.orderInfoVos.isEmpty()) {
                        // An empty page shows the empty view only when nothing has been loaded
                        // yet; otherwise the orders already loaded stay visible.
                        if (orderList.size == 0) {
                            rl_moa_empty.visibility = View.VISIBLE
                            rv_moa_order.visibility = View.GONE
                        } else {
                            rl_moa_empty.visibility = View.GONE
                            rv_moa_order.visibility = View.VISIBLE
                        }

                    } else {
                        orderList.addAll(it.data.orderInfoVos)
                        myOrderAdapter.setNewData(orderList)

                        // A full page: the last item's creation time becomes the cursor for the next page
                        if (it.data.orderInfoVos.size == 10) {
                            // Removing "-", " " and ":" turns a time shaped like yyyy-MM-dd
                            // HH:mm:ss into the fourteen-digit cursor form used by the request.
                            createTime = it.data.orderInfoVos[it.data.orderInfoVos.size - 1].createTime.replace("-", "").replace(" ", "").replace(":", "")
                        } else {
                            // Fewer than ten items is taken as the last page, so paging stops
                            // until a refresh or payment event turns load-more back on.
                            srl_moa_refresh?.setEnableLoadMore(false)
                        }

                        rl_moa_empty.visibility = View.GONE
                        rv_moa_order.visibility = View.VISIBLE
                    }
                }
            })

            mOrderListV2Error.observe(this@MyOrderFragment.viewLifecycleOwner, Observer {
                srl_moa_refresh.finishRefresh()
                srl_moa_refresh.finishLoadMore()
                if (it != null) {
                    // The empty view appears only when no orders have been loaded; after a failed
                    // load-more the earlier orders stay on screen.
                    if (orderList.size == 0) {
                        rl_moa_empty.visibility = View.VISIBLE
                        rv_moa_order.visibility = View.GONE
                    } else {
                        rl_moa_empty.visibility = View.GONE
                        rv_moa_order.visibility = View.VISIBLE
                    }
                    // Error code 110004 leads to the login prompt, but only when findFragment
                    // finds no LoginFragment, so repeated errors do not stack login screens. Any
                    // other error shows its message as a toast.
                    if (it.errorCode == 110004) {
                        if (findFragment(LoginFragment::class.java) == null) {
                            setLogin(it.errorMsg.toString(), _mActivity)
                        }
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg.toString())
                    }
                }
            })
        }
    }
}
