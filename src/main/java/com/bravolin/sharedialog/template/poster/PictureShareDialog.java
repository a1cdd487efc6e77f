/*
 * Builds a poster-sharing dialog: a pager of picture entries, where the selected entry is drawn
 * into a poster layout of background, avatar, QR image, nickname and tips. showDialog copies the
 * entries into the shared list and takes the first entry's QR URL and share content. It then
 * builds the share bar bean and shows the dialog, which lays out page 0. Each page change lays the
 * poster out again, moves the indicator dot and updates the share URL. The share and save menus
 * render the poster layout to a file through the share dialog factory and pass the path on to
 * WeChat sharing or album saving. A load counter drops image results that arrive after the page
 * has changed.
 */
package com.bravolin.sharedialog.template.poster;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.adapter.PictureSharePagerAdapter;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.BaseShareDialogFactory;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ScalePageTransformer;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.bravolin.sharedialog.view.ViewPagerIndicator;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享对话框
 * lib_sharedlg_dialog_picture_share_bottom_sheet.xml
 *
 */
public class PictureShareDialog extends BaseShareDialog {
    /**
     * The same list object is passed to the pager adapter and the indicator, so showDialog clears
     * and refills it in place rather than assigning a new list.
     */
    private List<PictureShareBean> mShareList = new ArrayList<>();
    private PictureSharePagerAdapter mSharePagerAdapter;
    /**
     * Pixel width read from a dimension resource in initViews; the background image height is
     * scaled against it to keep the bitmap's aspect ratio.
     */
    private int baseWidth;
    private TextView mTv_nickname;
    private TextView mTv_tips;
    private ViewPager mViewPager;
    private ViewPagerIndicator mPointGroup;
    /**
     * Created lazily in savePoster, only when the storage permission check passes, and reused
     * after that; it stays null otherwise.
     */
    private BaseLoadDialog mLoading;
    /**
     * 分享图布局
     */
    private LinearLayout mLl_picture;
    /**
     * 背景图片
     */
    private ImageView mIv_share_bg;
    /**
     * 头像
     */
    private ImageView mIv_head;
    /**
     * 二维码或邀请图标
     */
    private ImageView mIv_scan;

    /**
     * 保存分享链接.
     */
    private String shareLink;

    private boolean isShowScan = false;

    /**
     * 当前页加载序号
     */
    private int mLoadSeq;

    public PictureShareDialog(Context context) {
        super(context);
    }

