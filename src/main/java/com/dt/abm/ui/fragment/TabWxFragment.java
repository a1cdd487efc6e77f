/*
 * Shows a Weex page as a tab, with the tab index and URL taken from the fragment's arguments. The
 * page loads once, on the first onResume. Each resume and pause reports whether the operator or
 * personal page is shown to CMSPageDataManager, choosing the page by a substring of the URL. Only
 * the fragment at index 0 listens on EventBus, and it forwards push register-id events to the Weex
 * instance. getPageBean builds the analytics page bean from the same URL rule.
 */
package com.dt.abm.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.bravolin.base.tools.AbmLogger;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.cms.manager.CMSPageDataManager;
import com.dalverix.library.framework.base.bean.event.BaseEventBean;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabWxFragment extends CustomWXFragment {

    private int indexTab = -1;
    private String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires non-null arguments; a missing index gives -1 and a missing URL gives "". Both
        // are read before super.onCreate runs.
        indexTab = getArguments().getInt("index", -1);
        url = getArguments().getString("url", "");
        AbmLogger.d("埋点", "onCreate->indexTab = " + indexTab + ">>>url = " + url);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AbmLogger.d("埋点", "onViewCreated->indexTab = " + indexTab);
        // Registered here and unregistered in onDestroyView under the same index check, so each
        // registration is paired with one unregistration.
        if (indexTab == 0) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Makes loadWX run only on the first resume; later resumes skip it.
     */
    private boolean isCreated = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isCreated) {
            isCreated = true;
            loadWX();
        }
        if (EmptyUtil.isNotEmpty(url)){
            // "crm/index" is checked first, so a URL containing both patterns counts as the
            // operator page; false marks the page as shown.
            if (url.contains("crm/index")){
                CMSPageDataManager.getInstance().onHiddenChanged("abm_operator", false);
            }else if (url.contains("personalCenterNew")){
                CMSPageDataManager.getInstance().onHiddenChanged("abm_personal", false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EmptyUtil.isNotEmpty(url)){
            // Mirrors onResume; true marks the page as hidden.
            if (url.contains("crm/index")){
                CMSPageDataManager.getInstance().onHiddenChanged("abm_operator", true);
            }else if (url.contains("personalCenterNew")){
                CMSPageDataManager.getInstance().onHiddenChanged("abm_personal", true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (indexTab == 0) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEventBean event) {
        // Events are dropped once the activity has finished or while the Weex instance or its
        // context is missing.
        if (CommonUtil.pageIsFinished(getActivity()) || wXSDKInstance == null || wXSDKInstance.getContext() == null) {
            return;
        }
        if (event == null) {
            return;
        }
        // 16: 推送 register id 事件
        if (event.getAction() == 16) {
            // For example, an event whose message is "abc" fires "receive_cid" with
            // {"register_id": "abc"}.
            Map<String, Object> params = new HashMap<>(1);
            params.put("register_id", event.getMsg());
            wXSDKInstance.fireGlobalEventCallback("receive_cid", params);
        }
    }

    @Override
    protected PageBean getPageBean() {
        if (EmptyUtil.isEmpty(url)) {
            return null;
        } else {
            // The bean is created lazily and reused. A URL matching neither pattern returns it
            // without setting any fields.
            if (mPageBean == null){
                mPageBean = new PageBean();
            }
            if (url.contains("crm/index")) {
                mPageBean.setPage_id("abm_operator");
                mPageBean.setPage_name("客户");
                mPageBean.setPage_type("weex");
            } else if (url.contains("personalCenterNew")) {
                mPageBean.setPage_id("abm_personal");
                mPageBean.setPage_name("我的");
                mPageBean.setPage_type("weex");
            }
            return mPageBean;
        }
    }

    @Override
    protected OldPageBean getOldPageBean() {
        return null;
    }
}
