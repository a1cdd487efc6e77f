/*
 * Opens share panels from a script-side WeexShareDialogBean and reports what the user did back
 * through a JsShareCallBack. Each public show method reads optional tracking fields from the
 * bean's extra data and builds an InParamConfig from them and the business data. On the UI thread
 * it asks ShareDialogFactory for a dialog by type key, shows it, and turns menu and share-status
 * events into small JSON result strings. The native material path hands the work to
 * MaterialNativeHandle instead. The singleton holds the task page callback set by init and one
 * loading dialog shared by showDialog and dismissDialog. getSharePosterInfo zips three network
 * requests into one GoodShareMergeData delivered on the main thread.
 */
package com.bravolin.sharedialog;

import android.app.Activity;
import android.content.Context;

import com.bravolin.base.api.LibBaseApi;
import com.bravolin.base.bean.GoodShareInfoResponse;
import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.bean.PasswordStyleResponse;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.bean.resp.ShareQrCodeResp;
import com.bravolin.base.callback.PosterInfoListener;
import com.bravolin.base.mvp.p.ShareQrCodePresenter;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.bean.GroupShareGoodsBean;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.callback.JsShareCallBack;
import com.bravolin.sharedialog.callback.TaskPageInfoCallBack;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.handle.MaterialNativeHandle;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.sharewidget.base.BaseShareWidgetDialog;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.listener.ShareMenuClickListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Process-wide singleton, so the task page callback and the loading dialog reference are shared by
 * every caller.
 */
