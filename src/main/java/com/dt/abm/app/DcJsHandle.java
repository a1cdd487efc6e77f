/*
 * Bridges calls from web and Weex pages to native app features: routing, picking and uploading
 * media, saving images, previews, agreement dialogs, share panels, payments, user and site data,
 * cache clearing and logout recovery. Most handlers receive a JsHandleBean, parse its JSON params
 * string with org.json or Gson, and answer the page through invokeHandle with the bean's success
 * id, or invokeHandleOnFail with a CallHandleConstant code. Work that touches views is posted to
 * the main thread through mHandler or ThreadUtils. The media flow spans two calls:
 * takeAndUploadMedia stores the pending request in mJsHandleBean, and onActivityResult later
 * uploads the chosen files and answers that stored request. Logout recovery is gated by a
 * per-instance running flag and a process-wide attempt counter.
 */
package com.dt.abm.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.MiniProgramTypeUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.bravolin.learncenter.interceptors.UrlInterceptor;
import com.bravolin.learncenter.utils.UriDealUtil;
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.pay.alipay.AlipayManager;
import com.bravolin.pay.alipay.PayResultCallBack;
import com.bravolin.pay.bean.PayError;
import com.bravolin.pay.wxpay.WxPay;
import com.bravolin.pay.wxpay.bean.WxPayInfo;
import com.bravolin.pay.wxpay.callback.IPayCallback;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.bean.CertificateShareDialogBean;
import com.bravolin.sharedialog.bean.CourseShareDialogBean;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.callback.JsShareCallBack;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.user.utils.ChannelSaveInfoUtils;
import com.bravolin.user.utils.RxJavaUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.sharewidget.base.BaseShareWidgetDialog;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.listener.ShareMenuClickListener;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.constant.CallHandleConstant;
import com.dalverix.library.x5webview.event.EventManger;
import com.dalverix.library.x5webview.event.EventSaveBean;
import com.dalverix.library.x5webview.jshandler.JsHandleBean;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.utils.X5BitmapUtil;
import com.dalverix.library.x5webview.utils.filemanager.ThreadPoolManager;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.dt.abm.R;
import com.dt.abm.app.jsbridge.bean.ImageBrowserBean;
import com.dt.abm.app.jsbridge.utils.TakeAndUploadMediaUtils;
import com.dt.abm.mvp.p.AgreementPresenter;
import com.dt.abm.mvp.v.WeexAgreementView;
import com.dt.abm.policy.MainModel;
import com.dt.abm.utils.AddWatermarkUtil;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.PhotoHandler;
import com.dt.abm.utils.SDFileUtil;
import com.dt.abm.utils.VersionUpdateManager;
import com.dt.abm.views.dialog.AgreementSignDialog;
import com.dt.abm.weex.WXConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunday.eventbus.SDEventManager;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: App 自有 js 接口
 */
public class DcJsHandle extends JsHandlerApi {

    /**
     * Log tag; forward uses it when it logs the incoming params.
     */
    private static final String TAG = "DcJsHandle";
    /**
     * Shared parser that imagePreview and videoPreview use to turn JSON array text into lists;
     * share creates its own local Gson instead.
     */
    private Gson gson = new Gson();
    private Handler mHandler = new Handler(Looper.getMainLooper()); //用于刷新ui
    /**
     * Set to true by compareAndSet in logoutAll when a rescue starts. It is cleared when the
     * rescue completes or fails, or when the quota check refuses it. While it is true, further
     * rescue requests to this instance are dropped without any alert.
     */
    private final AtomicBoolean isRunningRefreshDomainToken = new AtomicBoolean(false);
    /**
     * Static, so every handler instance in the process shares one rescue quota.
     * tryAcquireRescueH5LogoutChance only increments it, and nothing in this class ever lowers it.
     */
    private static final AtomicInteger RESCUE_H5_LOGOUT_COUNT = new AtomicInteger(0);
    /**
     * Used twice: as the cap on rescue attempts per process in tryAcquireRescueH5LogoutChance, and
     * as the RxJava retry count inside rescueH5Logout.
     */
    private static final int MAX_RESCUE_H5_LOGOUT_COUNT = 3;
    /**
     * A new presenter is built on every showAgreement call; this field holds the latest one.
     */
    private AgreementPresenter mAgreementPresenter;
    /**
     * Holds the last agreement dialog created, so showAgreement can skip opening a second one
     * while this one is still showing.
     */
    private AgreementSignDialog mAgreementSignDialog;

    @Override
    @JavascriptInterface
    public void startGoodsDetail(String extra, String spuId) {
        if (EmptyUtil.isEmpty(spuId) || !isCalledByAppPage()) {
            return;
        }
        String goodsUrl = "wap-abm://v3/goods-info?fullScreen=1&spuId=" + spuId;
        IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
        multipleIntentProvider.executeIntent(mContext, goodsUrl);
    }

    /**
     * This override and the next two have empty bodies, so login requests and login results sent
     * from H5 pages cause no native action and no callback here.
     */
    @Override
    public void h5Login(JsHandleBean bean) {

    }

    @Override
    public void h5LoginSuccess() {

    }

    @Override
    public void h5LoginFail() {

    }

