// Stand-in for the WheelView of Android-PickerView (com.contrarywind.view), which no registry
// serves: a vertical wheel of text rows; dragging moves it, and on release it settles on the
// nearest row (a tap on a row above or below moves there). The row in the middle is the current
// one and is drawn in textColorCenter between two divider lines.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows never wrap around: the library's cyclic mode, set through setCyclic, has no counterpart in
 * this stub.
 */
public class WheelView extends View {

    /** Told the new current row after the user moves the wheel. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private List<?> mItems = new ArrayList<>();
    private int mCurrentItem;
    private float mScrollY;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    private String mLabel;
    private float mLineSpacingMultiplier = 1.6f;
    private int mItemsVisibleCount = 9;
    private boolean mAlphaGradient;
    private int mTextColorCenter = 0xFF2a2a2a;
    private int mTextColorOut = 0xFFa8a8a8;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFd5d5d5);
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(18);
    }

    /**
     * The library's wheel gets its rows from a WheelAdapter passed to setAdapter; this stub takes
     * a plain list instead, and a null list leaves the wheel empty.
     */
    public void setItems(List<?> items) {
        mItems = items == null ? new ArrayList<>() : items;
        setCurrentItem(mCurrentItem);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        int max = Math.max(0, mItems.size() - 1);
        mCurrentItem = Math.max(0, Math.min(index, max));
        mScrollY = mCurrentItem * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setTextSize(float sizeSp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        mScrollY = mCurrentItem * itemHeight();
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        mScrollY = mCurrentItem * itemHeight();
        requestLayout();
    }

    public void setItemsVisibleCount(int count) {
        // An odd count keeps one row in the middle.
        mItemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        mAlphaGradient = alphaGradient;
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    private float itemHeight() {
        Paint.FontMetrics m = mTextPaint.getFontMetrics();
        return (m.descent - m.ascent) * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * mItemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        if (mItems.isEmpty()) return;

        Paint.FontMetrics m = mTextPaint.getFontMetrics();
        float baselineShift = -(m.ascent + m.descent) / 2;
        int first = (int) Math.floor(mScrollY / itemHeight) - mItemsVisibleCount / 2 - 1;
        int last = first + mItemsVisibleCount + 2;
        for (int i = Math.max(0, first); i <= Math.min(last, mItems.size() - 1); i++) {
            float y = centerY + i * itemHeight - mScrollY;
            float distance = Math.abs(y - centerY);
            boolean center = distance < itemHeight / 2;
            String text = String.valueOf(mItems.get(i));
            if (center && mLabel != null) text = text + mLabel;
            mTextPaint.setColor(center ? mTextColorCenter : mTextColorOut);
            if (mAlphaGradient && !center) {
                float fade = 1f - Math.min(1f, distance / (getHeight() / 2f));
                mTextPaint.setAlpha((int) (255 * fade));
            }
            canvas.drawText(text, getWidth() / 2f, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) return false;
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) mDragging = true;
                mScrollY += mLastY - event.getY();
                mScrollY = Math.max(0, Math.min(mScrollY, (mItems.size() - 1) * itemHeight));
                mLastY = event.getY();
                invalidate();
                return true;
            // Unlike the library's wheel, there is no fling or animated settling: release jumps
            // straight to the target row, and the listener is told at once rather than after the
            // scroll comes to rest.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (mDragging) {
                    target = Math.round(mScrollY / itemHeight);
                } else {
                    target = mCurrentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                }
                int before = mCurrentItem;
                setCurrentItem(target);
                if (mCurrentItem != before && mListener != null) mListener.onItemSelected(mCurrentItem);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
