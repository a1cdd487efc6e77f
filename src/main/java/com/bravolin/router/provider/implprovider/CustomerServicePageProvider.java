/*
 * Opens the customer service chat from a link. doJump splits the URL's query into a map.
 * jumpToService queues tracking and builds a JSON entrance string for CustomerManager. It also
 * parses an optional JSON extraParams value into a second map that is passed alongside. A null
 * query map, or any exception while building, opens the cover bottom URL instead.
 */
package com.bravolin.router.provider.implprovider;

import android.text.TextUtils;

import com.bravolin.buriedpoint.global.GlobalBPointAgent;
import com.bravolin.buriedpoint.global.event.GlobalClickEvent;
import com.dalverix.im.manager.CustomerManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 客服页路由
 */
public class CustomerServicePageProvider extends ICommonPageProvider {

    public static final String IM_ROUTER = "/ACGIM/openCustomerService";

    @Override
    public void doJump(String url) {
        // The whole URL goes to LinkHandler.splitQueryParameters; a null result is handled in
        // jumpToService.
        String queryString = url;
        Map<String, String> map = LinkHandler.splitQueryParameters(queryString);
        jumpToService(map);
    }

    private void jumpToService(Map<String, String> map){
        // Tracking is queued before the null check, but bigDataPoint itself skips null or empty
        // maps.
        bigDataPoint(map);
        if (map==null){
            CustomerManager.getInstance().runIntent(mContext, CustomerManager.getInstance().getCoverBottomUrl());
            return;
        }
        try {
            // extParams is null when extraParams is absent or is not a valid JSON object of
            // strings.
            Map<String, String> extParams = getExtraParams(map.get("extraParams"));
            // Unlike RouterHelper.openIM there are no defaults; org.json's put drops a key whose
            // value is null, so absent query keys are left out of the JSON.
            String entrance = map.get("entrance");
            String orderId = map.get("orderId");
            String skuId = map.get("skuId");
            String depotId = map.get("depotId");
            String deliveryType = map.get("deliveryType");
            String shop = map.get("shop");
            String salesChannel = map.get("salesChannel");
            JSONObject object = new JSONObject();
            object.put("entrance",entrance);
            object.put("orderId",orderId);
            object.put("skuId",skuId);
            object.put("depotId",depotId);
            object.put("deliveryType",deliveryType);
            object.put("shop",shop);
            object.put("salesChannel",salesChannel);
            CustomerManager.getInstance().dealCustomerEntrance(mContext,object.toString(),extParams);
        }catch (Exception e){
            e.printStackTrace();
            CustomerManager.getInstance().runIntent(mContext, CustomerManager.getInstance().getCoverBottomUrl());
        }
    }

    /**
     * Parses a JSON object string such as {"from":"cart"} into a map holding from=cart; empty
     * input or a Gson parse error yields null.
     */
    private Map<String, String> getExtraParams(String extParamsString) {
        if (TextUtils.isEmpty(extParamsString)) {
            return null;
        }
        Map<String, String> extParams = null;
        try {
            extParams = GsonUtils.fromJson(extParamsString, new TypeToken<Map<String, String>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return extParams;
    }

    private void bigDataPoint(Map<String, String> map){
        // A null or empty map sends no event at all, unlike RouterHelper, which always reports.
        if (EmptyUtil.isEmpty(map)){
            return;
        }
        // Reads the caller's map on a pool thread; empty values are skipped, and entrance and
        // extraParams are not tracked.
        ThreadPoolManager.getInstance().execute(()->{
            Map<String,String> mapParams = new HashMap<>();
            try {
                String skuId = map.get("skuId");
                String deliveryType = map.get("deliveryType");
                String depotId = map.get("depotId");
                String orderId = map.get("orderId");
                String shop = map.get("shop");
                String salesChannel = map.get("salesChannel");

                if (EmptyUtil.isNotEmpty(skuId)){
                    mapParams.put("skuId",skuId);
                }
                if (EmptyUtil.isNotEmpty(deliveryType)){
                    mapParams.put("deliveryType",deliveryType);
                }
                if (EmptyUtil.isNotEmpty(depotId)){
                    mapParams.put("depotId",depotId);
                }
                if (EmptyUtil.isNotEmpty(orderId)){
                    mapParams.put("orderId",orderId);
                }
                if (EmptyUtil.isNotEmpty(shop)){
                    mapParams.put("shop",shop);
                }
                if (EmptyUtil.isNotEmpty(salesChannel)){
                    mapParams.put("salesChannel",salesChannel);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Set outside the try, so im_channel is reported even if reading the map fails.
            mapParams.put("im_channel","1");
            GlobalBPointAgent.onEvent(GlobalClickEvent.ABM_KF_ABM_SERVICE, mapParams);
        });
    }
}
