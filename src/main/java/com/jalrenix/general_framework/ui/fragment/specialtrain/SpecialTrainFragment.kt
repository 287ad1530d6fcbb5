/*
 * Drives the ride-booking screen: a pager of four child fragments linked to a MagicIndicator, a
 * Baidu map area, and a bottom sheet whose peek height and tip views follow the running order of
 * the selected tab. A Baidu LocationClient is started; the first fix that has a city loads a
 * BaiduMapFragment and stops the client again. Running orders from MainViewModel are sorted into
 * four slots (runningOrderBean0..3) with badge flags (positionDot0..3), then showErrorDefault2 and
 * setPeekHeightTip choose tip visibility and peek height and start or stop driver tracking.
 * LiveEventBus messages drive the map search animation, the boarding-point text, the station sheet
 * height and the map margins. The sheet, navigator and pager are set up in initView, and the later
 * code reaches the sheet and navigator through safe calls.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import cn.jiguang.dy.Protocol

import com.aiways.user.R
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.bean.RunningOrderBean
import com.jalrenix.general_framework.ui.adapter.MyPageAdapter
import com.jalrenix.general_framework.ui.fragment.callforother.GenerationCallingFragment
import com.jalrenix.general_framework.ui.fragment.map.BaiduMapFragment
import com.jalrenix.general_framework.ui.fragment.reservedcar.AppointmentFragment
import com.jalrenix.general_framework.ui.fragment.transferstation.TransferStationFragment
import com.jalrenix.general_framework.ui.fragment.user.activity.CouponNewActivity
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.magicinditor.BadgePagerTitleView2
import com.jalrenix.lib_base.widget.MyViewPager
import com.jakewharton.rxbinding3.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xzy.ui.xtoast.XToast

import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

import pl.droidsonroids.gif.GifImageView

class SpecialTrainFragment : BaseFragment<MainViewModel, ViewDataBinding>() {
    /**
     * Pages in the same index order as titles; both lists are cleared in initView so a re-created
     * view does not append a second set.
     */
    private val fragmentList = ArrayList<Fragment>()
    val titles = ArrayList<String>()
    var commonNavigator: CommonNavigator? = null
    /**
     * Fallback coordinates until a fix arrives; MyLocationListener overwrites them and the
     * request-location click passes the current pair to BaiduMapFragment.
     */
    private var mCurrentLantitude: Double = 31.279466//纬度
    private var mCurrentLongitude: Double = 121.6203176//经度
    private var locationClient: LocationClient? = null
    var myPageAdapter: MyPageAdapter? = null
    /**
     * Arms MyLocationListener: while true, the next fix that has a city loads the map, then the
     * flag goes false; the request-location click sets it true again.
     */
    private var isLocationMap = true
    /**
     * Holds every order from the latest successful running-order response; it is cleared on each
     * success before the new data is added.
     */
    var runningOrderBeanList: MutableList<RunningOrderBean>? = ArrayList()

    override fun initImmersionBar() {
        super.initImmersionBar()
        // The same bar settings are applied again in onSlide, with barAlpha following the sheet
        // offset.
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)     //状态栏颜色，不写默认透明色
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun layoutId(): Int = R.layout.fragment_special_train

    /**
     * Runs each time the fragment becomes visible, so orders, compensation and token are
     * refreshed; the results arrive through the observers registered in startObserve.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        mViewModel.getRunningOrder()
        mViewModel.getCompensate()
        mViewModel.checkToken()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stores the current indexCurrent (0 unless changed) for other screens to read;
        // onDestroyView writes 0 back.
        SpUtil.saveValue("indexCurrent", indexCurrent)
        titles.clear()
        fragmentList.clear()

        // Title index i labels fragmentList index i, and MyPageAdapter receives both lists in this
        // order.
        titles.add("预约")
        titles.add("现在")
        titles.add("接送站")
        titles.add("代叫")
        fragmentList.add(AppointmentFragment())
        fragmentList.add(SpecialUseFragment())
        fragmentList.add(TransferStationFragment())
        fragmentList.add(GenerationCallingFragment())

        myPageAdapter = MyPageAdapter(
            childFragmentManager,
            titles,
            fragmentList
        )
        requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).adapter = myPageAdapter
        // With four pages the farthest neighbour is three away, so a limit of 4 keeps every page
        // alive when switching tabs.
        requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).offscreenPageLimit = 4

        // initIndicator runs before initOrder1BottomSheetBehavior, so its first
        // setPeekHeightTipValue call finds orderSheetBehavior null on a first creation and only
        // moves the button margin.
        initIndicator()
        initOrder1BottomSheetBehavior()
        initLocationOption()

    }

    private fun initLocationOption() {
        // Stops any earlier client before replacing it, because this method runs again on every
        // request-location click.
        locationClient?.stop()
        locationClient =
            LocationClient(_mActivity)
        val myListener = MyLocationListener()
        locationClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // Fixes are reported as Baidu lat/lng (bd09ll), the form later handed to BaiduMapFragment.
        option.setCoorType("bd09ll")
        // Address data is needed because MyLocationListener ignores any fix whose address or city
        // is null.
        option.setIsNeedAddress(true)
        option.setIsNeedLocationDescribe(true)
        option.setNeedDeviceDirect(false)
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true)
        option.setIsNeedLocationPoiList(true)
        option.SetIgnoreCacheException(false)
        option.setOpenGps(true)
        option.setIsNeedAltitude(false)
        option.setOpenAutoNotifyMode()
        option.setOpenAutoNotifyMode(3000, 1, 1)
        locationClient?.setLocOption(option)
        // From here fixes are delivered to MyLocationListener.onReceiveLocation until the listener
        // or onDestroyView stops the client.
        locationClient?.start()

    }

    /**
     * Behavior of rl_suf_coordinatorLayout; null until initOrder1BottomSheetBehavior runs, so
     * every use goes through a safe call.
     */
    private var orderSheetBehavior: BottomSheetBehavior<*>? = null
    private fun initOrder1BottomSheetBehavior() {

        orderSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<ConstraintLayout>(R.id.rl_suf_coordinatorLayout))
        orderSheetBehavior?.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                // Expanded hides the button and the arrow gif; collapsed clears the dim and shows
                // both again; dragging hides only the button; hidden clears the dim.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_suf_button)
                            .visibility = View.INVISIBLE
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).alpha = 0f
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        requireView().findViewById<LinearLayout>(R.id.ll_suf_bottom_sheet_behavior)
                            .setBackgroundColor(Color.argb(0, 0, 0, 0))
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).alpha = 1f
                        requireView().findViewById<RelativeLayout>(R.id.rl_suf_button)
                            .visibility = View.VISIBLE
                    } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_suf_button)
                            .visibility = View.INVISIBLE
                    } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        requireView().findViewById<LinearLayout>(R.id.ll_suf_bottom_sheet_behavior)
                            .setBackgroundColor(Color.argb(0, 0, 0, 0))
                    }

                }

                // The dim alpha is slideOffset times 300, truncated. For example 0.5 gives i = 150
                // and 150 / 2 = 75 ≤ 80, so the dim becomes argb(150,0,0,0). At 0.54, i = 162 and
                // 81 > 80, so nothing changes. The highest alpha set is 161, and above that the
                // last value stays. Offsets of zero or below, toward hidden, give i ≤ 0 and are
                // skipped.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val f = slideOffset * 100
                    val i = (f * 3).toInt()
                    if (i > 0 && i / 2 <= 80) {
                        requireView().findViewById<LinearLayout>(R.id.ll_suf_bottom_sheet_behavior)
                            .setBackgroundColor(Color.argb(i, 0, 0, 0))
                        // Any exception from ImmersionBar is caught and dropped, so the dim
                        // already set above stays in effect.
                        try {
                            ImmersionBar.with(_mActivity)
                                .statusBarColor(R.color.bg_layout)     //状态栏颜色，不写默认透明色
                                .barColor(R.color.white)
                                .navigationBarDarkIcon(true, 0.2f)
                                .statusBarDarkFont(true)
                                .fitsSystemWindows(true)
                                .barAlpha(slideOffset)
                                .init()

                        } catch (e: Exception) {

                        }
                    }
                }

            }
        )
    }


    /**
     * Every click stream uses throttleFirst(1s): the first tap passes and any further tap within
     * that second is dropped.
     */
    override fun initData() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_stf_security_center)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The result arrives through emergencyContactListSuccess /
                // emergencyContactListError, which are observed in startObserve.
                mViewModel.getEmergencyContactList(-1)
            }
        requireView().findViewById<ImageView>(R.id.iv_stf_location)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(MapLocationChangeConsumer)
        requireView().findViewById<ImageView>(R.id.iv_stf_refresh)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(LocationAnimationConsumer(this))
        requireView().findViewById<LinearLayout>(R.id.ll_stf_request_loc_img)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Loads a fresh BaiduMapFragment with the last known coordinates, then re-arms the
                // listener and restarts the client, so the next fix with a city also reloads the
                // map in fl_tag.
                loadRootFragment(
                    R.id.fl_stf_map_location, BaiduMapFragment.newInstance(
                        mCurrentLantitude,
                        mCurrentLongitude
                    )
                )
                isLocationMap = true
                initLocationOption()
            }
        requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The card acts only when mCompensatejJump is 1: it hides itself, marks the
                // compensation read when both id and type are set, and opens CouponNewActivity.
                // Any other value makes the tap do nothing; these three fields are public and are
                // not assigned in this file.
                if (mCompensatejJump != null && mCompensatejJump == 1) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate).visibility =
                        View.GONE
                    mCompensateId?.let { mCompenSateType?.let { it1 ->
                        mViewModel.compensateToRead(it,
                            it1
                        )
                    } }
                    val intent = Intent()
                    intent.setClass(_mActivity, CouponNewActivity::class.java)
                    startActivity(intent)
                }
            }
        requireView().findViewById<ImageView>(R.id.iv_stf_close)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Closing hides the card and marks it read with the same null checks, but opens
                // nothing.
                requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate).visibility =
                    View.GONE
                mCompensateId?.let { mCompenSateType?.let { it1 ->
                    mViewModel.compensateToRead(it,
                        it1
                    )
                } }
            }
    }

    /**
     * Spins the refresh icon with the search_tip animation; a LinearInterpolator keeps the
     * rotation speed constant instead of easing at each cycle.
     */
    fun startLocationAnimation() {
        requireView().findViewById<ImageView>(R.id.iv_stf_refresh)
            .setImageResource(R.drawable.refresh_icon)
        val lin = LinearInterpolator()
        val rotation =
            AnimationUtils.loadAnimation(_mActivity, R.anim.search_tip)
        rotation.interpolator = lin
        requireView().findViewById<ImageView>(R.id.iv_stf_refresh)
            .startAnimation(rotation)
    }

    /**
     * Clears the rotation and sets the same icon back, ending the state started by
     * startLocationAnimation.
     */
    fun stopLocationAnimation() {
        requireView().findViewById<ImageView>(R.id.iv_stf_refresh)
            .clearAnimation()
        requireView().findViewById<ImageView>(R.id.iv_stf_refresh)
            .setImageResource(R.drawable.refresh_icon)
    }

    /**
     * One peek height per order slot, 280dp converted with App.CONTEXT. height0 serves tab 1,
     * height1 tab 0, height2 tab 2 and height3 tab 3. height2 is also changed by setStationHeight
     * and showErrorDefault2, and showErrorDefault resets all four.
     */
    private var height0 = Tools.dp2px(App.CONTEXT, 280f)
    private var height1 = Tools.dp2px(App.CONTEXT, 280f)
    private var height2 = Tools.dp2px(App.CONTEXT, 280f)
    private var height3 = Tools.dp2px(App.CONTEXT, 280f)
    private fun initIndicator() {
        // The first page is tab 0, so the initial peek uses height1 and runningOrderBean1, the
        // slot tab 0 shows.
        setPeekHeightTipValue(height1, runningOrderBean1, 0)
        commonNavigator = CommonNavigator(_mActivity)
        commonNavigator?.scrollPivotX = 0.8f
        commonNavigator?.isAdjustMode = true
        // The ride tabs' titles, badges and clicks come from SpecialTrainIndicatorAdapter.
        commonNavigator?.adapter = SpecialTrainIndicatorAdapter(this)
        requireView().findViewById<MagicIndicator>(R.id.mi_stf_indicator).navigator =
            commonNavigator
        requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    requireView().findViewById<MagicIndicator>(R.id.mi_stf_indicator)
                        .onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.mi_stf_indicator)
                        .onPageSelected(position)

                }

                override fun onPageScrollStateChanged(state: Int) {
                    requireView().findViewById<MagicIndicator>(R.id.mi_stf_indicator)
                        .onPageScrollStateChanged(state)
                }
            })
    }

    /**
     * Tab 0 shows slot 1 (serviceType 12), tab 1 shows slot 0 (serviceType 11), tab 2 shows slot 2
     * and tab 3 shows slot 3. A missing order counts as status 0, which hides the tips, shows the
     * location tip and stops driver tracking. Driver path planning runs only when orderSeq is
     * non-empty and the status is 2 to 6.
     */
    fun setPeekHeightTip(position: Int) {
        when (position) {
            0 -> {
                setPeekHeightTipValue(height1, runningOrderBean1, position)
                val status = if (runningOrderBean1 == null) 0 else runningOrderBean1?.orderStatus!!
                // Tab 0 shows the order tips from status 1 up. With status 1 the tips show, but
                // the check below still stops driver tracking because 1 ≤ 1.
                if (status < 1) {
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.GONE
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.GONE
                    mViewModel.stopDriverGpsDisposable()
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.VISIBLE

                } else {

                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.INVISIBLE
                    // For example, status 5 with orderSeq "A1" reaches driverPathPlan("", "A1",
                    // bean, 0); status 7 or more, or an empty seq, stops tracking instead.
                    if (runningOrderBean1?.orderSeq == null || runningOrderBean1?.orderSeq == "" || runningOrderBean1?.orderStatus!! >= 7 || runningOrderBean1?.orderStatus!! <= 1) {

                        mViewModel.stopDriverGpsDisposable()
                    } else {
                        mViewModel.driverPathPlan("", runningOrderBean1?.orderSeq!!, runningOrderBean1!!,position)
                    }
                }
            }
            1 -> {
                setPeekHeightTipValue(height0, runningOrderBean0, position)
                val status = if (runningOrderBean0 == null) 0 else runningOrderBean0?.orderStatus!!
                // The current-ride tab needs status 2 or more before the order tips show, one step
                // higher than tab 0.
                if (status < 2) {
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.GONE
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.VISIBLE
                    mViewModel.stopDriverGpsDisposable()
                } else {

                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.INVISIBLE
                    if (runningOrderBean0?.orderSeq == null || runningOrderBean0?.orderSeq == "" || runningOrderBean0?.orderStatus!! >= 7 || runningOrderBean0?.orderStatus!! <= 1) {
                        mViewModel.stopDriverGpsDisposable()
                    } else {
                        mViewModel.driverPathPlan("", runningOrderBean0?.orderSeq!!, runningOrderBean0!!,position)
                    }
                }
            }
            2 -> {
                setPeekHeightTipValue(height2, runningOrderBean2, position)
                val status = if (runningOrderBean2 == null) 0 else runningOrderBean2?.orderStatus!!
                // A slot 2 order with deliver 1 uses the threshold of 1; any other slot 2 order
                // uses 2, matching the same split in showErrorDefault2.
                if (runningOrderBean2 != null && runningOrderBean2?.deliver == 1) {
                    if (status < 1) {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.VISIBLE
                        mViewModel.stopDriverGpsDisposable()
                    } else {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.INVISIBLE
                        if (runningOrderBean2?.orderSeq == null || runningOrderBean2?.orderSeq == "" || runningOrderBean2?.orderStatus!! >= 7 || runningOrderBean2?.orderStatus!! <= 1) {

                            mViewModel.stopDriverGpsDisposable()
                        } else {
                            mViewModel.driverPathPlan("", runningOrderBean2?.orderSeq!!, runningOrderBean2!!,position)
                        }
                    }
                } else {
                    if (status < 2) {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.VISIBLE
                        mViewModel.stopDriverGpsDisposable()
                    } else {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility = View.INVISIBLE
                        if (runningOrderBean2?.orderSeq == null || runningOrderBean2?.orderSeq == "" || runningOrderBean2?.orderStatus!! >= 7 || runningOrderBean2?.orderStatus!! <= 1) {
                            mViewModel.stopDriverGpsDisposable()
                        } else {
                            mViewModel.driverPathPlan("", runningOrderBean2?.orderSeq!!, runningOrderBean2!!,position)
                        }
                    }
                }
            }
            3 -> {
                // Tab 3 uses the same rules as tab 0 (tips from status 1, tracking for status 2 to
                // 6), but reads slot 3.
                setPeekHeightTipValue(height3, runningOrderBean3, position)
                val status = if (runningOrderBean3 == null) 0 else runningOrderBean3?.orderStatus!!
                if (status < 1) {
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.GONE
                    mViewModel.stopDriverGpsDisposable()
                } else {
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.INVISIBLE
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.VISIBLE
                    if (runningOrderBean3?.orderSeq == null || runningOrderBean3?.orderSeq == "" || runningOrderBean3?.orderStatus!! >= 7 || runningOrderBean3?.orderStatus!! <= 1) {

                        mViewModel.stopDriverGpsDisposable()
                    } else {
                        mViewModel.driverPathPlan("", runningOrderBean3?.orderSeq!!, runningOrderBean3!!,position)
                    }
                }
            }
        }
    }

    /**
     * Sets the peek height, collapses the sheet, and moves rl_suf_button to 52dp below the sheet's
     * top edge. For example, a 280dp peek gives a bottom margin of 228dp.
     */
    private fun setPeekHeightTipValue(
        height: Int,
        orderBean: RunningOrderBean?,
        position: Int
    ) {
        orderSheetBehavior?.setPeekHeight(height)
        orderSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        val view = requireView().findViewById<RelativeLayout>(R.id.rl_suf_button)
        // The cast requires rl_suf_button to sit in a FrameLayout parent; otherwise it throws
        // ClassCastException.
        val uiParams = view.layoutParams as FrameLayout.LayoutParams
        uiParams.bottomMargin = height - Tools.dp2px(App.CONTEXT, 52f)
        requireView().findViewById<RelativeLayout>(R.id.rl_suf_button).layoutParams = uiParams


    }

    /**
     * Builds the red-dot badge for one tab title. The inflated layout's root must be an ImageView
     * because of the cast. The dot sits at the content's right edge and 2dp above its top.
     * Auto-cancel is off, so selecting the tab does not remove the dot.
     */
    fun setBadgeView(
        context: Context,
        badgePagerTitleView: BadgePagerTitleView2,

        ) {
        val badgeView =
            LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null)
        badgePagerTitleView.setBadgeView(badgeView as ImageView)
        badgePagerTitleView.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 0.0)))
        badgePagerTitleView.setYBadgeRule(
            BadgeRule(
                BadgeAnchor.CONTENT_TOP,
                UIUtil.dip2px(context, -2.0)
            )
        )
        badgePagerTitleView.setAutoCancelBadge(false)
    }

    /**
     * Holds the circular-reveal animator, replaced each time a non-"start" map status arrives;
     * internal keeps it visible within the module.
     */
    internal var animator: Animator? = null
    /**
     * Loaded once on the first "start" message and reused after that.
     */
    private var rotateAnimation: Animation? = null
    override fun startObserve() {
        super.startObserve()

        // "start" hides the nearby-shop panel and spins the search icon. Any other value stops the
        // spin, shows the panel and reveals it with a circle from its centre.
        LiveEventBus.get("map_status_change", String::class.java).observe(this, Observer {
            if (it == "start") {
                requireView().findViewById<RelativeLayout>(R.id.rl_near_shop).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.search_img).visibility = View.VISIBLE

                if (rotateAnimation == null) {
                    rotateAnimation =
                        AnimationUtils.loadAnimation(_mActivity, R.anim.search_tip1)
                    val linearInterpolator = LinearInterpolator()
                    rotateAnimation?.interpolator = linearInterpolator
                }

                requireView().findViewById<ImageView>(R.id.search_img)
                    .startAnimation(rotateAnimation)

            } else {
                requireView().findViewById<ImageView>(R.id.search_img).clearAnimation()
                requireView().findViewById<ImageView>(R.id.search_img).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_near_shop).visibility =
                    View.VISIBLE
                // A 10px circle at the panel centre grows to the panel's diagonal in 300ms. For
                // example, a 300x100 panel reveals from (150, 50) out to about 316px, which covers
                // every corner from the centre.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Get the center for the clipping circle
                    animator =
                        ViewAnimationUtils.createCircularReveal(
                            requireView().findViewById<RelativeLayout>(R.id.rl_near_shop),
                            requireView().findViewById<RelativeLayout>(R.id.rl_near_shop).width / 2,
                            requireView().findViewById<RelativeLayout>(R.id.rl_near_shop).height / 2,
                            10f, // initial radius
                            Math.hypot(
                                requireView().findViewById<RelativeLayout>(R.id.rl_near_shop).width.toDouble(),
                                requireView().findViewById<RelativeLayout>(
                                    R.id.rl_near_shop
                                ).height.toDouble()
                            ).toFloat()
                        ) // final radius
                    // Set the interpolator for the animation
                    animator?.interpolator = AccelerateDecelerateInterpolator()
                    animator?.duration = 300
                    animator?.start()
                }
            }
        })
        // Shows the boarding-point text posted for the map's current location.
        LiveEventBus.get("map_bd_location_boarding_point", String::class.java).observe(this,
            Observer<String> { string ->
                requireView().findViewById<TextView>(R.id.tv_near_shop).text = string


            })
        // The value is in dp. It becomes height2 and is applied to the sheet and button at once,
        // whichever tab is showing; for example 338 gives a 338dp peek and a 286dp button margin.
        LiveEventBus.get("setStationHeight", Float::class.java)
            .observe(this, Observer<Float> { height ->
                height2 = Tools.dp2px(_mActivity, height)
                orderSheetBehavior?.setPeekHeight(height2)
                orderSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                val view = requireView().findViewById<RelativeLayout>(R.id.rl_suf_button)
                val uiParams = view.layoutParams as FrameLayout.LayoutParams
                uiParams.bottomMargin = height2 - Tools.dp2px(App.CONTEXT, 52f)
                view.layoutParams = uiParams
            })
        LiveEventBus.get("setStationHeight", Float::class.java)
            .observe(this, Observer<Float> { })
        // Both map containers get the same top margin in dp; the pager and navigator adapters are
        // then notified so the pages and titles rebind.
        LiveEventBus.get("setChildMarginTop", Float::class.java).observe(this, Observer<Float> {
            Tools.setMargins(
                requireView().findViewById<FrameLayout>(R.id.fl_stf_map),
                0,
                Tools.dp2px(Protocol.mContext, it),
                0,
                0
            )
            Tools.setMargins(
                requireView().findViewById<FrameLayout>(R.id.fl_stf_map_location),
                0,
                Tools.dp2px(Protocol.mContext, it),
                0,
                0
            )
            myPageAdapter?.notifyDataSetChanged()
            commonNavigator?.notifyDataSetChanged()

        })
        // A paid order refreshes the same three requests as onSupportVisible.
        LiveEventBus.get("order_pay_success", String::class.java).observe(this, Observer<String> {

            mViewModel.getRunningOrder()
            mViewModel.getCompensate()
            mViewModel.checkToken()
        })

        mViewModel.apply {
            mCompensateSuccess.observe(this@SpecialTrainFragment, CompensateObserver(mViewModel, this@SpecialTrainFragment))
            // A failed compensation request hides the compensation card.
            mCompensateError.observe(this@SpecialTrainFragment, Observer {
                requireView().findViewById<ConstraintLayout>(R.id.cl_stf_compensate).visibility =
                    View.GONE
            })
            emergencyContactListSuccess.observe(this@SpecialTrainFragment, EmergencyContactObserver(mViewModel, this@SpecialTrainFragment))

            emergencyContactListError.observe(this@SpecialTrainFragment, Observer {
                // A null error value shows no toast.
                if (it != null) {
                    XToast.showCustomToast(_mActivity, it.errorMsg)
                }
            })
            mCallAgainSuccess.observe(
                this@SpecialTrainFragment,
                Observer {
                    // After a successful call-again request, the running orders are fetched again,
                    // and the result comes back through mRunningOrderSuccess.
                    getRunningOrder()
                }
            )
        }
        mViewModel.mRunningOrderSuccess.observe(
            this,
            Observer {
                // A null response is ignored. Empty or null data clears every slot through
                // showErrorDefault. Either way showErrorDefault2 then re-lays out the current tab.
                if (it != null) {
                    if (runningOrderBeanList != null) {
                        runningOrderBeanList?.clear()
                    }
                    if (it.data != null && !it.data.isEmpty()) {
                        runningOrderBeanList?.addAll(it.data)
                        // Slots and flags are reset before sorting, so an order missing from the
                        // new response does not keep its old slot or badge.
                        runningOrderBean0 = null
                        runningOrderBean1 = null
                        runningOrderBean2 = null
                        runningOrderBean3 = null
                        positionDot0 = false
                        positionDot1 = false
                        positionDot2 = false
                        positionDot3 = false

                        // Each order goes into one slot by its type. serviceType 11 with deliver 0
                        // fills slot 0 (tab 1), and serviceType 12 with deliver 0 fills slot 1
                        // (tab 0). Any order whose deliver is not 0 fills slot 2, whatever its
                        // serviceType. An order for someone else (another passenger phone) also
                        // fills slot 3 (tab 3). A later order of the same kind overwrites an earlier one.
                        for (runningOrderBean in it.data) {
                            // One order can fill two slots: serviceType 11, deliver 0, with a
                            // passenger phone that differs from the stored userPhone fills both
                            // slot 0 and slot 3.
                            if (runningOrderBean.serviceType == 11 && runningOrderBean.deliver == 0) {
                                runningOrderBean0 = runningOrderBean
                                positionDot0 = true
                            }
                            if (runningOrderBean.serviceType == 12 && runningOrderBean.deliver == 0) {
                                positionDot1 = true
                                runningOrderBean1 = runningOrderBean
                            }
                            if (runningOrderBean.deliver != 0) {
                                positionDot2 = true
                                runningOrderBean2 = runningOrderBean
                            }
                            // The stored userPhone defaults to empty, and empty passenger phones
                            // never match this test.
                            if (runningOrderBean.deliver == 0 && runningOrderBean.passengerPhone != "" && runningOrderBean.passengerPhone != SpUtil.getString("userPhone", "")) {
                                positionDot3 = true
                                runningOrderBean3 = runningOrderBean
                            }

                        }
                    } else {
                        showErrorDefault()
                    }
                    showErrorDefault2()
                }

            }
        )

        mViewModel.mRunningOrderError.observe(this
        ) {
                run {
                    if (it != null) {
                        // Error code 110004 only stops driver tracking, with no toast; every other
                        // code shows its message. Both paths then clear the slots and re-lay out
                        // the sheet.
                        if (it.errorCode == 110004) {
                            mViewModel.stopDriverGpsDisposable()
                        } else {
                            XToast.showCustomToast(_mActivity, it.errorMsg)
                        }
                        showErrorDefault()
                        showErrorDefault2()
                    }
                }
            }

        mViewModel.cancelOrderSuccess.observe(this
        ) {
            run {
                if (it != null) {

                    // A cancelled order collapses the sheet back to its peek height.
                    orderSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    /**
     * Clears all four slots and badge flags, resets every height to 280dp and hides the top tip;
     * the peek itself is applied later by showErrorDefault2.
     */
    private fun showErrorDefault() {
        runningOrderBean0 = null
        runningOrderBean1 = null
        runningOrderBean2 = null
        runningOrderBean3 = null
        positionDot0 = false
        positionDot1 = false
        positionDot2 = false
        positionDot3 = false

        height0 = Tools.dp2px(App.CONTEXT, 280f)
        height1 = Tools.dp2px(App.CONTEXT, 280f)
        height2 = Tools.dp2px(App.CONTEXT, 280f)
        height3 = Tools.dp2px(App.CONTEXT, 280f)
        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
            View.GONE
    }

    /**
     * Set by code not shown here and read by the compensation click handlers; a click acts only
     * when the jump value is 1.
     */
    var mCompensateId: Int? = null
    var mCompenSateType: Int? = null
    var mCompensatejJump: Int? = null
    /**
     * Badge flags for the four slots, set by the running-order observers; showErrorDefault2
     * notifies the navigator after they change.
     */
    var positionDot0 = false
    var positionDot1 = false
    var positionDot2 = false
    var positionDot3 = false
    /**
     * Slot 0 feeds tab 1, slot 1 feeds tab 0, slots 2 and 3 feed tabs 2 and 3.
     */
    var runningOrderBean0: RunningOrderBean? = null
    var runningOrderBean1: RunningOrderBean? = null
    var runningOrderBean2: RunningOrderBean? = null
    var runningOrderBean3: RunningOrderBean? = null
    var indexCurrent = 0
    var mapLocationTime: Long = 0
    /**
     * Once true it is not reset in this file, so later order results change only the tip views,
     * not the peek height.
     */
    var isAlreadyDisplayPeek = false

    private fun showErrorDefault2() {
        if (positionDot2) {
            // With a slot 2 order both branches give 280dp. Without one, the station_deliver
            // setting decides: 1, the default, gives 280dp and any other value gives 338dp.
            height2 = if (runningOrderBean2?.orderStatus!! <= 1) {
                Tools.dp2px(App.CONTEXT, 280f)

            } else {

                Tools.dp2px(App.CONTEXT, 280f)
            }
        } else {
            height2 = if (SpUtil.getInt("station_deliver", 1) == 1) {
                Tools.dp2px(App.CONTEXT, 280f)
            } else {
                Tools.dp2px(App.CONTEXT, 338f)
            }
        }
        // Stays 0 only if the pager is on an item outside 0 to 3, which four pages do not allow.
        var height = 0
        // Redraws the titles so the badge flags just set by the observer take effect.
        commonNavigator?.notifyDataSetChanged()
        // Uses the same tab-to-slot mapping and status thresholds as setPeekHeightTip, but leaves
        // driver tracking alone.
        if (requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 0) {
            height = height1
            if (positionDot1) {
                if (runningOrderBean1?.orderStatus!! < 1) {
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.INVISIBLE
                }
            } else {
                requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                    View.VISIBLE
            }
        } else if (requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 1) {
            height = height0
            if (positionDot0) {
                if (runningOrderBean0?.orderStatus!! < 2) {
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.INVISIBLE
                }
            } else {
                requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                    View.VISIBLE
            }
        } else if (requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 2) {
            height = height2
            if (positionDot2) {
                if (runningOrderBean2?.deliver == 1) {
                    if (runningOrderBean2?.orderStatus!! < 1) {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.INVISIBLE
                    }
                } else {
                    if (runningOrderBean2?.orderStatus!! < 2) {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                            View.INVISIBLE
                    }
                }
            } else {
                requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                    View.VISIBLE
            }
        } else if (requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager).currentItem == 3) {
            height = height3
            if (positionDot3) {
                if (runningOrderBean3?.orderStatus!! < 1) {
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                        View.INVISIBLE
                }
            } else {
                requireView().findViewById<GifImageView>(R.id.iv_stf_arrow).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.v_suf_top_tip).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_stf_location_tip).visibility =
                    View.VISIBLE
            }
        }
        // The peek and button margin are applied only on the first call; later calls change only
        // the tip views.
        if (isAlreadyDisplayPeek == false) {
            orderSheetBehavior?.setPeekHeight(height)
            orderSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            val view = requireView().findViewById<RelativeLayout>(R.id.rl_suf_button)
            val uiParams = view.layoutParams as FrameLayout.LayoutParams
            uiParams.bottomMargin = height - Tools.dp2px(App.CONTEXT, 52f)
            view.layoutParams = uiParams
            isAlreadyDisplayPeek = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops driver tracking and the location client, so neither keeps running after the view
        // is gone.
        mViewModel.stopDriverGpsDisposable()
        locationClient?.stop()
        // Resets the stored index to 0, the value initView writes on a fresh instance.
        SpUtil.saveValue("indexCurrent", 0)
    }

    /**
     * An inner class, so it can write the fragment's coordinates and reach its child fragments
     * directly.
     */
    inner class MyLocationListener :
        BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // A fix without an address or city is ignored, and the client keeps running until one
            // arrives.
            if (location.address != null) {
                if (location.getAddress().city != null) {
                    if (isLocationMap) {
                        mCurrentLantitude = location.getLatitude()
                        mCurrentLongitude = location.getLongitude()
                        // The coordinates are saved as strings under mCurrentLantitude /
                        // mCurrentLongitude for other code to read.
                        SpUtil.saveValue("mCurrentLantitude", "$mCurrentLantitude")
                        SpUtil.saveValue("mCurrentLongitude", "$mCurrentLongitude")
                        // The fresh fix is used only when no BaiduMapFragment child exists and
                        // isRefreshLocation (default true) allows it. Otherwise the map opens at
                        // the stored city_lat / city_lng, each defaulting to "0.0".
                        if (findChildFragment(BaiduMapFragment::class.java) == null && SpUtil.getBoolean(
                                "isRefreshLocation",
                                true
                            )
                        ) {
                            loadRootFragment(
                                R.id.fl_tag,
                                BaiduMapFragment.newInstance(
                                    mCurrentLantitude,
                                    mCurrentLongitude
                                )
                            )
                        } else {
                            loadRootFragment(
                                R.id.fl_tag,
                                BaiduMapFragment.newInstance(
                                    SpUtil.getString("city_lat", "0.0")!!.toDouble(),
                                    SpUtil.getString("city_lng", "0.0")!!.toDouble()
                                )
                            )
                        }

                        // Stopping here and clearing the flag means one map load per client start;
                        // the request-location click starts the cycle again.
                        locationClient?.stop()
                        isLocationMap = false

                    }
                }
            }
        }
    }
}
