/*
 * Keeps the on/off state in one field that the click listener flips and onDraw reads. Each change
 * calls invalidate, so the next draw puts the knob at the matching end. The size is 44×24dp unless
 * the parent's measure spec decides otherwise, and the drawing fits inside the padding.
 */
package com.jalrenix.lib_base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob, coloured when on. A tap toggles it and tells
 * the OnCheckedChangeListener; setOncheck sets the state without telling it.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#56BACF");
    private static final int COLOR_OFF = Color.parseColor("#DAE0E3");

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener gets the new value.
                checked = !checked;
                invalidate();
                if (listener != null) listener.onCheckedChanged(SwitchButton.this, checked);
            }
        });
    }

    public void setOncheck(boolean checked) {
        // Only redraws: the listener is not told, so setting the state from code is not reported
        // back as a change.
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps 44×24dp unless the spec is EXACTLY, or AT_MOST with less room; at
        // density 2 that is 88×48 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the height makes both ends of the track full semicircles.
        float radius = h / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob is inset by a twelfth of the height: for h = 48 px the radius is 24, the inset
        // 4 and the knob radius 20.
        float inset = h / 12;
        // The knob's centre is one radius in from an end, so when on it meets the right end of the
        // track and otherwise the left; it jumps there with no animation.
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }
}
