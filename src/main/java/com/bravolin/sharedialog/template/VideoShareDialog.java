/*
 * Shows the bottom share sheet for one material video, and downloads that video before handing off
 * to WeChat, Moments or the gallery. showDialog first lets the base class store the input. When
 * isHasSharePoster is set, it then registers the share origin and asks for a mini-program short
 * link, so the sheet appears only after those asynchronous callbacks return; otherwise it appears
 * at once. setterShowDialog records the first video link, copies any clipboard text, and builds
 * the share items through createShareBottomBean before show(). Each menu click runs saveVideo,
 * whose completion callback performs the platform step and then dismisses the dialog, while a
 * download error only dismisses it.
 */
package com.bravolin.sharedialog.template;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.bean.MaterialShareBean;
import com.bravolin.sharedialog.bean.ShortLinkParamsBean;
import com.bravolin.sharedialog.callback.TaskPageInfoCallBack;
import com.bravolin.sharedialog.callback.VideoDownloadListener;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 素材库--视频分享
 */
public class VideoShareDialog extends BaseShareDialog {

    //开启短链接需要参数Bean
    private ShortLinkParamsBean mShortLinkParamsBean;

    /**
     * Holds the video URL chosen in setterShowDialog; createShareBottomBean returns early while it
     * is still null, so the sheet cannot be built before a link is known.
     */
    private MaterialShareBean mMaterialShareBean;

    //是否已生成可复制的小程序短链
    private boolean mIsCopyShortLink;

    //是否需要生成分享短链（来自入参）
    private boolean mIsHasSharePoster;

    /**
     * Besides the base setup, every video dialog turns on the inherited mShareIsFrmSys flag.
     */
    public VideoShareDialog(Context context) {
        super(context);
        mShareIsFrmSys = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_share_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    /**
     * Background taps reach BaseShareDialog.onClick, which dismisses the dialog; the more-pictures
     * area and the share sheet get this dialog as their touch listener.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ((ConstraintLayout) findViewById(R.id.cl_bg)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_morePic)).setOnTouchListener(this);
        mShareBottomView.setOnTouchListener(this);
    }

    /**
     * Builds the JSON body sent to saveOrigin, or an empty string when no poster share is wanted.
     * The current user's id code fills both share_idcode and source_share_idcode, and the platform
     * is fixed to "abm". The page id is the first entry of the task page info, but only when a
     * callback with non-empty info is registered. The bean is kept in mShortLinkParamsBean because
     * showDialog later reads its share id code for the mini path.
     */
    private String createShortLinkParams(String apm) {
        if (mIsHasSharePoster) {
            UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
            mShortLinkParamsBean = new ShortLinkParamsBean();
            mShortLinkParamsBean.setShare_idcode(userInfoBean.getIdCode());
            mShortLinkParamsBean.setSource_share_idcode(userInfoBean.getIdCode());
            mShortLinkParamsBean.setApm(apm);
            mShortLinkParamsBean.setShare_plat_form("abm");
            TaskPageInfoCallBack taskPageInfoCallBack = ShareDialogManager.getInstance().getTaskPageInfoCallBack();
            if (taskPageInfoCallBack != null && EmptyUtil.isNotEmpty(taskPageInfoCallBack.getPageInfo())) {
                mShortLinkParamsBean.setShare_page_id(taskPageInfoCallBack.getPageInfo()[0]);
            }
            return new Gson().toJson(mShortLinkParamsBean);
        }
        return "";
    }

    /**
     * Final step before display: with no image or video links it returns without showing the
     * dialog at all. Only the first link is used; it becomes both the share content URL and the
     * material bean URL. mIsCopyShortLink must be set before createShareBottomBean, which passes
     * it on to setShareItemsData.
     */
    private void setterShowDialog(final InParamConfig configBean, boolean isCopyShortLink) {
        List<String> imageOrVideoLinks = configBean.imageOrVideoLinks;
        if (EmptyUtil.isEmpty(imageOrVideoLinks)) {
            return;
        }
        String videoUrl = imageOrVideoLinks.get(0);
        mDlgParamConfig.shareContentUrl = videoUrl;
        String clipboardTxt = configBean.autoClipboardText;
        mMaterialShareBean = new MaterialShareBean();
        mMaterialShareBean.setUrl(videoUrl);
        if (EmptyUtil.isNotEmpty(clipboardTxt)) {
            copyClipBroadTxt(clipboardTxt);
        }
        mIsCopyShortLink = isCopyShortLink;
        createShareBottomBean();
        show();
    }

    /**
     * The base call stores configBean. Because isInBaseUseCreateShareBottomBean returns false, the
     * base does not build the sheet here; setterShowDialog does that once the link data is ready.
     */
    @Override
    public void showDialog(InParamConfig configBean) {
        super.showDialog(configBean);
        mIsHasSharePoster = configBean.isHasSharePoster;
        if (!mIsHasSharePoster) {
            setterShowDialog(configBean, false);
            return;
        }
        // Poster shares go through two chained async calls: saveOrigin yields a share unique id,
        // and a short link is requested only for a non-empty id. Any empty result still shows the
        // dialog, just with isCopyShortLink false.
        String shortLinkString = createShortLinkParams(configBean.apm);
        mSharePresenter.saveOrigin(shortLinkString, shareUniqueId -> {
            if (EmptyUtil.isNotEmpty(shareUniqueId)) {
                configBean.shareUniqueId = shareUniqueId;
                // Example: goodsId 123 and id code AB give
                // packageGoods/pages/goods/detail?id=123&c=AB&s=4, which ShareDialogManager then
                // extends with the unique id. mShortLinkParamsBean is non-null here because
                // createShortLinkParams ran with mIsHasSharePoster true.
                String miniPath = "packageGoods/pages/goods/detail?id=" + configBean.goodsId + "&c=" + mShortLinkParamsBean.getShare_idcode() + "&s=4";
                String mPath = ShareDialogManager.getInstance().appendMiniPathByShareUniqueId(configBean.shareUniqueId, miniPath);
                mSharePresenter.generateShortLink(mPath, mpShortLink -> {
                    boolean hasShortLink = false;
                    if (EmptyUtil.isNotEmpty(mpShortLink)) {
                        // Stored in the inherited field so the WeChat and Moments handlers can
                        // later tell whether a short link exists.
                        mWeChatMiniShortLink = mpShortLink;
                        hasShortLink = true;
                    }
                    setterShowDialog(configBean, hasShortLink);
                });
            } else {
                setterShowDialog(configBean, false);
            }
        });
    }

    @Override
    protected void createShareBottomBean() {
        // Guards against a call before setterShowDialog has created mMaterialShareBean.
        if (mDlgParamConfig == null || mMaterialShareBean == null) {
            return;
        }
        String clipboardTxt = mDlgParamConfig.autoClipboardText;
        ShareBottomBean beanData = new ShareBottomBean();
        // The title says the text was already copied only when clipboard text is present.
        beanData.setShareBarTitle(EmptyUtil.isNotEmpty(clipboardTxt) ? "文案已复制，可分享至" : "分享至");
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setClipboardText(clipboardTxt);
        shareObj.setVideoLink(mMaterialShareBean.getUrl());
        beanData.setShareObj(shareObj);
        // The "material_video" key and mIsCopyShortLink go to the factory, which returns the bean
        // the sheet displays.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(beanData, "material_video", mIsCopyShortLink);
    }

    /**
     * False keeps BaseShareDialog.showDialog from building the sheet before the asynchronous
     * short-link step finishes.
     */
    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        return false;
    }

