package com.dt.abm.views.pickerDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dt.abm.R;
import com.dt.abm.model.ProvinceBean;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.views.dialog.SDDialogBase;

import java.util.List;

/**
 * Dialog with cancel and submit buttons around an AddressPickerView. On submit it reports the
 * selected indexes.
 */
public class AddressPickerWindow extends SDDialogBase{

    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";
    private TextView btnSubmit; // 确定按钮
    private TextView btnCancel; // 取消按钮
    private AddressPickerWindow.OnOptionsSelectListener optionsSelectListener;

    private AddressPickerView pickerView;

    public AddressPickerWindow(){
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.j_picker_dialog, null);
        btnCancel = (TextView) view.findViewById(R.id.j_btnCancel);
        // This dialog is the click listener for both buttons, so the tags tell them apart in
        // onClick().
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit = (TextView) view.findViewById(R.id.j_btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);

        pickerView = (AddressPickerView) view.findViewById(R.id.j_optionspicker);

        setDialogView(view, false);
        initViewStates();
    }

    private void initViewStates() {
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        initDrawable();

        paddings(0);
    }

    private void initDrawable() {
        SDViewUtil.setBackgroundDrawable(pickerView, mDrawableManager.getLayerWhiteStrokeItemSingle(false));
    }

    public AddressPickerView getPickerView() {
        return pickerView;
    }


    /**
     * Sets the picker.
     *
     * @param options1Items the options1 items
     * @param options2Items the options2 items
     */
    public void setPicker(List<ProvinceBean> options1Items, List<List<ProvinceBean>> options2Items) {
        // Passing null as the third list gives only two levels.
        pickerView.setPicker(options1Items, options2Items, null);
    }

    /**
     * Sets the picker.
     *
     * @param options1Items the options1 items
     * @param options2Items the options2 items
     * @param options3Items the options3 items
     */
    public void setPicker(List<ProvinceBean> options1Items,
                          List<List<ProvinceBean>> options2Items,
                          List<List<List<ProvinceBean>>> options3Items) {
        pickerView.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * Sets the select options.
     *
     * @param option1 the option1
     */
    public void setSelectOptions(int option1) {
        // Both lower levels are reset to index 0.
        pickerView.setCurrentItems(option1, 0, 0);
    }


    /**
     * Sets the select options.
     *
     * @param option1 the option1
     * @param option2 the option2
     */
    public void setSelectOptions(int option1, int option2) {
        pickerView.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        pickerView.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic) {
        pickerView.setCyclic(cyclic);
    }


    @Override
    public void onClick(View v) {
        // Any view whose tag is not TAG_CANCEL is handled as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismissClick();
            return;
        } else {
            if (optionsSelectListener != null) {
                int[] optionsCurrentItems = pickerView.getCurrentItems();
                // Assumes getCurrentItems() returns three entries, even for a two-level picker.
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            // The dialog closes in both cases. On submit the listener runs first, and the dialog
            // still closes when no listener is set.
            dismissClick();
        }
    }


    /**
     * The listener interface for receiving onOptionsSelect events,
     * invoked with the selected indexes when the submit button is clicked.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }


    /**
     * Sets the onoptions select listener.
     *
     * @param optionsSelectListener the new onoptions select listener
     */
    public void setOnoptionsSelectListener(AddressPickerWindow.OnOptionsSelectListener optionsSelectListener) {
        // With null, submit only closes the dialog.
        this.optionsSelectListener = optionsSelectListener;
    }
}
