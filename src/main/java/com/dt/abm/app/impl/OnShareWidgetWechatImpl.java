/*
 * Gives the share widget its WeChat settings: the app id from DataCenterManager, a fixed
 * mini-program username and the mini-program type from MiniProgramTypeUtils, each read on every
 * call.
 */
package com.dt.abm.app.impl;

import com.bravolin.base.utils.MiniProgramTypeUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.sharewidget.bridge.WechatBridge;

public class OnShareWidgetWechatImpl implements WechatBridge {
    @Override
    public String getWxAppId() {
        return DataCenterManager.getInstance().getWeiXinAppId();
    }

    @Override
    public String getMiniProgramUsername() {
        return "YOUR_MINI_PROGRAM_USERNAME";
    }

    @Override
    public int getMiniProgramType() {
        return MiniProgramTypeUtils.getInstance().getMiniProgramType();
    }
}
