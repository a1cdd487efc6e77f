/*
 * Turns the switch-tab route into a sticky EventBus event instead of a page. For that path it
 * builds a BaseInfoBean holding the context from init and the tab index, plus the optional
 * anchorTagId and frmPush extras. It posts the bean and interrupts navigation. Every other path
 * continues unchanged.
 */
package com.dt.abm.router.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.base.bean.BaseInfoBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换Tab路由拦截器
 */

public class SwitchTabRouterInterceptor implements IInterceptor {

    private static final String TAG = "SwitchTabRouterInterceptor";

    public static final String GROUP = "dynamic";
    public static final String PATH = "/dynamic/switchTabIndex";  //切换Tab

    private Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        final String path = postcard.getPath();
        if (!EmptyUtil.isEmpty(path) && TextUtils.equals(PATH, path)) {
            Bundle bundle = postcard.getExtras();
            final BaseInfoBean baseInfoBean = new BaseInfoBean();
            baseInfoBean.setContext(mContext);

            if (EmptyUtil.isNotEmpty(bundle)) {
                // A missing or non-numeric index makes Integer.valueOf throw, and a non-String
                // extra fails the cast; the exception is printed and the fields after it stay
                // unset. With index "abc", for example, neither tab index nor anchor is set, yet
                // the bean is still posted.
                try {
                    String index = bundle.getString("index");
                    baseInfoBean.setTabIndex(Integer.valueOf(index));
                    if (bundle.containsKey("anchorTagId")) {
                        baseInfoBean.setAnchorTagId((String) bundle.get("anchorTagId"));
                    }
                    //消息推送标识
                    if (bundle.containsKey("frmPush")) {
                        baseInfoBean.setFrmPush((String) bundle.get("frmPush"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //通知切换Tab
            EventBus.getDefault().postSticky(baseInfoBean);
            // No page exists for this path, so the route stops here once the event is posted.
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

}
