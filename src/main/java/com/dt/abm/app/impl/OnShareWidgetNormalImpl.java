/*
 * Rewrites share links so those containing the gate host point at the acceleration host when one
 * is set; other links, and links that fail to rebuild, come back unchanged.
 */
package com.dt.abm.app.impl;

import com.dalverix.library.accelerate.AccelerateManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.sharewidget.bridge.NormalBridge;
import com.lidroid.xutils.http.client.util.URIBuilder;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

public class OnShareWidgetNormalImpl implements NormalBridge {
    @Override
    public String replaceHost(String shareTargetUrl) {
        if (EmptyUtil.isEmpty(shareTargetUrl)) {
            return "";
        }
        String gateHost = HostConfigManager.getInstance().getH5HostByScheme("gate");
        // contains is a substring test on the whole URL, not only its host part.
        if (shareTargetUrl.contains(gateHost)) {
            String accelerateHost = AccelerateManager.getInstance().getAccelerateHost();
            if (!EmptyUtil.isEmpty(accelerateHost)) {
                // Only the host changes: with gate host G and accelerate host A, scheme, path and
                // query stay and G becomes A.
                URIBuilder uriBuilder = new URIBuilder(shareTargetUrl);
                uriBuilder.setHost(accelerateHost);
                try {
                    shareTargetUrl = uriBuilder.build(StandardCharsets.UTF_8).toString();
                } catch (URISyntaxException e) {
                    // A build error leaves shareTargetUrl untouched, so the original link is
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return shareTargetUrl;
    }
}
