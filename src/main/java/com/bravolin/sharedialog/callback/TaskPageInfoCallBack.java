package com.bravolin.sharedialog.callback;

/**
 * @Description page info callback
 */
public interface TaskPageInfoCallBack {
    /**
     * Implementations return the current page info on every call.
     */
    String[] getPageInfo();
}
