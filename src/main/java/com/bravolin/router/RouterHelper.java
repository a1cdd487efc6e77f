/*
 * Gives app code one shared entry point for looking up ARouter services and for opening the
 * customer service chat. openIM first queues a tracking event through bigDataPoint. It then turns
 * the first Bundle into a JSON entrance string for CustomerManager. When no Bundle is given, or
 * building the JSON fails, it opens the cover bottom URL instead.
 */
package com.bravolin.router;

import android.content.Context;
import android.os.Bundle;

import com.bravolin.buriedpoint.global.GlobalBPointAgent;
import com.bravolin.buriedpoint.global.event.GlobalClickEvent;
import com.dalverix.im.manager.CustomerManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouterHelper {

    /**
     * Created lazily by getInstance; the helper has no other fields, so one instance serves every
     * caller.
     */
    private static RouterHelper sRouterHelper;

    public static RouterHelper getInstance() {
        if (sRouterHelper == null) {
            sRouterHelper = new RouterHelper();
        }
        return sRouterHelper;
    }

    /**
     * Resolves a provider by its interface type through ARouter's navigation, as RouterToUriUtils
     * does with IABMMultipleIntentProvider.class.
     */
    public <T extends IProvider> T findRouterServer(Class<T> provider) {
        return ARouter.getInstance()
                .navigation(provider);
    }

    public void openIM(Context context,Bundle... bundles){
        // Tracking is queued before any branch, so the event is sent whether the chat opens from
        // the Bundle or from the fallback URL.
        bigDataPoint(bundles);
        if (bundles!=null&&bundles.length>0){
            try {
                // Only the first Bundle is read; a null first element makes getString throw inside
                // the try, which takes the fallback path.
                Bundle bundle = bundles[0];
                // Missing keys default to "helpCenter" for entrance and to empty strings
                // elsewhere, so the JSON always carries all seven keys.
                String entrance = bundle.getString("entrance","helpCenter");
                String orderId = bundle.getString("orderId","");
                String skuId = bundle.getString("skuId","");
                String depotId = bundle.getString("depotId","");
                String deliveryType = bundle.getString("deliveryType","");
                String shop = bundle.getString("shop","");
                String salesChannel = bundle.getString("salesChannel","");
                JSONObject object = new JSONObject();
                object.put("entrance",entrance);
                object.put("orderId",orderId);
                object.put("skuId",skuId);
                object.put("depotId",depotId);
                object.put("deliveryType",deliveryType);
                object.put("shop",shop);
                object.put("salesChannel",salesChannel);
                CustomerManager.getInstance().dealCustomerEntrance(context,object.toString(),null);
            }catch (Exception e){
                e.printStackTrace();
                // JSONObject.put can throw JSONException; any failure here still opens the
                // customer service page at the cover bottom URL.
                CustomerManager.getInstance().runIntent(context,CustomerManager.getInstance().getCoverBottomUrl());
            }
        }else {
            CustomerManager.getInstance().runIntent(context,CustomerManager.getInstance().getCoverBottomUrl());
        }
    }

    /**
     * Runs on the ThreadPoolManager pool and copies only non-empty values, so a Bundle with skuId
     * "9" and an empty orderId yields {skuId=9, im_channel=1}.
     */
    private void bigDataPoint(Bundle... bundles){
        ThreadPoolManager.getInstance().execute(()->{
            Map<String,String> map = new HashMap<>();
            try {
                if (bundles!=null&&bundles.length>0){
                    Bundle bundle = bundles[0];
                    if (bundle!=null){
                        String skuId = bundle.getString("skuId","");
                        String deliveryType = bundle.getString("deliveryType","");
                        String depotId = bundle.getString("depotId","");
                        String orderId = bundle.getString("orderId","");
                        String shop = bundle.getString("shop","");
                        String salesChannel = bundle.getString("salesChannel","");

                        if (EmptyUtil.isNotEmpty(skuId)){
                            map.put("skuId",skuId);
                        }
                        if (EmptyUtil.isNotEmpty(deliveryType)){
                            map.put("deliveryType",deliveryType);
                        }
                        if (EmptyUtil.isNotEmpty(depotId)){
                            map.put("depotId",depotId);
                        }
                        if (EmptyUtil.isNotEmpty(orderId)){
                            map.put("orderId",orderId);
                        }
                        if (EmptyUtil.isNotEmpty(shop)){
                            map.put("shop",shop);
                        }
                        if (EmptyUtil.isNotEmpty(salesChannel)){
                            map.put("salesChannel",salesChannel);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Set after the try, so with no Bundle or a read failure the event is still sent with
            // im_channel alone.
            map.put("im_channel","1");
            GlobalBPointAgent.onEvent(GlobalClickEvent.ABM_KF_ABM_SERVICE, map);
        });
    }

}
