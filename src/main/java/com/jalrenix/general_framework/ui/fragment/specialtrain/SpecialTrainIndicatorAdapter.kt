/*
 * Supplies tab titles and the underline indicator for the page's MagicIndicator, reading titles,
 * indexCurrent and the positionDot flags directly from the fragment. The tab count follows titles,
 * and each tab is a scaling title wrapped in a badge view. A click on a tab switches the
 * fragment's view pager and saves the chosen index.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.content.Context
import android.graphics.Color

import com.aiways.user.R
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.lib_base.magicinditor.BadgePagerTitleView2
import com.jalrenix.lib_base.magicinditor.ScaleTransitionPagerTitleView2
import com.jalrenix.lib_base.widget.MyViewPager

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 专车页的 MagicIndicator 适配器。
 * 持有 SpecialTrainFragment 引用，以读 fragment 的状态字段（titles / indexCurrent / positionDot0..3）。
 */
class SpecialTrainIndicatorAdapter(
    private val fragment: SpecialTrainFragment
) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        // A null titles list gives zero tabs; getTitleView still assumes titles is non-null.
        return if (fragment.titles == null) 0 else fragment.titles!!.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgeTitleView = BadgePagerTitleView2(context)
        val simpleTitleView = ScaleTransitionPagerTitleView2(context)
        simpleTitleView.text = fragment.titles!![index]
        simpleTitleView.normalColor = Color.parseColor("#73828D")
        simpleTitleView.selectedColor = Color.parseColor("#333333")
        simpleTitleView.setOnClickListener {
            // Jumps straight to the page without a smooth scroll.
            fragment.requireView().findViewById<MyViewPager>(R.id.vp_stf_viewpager)
                .setCurrentItem(index, false)
            // setPeekHeightTip runs only when the tab actually changes; tapping the current tab
            // again skips it.
            if (fragment.indexCurrent != index) {
                fragment.setPeekHeightTip(index)
            }
            fragment.indexCurrent = index
            SpUtil.saveValue("indexCurrent", fragment.indexCurrent)
        }
        badgeTitleView.innerPagerTitleView = simpleTitleView
        // The first two tabs read each other's badge flags: tab 1 reads positionDot0 and tab 0
        // reads positionDot1, the same pairing EmergencyContactObserver uses for runningOrderBean0
        // and runningOrderBean1. Tabs 2 and 3 read their own flags.
        if (index == 1 && fragment.positionDot0) {
            fragment.setBadgeView(context, badgeTitleView)
        }
        if (index == 0 && fragment.positionDot1) {
            fragment.setBadgeView(context, badgeTitleView)
        }
        if (index == 2 && fragment.positionDot2) {
            fragment.setBadgeView(context, badgeTitleView)
        }
        if (index == 3 && fragment.positionDot3) {
            fragment.setBadgeView(context, badgeTitleView)
        }
        return badgeTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws a fixed-width line, 20 dp wide and 3 dp high with 1.5 dp corners,
        // converted to pixels; at density 3 that is about 60 by 9 px.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
        indicator.setColors(Color.parseColor("#56BACF"))
        return indicator
    }
}
