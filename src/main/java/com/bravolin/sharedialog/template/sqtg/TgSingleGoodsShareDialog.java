/*
 * Builds a share dialog for a single goods item: it fills a card with nickname, avatar, goods
 * name, prices, goods image and a code image taken from the inherited business data, and offers
 * chat, moments and save-to-album actions. initData also prepares a mini-program thumbnail by
 * cropping a downloaded image, showing it in a hidden container and capturing that container into
 * mCompoundMiniThumbBmp. The chat action sends a WeChat mini-program message using that captured
 * bitmap, while the moments and save actions first render clContainer into a poster file through
 * ShareDialogFactory and then act on the returned path. showDialog must run before the bottom
 * share bar exists, because the bar depends on the short-link flag it sets.
 */
package com.bravolin.sharedialog.template.sqtg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.base.utils.MiniProgramTypeUtils;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.BaseShareDialogFactory;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.template.poster.PictureShareDialog;
import com.bravolin.sharedialog.utils.FontUtils;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DialogHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.sdk.wechat.sharekit.WXShareManager;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dalverix.sdk.wechat.wxapi.WxCallbackHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * 特征：
 * 单品图片；
 * 单品小程序码 > 小程序支持；
 */
public class TgSingleGoodsShareDialog extends BaseShareDialog {
    /**
     * Width-to-height ratio for the goods image; a 735 px wide view gets a height of (int)(735 /
     * 1.47) = 500 px.
     */
    private static final float GOODS_TARGET_SCALE = 1.47F;
    // 分享小程序时候的底图
    private Bitmap mCompoundMiniThumbBmp;

    /**
     * Holds ivShareCardThumb; this whole container, not the raw download, is captured as the
     * mini-program thumbnail.
     */
    private LinearLayout llShareCardThumb;
    private ImageView ivShareCardThumb;
    /**
     * Root of the card that savePoster renders into the poster image at its current laid-out size.
     */
    private ConstraintLayout clContainer;
    private ImageView ivHead;
    private TextView tvNick;
    /**
     * 商品名称
     */
    private TextView tvGoodsName;
    private TextView tvItemPrice;// 价格
    private TextView tvItemOriginPrice; // 原价
    /**
     * 商品海报
     */
    private ImageView ivGoodsImg;
    private ImageView ivMiniCoder;
    /**
     * True only when showDialog received a non-empty WeChat mini short link; passed to
     * ShareDialogFactory when the share items are built.
     */
    private boolean mIsCopyShortLink;
    /**
     * Created lazily on the first savePoster call with storage permission and reused for later
     * calls.
     */
    private BaseLoadDialog mLoading;

