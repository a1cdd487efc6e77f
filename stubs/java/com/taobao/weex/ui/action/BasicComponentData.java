// Stand-in for the Weex SDK (com.taobao.weex, not served): what a page says about a component it creates.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public String getParentRef() {
        return mParentRef;
    }
}
