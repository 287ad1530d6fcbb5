/*
 * Shows the user's orders as a paged, pull-to-refresh list and sends taps on each order to the
 * matching next screen. Pages are requested from OrderViewModel with a yyyyMMddHHmmss cursor held
 * in createTime. The first request, every pull-to-refresh and every order_pay_success event clear
 * orderList and start again from the current time. Each full page of ten moves the cursor to its
 * last order's creation time. Two view-model observers handle results and errors: they append to
 * orderList, hand it to the adapter and switch between the list and the empty view.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.OrderDetailBean
import com.jalrenix.general_framework.ui.activity.SpecialPayActivity
import com.jalrenix.general_framework.ui.adapter.MyOrderAdapter
import com.jalrenix.general_framework.ui.fragment.login.LoginFragment
import com.jalrenix.general_framework.ui.fragment.officialvehicles.activity.PaymentApplicationActivity
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.actvity_my_order.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 我的订单
 */
class MyOrderActivity : BaseActivity<OrderViewModel, ViewDataBinding>() {

    /**
     * Built on first use. Every setNewData call below passes orderList, so the adapter rows and
     * orderList stay in step.
     */
    private val myOrderAdapter by lazy { MyOrderAdapter() }
    /**
     * Holds the orders gathered across pages. It is cleared before each fresh load and grows with
     * each non-empty result, and item clicks index into it by position.
     */
    var orderList = arrayListOf<OrderDetailBean>() // 订单列表
    /**
     * Paging cursor sent with each getOrderList call. It starts as the current time and is then
     * moved back to the creation time of the last order received.
     */
    private var createTime = "" // 获取数据查询的传值

    override fun layoutId(): Int {
        return R.layout.actvity_my_order
    }

    @SuppressLint("SimpleDateFormat")
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
        tv_common_new_back.text = "我的订单"

