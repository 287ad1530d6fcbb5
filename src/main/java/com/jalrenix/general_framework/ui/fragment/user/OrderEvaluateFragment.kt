/*
 * Shows the evaluation screen for one finished order: it reads orderSeq from the arguments, asks
 * CouponViewModel for trip data and statement coupons, and lets the user rate the trip, pick tags,
 * submit, blacklist the driver or leave. initView starts the two requests, initData wires
 * throttled clicks, the tag grid and the rating bar, and startObserve turns each LiveData result
 * into view changes. The bottom sheet in orderSheetBehavior starts hidden, expands as non-hideable
 * after 500 ms, and is hidden again by close, back or a successful submit. tagIdList and star are
 * written by the tag listener and rating bar and read by the submit click; couponList,
 * dotViewsList and position drive the coupon pager and its dot indicator.
 */
package com.jalrenix.general_framework.ui.fragment.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.aiways.user.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.AssessTagBean
import com.jalrenix.general_framework.bean.CouponNewBean
import com.jalrenix.general_framework.bean.QueryUserStatementCouponBean
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.interfaces.ItemAssessTagListener
import com.jalrenix.general_framework.ui.adapter.AssessTagAdapter
import com.jalrenix.general_framework.ui.adapter.OrderEvaluateAdapter
import com.jalrenix.general_framework.ui.dialog.CancelOrderDialog
import com.jalrenix.general_framework.ui.fragment.user.activity.OrderDetailActivity
import com.jalrenix.general_framework.util.DateUtils
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.general_framework.widget.SpaceItemDecoration
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jalrenix.lib_base.widget.RatingBar
import com.jalrenix.lib_base.widget.ShadowLayout
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

/**
 * Every request goes through mViewModel, and views are looked up by id with
 * requireView().findViewById on each use rather than through binding fields.
 */
class OrderEvaluateFragment : BaseFragment<CouponViewModel, ViewDataBinding>() {

