/*
 * Builds a group-buy share sheet that shows either one product or a list of several products over
 * downloaded background images, with a mini-program QR code, and can render the product card into
 * a poster image for sharing or saving. showDialog stores the business data and short link, builds
 * the share-bar bean and then calls show(). initViews and initData both read mBusiness: they
 * choose the multi-goods layout when the goods list holds more than one entry and the single-goods
 * layout otherwise. isShowScan turns true only once the QR code image has loaded, and it gates the
 * moments and save actions, which render mContainerCl through ShareDialogFactory and pass the
 * resulting file path on through SavePosterCallBack.
 */
package com.bravolin.sharedialog.template.group;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.adapter.ShareMoreGoodsAdapter;
import com.bravolin.sharedialog.bean.GroupShareGoodsBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.BaseShareDialogFactory;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.utils.FontUtils;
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
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * @Description: 拼团分享二维码
 */
public class GroupShareDialog extends BaseShareDialog {

    /**
     * Card that savePoster renders into the poster image; its measured height also sets the height
     * of mShareDlgBgIv and the crop of the poster background, and it counts in the free-space
     * check in initViews.
     */
    private ConstraintLayout mContainerCl;
    private TextView mProductNumTv;
    private TextView mProductNameTv;
    private TextView mProductTasteTv;
    private TextView mTagOneTv;
    private TextView mTagTwoTv;

    private ImageView mShareProductImgIv;
    private ImageView mShareDlgTopBgIv;
    private ImageView mShareDlgBgIv;
    private ImageView mBtmFontIv;
    private ImageView mScanIv;
    /**
     * Struck-through market total for one layout; only the field matching the chosen layout
     * (single or multi-goods) is looked up and bound.
     */
    private TextView mSingleSjPriceTv;
    private TextView mMoreSjPriceTv;
    /**
     * Hint row that is shown only when the space left under the card is at or below the threshold
     * checked in initViews.
     */
    private LinearLayout mUpScrollLl;

    //单商品布局相关控件
    private ConstraintLayout mSingleContainerCl;
    private ImageView mSingleSavePriceIv;
    private TextView mSingleYhjPriceTv, mSingleYjsPriceTv, mSingleProductPriceTv;
    private ImageView mSingleYhjBg;

    //more 布局相关控件
    private ConstraintLayout mMoreContainerCl;
    private ImageView mMoreYhjBgIv, mMoreSavePriceIv;
    private TextView mMoreYhjPriceTv, mMoreSaverPriceTv, mGroupMoreLookTv;
    private TextView mMoreGoodsCountTv;
    private RecyclerView mMoreGoodsRlv;

    /**
     * Set in showDialog; while it is null, initViews picks neither layout and initData returns
     * without binding anything.
     */
    private WeexShareDialogBean.ExtraDataBean.BusinessData mBusiness;
    /**
     * Recreated on every bindMoreGoodsData call and holds at most ten goods.
     */
    private ShareMoreGoodsAdapter mAdapter;


    /**
     * Glide options with DiskCacheStrategy.ALL, created in initData before either bind method
     * runs, since both apply it to their image loads.
     */
    private BaseRequestOptions mRequestOptions;
    /**
     * Becomes true only when the QR code drawable arrives; while it is false, the moments and save
     * actions show a failure toast instead of building a poster.
     */
    private boolean isShowScan = false;
    /**
     * Created lazily on the first savePoster call that passes the permission check, then reused.
     */
    private BaseLoadDialog mLoading;

