/*
 * Intercepts routes that would open the web container at the AI assistant address and, for blocked
 * users, opens the customer service page instead. process first checks the target with
 * isJumpToAIAssistantPage: the path must be "/web/native" and the "link" extra must contain the AI
 * address. It then asks isInterceptor whether to block. With no current user it allows the route.
 * Below brand provider level 4 it blocks. Otherwise it blocks only when the user's id code appears
 * in the blacklist from the app config.
 */
package com.dt.abm.router.interceptor;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.AppConfigEntity;

/**
 * 智能助理路由拦截器
 */
public class AIAssistantInterceptor implements IInterceptor {
    /**
     * 智能助理屏蔽信息Key
     */
    private static final String KEY_AI_ASSISTANT_BLACKLIST = "AIAssistantBlacklist";

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (isJumpToAIAssistantPage(postcard)) {
            if (isInterceptor()) {
                CRouterHelper.getInstance().build("/ACGIM/openCustomerService")
                        .setScheme("abm")
                        .withString("type", "客户服务页")
                        .withString("entrance", "customerService")
                        .navigation();
                // The original navigation is interrupted once the replacement page has been
                // launched, and the return keeps onContinue from also being called for the same
                // postcard.
                callback.onInterrupt(null);
                return;
            }
        }
        callback.onContinue(postcard);
    }

    /**
     * 是否需要拦截
     * @return true 拦截
     */
    private boolean isInterceptor() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (userInfoBean == null) {
            return false;
        }
        // Levels below 4 block without reading the config: level 3 gives true, while level 4 goes
        // on to the blacklist check.
        if (userInfoBean.getBrandProviderLevel() < 4) {
            return true;
        }
        AppConfigEntity ace = AbmApplicationLike.getLikeInstance().getConfigBean();
        if (ace == null) {
            return false;
        }
        // The blacklist is one free-form string, so the id code is quoted and bounded by
        // non-alphanumerics: id 123 matches "100,123,456" but not "1234" or "a123".
        String blackList = ace.getCustomConfigByKey(KEY_AI_ASSISTANT_BLACKLIST);
        if (TextUtils.isEmpty(blackList)) {
            return false;
        }
        // The id code must appear as a whole entry, not bordered by other letters or digits.
        return Pattern.compile("(?<![0-9A-Za-z])" + Pattern.quote(userInfoBean.getIdCode() + "")
                + "(?![0-9A-Za-z])").matcher(blackList).find();
    }

    /**
     * 校验是否跳转到AI助理页
     * @param postcard
     * @return
     */
    private boolean isJumpToAIAssistantPage(Postcard postcard) {
        String path = postcard.getPath();
        if (!"/web/native".equals(path)) {
            return false;
        }
        String jumpH5Url = getJumpH5Url(postcard);
        if (EmptyUtil.isEmpty(jumpH5Url)) {
            return false;
        }
        // This is a substring test, so any link containing this text matches, including ones with
        // extra path segments or query parameters.
        return jumpH5Url.contains("shop-portal.example/ai");
    }
    private String getJumpH5Url(Postcard postcard) {
        if (postcard.getExtras() == null) {
            return null;
        }
        return postcard.getExtras().getString("link");
    }

    @Override
    public void init(Context context) {

    }
}
