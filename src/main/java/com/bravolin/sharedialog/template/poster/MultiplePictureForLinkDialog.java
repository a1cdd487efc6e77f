/*
 * Shows a share dialog whose pager pages through several poster entries, and for the selected page
 * loads a QR image and a poster image into a picture panel and fills its title and tip text. Each
 * page change records the selected index and clears the scan flag, and image callbacks that arrive
 * for an older index are dropped. The share bar offers link shares that go to the WXManager
 * builder with the callback's title, description, thumbnail and link. Saving is allowed only after
 * the selected page's QR image has loaded; it asks the share factory to render the picture panel
 * into a file and then saves that file to the album.
 */
package com.bravolin.sharedialog.template.poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.adapter.MultiplePictureForLinkAdapter;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.BaseShareDialogFactory;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ScalePageTransformer;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class MultiplePictureForLinkDialog extends BaseShareDialog {

    private LinearLayout mLl_picture;
    private ImageView mIv_share_bg;
    private ImageView mIv_scan;
    private TextView mTv_disTitle;
    private TextView mTv_tips;
    private ViewPager mViewPager;
    private MultiplePictureForLinkAdapter mSharePagerAdapter;
    private List<PictureShareBean> mData = new ArrayList<>();
    /**
     * Poster display width in pixels, read from a dimension resource in initViews; the poster
     * height is scaled against it.
     */
    private int baseWidth;
    private BaseLoadDialog mLoading;
    /**
     * Index of the page most recently laid out. Async image callbacks compare their own index
     * against it to skip stale results.
     */
    private int mLoadPosition;

    public MultiplePictureForLinkDialog(@NonNull Context context) {
        super(context);
    }

    public MultiplePictureForLinkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_multiple_for_link;
    }

    @Override
    protected void initViews() {
        super.initViews();
        baseWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.lib_sharedlg_dp_240);
        mLl_picture = findViewById(R.id.ll_picture);
        mIv_share_bg = findViewById(R.id.iv_share_bg);
        mIv_scan = findViewById(R.id.iv_scan);
        mTv_disTitle = findViewById(R.id.tv_disTitle);
        mTv_tips = findViewById(R.id.tv_tips);
        mViewPager = findViewById(R.id.viewPager);
        initPointAndViewPager();
    }

    private void initPointAndViewPager() {
        // mData is handed to the adapter here, and showDialog refills it in place with clear and
        // addAll, so this field never points at another list.
        mSharePagerAdapter = new MultiplePictureForLinkAdapter(mContext, mViewPager, mData);
        mViewPager.setAdapter(mSharePagerAdapter);
        // Keeps up to three pages on each side of the current one attached to the pager.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(false, new ScalePageTransformer(true));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                layoutLinerLayoutPicture(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Lays out the first page at once, because the listener only fires on later selections. If
        // mData is still empty here, the call only resets the index and the scan flag.
        layoutLinerLayoutPicture(0);
    }

    private void layoutLinerLayoutPicture(int position) {
        // Must be set before the loads start, since both image callbacks check it against their
        // own position.
        mLoadPosition = position;
        isShowScan = false;
        // An index past the end of the list, or an empty list, leaves the views unchanged while
        // the scan flag stays false.
        if (!EmptyUtil.isEmpty(mData) && mData.size() > position) {
            PictureShareBean shareBean = mData.get(position);
            if (EmptyUtil.isNotEmpty(shareBean)) {
                String qrCodeUrl = shareBean.getQRCodeUrl();
                AccessWebImage
                        .with(mContext)
                        .load(qrCodeUrl)
                        .apply(getOptions())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                                // When the user has swiped on before this QR image arrives, the
                                // result belongs to another page and is ignored.
                                if (position != mLoadPosition) {
                                    return;
                                }
                                // isShowScan is reset on every page change and set here only for
                                // the page currently selected.
                                isShowScan = true;
                                mIv_scan.setImageDrawable(resource);
                            }
                        });

                // loadPictureUrl reads mLoadPosition, which was just set above, so the poster load
                // is tied to this same page.
                loadPictureUrl(shareBean.getPosterUrl());
                mTv_disTitle.setText(shareBean.getSpecialTitle());
                mTv_tips.setText(shareBean.getSpecialDesc());
            }
        }
    }

    private void loadPictureUrl(String posterUrl) {
        // Captures the index at request time; the callback drops the drawable if the selection has
        // changed since then.
        final int position = mLoadPosition;
        AccessWebImage
                .with(mContext)
                .load(posterUrl)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(getOptions())
                .asDrawable()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        if (position != mLoadPosition) {
                            return;
                        }
                        int height = resource.getIntrinsicHeight();
                        int width = resource.getIntrinsicWidth();
                        ViewGroup.LayoutParams params = mIv_share_bg.getLayoutParams();
                        // Keeps the poster's aspect ratio at the fixed width. For example, an
                        // 800×1200 image with baseWidth 480 gives 1200 × 480 / 800 = 720.
                        params.height = (height * baseWidth) / width;
                        mIv_share_bg.setLayoutParams(params);
                        mIv_share_bg.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public void showDialog(InParamConfig inParamConfig) {
        // The base class runs first. The dialog is then shown only when the config carries at
        // least one poster entry; otherwise show() is not called.
        super.showDialog(inParamConfig);
        if (inParamConfig != null) {
            List<PictureShareBean> isShowScanList = inParamConfig.pictureShareBeans;
            if (!EmptyUtil.isEmpty(isShowScanList)) {
                mData.clear();
                mData.addAll(isShowScanList);
                show();
            }
        }
    }

    @Override
    protected void createShareBottomBean() {
        // Without an input config no share bean is built and mShareBottomBean is left as it was.
        if (mInParamConfig == null) {
            return;
        }
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        shareBottomBean.setShareBarTitle("分享至");
        // Title and description come from the first poster entry, while thumbnail and link come
        // from the dialog config. With no entries the bar gets only its title.
        if (EmptyUtil.isNotEmpty(mInParamConfig.pictureShareBeans)) {
            PictureShareBean shareBean = mInParamConfig.pictureShareBeans.get(0);
            ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
            shareObj.setShareTitle(shareBean.getSpecialTitle());
            shareObj.setShareDesc(shareBean.getSpecialDesc());
            shareObj.setShareThumb(mDlgParamConfig.shareImage);
            shareObj.setShareLink(mDlgParamConfig.shareLink);
            shareBottomBean.setShareObj(shareObj);
        }
        // The factory fills in the share items for this dialog key, and its result becomes the
        // bean the bottom view uses.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean, "picture_h5Link_share_dialog");
    }

    /**
     * True only while the QR image of the currently selected page has loaded. A page change resets
     * it, and it gates saving.
     */
    private boolean isShowScan = false;

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig callBackParamConfig) {
        if (callBackParamConfig != null) {
            if (callBackParamConfig.shareLinkBean != null) {
                if (mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                String shareTitle = callBackParamConfig.shareLinkBean.getShareTitle();
                String shareDesc = callBackParamConfig.shareLinkBean.getShareDesc();
                String shareThumb = callBackParamConfig.shareLinkBean.getShareThumb();
                String shareLink = callBackParamConfig.shareLinkBean.getShareLink();
                //分享URL类型内容
                WXManager.getInstance().builder().setTitle(shareTitle != null ? shareTitle : "title")
                        .setDesc(shareDesc != null ? shareDesc : "content")
                        .setImageUrl(shareThumb)
                        .setWebUrl(shareLink)
                        .setShareType(4097)
                        .setWXType(4352)
                        .share();
            }
        }
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig callBackParamConfig) {
        if (callBackParamConfig != null) {
            if (callBackParamConfig.shareLinkBean != null) {
                if (mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                String shareTitle = callBackParamConfig.shareLinkBean.getShareTitle();
                String shareDesc = callBackParamConfig.shareLinkBean.getShareDesc();
                String shareThumb = callBackParamConfig.shareLinkBean.getShareThumb();
                String shareLink = callBackParamConfig.shareLinkBean.getShareLink();
                //分享URL类型内容
                WXManager.getInstance().builder().setTitle(shareTitle != null ? shareTitle : "title")
                        .setDesc(shareDesc != null ? shareDesc : "content")
                        .setImageUrl(shareThumb)
                        .setWebUrl(shareLink)
                        .setShareType(4097)
                        .setWXType(4353)
                        .share();
            }
        }
    }

    /**
     * 保存图片
     */
    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig callBackParamConfig) {
        // Saving is refused until the QR image is on screen, since the saved file is a render of
        // the panel that contains it.
        if (isShowScan) {
            savePoster(path -> {
                if (mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";
                }
                // An empty path leaves only the tech marker set, with no toast and no album save.
                if (EmptyUtil.isNotEmpty(path)) {
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                    SaveMediaUtils.savePicToAlbum(path);
                }
            });
        } else {
            showToast("海报合成失败");
        }
    }

    /**
     * Shows a lazily created loading dialog only when the storage write permission check passes;
     * the render request below is sent either way.
     */
    private void savePoster(PictureCallBack pictureCallBack) {
        //检查存储写入权限
        String[] PERMISSIONS_STORAGE = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };
        if (DCPermissionUtil.checkPermission(mContext, PERMISSIONS_STORAGE)) {
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(mContext, "loading_dialog_page_load");
            }
            mLoading.show();
        }
        // The listener is registered on the shared factory before the render call, so the factory
        // has somewhere to report its result. The listener is replaced on every save.
        ShareDialogFactory.getInstance().setFileCompoundListener(new BaseShareDialogFactory.FileCompoundListener() {
            @Override
            public void onSuccessFileCompound(String poster) {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                // A success with an empty path closes the loading dialog but does not call
                // pictureCallBack.
                if (!TextUtils.isEmpty(poster)) {
                    if (pictureCallBack != null) {
                        pictureCallBack.onCallBack(poster);
                    }
                }
            }

            @Override
            public void onError() {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                showToast("海报生成失败");
            }
        });
        // Renders mLl_picture at its current on-screen size, so the panel must already be laid out
        // when this runs.
        ShareDialogFactory.getInstance().savePoster((Activity) mContext, mLl_picture, mLl_picture.getWidth(), mLl_picture.getHeight());
    }

    /**
     * Receives the file path of the rendered poster once the factory reports success.
     */
    public interface PictureCallBack {
        void onCallBack(String path);
    }

}
