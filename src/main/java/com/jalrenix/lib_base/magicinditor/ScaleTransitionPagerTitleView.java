/*
 * onEnter and onLeave map the scroll fraction linearly onto text colour and scale. The two move in
 * opposite directions, so a leaving tab and an entering tab reach the same scale at the same
 * fraction.
 */
package com.jalrenix.lib_base.magicinditor;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Home-page tab title: the selected one in selectedColor at full size, the others smaller in
 * normalColor; colour and size follow the pager's scroll.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final float mMinScale = 0.875f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Scale runs from 0.875 at enterPercent 0 to 1 at 1; at 0.5 it is 0.875 + 0.125 × 0.5 =
        // 0.9375.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // The reverse of onEnter: leavePercent 0.5 also gives 0.9375, so the two tabs match
        // halfway through the scroll.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }
}
