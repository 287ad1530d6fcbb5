/*
 * Shows a pull-to-refresh, load-more list of coupons for the status passed to newInstance.
 * initView sets up the list and refresh layout and requests the first page; initData observes the
 * view model's success and error LiveData and a "refreshCoupon" event bus channel. Paging is
 * cursor-based: couponId "0" asks for the first page, and each non-empty page moves it to the last
 * coupon's id. couponList is the same list the adapter shows, so it is changed in place and
 * followed by notifyDataSetChanged.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.adapter.CouponAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

class CouponInvalidFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {
    /**
     * Filled from arguments in initView and sent with every getUserCoupons call.
     */
    private var couponStatus = 0

    var footerView: View? = null
    private var myOrderAdapter: CouponAdapter? = null
    /**
     * The adapter holds this instance, so reassigning it would stop the list from updating; only
     * clear and add are used.
     */
    var couponList = ArrayList<CouponNewBean>()
    /**
     * Paging cursor: "0" means start over.
     */
    private var couponId = "0"

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.bg_layout)
            barColor(R.color.white)
            navigationBarDarkIcon(true, 0.2f)
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // Falls back to 1 when the argument is absent.
            couponStatus = it.getInt("couponStatus", 1)
        }
        myOrderAdapter = CouponAdapter(couponList)
        //初始化row
        view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(context, 10f), 0))
            adapter = myOrderAdapter
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setRefreshHeader(ClassicsHeader(context))
        //设置 Footer 为 经典 样式
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setRefreshFooter(ClassicsFooter(context))
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setOnRefreshListener {
            refreshData()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setOnLoadMoreListener {
            // Load-more reuses the cursor left by the last non-empty page.
            mViewModel.getUserCoupons(couponId, couponStatus)
        }
        mViewModel.getUserCoupons(couponId, couponStatus)

        val layoutInflater = layoutInflater
        // Inflated against the list's parent for layout params but not attached; the adapter adds
        // it only once the end of the list is reached.
        footerView = layoutInflater.inflate(
            R.layout.footer_view,
            view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).parent as ViewGroup,
            false
        )
    }

    private fun refreshData() {
        // Resets the end-of-list state: drops the footer, clears items and cursor, and re-enables
        // load-more, which the end-of-list branch in initData turns off.
        myOrderAdapter?.removeFooterView(footerView)
        couponList.clear()
        couponId = "0"
        myOrderAdapter?.notifyDataSetChanged()
        mViewModel.getUserCoupons(couponId, couponStatus)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setEnableLoadMore(true)
    }

    override fun layoutId(): Int {
        return R.layout.actvity_coupon
    }

    companion object {
        fun newInstance(couponStatus: Int): CouponInvalidFragment {
            val fragment = CouponInvalidFragment()
            val bundle = Bundle()
            bundle.putInt("couponStatus", couponStatus)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initData() {
        // Any poster on this channel forces a reload; the String payload is ignored.
        LiveEventBus.get("refreshCoupon", String::class.java).observe(this, Observer {
            refreshData()
        })
        mViewModel.userCouponsSuccess2.observe(this, Observer {
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishLoadMore()
            if (it != null) {
                // A non-empty page is appended. For example, a page whose last coupon has id "57"
                // makes the next load-more request "57". Each item is set to itemTypeS 2 before
                // the adapter sees it.
                if (it.coupons != null && !it.coupons.isEmpty()) {
                    for (couponsBean in it.coupons) {
                        couponsBean.itemTypeS = 2
                        couponList.add(couponsBean)
                    }
                    myOrderAdapter?.notifyDataSetChanged()
                    couponId = it.coupons[it.coupons.size - 1].couponId
                    view!!.findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility = View.VISIBLE
                } else {
                    // An empty page after earlier items means the end was reached, so the footer
                    // is shown and load-more turned off; with no items at all, the empty-state
                    // view and text are shown instead.
                    if (couponList != null && couponList.size > 0) {
                        view!!.findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility = View.VISIBLE
                        myOrderAdapter?.addFooterView(footerView)
                        view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setEnableLoadMore(false)
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility = View.VISIBLE
                        view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_ca_empty).text = "暂无失效优惠券"
                    }
                }
                // Clearing the value stops a re-registered observer from appending the same page
                // again; this null fires the observer once more and lands in the else branch,
                // which only sets visibility.
                mViewModel.userCouponsSuccess2.value = null
            } else {
                if (couponList != null && couponList.size > 0) {
                    view!!.findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility = View.GONE
                }
            }
        })
        mViewModel.userCouponsError2.observe(this, Observer {
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishLoadMore()
            if (it != null) {
                // Error code 110004 goes to setLogin with the message; any other error is shown as
                // a toast.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            }
        })
    }

}
