/*
 * Wraps one pager title as a child and lays an optional badge view over it. The FrameLayout places
 * both children, then onLayout moves the badge to the point the x and y rules name. Selection and
 * scroll callbacks are passed on to the inner title. The horizontal content bounds it reports are
 * shifted into the parent's coordinates, so an indicator can line up with the text.
 */
package com.jalrenix.lib_base.magicinditor;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * A tab title with a badge: wraps one title (innerPagerTitleView) and places the badge view by
 * xBadgeRule / yBadgeRule next to the title's text. With autoCancelBadge the badge goes away once
 * the tab is selected.
 */
public class BadgePagerTitleView2 extends FrameLayout implements IMeasurablePagerTitleView {

    /**
     * Held even when it is not a View, but only a View is added as a child and drawn.
     */
    private IPagerTitleView mInnerPagerTitleView;
    /**
     * Added after the inner title, so it is drawn above it; null means no badge.
     */
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView2(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onSelected(index, totalCount);
        // The badge is removed, not hidden: selecting the tab again does not bring it back until
        // setBadgeView is given a view.
        if (mAutoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout puts both children back at their FrameLayout positions first, so the
        // offsets below start fresh on each pass and never add up across layouts.
        super.onLayout(changed, left, top, right, bottom);
        // Without a measurable inner title there are no content bounds to anchor to, so the badge
        // stays where the FrameLayout put it.
        if (!(mInnerPagerTitleView instanceof IMeasurablePagerTitleView) || mBadgeView == null) return;
        IMeasurablePagerTitleView inner = (IMeasurablePagerTitleView) mInnerPagerTitleView;
        // The inner title's content bounds are in this view's coordinates, as it is our child.
        if (mXBadgeRule != null) {
            // Any anchor other than CONTENT_RIGHT keeps the badge's own left, so only the offset
            // moves it. The shift makes the badge's left x plus offset: with content right 120,
            // offset 4 and badge left 0, the shift is 124.
            int x = mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT ? inner.getContentRight() : mBadgeView.getLeft();
            mBadgeView.offsetLeftAndRight(x + mXBadgeRule.getOffset() - mBadgeView.getLeft());
        }
        if (mYBadgeRule != null) {
            // Only CONTENT_TOP anchors to the text; any other anchor moves the badge by its offset
            // from where it stands.
            int y = mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP ? inner.getContentTop() : mBadgeView.getTop();
            mBadgeView.offsetTopAndBottom(y + mYBadgeRule.getOffset() - mBadgeView.getTop());
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) return;
        mInnerPagerTitleView = innerPagerTitleView;
        // This also detaches the badge, which is added again after the new title so it stays on
        // top.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgeView(View badgeView) {
        // Passing the current badge does nothing, so it is not removed and added again.
        if (mBadgeView == badgeView) return;
        if (mBadgeView != null) removeView(mBadgeView);
        mBadgeView = badgeView;
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        // The rules are read only in onLayout, so a change shows at the next layout pass.
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public int getContentLeft() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // The inner title reports bounds relative to this view; adding getLeft() turns them
            // into the parent's coordinates.
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft();
        }
        // Without a measurable inner title, this view's own bounds are used for the text.
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
        }
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom();
        }
        return getBottom();
    }
}