    public PictureShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returning false opts out of the base-class path this hook names; the bean is built here by
     * createShareBottomBean, called from showDialog once the picture list is known.
     */
    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_picture_share_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    @Override
    protected void initViews() {
        // The base setup runs first; the view lookups follow, and initPointAndViewPager must come
        // after them because it uses the pager, indicator and poster views found here.
        super.initViews();
        baseWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.lib_sharedlg_dp_240);
        mLl_picture = findViewById(R.id.ll_picture);
        mIv_share_bg = findViewById(R.id.iv_share_bg);
        mIv_head = findViewById(R.id.iv_head);
        mIv_scan = findViewById(R.id.iv_scan);
        mTv_nickname = findViewById(R.id.tv_nickname);
        mTv_tips = findViewById(R.id.tv_tips);
        mViewPager = findViewById(R.id.viewPager);
        mPointGroup = findViewById(R.id.pointgroup);
        initPointAndViewPager();
    }

    private void initPointAndViewPager() {
        mSharePagerAdapter = new PictureSharePagerAdapter(mContext, mViewPager, mShareList);
        mViewPager.setAdapter(mSharePagerAdapter);
        // ViewPager keeps up to three pages on each side of the current one attached instead of
        // destroying them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageTransformer(false, new ScalePageTransformer(true));
        if (mPointGroup != null) {
            mPointGroup.setWidthAndHeight(0, mContext.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_2));
            mPointGroup.addIndicator(mShareList, mContext.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_3));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the page laid out first, so the first selection change clears dot 0.
            int lastPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The poster is laid out again for the new page before the indicator and share URL
                // are updated.
                layoutLinerLayoutPicture(position);
                if (mPointGroup != null && !EmptyUtil.isEmpty(mShareList)) {
                    // The page index is folded into the entry count, e.g. position 4 with 3
                    // entries selects dot 1.
                    int pos = position % mShareList.size();
                    View curNode = mPointGroup.getChildAt(pos);
                    curNode.setSelected(true);
                    View lastNode = mPointGroup.getChildAt(lastPosition);
                    lastNode.setSelected(false);
                    curNode.requestLayout();
                    lastNode.requestLayout();
                    lastPosition = pos;
                    if (mDlgParamConfig != null) {
                        try {
                            // The share URL follows the selected entry's QR URL; if the lookup
                            // throws, the trace is printed and the previous URL stays.
                            mDlgParamConfig.shareContentUrl = mShareList.get(pos).getQRCodeUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // initViews runs in onCreate at the first show(), after showDialog has filled mShareList,
        // so this lays out the first page.
        layoutLinerLayoutPicture(0);
    }

    /**
     * Fills the poster views from the entry at this position: avatar, QR image (async), background
     * (async), nickname, optional tips and the share link. It does nothing when the list is empty
     * or the entry is empty.
     */
    private void layoutLinerLayoutPicture(int position) {
        if (!EmptyUtil.isEmpty(mShareList)) {
            PictureShareBean pictureShareBean = mShareList.get(position);
            if (EmptyUtil.isNotEmpty(pictureShareBean)) {
                String headImage = pictureShareBean.getHeadImage();
                ImageUtils.loadHeadImage(mContext, headImage, mIv_head, true);
                String qrCodeUrl = pictureShareBean.getQRCodeUrl();
                // Each layout bumps the counter, and each async callback compares its captured
                // value with it. Example: page 0 loads with seq 1, the user swipes and page 1
                // takes seq 2, so a late page 0 QR result is ignored.
                mLoadSeq++;
                final int seq = mLoadSeq;
                isShowScan = false;
                AccessWebImage.with(mContext).load(qrCodeUrl).apply(getOptions()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        // Set only once a QR image has actually loaded. The share and save menus
                        // check it and show a failure toast until then. It is reset to false
                        // whenever a page is laid out.
                        isShowScan = true;
                        mIv_scan.setImageDrawable(drawable);
                    }
                });
                String pictureUrl = pictureShareBean.getPictureUrl();
                // Called after the counter bump so the background load captures the same sequence
                // number as the QR load.
                loadPictureUrl(pictureUrl);
                String nickname = pictureShareBean.getNickname();
                String levelDesc = pictureShareBean.getLevelDesc();
                mTv_nickname.setText(nickname);
                // An empty level description leaves whatever text the tips view already shows,
                // possibly the previous page's.
                if (EmptyUtil.isNotEmpty(levelDesc)) {
                    mTv_tips.setText(levelDesc);
                }
                String sharecontent = pictureShareBean.getSharecontent();
                // Writes into the share bar bean that createShareBottomBean built earlier from
                // showDialog, replacing the first entry's link with this page's content.
                mShareBottomBean.getShareObj().setShareLink(sharecontent);
            }
        }
    }

    /**
     * 加载背景图片地址
     *
     * @param pictureUrl 图片地址
     */
    private void loadPictureUrl(String pictureUrl) {
        // Captures the sequence value set by the caller's layout, so a result that finishes after
        // a later page change is dropped.
        final int seq = mLoadSeq;
        if (pictureUrl.startsWith("http://") || pictureUrl.startsWith("https://")) {
            AccessWebImage.with(mContext)
                    .load(pictureUrl)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(getOptions())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (seq != mLoadSeq) {
                                return;
                            }
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            ViewGroup.LayoutParams params = mIv_share_bg.getLayoutParams();
                            // The multiplication runs before the integer division to keep
                            // precision, e.g. a 1080x1920 bitmap with baseWidth 600 gives
                            // 1920*600/1080 = 1066.
                            params.height = height * baseWidth / width;
                            mIv_share_bg.setLayoutParams(params);
                            mIv_share_bg.setImageBitmap(resource);
                        }
                    });
        } else {
            // Local branch: same scaling and binding as the web branch, without the image suffix
            // option.
            File file = new File(pictureUrl);
            AccessWebImage.with(mContext)
                    .load(file)
                    .apply(getOptions())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (seq != mLoadSeq) {
                                return;
                            }
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            ViewGroup.LayoutParams params = mIv_share_bg.getLayoutParams();
                            params.height = height * baseWidth / width;
                            mIv_share_bg.setLayoutParams(params);
                            mIv_share_bg.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Returns early with no config or no entries, which leaves mShareBottomBean as it was.
     * Otherwise the link comes from shareLink, set by showDialog just before, and the images from
     * every entry's picture URL. The factory's returned value is what gets stored.
     */
    @Override
    protected void createShareBottomBean() {
        if (mInParamConfig == null) {
            return;
        }
        List<PictureShareBean> pictureShareBeans = mInParamConfig.pictureShareBeans;
        if (EmptyUtil.isEmpty(pictureShareBeans)) {
            return;
        }
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        shareBottomBean.setShareBarTitle("分享至");
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setShareLink(shareLink);
        List<String> list = getShareImagesList(mInParamConfig.pictureShareBeans);
        shareObj.setShareImages(list);
        shareBottomBean.setShareObj(shareObj);
        this.mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean,
                "picture_share_dialog");
    }

    /**
     * One picture URL per entry in list order, added as returned, so the image list lines up
     * index-for-index with the entries.
     */
    private List<String> getShareImagesList(List<PictureShareBean> pictureShareBeans) {
        int size = pictureShareBeans.size();
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PictureShareBean pictureShareBean = pictureShareBeans.get(i);
            String pictureUrl = pictureShareBean.getPictureUrl();
            list.add(pictureUrl);
        }
        return list;
    }

    @Override
    public void showDialog(InParamConfig config) {
        // The base call runs before the null check, so it also receives a null config.
        super.showDialog(config);
        if (config == null) {
            return;
        }
        List<PictureShareBean> pictureShareBeans = config.pictureShareBeans;
        // Refilled in place so the adapter and indicator, which were given this list object, see
        // the new entries.
        mShareList.clear();
        mShareList.addAll(pictureShareBeans);
        if (mDlgParamConfig != null) {
            // The first entry's QR URL is the initial share URL; page selections replace it later.
            mDlgParamConfig.shareContentUrl = pictureShareBeans.get(0).getQRCodeUrl();
        }
        // Must be set before createShareBottomBean, which reads shareLink into the share object.
        shareLink = pictureShareBeans.get(0).getSharecontent();
        createShareBottomBean();
        // show() comes last; per the note in initPointAndViewPager, the first show runs initViews,
        // which lays out page 0 from the list filled above.
        show();
    }

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig callBackParamConfig) {

        // Sharing waits until the current page's QR image has loaded. The poster is then rendered
        // to a file, and only a non-empty path goes on to the WeChat share builder.
        if (isShowScan) {
            savePoster(filePath -> {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareTech = "s2";
                    }

                    // A non-empty mini app id from the callback config is set as the WeChat app
                    // id; otherwise the builder's own setting is left alone.
                    String miniAppId = callBackParamConfig.miniAppId;
                    WXManager.Builder build = WXManager.getInstance().builder()
                            .setShareType(4099)
                            .setOnShareListener(PictureShareDialog.this);
                    if (EmptyUtil.isNotEmpty(miniAppId)) {
                        build.setWxAppId(miniAppId);
                    }
                    build.setImagePath(filePath)
                            .setWXType(4352)
                            .share();
                }
            });
        } else {
            ToastUtils.show("海报合成失败");
        }

    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig callBackParamConfig) {
        // Same flow as the WeChat menu; only the WX type value passed differs, 4353 instead of
        // 4352.
        if (isShowScan) {
            savePoster(filePath -> {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareTech = "s2";
                    }

                    String miniAppId = callBackParamConfig.miniAppId;
                    WXManager.Builder build = WXManager.getInstance().builder()
                            .setShareType(4099)
                            .setOnShareListener(PictureShareDialog.this);
                    if (EmptyUtil.isNotEmpty(miniAppId)) {
                        build.setWxAppId(miniAppId);
                    }
                    build.setImagePath(filePath)
                            .setWXType(4353)
                            .share();
                }
            });
        } else {
            ToastUtils.show("海报合成失败");
        }
    }


    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig callBackParamConfig) {
        // After the poster file is written, the success toast is shown and the file is then saved
        // to the album; shareTech is set to the same value as in the share menus.
        if (isShowScan) {
            savePoster(filePath -> {
                if (EmptyUtil.isNotEmpty(filePath)) {
                    if (mDlgParamConfig != null) {
                        mDlgParamConfig.shareTech = "s2";
                    }
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                    SaveMediaUtils.savePicToAlbum(filePath);
                }
            });
        } else {
            ToastUtils.show("海报合成失败");
        }
    }

    /**
     * The permission check only decides whether the loading dialog appears; composition is
     * requested either way. The listener is set on the factory singleton before savePoster is
     * called, so the result goes to the listener from the latest call. mContext must be an
     * Activity for the cast, and the layout's current measured width and height are used as the
     * output size.
     */
    private void savePoster(PictureCallBack pictureCallBack) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (DCPermissionUtil.checkPermission(mContext, permissions)) {
            if (mLoading == null) {
                mLoading = LoadingDialogFactory
                        .Companion.getInstance()
                        .createLoadingDialog(mContext, "loading_dialog_page_load");
            }
            mLoading.show();
        }

        ShareDialogFactory factory = ShareDialogFactory.getInstance();
        BaseShareDialogFactory.FileCompoundListener listener = new BaseShareDialogFactory.FileCompoundListener() {
            @Override
            public void onSuccessFileCompound(String filePath) {
                // The loading dialog is cancelled on both success and error; the null check covers
                // the case where permission was missing and it was never created.
                if (mLoading != null) {
                    mLoading.cancel();
                }
                // An empty path cancels the loading dialog but triggers neither the callback nor a
                // toast.
                if (!TextUtils.isEmpty(filePath)) {
                    if (pictureCallBack != null) {
                        pictureCallBack.onCallBack(filePath);
                    }
                }
            }

            @Override
            public void onError() {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                ToastUtils.show("海报生成失败");
            }
        };
        factory.setFileCompoundListener(listener);
        ShareDialogFactory.getInstance().savePoster((Activity) mContext, mLl_picture, mLl_picture.getWidth(), mLl_picture.getHeight());
    }

    //异步回调地址
    public interface PictureCallBack {
        /**
         * Receives the composed poster file path; savePoster calls it only with a non-empty path.
         */
        public void onCallBack(String filePath);
    }
}
