package com.dalverix.library.x5webview.event;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per save key (EventSaveBean.IMAGE_PREVIEW / VIDEO_PREVIEW), the JS method a web page
 * wants called once the preview screen it opened has saved.
 */
public class EventManger {
    private static final EventManger INSTANCE = new EventManger();

    private final ConcurrentHashMap<String, String> successMap = new ConcurrentHashMap<>();

    private EventManger() {
    }

    public static EventManger getInstance() {
        return INSTANCE;
    }

    public ConcurrentHashMap<String, String> getSuccessMap() {
        return successMap;
    }
}
