package com.bravolin.user.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import abmserver.AbmServer;
import abmserver.Tokens;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.dalverix.sdk.captcha.ty.TianYuWebView;
import com.dt.abm.testing.Await;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * What the user part's tests share: passing the captcha the way its page does, reading the codes
 * the stand-in sent, and signing a seeded user in.
 */
public final class UserTesting {

    private UserTesting() {
    }

    /**
     * Waits for the captcha page the screen opened and answers through its bridge as the page does
     * when the user passes it (bizState "true" asks for an SMS code, anything else for a voice code).
     */
    public static void passCaptcha(Activity activity, boolean sms) {
        Await.until(() -> findCaptcha(activity.getWindow().getDecorView()) != null);
        TianYuWebView web = findCaptcha(activity.getWindow().getDecorView());
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        call(bridge, "pageReady", "{}");
        call(bridge, "verificationResult", "{\"ret\":0,\"ticket\":\"tk-" + System.nanoTime()
                + "\",\"randstr\":\"@rs\",\"bizState\":\"" + sms + "\"}");
        Await.until(() -> findCaptcha(activity.getWindow().getDecorView()) == null);
    }

    private static void call(Object bridge, String method, String data) {
        try {
            Method m = bridge.getClass().getMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(bridge, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static TianYuWebView findCaptcha(View view) {
        if (view instanceof TianYuWebView) {
            return (TianYuWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TianYuWebView found = findCaptcha(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the code the stand-in sent to a mobile ("+86-139...") and returns it. */
    public static String sentCode(AbmServer server, String mobile) {
        Await.until(() -> server.store().find("smsCodes", "mobile", mobile) != null);
        return server.store().find("smsCodes", "mobile", mobile).get("code").getAsString();
    }

    /** Signs a seeded user in as a login leaves the app: tokens issued, account stored and current. */
    public static UserInfoBean signIn(AbmServer server, int idCode) {
        JsonObject row = server.store().find("users", "idCode", idCode);
        Tokens.Session s = server.tokens().issue(idCode);
        JsonObject json = new JsonObject();
        for (String k : new String[]{"id", "idCode", "nickName", "mobile", "inviteCode", "channel"}) {
            json.add(k, row.get(k));
        }
        json.addProperty("token", s.accessToken);
        json.addProperty("accessToken", s.accessToken);
        json.addProperty("refreshToken", s.refreshToken);
        json.addProperty("menuLevel", row.has("levelValue") ? row.get("levelValue").getAsInt() : 1);
        UserInfoBean user = new Gson().fromJson(json, UserInfoBean.class);
        UserSp sp = SPFactory.createUserSP();
        List<UserInfoBean> accounts = new ArrayList<>(sp.getAccounts());
        accounts.remove(user);
        accounts.add(user);
        sp.saveAccounts(accounts);
        sp.setCurrentUser(user);
        return user;
    }


    /** Lets the 2 s click throttle of the form buttons (RxView.clicks().throttleFirst) pass. */
    public static void pastClickThrottle() {
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the router's 1 s throttle pass: it drops the same page opened again within a second. */
    public static void pastPageThrottle() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first view under root (depth first) showing exactly this text, or null. */
    public static android.widget.TextView textView(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row (the nearest clickable view) that shows this text. */
    public static void clickRow(View root, String text) {
        View v = textView(root, text);
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no row shows " + text);
        }
        v.performClick();
    }

    /** Lets ms of main-looper time pass (delayed posts such as a debounce run). */
    public static void idle(long ms) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The text of the latest toast, whether a plain one or one with its own view. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collectText(toast.getView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The next activity the app started (a route may start it from a worker thread). */
    public static android.content.Intent started() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * ARouter starts once per JVM and keeps the Application of the first test (and the providers
     * made with it), so a route taken without an Activity would start its screen there: start it
     * afresh on this test's Application.
     */
    public static void freshRouter(android.app.Application app) {
        try {
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                java.lang.reflect.Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.alibaba.android.arouter.launcher.ARouter.init(app);
    }
}
