/*
 * Keeps three wheels in step with nested lists indexed by the outer choices: items2.get(i) holds
 * the second level under first-level entry i, and items3.get(i).get(j) the third level under i and
 * j. setPicker stores the lists, hides a wheel whose list is null and selects index 0 on each.
 * Turning wheel 1 refills wheels 2 and 3 at index 0, turning wheel 2 refills wheel 3, and each
 * change ends by reporting all three indices and the AddressPickerView to the listener.
 */
package com.dt.abm.views.pickerDialog;

import android.view.View;

import com.dt.abm.R;
import com.dt.abm.model.ProvinceBean;
import com.dt.abm.views.NumberPickerView;

import java.util.List;

/**
 * The three linked wheels of the address picker (j_picker_items: options1..3): choosing a province
 * fills the cities, a city the districts; a third list of null leaves two wheels.
 */
public class ADheelOptions {

    private final AddressPickerView mView;
    private final NumberPickerView mWheel1;
    private final NumberPickerView mWheel2;
    private final NumberPickerView mWheel3;
    private List<ProvinceBean> mItems1;
    private List<List<ProvinceBean>> mItems2;
    private List<List<List<ProvinceBean>>> mItems3;
    private AddressPickerView.OnOptionChangedListener mListener;

    public ADheelOptions(View view) {
        // The given view must be an AddressPickerView holding the three ids below, or the cast
        // fails.
        mView = (AddressPickerView) view;
        mWheel1 = view.findViewById(R.id.options1);
        mWheel2 = view.findViewById(R.id.options2);
        mWheel3 = view.findViewById(R.id.options3);
        mWheel1.setOnValueChangedListener((NumberPickerView picker, int oldVal, int newVal) -> {
            // A null items2, or an index past its end, gives the second wheel a single blank
            // entry.
            fill(mWheel2, mItems2 == null || newVal >= mItems2.size() ? null : mItems2.get(newVal), 0);
            fillThird(newVal, 0, 0);
            notifyChanged();
        });
        mWheel2.setOnValueChangedListener((NumberPickerView picker, int oldVal, int newVal) -> {
            fillThird(mWheel1.getValue(), newVal, 0);
            notifyChanged();
        });
        mWheel3.setOnValueChangedListener((NumberPickerView picker, int oldVal, int newVal) -> notifyChanged());
    }

    public void setPicker(List<ProvinceBean> items1, List<List<ProvinceBean>> items2, List<List<List<ProvinceBean>>> items3) {
        mItems1 = items1;
        mItems2 = items2;
        mItems3 = items3;
        mWheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        setCurrentItems(0, 0, 0);
    }

    /**
     * fill clamps the indices: calling (0, 5, 0) when the first entry has three cities selects
     * city 2. No listener is called from here.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        fill(mWheel1, mItems1, option1);
        fill(mWheel2, mItems2 == null || option1 >= mItems2.size() ? null : mItems2.get(option1), option2);
        fillThird(option1, option2, option3);
    }

    private void fillThird(int option1, int option2, int option3) {
        List<ProvinceBean> third = null;
        // Each bound and null check falls back to a null list, which fill turns into one blank
        // entry instead of throwing.
        if (mItems3 != null && option1 < mItems3.size() && mItems3.get(option1) != null && option2 < mItems3.get(option1).size()) {
            third = mItems3.get(option1).get(option2);
        }
        fill(mWheel3, third, option3);
    }

    private static void fill(NumberPickerView wheel, List<ProvinceBean> items, int current) {
        if (items == null || items.isEmpty()) {
            // An empty or null list still leaves one blank value at index 0, so getCurrentItems
            // reports 0 for that wheel.
            wheel.setDisplayedValues(new String[]{""});
            wheel.setValue(0);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        wheel.setDisplayedValues(names);
        // Clamps current into 0..size-1: -1 becomes 0, and 7 with four names becomes 3.
        wheel.setValue(Math.min(Math.max(current, 0), names.length - 1));
    }

    public void setCyclic(boolean cyclic) {
        mWheel1.setWrapSelectorWheel(cyclic);
        mWheel2.setWrapSelectorWheel(cyclic);
        mWheel3.setWrapSelectorWheel(cyclic);
    }

    /** the chosen index of each wheel: level 1, 2, 3 */
    public int[] getCurrentItems() {
        return new int[]{mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue()};
    }

    public void setOnOptionChangedListener(AddressPickerView.OnOptionChangedListener listener) {
        mListener = listener;
    }

    private void notifyChanged() {
        if (mListener != null) {
            int[] items = getCurrentItems();
            mListener.onOptionChanged(mView, items[0], items[1], items[2]);
        }
    }
}
