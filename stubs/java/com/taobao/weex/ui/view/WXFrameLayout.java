// Stand-in for the Weex SDK (com.taobao.weex, not served): the host view of a <div>.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.ui.component.WXVContainer;

public class WXFrameLayout extends FrameLayout {

    private WXVContainer mComponent;

    public WXFrameLayout(Context context) {
        super(context);
    }

    public void holdComponent(WXVContainer component) {
        mComponent = component;
    }
}
