/*
 * Shows a bottom-sheet dialog for sharing a goods item: it shows a poster (background, product
 * image, price, name and a circular QR image) and reacts to share-menu clicks. showDialog first
 * settles the mini-program path and a short link, which is either given or requested from
 * mSharePresenter. It then calls createShareBottomBean, which takes the goods data from the
 * in-param config and builds the menu data, and finally calls show(). setShareData reads
 * mGoodsShareBean, so the poster is bound only if that field is already set when initViews runs.
 * The moments and save actions work only after both async image loads have set their flags; they
 * then capture the poster view through savePoster, which hooks a listener onto the shared
 * ShareDialogFactory before asking it to render.
 */
package com.bravolin.sharedialog.template.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.BaseShareDialogFactory;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareDialog extends BaseShareDialog {
    private ImageView iv_scan;
    private TextView tv_market_price;
    private ImageView iv_share_bg;
    private LinearLayout mLl_more_content;
    private RelativeLayout mRl_invite_share;
    private ImageView mIv_content;
    private TextView tv_integral_num;
    private TextView tv_content;
    /**
     * Set only inside the QR image's load callback; poster actions show a failure toast while it
     * is false.
     */
    private boolean isShowScan = false;
    /**
     * Set only when the product image callback delivers, so a failed or pending load blocks poster
     * composition.
     */
    private boolean isShowContent = false;
    /**
     * Passed to setShareItemsData to decide whether a copy-short-link item is offered; showDialog
     * must set it before createShareBottomBean runs.
     */
    private boolean mIsCopyShortLink;

    public GoodsShareDialog(Context mContext) {
        super(mContext);
    }

    /**
     * Assigned only in createShareBottomBean; while null, setShareData binds nothing and the
     * poster keeps its layout defaults.
     */
    private GoodShareMergeData mGoodsShareBean;

    /**
     * DiskCacheStrategy.ALL caches both the source data and the decoded result, so reopening the
     * dialog can reuse the product image.
     */
    private RequestOptions loadContentImg() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_goods_share_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLl_more_content = findViewById(R.id.ll_more_content);
        mRl_invite_share = findViewById(R.id.rl_invite_share);
        mIv_content = findViewById(R.id.iv_content);
        tv_integral_num = findViewById(R.id.tv_integral_num);
        tv_content = findViewById(R.id.tv_content);
        iv_scan = findViewById(R.id.iv_scan);
        iv_share_bg = findViewById(R.id.iv_share_bg);
        tv_market_price = findViewById(R.id.tv_market_price);
        ConstraintLayout cl_base = findViewById(R.id.cl_base);
        ShareBottomView shareBottomView = getShareBottomView();
        //测量布局的大小
        cl_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the check runs once; later relayouts never
                // toggle the section again.
                cl_base.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Leftover height is what the container has beyond the share bar and the poster.
                // Example: 800 − 300 − 420 = 80px; at density 3, 56dp is 168px, so 80 is not above
                // it and the extra section becomes VISIBLE.
                int bottomHeight = cl_base.getHeight() - shareBottomView.getHeight() - mRl_invite_share.getHeight();
                if (bottomHeight > DensityUtil.dipToPx(56)) {
                    mLl_more_content.setVisibility(View.GONE);
                } else {
                    mLl_more_content.setVisibility(View.VISIBLE);
                }
            }
        });
        setShareData();
    }

    private void setShareData() {
        if (mGoodsShareBean != null) {
            AccessWebImage.with(mContext)
                    .load(mGoodsShareBean.getBackgroundUrl())
                    .placeholder(R.drawable.lib_sharedlg_goods_share_bg)
                    .error(R.drawable.lib_sharedlg_goods_share_bg)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(iv_share_bg);
            tv_market_price.setText(mGoodsShareBean.getSharePriceTitle());
            // An empty price leaves the label blank instead of showing a bare "¥".
            if (EmptyUtil.isEmpty(mGoodsShareBean.getSharePrice())) {
                tv_integral_num.setText("");
            } else {
                tv_integral_num.setText("¥" + mGoodsShareBean.getSharePrice());
            }
            // Loads into a custom target instead of straight into the view, so the completion flag
            // can be set along with the drawable.
            AccessWebImage.with(mContext)
                    .load(mGoodsShareBean.getImageUrl())
                    .apply(loadContentImg())
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            isShowContent = true;
                            mIv_content.setImageDrawable(resource);
                        }
                    });

            tv_content.setText(mGoodsShareBean.getName());

            // The same data field becomes shareContentUrl in createShareBottomBean; when it is
            // empty no QR is loaded, isShowScan stays false, and poster actions fail.
            if (EmptyUtil.isNotEmpty(mGoodsShareBean.getData())) {
                String imgUrl = mGoodsShareBean.getData();
                if (imgUrl != null && imgUrl.startsWith("http://")) {
                    imgUrl = imgUrl.replace("http://", "https://");
                }
                // The URL returned by the base helper is what gets loaded, then cropped to a
                // circle.
                String qrCode = getYmHostToMiniCoder(imgUrl);
                AccessWebImage.with(mContext)
                        .load(qrCode)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                isShowScan = true;
                                iv_scan.setImageDrawable(resource);
                            }
                        });
            }
        }
    }

    @Override
    public void showDialog(InParamConfig dlgParamConfig) {
        // The base call runs before the null check, so it is reached even with a null config; a
        // null config then returns without building the menu or showing.
        super.showDialog(dlgParamConfig);
        if (dlgParamConfig == null) {
            return;
        }
        if (mMiniProgramBean != null) {
            String miniProgramPath = dlgParamConfig.shareUniqueId;
            // The result replaces the bean's path, so the short-link request below works from the
            // path that already has the unique id appended.
            miniProgramPath = ShareDialogManager.getInstance().appendMiniPathByShareUniqueId(miniProgramPath, mMiniProgramBean.getMiniProgramPath());
            mMiniProgramBean.setMiniProgramPath(miniProgramPath);
        }

        //直接有短连接则直接用
        if (EmptyUtil.isNotEmpty(dlgParamConfig.weChatMiniShortLink)) {
            // A short link supplied by the caller skips the network request and always enables the
            // copy item.
            mWeChatMiniShortLink = dlgParamConfig.weChatMiniShortLink;
            mIsCopyShortLink = true;
            createShareBottomBean();
            show();
            return;
        }

        //没有短连接的需要再请求
        if (mMiniProgramBean != null && EmptyUtil.isNotEmpty(mMiniProgramBean.getMiniProgramPath())) {
            // The request is async and show() runs in its callback, so the dialog appears only
            // after the presenter replies; an empty reply turns the copy item off.
            mSharePresenter.generateShortLink(
                    mMiniProgramBean.getMiniProgramPath(),
                    weChatMiniShortLink -> {
                        mWeChatMiniShortLink = weChatMiniShortLink;
                        mIsCopyShortLink = EmptyUtil.isNotEmpty(mWeChatMiniShortLink);
                        createShareBottomBean();
                        show();
                    }
            );
        } else {
            // With no mini-program path there is nothing to shorten, so the menu is built without
            // the copy item and shown at once.
            mIsCopyShortLink = false;
            createShareBottomBean();
            show();
        }

    }

    @Override
    protected void createShareBottomBean() {
        // Without goods data the method returns early, mShareBottomBean keeps whatever value it
        // had, and mGoodsShareBean may stay null.
        if (mInParamConfig == null || mInParamConfig.goodShareMergeData == null) {
            return;
        }
        mGoodsShareBean = mInParamConfig.goodShareMergeData;
        mDlgParamConfig.shareContentUrl = mGoodsShareBean.getData();
        mDlgParamConfig.shareContentTitle = mGoodsShareBean.getName();
        ShareBottomBean shareBeanBottom = new ShareBottomBean();
        shareBeanBottom.setShareBarTitle("分享赚佣金，最高赚");
        shareBeanBottom.setMaxPrice(mGoodsShareBean.getMaxProfit());
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setShortLinkType(mInParamConfig.getShortLinkType());

        // The share-link slot carries the item's description text, not a URL.
        shareObj.setShareLink(mGoodsShareBean.getDesc());
        List<String> shareLink = new ArrayList<>();
        shareLink.add(mGoodsShareBean.getImageUrl());
        shareObj.setImageLinks(shareLink);

        shareBeanBottom.setShareObj(shareObj);
        // The "goods_share_dialog" key and the copy flag go to the factory, which returns the
        // finished menu bean used by the bottom view.
        mShareBottomBean = ShareDialogFactory.getInstance()
                .setShareItemsData(shareBeanBottom, "goods_share_dialog", mIsCopyShortLink);
    }


    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig callBackBean) {
        super.menuClkFrmWeChat(callBackBean);
        // Sharing to a WeChat friend sends the mini program directly and needs no composed poster.
        shareMiniProgram(mMiniProgramBean);
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig callBackBean) {
        super.menuClkFrmPyq(callBackBean);
        // Both async loads must have finished, or the captured poster would be missing its product
        // image or QR code.
        if (isShowScan && isShowContent) {
            savePoster(s -> {
                if (EmptyUtil.isNotEmpty(s)) {
                    if (mDlgParamConfig != null) {
                        // Marks the share as "s1" when a short link exists and as "s2" otherwise.
                        mDlgParamConfig.shareTech = EmptyUtil.isNotEmpty(mWeChatMiniShortLink) ? "s1" : "s2";
                    }
                    /*
                     * 先粘贴到剪切板再分享
                     */
                    copyClipBroadTxt(mGoodsShareBean.getName());
                    // The item's own appId overrides the global WeChat app id when it is present.
                    String wxAppId = DataCenterManager.getInstance().getWeiXinAppId();
                    if (mGoodsShareBean != null && EmptyUtil.isNotEmpty(mGoodsShareBean.getAppId())) {
                        wxAppId = mGoodsShareBean.getAppId();
                    }
                    WXManager.Builder builder = WXManager.getInstance()
                            .builder()
                            .setWxAppId(wxAppId)
                            .setOnShareListener(this);
                    builder.setImagePath(s)
                            .setShareType(4099);
                    builder.setWXType(4353)
                            .share();
                }
            });
            return;
        }
        showToast("海报合成失败");
    }

    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig callBackBean) {
        super.menuClkFrmSaveImgOrVideo(callBackBean);
        // Uses the same gating as the moments action, but always tags the share as "s2".
        if (isShowScan && isShowContent) {
            savePoster(s -> {
                if (EmptyUtil.isNotEmpty(s)) {
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareTech = "s2";
                    }
                    // The success toast appears before savePicToAlbum is called, so it does not
                    // confirm the album write itself.
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                    SaveMediaUtils.savePicToAlbum(s);

                }
            });
            return;
        }
        ToastUtils.show("海报合成失败");
    }

    private BaseLoadDialog mLoading;

    /**
     * The storage permission check only controls the loading dialog; composition is requested
     * either way. On error the callback is never called, so callers hear only about success.
     */
    private void savePoster(SavePosterCallBack callBack) {
        String[] reqPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean hasStoragePerm = DCPermissionUtil.checkPermission(mContext, reqPermissions);
        if (hasStoragePerm) {
            // Created lazily on first use and reused afterward; both listener paths cancel it.
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(mContext, "loading_dialog_page_load");
            }
            mLoading.show();
        }
        // The listener sits on the factory singleton and is replaced on each call, so it must be
        // registered before savePoster starts, and the most recent registration receives the
        // result.
        ShareDialogFactory.getInstance().setFileCompoundListener(new BaseShareDialogFactory.FileCompoundListener() {

            @Override
            public void onSuccessFileCompound(String picPath) {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                if (callBack != null) {
                    callBack.onSuccess(picPath);
                }
            }

            @Override
            public void onError() {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                showToast("商品海报生成失败");
            }
        });
        // mContext is cast to Activity, so building this dialog with a non-Activity context throws
        // ClassCastException here. The poster container is captured at its current laid-out width
        // and height.
        ShareDialogFactory.getInstance().savePoster((Activity) mContext,
                mRl_invite_share, mRl_invite_share.getWidth(), mRl_invite_share.getHeight());
    }

    /**
     * 是否在基类中生成ShareBottomBean，供分享使用
     * 这里需要先获取短连接才能生成ShareBottomBean，所以不在基类中生成
     */
    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        // After the config null check, every branch of showDialog calls createShareBottomBean
        // itself before show().
        return false;
    }


    /**
     * Receives the file path of the composed poster image; it is called only on success.
     */
    public interface SavePosterCallBack {
        void onSuccess(String s);
    }
}
