/*
 * ARouter interceptor that drops a second jump to the same page within one second. Each postcard
 * is reduced to a page sign, and the sign and time of the last allowed jump are kept in instance
 * fields. A jump passes if more than 1000 ms have passed or the sign differs, and only a passing
 * jump updates that state.
 */
package com.dalverix.library.router.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 页面跳转拦截器 --
 * 如在1秒内重复跳转相同的页面, 则拦截,
 * 其余的调用正常跳转
 */
public class PageThrottleInterceptor implements IInterceptor {

    private static final int ROUTER_JUMP_INTERVAL = 1000;

    //最近一次的跳转 页面的标识
    private String mLastJumpPageSign = "";

    //最近一次的跳转时间
    private long mLastJumpTime = 0;

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String curPageSign = generatePageSignStr(postcard);
        if (isCanJump(curPageSign)) {
            callback.onContinue(postcard);
            // State is updated only for allowed jumps, so a blocked repeat does not extend the
            // window: taps at 0, 500 and 1100 ms on one page let the first and third through.
            mLastJumpPageSign = curPageSign;
            mLastJumpTime = System.currentTimeMillis();
        } else {
            callback.onInterrupt(null);
        }
    }


    private boolean isCanJump(String curPageSign) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a repeat exactly 1000 ms later is still blocked.
        if (currentTime - mLastJumpTime > ROUTER_JUMP_INTERVAL) {
            return true;
        } else {
            return !TextUtils.equals(mLastJumpPageSign, curPageSign);
        }
    }

    //生产唯一页面标识,
    //比如Weex页面 -- 页面标识 ROUTER_URL + URL参数
    //比如H5  --     页面标识 URL
    //比如原生页面-- 页面标识 ROUTER_URL
    private String generatePageSignStr(Postcard postcard) {
        String result = postcard.getPath();
        // Weex pages add their target url to the path, so two Weex jumps with different targets
        // count as different pages; H5 jumps use only the "link" extra.
        if ("/weex/weex".equals(result)) {
            result += getUrlParams(postcard);
        } else if ("/web/native".equals(result)) {
            result = postcard.getExtras().getString("link");
        }
        return result;
    }

    //weex 页面为了直接获取参数中 跳转url
    private String getUrlParams(Postcard mCurPageRouteCard) {
        String result = "";
        if (mCurPageRouteCard.getUri() != null) {
            result = mCurPageRouteCard.getUri().getQueryParameter("url");
        }
        // Falls back to the "url" extra when there is no URI or its query has no "url" value.
        if (TextUtils.isEmpty(result) && mCurPageRouteCard.getExtras() != null) {
            result = mCurPageRouteCard.getExtras().getString("url");
        }
        return result;
    }

}