    public GroupShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_group_share_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return (ShareBottomView) findViewById(R.id.groupShareBottomView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mContainerCl = findViewById(R.id.cl_group_share_container);
        mShareDlgTopBgIv = findViewById(R.id.iv_group_share_top_bg);
        mShareDlgBgIv = findViewById(R.id.iv_group_share_bg);

        mSingleContainerCl = findViewById(R.id.cl_group_share_single);
        mMoreContainerCl = findViewById(R.id.cl_group_share_more);
        mBtmFontIv = findViewById(R.id.iv_group_share_font);
        mScanIv = findViewById(R.id.iv_group_share_scan);
        mUpScrollLl = findViewById(R.id.ll_group_share_more_content);
        // Same split as initData: more than one goods entry selects the list layout and exactly
        // one selects the single layout. A null business or an empty list initializes neither
        // group and leaves both containers at their layout defaults.
        if (mBusiness != null && EmptyUtil.isNotEmpty(mBusiness.getGoodsList())) {
            if (mBusiness.getGoodsList().size() > 1) {
                mSingleContainerCl.setVisibility(View.GONE);
                mMoreContainerCl.setVisibility(View.VISIBLE);
                initMoreGoodsView();
            } else {
                mMoreContainerCl.setVisibility(View.GONE);
                mSingleContainerCl.setVisibility(View.VISIBLE);
                initSingleGoodsView();
            }
        }

        ConstraintLayout cl_base = findViewById(R.id.cl_group_share_base);
        // Sizes are known only after layout, so the check runs in the first global layout pass.
        cl_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first stops later layout passes from toggling the hint
                // again.
                cl_base.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Free height below the card. For example, base 1800 px, bottom view 400 px and
                // card 1300 px leave 100 px. The hint row is hidden only when this exceeds
                // dipToPx(56), so if that call returns 168, 100 px keeps the row visible.
                int mScrollHeight = cl_base.getHeight() - mShareBottomView.getHeight() - mContainerCl.getHeight();
                if (mScrollHeight > DensityUtil.dipToPx(56)) {
                    mUpScrollLl.setVisibility(View.GONE);
                } else {
                    mUpScrollLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Looks up the single-goods views; runs only when the list has exactly one entry, so these
     * fields stay null in the multi-goods layout.
     */
    private void initSingleGoodsView() {
        mSingleYhjBg = findViewById(R.id.iv_single_yhj_bg);

        mSingleSavePriceIv = findViewById(R.id.iv_single_save_price_bg);
        mProductNumTv = findViewById(R.id.tv_group_share_num);
        mProductNameTv = findViewById(R.id.tv_group_share_product_name);
        mProductTasteTv = findViewById(R.id.tv_group_share_taste);
        mSingleYhjPriceTv = findViewById(R.id.tv_single_share_yhj_price);
        mSingleSjPriceTv = findViewById(R.id.tv_single_raw_price);
        mSingleYjsPriceTv = findViewById(R.id.tv_single_share_saver_price);
        mSingleProductPriceTv = findViewById(R.id.tv_single_product_price);
        mShareProductImgIv = findViewById(R.id.iv_group_share_img);
        mTagOneTv = findViewById(R.id.tv_tag_one);
        mTagTwoTv = findViewById(R.id.tv_tag_two);
    }

    private void initMoreGoodsView() {
        mMoreSavePriceIv = findView(R.id.iv_more_save_price);
        mMoreYhjBgIv = findView(R.id.iv_more_yhj_bg);

        mMoreYhjPriceTv = findView(R.id.tv_group_share_yhj_price);
        mMoreSjPriceTv = findView(R.id.tv_group_share_raw_price);
        mMoreSaverPriceTv = findView(R.id.tv_group_share_saver_price);
        mMoreGoodsCountTv = findViewById(R.id.tv_group_more_count);
        mGroupMoreLookTv = findViewById(R.id.tv_group_more_look);
        mMoreGoodsRlv = findViewById(R.id.rlv_group_share_more);
        // A LinearLayoutManager built from a context alone lays items out vertically, one row per
        // goods entry.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mMoreGoodsRlv.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        //设置背景（dialog）、顶部背景的
        if (mBusiness == null) {
            return;
        }
        // Built before the bind calls below, which apply it to their loads.
        mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        //设置商品数据
        if (EmptyUtil.isNotEmpty(mBusiness.getGoodsList()) && mBusiness.getGoodsList().size() > 1) {
            bindMoreGoodsData();
        } else {
            bindSingleGoodsData();
        }
        //加载底部文字图
        AccessWebImage.with(mContext)
                .load(mBusiness.getFontImg())
                .apply(mRequestOptions)
                .into(mBtmFontIv);

        //加载顶部背景
        AccessWebImage.with(mContext)
                .load(mBusiness.getBackgroundUrl())
                .asBitmap()
                .apply(mRequestOptions)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Posting defers the scaling until mShareDlgTopBgIv has been laid out, so
                        // getWidth returns its measured width.
                        mShareDlgTopBgIv.post(() -> {
                            //设置bitmap的缩放
                            float bitmapWidth = bitmap.getWidth();
                            float bitmapHeight = bitmap.getHeight();
                            //计算缩放倍率
                            float ration = (1.0f * mShareDlgTopBgIv.getWidth()) / bitmapWidth * 1.0f;
                            //生成缩放后的bitmap
                            Bitmap destBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmapWidth * ration), Math.round(bitmapHeight * ration), true);
                            mShareDlgTopBgIv.setImageBitmap(destBitmap);
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // Posted so the card's height is measured. hgt is captured once here and used both for the
        // background view height and for the later crop, even if the card resizes before the image
        // arrives.
        mContainerCl.post(() -> {
            final int hgt = mContainerCl.getHeight();
            ViewGroup.LayoutParams layoutParams = mShareDlgBgIv.getLayoutParams();
            layoutParams.height = hgt;
            Log.d("弹窗高度-前", mContainerCl.getHeight() + "!!!");
            mShareDlgBgIv.setLayoutParams(layoutParams);
            //加载整个窗口背景
            AccessWebImage.with(mContext)
                    .load(mBusiness.getPosterBottomImg())
                    .asBitmap()
                    .apply(mRequestOptions)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                int width = resource.getWidth();
                                // Scales the image to the card's width, then keeps the top-left
                                // region the size of the card. For example, 750×1500 at a card of
                                // 1080×1800 becomes 1080×2160 and is cropped to 1080×1800.
                                float ration = (1.0f * mContainerCl.getWidth()) / width;
                                //生成缩放后的bitmap
                                Bitmap destBitmap = Bitmap.createScaledBitmap(resource, Math.round(resource.getWidth() * ration), Math.round(resource.getHeight() * ration), true);
                                // If the scaled image is shorter than hgt (750×1000 scales to
                                // 1080×1440 against 1800), createBitmap throws
                                // IllegalArgumentException and the catch shows the unscaled
                                // resource stretched with FIT_XY.
                                Bitmap finalBitmap = Bitmap.createBitmap(destBitmap, 0, 0, mContainerCl.getWidth(), hgt);
                                Log.d("弹窗高度-后", mContainerCl.getHeight() + "!!!");
                                mShareDlgBgIv.setScaleType(ImageView.ScaleType.FIT_XY);
                                mShareDlgBgIv.setImageBitmap(finalBitmap);
                                if (!destBitmap.isRecycled()) {
                                    destBitmap.recycle();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("弹窗高度-异常", mContainerCl.getHeight() + "!!!");
                                mShareDlgBgIv.setScaleType(ImageView.ScaleType.FIT_XY);
                                mShareDlgBgIv.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        });


        //渲染二维码
        String url = mBusiness.getQrCodeUrl();
        if (EmptyUtil.isNotEmpty(url)) {
            if (url.startsWith("http://")) {
                url = url.replace("http://", "https://");
            }
            String miniCodeUrl = getYmHostToMiniCoder(url);
            AccessWebImage.with(mContext)
                    .load(miniCodeUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull @NotNull Drawable resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Drawable> transition) {
                            // The only place isShowScan is set; if the URL is empty or the load
                            // never succeeds, the poster actions stay disabled.
                            GroupShareDialog.this.isShowScan = true;
                            mScanIv.setImageDrawable(resource);
                        }
                    });
        }
    }

    private void bindSingleGoodsData() {
        // Guards the empty-list case reached from initData, in which the single-goods views were
        // never looked up.
        if (mBusiness == null || !EmptyUtil.isNotEmpty(mBusiness.getGoodsList())) {
            return;
        }
        // Only the first entry is shown, since this method is used when the list has exactly one
        // entry.
        GroupShareGoodsBean goodsBean = mBusiness.getGoodsList().get(0);
        mSingleYjsPriceTv.setText(mBusiness.getExpectedSave());
        FontUtils.setFontStyle(mContext, mSingleYjsPriceTv);
        mSingleYhjPriceTv.setText(mBusiness.getAmountPriceTotal());
        FontUtils.setFontStyle(mContext, mSingleYhjPriceTv);
        mSingleProductPriceTv.setText("¥" + goodsBean.getPrice());
        FontUtils.setFontStyle(mContext, mSingleProductPriceTv);

        // OR-ing in the strike-through flag keeps any paint flags already set on the view.
        mSingleSjPriceTv.setText("¥" + mBusiness.getMarketPriceTotal());
        mSingleSjPriceTv.setPaintFlags(mSingleSjPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线


        mProductNumTv.setText("x" + goodsBean.getCount());
        mProductNameTv.setText(goodsBean.getTitle());
        mProductTasteTv.setText(goodsBean.getSkuText());

        // The first category fills tag one. Tag two becomes visible only with two or more
        // categories, and entries past the second are ignored; otherwise tag two keeps its layout
        // visibility.
        if (EmptyUtil.isNotEmpty(goodsBean.getNavCategoryNames())) {
            int len = goodsBean.getNavCategoryNames().size();
            mTagOneTv.setText(goodsBean.getNavCategoryNames().get(0));
            if (len > 1) {
                mTagTwoTv.setVisibility(View.VISIBLE);
                mTagTwoTv.setText(goodsBean.getNavCategoryNames().get(1));
            }
        }
        //设置省钱背景
        AccessWebImage.with(mContext)
                .load(mBusiness.getExpectedProvinceImg())
                .apply(mRequestOptions)
                .imageSuffix(ImageSuffix.suffixOnlyQuality(90))
                .into(mSingleSavePriceIv);
        //渲染拼团价背景
        AccessWebImage.with(mContext)
                .load(mBusiness.getAmountPriceTotalImg())
                .apply(mRequestOptions)
                .imageSuffix(ImageSuffix.suffixOnlyQuality(85))
                .into(mSingleYhjBg);


        //加载商品主图
        AccessWebImage.with(mContext)
                .load(goodsBean.getImage())
                .apply(mRequestOptions)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull @NotNull Drawable resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Drawable> transition) {
                        mShareProductImgIv.setImageDrawable(resource);
                    }
                });
    }

    private void bindMoreGoodsData() {
        if (mBusiness == null) {
            return;
        }
        mMoreSaverPriceTv.setText(mBusiness.getExpectedSave());
        FontUtils.setFontStyle(mContext, mMoreSaverPriceTv);
        mMoreYhjPriceTv.setText(mBusiness.getAmountPriceTotal());
        FontUtils.setFontStyle(mContext, mMoreYhjPriceTv);
        mMoreSjPriceTv.setText("¥" + mBusiness.getMarketPriceTotal());
        mMoreSjPriceTv.setPaintFlags(mMoreSjPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        List<GroupShareGoodsBean> goodsList = mBusiness.getGoodsList();
        //获取商品
        if (EmptyUtil.isNotEmpty(goodsList)) {
            // More than ten goods are cut to the first ten and the look-more text is shown, so 15
            // goods display 10 rows. subList is a view over the business list, not a copy.
            if (goodsList.size() > 10) {
                goodsList = goodsList.subList(0, 10);
                mGroupMoreLookTv.setVisibility(View.VISIBLE);
            }
            // The count text comes from getImageGoodsCount, not from the list size, so it can
            // differ from the number of rows shown.
            mMoreGoodsCountTv.setText("共" + mBusiness.getImageGoodsCount() + "件商品");
            mAdapter = new ShareMoreGoodsAdapter(mContext);
            mAdapter.setData(goodsList);
            mMoreGoodsRlv.setAdapter(mAdapter);
        }
        AccessWebImage.with(mContext)
                .load(mBusiness.getAmountPriceTotalImg())
                .apply(mRequestOptions)
                .imageSuffix(ImageSuffix.suffixOnlyQuality(85))
                .into(mMoreYhjBgIv);

        //多商品省钱
        AccessWebImage.with(mContext)
                .load(mBusiness.getExpectedProvinceImg())
                .apply(mRequestOptions)
                .imageSuffix(ImageSuffix.suffixOnlyQuality(90))
                .into(mMoreSavePriceIv);
    }

    /**
     * 展示弹窗
     */
    @Override
    public void showDialog(InParamConfig inParamConfig) {
        // The base call runs first; after it, a null config returns without showing anything.
        super.showDialog(inParamConfig);

        if (inParamConfig == null) {
            return;
        }
        // Both values must be set before createShareBottomBean, which reads mBusiness for the max
        // price, and before show().
        this.mWeChatMiniShortLink = inParamConfig.weChatMiniShortLink;
        this.mBusiness = inParamConfig.businessData;
        createShareBottomBean();
        show();
    }

    @Override
    protected void createShareBottomBean() {
        // Without the mini-program bean no bottom bean is built, and mShareBottomBean keeps
        // whatever value it already had.
        if (mMiniProgramBean == null) {
            return;
        }

        ShareBottomBean bottomBean = new ShareBottomBean();
        bottomBean.setShareBarTitle("分享赚佣金，最高赚");
        if (mBusiness != null) {
            // With no business data the max price is left unset.
            bottomBean.setMaxPrice("¥" + mBusiness.getShareEarnPrice());
        }

        ShareBottomBean.ShareObj obj = new ShareBottomBean.ShareObj();
        obj.setShareTitle(mMiniProgramBean.getShareTitle());
        obj.setShortLinkType(mInParamConfig.getShortLinkType());
        // The link and link type are read from mInParamConfig, not from mWeChatMiniShortLink as
        // set in showDialog.
        obj.setShareLink(mInParamConfig.weChatMiniShortLink);
        bottomBean.setShareObj(obj);
        // The bean is passed through the factory's setShareItemsData with the
        // goods_list_share_dialog key, and the return value becomes mShareBottomBean.
        mShareBottomBean = ShareDialogFactory.getInstance()
                .setShareItemsData(bottomBean, "goods_list_share_dialog");
    }

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig cbCfg) {
        // Shares the mini-program card directly; this path needs neither the poster nor the QR
        // code.
        shareMiniProgram(mMiniProgramBean);
    }


    @Override
    protected void menuClkFrmPyq(CallBackParamConfig cbCfg) {
        // Moments sharing sends the rendered poster file, so it requires the QR code to have
        // loaded first.
        if (isShowScan) {
            savePoster(new SavePosterCallBack() {
                @Override
                public void onSuccess(String path) {
                    if (EmptyUtil.isNotEmpty(path)) {
                        if (mDlgParamConfig != null) {
                            mDlgParamConfig.shareTech = "s2";//分享技术分类: s2-画布合成
                        }
                        // The app id from DataCenterManager is the default; a non-empty app id in
                        // the business data replaces it.
                        String mAppId = DataCenterManager.getInstance().getWeiXinAppId();
                        //如果有业务接口配置的小程序id就优先使用业务的
                        if (mBusiness != null && EmptyUtil.isNotEmpty(mBusiness.getAppId())) {
                            mAppId = mBusiness.getAppId();
                        }
                        // Runs only when a non-empty path came back, and registers this dialog as
                        // the share listener.
                        WXManager.getInstance().builder()
                                .setWxAppId(mAppId)//微信app应用id
                                .setFilePath(path)//分享路径
                                .setShareType(4099)//分享类型
                                .setWXType(4353)//分享方式
                                .setOnShareListener(GroupShareDialog.this)//监听
                                .share();//进行分享
                    }
                }

            });
        } else {
            showToast("海报合成失败");
        }
    }

    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig cbCfg) {
        // Same gate as moments sharing: without the QR code no poster is built.
        if (isShowScan) {
            savePoster(new SavePosterCallBack() {
                @Override
                public void onSuccess(String path) {
                    if (EmptyUtil.isNotEmpty(path)) {
                        if (mDlgParamConfig != null) {
                            mDlgParamConfig.shareTech = "s2";//分享技术分类: s2-画布合成
                        }
                        // The file at path is saved to the album after the success toast; an empty
                        // path does nothing and shows no message.
                        ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                        SaveMediaUtils.savePicToAlbum(path);
                    }
                }

            });
        } else {
            showToast("海报合成失败");
        }
    }


    /**
     * 小程序拼接二维码截图保海报
     */
    private void savePoster(SavePosterCallBack callBack) {
        String[] savePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The loading dialog appears only when the storage permission is already granted, but the
        // poster rendering below starts either way.
        if (DCPermissionUtil.checkPermission(mContext, savePermission)) {
            if (mLoading == null) {
                mLoading = LoadingDialogFactory.Companion.getInstance()
                        .createLoadingDialog(mContext, "loading_dialog_page_load");
            }
            mLoading.show();
        }
        // The listener is registered on the shared factory before savePoster is called. On error
        // it closes the loading dialog and shows a toast, and callBack is never invoked.
        ShareDialogFactory.getInstance()
                .setFileCompoundListener(new BaseShareDialogFactory.FileCompoundListener() {
                    @Override
                    public void onSuccessFileCompound(String path) {
                        if (mLoading != null) {
                            mLoading.cancel();
                        }
                        if (callBack != null) {
                            callBack.onSuccess(path);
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

        // The cast requires the dialog's context to be an Activity, or a ClassCastException is
        // thrown. The card is rendered at its current measured width and height.
        ShareDialogFactory.getInstance()
                .savePoster((Activity) mContext, mContainerCl, mContainerCl.getWidth(), mContainerCl.getHeight());
    }

    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        // Returns false; this class calls createShareBottomBean itself from showDialog once
        // mBusiness is set.
        return false;
    }

    /**
     * Receives the poster file path on success only; savePoster handles failures with a toast and
     * never calls back.
     */
    public interface SavePosterCallBack {
        void onSuccess(String path);
    }
}
