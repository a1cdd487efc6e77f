/*
 * Acts as the native end of a JavaScript bridge for an X5WebView page. The page calls callHandle
 * with JSON naming a method, its params and its onSuccess and onFail callbacks. callHandle wraps
 * these in a JsHandleBean and reflectively finds a same-named method taking one JsHandleBean,
 * searching from the runtime subclass upward. Handlers parse the params and do native work such as
 * storage, permissions, calendar, sharing, downloads and navigation. They answer through
 * invokeHandle, which posts a JSBridge.invokeHandle call to the page on the main thread, or
 * through invokeHandleOnFail, which also sends a log record. mContext and mWebView must be set
 * before calls arrive.
 */
package com.dalverix.library.x5webview.jshandler;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.bean.FileUploadInfo;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.errpage.utils.UploadLogUtils;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.loading.LoadingDialog;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.framework.utils.NotificationPermissionUtil;
import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.adapter.ACGMessageQueueWebAdapter;
import com.dalverix.library.mq.subscriber.NativeMsgResultCallback;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.widget.VideoCustomCenterPopup;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.bean.AddCalendarEventParams;
import com.dalverix.library.x5webview.bean.BaseCalendarEventParams;
import com.dalverix.library.x5webview.bean.CacheParamsBean;
import com.dalverix.library.x5webview.bean.LeftTitleBean;
import com.dalverix.library.x5webview.bean.PagePerformanceInfo;
import com.dalverix.library.x5webview.bean.RightTitleBean;
import com.dalverix.library.x5webview.buriedpoint.H5UploadLogUtil;
import com.dalverix.library.x5webview.constant.CallHandleConstant;
import com.dalverix.library.x5webview.interfaces.IResultCallback;
import com.dalverix.library.x5webview.jshandler.download.FileShareDownloadUtil;
import com.dalverix.library.x5webview.jshandler.download.ImageDownloadUtil;
import com.dalverix.library.x5webview.manager.H5TxDataManager;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.utils.AddWatermarkUtil;
import com.dalverix.library.x5webview.utils.CalendarUtil;
import com.dalverix.library.x5webview.utils.H5FileUtil;
import com.dalverix.library.x5webview.utils.HandlerUtil;
import com.dalverix.library.x5webview.utils.WebUtils;
import com.dalverix.library.x5webview.utils.WebViewShareUtil;
import com.dalverix.library.x5webview.utils.X5ClipboardUtil;
import com.dalverix.library.x5webview.utils.X5CommonUtil;
import com.dalverix.library.x5webview.utils.filemanager.FileDownloadManager;
import com.dalverix.library.x5webview.utils.filemanager.FileUtils;
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.library.x5webview.x5.X5WebView;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @desc:JS接口
 **/
public abstract class JsHandlerApi {

    /**
     * Message type that forward() sends through ACGMsgManager, with an empty string as payload.
     */
    public static final String ENTRY_PIP_MODE_EVENT = "entry_pip_mode";
    /**
     * Key under which setAppSiteInfo stores the raw params string, inside the SPUtils file named
     * by FILE_NAME_SITE_INFO.
     */
    public final static String KEY_SITE_INTO = "siteInfo";//站点信息
    public final static String FILE_NAME_SITE_INFO = "SITE_INFO";//站点信息文件名
    /**
     * Context used for permission prompts, starting activities and resources. Several handlers
     * need it to be an Activity: selectFile and innerSaveVideo cast it directly, while
     * savePicture's base64 path, setStatusBarStyle, recordLabel and goBackToIndex's finish step
     * check for it first.
     */
    protected Context mContext;
    /*预加载状态，是否允许上报数据*/
    protected boolean isPreloadStatus = true;
    /*需要上报的大数据*/
    protected Map<String, String> waitReportLog = new HashMap<>();
    /**
     * Target of every invokeHandle reply. While it is null, invokeHandle drops the call and
     * isCalledByAppPage returns false, so the JavascriptInterface entry points ignore the page.
     */
    protected X5WebView mWebView;
    /**
     * Request waiting for a file-picker result: selectFile stores it, and uploadSelectFile reads
     * its params and onSuccess after onActivityResult. A second selectFile before the first result
     * replaces it.
     */
    protected JsHandleBean mJsHandleBean;
    /**
     * Main-looper handler. Bridge calls can arrive off the main thread, while loadUrl, history
     * navigation and touch dispatch on the web view belong on the main thread, so replies and
     * those steps are posted here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Host listener for startNative's name and data requests, invoked on the main thread.
     */
    private OnNativeCallback onNativeCallback;
    /**
     * Host sink for title-bar changes from setHeaderTitle, setLeftHeader and setRightHeader; when
     * it is null those handlers change nothing on screen.
     */
    private IH5ParamsCall ih5ParamsCall;
    /**
     * Set to true by getNewContent as soon as the parsed HTML holds at least one img tag.
     */
    private boolean hasImage = false;
    /**
     * Most recent save-video download. innerSaveVideo replaces it on each call, and the cancel
     * message subscribed in the constructor acts only on this one.
     */
    private BaseDownloadTask videoDownloadTask;

    /**
     * Values the page sends as permissionKey. camera, audio and album map to runtime permissions
     * in convertToAndroidPermissionStrList, while notification is handled through
     * NotificationPermissionUtil instead.
     */
    private static final String PERMISSION_TYPE_CAMERA = "camera";
    private static final String PERMISSION_TYPE_AUDIO = "audio";
    private static final String PERMISSION_TYPE_ALBUM = "album";
    private static final String PERMISSION_TYPE_NOTIFICATION = "notification";