    /**
     * Pager adapter over couponList; stays null until a non-empty coupon result arrives.
     */
    internal var adapter: OrderEvaluateAdapter? = null
    /**
     * Index of the page and dot shown first. onPageSelected's parameter of the same name shadows
     * this field, so the shown code never changes it from 0.
     */
    internal var position: Int = 0


    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout).barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_order_evaluate
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (arguments != null) {
            // getString falls back to "" when the key is absent; with no arguments at all,
            // orderSeq keeps its initial "0".
            orderSeq = arguments!!.getString("orderSeq", "")
        }
        // Sets the label on the shared back view to "完成".
        requireView().findViewById<TextView>(R.id.tv_common_new_back).text = "完成"
        // Both requests run only for a non-empty order number; otherwise a toast is shown and the
        // trip and coupon views keep their layout defaults.
        if (null != orderSeq && "" != orderSeq) {
            mViewModel.getCurrentOrder(orderSeq)
            mViewModel.queryUserStatementCoupon(orderSeq)
        } else {
            XToast.showDefaultToast(App.CONTEXT, "订单号为空")
        }

        requireView().findViewById<TextView>(R.id.tv_oef_blacklist)?.let {
            // Html.fromHtml gives the two parts of the blacklist prompt different grays in one
            // TextView.
            it.text = Html.fromHtml("<font color='#A8B9C6'>" + "不再坐该司机的车 " + "</font>" + "<font color='#73828D'>" + "加入黑名单" + "</font>")
        }
    }

    /**
     * Backing list for OrderEvaluateAdapter; onPageSelected maps page positions onto its size.
     */
    var couponList = ArrayList<CouponNewBean>()
    /**
     * One dot ImageView per coupon, added in the same order as couponList, so dot i belongs to
     * coupon i.
     */
    var dotViewsList = ArrayList<ImageView>()

    /**
     * The sheet is non-hideable only while it is shown expanded, so that flag tells whether back
     * should close the sheet or the activity. Both paths return true, so the event is always
     * consumed here.
     */
    override fun onBackPressedSupport(): Boolean {
        if (null != orderSheetBehavior && !orderSheetBehavior!!.isHideable) {
            orderSheetBehavior?.let {
                it.isHideable = true
                it.state = BottomSheetBehavior.STATE_HIDDEN
            }
            requireView().findViewById<ShadowLayout>(R.id.sl_oef_bottom).visibility = View.GONE
            return true
        }
        _mActivity.finish()
        return true
    }

    var orderSeq: String = "0"

    /**
     * Each click stream uses throttleFirst over one second, so further taps within a second of the
     * first are dropped.
     */
    override fun initData() {

        requireView().findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                _mActivity.finish()
            }
        val tvSubmit = requireView().findViewById<TextView>(R.id.tv_oef_submit)
        tvSubmit.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // Submits only when at least one tag is chosen; star is the last rating the bar
            // reported, 0 if it never changed.
            if (tagIdList.size > 0) {
                mViewModel.submitOrderStar(star, orderSeq, tagIdList)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_oef_blacklist).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                val cancelOrderDialog = CancelOrderDialog(_mActivity, "将司机加入黑名单", "12个月内平台将不会为您指派该司机", "暂不拉黑", "确定拉黑")
                cancelOrderDialog.show()
                // tv_cod_cancel_order dismisses and blacklists the driver for orderSeq;
                // tv_cod_un_cancel_order only dismisses. The result arrives through
                // blackTheDriverSuccess or blackTheDriverError.
                cancelOrderDialog.setOnclickListener(View.OnClickListener { v: View ->
                    if (v.id == R.id.tv_cod_cancel_order) {
                        cancelOrderDialog.dismiss()
                        mViewModel.blackTheDriver(orderSeq)
                    }
                    if (v.id == R.id.tv_cod_un_cancel_order) {
                        cancelOrderDialog.dismiss()
                    }
                })
            }
        requireView().findViewById<ImageView>(R.id.iv_oef_close).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                // A non-hideable BottomSheetBehavior does not accept STATE_HIDDEN, so isHideable
                // is set first.
                orderSheetBehavior?.let {
                    it.isHideable = true
                    it.state = BottomSheetBehavior.STATE_HIDDEN
                }
                // barAlpha 0 takes away the 0.7 bar tint that was applied when the sheet expanded.
                ImmersionBar.with(_mActivity)
                    .statusBarColor(R.color.bg_layout).barColor(R.color.white)
                    .navigationBarDarkIcon(true, 0.2f)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .barAlpha(0.0f).init()
                requireView().findViewById<ShadowLayout>(R.id.sl_oef_bottom).visibility = View.GONE
            }
        requireView().findViewById<Button>(R.id.btn_oef_oefer_detail).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                // Opens the order detail screen for the same orderSeq under the "orderSeq" extra.
                val intent = Intent()
                intent.setClass(_mActivity, OrderDetailActivity::class.java)
                intent.putExtra("orderSeq", orderSeq)
                startActivity(intent)
            }
        requireView().findViewById<Button>(R.id.btn_oef_index).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                _mActivity.finish()
            }

        // The sheet behavior must exist before the observers and the back handler read
        // orderSheetBehavior.
        initOrder1BottomSheetBehavior()
        val rvScore = requireView().findViewById<RecyclerView>(R.id.rv_oef_score)
        val manager =
            GridLayoutManager(_mActivity, 2)
        rvScore.layoutManager = manager
        // Ten dp are turned into pixels for the spacing between tag cells in the two-column grid.
        rvScore.addItemDecoration(SpaceItemDecoration(Tools.dp2px(_mActivity, 10f), 0))
        rvScore.adapter = assessTagAdapter
        assessTagAdapter.setItemAssessTagListener(object : ItemAssessTagListener {
            // The adapter passes the whole current selection each time, so the list is replaced
            // rather than appended. The submit background turns colored for a non-empty selection
            // and gray for an empty one, which matches the guard in the submit click.
            override fun setAssessTag(tagIds: MutableList<Int>) {
                tagIdList.clear()
                tagIdList.addAll(tagIds)
                if (tagIdList.size > 0) {
                    requireView().findViewById<TextView>(R.id.tv_oef_submit)
                        .setBackgroundResource(R.drawable.round_56bacf_22radius_bg)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_oef_submit)
                        .setBackgroundResource(R.drawable.round_c0c4cc_22radius_bg)
                }
            }
        })
        requireView().findViewById<RatingBar>(R.id.rb_oef_score).setOnRatingChangeListener(object : RatingBar.OnRatingChangeListener {
            override fun onChange(ratingBar: RatingBar, oldRating: Int, newRating: Int) {
                // Ratings 1 to 5 each get their own label; any other value leaves the old text,
                // but it is still stored in star and used for the tag request.
                when (newRating) {
                    5 -> {
                        requireView().findViewById<TextView>(R.id.tv_oef_score).text = "非常满意，无可挑剔"
                    }
                    4 -> {
                        requireView().findViewById<TextView>(R.id.tv_oef_score).text = "比较满意，但仍可改善"
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tv_oef_score).text = "一般，需要改善"
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_oef_score).text = "不满意，比较差"
                    }
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tv_oef_score).text = "非常不满意"
                    }
                }
                star = newRating
                requireView().findViewById<TextView>(R.id.tv_oef_score).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_oef_blacklist).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_oef_score).visibility = View.VISIBLE
                // The rating is sent as a string, for example 4 becomes "4"; the tags for it come
                // back through mAssessTagSuccess.
                mViewModel.getAssessTagList("$newRating")
            }
        })
    }

    internal var orderSheetBehavior: BottomSheetBehavior<*>? = null
    private fun initOrder1BottomSheetBehavior() {
        // BottomSheetBehavior.from throws if the view's layout params do not carry a
        // BottomSheetBehavior inside a CoordinatorLayout.
        orderSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.fl_oef_sheet_behavior))
        orderSheetBehavior?.let {
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // The no-argument Handler posts to the looper of the calling thread, here the main thread,
        // so the block runs there 500 ms later.
        val handler = Handler()
        handler.postDelayed({
            // The fragment's view may be destroyed within the 500 ms; returning early keeps
            // requireView from throwing.
            if (view == null) return@postDelayed
            orderSheetBehavior?.let {
                // Non-hideable means a downward drag cannot dismiss the sheet;
                // onBackPressedSupport reads this flag.
                it.isHideable = false
                it.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // argb(70, 0, 0, 0) lays a translucent black dim behind the sheet; the callback below
            // sets alpha back to 0 once the sheet is hidden.
            requireView().findViewById<CoordinatorLayout>(R.id.cl_oef_content).setBackgroundColor(Color.argb(70, 0, 0, 0))
            // Any exception thrown by ImmersionBar here is caught and ignored, so the sheet stays
            // expanded either way.
            try {
                ImmersionBar.with(_mActivity)
                    .statusBarColor(R.color.bg_layout).barColor(R.color.white)
                    .navigationBarDarkIcon(true, 0.2f)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .barAlpha(0.7f)
                    .init()
            } catch (e: Exception) {
            }
        }, 500L)

        orderSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            // Only the hidden state is handled, to clear the dim; expanding and sliding change
            // nothing else.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        requireView().findViewById<CoordinatorLayout>(R.id.cl_oef_content).setBackgroundColor(Color.argb(0, 0, 0, 0))
                    }
                }
            }
        })
    }

    /**
     * Each observer acts only on non-null values and sets its LiveData back to null afterwards. A
     * later observer on the same LiveData therefore gets no stale result, and the null it receives
     * is skipped by the ?.let.
     */
    override fun startObserve() {
        super.startObserve()
        mViewModel.apply {
            mCurrentOrderSuccess.observe(this@OrderEvaluateFragment, Observer<RunningOrderBean> {
                it?.let {
                    val distance: Int = it.driveMile


                    if (distance > 0) {
                        // driveMile is divided by 1000 before formatting, so 2350 becomes 2.35
                        // before Tools.getDecimalF formats it; zero or a negative value shows "0".
                        requireView().findViewById<TextView>(R.id.tv_oef_kilometre)?.text = Tools.getDecimalF((distance / 1000f))
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_oef_kilometre)?.text = "0"
                    }

                    val time = it.driveTime
                    if (time > 0) {
                        val hour = DateUtils.getHours(time)
                        val min = DateUtils.getMins(time)
                        // A trip that rounds to 0 hours and 0 minutes, or has no positive
                        // driveTime at all, shows "1" minute with the hour views hidden. Otherwise
                        // each part above zero is shown: 0 h 25 min shows only the minute, and 2 h
                        // 0 min shows only the hour.
                        if (hour <= 0 && min <= 0) {

                            requireView().findViewById<TextView>(R.id.tv_oef_minute).text = "1"
                            requireView().findViewById<TextView>(R.id.tv_oef_hour).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_oef_hour1).visibility = View.GONE

                            requireView().findViewById<TextView>(R.id.tv_oef_minute).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_oef_minute1).visibility = View.VISIBLE

                        } else {
                            if (hour > 0) {
                                requireView().findViewById<TextView>(R.id.tv_oef_hour).text = hour.toString()
                                requireView().findViewById<TextView>(R.id.tv_oef_hour).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_oef_hour1).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_oef_hour).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_oef_hour1).visibility = View.GONE
                            }
                            if (min > 0) {
                                requireView().findViewById<TextView>(R.id.tv_oef_minute).text = min.toString()
                                requireView().findViewById<TextView>(R.id.tv_oef_minute).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_oef_minute1).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_oef_minute).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_oef_minute1).visibility = View.GONE
                            }

                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_oef_minute).text = "1"
                        requireView().findViewById<TextView>(R.id.tv_oef_hour).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_oef_hour1).visibility = View.GONE

                        requireView().findViewById<TextView>(R.id.tv_oef_minute).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_oef_minute1).visibility = View.VISIBLE
                    }
                    mCurrentOrderSuccess.value = null
                }
            })

            mCurrentOrderError.observe(this@OrderEvaluateFragment, Observer<ResponseThrowable> { errorInfo ->
                errorInfo?.let {
                    // Error code 110004 hands the message to setLogin; any other code is shown as
                    // a toast. The other error observers below follow the same rule.
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    mCurrentOrderError.value = null
                }
            })

            queryUserStatementCouponSuccess.observe(this@OrderEvaluateFragment, Observer<QueryUserStatementCouponBean> {
                it?.let {
                    // Only a non-null, non-empty coupon list fills the pager; otherwise the else
                    // branch hides the whole coupon block.
                    if (null != it.couponInfoDtos && !it.couponInfoDtos.isEmpty()) {
                        couponList.clear()
                        couponList.addAll(it.couponInfoDtos)


                        // All dots share one LayoutParams with a 20-pixel left margin, since
                        // setMargins takes pixels.
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.setMargins(20, 0, 0, 0)


                        for (i in couponList.indices) {
                            //循环添加灰色圆点
                            val imageView = ImageView(_mActivity)
                            imageView.setBackgroundResource(R.drawable.dot_focus)
                            imageView.layoutParams = layoutParams //小圆点左右之间间隔
                            dotViewsList.add(imageView)
                            requireView().findViewById<LinearLayout>(R.id.ll_oef_dot).addView(imageView)
                        }
                        // 下面是默认显示高亮第一张
                        dotViewsList[position].setBackgroundResource(R.drawable.dot_focus_default)

                        // A new adapter is built over couponList on each result.
                        // offscreenPageLimit 3 keeps up to three pages kept alive on each side of
                        // the current one.
                        adapter = OrderEvaluateAdapter(_mActivity, couponList)
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager).adapter = adapter
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager).currentItem = position
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager).setOnPageChangeListener(MyPageChangeListener())
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager).offscreenPageLimit = 3
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager)
                            .setPageMargin(resources.getDimension(R.dimen.dp_10).toInt())

                        requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums2).visibility = View.VISIBLE
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_oef_dot1).visibility = View.VISIBLE


                        // When type is 0, the first line shows taskDuration and orderNum as plain
                        // text, and the second shows taskDuration and needOrder with the numbers
                        // colored through Html.fromHtml. Any other type hides the first line and
                        // writes a completion message with orderNum into the second.
                        if (it.type == 0) {
                            val nums =
                                "当前还剩 <font color='#56BACF'>" + it.taskDuration.toString() + "</font> 天还差 <font color='#56BACF'>" + it.needOrder.toString() + "</font><font color='#73828D'>" + " 单" + "</font>"
                            requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums)?.let { tv ->
                                tv.text = it.taskDuration.toString() + "天内完成" + it.orderNum + "单即可获得以下优惠券奖励"
                            }
                            requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums2)?.let { tv ->
                                tv.text = Html.fromHtml(nums)
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums2).text = " 恭喜您，已完成" + it.orderNum + "单行程，获得以下优惠券奖励"
                            requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums2).setTextColor(resources.getColor(R.color.color_73828D))
                            requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums).visibility = View.GONE
                        }


                    } else {
                        requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_oef_oefer_nums2).visibility = View.GONE
                        requireView().findViewById<ViewPager>(R.id.vp_oef_pager).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_oef_dot1).visibility = View.GONE
                    }
                    queryUserStatementCouponSuccess.value = null
                }
            })

            queryUserStatementCouponError.observe(this@OrderEvaluateFragment, Observer<ResponseThrowable> { errorInfo ->
                errorInfo?.let {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    queryUserStatementCouponError.value = null
                }
            })

            // Only a non-empty tag list replaces the adapter data and re-expands the sheet;
            // setEmptyTag is called before the new list is set. An empty list leaves the previous
            // tags on screen and is not reset to null.
            mAssessTagSuccess.observe(this@OrderEvaluateFragment, Observer<List<AssessTagBean>> {
                it?.let {
                    if (it.isNotEmpty()) {
                        assessTagAdapter.setEmptyTag()
                        assessTagBeans.clear()
                        assessTagBeans.addAll(it)
                        assessTagAdapter.setNewData(assessTagBeans)
                        mAssessTagSuccess.value = null
                        orderSheetBehavior?.let { orderSheetBgBehavior ->
                            orderSheetBgBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
            })

            mAssessTagError.observe(this@OrderEvaluateFragment, Observer<ResponseThrowable> { errorInfo ->
                errorInfo?.let {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    mAssessTagError.value = null
                }
            })

            mSubmitOrderStarSuccess.observe(this@OrderEvaluateFragment, Observer<String> {
                it?.let {
                    // On a successful submit, the keyboard is hidden, the sheet is made hideable
                    // and hidden, the bar tint goes back to transparent, a toast confirms, and the
                    // bottom panel is removed.
                    Tools.hideInputMethod(_mActivity)
                    orderSheetBehavior?.let {
                        it.isHideable = true
                        it.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    ImmersionBar.with(_mActivity)
                        .statusBarColor(R.color.bg_layout).barColor(R.color.white)
                        .navigationBarDarkIcon(true, 0.2f)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .barAlpha(0f).init()
                    XToast.showCustomToast(_mActivity, "评价成功")

                    requireView().findViewById<ShadowLayout>(R.id.sl_oef_bottom).visibility = View.GONE

                    mSubmitOrderStarSuccess.value = null
                }
            })

            mSubmitOrderStarError.observe(this@OrderEvaluateFragment, Observer<ResponseThrowable> { errorInfo ->
                errorInfo?.let {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    mSubmitOrderStarError.value = null
                }
            })

            blackTheDriverSuccess.observe(this@OrderEvaluateFragment, Observer<String> {
                it?.let {
                    Tools.hideInputMethod(_mActivity)
                    // The prompt is replaced by a confirmation that the driver is blacklisted for
                    // 12 months, in a lighter gray; the click stream on this view stays
                    // subscribed.
                    requireView().findViewById<TextView>(R.id.tv_oef_blacklist)?.text = "您已拉黑司机，12个月内平台将不会为您指派该司机"
                    requireView().findViewById<TextView>(R.id.tv_oef_blacklist)?.setTextColor(resources.getColor(R.color.color_A8B9C6))
                    blackTheDriverSuccess.value = null
                }
            })

            blackTheDriverError.observe(this@OrderEvaluateFragment, Observer<ResponseThrowable> { errorInfo ->
                errorInfo?.let {
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg, _mActivity)
                    } else {
                        XToast.showCustomToast(_mActivity, it.errorMsg)
                    }
                    blackTheDriverError.value = null
                }
            })
        }
    }

    /**
     * Highlights only the dot at selectItems and resets all others; an index outside dotViewsList
     * leaves no dot highlighted.
     */
    private fun setImageBackground(selectItems: Int) {
        for (i in dotViewsList.indices) {
            if (i == selectItems) {
                dotViewsList[i].setBackgroundResource(R.drawable.dot_focus_default)
            } else {
                dotViewsList[i].setBackgroundResource(R.drawable.dot_focus)
            }
        }
    }

    /**
     * Created on first access, which is the rv_oef_score setup in initData.
     */
    private val assessTagAdapter: AssessTagAdapter by lazy {
        AssessTagAdapter()
    }

    /**
     * Tag ids currently selected, kept in sync by the adapter listener and sent with
     * submitOrderStar.
     */
    private val tagIdList = ArrayList<Int>()

    /**
     * Last rating from the rating bar; 0 until the user rates.
     */
    private var star: Int = 0
    private var type: Int = 0
    internal var assessTagBeans = ArrayList<AssessTagBean>()

    /**
     * Registered on the pager only after couponList has been filled, so the modulo in
     * onPageSelected never divides by zero.
     */
    inner class MyPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            //更新点点的变化
            setImageBackground(position % couponList.size)
        }
    }

    companion object {

        /**
         * Stores orderSeq under the "orderSeq" key that initView reads back.
         */
        fun newInstance(orderSeq: String): OrderEvaluateFragment {
            val fragment = OrderEvaluateFragment()
            val args = Bundle()
            args.putString("orderSeq", orderSeq)
            fragment.arguments = args
            return fragment
        }
    }
}
