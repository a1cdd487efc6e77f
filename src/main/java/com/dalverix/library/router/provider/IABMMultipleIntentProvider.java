package com.dalverix.library.router.provider;

import android.content.Context;

import java.util.Map;

/**
 * The ABM app's router: adds parameters to a url, or takes the target from a JSON "to" field.
 */
public interface IABMMultipleIntentProvider extends IMultipleIntentProvider {

    void executeIntent(Context context, String url, Map<String, String> params);

    void executeIntentByJson(Context context, String json);
}
