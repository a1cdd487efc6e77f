/*
 * Sends a link to one of two homepage routes based on its type query parameter, keeps the link's
 * query string, and starts the route from the topmost activity on the UI stack.
 */
package com.bravolin.material.router;

import android.app.Activity;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.x5webview.x5.LinkHandler;

import java.util.Map;

/**
 * Description:根据字段返回主页跳转
 */
public class MaterialPersonalPageProvider extends ICommonPageProvider {

    @Override
    public void doJump(String url) {
        // Nothing happens when no activity is on the stack, because the intent needs one to start
        // from.
        Activity stackActivity = UIStackHelper.getInstance().getLastActivity();
        if (stackActivity != null) {
            LinkHandler.getInstance();
            Map<String, String> map = LinkHandler.splitQueryParameters(url);
            // An empty parameter map also drops the jump without any message.
            if (EmptyUtil.isNotEmpty(map)) {
                String type = map.get("type");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("abm:/");
                if ("1".equals(type)) {
                    stringBuilder.append("/material/otherhomepage");
                } else {
                    stringBuilder.append("/material/minehomepage");
                }
                // Copies everything from the first '?' onward unchanged, so every parameter, type
                // included, reaches the target page.
                stringBuilder.append(url.substring(url.indexOf("?")));
                CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(stackActivity, stringBuilder.toString());
            }
        }
    }
}
