package com.dalverix.sdk.getui.interfaces;

import android.content.Context;

import com.dalverix.sdk.getui.bean.AccMessageInfo;
import com.dalverix.sdk.getui.bean.AccPenetrateInfo;

/**
 * The app's listener of the push service (GTInstall.subscribePush): client id, online state,
 * pass-through payloads and notification arrivals and clicks.
 */
public interface INotificationMessage {

    void onReceiveClientId(Context context, String clientId);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveMessageData(Context context, AccPenetrateInfo accPenetrateInfo);

    void onNotificationMessageArrived(Context context, AccMessageInfo accMessageInfo);

    void onNotificationMessageClicked(Context context, AccMessageInfo accMessageInfo);
}
