/*
 * Hosts a ResourceNativeView inside Weex and reports its content height back to JavaScript.
 * Resource parameters arrive either through the "resourceData" prop or as a JSON string passed to
 * refreshData. When the status is 1, a completion callback is registered on the host view and the
 * normal or preview API load starts. The callback measures the view and fires
 * "contentHeightLoaded" with a height in Weex pixels. Image and hot-place components wait for
 * their image to load before measuring. Any other status, or a failed load, reports a height of 0.
 */
package com.bravolin.resources.resource.view;

import android.content.Context;

import com.bravolin.resources.entity.EventInfoBean;
import com.bravolin.resources.entity.ResourceData;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.binddata.common.HotPlaceBindData;
import com.bravolin.resources.resource.binddata.common.ImageComponentsBindData;
import com.dalverix.library.framework.utils.LogUtils;
import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 资源位weex容器
 */
public class ResourceWeexView extends WXComponent<ResourceNativeView> {

    /**
     * @deprecated replaced by {@link #ResourceWeexView(WXSDKInstance, WXVContainer, int, BasicComponentData)}
     */
    @Deprecated
    public ResourceWeexView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        // Delegates with component type 0.
        this(instance, parent, 0, basicComponentData);
    }

    public ResourceWeexView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected ResourceNativeView initComponentHostView(Context context) {
        // Each component instance gets its own native view; getHostView returns it in the methods
        // below.
        return new ResourceNativeView(context);
    }

    @WXComponentProp(name = "resourceData")
    public void setResourceData(ResourceData resourceData) {
        // A null prop returns without firing any event, so JavaScript receives no height for it.
        if (null == resourceData) return;
        String pageCode = resourceData.getPageCode();
        String resourceId = resourceData.getResourceId();
        int resourceStatus = resourceData.getResourceStatus();
        String preResourceId = resourceData.getPreResourceId();
        String contentPutId = resourceData.getContentPutId();
        String resourcePreview = resourceData.getResourcePreview();
        ResourceNativeView hostView = getHostView();
        // Only status 1 triggers a load; any other status reports 0 immediately.
        if (resourceStatus == 1) {
            // The callback is registered before either load call below starts, so the load result
            // is delivered to it.
            hostView.setCallBack(success -> {
                if (success) {
                    BaseBindData bindData = hostView.getBaseBindData();
                    if (bindData instanceof ImageComponentsBindData) {
                        ((ImageComponentsBindData) bindData).getHostView().setImageLoadListener((status, height) -> {
                            // A measure spec of 0 means UNSPECIFIED with size 0, so the view
                            // reports its natural, unconstrained size.
                            hostView.measure(0, 0);
                            // If the measured height is 0 or less, the image height from the
                            // listener is used instead; either value gets 4 extra pixels and is
                            // converted from real pixels to Weex pixels on a 750-wide viewport.
                            // For example, 300 real px on a 1080 px wide screen becomes 304 * 750
                            // / 1080, about 211.
                            callBackHeight(0 >= hostView.getMeasuredHeight() ? WXViewUtils.getWeexPxByReal(height + 4, 750) : WXViewUtils.getWeexPxByReal(hostView.getMeasuredHeight() + 4, 750));
                        });
                    } else if (bindData instanceof HotPlaceBindData) {
                        ((HotPlaceBindData) bindData).getHostView().setImageLoadListener((status, height) -> {
                            hostView.measure(0, 0);
                            callBackHeight(0 >= hostView.getMeasuredHeight() ? WXViewUtils.getWeexPxByReal(height + 4, 750) : WXViewUtils.getWeexPxByReal(hostView.getMeasuredHeight() + 4, 750));
                        });
                    } else {
                        // Other component types are measured 80 ms after the callback, posted to
                        // the host view's message queue.
                        hostView.postDelayed(() -> {
                            hostView.measure(0, 0);
                            callBackHeight(WXViewUtils.getWeexPxByReal(hostView.getMeasuredHeight() + 4, 750));
                        }, 80);
                    }
                } else {
                    // A failed load reports height 0.
                    callBackHeight(0);
                }
            });
            // The preview flag is compared as the string "1", so a null or any other value takes
            // the normal load.
            if ("1".equals(resourcePreview)) {
                hostView.loadModuleDataByApiPreview(pageCode, resourceId, preResourceId, contentPutId);
            } else {
                hostView.loadModuleDataByApi(pageCode, resourceId);
            }
        } else {
            callBackHeight(0);
        }
    }

    private static final String TAG = "ResourceWeexView";

    /**
     * Wraps the height in a one-entry map under "height" and fires it as "contentHeightLoaded" to
     * the Weex side.
     */
    private void callBackHeight(float height) {
        Map<String, Object> param = new HashMap<>(1);
        param.put("height", height);
        fireEvent("contentHeightLoaded", param);
    }

    @WXComponentProp(name = "contentOffset")
    public void getContentOffset(String param) {
        // The prop value is only logged and does not affect the event that follows.
        LogUtils.d(TAG, "getContentOffset...param = " + param);
        // Every time the prop is set, this posts a sticky event of type SHOW_COMMON_RESOURCE,
        // marked as coming from Weex, so subscribers registering later still receive the latest
        // one.
        EventInfoBean eventInfoBean = new EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE);
        eventInfoBean.setFrmWeex(true);
        EventBus.getDefault().postSticky(eventInfoBean);
    }

    /**
     * Runs on the UI thread because it sets callbacks on the host view and measures it.
     */
    @JSMethod(uiThread = true)
    public void refreshData(String resourceData) {
        if (null == resourceData) return;
        try {
            // A JSON object parses to a map; text that is not an object fails the cast and lands
            // in the catch below.
            Map<String, Object> ret = (Map<String, Object>) JSON.parse(resourceData);
            String pageCode = (String) ret.get("pageCode");
            // resourceId and resourceStatus must be JSON integers; a missing key or a string value
            // throws while casting or unboxing, so no height event is fired.
            int resourceId = (Integer) ret.get("resourceId");
            int resourceStatus = (Integer) ret.get("resourceStatus");
            String preResourceId = (String) ret.get("preResourceId");
            String resourcePreview = (String) ret.get("resourcePreview");
            String contentPutId = (String) ret.get("contentPutId");
            if (resourceStatus == 1) {
                ResourceNativeView hostView = getHostView();
                // Unlike setResourceData, components other than image and hot-place are measured
                // at once, without a delay.
                hostView.setCallBack(success -> {
                    Map<String, Object> param;
                    if (success) {
                        BaseBindData bindData = hostView.getBaseBindData();
                        if (bindData instanceof ImageComponentsBindData) {
                            ((ImageComponentsBindData) bindData).getHostView().setImageLoadListener((status, imageHeight) -> {
                                hostView.measure(0, 0);
                                callBackHeight(0 >= hostView.getMeasuredHeight() ? WXViewUtils.getWeexPxByReal(imageHeight + 4, 750) : WXViewUtils.getWeexPxByReal(hostView.getMeasuredHeight() + 4, 750));
                            });
                        } else if (bindData instanceof HotPlaceBindData) {
                            ((HotPlaceBindData) bindData).getHostView().setImageLoadListener((status, imageHeight) -> {
                                hostView.measure(0, 0);
                                callBackHeight(0 >= hostView.getMeasuredHeight() ? WXViewUtils.getWeexPxByReal(imageHeight + 4, 750) : WXViewUtils.getWeexPxByReal(hostView.getMeasuredHeight() + 4, 750));
                            });
                        } else {
                            hostView.measure(0, 0);
                            float height = WXViewUtils.getWeexPxByReal(hostView.getMeasuredHeight() + 4, 750);
                            param = new HashMap<>(1);
                            param.put("height", height);
                            fireEvent("contentHeightLoaded", param);
                        }
                    } else {
                        param = new HashMap<>(1);
                        param.put("height", 0);
                        fireEvent("contentHeightLoaded", param);
                    }
                });
                if ("1".equals(resourcePreview)) {
                    // The numeric id is turned back into text for the loader, so 42 becomes "42".
                    hostView.loadModuleDataByApiPreview(pageCode, String.valueOf(resourceId), preResourceId, contentPutId);
                } else {
                    hostView.loadModuleDataByApi(pageCode, String.valueOf(resourceId));
                }
            } else {
                Map<String, Object> param = new HashMap<>(1);
                param.put("height", 0);
                fireEvent("contentHeightLoaded", param);
            }
        } catch (Exception e) {
            // Any parse, cast or load exception is only printed, and JavaScript gets no
            // "contentHeightLoaded" event for this call.
            e.printStackTrace();
        }
    }
}