public class ShareDialogManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile ShareDialogManager sInstance;
    /**
     * Stays null until init is called, and getTaskPageInfoCallBack returns it as is.
     */
    private TaskPageInfoCallBack mTaskPageInfoCallBack;
    /**
     * At most one loading dialog is tracked; it is read and written only inside runnables posted
     * through ThreadUtil.runOnUiThread.
     */
    private BaseLoadDialog mLoadingDialog;

    private ShareDialogManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static ShareDialogManager getInstance() {
        if (sInstance == null) {
            synchronized (ShareDialogManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareDialogManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces any earlier callback; a null argument is stored as well.
     */
    public void init(TaskPageInfoCallBack taskPageInfoCallBack) {
        mTaskPageInfoCallBack = taskPageInfoCallBack;
    }

    public TaskPageInfoCallBack getTaskPageInfoCallBack() {
        return mTaskPageInfoCallBack;
    }

    /**
     * 小程序地址拼接shareUniqueId参数
     */
    public String appendMiniPathByShareUniqueId(String shareUniqueId, String miniPath) {
        // Returns "" for an empty path. It returns the path unchanged when there is no id or it
        // already has "&k=". Otherwise it picks the separator by whether "?" is present: id "abc"
        // with "pages/a?id=1" gives "pages/a?id=1&k=abc", and with "pages/a" gives
        // "pages/a?k=abc".
        if (EmptyUtil.isEmpty(miniPath)) {
            return "";
        }
        if (EmptyUtil.isEmpty(shareUniqueId) || miniPath.contains("&k=")) {
            return miniPath;
        }
        StringBuffer pathBuffer = new StringBuffer(miniPath);
        if (EmptyUtil.isNotEmpty(shareUniqueId)) {
            if (miniPath.indexOf("?") > -1) {
                pathBuffer.append("&k=");
            } else {
                pathBuffer.append("?k=");
            }
            pathBuffer.append(shareUniqueId);
        }
        return pathBuffer.toString();
    }

    // region -- [显示加载dialog] --

    /**
     * 显示加载dialog
     */
    private void showDialog() {
        // Attaches to the top activity from UIStackHelper, not to a caller's context, and does
        // nothing if that activity is finishing.
        ThreadUtil.runOnUiThread(() -> {
            Activity activity = UIStackHelper.getInstance().getLastActivity();
            if (CommonUtil.pageIsFinished(activity)) {
                return;
            }
            // Dismisses a dialog that is still showing before replacing the reference, so a second
            // call does not leave an untracked dialog on screen.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = LoadingDialogFactory.Companion.getInstance()
                    .createLoadingDialog(activity, "loading_dialog_page_load");
            mLoadingDialog.show();
        });
    }
    // endregion

    // region -- [关闭加载dialog] --

    /**
     * 关闭加载dialog
     */
    private void dismissDialog() {
        // Clearing the field after dismiss means a later showDialog does not try to dismiss a
        // dialog that is already gone.
        ThreadUtil.runOnUiThread(() -> {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        });
    }
    // endregion

    // region -- [商品列表分享] --

    /**
     * 商品列表分享
     */
    public void showGoodsListDialog(Context context, WeexShareDialogBean dialogBean,
                                    JsShareCallBack callBack) {
        // Returns silently, with no callback, when the page is finished, the extra data is
        // missing, or the business data is missing.
        if (CommonUtil.pageIsFinished(context)) return;

        String apm = "";
        String showPosition = "";
        String shareUniqueId = "";
        String shareContentUrl = "";
        // Big data is optional; without it apm, position and share id stay "". Null getters are
        // mapped to "", except shareContentUrl, which is copied as is and may be null.
        if (EmptyUtil.isNotEmpty(dialogBean.getExtraData()) &&
                EmptyUtil.isNotEmpty(dialogBean.getExtraData().getBigData())) {
            //大数据参数
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean =
                    dialogBean.getExtraData().getBigData();

            apm = (bigDataBean.getApm() == null ? "" : bigDataBean.getApm());
            showPosition = (bigDataBean.getType() == null ? "" : bigDataBean.getType());
            shareUniqueId = (bigDataBean.getShareUniqueId() == null ? "" : bigDataBean.getShareUniqueId());
            shareContentUrl = bigDataBean.getShareContentUrl();
        }

        WeexShareDialogBean.ExtraDataBean extraDataBean = dialogBean.getExtraData();
        // This check comes after the big data read, which already guards against null extra data
        // itself.
        if (EmptyUtil.isEmpty(extraDataBean)) {
            return;
        }
        WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraDataBean.getBusinessData();
        // 小程序分享参数配置
        if (EmptyUtil.isEmpty(businessData))
            return;
        // The mini-program card is built from the business data fields in the order the
        // MiniProgramBean constructor takes them.
        MiniProgramBean businessDataMiniProgramBean = new MiniProgramBean(businessData.getAppId(),
                businessData.getMiniProgramPath(), businessData.getMiniProgramUsername(),
                businessData.getMiniProgramWebUrl(), businessData.getMiniProgramThumb(),
                businessData.getMiniProgramTitle(), businessData.getMiniProgramDesc());
        //小程序卡片
        List<GroupShareGoodsBean> goodsList = businessData.getGoodsList();
        // isRightTop is true only when the big data type equals this fixed position constant; an
        // empty or missing type gives false.
        boolean isRightTop = "\u53f3\u4e0a\u89d2".equals(showPosition);

        // apm and isRightTop are the two builder arguments it requires. The goods list and
        // business data travel in the config so the goods-list template can render them.
        InParamConfig paramConfig = new InParamConfig.Builder(apm, isRightTop)
                .setShareUniqueId(shareUniqueId)
                .setShareContentUrl(shareContentUrl)
                .setWeChatMiniShortLink(businessData.getWeChatMiniShortLink())
                //商品列表分享标题
                .setShareContentTitle(businessData.getMiniProgramTitle())
                //分享小程序
                .setMiniProgramBean(businessDataMiniProgramBean)
                .setBusinessData(businessData)
                .setGoodsList(goodsList)
                .build();

        // The config is built on the caller's thread; only dialog creation and listener wiring run
        // on the UI thread.
        ThreadUtil.runOnUiThread(() -> {
            BaseShareDialog shareDialog;
            shareDialog = ShareDialogFactory.getInstance()
                    .createShareDialog(context, "goods_list_share_dialog");
            shareDialog.showDialog(paramConfig);
            // Menu clicks and menu cancel become {"result":"click"} and {"result":"cancel"} on
            // onSuccess. The clicked resourceId is not passed on.
            shareDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                @Override
                public void onClick(int resourceId) {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"click\"}");
                    }
                }

                @Override
                public void onClickCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                }

            });
            // A successful share is also reported as {"result":"click"}, and share cancel as
            // {"result":"cancel"}. Only shareError goes to onFail, with a map holding
            // result=failed.
            shareDialog.setShareStatusListener(new BaseShareWidgetDialog.ShareStatusListener() {
                @Override
                public void shareSuccess(ShareBottomBean.ShareBarItems shareBarItems) {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"click\"}");
                    }
                }

                @Override
                public void shareError() {
                    if (callBack != null) {
                        Map<String, String> errParam = new HashMap<>();
                        errParam.put("result", "failed");
                        callBack.onFail(errParam, "分享异常");
                    }
                }

                @Override
                public void shareCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                }
            });
        });
    }

    // endregion

    // region -- [分享图链] --

    /**
     * 分享图链
     */
    public void showShareTemplateImagesH5Link(Context context, WeexShareDialogBean dialogBean,
                                              JsShareCallBack callBack) {
        // Same early returns as the goods list panel. A missing or empty poster template list also
        // returns without a callback.
        if (CommonUtil.pageIsFinished(context)) return;

        String apm = "";
        String showPosition = "";
        String shareUniqueId = "";
        String shareContentUrl = "";
        if (EmptyUtil.isNotEmpty(dialogBean.getExtraData()) &&
                EmptyUtil.isNotEmpty(dialogBean.getExtraData().getBigData())) {
            //大数据参数
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean =
                    dialogBean.getExtraData().getBigData();

            apm = (bigDataBean.getApm() == null ? "" : bigDataBean.getApm());
            showPosition = (bigDataBean.getType() == null ? "" : bigDataBean.getType());
            shareUniqueId = (bigDataBean.getShareUniqueId() == null ? "" : bigDataBean.getShareUniqueId());
            // Here shareContentUrl is null-guarded too, so all four tracking strings are non-null.
            shareContentUrl = (bigDataBean.getShareContentUrl() == null ? "" : bigDataBean.getShareContentUrl());
        }

        WeexShareDialogBean.ExtraDataBean extraDataBean = dialogBean.getExtraData();
        if (EmptyUtil.isEmpty(extraDataBean)) {
            return;
        }
        //图文数据交互体
        List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> posterTemplates =
                extraDataBean.getPosterTemplateList();
        if (EmptyUtil.isEmpty(posterTemplates)) {
            return;
        }
        List<PictureShareBean> pictureShareBeans = new ArrayList<>();
        String shareLink = "";
        String shareImage = "";
        // Entries that are null, or that lack a topic or business data, are skipped. Only
        // templates whose topic is the h5 link poster topic become PictureShareBeans.
        for (WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplate : posterTemplates) {
            if (posterTemplate == null || posterTemplate.getTopic() == null ||
                    posterTemplate.getBusinessData() == null) {
                continue;
            }

            if ("share_poster_template_h5Link".equals(posterTemplate.getTopic())) {

                WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData
                        posterTemplateBusinessData = posterTemplate.getBusinessData();

                PictureShareBean pictureShareBean = new PictureShareBean();
                String specialTitle = posterTemplateBusinessData.getShareTitle();
                String specialDesc = posterTemplateBusinessData.getShareContent();
                String posterUrl = posterTemplateBusinessData.getPosterUrl();
                String qrCodeUrl = posterTemplateBusinessData.getQrCodeUrl();
                // shareImage and shareLink are overwritten by each matching template, so the last
                // match wins. With matching templates A then B, the config gets B's link and image
                // while both posters are listed.
                shareImage = posterTemplateBusinessData.getShareImage();
                shareLink = posterTemplateBusinessData.getShareLink();

                pictureShareBean.setSpecialTitle(specialTitle);
                pictureShareBean.setSpecialDesc(specialDesc);
                pictureShareBean.setPosterUrl(posterUrl);
                pictureShareBean.setQRCodeUrl(qrCodeUrl);
                pictureShareBeans.add(pictureShareBean);
            }
        }

        // If no template matched, pictureShareBeans is empty and the link and image stay "", but
        // the dialog is still created and shown.
        boolean isRightTop = "\u53f3\u4e0a\u89d2".equals(showPosition);

        final InParamConfig paramConfig = new InParamConfig.Builder(apm, isRightTop)
                .setShareUniqueId(shareUniqueId)
                .setShareContentUrl(shareContentUrl)
                //图片数据
                .setPictureShareBeans(pictureShareBeans)
                //分享跳转链接
                .setShareLink(shareLink)
                //分享临时字段
                .setShareImage(shareImage)
                .build();

        // Same callback mapping as the goods list panel: clicks and success go to onSuccess as
        // click, cancels as cancel, errors to onFail.
        ThreadUtil.runOnUiThread(() -> {

            BaseShareDialog shareDialog;
            shareDialog = ShareDialogFactory.getInstance()
                    .createShareDialog(context, "picture_h5Link_share_dialog");
            shareDialog.showDialog(paramConfig);
            shareDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                @Override
                public void onClick(int resourceId) {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"click\"}");
                    }
                }

                @Override
                public void onClickCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                }
            });

            shareDialog.setShareStatusListener(new BaseShareWidgetDialog.ShareStatusListener() {
                @Override
                public void shareSuccess(ShareBottomBean.ShareBarItems shareBarItems) {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"click\"}");
                    }
                }

                @Override
                public void shareError() {
                    if (callBack != null) {
                        Map<String, String> errParam = new HashMap<>();
                        errParam.put("result", "failed");
                        callBack.onFail(errParam, "分享异常");
                    }
                }

                @Override
                public void shareCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                }
            });
        });
    }
    // endregion

    // region -- [原生素材分享] --

    public void showMaterialNativeTemplate(Context context, WeexShareDialogBean dialogBean,
                                           JsShareCallBack callBack) {
        // Needs the share panel and its shareObj. shareObj provides the clipboard text, image
        // links and video link that the handle shares.
        if (CommonUtil.pageIsFinished(context) || dialogBean == null || dialogBean.getSharePanel() == null) {
            return;
        }
        ShareBottomBean bottomBean = dialogBean.getSharePanel();
        if (bottomBean.getShareObj() == null) {
            return;
        }

        String apm = "";
        String showPosition = "";
        String shareUniqueId = "";
        String shareContentUrl = "";
        if (EmptyUtil.isNotEmpty(dialogBean.getExtraData()) &&
                EmptyUtil.isNotEmpty(dialogBean.getExtraData().getBigData())) {
            //大数据参数
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean =
                    dialogBean.getExtraData().getBigData();

            apm = (bigDataBean.getApm() == null ? "" : bigDataBean.getApm());
            showPosition = (bigDataBean.getType() == null ? "" : bigDataBean.getType());
            shareUniqueId = (bigDataBean.getShareUniqueId() == null ? "" : bigDataBean.getShareUniqueId());
            shareContentUrl = bigDataBean.getShareContentUrl();
        }
        // Computed before the business data check, the same way as in the other panels.
        boolean isRightTop = "\u53f3\u4e0a\u89d2".equals(showPosition);
        WeexShareDialogBean.ExtraDataBean extraDataBean = dialogBean.getExtraData();
        // Missing extra data or business data ends the call without a callback.
        if (extraDataBean == null || extraDataBean.getBusinessData() == null) {
            return;
        }
        ShareBottomBean.ShareObj shareObj = bottomBean.getShareObj();
        WeexShareDialogBean.ExtraDataBean.BusinessData businessData =
                extraDataBean.getBusinessData();
        if (businessData == null) {
            return;
        }
        // The trimmed content type picks the share form: "1" text, "2" or "3" images, "4" video.
        // Any other value does nothing and sends no callback.
        switch (businessData.getContentType().trim()) {
            // Text is shared only when the clipboard text is non-empty.
            case "1": {
                //分享文本
                if (EmptyUtil.isNotEmpty(shareObj.getClipboardText())) {
                    MaterialNativeHandle handle = new MaterialNativeHandle(context,
                            apm, isRightTop, shareUniqueId, shareContentUrl, callBack);
                    handle.shareOnlyWord(shareObj.getClipboardText());
                }
            }
            break;
            case "2":
            case "3": {
                // With no image links nothing is shared. This also keeps the single-image branch
                // below from reading index 0 of an empty list.
                if (EmptyUtil.isEmpty(shareObj.getImageLinks())) {
                    return;
                }
                // 带商品id时分享图片和商品
                if (EmptyUtil.isNotEmpty(businessData.getGoodsId())) {
                    // The loading dialog stays up until the handle calls back that the image and
                    // goods data are assembled; dismissDialog is only reached through that
                    // callback.
                    showDialog();
                    MaterialNativeHandle handle = new MaterialNativeHandle(context,
                            apm, isRightTop, shareUniqueId, shareContentUrl, callBack);
                    handle.shareImageAndGoods(shareObj.getImageLinks(), shareObj.getClipboardText(), businessData, () -> {
                        // 分享组装数据完成
                        dismissDialog();
                    });
                    return;
                }
                //分享单张或多张图片
                if (shareObj.getImageLinks().size() < 2) {
                    String imageLink = shareObj.getImageLinks().get(0);
                    MaterialNativeHandle handle = new MaterialNativeHandle(context,
                            apm, isRightTop, shareUniqueId, shareContentUrl, callBack);
                    handle.shareSingleImage(imageLink, shareObj.getClipboardText());
                } else {
                    // Two or more links go to shareMoreImage together with the clipboard text.
                    MaterialNativeHandle handle = new MaterialNativeHandle(context,
                            apm, isRightTop, shareUniqueId, shareContentUrl, callBack);
                    handle.shareMoreImage(shareObj.getImageLinks(), shareObj.getClipboardText());
                }
            }
            break;
            case "4":
                //分享视频
                if (EmptyUtil.isNotEmpty(shareObj.getVideoLink())) {
                    String videoLink = shareObj.getVideoLink();
                    MaterialNativeHandle handle = new MaterialNativeHandle(context,
                            apm, isRightTop, shareUniqueId, shareContentUrl, callBack);
                    handle.shareVideo(videoLink, shareObj.getClipboardText());
                }
                break;
        }
    }
    // endregion

    // region -- [显示社群团购分享面板] --

    public void showSqtgDialog(Context context, String dialogType,
                               WeexShareDialogBean dialogBean, JsShareCallBack callBack) {
        // The caller picks the dialog template through dialogType, which is passed straight to the
        // factory.
        if (CommonUtil.pageIsFinished(context) || dialogBean == null) {
            return;
        }
        WeexShareDialogBean.ExtraDataBean extraDataBean = dialogBean.getExtraData();
        if (extraDataBean == null) {
            return;
        }
        String apm = "";
        String showPosition = "";
        String shareUniqueId = "";
        String shareContentUrl = "";
        // extraDataBean is already known to be non-null here, so only the big data is checked.
        if (EmptyUtil.isNotEmpty(extraDataBean.getBigData())) {
            //大数据参数
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean =
                    extraDataBean.getBigData();
            apm = (bigDataBean.getApm() == null ? "" : bigDataBean.getApm());
            showPosition = (bigDataBean.getType() == null ? "" : bigDataBean.getType());
            shareUniqueId = (bigDataBean.getShareUniqueId() == null ? "" : bigDataBean.getShareUniqueId());
            shareContentUrl = (bigDataBean.getShareContentUrl() == null ? "" : bigDataBean.getShareContentUrl());
        }

        WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraDataBean.getBusinessData();
        // Business data is optional here. Without it the mini-program bean, business data and
        // short link in the config are all null, but the panel is still shown.
        MiniProgramBean miniProgramBean = null;
        if (EmptyUtil.isNotEmpty(businessData)) {
            miniProgramBean = new MiniProgramBean(businessData.getAppId(),
                    businessData.getMiniProgramPath(), businessData.getMiniProgramUsername(),
                    businessData.getMiniProgramWebUrl(), businessData.getMiniProgramThumb(),
                    businessData.getMiniProgramTitle(), businessData.getMiniProgramDesc());
        }
        // Same position check as the other panels; a missing type gives false.
        boolean isRightTop = "\u53f3\u4e0a\u89d2".equals(showPosition);

        final InParamConfig paramConfig = new InParamConfig.Builder(apm, isRightTop)
                .setShareUniqueId(shareUniqueId)
                .setShareContentUrl(shareContentUrl)
                .setBusinessData(businessData)
                .setWeChatMiniShortLink(businessData == null ? null : businessData.getWeChatMiniShortLink())
                //分享小程序
                .setMiniProgramBean(miniProgramBean)
                .build();
        ThreadUtil.runOnUiThread(() -> {
            BaseShareDialog shareDialog;
            shareDialog = ShareDialogFactory.getInstance()
                    .createShareDialog(context, dialogType);

            // The factory can return null, for example for an unknown dialogType. The panel is
            // then skipped silently and the callback is not called.
            if (shareDialog == null) {
                return;
            }

            shareDialog.showDialog(paramConfig);
            shareDialog.setBaseShareDialogListener(new ShareMenuClickListener() {
                @Override
                public void onClick(int resourceId) {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"click\"}");
                    }
                }

                @Override
                public void onClickCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                }
            });

            // Same mapping as the other panels: success reports click, cancel reports cancel, and
            // error goes to onFail with result=failed.
            shareDialog.setShareStatusListener(new BaseShareWidgetDialog.ShareStatusListener() {
                @Override
                public void shareSuccess(ShareBottomBean.ShareBarItems shareBarItems) {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"click\"}");
                    }
                }

                @Override
                public void shareError() {
                    if (callBack != null) {
                        Map<String, String> errParam = new HashMap<>();
                        errParam.put("result", "failed");
                        callBack.onFail(errParam, "分享异常");
                    }
                }

                @Override
                public void shareCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                }
            });
        });
    }
    // endregion

    // region -- [分享面板数据融合，作为入参] --

    public void getSharePosterInfo(Context context, boolean isShareWxMp, String goodsId,
                                   String shopId, PosterInfoListener posterInfoListener) {
        // An empty goodsId returns without calling the listener at all, neither callBack nor
        // errBack.
        if (EmptyUtil.isEmpty(goodsId)) {
            return;
        }
        // With no current user, posterUserId stays 0. That 0 is sent in the QR request and written
        // into the mini path as c=0.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        long posterUserId = 0L;
        if (userInfoBean != null) {
            posterUserId = userInfoBean.getIdCode();
        }
        LibBaseApi libBaseApi = ApiClient.getInstance().create(LibBaseApi.class);
        long finalPosterUserId = posterUserId;
        // zip waits for one item from each source: share info, password style with the fixed type
        // "1", and the mini-program QR code. An error from any of the three ends the whole stream
        // in onError.
        Flowable.zip(libBaseApi.getShareInfo(goodsId).subscribeOn(Schedulers.io()),
                libBaseApi.getPasswordStyle(goodsId, "1").subscribeOn(Schedulers.io()),
                new ShareQrCodePresenter().getMiniProQrUrl(isShareWxMp,
                        goodsId, finalPosterUserId, shopId, 4),
                (GoodShareInfoResponse goodShareInfoResponse,
                 PasswordStyleResponse passwordStyleResponse, ShareQrCodeResp shareQrCodeResp) -> {
                    // A merge bean is always returned. Its fields are filled only from the parts
                    // that are non-null, so missing data leaves those fields unset instead of
                    // failing.
                    GoodShareMergeData goodShareMergeData = new GoodShareMergeData();
                    if (goodShareInfoResponse != null && passwordStyleResponse != null &&
                            shareQrCodeResp != null) {
                        GoodShareInfoResponse.Data goodShareInfoData = goodShareInfoResponse.getData();
                        PasswordStyleResponse.Data passwordStyleData = passwordStyleResponse.getData();
                        ShareQrCodeResp.Data shareQrCodeRespData = shareQrCodeResp.getData();
                        if (goodShareInfoData != null) {
                            String backgroundUrl = goodShareInfoData.getBackgroundUrl();
                            String imageUrl = goodShareInfoData.getImageUrl();
                            String name = goodShareInfoData.getName();
                            String sharePrice = goodShareInfoData.getSharePrice();
                            String sharePriceTitle = goodShareInfoData.getSharePriceTitle();
                            goodShareMergeData.setBackgroundUrl(backgroundUrl);
                            goodShareMergeData.setImageUrl(imageUrl);
                            goodShareMergeData.setName(name);
                            goodShareMergeData.setSharePrice(sharePrice);
                            goodShareMergeData.setSharePriceTitle(sharePriceTitle);
                            // Built from goodsId and the user id. For example goodsId "123" and
                            // user 45 give "packageGoods/pages/goods/detail?id=123&c=45&t=0&s=4".
                            goodShareMergeData.setMiniPath("packageGoods/pages/goods/detail?id=" +
                                    goodsId + "&c=" + finalPosterUserId + "&t=0&s=4");
                            goodShareMergeData.setApm(goodShareInfoData.getApm());
                            goodShareMergeData.setSpuId(goodsId);
                        }
                        if (passwordStyleData != null) {
                            goodShareMergeData.setDesc(passwordStyleData.getDesc());
                        }

                        if (shareQrCodeRespData != null) {
                            // The QR code URL is stored through setData, next to the share unique
                            // id from the same response.
                            goodShareMergeData.setShareUniqueId(shareQrCodeRespData.getShareUniqueId());
                            goodShareMergeData.setData(shareQrCodeRespData.getQrCodeUrl());
                        }
                    }
                    return goodShareMergeData;
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodShareMergeData>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests a single item, which is all zip emits here since each source is
                        // expected to yield one response.
                        s.request(1);
                    }

                    @Override
                    public void onNext(GoodShareMergeData goodShareMergeData) {
                        // A result that arrives after the page has finished is dropped without
                        // calling the listener.
                        if (CommonUtil.pageIsFinished(context)) {
                            return;
                        }
                        if (posterInfoListener != null) {
                            posterInfoListener.callBack(goodShareMergeData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach errBack whether or not the page has finished, unlike
                        // onNext.
                        if (posterInfoListener != null) {
                            posterInfoListener.errBack();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    // endregion
}