        // Locale.US keeps the digits ASCII whatever the device locale, matching the cursor shape
        // the success observer builds from createTime.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val curDate = Calendar.getInstance()
        createTime = formatter.format(curDate.time)
        mViewModel.getOrderList(createTime)
        // With auto load-more on, reaching the list's end triggers the load-more listener without
        // a pull.
        srl_moa_refresh.setEnableAutoLoadMore(true)
        srl_moa_refresh.setEnableRefresh(true)
        srl_moa_refresh.setEnableLoadMore(true)
    }

    @SuppressLint("SimpleDateFormat")
    override fun initData() {
        // After a payment elsewhere, the list is rebuilt from the current time so order statuses
        // shown here are fresh; the steps mirror the refresh listener.
        LiveEventBus.get("order_pay_success", String::class.java)
            .observe(this, object : androidx.lifecycle.Observer<String?> {
                override fun onChanged(t: String?) {
                    srl_moa_refresh?.setEnableLoadMore(true)
                    // Clearing and pushing the empty list first hides stale rows, and the next
                    // result is appended onto an empty list rather than duplicating old pages.
                    orderList.clear()
                    myOrderAdapter.setNewData(orderList)
                    val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                    val curDate = Calendar.getInstance()
                    createTime = formatter.format(curDate.time)
                    mViewModel.getOrderList(createTime)
                }
            })
        tv_common_new_back.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        tv_ma_draw_bill.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Reuses the Intent that launched this screen, so its extras also reach
                // DrawBillActivity.
                startActivity(intent.setClass(this@MyOrderActivity, DrawBillActivity::class.java))
            }
        // 刷新控制
        srl_moa_refresh.setRefreshHeader(ClassicsHeader(this))
        srl_moa_refresh.setRefreshFooter(ClassicsFooter(this))
        srl_moa_refresh.setOnRefreshListener {
            // A refresh re-enables load-more, because a previous short page may have turned it
            // off.
            srl_moa_refresh?.setEnableLoadMore(true)
            orderList.clear()
            myOrderAdapter.setNewData(orderList)
            val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
            val curDate = Calendar.getInstance()
            createTime = formatter.format(curDate.time)
            mViewModel.getOrderList(createTime)
        }

        // Load-more reuses createTime as the success observer last set it, so the next page
        // continues after the previous one.
        srl_moa_refresh.setOnLoadMoreListener { mViewModel.getOrderList(createTime) }

        // 显示订单的列表
        rv_moa_order.apply {
            layoutManager = LinearLayoutManager(this@MyOrderActivity)
            this.addItemDecoration(
                SpaceItemDecoration(
                    Tools.dp2px(this@MyOrderActivity, 10f),
                    0
                )
            )
            adapter = myOrderAdapter
        }

        myOrderAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.cl_moa_content -> {
                        // position indexes orderList, which is the list last handed to the
                        // adapter.
                        val bean = orderList[position]
                        // Statuses 1 to 6 close this screen and post closeDrawer instead of
                        // opening a detail page; any other status opens OrderDetailActivity with
                        // the order's orderSeq.
                        when (bean.orderStatus) {
                            in 1..6 -> {
                                finish()
                                LiveEventBus.get<String>("closeDrawer").post("success")
                            }
                            else -> {
                                startActivity(
                                    Intent().setClass(
                                        this@MyOrderActivity,
                                        OrderDetailActivity::class.java
                                    ).putExtra("orderSeq", bean.orderSeq)
                                )
                            }
                        }
                    }
                    R.id.tv_moa_call_car -> {
                        val bean = orderList[position]
                        if (bean != null) {
                            // Only orders with alreadyPaid equal to 1 react. A payApplyStatus of 0
                            // opens PaymentApplicationActivity with flowInstanceId as a string and
                            // bottomDisplay 2; any other status opens SpecialPayActivity.
                            if (bean.alreadyPaid == 1) {
                                //只要待申请，就都是去申请用车

                                if (bean.payApplyStatus == 0) {
                                    startActivity(Intent().also {
                                        it.setClass(this@MyOrderActivity, PaymentApplicationActivity::class.java)
                                        it.putExtra("flowInstanceId",bean.flowInstanceId.toString())
                                        it.putExtra("bottomDisplay",2)
                                    })
                                }else{
                                    // SimpleDateFormat.parse throws ParseException if startTime or
                                    // endTime does not match this pattern.
                                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    val start = formatter.parse(bean.startTime)
                                    val end = formatter.parse(bean.endTime)
                                    DateUtils.getTotalDayByOfficial(end, start)
                                    // Example: driveTime 4000 and planUserDurationMin 60 store
                                    // 4000 - 3600 = 400 seconds of overtime.
                                    SpUtil.saveValue("official_user_over_time", bean.driveTime - bean.planUserDurationMin * 60) //用车超时的秒数
                                    SpUtil.saveValue("official_plan_user_duration_min", bean.planUserDurationMin) //计划的用车分钟数

                                    startActivity(
                                        Intent(
                                            this@MyOrderActivity,
                                            SpecialPayActivity::class.java
                                        ).putExtra("orderSeq", bean.orderSeq)
                                    )
                                }

                            }
                        }
                    }
                }
            }
        })

        //查询订单列表数据  查询成功
        mViewModel.mOrderListSuccess.observe(this) {
            // The same observer answers both refresh and load-more, so both indicators are stopped
            // whichever one started the request.
            srl_moa_refresh?.finishRefresh()
            srl_moa_refresh?.finishLoadMore()
            if (it != null && it.isNotEmpty()) {
                orderList.addAll(it)
                myOrderAdapter.setNewData(orderList)
                //查询条件赋值
                if (it.size == 10) {
                    // Stripping dashes, the space and colons turns a creation time shaped
                    // yyyy-MM-dd HH:mm:ss into yyyyMMddHHmmss, the same shape as the initial
                    // cursor.
                    createTime =
                        it[it.size - 1].createTime.replace("-", "").replace(" ", "").replace(":", "")
                } else {
                    srl_moa_refresh?.setEnableLoadMore(false)
                }
                rl_moa_empty.visibility = View.GONE
                rv_moa_order.visibility = View.VISIBLE
            } else if (orderList.size == 0) {
                rl_moa_empty.visibility = View.VISIBLE
                rv_moa_order.visibility = View.GONE
            } else {
                rl_moa_empty.visibility = View.GONE
                rv_moa_order.visibility = View.VISIBLE
            }
        }

        //查询订单列表数据  查询失败
        mViewModel.mOrderListError.observe(this) {
            // On failure, rows already loaded stay visible, and the empty view appears only when
            // there are none.
            srl_moa_refresh.finishRefresh()
            srl_moa_refresh.finishLoadMore()
            it?.run {
                if (orderList.size == 0) {
                    rl_moa_empty.visibility = View.VISIBLE
                    rv_moa_order.visibility = View.GONE
                } else {
                    rl_moa_empty.visibility = View.GONE
                    rv_moa_order.visibility = View.VISIBLE
                }
                // Error code 110004 leads to setLogin unless a LoginFragment is already found,
                // which avoids stacking a second one; any other error is shown as a toast.
                if (it.errorCode == 110004) {
                    findFragment(LoginFragment::class.java)?.run {

                    } ?: run {
                        setLogin(
                            it.errorMsg.toString(),
                            this@MyOrderActivity
                        )
                    }
                } else {
                    XToast.showCustomToast(this@MyOrderActivity, it.errorMsg.toString())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // LiveData hands its latest value to new observers, so clearing both here stops a later
        // screen from replaying the last list or error.
        mViewModel.mOrderListSuccess.value = null
        mViewModel.mOrderListError.value = null
    }
}
