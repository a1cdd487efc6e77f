package com.dalverix.library.x5webview.intercept;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Makes a page's ajax POST/GET bodies reachable from shouldInterceptRequest: a script put at the
 * top of the HTML hands each request body to the bridge (abm.customAjax(id, body)) and marks the
 * request address with "AJAXINTERCEPT=id", so the native side can find the body again and send
 * the request itself.
 */
public class AjaxInterceptJavascriptInterface {

    private static final String INTERCEPT_SCRIPT = "<script type=\"text/javascript\">"
            + "(function(){"
            + "if(window.__ajaxIntercepted){return;}window.__ajaxIntercepted=true;"
            + "var seq=0;"
            + "var open=XMLHttpRequest.prototype.open;var send=XMLHttpRequest.prototype.send;"
            + "XMLHttpRequest.prototype.open=function(method,url){"
            + "var args=Array.prototype.slice.call(arguments);"
            + "if(window.abm){this.__ajaxId=Date.now()+'_'+(seq++);var u=String(url);"
            + "args[1]=u+(u.indexOf('?')>=0?'&':'?')+'AJAXINTERCEPT='+this.__ajaxId;}"
            + "return open.apply(this,args);};"
            + "XMLHttpRequest.prototype.send=function(body){"
            + "try{if(window.abm&&this.__ajaxId){window.abm.customAjax(this.__ajaxId,body==null?null:String(body));}}catch(e){}"
            + "return send.apply(this,arguments);};"
            + "})();"
            + "</script>";

    /**
     * The page's HTML with the intercept script added right after its head tag (or at the top
     * when it has none).
     */
    public static String enableIntercept(Context context, byte[] html) {
        String page = new String(html, StandardCharsets.UTF_8);
        int head = page.toLowerCase().indexOf("<head");
        if (head >= 0) {
            int end = page.indexOf('>', head);
            if (end > 0) {
                return page.substring(0, end + 1) + INTERCEPT_SCRIPT + page.substring(end + 1);
            }
        }
        return INTERCEPT_SCRIPT + page;
    }
}
