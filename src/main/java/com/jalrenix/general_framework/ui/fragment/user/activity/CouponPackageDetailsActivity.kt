/*
 * Shows the coupons in an invite reward package as two lists, and the user switches between them
 * with two header panels. initView sets up the system bars, the title and both RecyclerViews with
 * their lazily created adapters. initData wires the back and panel clicks, asks the view model for
 * the rewards, and observes the success and error results. On success, each non-empty coupon list
 * replaces its copy in the activity and is pushed to an adapter; errors either go to setLogin or
 * are shown as a toast.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.ui.adapter.CouponPackageDetailsAdapter
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.SlideViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast
import java.util.concurrent.TimeUnit

/**
 *  优惠券礼包明细
 */
class CouponPackageDetailsActivity : BaseActivity<SlideViewModel?, ViewDataBinding?>() {
    /**
     * Created on first use in initView. inviterCouponsAdapter backs rv_cpda_you_get and
     * inviteeCouponsAdapter backs rv_cpda_friends_get.
     */
    private val inviterCouponsAdapter: CouponPackageDetailsAdapter by lazy {
        CouponPackageDetailsAdapter()
    }
    private val inviteeCouponsAdapter: CouponPackageDetailsAdapter by lazy {
        CouponPackageDetailsAdapter()
    }

    /**
     * 邀请人获得的优惠券
     */
    var inviterCouponsList: ArrayList<CouponNewBean> = ArrayList()

    /**
     * 被邀请人获得的优惠券
     */
    var inviteeCouponsList: ArrayList<CouponNewBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_coupon_package_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        findViewById<TextView>(R.id.tv_common_new_back).text = "优惠券礼包明细"

        val rvFriendsGet: RecyclerView = findViewById(R.id.rv_cpda_friends_get)
        rvFriendsGet.layoutManager = LinearLayoutManager(this)
        // Both lists get the same 10dp SpaceItemDecoration. Calling initView again would stack a
        // second decoration on each list.
        rvFriendsGet.addItemDecoration(SpaceItemDecoration(Tools.dp2px(this, 10f), 0))
        rvFriendsGet.adapter = inviteeCouponsAdapter
        val rvYouGet: RecyclerView = findViewById(R.id.rv_cpda_you_get)
        rvYouGet.layoutManager = LinearLayoutManager(this)
        rvYouGet.addItemDecoration(SpaceItemDecoration(Tools.dp2px(this, 10f), 0))
        rvYouGet.adapter = inviterCouponsAdapter
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        // Each panel click shows one list and one marker image and hides the other two, so after
        // any click exactly one list is visible. cl_cpda_you reveals rv_cpda_friends_get together
        // with iv_cpda_you.
        findViewById<ConstraintLayout>(R.id.cl_cpda_you).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                findViewById<RecyclerView>(R.id.rv_cpda_friends_get).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_cpda_you_get).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_cpda_you).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cpda_friends).visibility = View.GONE
            }
        findViewById<ConstraintLayout>(R.id.cl_cpda_friends).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                findViewById<RecyclerView>(R.id.rv_cpda_you_get).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_cpda_friends_get).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_cpda_you).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_cpda_friends).visibility = View.VISIBLE
            }

        //礼包信息
        mViewModel?.queryInviteActivityRewards()
        // Both observers are tied to this activity's lifecycle. If mViewModel is null, no query or
        // observer runs and both lists stay empty.
        mViewModel?.queryInviteActivityRewardsSuccess?.observe(this, { it ->
            it?.let { data ->
                data.inviterCoupons?.let { list ->
                    if (list.isNotEmpty()) {
                        // A null or empty list skips this block, so the adapter keeps whatever it
                        // showed before. The inviter coupons go to inviteeCouponsAdapter, which
                        // initView attached to rv_cpda_friends_get.
                        inviterCouponsList.clear()
                        inviterCouponsList.addAll(list)
                        inviteeCouponsAdapter.setNewData(inviterCouponsList)
                    }
                }
                data.inviteeCoupons?.let { list ->
                    if (list.isNotEmpty()) {
                        // In the same way, the invitee coupons are shown in rv_cpda_you_get
                        // through inviterCouponsAdapter.
                        inviteeCouponsList.clear()
                        inviteeCouponsList.addAll(list)
                        inviterCouponsAdapter.setNewData(inviteeCouponsList)
                    }
                }

            }
        })

        mViewModel?.queryInviteActivityRewardsError?.observe(this, { it ->
            it?.let {
                // Error code 110004 passes the message to setLogin. Any other code only shows the
                // message as a toast and leaves both lists unchanged.
                if (it.errorCode == 110004) {
                    setLogin(it.errorMsg.toString(), this)
                } else {
                    XToast.showCustomToast(this, it.errorMsg.toString())
                }
            }
        })
    }
}
