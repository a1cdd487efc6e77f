// Stand-in for the GeTui push SDK's GTIntentService (com.igexin.sdk): the service an app extends to
// hear from the push SDK. The stand-in PushManager starts it with the device's client id; the
// callbacks an app overrides are the SDK's.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.service.message";
    static final String EXTRA_TYPE = "gt_type";
    static final String EXTRA_CLIENT_ID = "gt_client_id";
    static final String TYPE_CLIENT_ID = "client_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && TYPE_CLIENT_ID.equals(intent.getStringExtra(EXTRA_TYPE))) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            onReceiveOnlineState(this, true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
