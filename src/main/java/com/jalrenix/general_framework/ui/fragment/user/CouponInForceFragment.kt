/*
 * Shows a paged list of the user's coupons for one couponStatus, with pull-to-refresh, load-more,
 * and copy or transfer buttons that open CouponCopyTransferActivity. initView builds the adapter
 * over couponList and requests the first page. The userCouponsSuccess observer appends each page
 * and advances the couponId cursor, while refreshData resets the list, cursor and footer before
 * requesting again. When an empty page follows loaded data, a footer is added and load-more is
 * disabled to mark the end.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.RelativeLayout

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.adapter.CouponAdapter
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponCopyTransferActivity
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

/**
 *
 *@描述: 处于有效期内
 */
class CouponInForceFragment : BaseFragment<CouponViewModel,ViewDataBinding>(){
    /**
     * Read from the arguments in initView, and 0 when none was set. It is passed unchanged with
     * every coupon request.
     */
    private var couponStatus: Int = 0
    companion object {
        /**
         * Puts the status in the arguments bundle, which the framework keeps when it recreates the
         * fragment.
         */
        fun newInstance(couponStatus: Int): CouponInForceFragment {
            val args = Bundle()
            args.putInt("couponStatus", couponStatus)
            val fragment = CouponInForceFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun layoutId()= R.layout.actvity_coupon


    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout) //顶部栏颜色
            .barColor(R.color.white) //底部导航栏颜色
            .navigationBarDarkIcon(true, 0.2f) //底部导航栏图标暗色 ，
            .statusBarDarkFont(true)  //状态栏图标暗色 参数是设置状态栏深色模式(若状态栏字体是白色，则设置成灰色)
            .fitsSystemWindows(true)
            .init()
    }


    override fun initView(savedInstanceState: Bundle?) {
        this.arguments?.let {
            couponStatus = it.getInt("couponStatus", 0)
        }
        myOrderAdapter = CouponAdapter(couponList)
        requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                SpaceItemDecoration(
                    Tools.dp2px(context!!, 10f),
                    0
                )
            )
            adapter = myOrderAdapter

        }
        // i is the adapter position of the tapped row and indexes couponList. Both buttons open
        // the same activity and differ only in the type extra: 1 for copy and 2 for transfer.
        myOrderAdapter?.setOnItemChildClickListener { _, view, i ->
            when(view.id) {
                R.id.tv_type2_copy -> {
                    //复制
                    val mIntent =
                        Intent()
                    mIntent.setClass(
                        _mActivity,
                        CouponCopyTransferActivity::class.java
                    )
                    mIntent.putExtra(
                        "couponId",
                        couponList[i].couponId
                    )
                    mIntent.putExtra(
                        "type",
                        1
                    )
                    startActivity(mIntent)
                }//复制
                R.id.tv_type2_transfer -> {
                    //转赠
                    val mIntent =
                        Intent()
                    mIntent.setClass(
                        _mActivity,
                        CouponCopyTransferActivity::class.java
                    )
                    mIntent.putExtra(
                        "couponId",
                        couponList[i].couponId
                    )
                    mIntent.putExtra(
                        "type",
                        2
                    )
                    startActivity(mIntent)
                }

            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).run {
            setRefreshHeader(ClassicsHeader(this@CouponInForceFragment.context))
            setRefreshFooter(ClassicsFooter(this@CouponInForceFragment.context))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setOnRefreshListener {
            //下拉刷新
            refreshData()
        }
        // Load-more reuses the current couponId cursor, which the success observer sets from the
        // previous page.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setOnLoadMoreListener {
            //加载更多
            mViewModel.getUserCoupons(couponId, couponStatus)

        }
        // This is the first page request, and couponId still holds its start value "0" here.
        mViewModel.getUserCoupons(couponId,couponStatus)
        // Inflated against the RecyclerView's parent for layout params only, without attaching it.
        // It is added to the adapter only when an empty page follows loaded data.
        footerView = layoutInflater.inflate(
            R.layout.footer_view,
            requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).parent as ViewGroup, false
        )
    }



    var footerView: View? = null
    internal var myOrderAdapter: CouponAdapter? = null
    var couponList = ArrayList<CouponNewBean>()
    /**
     * Paging cursor: "0" for the first request, otherwise the id of the last coupon received.
     */
    internal var couponId = "0"
    /**
     * Removes the end-of-list footer and re-enables load-more so further pages can follow. The
     * list is cleared and notified before the request, so it empties at once rather than when the
     * reply arrives.
     */
    private fun refreshData() {
        myOrderAdapter?.removeFooterView(footerView)
        couponList.clear()
        couponId = "0"
        myOrderAdapter?.notifyDataSetChanged()
        mViewModel.getUserCoupons(couponId,couponStatus)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setEnableLoadMore(true)


    }
    override fun startObserve() {
        super.startObserve()
        // Any message on the refreshCoupon key reloads from the first page, whatever its string.
        LiveEventBus.get("refreshCoupon", String::class.java).observe(this, Observer {
            //刷新优惠券
            refreshData()
        })
        mViewModel.userCouponsSuccess.observe(this, Observer {
            // Both indicators are finished because this observer cannot tell whether a refresh or
            // a load-more started the request.
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishLoadMore()
            it?.let {
                // With data already shown, an empty or null page means the end of the list. With
                // none, the empty view is shown.
                if (it.coupons.isNullOrEmpty()) {
                    if (couponList.size > 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility=View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility=View.VISIBLE

                        // 底部footer出现
                        myOrderAdapter?.addFooterView(footerView)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh).setEnableLoadMore(false)
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility=View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility=View.GONE
                    }
                } else {
                    for (item in it.coupons) {
                        item.itemTypeS = 2
                        couponList.add(item)
                    }
                    myOrderAdapter?.notifyDataSetChanged()

                    // Example: a page whose last coupon has id "57" sends "57" as couponId on the
                    // next load-more.
                    couponId = it.coupons[it.coupons.size - 1].couponId
                    requireView().findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility=View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility=View.VISIBLE
                }
                // Resetting to null fires this observer again with null, which takes the run
                // branch below. That branch only re-applies visibility from couponList size, and a
                // re-observation cannot append the same page twice.
                mViewModel.userCouponsSuccess.value = null
            } ?: run {
                if (couponList.size > 0) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility=View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility=View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_ca_empty).visibility=View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_ca_coupon).visibility=View.GONE
                }
            }
        })
        mViewModel.userCouponsError.observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_ca_refresh)?.finishLoadMore()
            it?.let {
                // Error code 110004 is passed to setLogin with its message, and every other error
                // is shown as a toast.
                if (it.errorCode == 110004) {
                    // 重新登录
                    setLogin(it.errorMsg, _mActivity)
                } else {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            }
        })

    }
    /**
     * Left empty because loading starts in initView and results are handled in startObserve.
     */
    override fun initData() {

    }
}
