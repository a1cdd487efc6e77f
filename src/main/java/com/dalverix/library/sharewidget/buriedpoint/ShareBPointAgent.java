/*
 * Turns a host-supplied ShareEventConfig into an EventBean and passes it with the caller's
 * business map to BPEventManager, either as a click or as an exposure event. Both senders go
 * through toEvent, so a config without a click event sends nothing.
 */
package com.dalverix.library.sharewidget.buriedpoint;

import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.sharewidget.buriedpoint.event.ClickEvent;

import java.util.Map;

/**
 * Sends the share sheet's buried points: clicks and the sheet's exposure, with the share details
 * as business data.
 */
public final class ShareBPointAgent {

    private ShareBPointAgent() {
    }

    public static void onEvent(ShareEventConfig config, Map<String, Object> business) {
        EventBean event = toEvent(config);
        if (event != null) {
            // The click sender takes the business map as its third argument, while the exposure
            // sender below takes it as its second.
            BPEventManager.getInstance().sendClkEvent(event, null, business);
        }
    }

    public static void onExpEvent(ShareEventConfig config, Map<String, Object> business) {
        EventBean event = toEvent(config);
        if (event != null) {
            BPEventManager.getInstance().sendExposureEvent(event, business, null);
        }
    }

    private static EventBean toEvent(ShareEventConfig config) {
        // A null config, or one built without setClickEvent, yields null, which both callers treat
        // as nothing to send.
        if (config == null || config.getClickEvent() == null) {
            return null;
        }
        ClickEvent clickEvent = config.getClickEvent();
        EventBean event = new EventBean();
        event.setEvent_id(clickEvent.id);
        event.setEvent_name(clickEvent.name);
        return event;
    }
}
