package com.dt.abm.model;

/**
 * What the Weex lottie component plays: the animation (json: its JSON, or a file/url per type), the
 * speed, the frame range and the looping.
 */
public class WeexLottieBean {

    private String json;
    private String type;
    private boolean autoReverse;
    private float speed = 1f;
    private boolean cacheEnable;
    private boolean loop;
    private float from;
    private float to = 1f;

    public String getJson() {
        return json;
    }

    public String getType() {
        return type;
    }

    public boolean isAutoReverse() {
        return autoReverse;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getFrom() {
        return from;
    }

    public float getTo() {
        return to;
    }
}
