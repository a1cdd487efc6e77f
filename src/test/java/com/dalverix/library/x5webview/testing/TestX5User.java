/*
 * Answers the web library's user questions with fixed values: the constructor's token, user id
 * "1001", name "tester", invite code "I1001" and a non-visitor state. H5 access and refresh tokens
 * are empty strings, and host lookups and the task top page info return null. The domains that
 * should get the token are the varargs given to the constructor. getJsHandlerApi builds a new
 * Bridge on each call, so toasts recorded by one bridge are not seen through another.
 */
package com.dalverix.library.x5webview.testing;

import android.app.Activity;
import android.content.Context;

import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.jshandler.JsHandleBean;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.x5.X5WebView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user the web library asks about, for tests of the library without the app: a
 * token for the H5 hosts given, and a bridge whose app-specific handlers only record.
 */
public class TestX5User implements IX5User {

    /**
     * Public so tests can compare it with what the library sends.
     */
    public final String token;
    private final Collection<String> tokenDomains;

    public TestX5User(String token, String... tokenDomains) {
        this.token = token;
        // The varargs are copied into this class's own list, so later changes to the caller's
        // array do not reach it.
        this.tokenDomains = new ArrayList<>();
        Collections.addAll(this.tokenDomains, tokenDomains);
    }

    @Override
    public void X5InitExpand(X5WebView webView, Context context) {
    }

    @Override
    public String getH5AccessToken(String url) {
        // An empty string rather than null for every URL.
        return "";
    }

    @Override
    public String getH5RefreshToken(String url) {
        return "";
    }

    @Override
    public String getH5HostByRouter(String router) {
        // Null for every router, as is the scheme lookup below.
        return null;
    }

    @Override
    public String getH5HostByScheme(String scheme) {
        return null;
    }

    @Override
    public String getInviteCode() {
        return "I1001";
    }

    @Override
    public JsHandlerApi getJsHandlerApi() {
        // A fresh Bridge each call, each with its own empty toasts list.
        return new Bridge();
    }

    @Override
    public String getName() {
        return "tester";
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getUserId() {
        return "1001";
    }

    @Override
    public String getUserTag() {
        return "";
    }

    @Override
    public boolean isVisitor() {
        return false;
    }

    @Override
    public void isIntercept(Activity activity, boolean isRefresh) {
    }

    @Override
    public Collection<String> getNeedAppendTokenDomainList() {
        // Returns the internal list itself, not a copy, so a caller's changes affect later calls.
        return tokenDomains;
    }

    @Override
    public String[] getTaskTopPageInfo() {
        // Null rather than an empty array.
        return null;
    }

    /** The bridge with the app's own handlers left out (they only record the toasts). */
    public static class Bridge extends JsHandlerApi {
        /**
         * Messages in the order showAppToast received them; nothing else writes to this list.
         */
        public final List<String> toasts = new ArrayList<>();

        @Override
        public void h5LoginFail() {
        }

        @Override
        public void h5LoginSuccess() {
        }

        @Override
        public void h5Login(JsHandleBean jsHandleBean) {
        }

        @Override
        public void getUserInfo(JsHandleBean jsHandleBean) {
        }

        @Override
        public void startGoodsDetail(String goodsId, String bpCode) {
        }

        @Override
        public void startWeex(String pageName, boolean isLogin) {
        }

        @Override
        public void startWeb(String url, String param1, String title, String navbtns, String param2) {
        }

        @Override
        public void h5CollectWithBigData(JsHandleBean jsHandleBean) {
        }

        @Override
        public void videoPreview(JsHandleBean jsHandleBean) {
        }

        @Override
        protected void saveImage(JsHandleBean jsHandleBean) {
        }

        @Override
        protected void takeAndUploadMedia(JsHandleBean jsHandleBean) {
        }

        @Override
        protected void openImageBrowser(JsHandleBean jsHandleBean) {
        }

        @Override
        protected void showAppToast(String msg) {
            toasts.add(msg);
        }
    }
}
