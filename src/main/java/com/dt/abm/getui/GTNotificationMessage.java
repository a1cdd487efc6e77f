/*
 * Receives callbacks from the push SDK and turns them into app actions: it records the client id
 * and announces it on EventBus, then parses each pass-through payload into a GeTuiPushModel.
 * Parsed messages go through click reporting and are then either logged as a 1008 event, sent to
 * login when the user is logged out, or opened through jumpLocal. jumpLocal picks a native route
 * or a web link, and jumpToUrl builds the web container URI with share parameters. The single
 * instance also keeps the last client id for getCid.
 */
package com.dt.abm.getui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.learncenter.interceptors.UrlInterceptor;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.base.bean.event.BaseEventBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.sdk.getui.bean.AccMessageInfo;
import com.dalverix.sdk.getui.bean.AccPenetrateInfo;
import com.dalverix.sdk.getui.interfaces.INotificationMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dt.abm.getui.event.NeedBindCIdEvent;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个推inc推送-接受自定义消息回调实现类
 */
public class GTNotificationMessage implements INotificationMessage {

  private static final String TAG = "GTNotificationMessage";
  /**
   * Starts empty and is overwritten on every onReceiveClientId, even by an empty id, so getCid
   * returns the latest value the SDK delivered.
   */
  private String mGeTuiCID = "";
  private static volatile GTNotificationMessage sNotificationMessage;

  private GTNotificationMessage() {

  }

  /**
   * Double-checked locking; the volatile field keeps a second thread from seeing a half-built
   * instance.
   */
  public static GTNotificationMessage getInstance() {
    if (sNotificationMessage == null) {
      synchronized (GTNotificationMessage.class) {
        if (sNotificationMessage == null) {
          sNotificationMessage = new GTNotificationMessage();
        }
      }
    }
    return sNotificationMessage;
  }

  public String getCid() {
    return mGeTuiCID;
  }

  @Override
  public void onReceiveClientId(Context context, String clientId) {
    LogUtils.d(TAG, "clientId:" + clientId);
    // An empty id is logged remotely but is still stored and broadcast below.
    if (EmptyUtil.isEmpty(clientId)) {
      sendLogCidNull();
    }
    mGeTuiCID = clientId;
    BaseEventBean baseEventBean = new BaseEventBean(16, clientId);
    EventBus.getDefault().post(baseEventBean);
    // Sticky, so a subscriber that registers after the id arrived still receives the request to
    // bind it.
    EventBus.getDefault().postSticky(new NeedBindCIdEvent());
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
    LogUtils.d(TAG, "online:" + online);
  }

  @Override
  public void onReceiveMessageData(Context context, AccPenetrateInfo accPenetrateInfo) {
    LogUtils.d(TAG, "onReceiveMessageData...");
    if (null == accPenetrateInfo) {
      return;
    }

    //透传数据处理
    String payload = new String(accPenetrateInfo.getPayload());
    // With nothing to parse, the raw SDK info object is reported instead of a model.
    if (TextUtils.isEmpty(payload)) {
      LogUtils.d(TAG, "payload-透传为空");
      reportClkPush(accPenetrateInfo);
      return;
    }
    LogUtils.d(TAG, "payload-透传:" + payload);

    // A payload of only whitespace parses to null and takes the branch below.
    GeTuiPushModel data = new Gson().fromJson(payload, GeTuiPushModel.class);
    if (data == null) {
      reportClkPush(accPenetrateInfo);
      return;
    }
    // The task id comes from the SDK info, not the JSON, so every later report of this model
    // carries it.
    data.taskId = accPenetrateInfo.getTaskId();
    // jumpLocal sends its own click report, so only the other paths report here.
    if ("1008".equals(data.pushType) || !SPFactory.createUserSP().isLogin()) {
      reportClkPush(data);
    }
    switch (data.pushType) {
      //听Fu
      case "1008":
        //上报监控数据
        reportTingF(data);
        break;
      default:
        // A logged-out user has the stored user data cleared and is sent to the login page instead
        // of the push target.
        if (!SPFactory.createUserSP().isLogin()) {
          SPFactory.createUserSP().clearAll();
          ARouter.getInstance().build("/login/login")
                  .navigation();
        } else {
          jumpLocal(context, data);
        }
        LogUtils.d(TAG, "payload:" + payload);
        break;
    }
  }

