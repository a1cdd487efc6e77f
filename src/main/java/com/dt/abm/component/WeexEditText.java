/*
 * Weex text input built on the SDK's edit component. Every text change fires "onInput" to script
 * with the trimmed text. It adds two types of its own: "decimal", whose input is bounded by a
 * CashierInputFilter built from the max prop, and "integer", which accepts digits only. setType
 * and setMax share editType and maxDecimal, so the type and max props can arrive in either order
 * and the filter still ends up built from the latest max. Script methods can set a default value
 * and switch between masked and plain text.
 */
package com.dt.abm.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.dt.abm.utils.CashierInputFilter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WeexEditText extends AbstractEditComponent {
    /**
     * Raw string of the max prop, kept so setType can build the filter when the type arrives after
     * max.
     */
    private String maxDecimal;
    /**
     * Last type accepted by setType; it stays null if setType returned early, and setMax then
     * installs no filter.
     */
    private String editType;

    public WeexEditText(WXSDKInstance instance, WXVContainer parent, final boolean isLazy, BasicComponentData
            basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }


    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText wxEditText = super.initComponentHostView(context);
        wxEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Capacity 1 because exactly one entry is put.
                Map<String, Object> params = new HashMap<String, Object>(1);
                // The text is trimmed, so "  12 " is sent as "12"; the watcher also runs for
                // programmatic text changes such as setValue.
                params.put("value", s.toString().trim());
                fireEvent("onInput", params);
            }
        });
        return wxEditText;
    }


    @Override
    public void setType(String type) {
        if (type == null) {
            return;
        }
        // Returns before storing editType, so a type set before the view exists is not remembered.
        if (getHostView() == null) {
            return;
        }
        editType = type;
        if (TextUtils.equals("decimal", type)) {
            EditText ev = (EditText) getHostView();
            // setRawInputType picks the numeric keyboard without replacing the key listener.
            ev.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (!TextUtils.isEmpty(maxDecimal)) {
                try {
                    // A max of "100" gives a bound of 100.0; a value like "abc" throws, the error
                    // is printed, and the previous filters stay in place.
                    double max = Double.parseDouble(maxDecimal);
                    InputFilter[] filters = {new CashierInputFilter(max)};
                    // setFilters replaces the view's whole filter array rather than adding to it.
                    ev.setFilters(filters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no max, the bound is Double.MAX_VALUE.
                InputFilter[] filters = {new CashierInputFilter(Double.MAX_VALUE)};
                ev.setFilters(filters);
            }
        } else if (TextUtils.equals("integer", type)) {
            EditText ev = (EditText) getHostView();
            // Only the ten digits are accepted, so a sign or decimal point cannot be typed; the
            // raw input type is set afterwards because setKeyListener also changes the input type.
            ev.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
            ev.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // Any type other than "decimal" or "integer" is handled by the base component.
            super.setType(type);
        }
    }

    @Override
    public void setMax(String max) {
        super.setMax(max);
        // Stored even before a type is known, so a later setType("decimal") can use it.
        maxDecimal = max;
        if (TextUtils.isEmpty(editType)) {
            return;
        }
        if (TextUtils.equals("decimal", editType)) {
            try {
                // An empty max falls back to Double.MAX_VALUE; "5.5" becomes 5.5.
                double maxd = TextUtils.isEmpty(maxDecimal) ? Double.MAX_VALUE : Double.parseDouble(maxDecimal);
                EditText ev = (EditText) getHostView();
                InputFilter[] filters = {new CashierInputFilter(maxd)};
                ev.setFilters(filters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMin(String min) {
        super.setMin(min);
    }

    @JSMethod(uiThread = true)
    public void setDefaultValue(String s) {
        if (getHostView() == null) {
            return;
        }
        // Skips setValue when the text already matches, so no extra change callback or "onInput"
        // event fires.
        if (TextUtils.equals(getHostView().getText().toString(), s)) {
            return;
        }
        setValue(s);
    }

    @JSMethod(uiThread = true)
    public void setPswType(String param) {
        if (getHostView() == null) {
            return;
        }
        // Any value other than exactly "text", including null or empty, masks the input.
        if (TextUtils.isEmpty(param) || !param.equals("text")) {
            getHostView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            getHostView().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the caret at the end of the current text after the transformation changes.
        getHostView().setSelection(getHostView().getText().toString().length());
    }

    /**
     * Delegates unchanged to the base class; the annotation binds the "value" prop to it.
     */
    @Override
    @WXComponentProp(name = "value")
    public void setValue(String value) {
        super.setValue(value);
    }
}
