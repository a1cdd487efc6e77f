package com.dalverix.im.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.common.ICommonProvider;
import com.dalverix.library.hostconfig.config.ImServerConfig;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;

import org.json.JSONObject;

import java.util.Map;

/**
 * The customer-service entrance. An entrance (its JSON: entrance, orderId, skuId, depotId,
 * deliveryType, shop, salesChannel, plus any extra params) opens the app's own chat through the
 * IM provider, with the entrance handed on as the chat's "type"; when the config switch
 * (SwitchManager) is on, or the entrance can't be read, the web customer service
 * (getCoverBottomUrl) opens instead.
 */
public class CustomerManager {
    private static volatile CustomerManager sInstance;

    private CustomerManager() {
    }

    public static CustomerManager getInstance() {
        if (sInstance == null) {
            synchronized (CustomerManager.class) {
                if (sInstance == null) {
                    sInstance = new CustomerManager();
                }
            }
        }
        return sInstance;
    }

    public void dealCustomerEntrance(Context context, String entranceJson) {
        dealCustomerEntrance(context, entranceJson, null);
    }

    public void dealCustomerEntrance(Context context, String entranceJson, Map<String, String> extParams) {
        if (context == null) {
            return;
        }
        if (SwitchManager.getInstance().isSwitchToWf()) {
            runIntent(context, getCoverBottomUrl());
            return;
        }
        try {
            JSONObject entrance = TextUtils.isEmpty(entranceJson) ? new JSONObject() : new JSONObject(entranceJson);
            if (extParams != null) {
                for (Map.Entry<String, String> e : extParams.entrySet()) {
                    entrance.put(e.getKey(), e.getValue());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", entrance.toString());
            ICommonProvider provider = RouterHelper.getInstance().findRouterServer(ICommonProvider.class);
            provider.goToNextPage(context, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            runIntent(context, getCoverBottomUrl());
        }
    }

    /**
     * Opens url the way the app opens any link (native route, H5 page ...). Nothing happens for
     * an empty url.
     */
    public void runIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(context, url);
    }

    /**
     * The web customer service of the IM host, the fallback of every entrance.
     */
    public String getCoverBottomUrl() {
        String imHost = ImServerConfig.imHost();
        if (TextUtils.isEmpty(imHost)) {
            return "";
        }
        return (imHost.endsWith("/") ? imHost : imHost + "/") + "webchat/index.html?channel=" + ImServerConfig.ABM_CHANNEL;
    }
}
