/*
 * Shows a share sheet for one image, which is either a described image fetched by URL or a poster
 * saved as a local file. showDialog takes the first image link, records whether a poster is
 * involved, copies any clipboard text and builds the sheet items before showing. The WeChat,
 * Moments and save handlers branch on isHasSharePoster. The poster path acts only when
 * savePosterFilePath is set, and the image path uses the URL from the click callback.
 */
package com.bravolin.sharedialog.template;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.MaterialShareBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.utils.CopyTextUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;

import java.util.Collections;

public class OnlyImageShareDialog extends BaseShareDialog {

    /**
     * Holds the image URL used when building the sheet; it is assigned in setMaterialShareData.
     */
    private MaterialShareBean materialShareBean;
    /**
     * Chooses between the local poster file and the remote image in each menu handler.
     */
    private boolean isHasSharePoster;
    private String savePosterFilePath;

    public OnlyImageShareDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_share_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //点击背景
        ConstraintLayout clBg = findViewById(R.id.cl_bg);
        clBg.setOnClickListener(this);
        RelativeLayout rlMorePic = findViewById(R.id.rl_morePic);
        rlMorePic.setOnTouchListener(this);
        // Unlike the course dialog, touches on the share bottom view itself also go to this
        // dialog.
        mShareBottomView.setOnTouchListener(this);
    }

    @Override
    public void showDialog(InParamConfig inParamConfig) {
        super.showDialog(inParamConfig);
        // With no links, nothing is built or shown. Otherwise only the first link is used, e.g.
        // [a, b] shares a.
        if(EmptyUtil.isEmpty(inParamConfig.imageOrVideoLinks)) return;
        MaterialShareBean materialShareBean = new MaterialShareBean();
        materialShareBean.setUrl(inParamConfig.imageOrVideoLinks.get(0));
        // The poster flag travels through the bean's commodity field and is copied into
        // isHasSharePoster by setMaterialShareData.
        materialShareBean.setCommodity(inParamConfig.isHasSharePoster);
        setMaterialShareData(materialShareBean,inParamConfig.autoClipboardText);
        // This check depends on setMaterialShareData having just set isHasSharePoster. When there
        // is no poster, any filePath is ignored.
        if(isHasSharePoster && EmptyUtil.isNotEmpty(inParamConfig.filePath)) {
            setSavePosterFilePath(inParamConfig.filePath);
        }

        show();
    }

    public void setSavePosterFilePath(String filePath) {
        this.savePosterFilePath = filePath;
    }

    /**
     * Copies non-empty clipboard text, records the poster flag, stores the bean and then builds
     * the sheet items. It returns this for chaining.
     */
    private OnlyImageShareDialog setMaterialShareData(MaterialShareBean materialShareBean,String autoClipboardText) {
        if(EmptyUtil.isNotEmpty(autoClipboardText)) {
            //复制自动填写文案
            CopyTextUtil.copy(autoClipboardText,mContext);
        }

        if(EmptyUtil.isNotEmpty(materialShareBean)) {
            this.isHasSharePoster = materialShareBean.isCommodity();
        }
        this.materialShareBean = materialShareBean;
        // This must follow the assignment above, because createShareBottomBean reads
        // materialShareBean.getUrl().
        createShareBottomBean();
        return this;
    }

    @Override
    protected void createShareBottomBean() {
        if(mDlgParamConfig == null) return;
        // The title depends on the clipboard text in mDlgParamConfig, not on the argument passed
        // to setMaterialShareData.
        boolean isHasCopyTxt = EmptyUtil.isNotEmpty(mDlgParamConfig.autoClipboardText);
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        shareBottomBean.setShareBarTitle(isHasCopyTxt ? "文案已复制，可分享至" : "分享至");
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setImageLinks(Collections.singletonList(materialShareBean.getUrl()));
        shareBottomBean.setShareObj(shareObj);
        // The single URL is wrapped as a one-element list, and the items come from the
        // "material_only_Image" key.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean,"material_only_Image");
    }

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig clickCallBackConfig) {
        WXManager.Builder builder = WXManager.getInstance()
                .builder()
                .setShareType(4099)
                .setOnShareListener(this);
        // With a poster but no saved path, the builder is made and then dropped without sharing.
        if(isHasSharePoster) {  //包含分享海报图
            if(EmptyUtil.isNotEmpty(savePosterFilePath)) {
                if(mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                builder
                    .setImagePath(savePosterFilePath)
                    .setWXType(4352)
                    .share();
            }
        } else {
            //只有描述图
            builder
                .setImageUrl(clickCallBackConfig.imageUrl)
                .setWXType(4352)
                .share();
        }
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig clickCallBackConfig) {
        WXManager.Builder builder = WXManager.getInstance()
                .builder()
                .setShareType(4099)
                .setOnShareListener(this);
        if(isHasSharePoster) {  //包含分享海报图
            if(EmptyUtil.isNotEmpty(savePosterFilePath)) {
                if(mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                builder
                    .setImagePath(savePosterFilePath)
                    .setWXType(4353)
                    .share();
            }
        } else {
            //只有描述图
            builder.setWXType(4353)
                    .setImageUrl(clickCallBackConfig.imageUrl)
                    .share();
        }
    }

    /**
     * Returning false keeps the sheet bean from being built anywhere but setMaterialShareData,
     * which runs after materialShareBean is set.
     */
    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        return false;
    }

    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig clickCallBackConfig) {
        // The poster branch shows the success toast before calling savePicToAlbum.
        if(isHasSharePoster) {  //包含分享海报图
            if(EmptyUtil.isNotEmpty(savePosterFilePath)) {
                if(mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                //吐司保存成功
                ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                //分享海报图的话保存海报图
                SaveMediaUtils.savePicToAlbum(savePosterFilePath);
            }
        } else {
            //只有描述图保存到手机相册
            ShareDialogFactory.getInstance().saveOnlyImage((Activity) mContext,Collections.singletonList(clickCallBackConfig.imageUrl));
        }
    }
}
