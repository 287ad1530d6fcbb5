/*
 * Shows a paged list of coupons for the status given in the fragment arguments, with a header line
 * showing how many coupons can be activated. Each request to the view model passes the id of the
 * last loaded coupon. The success observer appends the returned page and moves that cursor
 * forward. On an empty page it either attaches the end footer and turns off load-more, or shows
 * the empty state. Confirming activation in the item dialog calls exchangeCoupon, and a successful
 * exchange reloads from the first page and posts a "refreshCoupon" bus event. The observers in
 * initData use the adapter, header TextView and footer view that initView creates.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.adapter.CouponAdapter
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xzy.ui.xtoast.XToast

import kotlinx.android.synthetic.main.actvity_coupon.*

class CouponToBeActivatedFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {
    // Starts at 0, but initView replaces it with 3 when arguments exist and lack the key.
    private var couponStatus: Int = 0
    var headerView: View? = null
    var tv_chv_header: TextView? = null
    var footerView: View? = null
    private var myOrderAdapter: CouponAdapter? = null
    // Passed to the adapter in initView; all later changes mutate this same list and then notify
    // the adapter.
    var couponList = arrayListOf<CouponNewBean>()
    // Id of the last loaded coupon, used as the paging cursor ("0" loads the first page)
    private var couponId = "0"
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
        /**
         * The status goes into the arguments Bundle so the fragment can read it back after it is
         * recreated.
         */
        fun newInstance(couponStatus: Int) =
            CouponToBeActivatedFragment().apply {
                arguments = Bundle().apply {
                    putInt("couponStatus", couponStatus)
                }
            }
    }

    override fun layoutId(): Int = R.layout.actvity_coupon

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            couponStatus = it.getInt("couponStatus", 3)
        }
        myOrderAdapter = CouponAdapter(couponList)
        rv_ca_coupon.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(context, 10f), 0))
            adapter = myOrderAdapter
        }
        // The click position i is kept by the dialog listener and only used to read couponList[i]
        // when confirm is tapped.
        myOrderAdapter?.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.tv_oca_to_be_activated -> {
                    // Declared before assignment so the dialog's click lambda can capture it and
                    // dismiss it.
                    var cancelOrderDialog: CancelOrderDialog? = null
                    cancelOrderDialog = CancelOrderDialog(
                        _mActivity,
                        "确定激活该优惠券？",
                        "确定激活后，需在规定的日期内使用，${'\n'}超时将失效"
                    )
                    cancelOrderDialog?.show()
                    cancelOrderDialog?.setOnclickListener {
                        when (it.id) {
                            R.id.tv_cod_cancle -> {
                                cancelOrderDialog?.dismiss()
                            }
                            R.id.tv_cod_confirm -> {
                                cancelOrderDialog?.dismiss()
                                // The result comes back through exchangeCouponSuccess or
                                // exchangeCouponError, which initData observes.
                                mViewModel.exchangeCoupon(couponList[i].couponId)
                            }
                        }
                    }
                }
            }
        }
        srl_ca_refresh.run {
            setRefreshHeader(ClassicsHeader(this@CouponToBeActivatedFragment.context))
            setRefreshFooter(ClassicsFooter(this@CouponToBeActivatedFragment.context))
            setOnRefreshListener {
                refreshData()

            }
            // Reuses the current cursor, which the success observer has set to the last loaded
            // coupon's id.
            setOnLoadMoreListener {
                mViewModel.getUserCoupons(couponId, couponStatus)

            }
        }
        // First page request, with couponId still "0".
        mViewModel.getUserCoupons(couponId, couponStatus)
        headerView = layoutInflater.inflate(
            R.layout.coupon_header_view,
            rv_ca_coupon.parent as ViewGroup, false
        )
        tv_chv_header = headerView?.findViewById(R.id.tv_chv_header)
        // The header is attached once here. The footer is only inflated and gets attached later,
        // when a page returns empty while the list already has rows.
        myOrderAdapter?.addHeaderView(headerView)
        footerView = layoutInflater.inflate(R.layout.footer_view, rv_ca_coupon.parent as ViewGroup, false)
    }

    // Removes the end footer, clears the rows and resets the cursor, then notifies the adapter so
    // old rows disappear before the reload. It also re-enables the load-more that an empty page
    // turned off.
    fun refreshData() {
        myOrderAdapter?.removeAllFooterView()
        couponList.clear()
        couponId = "0"
        myOrderAdapter?.notifyDataSetChanged()
        mViewModel.getUserCoupons(couponId, couponStatus)
        srl_ca_refresh.setEnableLoadMore(true)
    }

    override fun initData() {
        mViewModel.run {
            userCouponsSuccess1.observe(this@CouponToBeActivatedFragment, Observer {
                // Both calls are needed because this one observer handles refresh and load-more
                // replies alike.
                srl_ca_refresh?.finishRefresh()
                srl_ca_refresh?.finishLoadMore()
                if (it != null) {
                    // An empty page with rows already loaded means the end of the list. With no
                    // rows at all, it means there is nothing to show.
                    if (it.coupons == null || it.coupons.isEmpty()) {
                        if (couponList.size > 0) {
                            rl_ca_empty.visibility = View.GONE
                            rv_ca_coupon.visibility = View.VISIBLE
                            myOrderAdapter?.addFooterView(footerView)
                            srl_ca_refresh.setEnableLoadMore(false)
                            tv_chv_header?.text = "当前可激活${it.canActivateNum}张优惠券"
                        } else {
                            rl_ca_empty.visibility = View.VISIBLE
                            rv_ca_coupon.visibility = View.GONE
                            tv_ca_empty.text = "暂无待激活优惠券"
                        }
                    } else {
                        for (userCoupon in it.coupons) {
                            // A coupon with canActivated 0 gets itemTypeS 2, and any other value
                            // gets 1, so canActivated 1 gives item type 1.
                            if (userCoupon.canActivated == 0) {
                                userCoupon.itemTypeS = 2
                            } else {
                                userCoupon.itemTypeS = 1
                            }
                            couponList.add(userCoupon)
                        }
                        myOrderAdapter?.notifyDataSetChanged()
                        // For example, a page whose coupons have ids "5" then "9" sets couponId to
                        // "9", and the next load-more sends "9".
                        couponId = it.coupons[it.coupons.size - 1].couponId
                        rl_ca_empty.visibility = View.GONE
                        rv_ca_coupon.visibility = View.VISIBLE
                        tv_chv_header?.text = "当前可激活${it.canActivateNum}张优惠券"
                    }
                    // Setting null at once calls this observer again. That null run takes the else
                    // branch, which only corrects visibility.
                    mViewModel.userCouponsSuccess1.value = null
                } else {
                    if (couponList.size > 0) {
                        rl_ca_empty.visibility = View.GONE
                        rv_ca_coupon.visibility = View.VISIBLE
                    } else {
                        rl_ca_empty.visibility = View.VISIBLE
                        rv_ca_coupon.visibility = View.GONE
                    }
                }
            })
            userCouponsError1.observe(this@CouponToBeActivatedFragment, Observer {
                srl_ca_refresh?.finishRefresh()
                srl_ca_refresh?.finishLoadMore()
                if (it != null) {
                    // Error code 110004 hands the message to setLogin. Any other error is shown as
                    // a toast.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                }
            })
            exchangeCouponSuccess.observe(this@CouponToBeActivatedFragment, Observer {
                if (it != null) {
                    // The list reloads from the first page so the coupon's new state appears, and
                    // every subscriber of "refreshCoupon" receives "success".
                    refreshData()
                    XToast.showCustomToast(_mActivity, "兑换成功")
                    LiveEventBus.get<String>("refreshCoupon").post("success")
                    // The null this sends back to the observer is ignored by the null check above.
                    exchangeCouponSuccess.value = null
                }
            })
            exchangeCouponError.observe(this@CouponToBeActivatedFragment, Observer {
                if (it != null) {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                }
            })

        }
    }
}
