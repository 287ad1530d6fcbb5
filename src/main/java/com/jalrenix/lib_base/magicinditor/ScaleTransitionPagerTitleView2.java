/*
 * Like the home-page title, it interpolates colour and scale from the scroll fraction, here
 * between 0.9 and 1 at 15sp. It also switches the typeface when a tab is selected or deselected,
 * which colour and size alone do not do.
 */
package com.jalrenix.lib_base.magicinditor;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * List-page tab title: the selected one bold at full size, the others smaller; colour and size
 * follow the pager's scroll.
 */
public class ScaleTransitionPagerTitleView2 extends SimplePagerTitleView {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final float mMinScale = 0.9f;

    public ScaleTransitionPagerTitleView2(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Bold is set only once selection settles, so the weight jumps while colour and size
        // change smoothly.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Deselection returns the tab to the regular face.
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Halfway, enterPercent 0.5 gives 0.9 + 0.1 × 0.5 = 0.95.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // The reverse of onEnter, so an entering tab and a leaving tab reach the same scale at the
        // same fraction.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }
}
