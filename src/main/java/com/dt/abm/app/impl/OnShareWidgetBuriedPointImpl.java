/*
 * Provides the share widget with its tracking events. Each callback builds a fresh
 * ShareEventConfig holding one ClickEvent with a fixed event id and label, for showing the share
 * dialog, cancelling it and choosing a share channel.
 */
package com.dt.abm.app.impl;

import com.dalverix.library.sharewidget.bridge.BuriedPointBridge;
import com.dalverix.library.sharewidget.buriedpoint.ShareEventConfig;
import com.dalverix.library.sharewidget.buriedpoint.event.ClickEvent;

public class OnShareWidgetBuriedPointImpl implements BuriedPointBridge {
    @Override
    public ShareEventConfig onShareDlgExp() {
        // Showing the dialog is also reported as a click event.
        ClickEvent clickEvent = new ClickEvent("ABM_000022", "通用_分享按钮");
        return new ShareEventConfig.Builder().setClickEvent(clickEvent).build();
    }

    @Override
    public ShareEventConfig onClickCancel() {
        ClickEvent clickEvent = new ClickEvent("abm_000020", "通用_分享取消按钮");
        return new ShareEventConfig.Builder().setClickEvent(clickEvent).build();
    }

    @Override
    public ShareEventConfig onMenuItemsClick() {
        ClickEvent clickEvent = new ClickEvent("abm_000019", "通用_分享渠道选择");
        return new ShareEventConfig.Builder().setClickEvent(clickEvent).build();
    }
}
