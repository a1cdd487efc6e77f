// Stand-in for the Aliyun SLS Android producer SDK (com.aliyun.sls.android.producer), which no
// registry serves: one log record, a set of text fields.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> content = new LinkedHashMap<>();
    private final long logTime = System.currentTimeMillis() / 1000;

    /**
     * Sets a field; a null key is ignored, a null value is kept as "".
     */
    public void putContent(String key, String value) {
        if (key == null) {
            return;
        }
        content.put(key, value == null ? "" : value);
    }

    public Map<String, String> getContent() {
        return content;
    }

    public long getLogTime() {
        return logTime;
    }
}