  /**
   * Reports the click, then routes by pushType: 1003 opens a goods page, and 1002 prefers app_url
   * and falls back to link. Any other type is only reported.
   */
  public void jumpLocal(Context context, GeTuiPushModel data) {
    if (null == data) {
      return;
    }
    LogUtils.i("aaaaaaaaa", new Gson().toJson(data));
    reportClkPush(data);
    if (TextUtils.equals(data.pushType, "1003")) {
      final String easyMallUrl = "wap-abm://v3/goods-info?fullScreen=1&spuId=" + data.goodsId;
      CRouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class)
              .executeIntent(context, easyMallUrl);
    } else if (TextUtils.equals(data.pushType, "1002")) {
      String appUrl = data.app_url;
      String url = data.link;
      if (!TextUtils.isEmpty(appUrl)) {
        //跳转到主页的
        if ("abm://home/index".equals(appUrl)) {
          Map<String, String> queryMap = new HashMap<>();
          queryMap.put("type", "pushNotify");
          CRouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class)
                  .executeIntent(context, "/app/main", queryMap);
        } else {
          if (appUrl.startsWith("abm://")) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("frmPush", "true");
            appUrl = UrlUtil.appendUrl(appUrl, queryMap);
            CRouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class)
                    .executeIntent(context, appUrl);
          } else {
            // Other schemes are tried through the router, and if it reports an error the web link
            // is opened instead.
            CRouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class)
                    .executeIntent(context, appUrl, new RouterCallBack() {
                      @Override
                      public void handleException(String error) {
                        super.handleException(error);
                        jumpToUrl(context, data, url);
                      }
                    });
          }
        }
      } else {
        jumpToUrl(context, data, url);
      }
    }
  }


  private void jumpToUrl(Context context, GeTuiPushModel pushModel, String url) {
    if (!TextUtils.isEmpty(url)) {
      Uri.Builder uriBuilder = null;
      if (url.contains("weex://")) {
        uriBuilder = Uri.parse(url).buildUpon();
      } else {
        //这里过滤部分拦截url
        if (UrlInterceptor.INSTANCE.interceptUrl(context, url))
          return;
        try {
          // 默认用web容器打开推送的url
          uriBuilder = Uri.parse("weex://web/webView.weex.js").buildUpon();
          // The value is encoded here and appendQueryParameter percent-encodes it again, so "a b"
          // is stored as "a%2Bb".
          uriBuilder.appendQueryParameter("url", URLEncoder.encode(url, "UTF-8"));
          if (pushModel != null && EmptyUtil.isNotEmpty(pushModel.title)) {
            uriBuilder.appendQueryParameter("title", URLEncoder.encode(pushModel.title, "UTF-8"));
          }
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      if (EmptyUtil.isNotEmpty(pushModel)) {
        try {
          if (EmptyUtil.isNotEmpty(pushModel.shareLinkUrl)) {
            uriBuilder.appendQueryParameter("share_link", URLEncoder.encode(pushModel.shareLinkUrl, "UTF-8"));
          }
          if (EmptyUtil.isNotEmpty(pushModel.shareImageUrl)) {
            uriBuilder.appendQueryParameter("share_img", URLEncoder.encode(pushModel.shareImageUrl, "UTF-8"));
          }
          if (EmptyUtil.isNotEmpty(pushModel.shareTitle)) {
            uriBuilder.appendQueryParameter("share_title", URLEncoder.encode(pushModel.shareTitle, "UTF-8"));
          }
          if (EmptyUtil.isNotEmpty(pushModel.shareContent)) {
            uriBuilder.appendQueryParameter("share_desc", URLEncoder.encode(pushModel.shareContent, "UTF-8"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (uriBuilder == null)
        return;
      String fusionContainerUri = uriBuilder.toString();
      if (EmptyUtil.isNotEmpty(fusionContainerUri)) {
        // The final URI goes through IMultipleIntentProvider, unlike the native routes, which use
        // IABMMultipleIntentProvider.
        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(context, fusionContainerUri);
      }
    }
  }

  /**
   * Accepts either the raw SDK info or a parsed model as the event payload; null is ignored.
   */
  public void reportClkPush(Object data) {
    if (null == data)
      return;
    EventBean eventBean = new EventBean();
    eventBean.setEvent_id(EVENT_PUSH_EVENT_ID.PUSH_CLICK);
    eventBean.setEvent_name("push");
    EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, data);
  }

  /**
   * Failures while writing the remote log are caught, so the client id callback still goes on.
   */
  private void sendLogCidNull() {
    try {
      AliLogStore.Builder builder = new AliLogStore.Builder();
      builder.setKeyword("gt_cid_err");
      builder.setContent("个推下发的cid为空");
      builder.setLogType("container-native");
      builder.build().w();
    } catch (Exception pE) {
      pE.printStackTrace();
    }
  }

  /**
   * Does nothing; this class acts only on pass-through messages.
   */
  @Override
  public void onNotificationMessageArrived(Context context, AccMessageInfo accMessageInfo) {

  }

  @Override
  public void onNotificationMessageClicked(Context context, AccMessageInfo accMessageInfo) {

  }

  /**
   * Sends the 1008 monitoring event with the model as payload. Unlike reportClkPush, it has no
   * null check.
   */
  public void reportTingF(Object obj) {
    EventBean eventBean = new EventBean();
    eventBean.setEvent_id(EVENT_PUSH_EVENT_ID.DC_PLAY_LOAD_1008);
    EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, obj);
  }

  /**
   * 监控数据的切面ID
   */
  public interface EVENT_PUSH_EVENT_ID {
    public static final String PUSH_CLICK = "ABM_252";
    public static final String DC_PLAY_LOAD_1008 = "DC_PLAY_LOAD_1008";
  }
}
