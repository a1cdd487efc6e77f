package com.dalverix.library.x5webview.event;

/**
 * Posted by a preview screen opened from a web page when the user saved the image or video; the
 * page below answers the JS method it registered under the key.
 */
public class EventSaveBean {
    public static final String IMAGE_PREVIEW = "imagePreview";
    public static final String VIDEO_PREVIEW = "videoPreview";

    private final String key;
    private final String value;

    public EventSaveBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
