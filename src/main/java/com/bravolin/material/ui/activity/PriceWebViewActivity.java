/*
 * Shows a price-table web page for one goods item and lets the user save an image that the page
 * hands over through JavaScript. initView wires the toolbar menu, configures the WebView and
 * registers the "priceList" bridge. initData then builds the page URL from the intent extras, the
 * current user's token, the environment type and the material API host. When the page calls
 * downloadImg, the image string is stored and a download menu appears; tapping it decodes the
 * base64 payload on a background thread and writes a JPEG to the album after a storage permission
 * check.
 */
package com.bravolin.material.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.filemanager.permission.PermissionApplyCallBack;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.hostconfig.config.ServerConfig;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class PriceWebViewActivity extends BaseBuriedPointLinkActivity {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    /**
     * Intent extra keys read in initData; a missing value leaves its field as "".
     */
    public static final String GOODS_NAME_KEY = "goodsName";
    public static final String GOODS_ID_KEY = "goodsId";
    private AppToolBar mAppToolBar;

    /**
     * A data-URL string set by the bridge on the UI thread and read on a background thread; while
     * it is null, the menu tap does nothing.
     */
    private String picUrl;

    private String goodsName = "";
    private String goodsId = "";

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_frame_web;
    }

    @Override
    public void initView() {
        mAppToolBar = findViewById(R.id.toolbar);
        // Decoding and file writing run on the AsyncTask pool rather than the UI thread.
        mAppToolBar.setOnMenuClickListener(v -> AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (picUrl != null) {
                    // Takes the text after the first comma, so "data:image/png;base64,<payload>"
                    // yields just the payload.
                    Bitmap bitmap = stringToBitmap(picUrl.split(",")[1]);
                    saveScreenShot(bitmap);
                }
            }
        }));
        mWebView = findViewById(R.id.web);
        mProgressBar = findViewById(R.id.progressBar);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setSavePassword(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);//开启或关闭DOM存储API功能
        webSetting.setDatabaseEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load bypasses the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // Exposes the bridge to page script as priceList; only methods marked @JavascriptInterface
        // can be called from script.
        mWebView.addJavascriptInterface(new PriceJavascriptInterface(), "priceList");
        //支持viewport宽度
        webSetting.setUseWideViewPort(true);
        //设置默认加载的可视范围是大视图
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page becomes visible on whichever comes first: page finished or progress
                // reaching 100.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides only at 100; lower values just update its progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAppToolBar.setTitle("价格表");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The two-argument getString returns "" when a key is absent, so the URL never
            // contains a missing value for these fields.
            goodsName = extras.getString(GOODS_NAME_KEY, "");
            goodsId = extras.getString(GOODS_ID_KEY, "");
        }
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        String token = "";
        if(userInfoBean!=null){
            // The token stays "" when no user is stored.
            token = userInfoBean.getOldToken();
        }

        String host = ServerConfig.materialApi();
        int nativeEvnType = ServerUtil.getInstance().getNativeEvnType();
        String url;
        // Environment 0 picks the test page, 2 picks the pre-release page, and any other value
        // picks the production page.
        if(nativeEvnType == 0){
            url = "https://img.shop.example/pages/price_test.html?title=";
        }else if(nativeEvnType == 2){
            url = "https://img.shop.example/pages/price_pre.html?title=";
        }else {
            url = "https://img.shop.example/pages/price.html?title=";
        }
        // The name and host are URL-encoded, while goodsId and token are appended as they are. The
        // host loses its last character, such as a trailing "/", so it must not be null or empty,
        // or substring throws.
        url = url + toURLEncoded(goodsName)
                    + "&goodsId=" + goodsId
                    +"&token=" +token
                    + "&host="
                    + toURLEncoded(host.substring(0,host.length() -1));
        if (EmptyUtil.isNotEmpty(url)) {
            try {
                mWebView.loadUrl(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for null, empty or unencodable input; otherwise uses UTF-8 form encoding, so "A
     * B" becomes "A+B".
     */
    public static String toURLEncoded(String paramString) {

        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (Exception localException) {
            AbmLogger.e("toURLEncoded error:" + paramString, localException.getMessage());
        }
        return "";
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    /**
     * Returns null when the base64 is invalid; decodeByteArray also returns null for bytes that
     * are not an image.
     */
    public Bitmap stringToBitmap(String data) {
        byte[] encode;
        try {
            encode = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encode, 0, encode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveScreenShot(Bitmap screenShot) {
        PermissionManager permissionManager = new PermissionManager(this);
        permissionManager.storagePermissionIntercept(new PermissionApplyCallBack() {
            @Override
            public void requestSuccess() {
                OutputStream os = null;
                try {
                    // The millisecond timestamp in the file name keeps repeated saves from
                    // overwriting each other.
                    String material_images = FileOperateUtil.createPublicFilePath("material_images", "price_" + System.currentTimeMillis() + ".jpeg");
                    File file = new File(material_images);
                    os = new FileOutputStream(file);
                    // Writes a full-quality JPEG, whatever format the page supplied.
                    screenShot.compress(Bitmap.CompressFormat.JPEG,100,os);
                    os.close();
                    SaveMediaUtils.savePicToAlbum(material_images);
                    // runOnUiThread posts the toast to the main thread, whichever thread this
                    // callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(StringUtils.getString(R.string.base_save_to_album));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }

    /**
     * The bridge object handed to the WebView; script calls into it by the name priceList.
     */
    public class PriceJavascriptInterface {

        PriceJavascriptInterface() {
        }

        @JavascriptInterface
        public void downloadImg(String img) {
            // Moves to the UI thread before touching the toolbar and picUrl, because WebView calls
            // bridge methods on a background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAppToolBar.setMenu("下载");
                    picUrl = img;
                    AbmLogger.i("uuuuuuuuuuuuu", img);
                }
            });
        }
    }
}