    public TgSingleGoodsShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_sqtg_single_goods;
    }

    @Override
    protected void initViews() {
        super.initViews();
        llShareCardThumb = (LinearLayout) findView(R.id.sqtg_sg_thumb_container);
        ivShareCardThumb = (ImageView) findView(R.id.sqtg_sg_thumb);
        clContainer = (ConstraintLayout) findView(R.id.sqtg_sg_container);

        ivHead = (ImageView) findView(R.id.sqtg_sg_head);
        tvNick = (TextView) findView(R.id.sqtg_sg_nick);
        tvGoodsName = (TextView) findView(R.id.sqtg_sg_goods_name_ftv);
        tvItemPrice = (TextView) findView(R.id.sqtg_sg_goods_price_tv);
        tvItemOriginPrice = (TextView) findView(R.id.sqtg_sg_goods_del_price_tv);
        ivGoodsImg = (ImageView) findView(R.id.sqtg_sg_goods_img_iv);
        ivMiniCoder = (ImageView) findView(R.id.sqtg_sg_coder_iv);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no business data nothing is filled and neither the goods image nor the mini-program
        // thumbnail is prepared, so mCompoundMiniThumbBmp stays null and the chat share returns
        // without doing anything.
        if (EmptyUtil.isEmpty(mBusiness)) {
            return;
        }

        tvNick.setText(mBusiness.getNickName());
        tvGoodsName.setText(mBusiness.getItemName());
        tvItemPrice.setText(mBusiness.getItemPrice());
        // Only the original price gets the currency sign prefixed here; the current price is shown
        // as the string supplied.
        tvItemOriginPrice.setText("\u00A5" + mBusiness.getItemOriginPrice());
        // OR-ing keeps the paint flags already set and adds strike-through so the original price
        // shows as crossed out.
        tvItemOriginPrice.setPaintFlags(tvItemOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        FontUtils.setFontStyleToPf(mContext, tvGoodsName);
        FontUtils.setFontStyle(mContext, tvItemPrice);
        FontUtils.setFontStyle(mContext, (TextView) findView(R.id.sqtg_sg_fh_price));
        //加载头像
        ImageUtils.loadHeadImage(mContext, mBusiness.getHeadImageUrl(), ivHead, 18, true);

        // 加载码
        AccessWebImage.with(mContext).load(mBusiness.getQrCodeUrl()).into(ivMiniCoder);
        // 商品图片
        loadGoodsImg();
        // Starts the asynchronous chain that fills mCompoundMiniThumbBmp; until it completes,
        // tapping the chat action does nothing.
        calcMiniProgThumb();
    }

    /**
     * 加载商品图片
     */
    private void loadGoodsImg() {
        // No main image URL means the view keeps its layout height and no placeholder is loaded.
        if (EmptyUtil.isEmpty(mBusiness) || EmptyUtil.isEmpty(mBusiness.getItemMainImageUrl())) {
            return;
        }
        // Posted so getWidth() is read after layout; before layout the width is 0 and the computed
        // height would be 0 as well.
        ivGoodsImg.post(() -> {
            ViewGroup.LayoutParams layoutParams = ivGoodsImg.getLayoutParams();
            layoutParams.height = (int) (ivGoodsImg.getWidth() / GOODS_TARGET_SCALE);
            ivGoodsImg.setLayoutParams(layoutParams);
            AccessWebImage.with(mContext)
                    .load(mBusiness.getItemMainImageUrl())
                    .placeholder(R.drawable.lib_base_img_default)
                    .error(R.drawable.lib_base_img_default)
                    .apply(getOptions())
                    .asBitmap()
                    .into(ivGoodsImg);
        });
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return (ShareBottomView) findViewById(R.id.shareBottomView);
    }

    @Override
    protected void createShareBottomBean() {
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        // The title shows the share-earn amount when one is present, for example "分享赚\t¥5";
        // otherwise it falls back to the generic title.
        if (EmptyUtil.isNotEmpty(mBusiness) && EmptyUtil.isNotEmpty(mBusiness.getShareEarnPrice())) {
            shareBottomBean.setShareBarTitle("分享赚"
                    + "\t¥" + mBusiness.getShareEarnPrice());
        } else {
            shareBottomBean.setShareBarTitle("分享至");
        }
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setShortLinkType(mInParamConfig.getShortLinkType());
        shareBottomBean.setShareObj(shareObj);
        // The result replaces mShareBottomBean; the item set comes from the factory for this
        // template key and the short-link flag, so mIsCopyShortLink must already be set.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean, "share_poster_template_group_goods", mIsCopyShortLink);
    }


    /**
     * 底部分享栏数据在showDialog中自行创建
     */
    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        // Returning false leaves creation to showDialog, which calls createShareBottomBean only
        // after the short-link flag is known.
        return false;
    }

    /**
     * Without a mini-program bean or share thumb URL, no thumbnail bitmap is ever produced.
     */
    private void calcMiniProgThumb() {
        if (mMiniProgramBean == null || EmptyUtil.isEmpty(mMiniProgramBean.getShareThumb())) {
            return;
        }
        // The thumb URL is passed through getYmHostToMiniCoder before loading.
        String shareThumbUrl = getYmHostToMiniCoder(mMiniProgramBean.getShareThumb());
        ivShareCardThumb.post(() -> {
            AccessWebImage.with(mContext)
                    .load(shareThumbUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                // 裁掉原图的顶部和底部
                                int picHeadHeight = (int) (resource.getHeight() * (108.0f / 405.0f));
                                // Crops away a top band of 108/405 of the height and a bottom band
                                // of about 0.162 of it; for a 405 px image that gives 108 px,
                                // (int)65.57 = 65 px and a kept middle slice of 405 - 108 - 65 =
                                // 232 px.
                                int picBottomHeight = (int) (resource.getHeight() * 0.16190477f);
                                int picFootHeight = resource.getHeight() - picHeadHeight - picBottomHeight;
                                // Any failure here, including an invalid slice, is caught below
                                // and reported as a share error toast instead of crashing the load
                                // callback.
                                Bitmap finalBitmap = Bitmap.createBitmap(resource, 0, picHeadHeight, resource.getWidth(), picFootHeight);
                                ivShareCardThumb.setImageBitmap(finalBitmap);
                                // Capture is started only after the cropped bitmap is set, so the
                                // snapshot includes it.
                                startCompoundMiniThumbBmp();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("微信分享异常");
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            showToast("微信分享异常");
                        }
                    });
        });
    }

    /**
     * 合成分享小程序的缩略图
     */
    private void startCompoundMiniThumbBmp() {
        // Posted so the container's width and height are read after layout; the field stays null
        // until this runnable runs.
        llShareCardThumb.post(() -> {
            mCompoundMiniThumbBmp = BitmapUtil.loadBitmapFromView(llShareCardThumb,
                    llShareCardThumb.getWidth(), llShareCardThumb.getHeight());
        });
    }


    /**
     * Sends the captured thumbnail as a WeChat mini-program message to a chat; it does nothing
     * when the page is finishing or the thumbnail is not ready yet.
     */
    protected void shareMiniProgramGoods(MiniProgramBean miniProgramBean) {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        if (mCompoundMiniThumbBmp == null) {
            return;
        }
        try {
            if (!WXApiImpl.getInstance().isWXAppInstalled()) {
                DialogHelper.showPromptToast("没有安装微信");
                return;
            }
            if (!WXApiImpl.getInstance().isSupportMiniProgram()) {
                DialogHelper.showPromptToast("当前微信版本不支持打开");
                return;
            }
            if (mDlgParamConfig != null) {
                // 小程序（有底图）
                mDlgParamConfig.shareTech = "s3";
            }
            // 封面图
            byte[] thumbData = BitmapUtil.bmpToByteArray(mCompoundMiniThumbBmp, false);
            // Payloads over 131072 bytes are re-encoded through compressImageToMiniProgram with a
            // 128 limit; smaller ones are sent as encoded.
            if (thumbData.length > 128 * 1024) { // 超过128k时压缩封面图
                thumbData = BitmapUtil.compressImageToMiniProgram(mCompoundMiniThumbBmp, 128);
            }
            // The bitmap is recycled once its bytes are taken, then captured again from the
            // container so a later chat share still has a thumbnail.
            if (mCompoundMiniThumbBmp != null && !mCompoundMiniThumbBmp.isRecycled()) {
                mCompoundMiniThumbBmp.recycle();
                mCompoundMiniThumbBmp = null;
                startCompoundMiniThumbBmp();
            }

            //注册APPID
            WXApiImpl.getInstance().registerApp(mContext, DataCenterManager.getInstance().getWeiXinAppId());
            //分享的标题
            String title = miniProgramBean.getShareTitle();
            // This transaction string is both the request id and the key under which the response
            // callback is registered and later removed.
            String mTransaction = WXShareManager.buildTransaction("miniProgram");
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            // 没有webpageUrl时使用兜底地址
            miniProgramObj.webpageUrl = EmptyUtil.isNotEmpty(miniProgramBean.getMiniProgramWebUrl()) ? miniProgramBean.getMiniProgramWebUrl() : "https://www.baidu.com";

            // Both userName and webpageUrl fall back to fixed values when the bean leaves them
            // empty; path is taken as given, including any suffix appended in showDialog.
            miniProgramObj.miniprogramType = MiniProgramTypeUtils.getInstance().getMiniProgramType();
            // 获取到小程序的原始id
            miniProgramObj.userName = EmptyUtil.isNotEmpty(miniProgramBean.getMiniProgramUsername()) ? miniProgramBean.getMiniProgramUsername() : "gh_xxxxxxxxxxxx";
            // 获取到小程序的链接地址
            miniProgramObj.path = miniProgramBean.getMiniProgramPath();
            miniProgramObj.withShareTicket = false;
            WXMediaMessage wxMediaMessage = new WXMediaMessage(miniProgramObj);
            wxMediaMessage.thumbData = thumbData;
            wxMediaMessage.title = title;//标题
            wxMediaMessage.description = miniProgramBean.getShareDesc();//描述

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = mTransaction;
            req.message = wxMediaMessage;
            // Targets a chat session rather than moments; the moments action goes through
            // WXManager with an image instead.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            WXApiImpl.getInstance().sendReq(req);
            // The callback removes itself on the first response; errCode 0 shows success and any
            // other code shows the share error toast.
            WxCallbackHelper.getInstance().registerWxCallback(mTransaction, (transaction, resp) -> {
                WxCallbackHelper.getInstance().removeWxCallback(mTransaction);
                if (resp.errCode == 0) {
                    showToast("分享成功");
                } else {
                    showToast("微信分享异常");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showToast("微信分享异常");
        }
    }


    /**
     * super.showDialog runs before the null check, so the base class is given the config even when
     * it is null; the extra setup and show() are then skipped.
     */
    @Override
    public void showDialog(InParamConfig mInParamConfig) {
        super.showDialog(mInParamConfig);
        if (mInParamConfig == null) {
            return;
        }
        if (mMiniProgramBean != null) {
            // The mini-program path is rewritten with the share unique id before any share, so the
            // chat message carries it.
            String tmpMiniProgPath = ShareDialogManager.getInstance().appendMiniPathByShareUniqueId(mInParamConfig.shareUniqueId, mMiniProgramBean.getMiniProgramPath());
            mMiniProgramBean.setMiniProgramPath(tmpMiniProgPath);
        }
        // A stored short link also becomes the default copy-link content in
        // reWriterCopyLinkContent.
        if (EmptyUtil.isNotEmpty(mInParamConfig.weChatMiniShortLink)) {
            mWeChatMiniShortLink = mInParamConfig.weChatMiniShortLink;
            mIsCopyShortLink = true;
        } else {
            mIsCopyShortLink = false;
        }
        // Must follow the flag assignment above, since the share items depend on mIsCopyShortLink.
        createShareBottomBean();
        show();
    }

    @Override
    protected String reWriterCopyLinkContent() {
        // 默认使用小程序短链
        String reWriterCopyLinkContent = mWeChatMiniShortLink;
        // A non-empty mini-program title replaces the short link with the text built by
        // setterClipBroadTxt from that title.
        if (EmptyUtil.isNotEmpty(mBusiness) && EmptyUtil.isNotEmpty(mBusiness.getMiniProgramTitle())) {
            reWriterCopyLinkContent = setterClipBroadTxt(mBusiness.getMiniProgramTitle());
        }
        return reWriterCopyLinkContent;
    }

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig data) {
        // Uses the bean whose path was extended in showDialog.
        shareMiniProgramGoods(mMiniProgramBean);
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig data) {
        // Works only once a poster file path comes back; on an empty path nothing is shared.
        savePoster(fileStr -> {
            if (EmptyUtil.isNotEmpty(fileStr)) {
                if (mDlgParamConfig != null) {
                    // Records "s1" when a short link was supplied and "s2" otherwise.
                    mDlgParamConfig.shareTech = EmptyUtil.isNotEmpty(mWeChatMiniShortLink)
                            ? "s1"
                            : "s2";
                }
                // 商品名称复制到剪切板
                if (mBusiness != null) {
                    // The goods name is copied to the clipboard before the share is started.
                    copyClipBroadTxt(mBusiness.getItemName());
                }
                String wxAppId = data.miniAppId;
                // The dialog itself is the share listener; a mini app id from the callback data
                // overrides the builder's default only when it is non-empty.
                WXManager.Builder builder = WXManager.getInstance().builder()
                        .setShareType(4099)
                        .setOnShareListener(TgSingleGoodsShareDialog.this);
                if (EmptyUtil.isNotEmpty(wxAppId)) {
                    builder.setWxAppId(wxAppId);
                }
                builder.setImagePath(fileStr)
                        .setWXType(4353)
                        .share();
            }
        });
    }

    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig data) {
        // Records "s2", shows the success toast, then saves the composed file to the album.
        savePoster(fileStr -> {
            if (EmptyUtil.isNotEmpty(fileStr)) {
                if (mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                SaveMediaUtils.savePicToAlbum(fileStr);
            }
        });
    }

    /**
     * Renders clContainer to a file through the shared factory and hands the path to
     * pictureCallBack; mContext must be an Activity or the cast below throws.
     */
    private void savePoster(PictureShareDialog.PictureCallBack pictureCallBack) {

        // 检查存储卡权限
        String[] FILE_WRITER = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final boolean getWritePermission = DCPermissionUtil.checkPermission(mContext, FILE_WRITER);
        // The permission check only decides whether the loading dialog appears; poster composition
        // below starts either way.
        if (getWritePermission) {
            // 启动海报合成的loading效果
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(mContext, "loading_dialog_page_load");
            }
            mLoading.show();
        }

        // Registered before savePoster is started so the composition result reaches this dialog's
        // callback; both outcomes cancel the loading dialog first.
        ShareDialogFactory.getInstance().setFileCompoundListener(new BaseShareDialogFactory.FileCompoundListener() {
            @Override
            public void onSuccessFileCompound(String path) {

                if (mLoading != null) {
                    mLoading.cancel();
                }

                // An empty path ends here with no callback and no toast.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                if (pictureCallBack != null) {
                    pictureCallBack.onCallBack(path);
                }
            }

            @Override
            public void onError() {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                showToast("海报生成失败");
            }
        });

        // Uses clContainer's current size, so the dialog must already be laid out; before layout
        // both sizes are 0.
        ShareDialogFactory.getInstance().savePoster((Activity) mContext, clContainer, clContainer.getWidth(), clContainer.getHeight());

    }


}
