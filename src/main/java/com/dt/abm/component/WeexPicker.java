/*
 * Weex component that wraps a NumberPickerView. The "value" prop stores a list of labels, and the
 * "default" prop posts a delayed task that loads those labels into the picker and selects a
 * position. Each selection change fires "pickValue" with the new index.
 */
package com.dt.abm.component;

import android.content.Context;

import com.dt.abm.utils.SDHandlerUtil;
import com.dt.abm.views.NumberPickerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexPicker extends WXComponent<NumberPickerView> {
    /**
     * Labels shared by value and the delayed task in defaultValue; the task reads this field when
     * it runs, not when it is posted.
     */
    private List<String> mData = new ArrayList<>();
    private Context mContext;

    public WeexPicker(WXSDKInstance instance, WXVContainer parent, int type,
                      BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        mContext = instance.getContext();
    }

    public WeexPicker(WXSDKInstance instance, WXVContainer parent,
                      BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    @Override
    protected NumberPickerView initComponentHostView(Context context) {
        NumberPickerView picker = new NumberPickerView(context);
        // newVal is an index into the labels, because the range is set to 0..size-1.
        picker.setOnValueChangedListener((picker1, oldVal, newVal) -> {
            Map<String, Object> params = new HashMap<>(1);
            params.put("position", newVal);
            fireEvent("pickValue", params);
        });
        return picker;
    }

    @WXComponentProp(name = "value")
    public void value(List<String> data) {
        // Stored even before the view exists, so a later "default" can use it.
        this.mData = data;
        if (getHostView() == null) {
            return;
        }
        if (data != null) {
            data.size();
        }

    }

    @WXComponentProp(name = "default")
    public void defaultValue(final int position) {
        if (getHostView() == null) {
            return;
        }
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        // The task is posted with a delay of 200, so labels set just after "default" are still
        // picked up when it runs.
        SDHandlerUtil.runOnUiThreadAtTime(() -> {
            // A null or empty list leaves the picker unchanged; with three labels the range
            // becomes 0..2 and position 1 selects the second label.
            if (mData != null && mData.size() > 0) {
                getHostView().setDisplayedValues(mData.toArray(new String[mData.size()]));
                getHostView().setMinValue(0);
                getHostView().setMaxValue(mData.size() - 1);
                getHostView().setValue(position);
            }

        }, 200);
    }

    @WXComponentProp(name = "showDivider")
    public void showDivider(boolean showDivider) {
        if (getHostView() == null) {
            return;
        }
        // Applied through a task posted to the UI thread.
        SDHandlerUtil.runOnUiThread(() -> getHostView().setShowDivider(showDivider));
    }
}
