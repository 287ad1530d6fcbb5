// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: up to three
// wheels of options in the builder's custom layout, shown over the bottom of the activity (or in a
// dialog). setPicker links the wheels (the second lists the choices for the first's row, the third
// for the first two); setNPicker keeps them independent.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder.Options mOptions;
    private final FrameLayout mRootView;
    private final WheelView[] mWheels = new WheelView[3];
    private Dialog mDialog;

    private List<? extends List<?>> mOptions2Items;
    private List<? extends List<? extends List<?>>> mOptions3Items;
    private boolean mLinked;

    public OptionsPickerView(OptionsPickerBuilder.Options options) {
        mOptions = options;
        Context context = options.context;
        mRootView = new FrameLayout(context);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content = new FrameLayout(context);
        content.setClickable(true);
        View layout = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
        content.addView(layout);
        if (options.isDialog) {
            mRootView.addView(content);
        } else {
            mRootView.setBackgroundColor(0x60000000);
            mRootView.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (options.outSideCancelable) {
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        String[] labels = {options.label1, options.label2, options.label3};
        for (int i = 0; i < 3; i++) {
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", context.getPackageName());
            View wheel = id == 0 ? null : layout.findViewById(id);
            if (!(wheel instanceof WheelView)) continue;
            final WheelView w = (WheelView) wheel;
            w.setTextSize(options.contentTextSize);
            w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            w.setDividerColor(options.dividerColor);
            w.setTextColorCenter(options.textColorCenter);
            w.setTextColorOut(options.textColorOut);
            w.setItemsVisibleCount(options.itemsVisibleCount);
            w.setAlphaGradient(options.isAlphaGradient);
            w.setLabel(labels[i]);
            final int wheelIndex = i;
            w.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    onWheelChanged(wheelIndex);
                }
            });
            mWheels[i] = w;
        }
        if (options.customListener != null) options.customListener.customLayout(layout);
    }

    /** One wheel of options. */
    public void setPicker(List<? extends T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Linked wheels: options2Items.get(i) are the choices when the first wheel is on row i, and so on. */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        mLinked = true;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        setWheelItems(0, options1Items);
        setWheelItems(1, null);
        setWheelItems(2, null);
        setSelectOptions(mOptions.option1, mOptions.option2, mOptions.option3);
    }

    /** Independent wheels; a null list hides its wheel. */
    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items, List<? extends T> options3Items) {
        mLinked = false;
        setWheelItems(0, options1Items);
        setWheelItems(1, options2Items);
        setWheelItems(2, options3Items);
        setSelectOptions(mOptions.option1, mOptions.option2, mOptions.option3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setCurrent(0, option1);
        if (mLinked) refreshLinked(1);
        setCurrent(1, option2);
        if (mLinked) refreshLinked(2);
        setCurrent(2, option3);
    }

    /** Hands the wheels' current rows to the OnOptionsSelectListener. */
    public void returnData() {
        if (mOptions.optionsSelectListener == null) return;
        // The library passes the view that was clicked as the last argument here; this stub always
        // passes its own root layout instead.
        mOptions.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), mRootView);
    }

    public void show() {
        if (mOptions.isDialog) {
            if (mDialog == null) {
                mDialog = new Dialog(mOptions.context);
                mDialog.setCancelable(mOptions.outSideCancelable);
                mDialog.setContentView(mRootView);
            }
            mDialog.show();
            return;
        }
        // The library slides the picker in with an animation; this stub adds the root layout to
        // the activity's decor view at once, and does nothing while it is already attached.
        if (mRootView.getParent() != null) return;
        Activity activity = activityOf(mOptions.context);
        if (activity == null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mRootView);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            return;
        }
        // Unlike the library, the picker is removed at once, with no exit animation.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) parent.removeView(mRootView);
    }

    private void onWheelChanged(int wheelIndex) {
        if (mLinked && wheelIndex < 2) {
            refreshLinked(wheelIndex + 1);
            if (wheelIndex == 0) refreshLinked(2);
        }
        if (mOptions.optionsSelectChangeListener != null) {
            mOptions.optionsSelectChangeListener.onOptionsSelectChanged(current(0), current(1), current(2));
        }
    }

    /** Gives a linked inner wheel the choices for the outer wheels' current rows. */
    private void refreshLinked(int wheelIndex) {
        List<?> items = null;
        if (wheelIndex == 1 && mOptions2Items != null && current(0) < mOptions2Items.size()) {
            items = mOptions2Items.get(current(0));
        } else if (wheelIndex == 2 && mOptions3Items != null && current(0) < mOptions3Items.size()) {
            List<? extends List<?>> byFirst = mOptions3Items.get(current(0));
            if (byFirst != null && current(1) < byFirst.size()) items = byFirst.get(current(1));
        }
        int keep = mOptions.isRestoreItem ? 0 : current(wheelIndex);
        setWheelItems(wheelIndex, items);
        setCurrent(wheelIndex, keep);
    }

    private void setWheelItems(int wheelIndex, List<?> items) {
        WheelView wheel = mWheels[wheelIndex];
        if (wheel == null) return;
        wheel.setItems(items);
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
    }

    private void setCurrent(int wheelIndex, int item) {
        if (mWheels[wheelIndex] != null) mWheels[wheelIndex].setCurrentItem(item);
    }

    private int current(int wheelIndex) {
        return mWheels[wheelIndex] == null ? 0 : mWheels[wheelIndex].getCurrentItem();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