    /**
     * Unpacks "type" and "content" from the params, each defaulting to "", and hands them to the
     * two-argument h5CollectWithBigData from the base class. A null bean or null params returns
     * silently. Malformed JSON is reported as CODE_10005 with the parser's message.
     */
    @Override
    public void h5CollectWithBigData(JsHandleBean bean) {
        try {
            if (bean == null || bean.getParams() == null) {
                return;
            }
            String params = bean.getParams();
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type", "");
            String content = jsonObject.optString("content", "");
            h5CollectWithBigData(type, content);
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(bean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Only delegates to the base setter. The mContext it stores is the Context that nearly every
     * handler here uses for routing, dialogs and permissions.
     */
    @Override
    public void setmContext(Context mContext) {
        super.setmContext(mContext);
    }

    @Override
    @JavascriptInterface
    public void startWeb(String url, String shareTitle, String shareLink, String shareContent, String shareImageUrl) {
        if (!isCalledByAppPage()) {
            return;
        }
        if (url.startsWith("weex://material/materialSearch")) {
            try {
                Uri uri = Uri.parse(url);
                String encodedQuery = uri.getEncodedQuery();
                String keyword = "";
                if (!TextUtils.isEmpty(encodedQuery)) {
                    String[] split = encodedQuery.split("&");
                    for (String s : split) {
                        if (s.contains("keyword=")) {
                            String[] split1 = s.split("keyword=");
                            keyword = Uri.decode(split1[split1.length - 1]);
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(keyword)) {
                        CRouterHelper.getInstance().build("/material/search")
                                .withString("keyword", keyword).navigation();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (url.contains("weex://")) {
            IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
            multipleIntentProvider.executeIntent(mContext, url);
            return;
        }

        // Native deep links are routed unchanged. The share arguments are ignored for both this
        // branch and the weex branch.
        if (url.startsWith("abm://")) {
            IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
            multipleIntentProvider.executeIntent(mContext, url);
            return;
        }

        // Remaining URLs, normally web links, go first to UrlInterceptor. When it returns true it
        // has handled the URL and nothing else happens. A null mContext skips routing entirely.
        if (mContext != null) {
            try {
                boolean isIntercept = UrlInterceptor.INSTANCE.interceptUrl(mContext, url);
                if (!isIntercept) {
                    StringBuilder stringBuilder = new StringBuilder(url);
                    stringBuilder.append(url.contains("?") ? "&" : "?").append("title=").append(URLEncoder.encode(shareTitle == null ? "" : shareTitle, "UTF-8"));
                    if (!StringUtils.isEmpty(shareLink)) {
                        stringBuilder.append("&share_link=").append(URLEncoder.encode(shareLink, "UTF-8"));
                        stringBuilder.append("&share_img=").append(URLEncoder.encode(shareImageUrl == null ? "" : shareImageUrl, "UTF-8"));
                        stringBuilder.append("&share_title=").append(URLEncoder.encode(shareTitle == null ? "" : shareTitle, "UTF-8"));
                        stringBuilder.append("&share_desc=").append(URLEncoder.encode(shareContent == null ? "" : shareContent, "UTF-8"));
                    }
                    IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                    multipleIntentProvider.executeIntent(mContext, stringBuilder.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request whose onSuccess id will receive the upload result. takeAndUploadMedia overwrites
     * it, so if a second request arrives before the first album result comes back, only the newer
     * request gets an answer.
     */
    private JsHandleBean mJsHandleBean;//js接口回调响应


    /**
     * Starts the picking step of the pick-then-upload flow. Defaults are one item and "image".
     * maskType and isIdCard are passed through to the album opener. Empty params are answered with
     * CODE_10001, a denied permission with CODE_10002, and a parse failure with CODE_10005. The
     * upload and its success callback happen later, in onActivityResult.
     */
    @Override
    protected void takeAndUploadMedia(JsHandleBean jsHandleBean) {
        if (jsHandleBean == null) {
            return;
        }
        mJsHandleBean = jsHandleBean;
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject paramObj = new JSONObject(params);
            int maxCount = paramObj.optInt("maxCount", 1);
            String mediaType = paramObj.optString("mediaType", "image");
            String maskType = paramObj.optString("maskType", "");//参考水印类型配置
            boolean isIdCard = paramObj.optBoolean("isIdCard", false);//是否是图片身份证

            // For overseas products the album opens straight away, with an extra trailing true
            // argument that the permission branch does not pass.
            boolean isOverseas = ACGAppProduct.current().isOverseas();
            String convertMediaType = convertMediaType(mediaType);
            if (isOverseas) {
                //海外不做权限申请判断
                TakeAndUploadMediaUtils.getInstance().openPhotoAlbum(mContext, maxCount, convertMediaType, maskType, isIdCard, true);
            } else {
                // A null media type from convertMediaType makes this ask for both image and video
                // permissions on API 33 and above.
                String[] mediaTypes = getTakeAndUploadMediaPermissions(convertMediaType);
                DCPermissionUtil.request(mContext, mediaTypes, new PermissionListener() {
                    @Override
                    public void granted() {
                        TakeAndUploadMediaUtils.getInstance().openPhotoAlbum(mContext, maxCount, convertMediaType, maskType, isIdCard);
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

    /**
     * Chooses runtime permissions by platform level. On API 33 (TIRAMISU) and above the granular
     * media permissions are used: images, video, or both when the type is neither exact value,
     * including null. Below API 33 it returns READ_EXTERNAL_STORAGE whatever the type.
     */
    private String[] getTakeAndUploadMediaPermissions(String mediaType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ("image".equals(mediaType)) {
                return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            }
            if ("video".equals(mediaType)) {
                return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
            }
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    //将文件类型转换一下：mediaType；video|image
    private String convertMediaType(String mediaType) {
        if (TextUtils.isEmpty(mediaType)) {
            return null;
        }
        boolean contains = mediaType.contains("image");
        boolean contains1 = mediaType.contains("video");
        if (contains && contains1) {
            return null;
        }

        if (contains1) {
            return "video";
        }

        if (contains) {
            return "image";
        }

        return null;
    }


    /**
     * Calls super first so the base class sees every result. Only RESULT_OK with non-null data
     * goes on to upload. A cancelled or empty pick sends nothing back, which leaves the pending
     * page request unanswered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            //Matisse 相册选择结果
            if (requestCode == TakeAndUploadMediaUtils.REQUEST_CODE_CHOOSE) {
                handleMatisseAlbumResult(data);
                return;
            }
            //系统相册选择结果
            if (requestCode == PhotoHandler.REQUEST_CODE_SYSTEM_ALBUM) {
                handleSystemAlbumResult(data);
            }
        }
    }

    /**
     * Any exception while reading paths or starting the upload is only printed, and the page gets
     * no failure callback.
     */
    private void handleMatisseAlbumResult(Intent data) {
        try {
            //拿到用户选中的照片地址
            List<String> filePathList = Matisse.obtainPathResult(data);
            TakeAndUploadMediaUtils.InvokeHandle invokeHandle = createUploadInvokeHandle();
            //选择视频文件，则使用视频上传接口
            if (isSelectVideoFile(filePathList)) {
                // get(0) cannot go out of range here, because isSelectVideoFile has already
                // confirmed the list has exactly one entry.
                String videoPath = filePathList.get(0);
                TakeAndUploadMediaUtils.getInstance().uploadVideo(videoPath, invokeHandle);
                return;
            }
            // Every other selection, including several files or a single image, goes to the image
            // upload as a list.
            TakeAndUploadMediaUtils.getInstance().uploadImage(filePathList, invokeHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null Uri shows a toast and sends nothing back to the page. Otherwise the media type is
     * resolved from the content itself rather than from the original request.
     */
    private void handleSystemAlbumResult(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            showAppToast("获取媒体失败");
            return;
        }
        uploadMediaToOss(uri, TakeAndUploadMediaUtils.getInstance().resolveMediaType(mContext, uri));
    }

    /**
     * True only for exactly one path that ImageUtils does not recognise as an image. Two selected
     * videos therefore give false and go to the image uploader.
     */
    private boolean isSelectVideoFile(List<String> filePathList) {
        return filePathList != null && filePathList.size() == 1 && !ImageUtils.isImage(filePathList.get(0));
    }

    /**
     * The callbacks read mJsHandleBean when the upload finishes, not when this handle is created,
     * so the answer goes to whichever request is stored at that moment. A null field drops the
     * result silently.
     */
    private TakeAndUploadMediaUtils.InvokeHandle createUploadInvokeHandle() {
        return new TakeAndUploadMediaUtils.InvokeHandle() {
            @Override
            public void onSuccess(String data) {
                if (mJsHandleBean != null) {
                    invokeHandle(mJsHandleBean.getOnSuccess(), data);
                }
            }

            @Override
            public void onFail(CallHandleConstant code) {
                if (mJsHandleBean != null) {
                    invokeHandleOnFail(mJsHandleBean, code);
                }
            }
        };
    }


    /**
     * Dispatches a system-album Uri by the resolved type. Anything other than exactly "image" or
     * "video", including null, shows a toast and sends no callback to the page.
     */
    private void uploadMediaToOss(Uri fileUri, String mediaType) {
        if (fileUri == null) {
            return;
        }
        if ("image".equals(mediaType)) {
            TakeAndUploadMediaUtils.getInstance().uploadImageUri(fileUri, createUploadInvokeHandle());
        } else if ("video".equals(mediaType)) {
            TakeAndUploadMediaUtils.getInstance().uploadVideoUri(fileUri, createUploadInvokeHandle());
        } else {
            showAppToast("暂不支持该文件类型");
        }
    }

    /**
     * Null or empty params return silently. A missing imageData is answered with CODE_10001.
     * Decoding and saving run on ThreadPoolManager's pool, so this bridge call returns before the
     * save completes. A null mContext skips the work and sends no callback.
     */
    @Override
    protected void saveImage(JsHandleBean jsHandleBean) {
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            boolean watermark = jsonObject.optBoolean("watermark", false);
            String imageData = jsonObject.optString("imageData", "");//base64 编码的图片数据

            if (EmptyUtil.isEmpty(imageData)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }

            if (!TextUtils.isEmpty(imageData) && mContext != null) {
                ThreadPoolManager.getInstance().execute(() -> {
                    try {
                        String base64 = imageData;
                        // Splits on commas and keeps the second piece, so
                        // "data:image/png;base64,XYZ" becomes "XYZ". Input that contains "base64,"
                        // but has more commas after it keeps only the text between the first and
                        // second comma.
                        if (base64.contains("base64,")) {
                            //带了data:image/png;base64,前缀的，需要去掉
                            String[] split = base64.split(",");
                            base64 = split[1];
                        }
                        Bitmap bitmap = null;
                        // The base64 data is decoded only when watermark is false. With watermark
                        // true, saveScreenShot receives a null bitmap.
                        if (!watermark) {
                            bitmap = AddWatermarkUtil.imgBase64ToBitmap(base64);
                        }
                        // Saving success is reported as "{}". A missing storage permission is
                        // reported as CODE_10002. Exceptions on the worker thread are reported as
                        // CODE_10005.
                        AddWatermarkUtil.saveScreenShot(mContext, bitmap, new AddWatermarkUtil.ICallBack() {
                            @Override
                            public void saveCallBack() {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                            }

                            @Override
                            public void noPermission() {
                                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10002);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }


    /**
     * Empty override: Weex start requests have no effect in this handler.
     */
    @Override
    @JavascriptInterface
    public void startWeex(String instanceId, boolean build) {
    }

    /**
     * H5图片预览
     *
     * @param jsHandleBean
     */
    @JavascriptInterface
    public void imagePreview(JsHandleBean jsHandleBean) {
        // Runs only when mContext is an Activity; otherwise nothing happens, even a null bean
        // draws no reply. optString returns a JSON array as its text, so "images" may be sent
        // either as a real array or as a string that holds array text. The success id is stored in
        // EventManger's map under IMAGE_PREVIEW instead of being answered here, so it can be
        // answered later by whoever reads that map. Parse errors give CODE_10005.
        List<H5ImagePreview> photoList = new ArrayList<>();
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (jsHandleBean == null) {
                return;
            }
            String params = jsHandleBean.getParams();
            if (EmptyUtil.isEmpty(params)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(params);
                String images = jsonObject.optString("images", "");
                int currentIndex = jsonObject.optInt("index", 0);
                if (!TextUtils.isEmpty(images)) {
                    //解析图片数组
                    List<String> list = gson.fromJson(images, new TypeToken<List<String>>() {
                    }.getType());
                    //放入图片预览容器
                    if (list != null && list.size() > 0) {
                        // With an empty list, the preview is still posted with no images and index
                        // 0.
                        for (String s : list) {
                            photoList.add(new H5ImagePreview(s));
                        }
                    }

                    ConcurrentHashMap<String, String> successMap = EventManger.getInstance().getSuccessMap();
                    if (successMap != null) {
                        successMap.put(EventSaveBean.IMAGE_PREVIEW, jsHandleBean.getOnSuccess());
                    }

                    //执行图片预览
                    mHandler.post(() -> {
                        // An index past the end falls back to the first image: with 3 images and
                        // index 5, the preview opens at 0.
                        if (photoList.size() > currentIndex) {
                            ImagePreviewUtil.atlasLook(activity, true, photoList, currentIndex);
                        } else {
                            //异常情况时，使用默认值第一个
                            ImagePreviewUtil.atlasLook(activity, true, photoList, 0);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
            }
        }
    }

    @Override
    public void videoPreview(JsHandleBean jsHandleBean) {
        // Returns early when the page is finished, when the bean is null, or when mContext is not
        // an Activity; only empty params get a reply (CODE_10001). Only the "url" of the first map
        // in the "data" array is played, and any other entries are ignored. The success id is
        // stored under VIDEO_PREVIEW for later use, and PlayerActivity is started directly on the
        // calling thread.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String data = jsonObject.optString("data", "");
            if (EmptyUtil.isNotEmpty(data)) {
                List<Map<String, String>> list = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (EmptyUtil.isNotEmpty(list)) {
                    Map<String, String> stringStringMap = list.get(0);
                    if (EmptyUtil.isNotEmpty(stringStringMap)) {
                        String url = stringStringMap.get("url");
                        ConcurrentHashMap<String, String> successMap = EventManger.getInstance().getSuccessMap();
                        if (successMap != null) {
                            successMap.put(EventSaveBean.VIDEO_PREVIEW, jsHandleBean.getOnSuccess());
                        }
                        Intent intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra("video_url", url);
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    @Override
    protected void openImageBrowser(JsHandleBean jsHandleBean) {
        // Parses params into ImageBrowserBean with Gson. Null entries in its data list are
        // skipped. A null bean or a non-Activity context is answered with CODE_10005 "预览异常". A
        // bean with an empty data list opens nothing and sends no reply. The preview is posted to
        // the main thread, and an out-of-range index falls back to the first image, as in
        // imagePreview.
        if (jsHandleBean == null) {
            return;
        }
        try {
            String params = jsHandleBean.getParams();
            if (EmptyUtil.isEmpty(params)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            ImageBrowserBean dataBean = GsonUtil.gsonToBean(params, ImageBrowserBean.class);
            if (dataBean != null && mContext instanceof Activity) {
                int index = dataBean.index;
                List<ImageBrowserBean.DataBean> dataBeanList = dataBean.data;
                if(EmptyUtil.isNotEmpty(dataBeanList)){
                    List<H5ImagePreview> imagePreviewList = new ArrayList<>();
                    for (ImageBrowserBean.DataBean bean : dataBeanList) {
                        if(bean != null){
                            imagePreviewList.add(new H5ImagePreview(bean.url));
                        }
                    }
                    //执行图片预览
                    mHandler.post(() -> {
                        if (imagePreviewList.size() > index) {
                            ImagePreviewUtil.atlasLook((Activity) mContext, true, imagePreviewList, index);
                        } else {
                            //异常情况时，使用默认值第一个
                            ImagePreviewUtil.atlasLook((Activity) mContext, true, imagePreviewList, 0);
                        }
                    });
                }
            } else {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "预览异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 角色协议签署弹框
     *
     * @param jsHandleBean
     */
    @JavascriptInterface
    public void showRolePolicyDialog(JsHandleBean jsHandleBean) {
        // getString throws when "roleType" or "isExit" is missing, and that ends in CODE_10005.
        // isExit is passed on as text, and only the exact value "1" turns the cancel button into
        // quitting the app. An empty roleType does nothing, and a null bean or empty params return
        // silently.
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String roleType = jsonObject.getString("roleType");
            String isExit = jsonObject.getString("isExit");

            if (EmptyUtil.isNotEmpty(roleType)) {
                //显示协议签署弹框
                showAgreement(jsHandleBean, roleType, isExit);
            }

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Returns while a previous dialog is still showing. Otherwise it asks AgreementPresenter for
     * the policies that still need signing, for this role. The dialog is built only inside
     * respShowAgreement, so it appears after the query answers, and only when mContext is set.
     */
    private void showAgreement(JsHandleBean jsHandleBean, String roleType, String isExit) {
        if (mAgreementSignDialog != null) {
            if (mAgreementSignDialog.isShowing()) {
                return;
            }
        }
        mAgreementPresenter = new AgreementPresenter(new WeexAgreementView() {
            @Override
            public void showLoading(CharSequence str, int updateBar, int maxUpdate) {

            }

            @Override
            public void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
                if (mContext != null) {
                    mAgreementSignDialog = new AgreementSignDialog(mContext, policyList, new AgreementSignDialog.CallBack() {
                        @Override
                        public void onClickAgree() {
                            invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"success\"}");
                        }

                        @Override
                        public void onClickCancel() {
                            // With isExit "1", cancelling calls System.exit(0) and the process
                            // ends without answering the page. Otherwise the cancel is reported as
                            // a success whose payload is result "cancel".
                            if ("1".equals(isExit)) {
                                System.exit(0);
                            } else {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
                            }
                        }
                    });
                    if ("1".equals(isExit)) {
                        mAgreementSignDialog.setBtnNoAgree(StringUtils.getString(R.string.agreement_no_agree_and_quit_2));
                    } else {
                        mAgreementSignDialog.setBtnNoAgree(StringUtils.getString(R.string.agreement_no_agree_and_cancel));
                    }
                    // setCancel(false) keeps the dialog from being dismissed without a choice.
                    // Closing it goes through one of the two buttons and their callbacks.
                    mAgreementSignDialog.setCancel(false);
                    mAgreementSignDialog.show();
                }
            }
        });
        mAgreementPresenter.queryNeedPolicyList(roleType);
    }

    @Override
    protected void showAppToast(String str) {
        mHandler.post(() -> ToastUtils.show(str));
    }

    /**
     * 跳转到目标页面
     * 无 type 时直接按 to 跳转；有 type 时按 native / webview / weex 分别处理。
     */
    @Override
    public void forward(JsHandleBean jsHandleBean) {
        super.forward(jsHandleBean);
        if (jsHandleBean == null) {
            return;
        }
        if (EmptyUtil.isEmpty(jsHandleBean.getParams())) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        LogUtils.d(TAG, "forward>>>params=>" + jsHandleBean.getParams());

        try {
            JSONObject paramsJson = new JSONObject(jsHandleBean.getParams());
            String type = paramsJson.optString("type", "");
            String to = paramsJson.optString("to", "");
            if (EmptyUtil.isEmpty(to)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            if (EmptyUtil.isEmpty(type) && mContext != null) {
                if (to.contains("abm://switchTabIndex")) {
                    to = to.replace("://", "://dynamic/");
                }
                IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                multipleIntentProvider.executeIntent(mContext, to);
                return;

            }
            // Reached when type is non-empty, or when type is empty but mContext is null. In the
            // second case a "type" key holding "" still lands in the unknown-type branch and gets
            // CODE_10004. An absent "type" key does nothing. getJSONObject throws when "params" is
            // not an object, and that ends in CODE_10005.
            if (paramsJson.has("type")) {
                String type1 = paramsJson.getString("type");
                JSONObject paramsObj = null;
                if (paramsJson.has("params")) {
                    paramsObj = paramsJson.getJSONObject("params");
                }
                if ("native".equals(type1)) {
                    //abm:// 开头直接跳转
                    if (to.startsWith("abm://")) {
                        IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                        multipleIntentProvider.executeIntent(mContext, to);
                        return;
                    }
                    if ("/ACGIM/openCustomerService".equals(to)) {
                        to = "dc:/" + to;
                    }
                    // Every value is flattened to a string with optString, so nested objects or
                    // arrays arrive as their JSON text once LinkHandler appends them to the route.
                    Map<String, String> params = new HashMap<>();
                    if (paramsObj != null) {
                        Iterator<String> keys = paramsObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = paramsObj.optString(key, "");
                            //使用Map请求参数
                            params.put(key, value);
                        }
                    }

                    if (EmptyUtil.isNotEmpty(params)) {
                        to = LinkHandler.getInstance().appendUrl(to, params);
                    }
                    // A final copy of the reassigned to, so the anonymous callback below can read
                    // it.
                    String finalTo = to;
                    IMultipleIntentProvider requestProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                    requestProvider.executeIntent(mContext, to, new RouterCallBack() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            super.onArrival(postcard);
                            invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                        }

                        @Override
                        public void handleException(String message) {
                            super.handleException(message);
                            //路由失败时，以 abm:/ 前缀重新跳转
                            if (finalTo.startsWith("/")) {
                                IMultipleIntentProvider requestProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                                requestProvider.executeIntent(mContext, "abm:/" + finalTo);
                            }
                            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10003);
                        }
                    });

                } else if ("webview".equals(type1)) {
                    Map<String, String> params = new HashMap<>();
                    if (paramsObj != null) {
                        Iterator<String> keys = paramsObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = paramsObj.optString(key, "");
                            //使用Map请求参数
                            params.put(key, value);
                        }
                    }

                    String jumpUrl = UriDealUtil.INSTANCE.appendUrl(to, params);//拼接url参数
                    IMultipleIntentProvider webProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                    webProvider.executeIntent(mContext, jumpUrl);
                } else if ("weex".equals(type1)) {
                    // Weex targets are routed unchanged, and any "params" object is ignored.
                    IMultipleIntentProvider webProvider = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                    webProvider.executeIntent(mContext, to);
                } else {
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    @Override
    public void getUserInfo(JsHandleBean jsHandleBean) {
        // Builds the user payload for a page. Tokens are chosen by the page's "origin", read
        // through getH5url. With no current user it replies CODE_10005 "空对象". The bean must be
        // non-null, because getH5url reads its params before any check.
        UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
        String h5url = getH5url(jsHandleBean);
        if (user == null) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, "空对象");
            return;
        }
        String refreshTokenByH5Url = user.getRefreshTokenByH5Url(h5url);
        String accessTokenByH5Url = user.getAccessTokenByH5Url(h5url);
        JSONObject jsonObject = new JSONObject();
        try {
            // Under the token3 logic the legacy "token" field is sent empty. The current
            // credentials then travel only in accessToken and refreshToken, and those two keys are
            // included only when non-empty for this origin.
            jsonObject.put("token", user.isUseToken3Logic() ? "" : user.getOldToken());
            jsonObject.put("brandProviderLevel", user.getBrandProviderLevel());
            jsonObject.put("verify", user.getVerify());
            jsonObject.put("mobile", user.getMobile());
            jsonObject.put("idCode", user.getIdCode());
            jsonObject.put("headImage", user.getHeadImg());
            jsonObject.put("nickName", user.getNickName());
            jsonObject.put("inviteCode", user.getInviteCode());
            jsonObject.put("levelName", user.getLevel_name());
            jsonObject.put("acgUserTags", WXConfigManager.getInstance().getUserTags());
            if(!TextUtils.isEmpty(accessTokenByH5Url)){
                jsonObject.put("accessToken",accessTokenByH5Url);
            }
            if(!TextUtils.isEmpty(refreshTokenByH5Url)){
                jsonObject.put("refreshToken",refreshTokenByH5Url);
            }
            invokeHandle(jsHandleBean.getOnSuccess(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }
    /**
     * Any parse failure, including null params, is caught and gives null. A valid JSON object
     * without "origin" gives "", because optString defaults to "".
     */
    private String getH5url(JsHandleBean jsHandleBean) {
        String params = jsHandleBean.getParams();
        String h5url = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            h5url = jsonObject.optString("origin");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h5url;
    }

    /**
     * js弹窗
     *
     * @param jsHandleBean
     */
    @JavascriptInterface
    public void showDialog(JsHandleBean jsHandleBean) {
        // The page-finished check runs twice: once now, and again inside the posted task, because
        // the page can finish before the main thread runs it. Negative and positive are taken as
        // given, with "" as the default. A null bean throws before any check. The negative button
        // only dismisses and sends nothing; the positive button dismisses and then replies "{}".
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title", "");
            String content = jsonObject.optString("content", "");
            String negativeText = jsonObject.optString("negativeText", "");
            String positiveText = jsonObject.optString("positiveText", "");

            mHandler.post(() -> {
                if (CommonUtil.pageIsFinished(mContext)) {
                    return;
                }
                DialogFactory.getDoubleBtnDialog(mContext)
                        .buildTitle(title)
                        .buildContent(content)
                        .buildNegativeText(negativeText)
                        .buildPositiveText(positiveText)
                        .setNegativeButton(dialog -> {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(dialog -> {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            if (jsHandleBean.getOnSuccess() != null) {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                            }
                        })
                        .show();
            });

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 拉起微信分享样式面板
     *
     * @param jsHandleBean
     */
    @JavascriptInterface
    public void fetchWeChatShare(JsHandleBean jsHandleBean) {
        // Missing title defaults to "分享标题". An empty url shows nothing and sends no reply. The
        // course share dialog is built with an empty first builder argument and false, and no
        // listener is attached, so the outcome of the share is not reported back to the page.
        if (mContext == null || mHandler == null || jsHandleBean == null) {
            return;
        }
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String shareTitle = jsonObject.optString("title", "分享标题");
            String shareIntro = jsonObject.optString("desc", "");
            String shareImage = jsonObject.optString("image", "");
            String shareUrl = jsonObject.optString("url", "");

            if (!TextUtils.isEmpty(shareUrl)) {
                mHandler.post(() -> {
                    CourseShareDialogBean courseShareDialogBean = new CourseShareDialogBean();
                    courseShareDialogBean.setShareTitle(shareTitle);
                    courseShareDialogBean.setShareIntro(shareIntro);
                    courseShareDialogBean.setShareImage(shareImage);
                    courseShareDialogBean.setShareUrl(shareUrl);
                    InParamConfig config = new InParamConfig.Builder("", false)
                            .setCourseShareDialogBean(courseShareDialogBean)
                            .build();
                    ShareDialogFactory.getInstance().createShareDialog(mContext, "course_share_dialog").showDialog(config);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 支付宝支付
     */
    public void onAbmAliPay(JsHandleBean jsHandleBean) {
        // Requires a non-empty "payOrder"; a missing one is answered with CODE_10001. Success
        // replies "{}". Only JSONException is caught here, so other runtime exceptions from
        // starting the payment reach the caller.
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String payOrder = jsonObject.optString("payOrder", "");
            if (EmptyUtil.isEmpty(payOrder)) {
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
                return;
            }
            AlipayManager.getInstance().sendPayReq(payOrder, new PayResultCallBack() {
                @Override
                public void paySuccess(String message) {
                    invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                }

                @Override
                public void payFail(String code, String message) {
                    // The failure payload is a serialized PayError. Its code and message come from
                    // CODE_10008, and its result carries the provider's own code and message, with
                    // a null message turned into "". That JSON text goes as the code argument, and
                    // the user-facing message falls back to "支付宝支付失败".
                    CallHandleConstant errorCode = CallHandleConstant.CODE_10008;
                    PayError payError = new PayError();
                    payError.setCode(errorCode.code);
                    payError.setMessage(errorCode.message);
                    PayError.ResultBean resultBean = new PayError.ResultBean();
                    resultBean.setErrCode(code);
                    resultBean.setErrMsg(message == null ? "" : message);
                    payError.setResult(resultBean);
                    invokeHandleOnFail(jsHandleBean, JSON.toJSONString(payError), EmptyUtil.isEmpty(message) ? "支付宝支付失败" : message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 微信支付
     *
     * @param jsHandleBean
     */
    public void onAbmWxPay(JsHandleBean jsHandleBean) {
        // The seven fields are copied into WxPayInfo with "" defaults and no validation here.
        // Empty values go straight to WxPay.pay. Success replies "{}".
        if (jsHandleBean == null) {
            return;
        }
        String params = jsHandleBean.getParams();
        if (EmptyUtil.isEmpty(params)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String appId = jsonObject.optString("appid", "");
            String partnerId = jsonObject.optString("partnerid", "");
            String prepayId = jsonObject.optString("prepayid", "");
            String nonceStr = jsonObject.optString("noncestr", "");
            String timeStamp = jsonObject.optString("timestamp", "");
            String sign = jsonObject.optString("sign", "");
            String packageV = jsonObject.optString("package", "");

            WxPayInfo wxPayInfo = new WxPayInfo();
            wxPayInfo.setAppId(appId);
            wxPayInfo.setPartnerId(partnerId);
            wxPayInfo.setPrepayId(prepayId);
            wxPayInfo.setNonceStr(nonceStr);
            wxPayInfo.setTimeStamp(timeStamp);
            wxPayInfo.setSign(sign);
            wxPayInfo.setPackageValue(packageV);

            WxPay.getInstance().pay(wxPayInfo, new IPayCallback() {
                @Override
                public void success() {
                    invokeHandle(jsHandleBean.getOnSuccess(), "{}");
                    LogUtils.i("wx支付", "success");
                }

                @Override
                public void failed(int ErrorCode, String ErrorMessage) {
                    LogUtils.i("wx支付", "failed");
                    CallHandleConstant errorCode = CallHandleConstant.CODE_10008;
                    PayError payError = new PayError();
                    payError.setCode(errorCode.code);
                    payError.setMessage(errorCode.message);
                    PayError.ResultBean resultBean = new PayError.ResultBean();
                    resultBean.setErrCode(String.valueOf(ErrorCode));
                    resultBean.setErrMsg(ErrorMessage == null ? "" : ErrorMessage);
                    payError.setResult(resultBean);
                    invokeHandleOnFail(jsHandleBean, JSON.toJSONString(payError), EmptyUtil.isEmpty(ErrorMessage) ? "微信支付失败" : ErrorMessage);
                }

                @Override
                public void cancel(int ErrorCode, String ErrorMessage) {
                    LogUtils.i("wx支付", "cancel");
                    CallHandleConstant errorCode = CallHandleConstant.CODE_10008;
                    PayError payError = new PayError();
                    payError.setCode(errorCode.code);
                    payError.setMessage(errorCode.message);
                    PayError.ResultBean resultBean = new PayError.ResultBean();
                    resultBean.setErrCode(String.valueOf(ErrorCode));
                    resultBean.setErrMsg(ErrorMessage == null ? "" : ErrorMessage);
                    payError.setResult(resultBean);
                    invokeHandleOnFail(jsHandleBean, JSON.toJSONString(payError), "微信取消支付");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * A local Gson shadows the field. A null or empty params string makes Gson return null, and
     * then nothing is answered. Exceptions thrown while parsing, or synchronously inside
     * analysisTopic and the show methods it calls, end here as CODE_10005. Failures inside tasks
     * posted to the main thread do not.
     */
    @JavascriptInterface
    public void share(JsHandleBean bean) {
        if (bean == null) {
            return;
        }

        String params = bean.getParams();
        Gson gson = new Gson();
        try {
            WeexShareDialogBean shareDialogBean = gson.fromJson(params, WeexShareDialogBean.class);
            if (EmptyUtil.isNotEmpty(shareDialogBean)) {
                analysisTopic(shareDialogBean, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(bean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * topic解析，按 topic 分发到对应的分享样式
     */

    private void analysisTopic(WeexShareDialogBean shareDialogBean, JsHandleBean jsHandleBean) {
        // A missing topic is answered with CODE_10001. Tracking values are read from bigData with
        // "" in place of null, and the business data's mini-program type is overwritten before
        // dispatch, so the ShareDialogManager calls receive the updated bean.
        String topic = shareDialogBean.getTopic();
        if (TextUtils.isEmpty(topic)) {
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001);
            return;
        }
        ShareBottomBean sharePanel = null;
        String apm = "";
        String exposureMode = "";
        String shareUniqueId = "";

        if (EmptyUtil.isNotEmpty(shareDialogBean.getExtraData())) {
            WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigData = extraData.getBigData();
            if (EmptyUtil.isNotEmpty(bigData)) {
                apm = bigData.getApm() == null ? "" : bigData.getApm();
                exposureMode = bigData.getType() == null ? "" : bigData.getType();
                shareUniqueId = bigData.getShareUniqueId() == null ? "" : bigData.getShareUniqueId();
            }
            if (extraData.getBusinessData() != null) {
                extraData.getBusinessData().setMiniProgramType(MiniProgramTypeUtils.getInstance().getMiniProgramType());
            }
        }

        sharePanel = shareDialogBean.getSharePanel();
        // sharePanel is required for every topic, even those that never read it. Its absence is
        // answered with CODE_10001 plus a map holding result "failed".
        if (EmptyUtil.isEmpty(sharePanel)) {
            Map<String, String> map = new HashMap<>();
            map.put("result", "failed");
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10001, map);
            return;
        }

        switch (topic) {
            //自定义分享样式
            case "custom_template":
                showCustomTemplate(shareDialogBean, exposureMode, apm, shareUniqueId, sharePanel, jsHandleBean);
                break;

            case "share_poster_template_images":
                showImagesTemplate(exposureMode, apm, shareUniqueId, shareDialogBean.getExtraData(), jsHandleBean);
                break;

            //支持新老模版一单一一张分享样式
            case "share_template_single":
                showSingleTemplate(shareDialogBean, jsHandleBean);
                break;

            case "share_poster_template_goods_list":
                ShareDialogManager.getInstance().showGoodsListDialog(mContext, shareDialogBean, new JsShareCallBackImpl(jsHandleBean));
                break;
            // Both group topics share one dialog, and the topic string is passed along so the
            // manager can tell them apart. Unknown topics get CODE_10004.
            case "share_poster_template_group_channel":
            case "share_poster_template_group_goods":
                ShareDialogManager.getInstance().showSqtgDialog(mContext, topic, shareDialogBean, new JsShareCallBackImpl(jsHandleBean));
                break;
            case "share_poster_template_goods":
                showGoodsDialog(shareDialogBean, jsHandleBean);
                break;
            case "material_native_template":
                ShareDialogManager.getInstance().showMaterialNativeTemplate(mContext, shareDialogBean, new JsShareCallBackImpl(jsHandleBean));
                break;
            case "share_template_images_h5Link"://微页面单页
                ShareDialogManager.getInstance().showShareTemplateImagesH5Link(mContext, shareDialogBean, new JsShareCallBackImpl(jsHandleBean));
                break;
            case "share_template_poster_link"://微页面列表
                showLinkTemplate(shareDialogBean, jsHandleBean);
                break;
            default:
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
                break;
        }
    }

    /**
     * 自定义分享样式展示
     */
    private void showCustomTemplate(WeexShareDialogBean shareDialogBean, String exposureMode, String apm, String shareUniqueId,
                                    ShareBottomBean sharePanel, JsHandleBean jsHandleBean) {
        // Unlike the other share helpers, this one builds and shows the dialog on the calling
        // thread without posting, and it registers both listeners before showDialog. "右上角"
        // (top-right corner) in the exposure mode sets the builder's isRight flag. A menu click
        // and a successful share are both reported as result "click".
        String appId = "";
        WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
        if (EmptyUtil.isNotEmpty(extraData) && EmptyUtil.isNotEmpty(extraData.getBusinessData())) {
            WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
            appId = businessData.getAppId();
        }

        //自定义商品分享
        boolean isRight = "右上角".equals(exposureMode);
        InParamConfig inParamConfig = new InParamConfig.Builder(apm, isRight)
                .setShareBottomBean(sharePanel)
                .setShareUniqueId(shareUniqueId)
                .setAppId(appId)
                .build();
        BaseShareDialog shareDialog = ShareDialogFactory.getInstance().createShareDialog(mContext, "weex_share_dialog");
        shareDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
            @Override
            public void onClick(int pos) {
                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
            }

            @Override
            public void onClickCancel() {
                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
            }
        });
        shareDialog.setShareStatusListener(new BaseShareWidgetDialog.ShareStatusListener() {
            @Override
            public void shareSuccess(ShareBottomBean.ShareBarItems shareTo) {
                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
            }

            @Override
            public void shareError() {
                // Share errors are the only failure reply from this dialog: CODE_10005 with result
                // "failed" and the message "分享异常".
                Map<String, String> map = new HashMap<>();
                map.put("result", "failed");
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, map, "分享异常");
            }

            @Override
            public void shareCancel() {
                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
            }
        });
        shareDialog.showDialog(inParamConfig);
    }

    /**
     * 图片拼装分享样式展示
     */
    private void showImagesTemplate(String exposureMode, String apm, String shareUniqueId, WeexShareDialogBean.ExtraDataBean extraData, JsHandleBean jsHandleBean) {
        // Returns silently, with no reply, when extraData or its poster list is empty. Only
        // entries whose topic is "share_poster_template_invitation" become PictureShareBeans;
        // other entries are skipped. getTopic().equals throws on a null topic, and that surfaces
        // in share as CODE_10005.
        if (EmptyUtil.isEmpty(extraData)) {
            return;
        }
        List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> posterTemplateList = extraData.getPosterTemplateList();
        if (EmptyUtil.isEmpty(posterTemplateList)) {
            return;
        }

        List<PictureShareBean> pictureShareBeans = new ArrayList<>();
        for (WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplate : posterTemplateList) {
            if (posterTemplate.getTopic().equals("share_poster_template_invitation")) {
                PictureShareBean pictureShareBean = new PictureShareBean();
                WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplate.getBusinessData();
                // One invitation entry without business data aborts the whole method, even if
                // earlier entries were already collected, and no reply is sent.
                if (EmptyUtil.isEmpty(businessData)) {
                    return;
                }
                String sharecontent = businessData.getShareContent();
                String qrCodeUrl = businessData.getInviteQrCodeUrl();
                String nickname = businessData.getNickname();
                String pictureUrl = businessData.getAdUrl();
                String headImage = businessData.getHeadImage();
                pictureShareBean.setSharecontent(sharecontent);
                pictureShareBean.setQRCodeUrl(qrCodeUrl);
                pictureShareBean.setNickname(nickname);
                pictureShareBean.setPictureUrl(pictureUrl);
                pictureShareBean.setHeadImage(headImage);
                pictureShareBean.setLevelDesc(businessData.getLevelDesc());
                pictureShareBeans.add(pictureShareBean);
            }
        }
        String appId = "";
        if (EmptyUtil.isNotEmpty(extraData.getBusinessData())) {
            WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
            appId = businessData.getAppId();
        }

        boolean isRight = "右上角".equals(exposureMode);
        InParamConfig inParamConfig = new InParamConfig.Builder(apm, isRight)
                .setPictureShareBeans(pictureShareBeans)
                .setShareUniqueId(shareUniqueId)
                .setAppId(appId)
                .build();

        // The dialog is created and shown on the main thread. Its click listener is attached after
        // showDialog. A null dialog from the factory shows nothing and sends no reply.
        mHandler.post(() -> {
            BaseShareDialog shareWidgetDialog = ShareDialogFactory.getInstance().createShareDialog(mContext, "picture_share_dialog");
            if (shareWidgetDialog != null) {
                shareWidgetDialog.showDialog(inParamConfig);
                shareWidgetDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                    @Override
                    public void onClick(int pos) {
                        invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
                    }

                    @Override
                    public void onClickCancel() {
                        invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
                    }
                });
            }
        });
    }

    /**
     * 商品分享样式展示
     */
    private void showGoodsDialog(WeexShareDialogBean shareDialogBean, JsHandleBean jsHandleBean) {
        // Recomputes apm, exposure mode and share id from bigData the same way analysisTopic does.
        // Without extraData or businessData nothing is shown and no reply is sent.
        String apm = "";
        String exposureMode = "";
        String shareUniqueId = "";
        if (EmptyUtil.isNotEmpty(shareDialogBean.getExtraData())) {
            WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigData = extraData.getBigData();
            if (EmptyUtil.isNotEmpty(bigData)) {
                apm = bigData.getApm() == null ? "" : bigData.getApm();
                exposureMode = bigData.getType() == null ? "" : bigData.getType();
                shareUniqueId = bigData.getShareUniqueId() == null ? "" : bigData.getShareUniqueId();
            }
        }

        //解析的商品相关
        WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
        if (EmptyUtil.isNotEmpty(extraData)) {
            WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
            if (EmptyUtil.isNotEmpty(businessData)) {
                //解析的客户端商品数据
                GoodShareMergeData goodShareMergeData = new GoodShareMergeData();
                String shareEarnPrice = businessData.getShareEarnPrice();
                String backgroundUrl = businessData.getBackgroundUrl();
                String imageUrl = businessData.getImageUrl();
                String name = businessData.getName();
                String sharePrice = businessData.getSharePrice();
                String sharePriceTitle = businessData.getSharePriceTitle();
                //解析的小程序相关
                String appId = businessData.getAppId();
                String path = businessData.getMiniProgramPath();
                int miniProgramType = MiniProgramTypeUtils.getInstance().getMiniProgramType();
                String userName = businessData.getMiniProgramUsername();
                String miniProgramWebUrl = businessData.getMiniProgramWebUrl();
                String desc = businessData.getDesc();
                String url = businessData.getQrCodeUrl();
                String weChatMiniShortLink = businessData.getWeChatMiniShortLink();

                // Prefixes the yuan sign to the raw text, so "12.5" becomes "￥12.5", and a null
                // price becomes "￥null".
                goodShareMergeData.setMaxProfit("￥" + shareEarnPrice);
                goodShareMergeData.setBackgroundUrl(backgroundUrl);
                goodShareMergeData.setImageUrl(imageUrl);
                goodShareMergeData.setName(name);
                goodShareMergeData.setSharePrice(sharePrice);
                goodShareMergeData.setSharePriceTitle(sharePriceTitle);
                goodShareMergeData.setAppId(appId);
                goodShareMergeData.setMiniPath(path);
                goodShareMergeData.setMiniProgramType(miniProgramType);
                goodShareMergeData.setMiniProgramUsername(userName);
                goodShareMergeData.setMiniProgramWebUrl(miniProgramWebUrl);
                goodShareMergeData.setApm(apm);
                goodShareMergeData.setDesc(desc);
                // The share id and QR data are set on the merge data only when a QR code URL is
                // present. The builder below receives the share id in either case.
                if (url != null) {
                    goodShareMergeData.setShareUniqueId(shareUniqueId);
                    goodShareMergeData.setData(url);
                }

                MiniProgramBean miniProgramBean = new MiniProgramBean(appId, path, userName, miniProgramWebUrl, imageUrl, name, desc);

                boolean isRight = "右上角".equals(exposureMode);
                InParamConfig inParamConfig = new InParamConfig.Builder(apm, isRight)
                        .setGoodShareMergeData(goodShareMergeData)
                        .setMiniProgramBean(miniProgramBean)
                        .setShareUniqueId(shareUniqueId)
                        .setWeChatMiniShortLink(weChatMiniShortLink)
                        .setBusinessData(businessData)
                        .build();
                mHandler.post(() -> {
                    BaseShareDialog shareWidgetDialog = ShareDialogFactory.getInstance().createShareDialog(mContext, "goods_share_dialog");
                    if (shareWidgetDialog != null) {
                        shareWidgetDialog.showDialog(inParamConfig);
                        shareWidgetDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                            @Override
                            public void onClick(int pos) {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
                            }

                            @Override
                            public void onClickCancel() {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
                            }
                        });
                        shareWidgetDialog.setShareStatusListener(new BaseShareWidgetDialog.ShareStatusListener() {
                            @Override
                            public void shareSuccess(ShareBottomBean.ShareBarItems shareTo) {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
                            }

                            @Override
                            public void shareError() {
                                Map<String, String> map = new HashMap<>();
                                map.put("result", "failed");
                                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, map, "分享异常");
                            }

                            @Override
                            public void shareCancel() {
                                invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Shows the poster-link dialog for a list of posters, but only the last entry is used, because
     * each loop pass replaces the bean. With entries A and B, B's posterUrl is shared. An entry
     * without business data stops the loop and leaves a fresh bean with no posterUrl. An empty
     * poster list shows nothing and sends no reply.
     */
    private void showLinkTemplate(WeexShareDialogBean shareDialogBean, JsHandleBean jsHandleBean) {
        String apm = "";
        String exposureMode = "";
        String shareUniqueId = "";
        String appId = "";
        if (EmptyUtil.isNotEmpty(shareDialogBean.getExtraData())) {
            WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigData = extraData.getBigData();
            if (EmptyUtil.isNotEmpty(bigData)) {
                apm = bigData.getApm() == null ? "" : bigData.getApm();
                exposureMode = bigData.getType() == null ? "" : bigData.getType();
                shareUniqueId = bigData.getShareUniqueId() == null ? "" : bigData.getShareUniqueId();
            }
        }
        WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
        if (EmptyUtil.isNotEmpty(extraData)) {
            List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> posterTemplateList = extraData.getPosterTemplateList();

            if (!EmptyUtil.isEmpty(posterTemplateList)) {
                PictureShareBean mPictureShareBean = null;
                for (WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean : posterTemplateList) {
                    mPictureShareBean = new PictureShareBean();
                    WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplateBean.getBusinessData();
                    if (EmptyUtil.isEmpty(businessData)) {
                        break;
                    }
                    String posterUrl = businessData.getPosterUrl();
                    mPictureShareBean.setPosterUrl(posterUrl);
                }
                if (EmptyUtil.isNotEmpty(extraData.getBusinessData())) {
                    WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
                    appId = businessData.getAppId();
                }
                boolean isRight = "右上角".equals(exposureMode);
                InParamConfig inParamConfig = new InParamConfig.Builder(apm, isRight)
                        .setPictureShareBean(mPictureShareBean)
                        .setShareUniqueId(shareUniqueId)
                        .setAppId(appId)
                        .build();
                mHandler.post(() -> {
                    BaseShareDialog shareWidgetDialog = ShareDialogFactory.getInstance().createShareDialog(mContext, "share_template_poster_link");
                    shareWidgetDialog.showDialog(inParamConfig);
                    shareWidgetDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                        @Override
                        public void onClick(int pos) {
                            invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
                        }

                        @Override
                        public void onClickCancel() {
                            invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
                        }
                    });
                });
            }
        }
    }

    //一单一张分享
    private void showSingleTemplate(WeexShareDialogBean shareDialogBean, JsHandleBean jsHandleBean) {
        // Builds the one-poster dialog from the poster list. topic ends up as the last entry's
        // topic, and that topic picks the dialog style, even when the entry matched none of the
        // branches below. A later entry of the same kind replaces an earlier bean. An entry
        // without business data stops the loop, leaving that kind's bean freshly created and
        // empty.
        String apm = "";
        String exposureMode = "";
        String shareUniqueId = "";
        if (EmptyUtil.isNotEmpty(shareDialogBean.getExtraData())) {
            WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigData = extraData.getBigData();
            if (EmptyUtil.isNotEmpty(bigData)) {
                apm = bigData.getApm() == null ? "" : bigData.getApm();
                exposureMode = bigData.getType() == null ? "" : bigData.getType();
                shareUniqueId = bigData.getShareUniqueId() == null ? "" : bigData.getShareUniqueId();
            }
        }

        WeexShareDialogBean.ExtraDataBean extraData = shareDialogBean.getExtraData();
        if (EmptyUtil.isNotEmpty(extraData)) {
            List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> posterTemplateList = extraData.getPosterTemplateList();

            String topic = null;
            if (!EmptyUtil.isEmpty(posterTemplateList)) {
                PictureShareBean mPictureShareBean = null;
                CertificateShareDialogBean mCertificateShareDialogBean = null;
                MiniProgramBean mMiniProgramBean = null;
                for (WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean : posterTemplateList) {
                    topic = posterTemplateBean.getTopic();
                    if ("share_poster_template_promote".equals(topic)) {
                        //分享打卡
                        mPictureShareBean = new PictureShareBean();
                        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplateBean.getBusinessData();
                        if (EmptyUtil.isEmpty(businessData)) {
                            break;
                        }
                        String nickname = businessData.getNickname();
                        String headImage = businessData.getHeadImage();
                        String promotionDate = businessData.getPromotionDate();
                        String backGroundImg = businessData.getBackGroundImg();
                        mPictureShareBean.setBackGroundImg(backGroundImg);
                        mPictureShareBean.setPromotionDate(promotionDate);
                        mPictureShareBean.setNickname(nickname);
                        mPictureShareBean.setHeadImage(headImage);
                    } else if ("share_poster_template_certificate".equals(topic)) {
                        //分享课程证书
                        mCertificateShareDialogBean = new CertificateShareDialogBean();
                        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplateBean.getBusinessData();
                        if (EmptyUtil.isEmpty(businessData)) {
                            break;
                        }
                        long certificateId = businessData.getCertificateId();
                        String certificateName = businessData.getCertificateName();
                        String examName = businessData.getExamName();
                        String userName = businessData.getUserName();
                        String coverUrl = businessData.getCoverUrl();
                        // The certificate text is built by concatenation, so a null user name or
                        // exam name appears as the text "null".
                        String info = "恭喜 " + userName + " 同学，顺利通过" + examName + "的学习，准予结业，特发此证！";
                        mCertificateShareDialogBean.setCertificateId(certificateId);
                        mCertificateShareDialogBean.setCertificateName(certificateName);
                        mCertificateShareDialogBean.setExamName(examName);
                        mCertificateShareDialogBean.setUserName(userName);
                        mCertificateShareDialogBean.setCoverUrl(coverUrl);
                        mCertificateShareDialogBean.setInfo(info);
                    } else if ("share_poster_template_special".equals(topic)) {
                        mPictureShareBean = new PictureShareBean();
                        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplateBean.getBusinessData();
                        if (EmptyUtil.isEmpty(businessData)) {
                            break;
                        }

                        //特别推广
                        mPictureShareBean.setSpecialTitle(businessData.getTitle());
                        mPictureShareBean.setSpecialDesc(businessData.getDesc());
                        mPictureShareBean.setPictureUrl(businessData.getSaveImgUrl());
                        mPictureShareBean.setQRCodeUrl(businessData.getQrCodeImg());
                        // Uses the app's base WeChat app id from the data center, not the appId
                        // from the business data, and passes an empty string as the fourth
                        // constructor argument.
                        String baseId = DataCenterManager.getInstance().getWeiXinAppId();
                        mMiniProgramBean = new MiniProgramBean(baseId,
                                businessData.getUrl(),
                                businessData.getUserName(),
                                "",
                                businessData.getIsMiniProgram(),
                                businessData.getImgUrl(),
                                businessData.getTitle(),
                                businessData.getDesc());
                    } else if ("share_poster_template_link".equals(topic)) {
                        mPictureShareBean = new PictureShareBean();
                        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplateBean.getBusinessData();
                        if (EmptyUtil.isEmpty(businessData)) {
                            break;
                        }
                        String posterUrl = businessData.getPosterUrl();
                        mPictureShareBean.setPosterUrl(posterUrl);
                    } else if ("share_poster_template_data".equals(topic)) {
                        mPictureShareBean = new PictureShareBean();
                        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData businessData = posterTemplateBean.getBusinessData();
                        if (EmptyUtil.isEmpty(businessData)) {
                            break;
                        }
                        String posterData = businessData.getPosterData();
                        mPictureShareBean.setPosterData(posterData);
                    }

                }

                // Reached only after at least one entry was read. An empty topic on the last entry
                // makes the share fail with CODE_10004.
                if (EmptyUtil.isEmpty(topic)) {
                    invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10004);
                    return;
                }

                String appId = "";
                if (EmptyUtil.isNotEmpty(extraData.getBusinessData())) {
                    WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
                    appId = businessData.getAppId();
                }

                boolean isRight = "右上角".equals(exposureMode);
                InParamConfig inParamConfig = new InParamConfig.Builder(apm, isRight)
                        .setPictureShareBean(mPictureShareBean)
                        .setCertificateShareDialogBean(mCertificateShareDialogBean)
                        .setMiniProgramBean(mMiniProgramBean)
                        .setShareUniqueId(shareUniqueId)
                        .setAppId(appId)
                        .build();

                // A final copy, so the lambda can capture the last topic; ThreadUtils runs the
                // block on the UI thread.
                String finalTopic = topic;
                ThreadUtils.runOnUiThread(() -> {
                    BaseShareDialog shareWidgetDialog = ShareDialogFactory.getInstance().createShareDialog(mContext, "share_template_single", finalTopic);
                    if (shareWidgetDialog == null) {
                        return;
                    }
                    shareWidgetDialog.showDialog(inParamConfig);
                    shareWidgetDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                        @Override
                        public void onClick(int pos) {
                            invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"click\"}");
                        }

                        @Override
                        public void onClickCancel() {
                            invokeHandle(jsHandleBean.getOnSuccess(), "{\"result\":\"cancel\"}");
                        }
                    });
                });
            }
        }
    }

    /**
     * 分享回调实现
     */
    private class JsShareCallBackImpl implements JsShareCallBack {
        /**
         * Captured per share call, so each manager dialog answers the request that opened it and
         * not a shared field.
         */
        JsHandleBean jsHandleBean;

        public JsShareCallBackImpl(JsHandleBean jsHandleBean) {
            this.jsHandleBean = jsHandleBean;
        }

        @Override
        public void onSuccess(String data) {
            if (jsHandleBean != null) {
                invokeHandle(jsHandleBean.getOnSuccess(), data);
            }
        }

        @Override
        public void onFail(Map<String, String> map, String... msg) {
            if (jsHandleBean != null) {
                // Every manager failure is reported as CODE_10005, whatever its cause; the map and
                // messages are passed through as given.
                invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, map, msg);
            }
        }
    }


    /**
     * 保存商品分享的海报
     *
     * @param jsHandleBean
     */
    public void goodsSharePoster(JsHandleBean jsHandleBean) {
        // The "posterBase64" value must be present, since contains is called on it before any
        // check. A poster that decodes to an all-white image is not written. Instead a retry
        // message is sent through ACGMsgManager. A saved poster is also announced only through
        // ACGMsgManager, with the file path, so the page gets no invokeHandle reply in either
        // case.
        String posterBase64 = jsHandleBean.getParamsByKey("posterBase64");
        if (posterBase64.contains("base64,")) {
            //带了data:image/png;base64,前缀的，需要去掉
            String[] split = posterBase64.split(",");
            // Keeps the text after the first comma, so "data:image/png;base64,XYZ" becomes "XYZ"
            // before decoding.
            posterBase64 = split[1];
        }

        if (TextUtils.isEmpty(posterBase64)) {
            return;
        }

        // The file name takes the current time in the pattern yyyyMMdd_HHmmss, giving "IMG_" plus
        // that time plus ".jpg". Two saves within the same second produce the same name.
        String p = "IMG_" + TimeUtils.date2String(TimeUtils.getNowDate(), "yyyyMMdd_HHmmss") + ".jpg";
        String path = null;
        try {
            //白色图片不保存，通知重试
            Bitmap bitmap = X5BitmapUtil.imgBase64ToBitmap(posterBase64);
            boolean result = X5BitmapUtil.isWhiteImg(bitmap).isWhite();

            if (result) {
                //说明是空数据
                ACGMsgManager.getInstance().sendMessage("goods_material_share_poster_retry", "");
                return;
            }

            path = FileOperateUtil.createPublicFilePath("material_images", p);
            // The base64 data is decoded a second time here; the bitmap from the white check is
            // not reused.
            ImageUtils.save(X5BitmapUtil.imgBase64ToBitmap(posterBase64), path, Bitmap.CompressFormat.JPEG);
            ACGMsgManager.getInstance().sendMessage("goods_material_share_poster_save_success", path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * 设置站点方言
     *
     * @param jsHandleBean
     */
    public void setAppLangInfo(JsHandleBean jsHandleBean) {
        // Missing "lang" makes getString throw, and that is only printed. No reply is sent on any
        // path. Order matters: the language is stored in the site info and written to cookie and
        // data center first, then a channel-info refresh is fired with empty handlers, so its
        // result and errors are ignored. Only after that are the site-change event posted and the
        // main page opened.
        if (jsHandleBean == null || TextUtils.isEmpty(jsHandleBean.getParams())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsHandleBean.getParams());
            String lang = jsonObject.getString("lang");
            if (!TextUtils.isEmpty(lang)) {
                AppSiteInfo siteInfo = DataCenterManager.getInstance().getAppSiteInfo();
                siteInfo.lang = lang; //更新站点信息-方言key
                ChannelSaveInfoUtils.writeSiteInfoToCookieAndDataCenter(siteInfo);

                //调用接口更新站点信息
                MainModel model = new MainModel();
                model.getChannelInfo().subscribe(info -> { }, e -> { });

                //切换站点成功，执行首页逻辑刷新
                SDEventManager.post(EnumEventTag.CHANGE_SITE.ordinal());
                ARouter.getInstance().build("/app/main").navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取站点信息
     */
    public void getChannelListInfo(JsHandleBean jsHandleBean) {
        // Needs a current user, since getChannel is called on the result without a check. The
        // comparator gives 1 to the current channel and 0 to the rest and subtracts o1 from o2, so
        // the selected channel sorts first. Collections.sort is stable, so [A, B, C] with B
        // current becomes [B, A, C]. The list is sorted in place before it is serialized for the
        // page.
        String currentChannel = SPFactory.createUserSP().getCurrentUser().getChannel();
        List<AppChannelInfo> list = DataCenterManager.getInstance().getAppChannelList();
        //当前选择的渠道排在最前
        Collections.sort(list, (o1, o2) -> convertSelect(o2, currentChannel) - convertSelect(o1, currentChannel));
        invokeHandle(jsHandleBean.getOnSuccess(), GsonUtils.toJson(list));
    }

    /**
     * Counts local material drafts by the current user's idCode and replies {"count":N}. With no
     * user, or no drafts, the count is 0. Exceptions give CODE_10005.
     */
    public void getMaterialDraftCount(JsHandleBean jsHandleBean) {
        if (jsHandleBean == null) {
            return;
        }
        try {
            UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
            int countSize = 0;
            if (EmptyUtil.isNotEmpty(userInfoBean)) {
                List<MaterialDraft> materialDrafts = MaterialDaoManager.getInstance().queryListByUserId(userInfoBean.getIdCode());
                if (EmptyUtil.isNotEmpty(materialDrafts)) {
                    countSize = materialDrafts.size();
                }
            }
            JSONObject object = new JSONObject();
            object.put("count", countSize);
            invokeHandle(jsHandleBean.getOnSuccess(), object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(jsHandleBean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * TextUtils.equals is null-safe, so a channel whose code is null matches a null current
     * channel and is sorted first.
     */
    private int convertSelect(AppChannelInfo appChannelInfo, String currentChannel) {
        return TextUtils.equals(appChannelInfo.plateChannelCode, currentChannel) ? 1 : 0;
    }

    /**
     * 获取缓存大小
     */
    public void getCacheFileSize(JsHandleBean jsHandleBean) {
        // The size text comes from SDFileUtil and is computed for the application instance rather
        // than the page context, then returned as {"size": ...}.
        Map<String, String> map = new HashMap<>();
        map.put("size", SDFileUtil.getCacheSize(AbmApplicationLike.getAppInstance()));
        invokeHandle(jsHandleBean.getOnSuccess(), GsonUtils.toJson(map));
    }

    /**
     *
     * 清除缓存
     *
     * @param jsHandleBean
     */
    public void clearCache(final JsHandleBean jsHandleBean) {
        // The whole clean-up runs on RxJava's io scheduler, which Glide's clearDiskCache needs
        // because it must not run on the main thread. The steps run in sequence: image disk cache,
        // HTTP cache entries and table, WebView cache, then the local site info is synced back to
        // cookies after the WebView clean-up. Success replies {"isSuccess":"1"}. subscribe() is
        // called with no observer, so a failure sends nothing to the page.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) {
                //清除glide 缓存
                Glide.get(mContext).clearDiskCache();
                //清除 HttpCache 缓存
                CacheDataManager.getInstance().removeAll();
                HttpCacheDaoManager.getInstance().deleteTable();

                //清除 WebView 缓存
                SDFileUtil.clearWebViewCache(mContext);

                //将本地站点信息同步到cookie
                ChannelSaveInfoUtils.syncLocalSiteInfoToCookie();

                Map<String, String> map = new HashMap<>();
                map.put("isSuccess", "1");
                DcJsHandle.this.invokeHandle(jsHandleBean.getOnSuccess(), GsonUtils.toJson(map));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 升级应用
     *
     * @param jsHandleBean
     */
    public void upgradeApp(JsHandleBean jsHandleBean) {
        // Ignores the bean and sends no reply. It starts a version check with the page context and
        // the argument 1.
        VersionUpdateManager manager = new VersionUpdateManager();
        manager.checkVersion(mContext, 1);
    }

    /**
     * 退出应用
     *
     * @param jsHandleBean
     */
    @Override
    public void exit(JsHandleBean jsHandleBean) {
        // Exits the app through AppUtils without replying to the page.
        AppUtils.exitApp();
    }

    /**
     * 多种调用入口，保证用户体验逻辑
     * <p>
     * 1、校验登陆状态
     * 2、是否支持domainToken修复
     * 3、重置用户信息
     * 4、发送重新加载
     *
     * @param jsHandleBean
     */
    public void logoutAll(JsHandleBean jsHandleBean) {
        // Not logged in leads straight to the invalid-token alert. A logged-in call recovers only
        // when params hold "rescue": true; a parse failure counts as false and gets the alert.
        // Recovery starts only if compareAndSet wins, so an overlapping call does nothing at all.
        boolean isLogin = SPFactory.createUserSP().isLogin();
        if (!isLogin) {
            //非登陆状态，则直接跑错误提示框
            IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findMultipleIntentProvider();
            multipleIntentProvider.executeIntent(mContext, "abm://alert/invalidToken");
            return;
        }
        boolean canRescue = false;
        try {
            JSONObject json = new JSONObject(jsHandleBean.getParams());
            canRescue = json.optBoolean("rescue");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (canRescue) {
            if (isRunningRefreshDomainToken.compareAndSet(false, true)) {
                // Each rescue that starts uses one of the process-wide chances, whether or not it
                // later succeeds. The fourth rescue in a process is refused: it resets the running
                // flag and shows the alert.
                if (!tryAcquireRescueH5LogoutChance()) {
                    isRunningRefreshDomainToken.set(false);
                    CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(mContext, "abm://alert/invalidToken");
                    return;
                }
                rescueH5Logout();
            }
        } else {
            IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findMultipleIntentProvider();
            multipleIntentProvider.executeIntent(mContext, "abm://alert/invalidToken");
        }
    }

    /**
     * A compare-and-set loop, so callers that race each other cannot push the counter past the
     * cap. With the count at 2, one caller moves it to 3 and gets true; every later caller sees 3
     * and gets false. A failed compareAndSet means another thread changed the count, so the loop
     * reads it again.
     */
    private boolean tryAcquireRescueH5LogoutChance() {
        for (; ; ) {
            int current = RESCUE_H5_LOGOUT_COUNT.get();
            if (current >= MAX_RESCUE_H5_LOGOUT_COUNT) {
                return false;
            }
            if (RESCUE_H5_LOGOUT_COUNT.compareAndSet(current, current + 1)) {
                return true;
            }
        }
    }

    private void rescueH5Logout() {
        // Refreshes the domain token on the io scheduler. The local map is only a parameter for
        // RxJavaUtils and is discarded. The user object it updates is then saved back, and the
        // stream completes without emitting any item.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                //刷新 domainToken
                UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
                Map<String, String> map = new HashMap<>();
                RxJavaUtils.appendDomainTokenToUserInfo(map, user);

                SPFactory.createUserSP().setCurrentUser(user);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).retry(MAX_RESCUE_H5_LOGOUT_COUNT).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Final failure clears the running flag before showing the invalid-token
                        // alert, so a later rescue request can start again if quota remains.
                        isRunningRefreshDomainToken.set(false);
                        IMultipleIntentProvider multipleIntentProvider = CRouterHelper.getInstance().findMultipleIntentProvider();
                        multipleIntentProvider.executeIntent(mContext, "abm://alert/invalidToken");
                    }

                    @Override
                    public void onComplete() {
                        // Success clears the flag and broadcasts RESCUE_H5_LOGOUT_EVENT through
                        // ACGMsgManager instead of replying to the page through invokeHandle.
                        isRunningRefreshDomainToken.set(false);
                        ACGMsgManager.getInstance().sendMessage("RESCUE_H5_LOGOUT_EVENT", "");
                    }
                });
    }

}
