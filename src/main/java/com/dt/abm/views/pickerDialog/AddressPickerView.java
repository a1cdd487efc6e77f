/*
 * A frame layout that inflates the picker layout into itself and hands every call to a
 * wheel-options object built on it, for picking up to three linked levels of ProvinceBean items.
 * setPicker supplies the lists for each level, nested one list per item of the level above, and
 * setSelectOptions or setCurrentItems then choose a position on each wheel. getCurrentItems reads
 * the chosen positions back, and a listener can be given for changes. All four constructors run
 * the same init().
 */
package com.dt.abm.views.pickerDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dt.abm.R;
import com.dt.abm.model.ProvinceBean;

import java.util.List;

public class AddressPickerView extends FrameLayout {

    private ADheelOptions wheelOptions;

    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // With this as the root, the layout's views join this frame before the wheel options are
        // created with it.
        View.inflate(context, R.layout.j_picker_items, this);
        wheelOptions = new ADheelOptions(this);
    }

    public void setPicker(List<ProvinceBean> options1Items, List<List<ProvinceBean>> options2Items) {
        // Null for the third level passes data for two wheels only.
        wheelOptions.setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<ProvinceBean> options1Items, List<List<ProvinceBean>> options2Items, List<List<List<ProvinceBean>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
    }

    public void setSelectOptions(int option1) {
        // Levels not given are set to index 0; e.g. setSelectOptions(2) selects (2, 0, 0).
        wheelOptions.setCurrentItems(option1, 0, 0);
    }


    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // Same call as setSelectOptions with three indexes.
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public int[] getCurrentItems() {
        // Index 0 holds the first level; AddressPickerWindow reads indexes 0 to 2 from this array.
        return wheelOptions.getCurrentItems();
    }


    public void setOnOptionChangedListener(OnOptionChangedListener optionChangedListener) {
        // The listener goes to the wheel options; its callback below carries this view and the
        // three indexes.
        wheelOptions.setOnOptionChangedListener(optionChangedListener);
    }

    public interface OnOptionChangedListener {
        void onOptionChanged(AddressPickerView pickerView, int options1, int option2, int options3);
    }


}
