/*
 * Shows the coupons for one bill in three lists (usable, waiting for activation, unusable) and
 * lets the user pick one coupon or choose to use none. The pick is handed back as fragment result
 * 1003, and then the fragment pops itself. The arguments from newInstance decide which coupon and
 * which "no coupon" state are shown as selected. initView sets up the lists and the checkbox and
 * fires the first load. initData registers the click streams and the LiveData observers that fill
 * the lists, show or hide each section, and handle activation results and errors.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.adapter.OrderCouponAdapter
import com.jalrenix.general_framework.ui.adapter.OrderCouponCannotUseAdapter
import com.jalrenix.general_framework.ui.adapter.OrderCouponToBeActivatedAdapter
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Coupons load through CouponViewModel.billCoupons, and activation goes through exchangeCoupon.
 * Both outcomes come back only through the observers that initData registers.
 */
class OrderCouponFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {

    companion object {
        /**
         * All three values are stored as strings under the same keys that initView reads back. A
         * key that is missing there falls back to "unchose" or an empty string.
         */
        fun newInstance(billId: String, choseType: String, userCouponId: String): OrderCouponFragment {
            val orderCouponFragment = OrderCouponFragment()
            val bundle = Bundle()
            bundle.putString("billId", billId)
            bundle.putString("choseType", choseType)
            bundle.putString("userCouponId", userCouponId)
            orderCouponFragment.arguments = bundle
            return orderCouponFragment
        }
    }

    /**
     * Holds "chose" when "don't use a coupon" is the current selection, which makes initView draw
     * the checked box; any other value draws the unchecked box.
     */
    private var choseType = ""
    /**
     * The coupon currently selected by the caller; the success observer sets isChose on each bean
     * whose couponId equals it, in all three lists.
     */
    private var userCouponId = ""
    private var billId = ""