    /**
     * The video is downloaded first. Only on success does the runnable mark shareTech "s1" (a
     * poster share with a short link) and open WeChat, after which the dialog is dismissed.
     */
    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig callBackBean) {
        super.menuClkFrmWeChat(callBackBean);
        Runnable runnable = () -> {
            if (mDlgParamConfig != null && mIsHasSharePoster && EmptyUtil.isNotEmpty(mWeChatMiniShortLink)) {
                mDlgParamConfig.shareTech = "s1";
            }
            openWeChat();
        };
        saveVideo(callBackBean.videoLink, runnable, false);
    }


    /**
     * Stores 1 under openAutoMomentsCount before the download starts. On success the dialog is
     * cancelled, the clipboard text is copied again and a flag records whether any text was
     * copied. For poster shares, shareTech becomes "s1" with a short link or "s2" without one, and
     * then Moments opens.
     */
    @Override
    protected void menuClkFrmPyq(CallBackParamConfig callBackBean) {
        super.menuClkFrmPyq(callBackBean);
        SPFactory.createOtherSP().saveIntValue("openAutoMomentsCount", 1);
        Runnable runnable = () -> {
            cancel();
            if (EmptyUtil.isNotEmpty(callBackBean.clipBoardText)) {
                copyClipBroadTxt(callBackBean.clipBoardText);
                SPFactory.createOtherSP().saveBoolValue("open_auto_moments_copy_text", true);
            } else {
                SPFactory.createOtherSP().saveBoolValue("open_auto_moments_copy_text", false);
            }
            if (mDlgParamConfig != null && mIsHasSharePoster) {
                mDlgParamConfig.shareTech = EmptyUtil.isNotEmpty(mWeChatMiniShortLink) ? "s1" : "s2";
            }
            openWeChatMoments();
        };
        saveVideo(callBackBean.videoLink, runnable, true);
    }

    /**
     * Here shareTech is set to "s2" before the download rather than in the completion runnable, so
     * it is set even if the download fails; success only shows a toast layout.
     */
    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig callBackBean) {
        super.menuClkFrmSaveImgOrVideo(callBackBean);
        if (mDlgParamConfig != null && mIsHasSharePoster) {
            mDlgParamConfig.shareTech = "s2";
        }
        Runnable runnable = () -> {
            ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_video_success);
        };
        saveVideo(callBackBean.videoLink, runnable, false);
    }


    /**
     * mContext is cast to Activity, so this dialog must be created with an Activity context. On
     * success the runnable runs before dismiss, so platform launches start while the dialog still
     * exists; on error the dialog is dismissed without running it. isMoments is passed to the
     * factory unchanged.
     */
    private void saveVideo(String videoLink, Runnable runnable, boolean isMoments) {
        ShareDialogFactory.getInstance().saveVideo((Activity) mContext, videoLink, new VideoDownloadListener() {
            @Override
            public void videoCompleted(String videoPath) {
                if (runnable != null) {
                    runnable.run();
                }
                VideoShareDialog.this.dismiss();
            }

            @Override
            public void error(String error) {
                VideoShareDialog.this.dismiss();
            }
        }, isMoments);
    }
}
