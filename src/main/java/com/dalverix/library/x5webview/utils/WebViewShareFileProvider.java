package com.dalverix.library.x5webview.utils;

import androidx.core.content.FileProvider;

/**
 * WebView分享使用的独立FileProvider
 */
public class WebViewShareFileProvider extends FileProvider  {
}
