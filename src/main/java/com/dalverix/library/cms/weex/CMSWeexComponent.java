/*
 * Embeds a native CMS container fragment inside a Weex component. The Weex props page code, group
 * identifier and container code collect in a map. Once all three are non-empty, bindData requests
 * the CMS data and adds an AccessContainerFragment into the component's host view. This happens at
 * most once per component. Subscribed EventBus events either report the fragment's height back to
 * JavaScript as an "onNativeCallback" event or refresh the data. The constructor registers with
 * EventBus, and destroy unregisters and removes the fragment.
 */
package com.dalverix.library.cms.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.tab.widget.TabComponentCallback;
import com.dalverix.library.cms.event.ContainerHeightChangeEvent;
import com.dalverix.library.cms.event.ContainerRefreshEvent;
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent;
import com.dalverix.library.cms.manager.CMSPageDataManager;
import com.dalverix.library.cms.ui.container.AccessContainerFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CMSWeexComponent extends WXComponent<View> implements TabComponentCallback {

    private static final String TAG = "CMSWeexComponent";

    private static final String PROPERTY_KEY_PAGE_CODE = "pageCode";
    private static final String PROPERTY_KEY_GROUP_IDENTIFIER = "groupIdentifier";

    private static final String PROPERTY_KEY_CONTAINER_CODE = "containerCode";

    /**
     * 动态生成的containerViewId
     */
    private final int generateContainerViewId = View.generateViewId();

    /**
     * Holds the three prop values, keyed by the PROPERTY_KEY constants. The setters only store
     * non-empty values, so a later empty value never clears one that was stored earlier.
     */
    private final Map<String, String> mPropMap = new HashMap<>();

    /**
     * Stays null until the first successful bind. Being non-null is what stops bindData from
     * adding a second fragment.
     */
    private AccessContainerFragment mFragment;

    public CMSWeexComponent(WXSDKInstance instance, WXVContainer Container, int ratio, BasicComponentData basicComponentData) {
        super(instance, Container, ratio, basicComponentData);
        // Registers on the default bus, so every live instance receives every container event.
        // destroy is the only place that unregisters.
        EventBus.getDefault().register(this);
    }

    public CMSWeexComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }


    @Override
    protected View initComponentHostView(Context context) {
        // The view is inflated without a parent and given the generated id. The fragment
        // transaction in bindData looks up that id to place the fragment.
        View containerView = LayoutInflater.from(context).inflate(R.layout.lib_cms_container, null);
        containerView.setId(generateContainerViewId);
        return containerView;
    }

    @WXComponentProp(name = PROPERTY_KEY_PAGE_CODE)
    public void setPageCode(String pageCode) {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }

        // Only the first non-empty page code is kept. For example, "A" followed by "B" leaves "A"
        // in the map and does not rebind.
        if (TextUtils.isEmpty(mPropMap.get(PROPERTY_KEY_PAGE_CODE))) {
            mPropMap.put(PROPERTY_KEY_PAGE_CODE, pageCode);
            bindData();
        }
    }

    @WXComponentProp(name = PROPERTY_KEY_GROUP_IDENTIFIER)
    public void setGroupIdentifier(String groupIdentifier) {
        if (EmptyUtil.isNotEmpty(groupIdentifier)) {
            mPropMap.put(PROPERTY_KEY_GROUP_IDENTIFIER, groupIdentifier);
        }
        // bindData runs even when the value is empty, so whichever required prop arrives last
        // triggers the bind.
        bindData();
    }

    @WXComponentProp(name = PROPERTY_KEY_CONTAINER_CODE)
    public void setContainerCode(String containerCode) {
        if (EmptyUtil.isNotEmpty(containerCode)) {
            mPropMap.put(PROPERTY_KEY_CONTAINER_CODE, containerCode);
        }
        bindData();
    }

    private void bindData() {
        if (!judgePropertyIsValid()) {
            return;
        }
        // Guards against a second data request and a duplicate fragment when later prop updates
        // arrive.
        if (mFragment != null) {
            return;
        }
        // 加载数据
        CMSPageDataManager.getInstance().requestCMSData(mPropMap.get(PROPERTY_KEY_PAGE_CODE), getGroupIdentifier());
        // The cast assumes the context is a FragmentActivity. commitAllowingStateLoss lets the add
        // go through even after the activity has saved its state.
        mFragment = AccessContainerFragment.newInstance(mPropMap.get(PROPERTY_KEY_PAGE_CODE),
                mPropMap.get(PROPERTY_KEY_CONTAINER_CODE), getGroupIdentifier(), "");
        ((FragmentActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .add(generateContainerViewId, mFragment)
                .commitAllowingStateLoss();
    }

    private String getPageCode() {
        return mPropMap.get(PROPERTY_KEY_PAGE_CODE);
    }

    private String getGroupIdentifier() {
        return mPropMap.get(PROPERTY_KEY_GROUP_IDENTIFIER);
    }

    @JSMethod(uiThread = true)
    public void refresh() {
        CMSPageDataManager.getInstance().refreshCMSDataByPageCode(getPageCode(), getGroupIdentifier(), false);
    }

    /**
     * 判断传入的参数是否合法
     *
     * @return 如果合法则返回true，否则返回false
     */
    private boolean judgePropertyIsValid() {
        //pageCode 参数不能为空
        if (TextUtils.isEmpty(mPropMap.get(PROPERTY_KEY_PAGE_CODE))) {
            return false;
        }

        //containerCode不能为空
        if (TextUtils.isEmpty(mPropMap.get(PROPERTY_KEY_CONTAINER_CODE))) {
            return false;
        }

        //groupIdentifier不能为空
        return !TextUtils.isEmpty(mPropMap.get(PROPERTY_KEY_GROUP_IDENTIFIER));
    }

    /**
     * Like the other two handlers, this runs on the main thread, so it can safely touch the
     * fragment and fire Weex events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ContainerHeightChangeEvent event) {
        onHeightChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ContainerRefreshEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ContainerRenderSuccessEvent event) {
        onHeightChange();
    }

    @Override
    public void onHeightChange() {
        if (mFragment != null) {
            // Does nothing until a fragment exists, so events that arrive before binding are
            // dropped.
            notifyWeexRefreshHeight(mFragment.getContainerHeight());
        }
    }

    public void notifyWeexRefreshHeight(int nativeHeight) {
        if (!judgePropertyIsValid()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("needLoad", true);
        params.put("needAnimated", false);
        // Converts the fragment's height from real pixels to Weex pixels before sending it to
        // JavaScript.
        params.put("height", WXViewUtils.getWeexPxByReal(nativeHeight));
        fireEvent("onNativeCallback", params);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        // Unlike bindData, this checks the context type before casting.
        if (mFragment != null && getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getSupportFragmentManager()
                    .beginTransaction()
                    .remove(mFragment)
                    .commitAllowingStateLoss();
        }
        // Cleared before the superclass tears the component down.
        mFragment = null;
        super.destroy();
    }
}
