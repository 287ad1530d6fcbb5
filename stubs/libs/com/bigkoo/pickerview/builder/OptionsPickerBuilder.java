// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: collects the
// settings of an options picker and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    /** The settings an OptionsPickerView is built from. */
    public static class Options {
        public Context context;
        public OnOptionsSelectListener optionsSelectListener;
        public OnOptionsSelectChangeListener optionsSelectChangeListener;
        public int layoutRes;
        public CustomListener customListener;
        public boolean isDialog;
        public boolean outSideCancelable = true;
        public float lineSpacingMultiplier = 1.6f;
        public int dividerColor = 0xFFd5d5d5;
        public int textColorCenter = 0xFF2a2a2a;
        /**
         * No setter here reaches textColorOut, unlike the library's setTextColorOut, so it always
         * keeps this default.
         */
        public int textColorOut = 0xFFa8a8a8;
        public int contentTextSize = 18;
        public int option1, option2, option3;
        public String label1, label2, label3;
        public int itemsVisibleCount = 9;
        public boolean isAlphaGradient;
        public boolean isRestoreItem;
    }

    private final Options mOptions = new Options();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions.context = context;
        mOptions.optionsSelectListener = listener;
    }

    /** Uses layoutRes as the picker's layout; it holds WheelViews with the ids options1..options3. */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        mOptions.layoutRes = layoutRes;
        mOptions.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        mOptions.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        mOptions.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        mOptions.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        mOptions.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        mOptions.contentTextSize = textSizeSp;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        mOptions.option1 = option1;
        mOptions.option2 = option2;
        mOptions.option3 = option3;
        return this;
    }

    /** Units shown after the selected row of each wheel. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        mOptions.label1 = label1;
        mOptions.label2 = label2;
        mOptions.label3 = label3;
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int count) {
        mOptions.itemsVisibleCount = count;
        return this;
    }

    /** Rows fade out towards the wheel's top and bottom. */
    public OptionsPickerBuilder isAlphaGradient(boolean isAlphaGradient) {
        mOptions.isAlphaGradient = isAlphaGradient;
        return this;
    }

    /** When an outer wheel moves, the linked inner wheels go back to their first row. */
    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        mOptions.isRestoreItem = isRestoreItem;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mOptions.optionsSelectChangeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mOptions);
    }
}
