/*
 * Shows a share dialog whose views display a poster made from mBusiness data. Tapping a menu item
 * then either shares the mini program or turns the poster container into an image. initViews binds
 * the poster views, and initData fills them. showDialog rewrites the mini program path, records
 * whether a short link was supplied, builds the share bar items and shows the dialog. Image
 * rendering goes through the ShareDialogFactory singleton, and its result comes back through a
 * listener. That result is then either passed to a WXManager image share or saved to the album.
 */
package com.bravolin.sharedialog.template.sqtg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R.drawable;
import com.bravolin.sharedialog.R.id;
import com.bravolin.sharedialog.R.layout;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.BaseShareDialogFactory;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.template.poster.PictureShareDialog;
import com.bravolin.sharedialog.utils.FontUtils;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;

/**
 * 拼团频道分享弹窗
 */

public class TgChannelShareDialog extends BaseShareDialog {

    private ViewGroup clContainer;
    private ImageView ivMiniCoder;
    private ImageView ivGoodsImg;
    private TextView tvGoodsName;
    private ImageView ivHead;
    private TextView tvNick;
    /**
     * True only when the config last passed to showDialog carried a non-empty weChatMiniShortLink.
     * It is handed to the factory when the share items are built.
     */
    private boolean mIsCopyShortLink;
    /**
     * Created on the first savePoster call made with the storage permission granted, then reused
     * by later calls.
     */
    private BaseLoadDialog mLoading;

