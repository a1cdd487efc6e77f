// Stand-in for the Weex SDK (com.taobao.weex, not served): a native view a page places and drives.
// The page's attributes reach setProperty and the @WXComponentProp setters; fireEvent answers the page
// through the instance.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXReflectionUtils;
import com.taobao.weex.utils.WXResourceUtils;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private T mHost;
    private boolean mDestroyed;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Builds the host view once. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null && !mDestroyed) {
            mInstance.fireEvent(getRef(), type, params);
        }
    }

    /** Applies the page's attributes: each goes to setProperty, else to its @WXComponentProp setter. */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (setProperty(entry.getKey(), entry.getValue())) {
                continue;
            }
            Method setter = WXReflectionUtils.findPropSetter(getClass(), entry.getKey());
            if (setter != null) {
                try {
                    WXReflectionUtils.invoke(this, setter, new Object[]{entry.getValue()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The common styles; true when the key was one of them. */
    protected boolean setProperty(String key, Object param) {
        if (mHost == null || key == null || param == null) {
            return false;
        }
        // Only backgroundColor and visibility are handled in this stub. The Weex SDK's setProperty
        // also handles the other common styles, such as opacity and borders, so any other key here
        // falls through to the @WXComponentProp setters.
        switch (key) {
            case "backgroundColor":
                mHost.setBackgroundColor(WXResourceUtils.getColor(param.toString()));
                return true;
            case "visibility":
                mHost.setVisibility("hidden".equals(param.toString()) ? View.INVISIBLE : View.VISIBLE);
                return true;
            default:
                return false;
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
