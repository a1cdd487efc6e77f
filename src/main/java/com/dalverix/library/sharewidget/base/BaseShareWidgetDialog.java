/*
 * Builds a full-screen, bottom-anchored share dialog whose layout and bottom icon bar come from a
 * subclass. Icon taps either copy text to the clipboard or call overridable hooks for chat,
 * timeline, WhatsApp and save-to-album, and each step is reported as an analytics event.
 * showDialog must run before show: the exposure event in show, and every later event, is dropped
 * while mDlgParamConfig is null. mShareBottomBean must be non-null when onCreate runs initViews,
 * or no icon gets a listener. Mini-program shares load a thumbnail, shrink it and send it through
 * WXManager, and a delayed result callback feeds onShareSuccess, which tells ShareStatusListener
 * which item was last tapped.
 */
package com.dalverix.library.sharewidget.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.DeviceUtil;
import com.dalverix.library.bigdata.buriedpoint.utils.MD5Util;
import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.CopyTextUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.LibShareWidgetManager;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.bean.ShareLinkBean;
import com.dalverix.library.sharewidget.bridge.BuriedPointBridge;
import com.dalverix.library.sharewidget.bridge.NormalBridge;
import com.dalverix.library.sharewidget.bridge.WechatBridge;
import com.dalverix.library.sharewidget.buriedpoint.ShareBPointAgent;
import com.dalverix.library.sharewidget.buriedpoint.ShareEventConfig;
import com.dalverix.library.sharewidget.config.BaseShowDlgParamConfig;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.sharewidget.config.ShareParamConfig;
import com.dalverix.library.sharewidget.listener.ShareMenuClickListener;
import com.dalverix.library.sharewidget.mvp.p.SharePresenter;
import com.dalverix.library.sharewidget.view.BaseShareBottomView;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.sdk.wechat.sharekit.reconstruction.OnShareListener;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WxCallbackHelper;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T narrows the config type that showDialog accepts. The config is kept widened as
 * mDlgParamConfig, and click handling writes shareTech and shareContentUrl onto it so that the
 * next analytics event carries them.
 */
