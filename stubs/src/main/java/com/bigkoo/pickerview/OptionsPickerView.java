/*
 * Stand-in for OptionsPickerView of Android-PickerView (com.bigkoo.pickerview), in the form this
 * app calls (a Builder that takes the title). Not the real package: it is not served here.
 * Written from the app's calls: show() opens a bottom dialog with one to three wheels
 * (NumberPicker) of the given options and calls the listener with the chosen indices on confirm.
 * setPicker with three lists links the wheels (the second wheel lists the entries for the first
 * wheel's choice); setNPicker gives independent wheels. Options show as their toString().
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView {

    private final Context mContext;
    private final String mTitle;
    private final OnOptionsSelectListener mListener;
    private final int mTextSize;
    private List<?> mOptions1;
    private List<?> mOptions2;
    private List<?> mOptions3;
    private boolean mLinked;
    private int mSelect1, mSelect2, mSelect3;

    private OptionsPickerView(Builder builder) {
        mContext = builder.context;
        mTitle = builder.title;
        mListener = builder.listener;
        mTextSize = builder.textSize;
    }

    public void setPicker(List<?> options1Items) {
        setNPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mLinked = true;
    }

    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mLinked = false;
    }

    /** Whether the wheels are centred; NumberPicker wheels always are, so nothing changes. */
    public void setCenter(boolean isCenter) {
    }

    public void setSelectPosition(int option1, int option2, int option3) {
        mSelect1 = option1;
        mSelect2 = option2;
        mSelect3 = option3;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(mContext);
        final NumberPicker wheel1 = wheel(wheels, mOptions1 != null);
        final NumberPicker wheel2 = wheel(wheels, mOptions2 != null);
        final NumberPicker wheel3 = wheel(wheels, mOptions3 != null);
        fill(wheel1, mOptions1, mSelect1);
        fill(wheel2, level2(mSelect1), mSelect2);
        fill(wheel3, level3(mSelect1, mSelect2), mSelect3);
        if (mLinked) {
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, level2(newVal), 0);
                    fill(wheel3, level3(newVal, 0), 0);
                }
            });
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel3, level3(wheel1.getValue(), newVal), 0);
                }
            });
        }
        PickerDialog.show(mContext, mTitle, wheels, new PickerDialog.OnConfirm() {
            @Override
            public void onConfirm(View confirm) {
                mSelect1 = wheel1.getValue();
                mSelect2 = wheel2.getValue();
                mSelect3 = wheel3.getValue();
                if (mListener != null) mListener.onOptionsSelect(mSelect1, mSelect2, mSelect3, confirm);
            }
        });
    }

    private List<?> level2(int option1) {
        if (!mLinked) return mOptions2;
        return mOptions2 != null && option1 < mOptions2.size() ? (List<?>) mOptions2.get(option1) : null;
    }

    private List<?> level3(int option1, int option2) {
        if (!mLinked) return mOptions3;
        if (mOptions3 == null || option1 >= mOptions3.size()) return null;
        List<?> level = (List<?>) mOptions3.get(option1);
        return level != null && option2 < level.size() ? (List<?>) level.get(option2) : null;
    }

    /**
     * Each wheel is a platform NumberPicker rather than Android-PickerView's own drawn wheel, so
     * its look and scrolling follow the device theme.
     */
    private NumberPicker wheel(LinearLayout parent, boolean shown) {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker.setTextSize exists only from API 29, so on older devices the size given to
        // setContentTextSize is dropped and the wheels keep the theme's size, whereas
        // Android-PickerView draws its own wheels and applies the size on every version.
        if (mTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(mTextSize * mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        int n = items == null || items.isEmpty() ? 1 : items.size();
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            Object item = items == null || items.isEmpty() ? null : items.get(i);
            names[i] = item == null ? "" : item.toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(n - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(select, n - 1)));
    }

    public static class Builder {
        private final Context context;
        private String title;
        private final OnOptionsSelectListener listener;
        private int textSize;

        public Builder(Context context, String title, OnOptionsSelectListener listener) {
            this.context = context;
            this.title = title;
            this.listener = listener;
        }

        /** Text size of the wheels, in sp. */
        public Builder setContentTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {

        void onOptionsSelect(int options1, int option2, int options3, View v);
    }
}
