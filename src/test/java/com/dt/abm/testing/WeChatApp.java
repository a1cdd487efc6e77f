package com.dt.abm.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The WeChat app on the test device (a host nothing answers for): installed the way the WeChat SDK
 * checks for it (package, signature, supported SDK version, pay entry), and the intents it sends back to the
 * app's WeChat entry screens, in the form the SDK's handleIntent reads.
 */
public final class WeChatApp {

    private static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x28000000;

    private WeChatApp() {
    }

    public static void install(Application app) throws ReflectiveOperationException {
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) sig.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", SDK_VERSION);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The intent WeChat starts the app's entry screen with to give an answer. */
    public static Intent answer(Application app, Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return intent(app, entry, bundle);
    }

    /** The intent WeChat starts the app's entry screen with to pass on a request (e.g. a message). */
    public static Intent request(Application app, Class<? extends Activity> entry, BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return intent(app, entry, bundle);
    }

    private static Intent intent(Application app, Class<? extends Activity> entry, Bundle bundle) {
        String content = "weixin://sendresp?appid=" + app.getPackageName();
        return new Intent(app, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", b.a(content, SDK_VERSION, PACKAGE));
    }
}