public abstract class BaseShareWidgetDialog<T extends BaseShowDlgParamConfig> extends Dialog implements View.OnTouchListener, OnShareListener, IView {
    private final static String TAG = "BaseShareDialog";
    /**
     * Static and bound to the main looper, so openWeChat and openWeChatMoments start activities
     * and dismiss on the UI thread even when they are called from another thread.
     */
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());
    protected ShareMenuClickListener baseShareDialogListener;
    /**
     * The last config built by analysisItemsClick, reused by onCancelShare. It stays null until an
     * item with a recognised share action is tapped.
     */
    private ShareParamConfig mParamConfig;
    /**
     * Index of the last tapped icon. onShareSuccess looks up the bar item at this index, so it
     * must stay in step with mShareBottomBean's item list.
     */
    protected int clickPosition = 0;

    protected BaseShowDlgParamConfig mDlgParamConfig;
    protected Context mContext;
    protected boolean mShareIsFrmSys;
    protected MiniProgramBean mMiniProgramBean;
    protected ShareBottomBean mShareBottomBean;

    protected SharePresenter mSharePresenter;
    /**
     * When non-empty, the copy action copies this link, or the reWriterCopyLinkContent override,
     * instead of the share link or command text, and setterClipBroadTxt appends it after the
     * message.
     */
    protected String mWeChatMiniShortLink;

    private NormalBridge mNormalBridge;
    private CompositeDisposable mDisposable;
    private WechatBridge mWechatBridge;
    private BuriedPointBridge mPointBridge;
    protected BaseShareBottomView mShareBottomView;
    private ShareStatusListener shareStatusListener;

    /**
     * @param context 应该注意防止内存泄漏
     */
    public BaseShareWidgetDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        // The presenter receives this dialog as its IView, so any disposables it creates are
        // collected through bindDisposable and released on detach.
        this.mSharePresenter = new SharePresenter(this);
    }

    public BaseShareWidgetDialog(Context context) {
        // Falls back to the library's own dialog style when the caller gives no theme.
        this(context, com.dalverix.library.sharewidget.R.style.lib_sharewidget_dialogStyle);
    }

    protected abstract int getLayoutId();

    protected abstract void createShareBottomBean();

    protected abstract BaseShareBottomView getShareBottomView();

    protected boolean isInBaseUseCreateShareBottomBean() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the window attributes change and before
        // getShareBottomView can find views inside the layout.
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width and height both fill the screen, so the bottom gravity only matters if a
            // layout keeps its bar at the bottom.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        // Order matters: the bottom view and the three bridges must exist before initViews,
        // because the click handlers call mShareBottomView, mPointBridge and mWechatBridge.
        mShareBottomView = getShareBottomView();
        mWechatBridge = LibShareWidgetManager.getInstance().wechatBridge();
        mPointBridge = LibShareWidgetManager.getInstance().getBuriedPointBridge();
        mNormalBridge = LibShareWidgetManager.getInstance().getNormalBridge();
        initViews();
        initData();
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void initData() {
    }

    protected void initViews() {
        // With no bean, the bar gets neither data nor a click listener, so taps do nothing and the
        // dialog stays open.
        if (mShareBottomBean == null) return;
        mShareBottomView.setShareBottomData(mShareBottomBean);
        mShareBottomView.setOnIconClickListener(new BaseShareBottomView.OnIconClickListener() {
            @Override
            public void onClick(int position) {
                // For a bean marked not clickable, taps on the first two positions are ignored
                // completely: there is no listener callback, no event and no dismiss.
                if (mShareBottomBean != null && !mShareBottomBean.isClickable()) {
                    if (position == 0 || position == 1) {
                        return;
                    }
                }
                // clickPosition is recorded before the share starts so that a later success
                // callback can find the tapped item; the dialog is dismissed only after
                // analysisItemsClick has run.
                clickPosition = position;
                if (baseShareDialogListener != null)
                    baseShareDialogListener.onClick(position);
                analysisItemsClick(position);
                dismiss();
            }

            @Override
            public void onClickCancel() {
                if (baseShareDialogListener != null) {
                    baseShareDialogListener.onClickCancel();
                }
                dismiss();
                // The cancel event is sent after dismiss with no ShareParamConfig, so its share
                // map holds only the dialog-level fields, with share_status "0".
                sendBigDataBPoint(false, mPointBridge.onClickCancel(), null, false);
            }
        });
    }

    /**
     * 用户自定义复制的消息体
     *
     * @param msg 转入分享底部栏的 msg
     * @return 返回用户自定的消息体
     */
    protected String setterClipBroadTxt(String msg) {
        // For example, msg "Hi" and short link "L" give "Hi\nL". If both are empty the result is
        // "", which copyClipBroadTxt does not copy.
        StringBuilder stringBuilder = new StringBuilder();
        if (EmptyUtil.isNotEmpty(msg)) {
            stringBuilder.append(msg).append("\n");
        }
        if (EmptyUtil.isNotEmpty(mWeChatMiniShortLink)) {
            stringBuilder.append(mWeChatMiniShortLink);
        }
        return stringBuilder.toString();
    }

    protected void copyClipBroadTxt(String msg) {
        String txt = setterClipBroadTxt(msg);
        if (EmptyUtil.isNotEmpty(txt)) {
            ClipboardUtils.copyText(txt);
        }
    }

    /**
     * 小程序跳轉域名替換
     */
    protected String getYmHostToMiniCoder(String route) {
        // With no bridge the route is returned unchanged; otherwise the bridge decides the
        // replacement host.
        return mNormalBridge == null ?
                route :
                mNormalBridge.replaceHost(route);
    }

    /**
     * 拼接 shareUniqueId 即serviceId
     *
     * @param shareUniqueId 传入的就是 ServiceID
     */
    protected String appendMiniPathByShareUniqueId(String shareUniqueId, String path) {
        // For example, id "42" turns "pages/a?x=1" into "pages/a?x=1&k=42" and "pages/a" into
        // "pages/a?k=42". An empty path gives "", and an empty id or a path already holding "&k="
        // returns the path as it is.
        if (EmptyUtil.isEmpty(path))
            return "";
        if (EmptyUtil.isEmpty(shareUniqueId) || path.contains("&k=")) {
            return path;
        }
        StringBuffer buffer = new StringBuffer(path);
        if (EmptyUtil.isNotEmpty(shareUniqueId)) {
            if (path.indexOf("?") > -1) {
                buffer.append("&k=");
            } else {
                buffer.append("?k=");
            }
            buffer.append(shareUniqueId);
        }
        return buffer.toString();
    }

    /**
     * @return 用户重写下这个，需要拼接什么内容可以直接拼接为一个完整的链接返回
     */
    protected String reWriterCopyLinkContent() {
        return "";
    }

    /**
     * 处理item点击
     *
     * @param position 按钮位置
     */
    protected void analysisItemsClick(int position) {
        // All share fields are read before the position check, so the bean's share object must be
        // non-null. imageUrl is the first entry of imageLinks, or "" when there is none.
        if (mShareBottomBean == null) return;
        ShareBottomBean.ShareObj shareObj = mShareBottomBean.getShareObj();
        String clipboardText = shareObj.getClipboardText();
        String shareLink = shareObj.getShareLink();
        String videoLink = shareObj.getVideoLink();
        String shareTitle = shareObj.getShareTitle();
        String shareDesc = shareObj.getShareDesc();
        String shareThumb = shareObj.getShareThumb();
        ShareLinkBean shareLinkBean = new ShareLinkBean(shareTitle, shareDesc, shareThumb, shareLink);
        String wxAppId = mWechatBridge.getWxAppId();
        List<String> imageLinks = shareObj.getImageLinks();
        List<String> images = shareObj.getShareImages();
        List<ShareBottomBean.ShareBarItems> items = mShareBottomBean.getItems();
        String imageUrl = "";
        if (EmptyUtil.isNotEmpty(imageLinks)) {
            imageUrl = imageLinks.get(0);
        }
        // A position outside the item list returns before any action, so no copy, hook call or
        // event happens.
        if (EmptyUtil.isEmpty(items)
                || position >= items.size()) return;
        ShareBottomBean.ShareBarItems shareBarItems = items.get(position);
        ShareParamConfig.Builder builder = null;
        String shareContentType = shareBarItems.getShareContentType();
        CallBackParamConfig callbackParamConfig;
        switch (shareBarItems.getShareAction()) {
            // 复制和复制链接
            case "copyToClipboard":
                // Short-link type 0 shows the daily-limit toast and returns, so nothing is copied
                // and no click event is sent.
                if (mShareBottomBean.getShareObj().getShortLinkType() == 0) {
                    showToast("链接生成已达今日上限，请明日再试");
                    return;
                } else if (EmptyUtil.isNotEmpty(mWeChatMiniShortLink)) {
                    String rewriterContent = reWriterCopyLinkContent();
                    CopyTextUtil.copy(EmptyUtil.isEmpty(rewriterContent) ? mWeChatMiniShortLink : rewriterContent, mContext);
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareContentUrl = mWeChatMiniShortLink;
                        mDlgParamConfig.shareTech = "s1";
                    }
                    builder = new ShareParamConfig.Builder("复制链接")
                            .setShare_url(mWeChatMiniShortLink)
                            .setShare_content_title(mWeChatMiniShortLink);
                } else {
                    if ("link".equals(shareBarItems.getShareContentType())) {
                        CopyTextUtil.copy(shareLink, mContext);
                        if (mDlgParamConfig != null) {
                            mDlgParamConfig.shareContentUrl = shareLink;
                            mDlgParamConfig.shareTech = "s4";
                        }
                        builder = new ShareParamConfig.Builder("复制链接")
                                .setShare_url(shareLink)
                                .setShare_content_title(clipboardText);

                    } else if ("cmd".equals(shareBarItems.getShareContentType())) {
                        CopyTextUtil.copy(clipboardText, mContext);
                        if (mDlgParamConfig != null) {
                            mDlgParamConfig.shareContentUrl = clipboardText;
                            mDlgParamConfig.shareTech = "default";
                        }
                        builder = new ShareParamConfig.Builder("复制口令")
                                .setShare_url(clipboardText)
                                .setShare_content_title(clipboardText);
                    } else {
                        // The plain-text fallback does not touch mDlgParamConfig, so
                        // shareContentUrl and shareTech keep whatever values they already had.
                        CopyTextUtil.copy(clipboardText, mContext);
                        builder = new ShareParamConfig.Builder("复制文本")
                                .setShare_content_title(clipboardText);
                    }
                }
                // Reached by all three copy branches but not by the limit case, which has already
                // returned.
                showToast("复制成功");
                break;
            case "shareToWechatSession":
                // The hooks are empty here, so the real share only happens if a subclass overrides
                // them. The recorded share_url is the video link when the content type is
                // "videoLink", otherwise the first image link.
                callbackParamConfig = new CallBackParamConfig.Builder()
                        .setVideoLink(videoLink)
                        .setImageUrl(imageUrl)
                        .setImageLinks(imageLinks)
                        .setImages(images)
                        .setClipBoardText(clipboardText)
                        .setContentType(shareContentType)
                        .setMiniAppId(wxAppId)
                        .setShareLinkBean(shareLinkBean)
                        .build();
                menuClkFrmWeChat(callbackParamConfig);
                boolean isVideo = "videoLink".equals(shareBarItems.getShareContentType());
                builder = new ShareParamConfig.Builder("微信")
                        .setShare_url(isVideo ? videoLink : imageUrl);
                break;
            case "shareToWechatTimeline":
                callbackParamConfig = new CallBackParamConfig.Builder()
                        .setVideoLink(videoLink)
                        .setImageUrl(imageUrl)
                        .setImageLinks(imageLinks)
                        .setImages(images)
                        .setClipBoardText(clipboardText)
                        .setContentType(shareContentType)
                        .setMiniAppId(wxAppId)
                        .setShareLinkBean(shareLinkBean)
                        .build();
                menuClkFrmPyq(callbackParamConfig);
                isVideo = "videoLink".equals(shareBarItems.getShareContentType());
                builder = new ShareParamConfig.Builder("朋友圈")
                        .setShare_url(isVideo ? videoLink : imageUrl);
                break;
            case "shareToWhatsApp":
                callbackParamConfig = new CallBackParamConfig.Builder()
                        .setVideoLink(videoLink)
                        .setImageUrl(imageUrl)
                        .setImageLinks(imageLinks)
                        .setImages(images)
                        .setClipBoardText(clipboardText)
                        .setContentType(shareContentType)
                        .setMiniAppId(wxAppId)
                        .setShareLinkBean(shareLinkBean)
                        .build();
                menuClkFrmWhatsApp(callbackParamConfig);
                isVideo = "videoLink".equals(shareBarItems.getShareContentType());
                builder = new ShareParamConfig.Builder("WhatsApp")
                        .setShare_url(isVideo ? videoLink : imageUrl);
                break;
            case "saveToAlbum":
                // Unlike the share cases, the save config carries no app id and no link bean,
                // since nothing is sent to another app.
                callbackParamConfig = new CallBackParamConfig.Builder()
                        .setVideoLink(videoLink)
                        .setImageUrl(imageUrl)
                        .setImageLinks(imageLinks)
                        .setImages(images)
                        .setClipBoardText(clipboardText)
                        .setContentType(shareContentType)
                        .build();
                menuClkFrmSaveImgOrVideo(callbackParamConfig);
                isVideo = "videoLink".equals(shareBarItems.getShareContentType());
                // This builder takes no label in its constructor; the share type is set afterwards
                // from the content type.
                builder = new ShareParamConfig.Builder()
                        .setShare_type(isVideo ? "保存视频" : "保存图片")
                        .setShare_url(isVideo ? videoLink : imageUrl);
                break;
        }
        // unknown share action: nothing to report
        if (builder == null) return;
        // sendBigDataBPoint maps this raw content type to a display label, for example "images" to
        // 图片.
        builder.setShare_content_type(shareBarItems.getShareContentType());
        mParamConfig = builder.build();
        // Sent at click time with share_status "1", before the hook's share has any result.
        sendBigDataBPoint(false, mPointBridge.onMenuItemsClick(), mParamConfig, true);
    }

    protected void menuClkFrmWeChat(CallBackParamConfig callbackParamConfig) {

    }

    protected void menuClkFrmPyq(CallBackParamConfig callbackParamConfig) {

    }

    protected void menuClkFrmWhatsApp(CallBackParamConfig callbackParamConfig) {

    }

    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig callbackParamConfig) {

    }

    /**
     * Passes the bitmap without scaling. Any exception, including one from a null bitmap, is
     * printed and ends the share without a toast.
     */
    protected void shareMiniProgramV2(MiniProgramBean miniBean, Bitmap bmp) {
        try {
            startWxMiniProgramShare(miniBean, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the bitmap, recompresses it if the bytes pass 128 KiB (131072), and recycles the
     * input. Callers must not reuse the bitmap they pass in; the builder gets a fresh bitmap
     * decoded from the bytes.
     */
    private void startWxMiniProgramShare(MiniProgramBean miniBean, Bitmap bmp) {
        byte[] bytes = BitmapUtil.bmpToByteArray(bmp, false);
        if (bytes.length > 128 * 1024) {
            bytes = BitmapUtil.compressImageToMiniProgram(bmp);
        }
        if (null != bmp && !bmp.isRecycled()) {
            bmp.recycle();
        }
        String wxAppId = mWechatBridge.getWxAppId();
        // An empty web URL or username falls back to a fixed URL or to the bridge's username; the
        // two numeric type constants are passed through unchanged.
        WXManager.Builder builder = WXManager.getInstance().builder()
                .setShareType(4100)
                .setMiniProgramWebUrl(EmptyUtil.isNotEmpty(miniBean.getMiniProgramWebUrl()) ?
                                miniBean.getMiniProgramWebUrl() :
                                "https://www.baidu.com"
                ).setMiniProgramType(mWechatBridge.getMiniProgramType())
                .setMiniProgramUsername(EmptyUtil.isNotEmpty(miniBean.getMiniProgramUsername()) ?
                        miniBean.getMiniProgramUsername() :
                        mWechatBridge.getMiniProgramUsername())
                .setMiniPath(miniBean.getMiniProgramPath())
                .setWxAppId(wxAppId)
                .setTitle(miniBean.getShareTitle()).setDesc(miniBean.getShareDesc())
                .setBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length))
                .setWXType(4352)
        ;
        builder.share();

        // Registers the result callback 1500 ms after share(), on the UI thread, keyed by the
        // builder's transaction. The callback removes itself on its first response, so each
        // transaction is handled once; ERR_OK shows success and calls onShareSuccess(0), and any
        // other code shows the error toast.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                String transaction = builder.transaction;
                WxCallbackHelper
                        .getInstance()
                        .registerWxCallback(transaction, (transaction1, resp) -> {
                            WxCallbackHelper.getInstance().removeWxCallback(transaction);
                            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                                showToast("分享成功");
                                onShareSuccess(0);
                            } else {
                                showToast("微信分享异常");
                            }
                        });
            }
        }, 1500);
    }

    protected void shareMiniProgram(MiniProgramBean miniProgramBean, Bitmap bmp) {
        try {
            // Halves each side, for example 300x200 to 150x100. Only the scaled copy is recycled
            // later; the loaded resource is left as it is. A side that rounds to 0 throws, and the
            // catch below handles it.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
            startWxMiniProgramShare(miniProgramBean, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void shareMiniProgram(MiniProgramBean miniBean) {
        shareMiniProgram(miniBean, false);
    }

    protected void shareMiniProgram(MiniProgramBean miniBean, boolean isUseCompressV2Img) {
        // A finished page, a null bean or an empty thumbnail URL ends the call quietly: no load,
        // no toast.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        if (miniBean != null && !EmptyUtil.isEmpty(miniBean.getShareThumb())) {
            if (mDlgParamConfig != null) {
                // The mini-program tech code is set before the thumbnail loads, so any event sent
                // from here on reports it.
                mDlgParamConfig.shareTech = "s3";
            }
            AccessWebImage.with(mContext)
                    .load(miniBean.getShareThumb())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (isUseCompressV2Img) {
                                // The V2 path first copies the bitmap, so the recycle inside
                                // startWxMiniProgramShare hits the copy and not the bitmap handed
                                // over by the image loader.
                                shareMiniProgramV2(miniBean, createDuplicateBitmap(resource));
                            } else {
                                shareMiniProgram(miniBean, resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed thumbnail load ends the share with only this toast; no
                            // status listener is told.
                            showToast("微信分享异常");
                        }
                    });
        }
    }

    private Bitmap createDuplicateBitmap(Bitmap resource) {
        // Round-trips through encoded bytes to get a separate Bitmap instance that can be recycled
        // on its own.
        byte[] bytes = ImageUtils.bitmap2Bytes(resource);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void showDialog(T dlgParamConfig) {
        // A null config logs and returns, and keeps any earlier config. This method never calls
        // show; the caller must do that afterwards.
        if (dlgParamConfig == null) {
            Log.d(TAG, "请实现 runnable 接口");
            return;
        }
        this.mDlgParamConfig = dlgParamConfig;
        mMiniProgramBean = dlgParamConfig.miniProgramBean;
        if (mMiniProgramBean != null) {
            // Changes the mini-program bean in place, adding the serviceId as the k parameter to
            // its path.
            String miniProgramPath = appendMiniPathByShareUniqueId(dlgParamConfig.shareUniqueId, mMiniProgramBean.getMiniProgramPath());
            mMiniProgramBean.setMiniProgramPath(miniProgramPath);
        }
    }

    @Override
    public void bindDisposable(Disposable disposable) {
        // Created lazily. After onDetachedFromWindow sets it to null, the next add starts a fresh
        // composite.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void show() {
        // On a finished page the dialog is not shown and no exposure event is sent; the event
        // follows super.show only when the dialog really opens.
        if (!CommonUtil.pageIsFinished(mContext)) {
            super.show();
            sendBigDataBPoint(true, mPointBridge.onShareDlgExp(), null, false);
        }
    }

    /**
     * 打开微信
     */
    public void openWeChat() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        // The launcher intent targets the WeChat app's main activity. If that activity is missing,
        // the ActivityNotFoundException is caught, the dialog is dismissed and an install hint is
        // shown.
        HANDLER.post(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                mContext.startActivity(intent);
                dismiss();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                dismiss();
                showToast("检查到您手机没有安装微信，请安装后使用该功能");
            }
        });
    }

    public void openWeChatMoments() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }

        // Checks that the intent resolves instead of catching the failure, and never dismisses the
        // dialog. The flags clear the target task and return to home afterwards.
        HANDLER.post(() -> {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            if (IntentUtils.isIntentAvailable(intent)) {
                mContext.startActivity(intent);
            } else {
                showToast("检查到您手机没有安装微信，请安装后使用该功能");
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on any view that uses this listener, so those touches never reach
        // the views underneath.
        return true;
    }

    private String getUniqueId() {
        // MD5 of the lower-cased app name plus the stored device id plus the current milliseconds.
        // Because of the time part, each call gives a new id, which is also stored as the span id
        // in CommParamManager.
        String str = new StringBuffer()
                .append(LibShareWidgetManager.getInstance().getAppName().toLowerCase())
                .append(DeviceUtil.getDeviceIdSp())
                .append(System.currentTimeMillis())
                .toString();
        String uniqueId = MD5Util.getMD5ofStr(str);
        CommParamManager.getInstance().setSpanEId(uniqueId);
        return uniqueId;
    }

    /**
     * Builds {type, apm?, share:{...}}. A non-empty url from shareParamConfig overrides the
     * dialog's share_url, and isExposure picks onExpEvent over onEvent. When the dialog has no
     * shareUniqueId, every event gets a freshly generated id.
     */
    protected void sendBigDataBPoint(boolean isExposure, ShareEventConfig configName, ShareParamConfig shareParamConfig, boolean isShareSuccess) {
        if (mDlgParamConfig == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("type", mDlgParamConfig.from);
        Map<String, Object> shareMap = new HashMap<>();
        shareMap.put("share_status", isShareSuccess ? "1" : "0");
        shareMap.put("share_tech", mDlgParamConfig.shareTech);
        shareMap.put("share_unique_id", TextUtils.isEmpty(mDlgParamConfig.shareUniqueId) ? getUniqueId() : mDlgParamConfig.shareUniqueId);
        shareMap.put("share_url", mDlgParamConfig.shareUrl);
        shareMap.put("share_content_url", mDlgParamConfig.shareContentUrl);
        shareMap.put("share_content_title", mDlgParamConfig.shareContentTitle);
        if (EmptyUtil.isNotEmpty(mDlgParamConfig.apm)) {
            map.put("apm", mDlgParamConfig.apm);
        }
        if (EmptyUtil.isNotEmpty(mDlgParamConfig.biz_id)) {
            shareMap.put("biz_id", mDlgParamConfig.biz_id);
        }
        if (EmptyUtil.isNotEmpty(mDlgParamConfig.biz_type)) {
            shareMap.put("biz_type", mDlgParamConfig.biz_type);
        }
        if (shareParamConfig != null) {
            shareMap.put("share_type", shareParamConfig.getShare_type());
            if (EmptyUtil.isNotEmpty(shareParamConfig.getShare_url())) {
                shareMap.put("share_url", shareParamConfig.getShare_url());
            }
            // Maps raw content types to display labels; "imageLinks" and "images" both become 图片,
            // and any other value becomes 未知.
            switch (shareParamConfig.getShare_content_type()) {
                case "link":
                    shareMap.put("share_content_type", "链接");
                    break;
                case "imageLinks":
                case "images":
                    shareMap.put("share_content_type", "图片");
                    break;
                case "videoLink":
                    shareMap.put("share_content_type", "视频");
                    break;
                case "miniProgram":
                    shareMap.put("share_content_type", "小程序");
                    break;
                case "text":
                    shareMap.put("share_content_type", "文本");
                    break;
                default:
                    shareMap.put("share_content_type", "未知");
                    break;
            }
        }
        map.put("share", shareMap);
        if (isExposure) {
            ShareBPointAgent.onExpEvent(configName, map);
        } else {
            ShareBPointAgent.onEvent(configName, map);
        }
    }

    @Override
    public void onShareSuccess(int type) {
        if (shareStatusListener != null) {
            try {
                // Any exception, for example from a null bean or a clickPosition outside the list,
                // is printed and the listener is not called.
                ShareBottomBean.ShareBarItems shareBarItems = mShareBottomBean.getItems().get(clickPosition);
                shareStatusListener.shareSuccess(shareBarItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShareFailed(int errCode, String msg) {
        if (shareStatusListener != null) {
            shareStatusListener.shareError();
        }
    }

    @Override
    public void onCancelShare(int errCode, String msg) {
        // Re-sends the last menu-click event using mParamConfig with share_status "1". If no item
        // has been tapped yet, mParamConfig is null and the share map holds only the dialog
        // fields.
        sendBigDataBPoint(false, mPointBridge.onMenuItemsClick(), mParamConfig, true);
        if (shareStatusListener != null) {
            shareStatusListener.shareCancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDisposable != null) {
            // Disposes the pending work, then clears and drops the composite, so later
            // bindDisposable calls start with a new one.
            mDisposable.dispose();
            mDisposable.clear();
            mDisposable = null;
        }
    }

    public void setBaseShareDialogListener(ShareMenuClickListener baseShareDialogListener) {
        this.baseShareDialogListener = baseShareDialogListener;
    }

    public void setShareStatusListener(ShareStatusListener shareStatusListener) {
        this.shareStatusListener = shareStatusListener;
    }

    /**
     * Receives share outcomes. shareSuccess gets the bar item at clickPosition, while shareCancel
     * and shareError carry no item.
     */
    public interface ShareStatusListener {
        void shareSuccess(ShareBottomBean.ShareBarItems shareBarItems);

        void shareCancel();

        void shareError();
    }
}
