/*
 * Callbacks a web view uses to report loading progress, title, page start and finish, and
 * render-process loss.
 */
package com.dalverix.library.x5webview.x5;

public interface X5PageListener
{
    void onProgressChanged(int newProgress);
    void onReceivedTitle(String title);
    void onPageStart(String url);
    void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
    /** 页面渲染进程被回收 */
    boolean onRenderProcessGone();
}