    public TgChannelShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return layout.lib_sharedlg_dialog_sqtg_channel;
    }

    @Override
    protected void initViews() {
        super.initViews();

        clContainer = (ViewGroup) findView(id.sqtg_channel_container);
        ivHead = (ImageView) findView(id.sqtg_channel_head);
        tvNick = (TextView) findView(id.sqtg_channel_nick);
        tvGoodsName = (TextView) findView(id.sqtg_channel_goods_name_ftv);
        ivGoodsImg = (ImageView) findView(id.sqtg_channel_goods_img_iv);
        ivMiniCoder = (ImageView) findView(id.sqtg_channel_coder_iv);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no business data, the views keep their layout defaults and nothing below runs.
        if (EmptyUtil.isEmpty(mBusiness)) {
            return;
        }
        tvNick.setText(mBusiness.getNickName());
        tvGoodsName.setText(mBusiness.getTitle());

        FontUtils.setFontStyleToPf(mContext, tvGoodsName);

        ImageUtils.loadHeadImage(mContext, mBusiness.getHeadImageUrl(), ivHead, 18, true);
        AccessWebImage.with(mContext).apply(getOptions())
                .placeholder(drawable.lib_base_img_default)
                .error(drawable.lib_base_img_default)
                .load(mBusiness.getPosterImageUrl())
                .into(ivGoodsImg);

        // The QR code URL passes through getYmHostToMiniCoder before loading, while the other
        // image URLs are loaded as given.
        String url = getYmHostToMiniCoder(mBusiness.getQrCodeUrl());
        AccessWebImage.with(mContext).load(url).into(ivMiniCoder);
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return (ShareBottomView) findViewById(id.shareBottomView);
    }

    @Override
    protected void createShareBottomBean() {
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        shareBottomBean.setShareBarTitle("分享至");
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setShortLinkType(mInParamConfig.getShortLinkType());
        shareBottomBean.setShareObj(shareObj);

        // The factory builds the share items from a fixed template key, and mIsCopyShortLink
        // decides the short-link option. This is why showDialog must set that flag before calling
        // this method.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean, "share_poster_template_group_goods", mIsCopyShortLink);
        Log.d("什么鬼", mShareBottomBean == null ? "操" : "有的啊");
    }

    @Override
    public void showDialog(InParamConfig inParamConfig) {
        super.showDialog(inParamConfig);

        // For a null config super.showDialog has still run, but the dialog is never shown.
        if (inParamConfig == null) {
            return;
        }

        if (mMiniProgramBean != null) {
            // The stored mini program path is replaced with the one returned by
            // appendMiniPathByShareUniqueId for this config's shareUniqueId.
            String path = ShareDialogManager.getInstance().appendMiniPathByShareUniqueId(inParamConfig.shareUniqueId, mMiniProgramBean.getMiniProgramPath());
            mMiniProgramBean.setMiniProgramPath(path);
        }

        if (EmptyUtil.isNotEmpty(inParamConfig.weChatMiniShortLink)) {
            mWeChatMiniShortLink = inParamConfig.weChatMiniShortLink;
            mIsCopyShortLink = true;
        } else {
            mIsCopyShortLink = false;
        }

        // The items are built here, after the flag above is set, instead of inside the base class.
        createShareBottomBean();

        show();
    }


    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig callBackParamConfig) {
        shareMiniProgram(mMiniProgramBean);
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig callBackParamConfig) {
        // shareTech starts as s2 and changes only if a poster path arrives. With
        // weChatMiniShortLink set and a successful render it ends as s1, and without a short link
        // it stays s2.
        if (mDlgParamConfig != null) {
            mDlgParamConfig.shareTech = "s2";
        }

        savePoster(picPath -> {
            if (EmptyUtil.isNotEmpty(picPath)) {
                if(mDlgParamConfig != null ) {
                    mDlgParamConfig.shareTech = EmptyUtil.isNotEmpty(mWeChatMiniShortLink) ? "s1" : "s2";
                }

                if (mBusiness != null) {
                    // The poster title is copied to the clipboard before the image share starts.
                    copyClipBroadTxt(mBusiness.getTitle());
                }

                // The app id from the callback config replaces the builder's default only when it
                // is non-empty.
                String wxAppId = callBackParamConfig.miniAppId;
                WXManager.Builder builder = WXManager.getInstance().builder()
                        .setShareType(4099)
                        .setOnShareListener(this);
                if (EmptyUtil.isNotEmpty(wxAppId)) {
                    builder.setWxAppId(wxAppId);
                }
                builder.setImagePath(picPath).setWXType(4353).share();
            }
        });
    }

    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig callBackParamConfig) {
        // The success toast and the album save happen only for a non-empty path. A failed render
        // shows the error toast from the listener instead.
        savePoster(picPath -> {
            if (EmptyUtil.isNotEmpty(picPath)) {
                if (mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                ToastUtils.showIconDoubleMsg(layout.lib_sharedlg_toast_image_success);
                SaveMediaUtils.savePicToAlbum(picPath);
            }
        });
    }

    private void savePoster(PictureShareDialog.PictureCallBack pictureCallBack) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The loading dialog appears only when the storage permission is already granted, but
        // poster rendering below starts either way.
        if (DCPermissionUtil.checkPermission(mContext, permissions)) {
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(mContext, "loading_dialog_page_load");
            }
            mLoading.show();
        }

        // The listener is registered on the factory singleton before savePoster is called, so this
        // render's outcome reaches this dialog's callbacks.
        ShareDialogFactory.getInstance().setFileCompoundListener(new BaseShareDialogFactory.FileCompoundListener() {
            @Override
            public void onSuccessFileCompound(String path) {
                if (mLoading != null) {
                    mLoading.cancel();
                }

                // An empty path or a null callback ends with only the loading dialog dismissed.
                if (!TextUtils.isEmpty(path) && pictureCallBack != null) {
                    pictureCallBack.onCallBack(path);
                }
            }

            @Override
            public void onError() {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                ToastUtils.show("海报生成失败");
            }
        });

        // mContext must be an Activity or the cast throws. The container's width and height are
        // read at this moment and set the size of the rendered image.
        ShareDialogFactory.getInstance().savePoster((Activity) mContext, clContainer, clContainer.getWidth(), clContainer.getHeight());
    }

    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        return false;
    }
}
