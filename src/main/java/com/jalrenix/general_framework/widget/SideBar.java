/*
 * Draws the letters A to Z in equal bands down the view's height and turns the touch position into
 * a band index. Moving into a new band calls the listener once and shows the letter in the
 * optional text view. Lifting or cancelling clears the highlight and hides that text view. choose
 * holds the highlighted band, or -1 for none; touch handling sets it, and onDraw colours and bolds
 * that band.
 */
package com.jalrenix.general_framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside the city list: touching or sliding over a letter reports it to the
 * listener and shows it in the centre text view while the finger is down.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextDialog;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels for this display, so the letters scale with the user's font
        // size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public TextView getTextView() {
        return mTextDialog;
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal band; e.g. a 520-pixel height gives 20-pixel bands.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#56BACF") : Color.parseColor("#73828D"));
            paint.setFakeBoldText(i == choose);
            // Text is drawn from its baseline, so placing it three quarters down the band keeps
            // the glyph inside it; letter i at band height 20 sits at y = 20i + 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // e.g. y 250 in a 520-pixel view gives 250 / 520 × 26 = 12.5, truncated to 12, the letter
        // M; dragging past the bottom gives 26 or more, which the range check below ignores.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lift and cancel end the touch whatever the position, so a slide that ends outside the
        // view still clears the highlight.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) mTextDialog.setVisibility(View.INVISIBLE);
            invalidate();
            return true;
        }
        // Comparing with choose keeps the listener from firing again while the finger stays within
        // one band.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Every event is consumed, including the down, so the view goes on receiving the rest of
        // the gesture.
        return true;
    }
}
