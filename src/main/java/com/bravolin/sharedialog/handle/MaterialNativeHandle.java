/*
 * Opens material share dialogs for a JS caller and reports the user's actions back to it as JSON
 * results. Each share method checks its input first. Then, on the UI thread, it builds an
 * InParamConfig from the shared apm, isRight, unique id and content URL plus its own content, asks
 * ShareDialogFactory for a dialog by a type key, shows it and attaches listeners. The goods
 * variant first fetches poster data asynchronously and builds its dialog from that response. The
 * isShareSuccess flag is shared by the listeners of every dialog this object opens.
 */
package com.bravolin.sharedialog.handle;

import android.content.Context;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.callback.PosterInfoListener;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.callback.JsShareCallBack;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.base.BaseShareWidgetDialog;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.listener.ShareMenuClickListener;
import com.dalverix.library.toast.ToastUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialNativeHandle {


    private Context context;
    private String apm;
    private boolean isRight;
    private String shareUniqueId;
    private String shareContentUrl;
    private JsShareCallBack callBack;
    /**
     * Remembers whether a success was already reported, so repeated shareSuccess events send only
     * one success result; any error or cancel clears it.
     */
    private boolean isShareSuccess;

    private MaterialNativeHandle() {
    }

    public MaterialNativeHandle(Context context, String apm, boolean isRight, String shareUniqueId, String shareContentUrl, JsShareCallBack callBack) {
        this.context = context;
        this.apm = apm;
        this.isRight = isRight;
        this.shareUniqueId = shareUniqueId;
        this.shareContentUrl = shareContentUrl;
        this.callBack = callBack;
    }

    /**
     * Listeners are attached only when both the dialog and callBack exist, so with no callBack the
     * dialog gets neither listener. Menu clicks report click or cancel, and share outcomes report
     * success, failed or cancel.
     */
    private void handleCustomNativeCallBack(BaseShareDialog baseShareDialog) {
        if (baseShareDialog != null && callBack != null) {
            baseShareDialog.setBaseShareDialogListener(new ShareMenuClickListener() {

                @Override
                public void onClick(int shareType) {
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
            baseShareDialog.setShareStatusListener(new BaseShareWidgetDialog.ShareStatusListener() {
                @Override
                public void shareSuccess(ShareBottomBean.ShareBarItems shareBarItems) {
                    // For example, two shareSuccess calls in a row send one success. A cancel in
                    // between resets the flag, so a later success is sent again.
                    if (callBack != null){
                        if (!isShareSuccess){
                            callBack.onSuccess("{\"result\":\"success\"}");
                        }
                    }
                    isShareSuccess = true;
                }

                @Override
                public void shareError() {
                    if (callBack != null) {
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("result", "failed");
                        // Failure is reported through onFail with a result map, not a JSON string
                        // as the other outcomes are.
                        callBack.onFail(resultMap, "分享异常");
                    }
                    isShareSuccess = false;
                }

                @Override
                public void shareCancel() {
                    if (callBack != null) {
                        callBack.onSuccess("{\"result\":\"cancel\"}");
                    }
                    isShareSuccess = false;
                }
            });
        }
    }


    public void shareOnlyWord(String autoClipboardText) {
        if (EmptyUtil.isEmpty(autoClipboardText)) {
            return;
        }
        // Creating and showing the dialog is posted to the UI thread, so this method can be called
        // from any thread.
        ThreadUtil.runOnUiThread(() -> {
            InParamConfig paramConfig = new InParamConfig.Builder(apm, isRight)
                    .setShareUniqueId(shareUniqueId)
                    .setShareContentUrl(shareContentUrl)
                    .setAutoClipboardText(autoClipboardText)
                    .build();
            // The type key selects the dialog template, and text-only sharing passes no image
            // list.
            BaseShareDialog baseShareDialog = ShareDialogFactory.getInstance().createShareDialog(this.context, "material_only_word");
            baseShareDialog.showDialog(paramConfig);
            handleCustomNativeCallBack(baseShareDialog);
        });
    }

    public void shareSingleImage(String imageUrl, String autoClipboardText) {
        if (EmptyUtil.isEmpty(imageUrl)) {
            return;
        }
        ThreadUtil.runOnUiThread(() -> {
            // The single image is wrapped in a one-element list so that it uses the same
            // image-links field as multi-image sharing; the poster option is off.
            InParamConfig paramConfig = new InParamConfig.Builder(apm, isRight)
                    .isHasSharePoster(false)
                    .setShareUniqueId(shareUniqueId)
                    .setShareContentUrl(shareContentUrl)
                    .setAutoClipboardText(autoClipboardText)
                    .setImageOrVideoLinks(Collections.singletonList(imageUrl))
                    .build();
            BaseShareDialog baseShareDialog = ShareDialogFactory.getInstance().createShareDialog(this.context, "material_only_Image");
            baseShareDialog.showDialog(paramConfig);
            handleCustomNativeCallBack(baseShareDialog);
        });

    }

    public void shareMoreImage(List<String> imgList, String autoClipboardText) {
        ThreadUtil.runOnUiThread(() -> {
            InParamConfig paramConfig = new InParamConfig.Builder(apm, isRight)
                    .setImageOrVideoLinks(imgList)
                    .isHasSharePoster(false)
                    .setShareUniqueId(shareUniqueId)
                    .setShareContentUrl(shareContentUrl)
                    .setAutoClipboardText(autoClipboardText)
                    .build();
            // Uses the same material_more_Image template as shareImageAndGoods, but without poster
            // or mini-program data.
            BaseShareDialog baseShareDialog = ShareDialogFactory.getInstance().createShareDialog(this.context, "material_more_Image");
            baseShareDialog.showDialog(paramConfig);
            handleCustomNativeCallBack(baseShareDialog);
        });
    }

    /**
     * Needs a non-empty image list and business data; otherwise it returns silently without
     * calling getPosterDataCallBack. The goods id from businessData is turned into a string to
     * look up the poster info.
     */
    public void shareImageAndGoods(List<String> imgList, String autoClipboardText, WeexShareDialogBean.ExtraDataBean.BusinessData businessData, PosterHandleCallBack getPosterDataCallBack) {
        if (EmptyUtil.isEmpty(imgList)) {
            return;
        }

        if (businessData == null) {
            return;
        }

        String goodsPromotionSkuId = String.valueOf(businessData.getGoodsId());
        // The poster lookup is asynchronous. Both outcomes move back to the UI thread and call
        // getPosterDataCallBack.finish() so the caller learns that the lookup is over.
        ShareDialogManager.getInstance().getSharePosterInfo(context, true, goodsPromotionSkuId, apm, new PosterInfoListener() {
            @Override
            public void callBack(GoodShareMergeData goodShareMergeData) {
                ThreadUtil.runOnUiThread(() -> {

                    // If the page finished while the lookup was running, nothing further is done,
                    // not even finish().
                    if (CommonUtil.pageIsFinished(context)) {
                        return;
                    }

                    getPosterDataCallBack.finish();

                    MiniProgramBean mMiniProgramBean = new MiniProgramBean(
                            goodShareMergeData.getAppId(), goodShareMergeData.getMiniPath(), goodShareMergeData.getMiniPath(),
                            goodShareMergeData.getMiniProgramWebUrl(), goodShareMergeData.getImageUrl(),
                            goodShareMergeData.getSharePriceTitle(), goodShareMergeData.getDesc());


                    // Here the share content URL comes from the poster response's data rather than
                    // from the shareContentUrl field, and the goods image is the poster image.
                    InParamConfig paramConfig = new InParamConfig.Builder(apm, isRight)
                            .setMiniProgramBean(mMiniProgramBean)
                            .setGoodShareMergeData(goodShareMergeData)
                            .setImageOrVideoLinks(imgList)
                            .isHasSharePoster(true)
                            .setGoodsImg(goodShareMergeData.getImageUrl())
                            .setAutoClipboardText(autoClipboardText)
                            .setShareUniqueId(shareUniqueId)
                            .setShareContentUrl(goodShareMergeData.getData())
                            .build();
                    BaseShareDialog baseShareDialog = ShareDialogFactory.getInstance().createShareDialog(context, "material_more_Image");
                    baseShareDialog.showDialog(paramConfig);
                    handleCustomNativeCallBack(baseShareDialog);

                });

            }

            @Override
            public void errBack() {
                ThreadUtil.runOnUiThread(() -> {
                    if (CommonUtil.pageIsFinished(context)) {
                        return;
                    }
                    getPosterDataCallBack.finish();
                    ToastUtils.show("生成分享海报失败，请重试");
                });
            }
        });
    }

    public void shareVideo(String videoUrl, String autoClipboardText) {
        if (EmptyUtil.isEmpty(videoUrl)) {
            return;
        }
        ThreadUtil.runOnUiThread(() -> {
            // Video sharing sets the video URL as the share link and leaves out the unique id and
            // content URL fields.
            InParamConfig paramConfig = new InParamConfig.Builder(apm, isRight)
                    .setImageOrVideoLinks(Collections.singletonList(videoUrl))
                    .setAutoClipboardText(autoClipboardText)
                    .setShareLink(videoUrl)
                    .build();
            BaseShareDialog baseShareDialog = ShareDialogFactory.getInstance().createShareDialog(this.context, "material_video");
            baseShareDialog.showDialog(paramConfig);
            handleCustomNativeCallBack(baseShareDialog);
        });
    }


    /**
     * Lets shareImageAndGoods tell its caller that the poster lookup has ended, whether it
     * succeeded or failed.
     */
    public interface PosterHandleCallBack {
        void finish();
    }
}
