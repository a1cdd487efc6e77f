/*
 * Turns a JSON message from a Weex page into a business log entry. The topic picks the log level.
 * data.keyword and data.content fill their own builder fields, and every other data key is copied
 * as a string into the "other" map. Each entry is tagged with the "business-weex" log type and the
 * page's bundle URL before it is built and written at the chosen level.
 */
package com.dt.abm.module.hybrid;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.weex.module.hybrid.BaseMessageModule;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SlSLogModule extends BaseMessageModule {
    @Override
    public void doActionWithMessage(String message, JSCallback callback) {
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            // Malformed JSON is caught below and nothing is logged.
            JSONObject json = new JSONObject(message);
            String keyType = json.optString("topic", "");
            JSONObject data = json.optJSONObject("data");
            // A missing "data" is treated as an empty object.
            if (data == null) {
                data = new JSONObject();
            }
            String keyword = data.optString("keyword", "");
            String content = data.optString("content", "");
            builder.setKeyword(keyword);
            builder.setContent(content);
            builder.setLogType("business-weex");
            builder.setWeexUrl(mWXSDKInstance.getBundleUrl());
            // Keyword and content are removed so they are not repeated in the "other" map.
            data.remove("keyword");
            data.remove("content");
            Iterator<String> keys = data.keys();
            Map<String, String> other = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();

                // Nested objects or arrays are stored as their JSON text.
                other.put(key, data.optString(key, ""));
            }
            builder.setOther(other);
            // Topic matching is case-sensitive, so "debug" is logged as info.
            switch (keyType) {
                case "DEBUG":
                    builder.build().d();
                    break;
                case "INFO":
                    builder.build().i();
                    break;
                case "WARN":
                    builder.build().w();
                    break;
                case "ERROR":
                    builder.build().e();
                    break;
                default:
                    // unknown topics are logged as info
                    builder.build().i();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
