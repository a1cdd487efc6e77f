/*
 * Weex component that hosts a PayPsdInputView as a numeric password box. The keyboard is requested
 * as soon as the view is created, with 500 passed as the delay. When entry finishes, the typed
 * string is sent to script in a "getValue" event. Script methods can clear the entry or show the
 * keyboard again.
 */
package com.dt.abm.component;

import android.content.Context;
import android.text.InputType;

import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.views.PayPsdInputView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class WeexPayPswEt  extends WXComponent<PayPsdInputView> {

    /**
     * Instance context, kept for showKeyBorad.
     */
    private Context mContext;

    public WeexPayPswEt(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WeexPayPswEt(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        mContext = instance.getContext();
    }

    @Override
    protected PayPsdInputView initComponentHostView(Context context) {
        PayPsdInputView psdInputView = new PayPsdInputView(context);
        psdInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        SDViewUtil.showInputMethod(psdInputView,context,500);
       // Only inputFinished forwards anything; the difference and equality callbacks do nothing.
       psdInputView.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }
            @Override
            public void onEqual(String psd) {

            }
            @Override
            public void inputFinished(String s) {
                Map<String, Object> params = new HashMap<>();
                params.put("value", s);
                fireEvent("getValue", params);
            }
        });

        return psdInputView;
    }
    @JSMethod(uiThread = true)
    public void resetPassWord(){
        if (getHostView()!=null){
            // The null check makes a call made before the view exists do nothing.
            getHostView().cleanPsd();
        }
    }

    @JSMethod(uiThread = true)
    public void showKeyBorad(){
        if (getHostView()!=null&&mContext!=null){
            SDViewUtil.showInputMethod(getHostView(),mContext,500);
        }
    }
}
