// Stand-in for the Weex SDK (com.taobao.weex, not served): the <input> component: an edit text whose
// type, value, max and min come from the page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {

    /** the bounds a page gives a date or time input */
    private String mMax;
    private String mMin;

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                                 BasicComponentData basicComponentData) {
        // This stub drops isLazy here; Weex's component passes it on to its superclass.
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText editText = new WXEditText(context);
        editText.setSingleLine(true);
        return editText;
    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (type == null || getHostView() == null) {
            return;
        }
        int inputType;
        switch (type) {
            case "password":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "tel":
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case "number":
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "email":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "url":
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            // For date and time, this stub sets only the keyboard type and never uses max or min;
            // Weex's input opens a picker on tap, bounded by min and max.
            case "date":
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                break;
            case "time":
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
        }
        getHostView().setInputType(inputType);
    }

    @WXComponentProp(name = "max")
    public void setMax(String max) {
        mMax = max;
    }

    @WXComponentProp(name = "min")
    public void setMin(String min) {
        mMin = min;
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        WXEditText editText = getHostView();
        if (editText == null) {
            return;
        }
        String text = value == null ? "" : value;
        if (TextUtils.equals(editText.getText(), text)) {
            return;
        }
        editText.setText(text);
        editText.setSelection(text.length());
    }
}