    /**
     * Subscribes each new instance, under its toString() identity, to the
     * cancel_save_current_video message. When that message arrives while videoDownloadTask is
     * running, FileDownloader's clear is called with the task's id and target path. An idle or
     * finished task is left alone.
     */
    public JsHandlerApi() {
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(toString(), "cancel_save_current_video", new NativeMsgResultCallback() {
            @Override
            public void result(String message) {
                if (videoDownloadTask != null && videoDownloadTask.isRunning()) {
                    FileDownloader.getImpl().clear(videoDownloadTask.getId(), videoDownloadTask.getPath());
                }
            }
        }));
    }

    /**
     * Set by the host before the page starts calling the bridge.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Setting the web view also enables the bridge, because isCalledByAppPage and invokeHandle
     * both need it non-null.
     */
    public void setmWebView(X5WebView mWebView) {
        this.mWebView = mWebView;
    }

    public void setOnNativeCallback(OnNativeCallback onNativeCallback) {
        this.onNativeCallback = onNativeCallback;
    }

    public void setH5ParamsCall(IH5ParamsCall ih5ParamsCall) {
        this.ih5ParamsCall = ih5ParamsCall;
    }

    /**
     * Whether the page shown is one of the app's own: the bridge answers no other page, such as an
     * outside site the user followed a link to.
     */
    protected boolean isCalledByAppPage() {
        return mWebView != null && mWebView.isAppPage();
    }

    /**
     * 美化图片
     *
     * @param content
     * @return
     */
    public String getNewContent(String content) {
        // Parses the HTML, gives every img full width, automatic height and a -1px top margin, and
        // serialises the whole document. A fragment such as <p><img src=a></p> therefore comes
        // back wrapped in html, head and body tags.
        Document doc = Jsoup.parse(content);
        Elements elements = doc.getElementsByTag("img");//获得doc中所有img中的元素
        for (Element element : elements) {
            hasImage = true;
            // Setting style replaces any inline style the image already had, not just its margin.
            element.attr("width", "100%").attr("height", "auto").attr("style", "margin-top:-1px");
        }
        return doc.toString();
    }

    /*****************************H5侧调用原生公共暴露接口 Start****************************************************/

    public abstract void h5LoginFail();

    /**
     * Abstract hooks for the subclass. callHandle only reaches methods with exactly one
     * JsHandleBean parameter. The hooks taking strings or no arguments are therefore called by
     * native code and cannot be reached by the page's name lookup.
     */
    public abstract void h5LoginSuccess();

    /**
     * 公共调用式样开始********************************************
     */
    public abstract void h5Login(JsHandleBean jsHandleBean);

    public abstract void getUserInfo(JsHandleBean jsHandleBean);

    public abstract void startGoodsDetail(String goodsId, String bpCode);

    public abstract void startWeex(String pageName, boolean isLogin);

    public abstract void startWeb(String url, String param1, String title, String navbtns, String param2);

    public abstract void h5CollectWithBigData(JsHandleBean jsHandleBean);

    public abstract void videoPreview(JsHandleBean jsHandleBean);

    /**
     * 加载对话框，由子类实现
     */
    public void dismissLoadingDialog() {
    }

    /**
     * Default no-op. uploadSelectFile shows it before the size check and upload, then hides it on
     * rejection or when the upload finishes.
     */
    public void showLoadingDialog() {
    }

    /**
     * Answers {"open":1} or {"open":0} through onSuccess and never through onFail. Example:
     * permissionKey album on API 33 or newer checks READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, while
     * an unknown key such as location maps to null and answers 0.
     */
    public void hasPermission(JsHandleBean jsHandleBean) {
        String permissionKey = jsHandleBean.getParamsByKey("permissionKey");
        //特殊处理
        if (PERMISSION_TYPE_NOTIFICATION.equals(permissionKey)) {
            boolean permissionOpen = NotificationPermissionUtil.isNotificationPermissionOpen(mContext);
            invokeHandleWrapper(jsHandleBean.getOnSuccess(), permissionOpen ? 1 : 0);
            return;
        }
        //android 权限
        String[] permissions = convertToAndroidPermissionStrList(permissionKey);
        if (permissions != null) {
            boolean granted = DCPermissionUtil.checkPermission(mContext, permissions);
            invokeHandleWrapper(jsHandleBean.getOnSuccess(), granted ? 1 : 0);
        } else {
            invokeHandleWrapper(jsHandleBean.getOnSuccess(), 0);
        }
    }

    /**
     * Builds the single-field reply {"open":i}. i is serialised as a number, so the page receives
     * an object rather than a string.
     */
    private void invokeHandleWrapper(String onSuccess, int i) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("open", i);
        invokeHandle(onSuccess, GsonUtils.toJson(map));
    }

    /**
     * Replies through onSuccess with open 1 or 0. For notification it only opens the settings
     * screen and answers 1 at once, because the outcome of that screen is not observed. Runtime
     * permissions answer from the PermissionListener after the user decides, and unknown keys
     * answer 0.
     */
    public void requestPermission(JsHandleBean jsHandleBean) {
        String permissionKey = jsHandleBean.getParamsByKey("permissionKey");
        //特殊处理
        if (PERMISSION_TYPE_NOTIFICATION.equals(permissionKey)) {
            NotificationPermissionUtil.openPermissionSetting(mContext);
            invokeHandleWrapper(jsHandleBean.getOnSuccess(), 1);
            return;
        }
        //android 权限
        String[] permissions = convertToAndroidPermissionStrList(permissionKey);
        if (permissions != null) {
            DCPermissionUtil.request(mContext, permissions, new PermissionListener() {
                @Override
                public void granted() {
                    invokeHandleWrapper(jsHandleBean.getOnSuccess(), 1);
                }

                @Override
                public void denied() {
                    invokeHandleWrapper(jsHandleBean.getOnSuccess(), 0);
                }
            });
        } else {
            invokeHandleWrapper(jsHandleBean.getOnSuccess(), 0);
        }
    }

    /**
     * Maps a permissionKey to the runtime permissions to check or request. Null or unrecognised
     * keys, including notification, return null, which callers turn into 0.
     */
    private String[] convertToAndroidPermissionStrList(String permissionKey) {
        String[] permissions = null;
        if (TextUtils.equals(PERMISSION_TYPE_CAMERA, permissionKey)) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else if (TextUtils.equals(PERMISSION_TYPE_AUDIO, permissionKey)) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        } else if (TextUtils.equals(PERMISSION_TYPE_ALBUM, permissionKey)) {
            // From Android 13, media access uses READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, so album
            // asks for those there. Older versions ask for the external storage pair instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        }
        return permissions;
    }

    /**
     * 检查通知授权权限
     *
     * @param jsHandleBean
     */
    public void checkNotificationAuthorization(JsHandleBean jsHandleBean) {
        // Same reply shape as hasPermission's notification case ({"open":1|0}), but the answer
        // comes from NotificationUtils.areNotificationsEnabled.
        Map<String, Object> map = new HashMap<>();
        boolean enabled = NotificationUtils.areNotificationsEnabled();
        map.put("open", enabled ? 1 : 0);
        invokeHandle(jsHandleBean.getOnSuccess(), GsonUtil.gsonToString(map));
    }

    /**
     * 打开应用系统配置信息界面
     *
     * @param jsHandleBean
     */
    public void openApplicationSettings(JsHandleBean jsHandleBean) {
        // Opens this app's system details screen only when mContext is a live activity. The page
        // gets no callback in either case.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return;
        }
        AppUtils.launchAppDetailsSettings();
    }


    /**
     * Simulates a tap at pointX/pointY by dispatching ACTION_DOWN and then ACTION_UP to the web
     * view on the main thread. Coordinates are relative to the web view, and missing or empty
     * params tap at 0,0. No reply is sent, and JSON errors are only printed.
     */
    public void monitorClick(JsHandleBean jsHandleBean) {
        try {
            String jsonStr = jsHandleBean.getParams();
            float pointX = 0;
            float pointY = 0;
            if (EmptyUtil.isNotEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                pointX = (float) jsonObject.optDouble("pointX", 0.0);
                pointY = (float) jsonObject.optDouble("pointY", 0.0);
            }
            final float finalPointX = pointX;
            final float finalPointY = pointY;
            handler.post(() -> {
                if (mWebView != null) {
                    // Both events use the same point and time, so the web view sees a tap rather
                    // than a drag.
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, finalPointX, finalPointY, 0);
                    mWebView.dispatchTouchEvent(motionEvent);
                    motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, finalPointX, finalPointY, 0);
                    mWebView.dispatchTouchEvent(motionEvent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************公共调用式样结束*******************************************************/

    /**
     * 大数据埋点上报，预加载期间先缓存
     *
     * @param error
     * @param trackdata
     */
    public void h5CollectWithBigData(String error, String trackdata) {
        // While preloading, events wait in waitReportLog keyed by error until uploadPreloadLog
        // flushes them. A second event with the same error key replaces the first, so only the
        // latest trackdata for that key is sent. After preloading ends, each event uploads at
        // once.
        if (isPreloadStatus) {
            waitReportLog.put(error, trackdata);
        } else {
            H5UploadLogUtil.uploadLogData(error, trackdata);
        }
    }


    public void isInstallApp(JsHandleBean jsHandleBean) {
        Map<String, Object> map = new HashMap<>();
        try {
            String jsonStr = jsHandleBean.getParams();
            JSONObject jsonObject = new JSONObject(jsonStr);
            String pkgName = jsonObject.optString("pkgName", "");
            String scheme = jsonObject.optString("scheme", "");
            if (TextUtils.isEmpty(pkgName) && TextUtils.isEmpty(scheme)){
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            boolean bPkgName = false;
            if (!TextUtils.isEmpty(pkgName)) {
                bPkgName = AppUtils.isAppInstalled(pkgName);
            }
            boolean bScheme = false;
            if (!TextUtils.isEmpty(scheme)) {
                bScheme = isAppInstalledByScheme(scheme);
            }
            map.put("isInstallApp", (bPkgName || bScheme) ? 1 : 0);
            invokeHandle(jsHandleBean.getOnSuccess(), GsonUtil.gsonToString(map));
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
        }
    }

    /**
     * 根据url scheme来判断是否AppInstalled
     */
    private boolean isAppInstalledByScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        scheme = scheme.trim();
        if (!scheme.contains("://") && !scheme.contains(":")) {
            scheme += "://";
        }
        // Resolution only, with no launch: the intent is matched against installed activities that
        // accept a BROWSABLE VIEW intent for that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent.resolveActivity(Utils.getApp().getPackageManager()) != null;
    }


    /**
     * 打开指定的第三方App，回调是否已打开
     *
     * @param jsHandleBean 含有包名跟Scheme，优先使用包名启动app
     */
    public void openApp(JsHandleBean jsHandleBean) {
        // Replies {"opened":1} after a successful start. It replies {"opened":0} when neither a
        // launch intent nor a scheme is available, or when no activity handles the intent. Only
        // other exceptions reach onFail, with CODE_10005. Example: the pkgName of an uninstalled
        // app yields a null launch intent, so the scheme is tried if one was given.
        Map<String, Object> map = new HashMap<>();
        try {
            String jsonStr = jsHandleBean.getParams();
            JSONObject jsonObject = new JSONObject(jsonStr);
            String schemeStr = jsonObject.optString("scheme", "");
            String pkgNameStr = jsonObject.optString("pkgName", "");
            if (TextUtils.isEmpty(schemeStr) && TextUtils.isEmpty(pkgNameStr)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            Intent intent;
            //优先pkgName
            if (!TextUtils.isEmpty(pkgNameStr)) {
                intent = IntentUtils.getLaunchAppIntent(pkgNameStr);
            } else {
                intent = null;
            }
            if (intent == null && !TextUtils.isEmpty(schemeStr)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(schemeStr));
            }
            if (intent == null) {
                map.put("opened", 0);
                invokeHandle(jsHandleBean.getOnSuccess(), GsonUtil.gsonToString(map));
                return;
            }
            // setFlags replaces whatever flags the launch intent carried with NEW_TASK alone,
            // which also lets a non-Activity context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A scheme that no installed app handles throws ActivityNotFoundException here, which
            // is answered below as opened 0.
            mContext.startActivity(intent);
            map.put("opened", 1);
            invokeHandle(jsHandleBean.getOnSuccess(), GsonUtil.gsonToString(map));
        } catch (ActivityNotFoundException activityNotFoundException) {
            map.put("opened", 0);
            invokeHandle(jsHandleBean.getOnSuccess(), GsonUtil.gsonToString(map));
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
        }
    }

    /**
     * 结束预加载状态，并上报缓存的埋点
     */
    public void uploadPreloadLog() {
        // One-way switch out of preload: afterwards h5CollectWithBigData uploads directly, and
        // further calls here do nothing. Entries are removed through the iterator while uploading,
        // so the map ends empty without a ConcurrentModificationException.
        if (isPreloadStatus) {
            isPreloadStatus = false;
            Iterator<String> it = waitReportLog.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                H5UploadLogUtil.uploadLogData(key, waitReportLog.get(key));
                it.remove();
            }
        }
    }

    /**
     * 存储数据（内存、本地、共享）
     */
    public void setStorageData(JsHandleBean jsHandleBean) {
        // Writes storageValue under storageKey in the store picked by type, defaulting to memory,
        // and answers "{}". Memory stores a CacheParamsBean holding key, value and type; disk and
        // share store the plain string. A missing key gives CODE_10001, an unknown type CODE_10004
        // and a thrown error CODE_10005. A null bean returns with no reply.
        if (EmptyUtil.isEmpty(jsHandleBean)) {
            return;
        }
        try {
            String jsonStr = jsHandleBean.getParams();
            if (EmptyUtil.isEmpty(jsonStr)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            String storageKey = jsonObject.optString("storageKey", "");//存储的key
            if (EmptyUtil.isEmpty(storageKey)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            String storageValue = jsonObject.optString("storageValue", "");//值
            String type = jsonObject.optString("type", "memory");//存储的类型

            if ("memory".equals(type)) {//内存中
                CacheParamsBean paramsBean = new CacheParamsBean(storageKey, storageValue, type);
                H5TxDataManager.getInstance().h5TxPutValueToMemory(storageKey, paramsBean);
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            } else if ("disk".equals(type)) {//本地
                H5TxDataManager.getInstance().h5TxPutValueToDisk(storageKey, storageValue);
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            } else if ("share".equals(type)) {//共享
                H5TxDataManager.getInstance().h5TxPutValueToShare(storageKey, storageValue);
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
            }

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
        }
    }

    /**
     * 刪除指定key的存储数据
     *
     * @param jsHandleBean
     */
    public void removeStorageData(JsHandleBean jsHandleBean) {
        // Deletes storageKey from the store named by type, defaulting to memory, with the same
        // validation and error codes as setStorageData. It answers "{}" once the delete call
        // returns, because nothing the delete calls return is checked here.
        if (EmptyUtil.isEmpty(jsHandleBean)) {
            return;
        }
        try {
            String jsonStr = jsHandleBean.getParams();
            if (EmptyUtil.isEmpty(jsonStr)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            String storageKey = jsonObject.optString("storageKey", "");//存储的key
            if (EmptyUtil.isEmpty(storageKey)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            String type = jsonObject.optString("type", "memory");//存储的类型

            if ("memory".equals(type)) {//内存中
                H5TxDataManager.getInstance().h5TxDelValueFrmMemory(storageKey);
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            } else if ("disk".equals(type)) {//本地
                H5TxDataManager.getInstance().h5TxDelValueFrmDisk(storageKey);
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            } else if ("share".equals(type)) {//共享
                H5TxDataManager.getInstance().h5TxDelValueFrmShare(storageKey);
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
        }
    }

    /**
     * 获取原生存储的值（内存、本地、共享）
     */
    public void getStorageData(JsHandleBean jsHandleBean) {
        // Reads storageKey from the store named by type. An empty or missing value goes to onFail
        // with CODE_10006 directly through invokeHandle, so it is not logged like other failures.
        // A found value is passed to onSuccess unquoted, as a raw JavaScript argument; a stored
        // {"a":1} arrives as an object, so stored values are expected to be JSON text.
        if (EmptyUtil.isEmpty(jsHandleBean)) {
            return;
        }
        try {
            String jsonStr = jsHandleBean.getParams();
            if (EmptyUtil.isEmpty(jsonStr)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            String storageKey = jsonObject.optString("storageKey", "");//存储的key
            if (EmptyUtil.isEmpty(storageKey)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            String type = jsonObject.optString("type", "memory");//存储的类型
            if ("memory".equals(type)) {//内存中
                String sValue = H5TxDataManager.getInstance().h5TxGetValueToMemory(storageKey);
                if (EmptyUtil.isEmpty(sValue)) {
                    invokeHandle(jsHandleBean.getOnFail(), CallHandleConstant.CODE_10006.toString());
                } else {
                    invokeHandle(jsHandleBean.getOnSuccess(), sValue);

                }

            } else if ("disk".equals(type)) {//本地
                String sValue = H5TxDataManager.getInstance().h5TxGetValueFrmDisk(storageKey);
                if (EmptyUtil.isEmpty(sValue)) {
                    invokeHandle(jsHandleBean.getOnFail(), CallHandleConstant.CODE_10006.toString());
                } else {
                    invokeHandle(jsHandleBean.getOnSuccess(), sValue);

                }
            } else if ("share".equals(type)) {//共享

                String sValue = H5TxDataManager.getInstance().h5TxGetValueFrmShare(storageKey);
                if (EmptyUtil.isEmpty(sValue)) {
                    invokeHandle(jsHandleBean.getOnFail(), CallHandleConstant.CODE_10006.toString());
                } else {
                    invokeHandle(jsHandleBean.getOnSuccess(), sValue);
                }
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other storage handlers, this one adds the exception message to the
            // failure log.
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /********************************以一个url发送请求 Start*************************************************/
    @JavascriptInterface
    public void startNative(String name, String data) {
        // Forwards name and data to the host listener on the main thread, but only for the app's
        // own pages. The listener is checked again inside the runnable because it may be cleared
        // before the runnable runs.
        if (onNativeCallback != null && isCalledByAppPage()) {
            handler.post(() -> {
                if (onNativeCallback != null) {
                    onNativeCallback.onRequest(name, data);
                }
            });
        }
    }

    /********************************以一个url发送请求 End****************************************************/
    /********************************以注入JS变量方式 Start************************************************/

    @JavascriptInterface
    public void callHandle(String json) {
        // Entry point for the page. Parses {name, params, onSuccess, onFail, async} into a
        // JsHandleBean and calls the named method synchronously on the calling thread. An empty
        // name does nothing, and an unknown name answers CODE_10000. Bad JSON or an exception
        // thrown by the handler is only printed, with no reply. The async flag is stored on the
        // bean, but this dispatch does not act on it.
        if (!isCalledByAppPage()) {
            return;
        }
        Log.i("hhhhhhhhhhhhhh", json);
        // Recorded before parsing, so this instance becomes the current handler even when the JSON
        // turns out to be invalid.
        X5WebViewManager.getInstance().setCurrentJsHandler(this);
        JSONObject jsonObject = null;
        JsHandleBean jsHandleBean = new JsHandleBean();

        try {
            jsonObject = new JSONObject(json);
            String methodName = jsonObject.optString("name", "");
            jsHandleBean.setName(methodName);
            jsHandleBean.setParams(jsonObject.optString("params", ""));

            jsHandleBean.setOnSuccess(jsonObject.optString("onSuccess", ""));
            jsHandleBean.setOnFail(jsonObject.optString("onFail", ""));
            jsHandleBean.setAsync(jsonObject.optBoolean("async", false));

            if (!TextUtils.isEmpty(methodName)) {
                Method method = getDeclaredMethod(this, methodName, JsHandleBean.class);
                if (method == null) {
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10000);
                    return;
                }
                // Lets private handlers such as setHeaderTitle, popContainers and reportLog be
                // called by name.
                method.setAccessible(true);
                method.invoke(this, jsHandleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks for a method declared with exactly these parameter types. The search starts at the
     * runtime class and moves to each superclass, stopping before Object. The first match wins, so
     * a subclass method with the same signature is chosen over this class's one. Returns null when
     * nothing matches.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            if (clazz != null) {
                try {
                    return clazz.getDeclaredMethod(methodName, parameterTypes);
                } catch (Exception e) {
                    //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                    //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了

                }
            }
            if (clazz != null) {
                clazz = clazz.getSuperclass();
            } else {
                clazz = null;
            }
        }
        return null;
    }

    /**
     * 原生调H5
     *
     * @param method
     * @param jsonString
     */
    public void invokeHandle(String method, String jsonString) {
        // Sends a result to the page by loading a javascript: URL on the main thread. The callback
        // name is wrapped in double quotes and jsonString is inserted raw, so jsonString must be
        // valid JavaScript such as a JSON object. Example: invokeHandle("cb1", "{\"open\":1}")
        // loads javascript:JSBridge.invokeHandle("cb1",{"open":1}). Nothing is sent when the web
        // view, method or jsonString is null, but an empty method name is still sent.
        try {
            if (mWebView != null && method != null && jsonString != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:JSBridge.invokeHandle(\"" + method + "\"," + jsonString + ")");
                        Log.i("rrrrrrrrrr", method);
                        Log.i("rrrrrrrrrr", jsonString);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 原生调H5  paramer没有的时候用
     *
     * @param method
     */
    public void invokeHandle(String method) {
        // Calls JSBridge.<method>() with no arguments. method is inserted as a property name, so
        // it must be a plain identifier.
        try {
            if (mWebView != null) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:JSBridge." + method + "()");
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********************************注入JS变量方式 End*******************************************************/

    /**
     * 保存图片到相册（图片url数组或base64图片数据）
     *
     * @param jsHandleBean
     */
    public void savePicture(JsHandleBean jsHandleBean) {

        // Saves images to the album, either from imageUrlArray (URL strings) or from imageData (a
        // base64 string). The array path wins when it holds at least one string entry; otherwise
        // imageData is tried. silent true passes false as downloadMultiplePic's third argument and
        // skips the toasts on the URL path, while the base64 path always toasts. An empty
        // imageData, or a mContext that is not an Activity, ends without a reply.
        if (jsHandleBean == null) {
            return;
        }

        String jsonStr = jsHandleBean.getParams();
        if (TextUtils.isEmpty(jsonStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean isWatermark = jsonObj.optBoolean("watermark", false);//是否添加水印

            if (!jsonObj.has("imageUrlArray") && !jsonObj.has("imageData")) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }

            if (jsonObj.has("imageUrlArray")) {
                Object object = jsonObj.opt("imageUrlArray");
                final boolean finalIsCover = jsonObj.optBoolean("silent", false);
                if (object instanceof JSONArray) {
                    List<String> list = new ArrayList<>();
                    JSONArray jsonArray = (JSONArray) object;
                    // Non-string entries such as numbers or nested objects are skipped, so [1,"u"]
                    // downloads only u.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object obj = jsonArray.get(i);
                        if (obj instanceof String) {
                            list.add((String) obj);
                        }
                    }
                    if (EmptyUtil.isNotEmpty(list)) {
                        FileUtils.downloadMultiplePic(list, mContext, !finalIsCover, new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                handler.post(() -> {
                                    invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                                    if (!finalIsCover) {
                                        showAppToast(StringUtils.getString(R.string.web_pic_save_success));
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                handler.post(() -> {
                                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "保存失败");
                                    if (!finalIsCover) {
                                        showAppToast(StringUtils.getString(R.string.web_save_failed));
                                    }
                                });
                            }

                            @Override
                            public void noPermission() {
                                // Unlike onSuccess and onFail, this callback is not posted to the
                                // main thread. invokeHandleOnFail posts its reply itself.
                                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
                            }
                        });
                        return;
                    }
                }
            }
            //base64图片数据
            if (jsonObj.has("imageData")) {
                final String imageData = jsonObj.optString("imageData", "");
                if (!EmptyUtil.isNotEmpty(imageData)) {
                    return;
                }
                if (mContext instanceof Activity) {
                    // Decoding and watermarking run on the pool thread. The success and fail
                    // callbacks switch back with HandlerUtil.runOnUiThread before replying and
                    // toasting.
                    ThreadPoolManager.getInstance().execute(() -> {
                        try {
                            String imgBase64 = imageData;
                            // Strips a data-URL prefix by keeping the text after the first comma,
                            // so data:image/png;base64,XYZ becomes XYZ.
                            if (imgBase64.contains("base64,")) {
                                imgBase64 = imgBase64.split(",")[1];
                            }
                            Bitmap bitMap = null;
                            if (isWatermark) {//添加水印
                                // The watermark is drawn only for one specific package name; for
                                // other apps, watermark true decodes exactly like watermark false.
                                // The watermark's minimum width comes from the lib_x5_dp_60
                                // dimension.
                                if ("com.bravolin.app".equals(PackageUtil.getPackageName(mContext))) {
                                    int watermarkMinWidth = mContext.getResources().getDimensionPixelSize(R.dimen.lib_x5_dp_60);
                                    Drawable watermark = mContext.getResources().getDrawable(R.drawable.lib_x5_vtn_watermark);
                                    Bitmap bitWaterMark = AddWatermarkUtil.drawable2Bitmap(watermark);
                                    bitMap = AddWatermarkUtil.imgBase64ToBitmap(mContext, imgBase64, bitWaterMark, watermarkMinWidth, isWatermark);
                                } else {
                                    bitMap = AddWatermarkUtil.imgBase64ToBitmap(imgBase64);
                                }
                            } else {
                                bitMap = AddWatermarkUtil.imgBase64ToBitmap(imgBase64);
                            }
                            AddWatermarkUtil.saveScreenShot(mContext, bitMap, new AddWatermarkUtil.ICallBack() {
                                @Override
                                public void saveSuccess() {
                                    HandlerUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //成功
                                            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                                            showAppToast(StringUtils.getString(R.string.web_pic_save_success));
                                        }
                                    });
                                }

                                @Override
                                public void saveFail(String errorMsg) {
                                    HandlerUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, errorMsg);
                                            showAppToast(StringUtils.getString(R.string.web_save_failed));
                                        }
                                    });
                                }

                                @Override
                                public void noPermission() {
                                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e1.getMessage());

                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());

        }
    }

    /**
     * Subclass hook; callHandle can reach it by the name saveImage because it takes one
     * JsHandleBean.
     */
    protected abstract void saveImage(JsHandleBean jsHandleBean);

    /**
     * 保存视频
     *
     * @param jsHandleBean {"videoUrl":"","silent":""}//视频地址，是否静默下载保存到相册
     */
    public void saveVideo(JsHandleBean jsHandleBean) {
        // Runs on the UI thread because it may show a permission prompt and a progress popup.
        // silent true hides the popup and the toasts. API levels above 29 save without asking,
        // while older ones first request WRITE_EXTERNAL_STORAGE and answer CODE_10002 when it is
        // denied. An empty videoUrl gives CODE_10001.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String paramsStr = jsHandleBean.getParams();
                    JSONObject obj = new JSONObject(paramsStr);
                    String videoUrl = obj.optString("videoUrl");//视频地址
                    boolean isSilent = obj.optBoolean("silent", false);//是否静默下载
                    if (TextUtils.isEmpty(videoUrl)) {
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                        return;
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        innerSaveVideo(videoUrl, !isSilent, jsHandleBean);
                    } else {
                        DCPermissionUtil.request(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                            @Override
                            public void granted() {
                                innerSaveVideo(videoUrl, !isSilent, jsHandleBean);
                            }

                            @Override
                            public void denied() {
                                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
                }
            }
        });
    }

    /**
     * Downloads videoUrl into a public material_video file and copies it to the album when the
     * download completes. The task downloads again even if the file exists, and is kept in
     * videoDownloadTask so the cancel message can clear it. The popup is built every time but
     * shown only when isNeedShowLoading is true. Failures here answer onFail with "{}" through
     * invokeHandle, so they are not logged.
     */
    private void innerSaveVideo(String videoUrl, boolean isNeedShowLoading, JsHandleBean jsHandleBean) {
        String fileName = H5FileUtil.fileNameFormat(videoUrl, "video");
        String fileDir = null;
        try {
            fileDir = FileOperateUtil.createPublicFilePath("material_video", fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (isNeedShowLoading) {
                ToastUtils.show(StringUtils.getString(R.string.web_save_download_failed));
            }
            invokeHandle(jsHandleBean.getOnFail(), "{}");
            return;
        }

        videoDownloadTask = FileDownloadManager.getManager().obtainDownloadTask(videoUrl, fileDir);
        videoDownloadTask.setForceReDownload(true);
        VideoCustomCenterPopup videoCustomCenterPopup = new VideoCustomCenterPopup(mContext, videoDownloadTask);
        if (isNeedShowLoading) {
            XPopup.Builder builder = new XPopup.Builder(mContext);
            builder.dismissOnBackPressed(false);
            builder.dismissOnTouchOutside(false);
            builder.hasShadowBg(false);
            builder.asCustom(videoCustomCenterPopup).show();
        }
        String finalFileDir1 = fileDir;
        videoDownloadTask
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        if (isNeedShowLoading) {
                            float rate = 0;
                            // Skips the division when either count is not positive, for example
                            // when the total is unknown. Example: 5242880 of 20971520 bytes gives
                            // 25.0, shown as 25.
                            if (soFarBytes > 0 && totalBytes > 0) {
                                rate = (soFarBytes / (float) totalBytes) * 100;
                            }
                            videoCustomCenterPopup.setProgress((int) rate);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        if (isNeedShowLoading) {
                            videoCustomCenterPopup.setProgress(100);
                            videoCustomCenterPopup.dismiss();
                            //显示成功
                            ToastUtils.showIconDoubleMsg(R.layout.lib_x5_toast_video_success);
                        }
                        // The video is saved to the album whether or not the popup was shown, and
                        // then the page gets "{}".
                        SaveMediaUtils.saveVideoToAlbum(finalFileDir1);
                        invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        if (isNeedShowLoading) {
                            ToastUtils.show(StringUtils.getString(R.string.web_save_download_failed));
                            videoCustomCenterPopup.dismiss();
                        }
                        invokeHandle(jsHandleBean.getOnFail(), "{}");
                    }
                });
        // mContext is cast to Activity here, so this path needs the host Activity as its context.
        FileDownloadManager.getManager().executeDownload((Activity) mContext, videoDownloadTask);
    }

    /**
     * 保存App站点信息
     */
    public void setAppSiteInfo(JsHandleBean jsHandleBean) {
        // Keeps the raw params string in SPUtils without parsing it. Nothing is answered to the
        // page, even on success.
        if (jsHandleBean == null || TextUtils.isEmpty(jsHandleBean.getParams())) {
            return;
        }
        SPUtils.getInstance(FILE_NAME_SITE_INFO).put(KEY_SITE_INTO, jsHandleBean.getParams());
    }

    /**
     * 调起系统分享
     */
    public void systemShare(final JsHandleBean jsHandleBean) {
        // Parses params into a SystemShareBean and takes one of three paths, in this order. A
        // non-empty file list is downloaded under a loading dialog and shared as files. Otherwise
        // a non-empty image list is downloaded and shared as images. Otherwise only the text is
        // shared. The file path answers after the share starts or fails, the image path after the
        // download, and the text path immediately.
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        SystemShareBean systemShareBean = GsonUtils.fromJson(params, SystemShareBean.class);

        if (systemShareBean == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        if (!systemShareBean.getFileList().isEmpty()) {

            // Captured so the UI-thread work and the download callbacks use the context that was
            // current at call time.
            final Context shareContext = mContext;

            ThreadUtils.runOnUiThread(() -> {
                // A finished or destroyed activity cannot host the dialog, so the call fails with
                // CODE_10005 instead.
                if (!ActivityUtils.isActivityAlive(shareContext)) {
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
                    return;
                }

                LoadingDialog loadingDialog = new LoadingDialog(shareContext);
                loadingDialog.setMsg(StringUtils.getString(R.string.web_saving));
                loadingDialog.show();
                FileShareDownloadUtil.startDownloadFiles(shareContext, systemShareBean.getFileList(), new FileShareDownloadUtil.DownloadResult() {
                    @Override
                    public void downloadSuccess(List<File> imagePath) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The boolean from startSystemFileShare decides between success and
                        // CODE_10005.
                        if (WebViewShareUtil.startSystemFileShare(shareContext, systemShareBean.text, imagePath)) {
                            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                        } else {
                            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
                        }
                    }

                    @Override
                    public void downloadFail() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
                    }
                });
            });
            return;

        } else if (!systemShareBean.getImageList().isEmpty()) {
            ImageDownloadUtil.startDownloadImage(systemShareBean.getImageList(), new ImageDownloadUtil.DownloadResult() {

                @Override
                public void downloadSuccess(List<String> imagePath) {
                    // The image path answers success once sharing has been started; the outcome of
                    // startSystemShare is not checked.
                    WebViewShareUtil.startSystemShare(mContext, systemShareBean.text, imagePath);
                    invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                }

                @Override
                public void downloadFail() {
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
                }

                @Override
                public void progress(float progress) {

                }
            });
            return;
        } else {

            WebViewShareUtil.startSystemShare(mContext, systemShareBean.text, Collections.<String>emptyList());
        }
        invokeHandle(jsHandleBean.getOnSuccess(), "{}");
    }


    /**
     * 选择要上传的文件(使用com.access.library.cloud库)
     */
    private void selectFile(JsHandleBean jsHandleBean) {
        // Opens the system picker for any content type, narrowed by fileTypeAndroid when given,
        // and keeps the bean in mJsHandleBean for the result. The upload and reply happen only if
        // the host Activity forwards its onActivityResult to this class with
        // REQUEST_CODE_SELECT_FILE. mContext must be an Activity here.
        mJsHandleBean = jsHandleBean;
        Intent intentS = new Intent(Intent.ACTION_GET_CONTENT);
        intentS.setType("*/*");//无类型限制

        appendSpecifyMIMEType(intentS, jsHandleBean);

        ((Activity) mContext).startActivityForResult(intentS, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 增加指定MIMEType
     *
     * @param intent
     * @param jsHandleBean {"maxFileSize":20,"fileTypeFlutter":[{"label":"图片","extensions":["JPG","JPEG","PNG"]},{"label":"视频","extensions":["MP4"]}],"private":1,"fileTypeAndroid":["video/*","image/*",]}
     */
    private void appendSpecifyMIMEType(Intent intent, JsHandleBean jsHandleBean) {
        String fileTypeArrayStr = "";
        try {
            JSONObject jsonObject = new JSONObject(jsHandleBean.getParams());
            fileTypeArrayStr = jsonObject.optString("fileTypeAndroid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(fileTypeArrayStr)) {
            String[] mimeTypes = GsonUtils.fromJson(fileTypeArrayStr, String[].class);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
    }

    /**
     * Exits the whole app through AppUtils; no reply is sent.
     */
    public void exit(JsHandleBean jsHandleBean) {
        AppUtils.exitApp();
    }

    /**
     * 打开系统日历
     * 添加日历事件后，结果回调
     */
    public void addCalendarEvent(JsHandleBean jsHandleBean) {
        // Asks for calendar read and write permission, then parses title, startDate, endDate, the
        // optional recurrence and the alarm. It opens the calendar app's insert screen prefilled
        // with them. Success is answered when the last tracked activity resumes after that screen;
        // this tells the page the user came back, not that an event was saved. Denial gives
        // CODE_10002 and bad params CODE_10001.
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        DCPermissionUtil.request(mContext, permissions, new PermissionListener() {
            @Override
            public void granted() {
                try {
                    //解析参数 {"title": "事件标题", "startDate": , "endDate": , "alarmSeconds": }
                    AddCalendarEventParams bean = GsonUtil.gsonToBean(params, AddCalendarEventParams.class);
                    // Params are parsed only after the permission is granted, so bad params are
                    // reported after the prompt.
                    if (bean == null) {
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                        return;
                    }

                    String title = bean.title;
                    long startTime = bean.startDate;
                    long endTime = bean.endDate;
                    // Times are epoch milliseconds, as CalendarContract's begin and end extras
                    // expect. The event must start strictly before it ends, so equal times are
                    // rejected.
                    if (TextUtils.isEmpty(title) || startTime < 0 || endTime < 0 || startTime >= endTime) {
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setData(CalendarContract.Events.CONTENT_URI);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
                    intent.putExtra(CalendarContract.Events.TITLE, title);
                    intent.putExtra(CalendarContract.Events.DESCRIPTION, bean.getDesc());

                    // 设置循环事件：1-每天，2-每周，3-每月，4-每年
                    if (bean.isRecurrence && bean.recurrenceType > 0) {
                        // Builds the recurrence rule text. Example: recurrenceType 2 with
                        // recurrenceEndDate set gives FREQ=WEEKLY;UNTIL= followed by that instant
                        // in UTC as yyyyMMdd'T'HHmmss'Z'. Types outside 1 to 4 leave freq empty,
                        // so no rrule extra is added.
                        StringBuilder rrule = new StringBuilder("FREQ=");
                        String freq = "";
                        switch (bean.recurrenceType) {
                            case 1:
                                freq = "DAILY";
                                break;
                            case 2:
                                freq = "WEEKLY";
                                break;
                            case 3:
                                freq = "MONTHLY";
                                break;
                            case 4:
                                freq = "YEARLY";
                                break;
                        }
                        if (!TextUtils.isEmpty(freq)) {
                            rrule.append(freq);
                            // 设置结束日期
                            if (bean.recurrenceEndDate > 0) {
                                // Formatted in UTC so the literal Z suffix matches the instant;
                                // Locale.US keeps the digits ASCII.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String endDateStr = sdf.format(new Date(bean.recurrenceEndDate));
                                rrule.append(";UNTIL=").append(endDateStr);
                            }
                            intent.putExtra("rrule", rrule.toString());
                        }

                    }

                    // 有提醒时间时开启提醒
                    if (bean.alarmSeconds >= 0) {
                        // Only turns the reminder flag on; the alarmSeconds value itself is not
                        // put into the intent.
                        intent.putExtra("hasAlarm", 1);
                    }

                    //日历页面返回后回调H5
                    if (mContext != null) {
                        // Registered before startActivity, so the next resume of the tracked
                        // activity, after the calendar screen, answers the page. The callback
                        // removes itself on that resume or when the activity is destroyed, so it
                        // answers at most once.
                        ActivityUtils.addActivityLifecycleCallbacks(UIStackHelper.getInstance().getLastActivity(), new Utils.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityResumed(Activity activity) {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                                ActivityUtils.removeActivityLifecycleCallbacks(activity);
                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                ActivityUtils.removeActivityLifecycleCallbacks(activity);
                            }
                        });
                        mContext.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
                }

            }

            @Override
            public void denied() {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
            }
        });
    }

    /**
     * 是否存在日历事件
     *
     * @param jsHandleBean
     */
    public void existCalendarEvent(JsHandleBean jsHandleBean) {
        // Reports {"exists": true|false} for an event matching title and startDate. With silent
        // true it never prompts, and when permission is missing it answers exists false through
        // onSuccess. Otherwise it requests the permissions and answers CODE_10002 if they are
        // denied.
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        BaseCalendarEventParams eventParams = GsonUtil.gsonToBean(params, BaseCalendarEventParams.class);
        if (eventParams == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

        if (eventParams.silent) {//静默检查，有权限才查询
            boolean hasPer = DCPermissionUtil.checkPermission(mContext, permissions);
            if (hasPer) {
                onExistCalendarEventGranted(jsHandleBean, eventParams);
            } else {
                //返回数据 {"exists": false}
                invokeHandle(jsHandleBean.getOnSuccess(), "{\"exists\": " + false + "}");
            }
        } else {//主动检查
            DCPermissionUtil.request(mContext, permissions, new PermissionListener() {
                @Override
                public void granted() {
                    onExistCalendarEventGranted(jsHandleBean, eventParams);
                }

                @Override
                public void denied() {
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
                }
            });
        }
    }

    /**
     * Validates title and a non-negative startDate, then asks CalendarUtil whether an event with
     * that title starts at that time.
     */
    private void onExistCalendarEventGranted(JsHandleBean jsHandleBean, BaseCalendarEventParams eventParams) {
        try {

            String title = eventParams.title;
            long startTime = eventParams.startDate;
            if (TextUtils.isEmpty(title) || startTime < 0) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }

            boolean isExistEvent = CalendarUtil.isEventExist(mContext, title, startTime);
            //返回数据 {"exists": false}
            String result = "{\"exists\": " + isExistEvent + "}";
            invokeHandle(jsHandleBean.getOnSuccess(), result);

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Always requests the calendar permissions, then deletes the event matching title and
     * startDate. A false result from CalendarUtil.deleteEvent gives CODE_10005 with Delete failed,
     * and success answers "{}".
     */
    public void removeCalendarEvent(JsHandleBean jsHandleBean) {
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        DCPermissionUtil.request(mContext, permissions, new PermissionListener() {
            @Override
            public void granted() {
                try {
                    //解析参数 {"title": "事件标题", "startDate": }
                    BaseCalendarEventParams eventParams = GsonUtil.gsonToBean(params, BaseCalendarEventParams.class);
                    if (eventParams == null) {
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                        return;
                    }

                    String title = eventParams.title;
                    long startTime = eventParams.startDate;
                    if (TextUtils.isEmpty(title) || startTime < 0) {
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                        return;
                    }
                    boolean isDeleteSuccess = CalendarUtil.deleteEvent(mContext, title, startTime);
                    if (isDeleteSuccess) {
                        invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                    } else {
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "Delete failed");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
                }
            }

            @Override
            public void denied() {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
            }
        });
    }


    /**
     * 微信分享：小程序、图片、文本、链接
     */
    public void wxShare(JsHandleBean jsHandleBean) {
        // Shares to WeChat by type: miniProgram, picture, text, or link when type is empty or
        // link; any other type gives CODE_10004. The installed check comes first, so a missing app
        // answers CODE_10010 before params are examined. Absent title and desc default to the
        // words title and desc.
        if (!WXApiImpl.getInstance().isWXAppInstalled()) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10010);
            return;
        }
        if (jsHandleBean == null || jsHandleBean.getParams() == null) {
            return;
        }
        String json = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(json)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String wxId = jsonObject.optString("appId", "");
            String shareType = jsonObject.optString("shareType", "");
            String title = jsonObject.optString("title", "title");
            String desc = jsonObject.optString("desc", "desc");
            String link = jsonObject.optString("link", "");
            String imgUrl = jsonObject.optString("imgUrl", "");
            String type = jsonObject.optString("type", "");
            JSONObject miniPrograms = jsonObject.optJSONObject("miniPrograms");
            jsonObject.optString("dataUrl", "");
            if ("miniProgram".equals(type)) {
                shareMiniProgram(jsHandleBean, miniPrograms, title, desc, wxId);
            } else if ("picture".equals(type)) {
                sharePic(jsHandleBean, title, desc, imgUrl, shareType);
            } else if ("text".equals(type)) {
                shareText(jsHandleBean, title, desc, shareType);
            } else if (EmptyUtil.isEmpty(type) || "link".equals(type)) {
                shareWeb(jsHandleBean, wxId, title, desc, imgUrl, link, shareType);
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 开启小程序
     */
    public void openMiniPrograms(JsHandleBean jsHandleBean) {
        // Launches a mini program with appId, userName and path through jumpMiniProgram. The page
        // hears only about thrown errors, never about success.
        if (jsHandleBean == null || jsHandleBean.getParams() == null) {
            return;
        }
        String json = jsHandleBean.getParams();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String appId = jsonObject.optString("appId", "");
            String miniOriginalId = jsonObject.optString("userName", "");
            String path = jsonObject.optString("path", "");
            jsonObject.optInt("miniProgramType", 0);
            jumpMiniProgram(mContext, appId, miniOriginalId, path);
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 后退指定步数，无法后退时关闭页面
     */
    public void goBackToIndex(JsHandleBean jsHandleBean) {
        // Moves back index steps in the web view's history; when that many steps do not exist, it
        // finishes the host Activity instead. Example: index 2 with only one earlier entry closes
        // the page. A missing index gives CODE_10001, a non-numeric one CODE_10005, and success
        // sends no reply.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            if (!jsonObject.has("index")) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            int index = jsonObject.getInt("index");
            handler.post(() -> {
                // The step count is negated because goBackOrForward takes negative values for
                // going back.
                if (mWebView != null && mWebView.canGoBackOrForward(-index)) {
                    mWebView.goBackOrForward(-index);
                    return;
                }
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 前进指定步数
     */
    public void goForwardToIndex(JsHandleBean jsHandleBean) {
        // Moves forward index steps. The page is answered "{}" only when the move happened, and
        // gets no reply at all when it could not.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            if (!jsonObject.has("index")) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            int index = jsonObject.getInt("index");
            handler.post(() -> {
                if (mWebView != null && mWebView.canGoBackOrForward(index)) {
                    mWebView.goBackOrForward(index);
                    invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 发送进入画中画模式的消息
     */
    public void forward(JsHandleBean jsHandleBean) {
        // Sends ENTRY_PIP_MODE_EVENT through ACGMsgManager and answers nothing.
        ACGMsgManager.getInstance().sendMessage(ENTRY_PIP_MODE_EVENT, "");
    }

    protected abstract void takeAndUploadMedia(JsHandleBean jsHandleBean);

    protected abstract void openImageBrowser(JsHandleBean jsHandleBean);

    /**
     * Subclass hook that savePicture, toast, uploadSelectFile and setClipboardData use for
     * user-facing messages.
     */
    protected abstract void showAppToast(String msg);

    /**
     * 设置标题
     */
    private void setHeaderTitle(JsHandleBean jsHandleBean) {
        // Private, but still reachable through callHandle. Answers "{}" after passing the title to
        // ih5ParamsCall, even when no listener is set. Empty params end with no reply.
        String paramsStr = jsHandleBean.getParams();
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(paramsStr);
            String title = obj.optString("title", "");
            if (ih5ParamsCall != null) {
                ih5ParamsCall.resetTitle(title);
            }
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 上报页面错误
     */
    private void monitorPageError(JsHandleBean jsHandleBean) {
        // Sends errorType and page to UploadLogUtils with H5 as the source, then answers "{}".
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject obj = new JSONObject(paramsStr);
            String errorType = obj.optString("errorType", "");
            String page = obj.optString("page", "");
            UploadLogUtils.getInstance().uploadLog(errorType, "H5", page);
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 关闭当前容器
     */
    public void close(JsHandleBean jsHandleBean) {
        // Queues the success reply before the host closes. Hosts whose class name contains
        // LiveActivity go through onBackPressed so their own back handling runs; other hosts are
        // finished.
        if (mWebView == null || mWebView.getHostActivity() == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "空对象");
            return;
        }
        if (EmptyUtil.isNotEmpty(jsHandleBean.getOnSuccess())) {
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        }
        Activity hostActivity = mWebView.getHostActivity();
        if (hostActivity != null) {
            //直播页面走返回逻辑
            if (hostActivity.getClass().getName().contains("LiveActivity")) {
                hostActivity.onBackPressed();
                return;
            }
            hostActivity.finish();
        }
    }

    /**
     * 网页后退，无法后退时关闭容器
     */
    public void back(JsHandleBean jsHandleBean) {
        // Answers success before navigating, then on the main thread goes back one page in
        // history, or finishes the host when there is no history.
        if (mWebView == null || mWebView.getHostActivity() == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "空对象");
            return;
        }
        Activity hostActivity = mWebView.getHostActivity();
        if (EmptyUtil.isNotEmpty(jsHandleBean.getOnSuccess())) {
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        }
        handler.post(() -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                hostActivity.finish();
            }
        });
    }

    /**
     * 关闭指定数量的页面，至少保留一个
     */
    private void popContainers(JsHandleBean jsHandleBean) {
        // Finishes num activities from the top of the UIStackHelper stack without animation,
        // always leaving at least one. Example: with three activities and num 5, num becomes 2 and
        // the bottom one stays. A missing or non-positive num gives CODE_10001, and an empty stack
        // returns with no reply.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            if (!jsonObject.has("num")) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            int num = jsonObject.optInt("num", 0);
            if (num <= 0) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            Stack<Activity> activities = UIStackHelper.getInstance().getAll();
            if (activities == null || activities.size() <= 0) {
                return;
            }
            if (activities.size() <= num) {
                num = activities.size() - 1;
            }
            while (num > 0) {
                num--;
                Activity activity = activities.pop();
                if (activity != null) {
                    activity.finish();
                    // Zero animations make several finishes look like a single jump.
                    activity.overridePendingTransition(0, 0);
                }
            }
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Shows message through showAppToast and answers "{}"; a missing message shows an empty toast.
     */
    protected void toast(JsHandleBean jsHandleBean) {
        String paramsStr = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject obj = new JSONObject(paramsStr);
            String msg = obj.optString("message", "");
            showAppToast(msg);
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }


    /**
     * Opens the dialer with number, which defaults to an empty string. The result of
     * X5CommonUtil.openDialer decides between success and CODE_10005. Empty params end with no
     * reply.
     */
    protected void call(JsHandleBean jsHandleBean) {
        String json = jsHandleBean.getParams();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String number = null;
            if (jsonObject != null) {
                number = jsonObject.optString("number", "");
            }

            if (mContext == null) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "空对象");
                return;
            }

            boolean isSuccess = X5CommonUtil.openDialer(mContext, number);

            if (!isSuccess) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005);
                return;
            }

            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }


    /**
     * Opens url in an app picked from a chooser titled 请选择浏览器. Success is answered as soon as the
     * chooser starts, before the user picks anything. Empty params end with no reply.
     */
    protected void openBrowser(JsHandleBean jsHandleBean) {
        String json = jsHandleBean.getParams();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.optString("url", "");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mContext != null) {
                mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "空对象");
                return;
            }
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }

    }

    /**
     * Copies text and, unless showToast is false, toasts the copy-successful string, then answers
     * "{}".
     */
    protected void setClipboardData(JsHandleBean jsHandleBean) {
        String paramsStr = jsHandleBean.getParams();
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(paramsStr);
            String text = obj.optString("text", "");
            X5ClipboardUtil.copy(text);
            boolean showToast = obj.optBoolean("showToast", true);
            if (showToast) {
                showAppToast(Utils.getApp().getString(R.string.web_copy_successful));
            }
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Answers {"text": ...} with the clipboard content, including an empty string; null content
     * gives CODE_10005.
     */
    protected void getClipboardData(JsHandleBean jsHandleBean) {
        try {
            String content = X5ClipboardUtil.getClipContent();
            if (content != null) {
                JSONObject obj = new JSONObject();
                obj.put("text", content);
                invokeHandle(jsHandleBean.getOnSuccess(), obj.toString());
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "空对象");
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Collects device, app and network facts into one JSON object. windowWidth and windowHeight
     * are the web view's pixel size and read 0 before layout. The app, network, platform and
     * screen fields need mContext, and screen size also needs an Activity.
     * appendBusinessParamsToDeviceInfo runs last, just before the reply.
     */
    protected void getDeviceInfo(JsHandleBean jsHandleBean) {
        try {
            // System resources give the device's own density, independent of the app's
            // configuration.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            float pixelRatio = displayMetrics.density;
            String deviceModel = android.os.Build.MODEL;//机型型号
            String deviceVersion = android.os.Build.VERSION.RELEASE;//android系统版本号
            String language = Locale.getDefault().getLanguage();//系统语言
            String system = "android";//操作系统
            JSONObject obj = new JSONObject();
            obj.put("osVersion", deviceVersion);
            obj.put("phoneVersion", deviceModel);
            obj.put("language", language);
            obj.put("system", system);
            obj.put("pixelRatio", pixelRatio);
            if (mWebView != null) {
                obj.put("windowWidth", mWebView.getWidth());
                obj.put("windowHeight", mWebView.getHeight());
            }
            if (mContext != null) {
                String packageNmae = PackageUtil.getPackageName(mContext);
                obj.put("statusBarHeight", X5CommonUtil.getStatusBarHeight(mContext));
                obj.put("appName", packageNmae);
                obj.put("appVersion", PackageUtil.getVersionName(mContext));

                NetWorkUtil.NetType netType = NetWorkUtil.getAPNType(mContext);
                // CMNET and CMWAP map to WWAN, WIFI to WiFi, NONE_NET to None, and anything else
                // to Unknown.
                if (NetWorkUtil.NetType.NONE_NET == netType) {
                    obj.put("netType", "None");
                } else if (NetWorkUtil.NetType.CMNET == netType || NetWorkUtil.NetType.CMWAP == netType) {
                    obj.put("netType", "WWAN");
                } else if (NetWorkUtil.NetType.WIFI == netType) {
                    obj.put("netType", "WiFi");
                } else {
                    obj.put("netType", "Unknown");
                }

                //添加当前app产品
                ACGAppProduct acgAppProduct = ACGAppProduct.current();
                // Product flags are checked before package names, so the first match sets the
                // platform value; the app's display name is the fallback.
                if (acgAppProduct.isEimele()) {
                    obj.put("platform", "EIMELE");
                } else if (acgAppProduct.isEimeleBiz()) {
                    obj.put("platform", "EIMELEBiz");
                } else if ("com.dt.abm".equals(packageNmae)) {
                    obj.put("platform", "abm");
                } else if ("com.bravolin.app".equals(packageNmae)) {
                    obj.put("platform", "vtn");
                } else if ("com.tengju.app".equals(packageNmae)) {
                    obj.put("platform", "tengju");
                } else {
                    obj.put("platform", AppUtils.getAppName());
                }

                if (mContext instanceof Activity) {
                    int rawHeight = ScreenUtil.getScreenHeight(mContext);
                    obj.put("screenWidth", ScreenUtil.getScreenWidth(mContext));
                    obj.put("screenHeight", rawHeight);
                }
            }

            appendBusinessParamsToDeviceInfo(obj);
            invokeHandle(jsHandleBean.getOnSuccess(), obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Subclass hook. Any key it puts replaces an earlier one of the same name, because
     * JSONObject.put overwrites.
     */
    protected void appendBusinessParamsToDeviceInfo(JSONObject obj) {

    }

    /**
     * Loads url and, one second later, clears history, so the new page becomes the root and back()
     * will finish the host instead of returning. Success is answered after that delay. A missing
     * or empty url sends no reply.
     */
    protected void resetUrl(final JsHandleBean jsHandleBean) {
        if (jsHandleBean == null || jsHandleBean.getParams() == null) {
            return;
        }
        String json = jsHandleBean.getParams();
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("url")) {
                    String url = jsonObject.optString("url", "");
                    if (!TextUtils.isEmpty(url) && mWebView != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(url);
                                //延迟清除历史记录
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.clearHistory();
                                        invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                                    }
                                }, 1000);

                            }
                        });

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
            }

        }

    }

    /**
     * 设置状态栏文字颜色
     *
     * @param jsHandleBean
     */
    protected void setStatusBarStyle(final JsHandleBean jsHandleBean) {
        // On the UI thread, passes true to setAppearanceLightSystemBars when style is 0 and false
        // for any other value. It acts only when mContext is an Activity and sends no success
        // reply.
        if (jsHandleBean == null || jsHandleBean.getParams() == null) {
            return;
        }
        String json = jsHandleBean.getParams();
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("style")) {
                    int style = jsonObject.optInt("style", 0);
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ACGSystemBarUtils.setAppearanceLightSystemBars(activity.getWindow(), style == 0);
                            }
                        });

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
            }

        }

    }


    /**
     * request code of Do the file selection.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 20001;

    /**
     * Must be forwarded from the host Activity. Cancelled results return early, so a pending
     * selectFile request gets no reply; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_FILE:
                uploadSelectFile(data);
                break;
            default:
                break;
        }
    }

    /**
     * 上传选中的文件，成功后回调H5
     * <p>
     * {
     * "url":"",
     * "fileName":""
     * }
     *
     * @param data
     */
    private void uploadSelectFile(Intent data) {
        // Reads the picked file's display name and size and rejects files larger than maxFileSize.
        // It then uploads the file to cloud storage and answers {"url", "fileName"}. maxFileSize
        // is compared with the size column in bytes, so 20971520 allows 20 MB. The upload is
        // permanent, and private when private is 1.
        Uri uri = data.getData();
        if (uri != null && mJsHandleBean != null) {
            ContentResolver contentResolver = mContext.getContentResolver();
            //查询文件，记录文件名，文件大小
            Cursor returnCursor = contentResolver.query(uri, null, null, null, null);
            if (returnCursor != null) {
                showLoadingDialog();
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();

                //上传的文件名字
                final String finalFileName = returnCursor.getString(nameIndex);
                //校验文件大小上限
                int fileSize = returnCursor.getInt(sizeIndex);
                returnCursor.close();
                String maxSizeStr = mJsHandleBean.getParamsByKey("maxFileSize");
                if (!TextUtils.isEmpty(maxSizeStr)) {
                    int maxSize = Integer.parseInt(maxSizeStr);
                    if (fileSize > maxSize) {
                        showAppToast(StringUtils.getString(R.string.web_select_file_exceeds_limit));
                        dismissLoadingDialog();
                        return;
                    }
                }
                ArrayList<FileUploadInfo> list = new ArrayList<>();
                //通过文件后缀识别文件类型
                FileUploadInfo info = new FileUploadInfo(uri, WebUtils.getFileTypeByPath(finalFileName));
                // The file type is inferred from the display name's extension, for example
                // clip.mp4, not from the content.
                list.add(info);

                boolean isPrivate = TextUtils.equals(mJsHandleBean.getParamsByKey("private"), "1");
                CloudTransManager.getInstance().uploadFileByFileInfo(list, ValidPeriod.PERMANENT, new CloudCallBack() {
                    @Override
                    public void progress(int p) {
                    }

                    @Override
                    public void finish(List<CloudFileBean> list, List<CloudFileBean> list1) {
                        if (mJsHandleBean != null) {
                            //通知H5执行回调
                            if (!list.isEmpty()) {
                                // Only the first file of the first result list is reported. When
                                // that list is empty the page gets no reply, though the dialog is
                                // still dismissed.
                                Map<String, Object> results = new HashMap<>();
                                results.put("url", list.get(0).getFileUrl());
                                results.put("fileName", finalFileName);
                                invokeHandle(mJsHandleBean.getOnSuccess(), GsonUtils.toJson(results));
                            }
                        }
                        dismissLoadingDialog();
                    }
                }, isPrivate);
            }
        }
    }

    /********************************ajax start************************************************************/

    /**
     * 自定义ajax请求
     *
     * @param url
     * @param body
     */
    @JavascriptInterface
    public void customAjax(String url, String body) {
        // Hands url and the request body to the web view's addAjaxRequestBody, but only for the
        // app's own pages.
        if (isCalledByAppPage()) {
            mWebView.addAjaxRequestBody(url, body);
        }
    }
    /********************************ajax end************************************************************/

    public interface OnNativeCallback {
        /**
         * Host listener that receives startNative's name and data on the main thread.
         */
        void onRequest(String nativeName, String nativeParams);
    }

    public interface OnWebUiListener {
        void measure(int left, int top);
    }

    /**
     * Title-bar callbacks driven by setHeaderTitle, setLeftHeader and setRightHeader.
     */
    public interface IH5ParamsCall {
        void resetTitle(String title);

        void resetTitleLeft(LeftTitleBean titleBean);

        void resetTitleRight(List<RightTitleBean> titleBeans);
    }

    /**
     * Sends a business-native log record with keyword jsBridgeException. It holds the handler
     * name, the whole bean as JSON, the constant's code and message, and the first extra message
     * if that is non-empty. Exceptions are only printed, so logging cannot break the reply path.
     */
    public void failLogReport(JsHandleBean jsHandleBean, CallHandleConstant callHandleConstant, String... msgs) {
        if (jsHandleBean == null) {
            return;
        }
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setLogType("business-native");
            builder.setKeyword("jsBridgeException");
            Map<String, String> map = new HashMap<>();
            map.put("method", jsHandleBean.getName());
            map.put("originalData", GsonUtil.gsonToString(jsHandleBean));
            if (callHandleConstant != null) {
                map.put("code", callHandleConstant.code);
                map.put("message", callHandleConstant.message);
            }
            if (msgs != null && msgs.length > 0) {
                String msg = msgs[0];
                if (EmptyUtil.isNotEmpty(msg)) {
                    map.put("extraErrorMsg", msg);
                }
            }
            builder.setOther(map);
            AliLogManager.sendLogI(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same record as the constant variant, except message is the caller's raw JSON text and no
     * code field is set.
     */
    public void failLogReport(JsHandleBean jsHandleBean, String jsonMsg, String... msgs) {
        if (jsHandleBean == null) {
            return;
        }
        try {
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setLogType("business-native");
            builder.setKeyword("jsBridgeException");
            Map<String, String> map = new HashMap<>();
            map.put("method", jsHandleBean.getName());
            map.put("originalData", GsonUtil.gsonToString(jsHandleBean));
            if (jsonMsg != null) {
                map.put("message", jsonMsg);
            }
            if (msgs != null && msgs.length > 0) {
                String msg = msgs[0];
                if (EmptyUtil.isNotEmpty(msg)) {
                    map.put("extraErrorMsg", msg);
                }
            }
            builder.setOther(map);
            AliLogManager.sendLogI(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题栏左侧按钮
     *
     * @param jsHandleBean
     */
    protected void setLeftHeader(JsHandleBean jsHandleBean) {
        // Parses params with Gson into a LeftTitleBean and passes it to ih5ParamsCall; the page
        // gets no reply.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        String onSuccess = jsHandleBean.getOnSuccess();

        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        LeftTitleBean titleBean = new Gson().fromJson(paramsStr, LeftTitleBean.class);

        if (ih5ParamsCall != null) {
            ih5ParamsCall.resetTitleLeft(titleBean);
        }
    }

    /**
     * 设置标题栏右侧按钮
     *
     * @param jsHandleBean
     */
    protected void setRightHeader(JsHandleBean jsHandleBean) {
        // Params must be a JSON array of RightTitleBean objects. The TypeToken carries the list's
        // element type, which Gson cannot see otherwise because of type erasure. No reply is sent.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        String onSuccess = jsHandleBean.getOnSuccess();

        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        Gson gson = new Gson();
        List<RightTitleBean> titleBeans = gson.fromJson(paramsStr, new TypeToken<List<RightTitleBean>>() {
        }.getType());//相比BaseBean对象，多了泛型的类型参数

        if (ih5ParamsCall != null) {
            ih5ParamsCall.resetTitleRight(titleBeans);
        }
    }

    /**
     * 跳转原生小程序
     *
     * @param context
     * @param appId
     * @param miniOriginalId
     * @param miniPrograms   小程序的路径，可以为空字符串
     */
    public void jumpMiniProgram(Context context, String appId, String miniOriginalId, String miniPrograms) {
        // Uses the shared WXApiImpl API when appId is empty, or creates one for the given appId.
        // An empty miniOriginalId falls back to the default original ID. miniPrograms is the page
        // path and may be empty.
        IWXAPI api;
        if (EmptyUtil.isEmpty(appId)) {
            api = WXApiImpl.getInstance().getWXApi();
        } else {
            api = WXAPIFactory.createWXAPI(context, appId);
        }
        //默认小程序原始ID
        String userMiniOriginalId = "YOUR_MINI_PROGRAM_ID";
        //自己的小程序ID
        if (EmptyUtil.isNotEmpty(miniOriginalId)) {
            userMiniOriginalId = miniOriginalId;
        }
        WXManager.getInstance().jumpMiniProgram(api, userMiniOriginalId, miniPrograms);
    }

    /**
     * 分享文本
     *
     * @param jsHandleBean
     */
    private void shareText(JsHandleBean jsHandleBean, String title, String desc, String shareType) {
        // Shares plain text; desc is required, and a null title becomes title. shareType friend
        // selects WX type 4353, while session or anything else selects 4352. Success is answered
        // once share() returns, not when the user finishes sharing.
        if (EmptyUtil.isEmpty(desc)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        if (title == null) {
            title = "title";
        }

        WXManager.Builder builder = WXManager.getInstance().builder()
                .setTitle(title)
                .setDesc(desc);
        if ("session".equals(shareType)) {//微信好友
            builder.setWXType(4352);
        } else if ("friend".equals(shareType)) {
            builder.setWXType(4353);
        } else {
            builder.setWXType(4352);
        }
        //分享纯文字
        builder.setShareType(4098);
        builder.share();
        invokeHandle(jsHandleBean.getOnSuccess(), "{}");
    }

    /**
     * 分享小程序
     *
     * @param jsHandleBean
     * @param miniProgram  { "webpageUrl": "https://www.baidu.com", "path": "pages/index/index", "miniProgramType":1,"userName":""}
     */
    private void shareMiniProgram(final JsHandleBean jsHandleBean, JSONObject miniProgram, String title, String desc, String wxAppID) {
        // Shares a mini program card. The thumbnail is loaded as a bitmap from thumbDataBase64
        // when present, otherwise from thumbData. The card carries the web fallback URL, type,
        // original ID, path, wxAppID, title and desc. The WX type is 4352 whatever shareType was.
        // A load failure gives CODE_10005 with onLoadFailed.
        if (miniProgram == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        String webPageUrl = miniProgram.optString("webpageUrl", "https://www.baidu.com");
        /**小程序原始ID*/
        String miniOriginalId = miniProgram.optString("userName", "");

        String path = miniProgram.optString("path", "");
        int miniProgramType = miniProgram.optInt("miniProgramType", 0);
        String thumbData = miniProgram.optString("thumbData", "");
        String thumbDataBase64 = miniProgram.optString("thumbDataBase64", "");
        String userMiniOriginalId = "YOUR_MINI_PROGRAM_ID";//默认小程序原始ID

        if (EmptyUtil.isNotEmpty(miniOriginalId)) {
            //自己的小程序ID
            userMiniOriginalId = miniOriginalId;
        }

        final String miniWechatId = userMiniOriginalId;
        //Integer,小程序包类型，0-正式版；1-测试版；2-预览版
        AccessWebImage.with(mContext).load(EmptyUtil.isNotEmpty(thumbDataBase64) ? thumbDataBase64 : thumbData)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                try {
                    resource = Bitmap.createScaledBitmap(resource, resource.getWidth(),//压缩bitmap
                            resource.getHeight(), true);

                    // The bitmap becomes bytes, is compressed further only past the 131072-byte
                    // limit, and is decoded back into a new bitmap for the share.
                    byte[] imageData = BitmapUtil.bmpToByteArray(resource, false);
                    //缩略图超过128KB时压缩
                    if (imageData.length > 131072) {
                        imageData = BitmapUtil.compressImageToMiniProgram(resource);
                    }
                    // The source bitmap can be recycled here because the share uses the bitmap
                    // decoded from imageData.
                    if (null != resource && !resource.isRecycled()) {
                        resource.recycle();
                    }

                    WXManager.getInstance().builder()
                            .setShareType(4100)
                            .setMiniProgramWebUrl(webPageUrl)
                            .setMiniProgramType(miniProgramType)
                            .setMiniProgramUsername(miniWechatId)
                            .setMiniPath(path)
                            .setWxAppId(wxAppID)
                            .setTitle(title)
                            .setDesc(desc)
                            .setBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length))
                            .setWXType(4352)
                            .share();
                    invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                } catch (Exception e) {
                    e.printStackTrace();
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "onLoadFailed");
            }
        });
    }

    /**
     * 分享图片（网络url或base64数据）
     *
     * @param jsHandleBean
     */
    private void sharePic(JsHandleBean jsHandleBean, String title, String desc, String data, String shareType) {
        // Normalises data into a loadable URL. http(s) URLs and data URLs pass unchanged, and bare
        // base64 gets a JPEG data-URL prefix, so XYZ becomes data:image/jpeg;base64,XYZ. The image
        // is cached to a local file and then shared on the UI thread. A null context gives
        // CODE_10001.
        if (EmptyUtil.isEmpty(data)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        final Context shareContext = mContext;
        if (shareContext == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        String url = data;
        if (!data.startsWith("http") && !data.contains("base64,")) {
            url = "data:image/jpeg;base64," + data;
        }

        //保证只处理一次回调
        AtomicBoolean mainUIFeedbackFlag = new AtomicBoolean(false);

        // Only the first of success or fail may reply, so a download that reports both still
        // answers the page once.
        ImageDownloadUtil.startDownloadImageToCache(shareContext, Collections.singletonList(url), new ImageDownloadUtil.DownloadResult() {
            @Override
            public void downloadSuccess(List<String> filePath) {
                if (!mainUIFeedbackFlag.compareAndSet(false, true)) {
                    return;
                }

                if (EmptyUtil.isEmpty(filePath)) {
                    ThreadUtils.runOnUiThread(() -> invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "分享图片下载失败"));
                    return;
                }

                ThreadUtils.runOnUiThread(() -> sharePicFile(jsHandleBean, title, desc, shareType, shareContext, filePath.get(0)));

            }

            @Override
            public void downloadFail() {
                if (!mainUIFeedbackFlag.compareAndSet(false, true)) {
                    return;
                }

                ThreadUtils.runOnUiThread(() -> invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "分享图片下载失败"));
            }

            @Override
            public void progress(float progress) {
            }
        });

    }

    /**
     * Shares a cached image file through a content URI. The FileProvider authority is the package
     * name plus .webview.share.provider, which must match a provider declared for the app. Read
     * access to the URI is granted to the receiving package named below, so it can open the file.
     * An empty or missing file gives CODE_10005.
     */
    private void sharePicFile(JsHandleBean jsHandleBean, String title, String desc, String shareType, Context context, String localFilePath) {
        File file = new File(localFilePath);
        if (!file.isFile() || file.length() == 0) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "分享图片文件无效");
            return;
        }
        try {
            String packageRealName = context.getPackageName();

            Uri fileUri = FileProvider.getUriForFile(context, packageRealName + ".webview.share.provider", file);

            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            WXManager.Builder builder = WXManager.getInstance().builder()
                    .setTitle(title == null ? "title" : title)
                    .setDesc(desc == null ? "desc" : desc)
                    .setFilePath(fileUri.toString())
                    .setShareType(4099);
            // friend selects WX type 4353, and anything else 4352.
            if ("friend".equals(shareType)) {//微信朋友圈
                builder.setWXType(4353);
            } else {
                builder.setWXType(4352);
            }
            builder.share();
            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
        } catch (Exception e) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 分享link或web：
     *
     * @param jsHandleBean
     * @param wxId:微信AppId
     * @param title:消息卡片的title
     * @param desc:消息卡片的描述
     * @param imgUrl:消息卡片的logo
     * @param link:分享消息的跳转地址，点击消息卡片后跳转到的页面
     * @param shareType:分享类型<p>
     *                                                   微信好友和微信朋友圈两个类型
     *                                                   </p>
     */
    private void shareWeb(JsHandleBean jsHandleBean, String wxId, String title, String desc, String imgUrl, String link, String shareType) {
        // Shares a link card; imgUrl and link are both required. wxId is set only when non-empty,
        // and a missing title or desc becomes title or content.
        if (EmptyUtil.isEmpty(imgUrl) || EmptyUtil.isEmpty(link)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        if (title == null) {
            title = "title";
        }

        if (desc == null) {
            desc = "content";
        }
        WXManager.Builder builder = WXManager.getInstance().builder()
                .setTitle(title)
                .setDesc(desc)
                .setImageUrl(imgUrl)
                .setWebUrl(link);
        if (EmptyUtil.isNotEmpty(wxId)) {
            builder.setWxAppId(wxId);
        }

        if ("friend".equals(shareType)) {//微信朋友圈
            builder.setWXType(4353);
        } else {
            builder.setWXType(4352);
        }
        //分享链接或网页
        builder.setShareType(4097);
        builder.share();
        invokeHandle(jsHandleBean.getOnSuccess(), "{}");
    }

    /**
     * 设置页面已渲染完成
     */
    private void setPageReady(JsHandleBean jsHandleBean) {
        // Passes the numeric pageReady value as the page start time to X5WebView.pageReady. A
        // missing key is ignored, and no reply is sent.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (paramsStr == null) {
            return;
        }
        Gson gson = new Gson();
        JsonObject obj = gson.fromJson(paramsStr, JsonObject.class);
        JsonElement element = obj.get("pageReady");
        if (element != null) {
            long pageStartTime = element.getAsLong();
            mWebView.pageReady(pageStartTime);
        }
    }

    /**
     * 上传web性能统计信息
     */
    private void setPagePerformanceInfo(JsHandleBean jsHandleBean) {
        // Parses PagePerformanceInfo with Gson and uploads it through the web view on the UI
        // thread; no reply is sent.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (paramsStr == null) {
            return;
        }
        Gson gson = new Gson();
        PagePerformanceInfo info = gson.fromJson(paramsStr, PagePerformanceInfo.class);
        ThreadUtils.runOnUiThread(() -> mWebView.pagePerformanceUpload(info));
    }

    /**
     * app 页面埋点
     * 与app约定好格式和参数
     * {"keyword":"xx_page_timing", "content":"页面渲染更新", "info":{"packageName":"", "appVersion":"", "height":"800", "timing":"3000", "pageUrl":"https://page.example", "loadAfter":"4000"}}
     */
    private void reportLog(JsHandleBean jsHandleBean) {
        // Turns params into a log record: keyword, content, every info field as a string, and
        // setFailIsAddDb(true) when failIsAddDb equals 1. optString yields an empty string for a
        // missing key, so keyword and content are always set, possibly empty. JSON errors end
        // silently, and success is not answered either.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();
        if (paramsStr == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(paramsStr);
            String keyword = obj.optString("keyword");
            JSONObject infoObj = obj.optJSONObject("info");
            String content = obj.optString("content");
            String failIsAddDb = obj.optString("failIsAddDb");
            AliLogStore.Builder builder = new AliLogStore.Builder();
            if (keyword != null) {
                builder.setKeyword(keyword);
            }
            if (content != null) {
                builder.setContent(content);
            }
            if (failIsAddDb != null && "1".equals(failIsAddDb)) {
                builder.setFailIsAddDb(true);
            }
            if (infoObj != null) {
                Map<String, String> map = new HashMap<>();
                Iterator<String> it = infoObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Nested values are flattened to text, so {"h":800} stores h as 800.
                    String value = infoObj.optString(key);
                    if (key != null && value != null) {
                        map.put(key, value);
                    }
                }
                builder.setOther(map);
            }
            AliLogManager.sendLogI(builder);
        } catch (JSONException e) {
        }
    }

    /**
     * 记录当前容器的标签，用于后退到指定容器
     */
    public void recordLabel(JsHandleBean jsHandleBean) {
        // Saves name as the containerLabel of the hosting X5Activity, for use by
        // backContainerByLabel. A host that is not an X5Activity gets no reply. Labels need not be
        // unique.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();

        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            if (!jsonObject.has("name")) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }

            String containerLabel = jsonObject.optString("name", "");

            if (mContext instanceof X5Activity) {
                ((X5Activity) mContext).containerLabel = containerLabel;
                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
            }

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 后退到指定标签的容器
     */

    public void backContainerByLabel(JsHandleBean jsHandleBean) {

        // Finishes activities from the top of the stack until the top is an X5Activity whose label
        // equals name. It first checks that such an activity exists anywhere, answering CODE_10007
        // if not. Example: with home, B, C from bottom to top and home labelled, C and then B are
        // finished. No success reply is sent.
        if (jsHandleBean == null) {
            return;
        }
        String paramsStr = jsHandleBean.getParams();

        if (EmptyUtil.isEmpty(paramsStr)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(paramsStr);

            if (!jsonObject.has("name")) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }

            Stack<Activity> activities = UIStackHelper.getInstance().getAll();

            String containerLabel = jsonObject.optString("name", "");

            if (queryActivityByLabel(containerLabel, activities)) {
                while (true) {
                    Activity current = activities.peek();
                    if (current instanceof X5Activity) {
                        String currentLabel = ((X5Activity) current).containerLabel;
                        if (currentLabel.equals(containerLabel)) {
                            break;
                        } else {
                            activities.pop();
                            current.finish();
                            // No animation, so the pops look like a single return.
                            current.overridePendingTransition(0, 0);
                        }
                    } else {
                        if (current != null) {
                            activities.pop();
                            current.finish();
                            current.overridePendingTransition(0, 0);
                        }
                    }
                }
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10007);
            }

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }

    }

    /**
     * 监测是否存在标签名的容器
     *
     * @param containerLabel
     * @param activities
     * @return
     */
    private boolean queryActivityByLabel(String containerLabel, Stack<Activity> activities) {
        // Scans the whole stack for an X5Activity whose non-empty label equals containerLabel; an
        // empty label or stack gives false.
        if (EmptyUtil.isEmpty(containerLabel) || EmptyUtil.isEmpty(activities)) {
            return false;
        }
        for (Activity activity : activities) {
            if (activity instanceof X5Activity) {
                if (EmptyUtil.isNotEmpty(((X5Activity) activity).containerLabel) && ((X5Activity) activity).containerLabel.equals(containerLabel)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 回调JS方法的异常信息
     *
     * @param jsHandleBean
     * @param jsMsg
     * @param msgs
     */
    public void invokeHandleOnFail(JsHandleBean jsHandleBean, CallHandleConstant jsMsg, String... msgs) {
        // Sends the constant's text to onFail, then logs the failure with its code, its message
        // and the first extra message. A null bean or constant sends nothing.
        if (jsHandleBean == null || jsMsg == null) {
            return;
        }
        invokeHandle(jsHandleBean.getOnFail(), jsMsg.toString());
        failLogReport(jsHandleBean, jsMsg, msgs);
    }

    /**
     * Variant that lets the constant render extra params into its JSON through toJson.
     */
    public void invokeHandleOnFail(JsHandleBean jsHandleBean, CallHandleConstant jsMsg, Map<String, String> params, String... msgs) {
        if (jsHandleBean == null || jsMsg == null) {
            return;
        }
        invokeHandle(jsHandleBean.getOnFail(), jsMsg.toJson(params));
        failLogReport(jsHandleBean, jsMsg, msgs);
    }


    /**
     * 回调JS方法的异常信息
     *
     * @param jsHandleBean
     * @param jsonMsg
     * @param msgs
     */
    public void invokeHandleOnFail(JsHandleBean jsHandleBean, String jsonMsg, String... msgs) {
        // Variant for a ready-made JSON message, which is logged as message without a code.
        if (jsHandleBean == null || jsonMsg == null) {
            return;
        }
        invokeHandle(jsHandleBean.getOnFail(), jsonMsg);
        failLogReport(jsHandleBean, jsonMsg, msgs);
    }

    /***
     * 发送消息
     * @param josHandleBean
     */
    public void sendMessage(JsHandleBean josHandleBean) {
        // Publishes msgStr under msgType through the web message adapter, which also receives
        // onSuccess. An empty msgType or bad JSON is ignored without a reply.
        if (josHandleBean != null && !TextUtils.isEmpty(josHandleBean.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(josHandleBean.getParams());
                String msgType = jsonObject.optString("msgType");
                String msgStr = jsonObject.optString("msgStr");
                String onSuccess = josHandleBean.getOnSuccess();
                if (!TextUtils.isEmpty(msgType)) {
                    ACGMessageQueueWebAdapter.sendMessage(mWebView, msgType, msgStr, onSuccess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /***
     * 订阅消息
     * @param josHandleBean
     */
    public void subscribe(JsHandleBean josHandleBean) {
        // Subscribes the page to msgType and delivers messages through onSuccess, so both are
        // required. desc is passed as the show-type key, and options.justOnceAnswer as a flag.
        if (josHandleBean != null && !TextUtils.isEmpty(josHandleBean.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(josHandleBean.getParams());
                String msgType = jsonObject.optString("msgType");
                String onSuccess = josHandleBean.getOnSuccess();
                String showTypeKey = jsonObject.optString("desc");
                if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(onSuccess)) {
                    ACGMessageQueueWebAdapter.subscribe(mContext, mWebView, msgType, showTypeKey, onSuccess, getJustOnceAnswer(jsonObject));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads options.justOnceAnswer, which is false when options is missing or not an object.
     * Example: {"options":{"justOnceAnswer":true}} gives true.
     */
    private boolean getJustOnceAnswer(JSONObject obj) {
        if (!obj.has("options")) {
            return false;
        }
        JSONObject options = obj.optJSONObject("options");
        if (options == null) {
            return false;
        }
        return options.optBoolean("justOnceAnswer");
    }

    /***
     * 取消订阅消息
     * @param josHandleBean
     */
    public void unsubscribe(JsHandleBean josHandleBean) {
        // Removes the subscription matching msgType and desc; no reply is sent.
        if (josHandleBean != null && !TextUtils.isEmpty(josHandleBean.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(josHandleBean.getParams());
                String msgType = jsonObject.optString("msgType");
                String showTypeKey = jsonObject.optString("desc");
                if (!TextUtils.isEmpty(msgType)) {
                    ACGMessageQueueWebAdapter.unsubscribe(mContext, msgType, showTypeKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
