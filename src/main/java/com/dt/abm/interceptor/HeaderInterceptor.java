/*
 * OkHttp interceptor that rebuilds every request with fixed client headers and with user, site,
 * preview, tag and tracing headers taken from local stores. header() replaces any value the
 * request already had, while the token is added only when the caller set none.
 */
package com.dt.abm.interceptor;

import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.cms.LibCmsManager;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.network.Utils;
import com.dalverix.library.network.utils.TokenUtils;
import com.dt.abm.ui.activity.CmsPreActivity;
import com.dt.abm.weex.WXConfigManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc 头信息拦截器
 */

public class HeaderInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder r = request.newBuilder();
    r.header("from", "DT")
            .header("device", "android")
            .header("acg-tenant-code", ACGAppProduct.current().getTenantCode())
            .header("version", "5.0.4")
            .header("deviceId", ACGDeviceUtils.getDeviceId());
    UserSp userSp = SPFactory.createUserSP();
    // A token the caller already set is kept; otherwise a logged-out user sends an empty token.
    if (request.headers().get("token") == null) {
      r.addHeader("token", userSp.isLogin() ? userSp.getToken() : "");
    }
    // 给予站点和语言
    AppSiteInfo appSiteInfo = DataCenterManager.getInstance().getAppSiteInfo();
    if (appSiteInfo != null) {
      r.header("access-lang", appSiteInfo.lang);
      r.header("access-currency", appSiteInfo.currency);
    }
    // 给予用户渠道
    if (userSp != null && userSp.getCurrentUser() != null) {
      r.header("acg-biz-channel-code", userSp.getCurrentUser().getChannel());
    }

    // Whole seconds, so 1700000000999 ms is sent as "1700000000".
    r.header("Timestamp", String.valueOf((System.currentTimeMillis()/1000)));

    if (CmsPreActivity.preViewFlag) {
      r.header("nicheApplyId", LibCmsManager.getInstance().nicheApplyId);
    }
    if (!TextUtils.isEmpty(WXConfigManager.getInstance().getUserTags())) {
      r.header("DC-USER-TAG", WXConfigManager.getInstance().getUserTags()   );
    }
    // 给予skywalking
    if (userSp != null && userSp.getCurrentUser() != null) {
      // Without a current user the trace id is built from 0L.
      r.header("sw8", Utils.createSkyWalkingTraceId(userSp.getCurrentUser().getIdCode()));
    }else {
      r.header("sw8", Utils.createSkyWalkingTraceId(0L));
    }
    attemptAppendUserId(r);
    return chain.proceed(r.build());
  }

  /**
   * 按需添加acg-user
   */
  private void attemptAppendUserId(Request.Builder builder) {
    final String anc = TokenUtils.getIdCodeFromToken(SPFactory.createUserSP().getToken());
    if (!TextUtils.isEmpty(anc)) {
      builder.header("acg-user", TokenUtils.generateEncryptMD5IdCode(anc));
    }
  }
}
