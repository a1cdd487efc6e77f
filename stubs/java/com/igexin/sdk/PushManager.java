// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk): the push service is a server and
// can't be had. initialize registers the device: it gives it a client id (kept in the app's
// preferences) and hands that id to the app's push intent service (the GTIntentService the
// manifest declares), as the real SDK does once it is online.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final String SP_NAME = "getui_standin";
    private static final String KEY_CID = "cid";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        String cid = getClientid(context);
        Intent intent = new Intent(GTIntentService.ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        for (ResolveInfo info : services) {
            ServiceInfo si = info.serviceInfo;
            Intent deliver = new Intent(GTIntentService.ACTION_MESSAGE);
            deliver.setClassName(si.packageName, si.name);
            deliver.putExtra(GTIntentService.EXTRA_TYPE, GTIntentService.TYPE_CLIENT_ID);
            deliver.putExtra(GTIntentService.EXTRA_CLIENT_ID, cid);
            context.startService(deliver);
        }
    }

    /** The device's client id, made on first use. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String cid = sp.getString(KEY_CID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CID, cid).apply();
        }
        return cid;
    }

    /** Reports what the user did with a notification (actionid); true when the report was taken. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (taskid == null || messageid == null) {
            return false;
        }
        return true;
    }
}
