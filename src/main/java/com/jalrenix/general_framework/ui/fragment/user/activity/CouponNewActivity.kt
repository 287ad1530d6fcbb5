/*
 * Shows the coupon screen as three swipeable pages, each a coupon fragment, with a tab strip above
 * that tracks the pager. initView styles the system bars, sets the header text and calls initTab.
 * initTab fills titles and fragmentList in matching order, hands them to MyPageAdapter, and builds
 * a CommonNavigator whose adapter reads the same titles list. The pager and the indicator are
 * linked both ways: tab clicks set the pager's current item, and a page-change listener forwards
 * every scroll event to the indicator. initData makes the header text act as a back button.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.ui.adapter.MyPageAdapter
import com.jalrenix.general_framework.ui.fragment.user.CouponInForceFragment
import com.jalrenix.general_framework.ui.fragment.user.CouponInvalidFragment
import com.jalrenix.general_framework.ui.fragment.user.CouponToBeActivatedFragment
import com.jalrenix.general_framework.viewmodel.CouponViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jalrenix.lib_base.magicinditor.ScaleTransitionPagerTitleView2
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CouponNewActivity : BaseActivity<CouponViewModel, ViewDataBinding?>() {
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    var myPageAdapter: MyPageAdapter? = null
    /**
     * The navigator's getCount and getTitleView read this list, and MyPageAdapter gets it together
     * with fragmentList, so there must be one title per fragment in the same order. The tab at
     * index i moves the pager to page i.
     */
    val titles: ArrayList<String> = ArrayList()
    override fun layoutId(): Int {
        return R.layout.actvity_coupon_new
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Runs before initTab, so the bars are styled before the pages are built;
        // fitsSystemWindows(true) keeps the content from drawing under the status bar.
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
        findViewById<TextView>(R.id.tv_common_new_back).text = "优惠券"

        initTab()
    }

    override fun initData() {

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap calls finish() once.
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

    }


    private fun initTab() {
        // Clearing first means a second call rebuilds the three tabs instead of appending three
        // more titles and fragments.
        titles.clear()
        fragmentList.clear()
        titles.add("生效中")
        titles.add("待激活")
        titles.add("已失效")
        // The number passed to each fragment is not its page position: the second page is built
        // with 3 and the third with 1.
        fragmentList.add(CouponInForceFragment.newInstance(0))
        fragmentList.add(CouponToBeActivatedFragment.newInstance(3))
        fragmentList.add(CouponInvalidFragment.newInstance(1))
        myPageAdapter = MyPageAdapter(supportFragmentManager, titles, fragmentList)
        findViewById<ViewPager>(R.id.vp_cna_viewpager).adapter = myPageAdapter
        val commonNavigator = CommonNavigator(this)
        // With isAdjustMode true, the three titles are spread across the full width of the strip.
        commonNavigator.scrollPivotX = 0.8f
        commonNavigator.isAdjustMode = true


        // 添加每项Item数据
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val simplePagerTitleView = ScaleTransitionPagerTitleView2(context)
                simplePagerTitleView.text = titles.get(index)
                simplePagerTitleView.setNormalColor(Color.parseColor("#73828D"))
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"))
                // index is captured per title, so tapping the second title selects page 1. The
                // pager's page-change listener then moves the indicator.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.vp_cna_viewpager).setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 20dp line under the selected title whatever the text
                // width. The accelerate and decelerate interpolators move the line's two ends at
                // different rates while swiping, so the line stretches and then shrinks.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(1.0f)
                linePagerIndicator.setColors(Color.parseColor("#56BACF"))
                return linePagerIndicator
            }
        }
        findViewById<MagicIndicator>(R.id.mi_cna_indicator).navigator = commonNavigator
        // The indicator is only told about pager movement through these calls, so every scroll,
        // selection and state change is forwarded; without them the line would not follow a swipe.
        findViewById<ViewPager>(R.id.vp_cna_viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                findViewById<MagicIndicator>(R.id.mi_cna_indicator).onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.mi_cna_indicator).onPageSelected(position)

            }

            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.mi_cna_indicator).onPageScrollStateChanged(state)
            }

        })
        // With three pages, a limit of 2 keeps every fragment alive once created, so switching
        // tabs does not rebuild the other pages.
        findViewById<ViewPager>(R.id.vp_cna_viewpager).offscreenPageLimit = 2
    }
}
