/*
 * Receives the push SDK's callbacks as a GTIntentService subclass and passes them to the app.
 * Transparent messages are copied into AccPenetrateInfo and notification arrivals and clicks into
 * AccMessageInfo. These, along with client id and online state changes, go to the
 * INotificationMessage registered on GTInstall. Alias-binding and tag-setting results go instead
 * to the callbacks held by GTApiService. Each forwarding path calls
 * GTInstall.getsInstance().getNotificationMessage(), so install and subscribePush must both have
 * run before the SDK delivers anything, or those calls throw NullPointerException.
 */
package com.dalverix.sdk.getui;

import android.content.Context;

import com.dalverix.sdk.getui.api.GTApiService;
import com.dalverix.sdk.getui.bean.AccMessageInfo;
import com.dalverix.sdk.getui.bean.AccPenetrateInfo;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class AccIntentService extends GTIntentService {
    
    /**
     * Public no-argument constructor so the system can instantiate the service.
     */
    public AccIntentService() {
    }
    
    /**
     * The process id reported by the push service is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {
    
    }
    
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null message is dropped without any call. Otherwise each field is copied one to one,
        // and the payload array is passed to setPayload as received.
        if (gtTransmitMessage != null) {
            String messageId = gtTransmitMessage.getMessageId();
            String payloadId = gtTransmitMessage.getPayloadId();
            String taskId = gtTransmitMessage.getTaskId();
            byte[] payload = gtTransmitMessage.getPayload();
            String appid = gtTransmitMessage.getAppid();
            String clientId = gtTransmitMessage.getClientId();
            AccPenetrateInfo accPenetrateInfo = new AccPenetrateInfo();
            accPenetrateInfo.setAppid(appid);
            accPenetrateInfo.setClientId(clientId);
            accPenetrateInfo.setMessageId(messageId);
            accPenetrateInfo.setPayloadId(payloadId);
            accPenetrateInfo.setTaskId(taskId);
            accPenetrateInfo.setPayload(payload);
            GTInstall.getsInstance().getNotificationMessage().onReceiveMessageData(context, accPenetrateInfo);
        }
    }
    
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        GTInstall.getsInstance().getNotificationMessage().onReceiveClientId(context, clientid);
    }
    
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        GTInstall.getsInstance().getNotificationMessage().onReceiveOnlineState(context, online);
    }
    
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        // Only the two actions below are handled, and any other action is ignored. The cast in
        // each branch relies on the SDK delivering the matching subclass for that action.
        int action = gtCmdMessage.getAction();
        // 10010: 绑定别名结果, 10009: 设置标签结果
        if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) gtCmdMessage);
        } else if (action == 10009) {
            setTagResult((SetTagCmdMessage) gtCmdMessage);
        }
    }
    
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // The six fields are passed by position, so their order must match AccMessageInfo's
        // constructor parameters. The click handler below builds the object the same way.
        AccMessageInfo accMessageInfo = new AccMessageInfo(gtNotificationMessage.getMessageId(),
                gtNotificationMessage.getTaskId(),
                gtNotificationMessage.getTitle(),
                gtNotificationMessage.getContent(),
                gtNotificationMessage.getAppid(),
                gtNotificationMessage.getClientId());
        GTInstall.getsInstance().getNotificationMessage().onNotificationMessageArrived(context, accMessageInfo);
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        AccMessageInfo accMessageInfo = new AccMessageInfo(gtNotificationMessage.getMessageId(),
                gtNotificationMessage.getTaskId(),
                gtNotificationMessage.getTitle(),
                gtNotificationMessage.getContent(),
                gtNotificationMessage.getAppid(),
                gtNotificationMessage.getClientId());
        GTInstall.getsInstance().getNotificationMessage().onNotificationMessageClicked(context, accMessageInfo);
    }
    
    /**
     * Success means the code parses to 0, so "0" calls bindSuccess and "1" calls bindFail.
     * Integer.valueOf throws NumberFormatException for a null or non-numeric code. If GTApiService
     * holds no callback, the result is dropped.
     */
    private void bindAliasResult(BindAliasCmdMessage cmdMessage) {
        String promoCode = cmdMessage.getCode();
        GTApiService.IBindCallBack bindAliasCallBack = GTApiService.getInstance().getBindAliasCallBack();
        if (Integer.valueOf(promoCode) == 0) {
            if (bindAliasCallBack != null) {
                bindAliasCallBack.bindSuccess();
            }
        } else {
            if (bindAliasCallBack != null) {
                bindAliasCallBack.bindFail();
            }
        }
    }
    
    /**
     * Same decision as bindAliasResult, but it reports to the tag callback from GTApiService,
     * which has the same IBindCallBack type.
     */
    private void setTagResult(SetTagCmdMessage cmdMessage) {
        String promoCode = cmdMessage.getCode();
        GTApiService.IBindCallBack bindTagCallBack = GTApiService.getInstance().getBindTagCallBack();
        if (Integer.valueOf(promoCode) == 0) {
            if (bindTagCallBack != null) {
                bindTagCallBack.bindSuccess();
            }
        } else {
            if (bindTagCallBack != null) {
                bindTagCallBack.bindFail();
            }
        }
    }
}