    private val orderCouponAdapter: OrderCouponAdapter by lazy { OrderCouponAdapter() }
    /**
     * The observer clears and refills this list, and it is the list passed to
     * orderCouponAdapter.setNewData, so click positions in the usable list index into it.
     */
    var couponList = ArrayList<CouponNewBean>()
    private val orderCouponToBeActivatedAdapter: OrderCouponToBeActivatedAdapter by lazy { OrderCouponToBeActivatedAdapter() }
    var toBeActivatedList = ArrayList<CouponNewBean>()
    private val orderCouponCannotUseAdapter: OrderCouponCannotUseAdapter by lazy { OrderCouponCannotUseAdapter() }
    var cannotUseList = ArrayList<CouponNewBean>()

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Status bar in the layout background colour with dark text, white navigation bar with
        // dark icons, and content kept out from under the system bars.
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun layoutId(): Int {
        return R.layout.actvity_order_coupon
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // getString with a default only applies the default when the key is absent, so a
            // caller that passes an empty choseType ends up with the unchecked box.
            choseType = it.getString("choseType", "unchose")
            userCouponId = it.getString("userCouponId", "")
            billId = it.getString("billId", "")
        }
        requireView().findViewById<TextView>(R.id.tv_common_new_back).text = "可用优惠券"//标题
        //可用优惠券
        requireView().findViewById<RecyclerView>(R.id.rv_oca_coupon).run {
            layoutManager = LinearLayoutManager(_mActivity)
            // The 10dp gap between items is converted to pixels for the current screen before
            // SpaceItemDecoration gets it; the same spacing is used for all three lists.
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            adapter = orderCouponAdapter
        }
        // Tapping a usable coupon's content row returns result 1003 with choseType "unchose" and
        // that coupon's id, then pops back. The row's position is looked up in couponList at the
        // moment of the tap.
        orderCouponAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_oca_content) {
                val bundle = Bundle()
                bundle.putString("choseType", "unchose")
                bundle.putString("userCouponId", couponList[position].couponId)
                setFragmentResult(1003, bundle)
                pop()
            }
        }
        //待激活优惠券
        requireView().findViewById<RecyclerView>(R.id.rv_oca_to_be_activated).run {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            adapter = orderCouponToBeActivatedAdapter
        }
        orderCouponToBeActivatedAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_octbaa_to_be_activated) {
                // The variable is declared before the dialog is built so the click listener lambda
                // below can refer to the same dialog and dismiss it.
                var cancelOrderDialog: CancelOrderDialog? = null
                cancelOrderDialog = CancelOrderDialog(
                    _mActivity,
                    "确定激活该优惠券？",
                    "确定激活后，需在规定的日期内使用，\n超时将失效"
                )
                cancelOrderDialog?.show()
                // Cancel only closes the dialog. Submit closes it and asks the view model to
                // activate the coupon at the position tapped earlier, read from toBeActivatedList
                // when submit is pressed. The outcome arrives in the exchangeCouponSuccess or
                // exchangeCouponError observer.
                cancelOrderDialog?.setOnclickListener { v: View ->
                    if (v.id == R.id.bt_cancel_order_cancel) {
                        cancelOrderDialog?.dismiss()
                    }
                    if (v.id == R.id.bt_cancel_order_submit) {
                        cancelOrderDialog?.dismiss()
                        mViewModel.exchangeCoupon(toBeActivatedList[position].couponId)
                    }
                }
            }
        }
        //不可用优惠券
        requireView().findViewById<RecyclerView>(R.id.rv_oca_cannot_use).run {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
            adapter = orderCouponCannotUseAdapter
        }
        // The request only starts here; the three lists are filled later by the
        // billCouponsSuccess1 observer.
        refreshData()
        if (choseType == "chose") {
            // setCompoundDrawables draws a drawable only within the bounds it already has, so each
            // box is given an explicit 18dp by 18dp bound before it is set as the right-hand icon.
            val checked = resources.getDrawable(R.drawable.box_checked)
            checked.setBounds(
                0,
                0,
                Tools.dp2px(App.CONTEXT, 18f),
                Tools.dp2px(App.CONTEXT, 18f)
            )
            requireView().findViewById<TextView>(R.id.tv_oca_not_use_coupon)
                .setCompoundDrawables(null, null, checked, null) //设置右图标
        } else {
            val unchecked = resources.getDrawable(R.drawable.box_unchecked)
            unchecked.setBounds(
                0,
                0,
                Tools.dp2px(App.CONTEXT, 18f),
                Tools.dp2px(App.CONTEXT, 18f)
            )
            requireView().findViewById<TextView>(R.id.tv_oca_not_use_coupon)
                .setCompoundDrawables(null, null, unchecked, null) //设置右图标
        }
    }

    /**
     * Loads the coupons for billId and passes 1 as the second argument unchanged. It runs once
     * when the view starts and again after every successful activation, so a freshly activated
     * coupon is fetched from the server rather than moved locally.
     */
    fun refreshData() {
        mViewModel.billCoupons(billId, 1)
    }

    override fun initData() {
        //返回
        requireView().findViewById<TextView>(R.id.tv_common_new_back).clicks().
            throttleFirst(1, TimeUnit.SECONDS).subscribe { pop() }
        //不使用优惠券
        requireView().findViewById<TextView>(R.id.tv_oca_not_use_coupon).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // Choosing no coupon returns choseType "chose" with userCouponId "0", the reverse
                // of what a coupon row returns.
                val bundle = Bundle()
                bundle.putString("choseType", "chose")
                bundle.putString("userCouponId", "0")
                setFragmentResult(1003, bundle)
                pop()
            }
        // A non-null bean rebuilds all three lists. Each list's views are shown only when its part
        // of the response has at least one entry; an empty list hides its header and its
        // RecyclerView.
        mViewModel.billCouponsSuccess1.observe(this, Observer { bean ->
            if (bean != null) {
                couponList.clear()
                if (!bean.canUse.isNullOrEmpty()) {
                    for (bean in bean.canUse) {
                        bean.isChose = (bean.couponId == userCouponId)
                        couponList.add(bean)
                    }
                    orderCouponAdapter?.setNewData(couponList)
                    requireView().findViewById<RecyclerView>(R.id.rv_oca_coupon).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_oca_coupon).visibility = View.GONE
                }
                toBeActivatedList.clear()
                if (!bean.canActivate.isNullOrEmpty()) {
                    for (bean in bean.canActivate) {
                        bean.isChose = (bean.couponId == userCouponId)
                        toBeActivatedList.add(bean)
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_oca_to_be_activated).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_oca_to_be_activated).visibility = View.VISIBLE
                    orderCouponToBeActivatedAdapter?.setNewData(toBeActivatedList)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_oca_to_be_activated).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_oca_to_be_activated).visibility = View.GONE
                }
                cannotUseList.clear()
                if (!bean.canotUse.isNullOrEmpty()) {
                    for (bean in bean.canotUse) {
                        bean.isChose = (bean.couponId == userCouponId)
                        cannotUseList.add(bean)
                    }
                    // Unlike the other two sections, the adapter is filled here before the section
                    // is made visible; the order makes no difference to what is finally shown.
                    orderCouponCannotUseAdapter.setNewData(cannotUseList)
                    requireView().findViewById<LinearLayout>(R.id.ll_oca_cannot_use).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_oca_cannot_use).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_oca_cannot_use).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_oca_cannot_use).visibility = View.GONE
                }
                // The list container is shown here whatever the lists hold. The null written to
                // the LiveData right after this is dispatched to this same observer, and the else
                // branch then decides between the empty view and the lists.
                requireView().findViewById<RelativeLayout>(R.id.rl_oca_empty).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.nsv_oca_coupon).visibility = View.VISIBLE
                //重置liveData
                mViewModel.billCouponsSuccess1.value = null
            } else {
                // A null value means the lists were not rebuilt, so the decision uses what the
                // lists already hold. For example, 0 usable, 2 to activate and 0 unusable shows
                // the scroll view; 0, 0 and 0 shows the empty view.
                if ((couponList != null && couponList.size > 0) || (toBeActivatedList != null && toBeActivatedList.size > 0) || (cannotUseList != null && cannotUseList.size > 0)) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_oca_empty).visibility = View.GONE
                    requireView().findViewById<NestedScrollView>(R.id.nsv_oca_coupon).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_oca_empty).visibility = View.VISIBLE
                    requireView().findViewById<NestedScrollView>(R.id.nsv_oca_coupon).visibility = View.GONE
                }
            }
        })
        mViewModel.billCouponsError1.observe(this, Observer { responseThrowable ->
            if (responseThrowable != null) {
                // The code routes error code 110004 to setLogin with the server's message; any
                // other code only shows the message as a toast.
                if (responseThrowable.errorCode == 110004) {
                    //去登陆
                    setLogin(responseThrowable.errorMsg, _mActivity as FragmentActivity)
                } else {
                    //错误提示
                    XToast.showCustomToast(_mActivity as Activity?, responseThrowable.errorMsg)
                }
            }
        })
        //兑换优惠券成功返回
        mViewModel.exchangeCouponSuccess.observe(this, Observer {
            // A successful activation reloads the coupon lists for the bill and confirms with a
            // toast.
            if (it != null) {
                refreshData()
                XToast.showCustomToast(_mActivity as Activity?, "兑换成功")
                // Resetting to null stops the same success from being handled again when the
                // observer is delivered the current value later.
                mViewModel.exchangeCouponSuccess.value = null
            }
        })
        //兑换错误返回
        mViewModel.exchangeCouponError.observe(this, Observer { responseThrowable ->
            if (responseThrowable != null) {
                // Activation errors are handled the same way as loading errors: code 110004 goes
                // to setLogin, and anything else shows a toast.
                if (responseThrowable.errorCode == 110004) {
                    //去登陆
                    setLogin(responseThrowable.errorMsg, _mActivity as FragmentActivity)
                } else {
                    //错误提示
                    XToast.showCustomToast(_mActivity as Activity?, responseThrowable.errorMsg)
                }
            }
        })
    }
}
