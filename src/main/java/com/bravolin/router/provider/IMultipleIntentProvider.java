/*
 * ARouter provider contract for main-app navigation. It accepts a route port with string
 * arguments, a raw URL, or a URL whose JSON is turned into a map.
 */
package com.bravolin.router.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IMultipleIntentProvider extends IProvider {

    String APP_MAIN_INTENT_SERVICE = "/app/main/intent";

    /**
     * 执行路由跳转
     * @param args
     */
    void executeIntent(Context context, String port, Map<String, String> args);

    /**
     * Plain URL variant, without a separate argument map.
     */
    void executeIntent(Context context, String url);

    //将json转为map 然后一起加入路由
    void executeIntentByJson(Context context, String url);

}
