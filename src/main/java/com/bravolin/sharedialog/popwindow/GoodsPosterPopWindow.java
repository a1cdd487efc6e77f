/*
 * A full-screen dialog that builds a goods share poster and saves it as a PNG. initData fills in
 * the name, price title and price, and starts loading the background, the goods image and a
 * circle-cropped code image. When the code image is ready, onResourceReady sets ivScanFinish and
 * fires the internal ImageLoadFinishListener. That listener captures posterLayout once at mWidth x
 * mHeight and passes the bitmap to saveBitmap. saveBitmap writes the file once storage permission
 * is granted, reports success or error through FileCompoundListener and dismisses. If the bean's
 * data value is empty, no code image loads, so no snapshot or file is produced.
 */
package com.bravolin.sharedialog.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.sharedialog.R;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.dialog.base.BasePresenterDialog;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GoodsPosterPopWindow extends BasePresenterDialog {
    private LinearLayout llLayout;
    private RelativeLayout posterLayout;
    private ImageView mPosterBgIv, mMiniCodeIv, mGoodsImgIv;
    private TextView mGoodsTipTv, mGoodsPriceTv, mGoodsDescTv;
    /**
     * ivScanFinish turns true only when the code image arrives, and the snapshot callback requires
     * it.
     */
    private boolean ivScanFinish, ivMaterialFinish;
    private ImageLoadFinishListener imageLoadFinishListener;
    private FileCompoundListener mFileCompoundListener;
    /**
     * isLoadBitmapFromView limits the snapshot to one per dialog, even if onResourceReady is
     * delivered again.
     */
    private boolean mIsPreview, isLoadBitmapFromView;
    private Context mContext;
    private GoodShareMergeData mBean;
    /**
     * Created in the bean constructors by casting the context to Activity, so a context that is
     * not an Activity throws ClassCastException there.
     */
    private PermissionManager mPermissionManager;
    /**
     * Pixel sizes read from dimension resources in the constructor. The snapshot uses them instead
     * of the view's measured size.
     */
    private int mWidth, mHeight;
    private ImageView mPosterCloseIv;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_goods_poster;
    }

    /**
     * Applies the transparent dialog style. Both bean constructors chain through here before
     * setting their fields.
     */
    private GoodsPosterPopWindow(Context context) {
        this(context, R.style.lib_base_dialogStyle_transparent);
    }

    public GoodsPosterPopWindow(Context context, GoodShareMergeData bean) {
        // Same as the three-argument constructor with preview mode off.
        this(context, bean, false);
    }

    public GoodsPosterPopWindow(Context context, GoodShareMergeData bean, boolean isPreView) {
        this(context);
        mContext = context;
        mBean = bean;
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_375);
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_812);
        mIsPreview = isPreView;
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager(((Activity) mContext));
        }
    }

    /**
     * Sets only the theme. mBean, mWidth, mHeight and mPermissionManager are assigned only by the
     * bean constructors.
     */
    public GoodsPosterPopWindow(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate so the window fills the screen and is aligned to the
        // bottom.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void initViews() {
        llLayout = findViewById(R.id.ll_layout);
        posterLayout = findViewById(R.id.rl_poster_layout);
        mPosterBgIv = findViewById(R.id.iv_poster_bg);
        mGoodsTipTv = findViewById(R.id.tv_goods_tip);
        mGoodsPriceTv = findViewById(R.id.tv_goods_price);
        mGoodsDescTv = findViewById(R.id.tv_goods_desc);
        mGoodsImgIv = findViewById(R.id.iv_goods_img);
        mMiniCodeIv = findViewById(R.id.iv_poster_scan);
        mPosterCloseIv = findViewById(R.id.iv_poster_close);
    }

    private RequestOptions loadContentImg() {
        // DiskCacheStrategy.ALL caches both the source data and the decoded resource on disk.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    protected void initData() {
        // Preview mode reveals llLayout and a close button. Otherwise the dialog closes only
        // through saveBitmap's dismiss.
        if (mIsPreview) {
            llLayout.setVisibility(View.VISIBLE);
            mPosterCloseIv.setVisibility(View.VISIBLE);
            mPosterCloseIv.setOnClickListener(v -> dismiss());
        }
        mGoodsDescTv.setText(mBean.getName());
        mGoodsTipTv.setText(mBean.getSharePriceTitle());
        // For a share price of 9.9 the text becomes "¥9.9".
        mGoodsPriceTv.setText(EmptyUtil.isEmpty(mBean) ? "" : "¥" + mBean.getSharePrice());
        // The background and goods image loads do not gate the snapshot, so they may still be
        // loading when the poster is captured.
        AccessWebImage.with(mContext)
                .load(mBean.getBackgroundUrl())
                .placeholder(R.drawable.lib_sharedlg_goods_share_bg)
                .error(R.drawable.lib_sharedlg_goods_share_bg)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .into(mPosterBgIv);
        AccessWebImage.with(mContext)
                .load(mBean.getImageUrl())
                .apply(loadContentImg())
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .into(mGoodsImgIv);
        // Assigned before the mini code load starts, so a result delivered at once still leads
        // to a snapshot.
        setImageLoadFinishListener((shareUniqueid, coverUrl) -> {
            // Runs only after the code image is set, and only the first time.
            if (ivScanFinish && !isLoadBitmapFromView) {
                isLoadBitmapFromView = true;
                // Captures the poster at the fixed mWidth x mHeight, for example the 375dp by
                // 812dp dimension resources converted to pixels.
                Bitmap viewBitmap = BitmapUtil.loadBitmapFromView(posterLayout, mWidth, mHeight);
                saveBitmap(viewBitmap, shareUniqueid, coverUrl);
            }
        });
        // Only a non-empty data value starts the code image load, which is the only trigger of the
        // snapshot.
        if (EmptyUtil.isNotEmpty(mBean.getData())) {
            String imgUrl = mBean.getData();
            if (imgUrl != null && imgUrl.startsWith("http://")) {
                imgUrl = imgUrl.replace("http://", "https://");
            }
            // The anonymous target needs an effectively final copy. This upgraded URL is what
            // callers receive as coverUrl.
            String finalImgUrl = imgUrl;
            AccessWebImage.with(mContext)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .asBitmap()
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> glideAnimation) {
                            // Set before the listener call so the guard in the snapshot callback
                            // passes.
                            ivScanFinish = true;
                            mMiniCodeIv.setImageBitmap(resource);
                            if (imageLoadFinishListener != null) {
                                imageLoadFinishListener.imageLoadFinish(mBean.getShareUniqueId(), finalImgUrl);
                            }
                        }
                    });
        }
    }

    /**
     * Asks for storage permission, then writes the bitmap as a PNG in the public material_images
     * folder. On success it passes the path, uniqueId and coverUrl to FileCompoundListener; any
     * exception in path creation, opening or compression leads to onError instead.
     */
    private void saveBitmap(Bitmap viewBitmap, String uniqueId, String coverUrl) {
        // The name uses the time saving was requested, shifted back 10 seconds: a request at
        // 12:00:10 gives IMG_<date>_120000.png. Two saves mapping to the same second write the
        // same file, the later one overwriting the earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long mTimeInMillis = System.currentTimeMillis();
        mPermissionManager.storagePermissionIntercept(() -> {
            try {
                //截屏地址
                String screenshotPath = FileOperateUtil.createPublicFilePath("material_images", "IMG_"
                        +
                        format.format(new Date(mTimeInMillis - 10000L)) + ".png");
                AbmLogger.e("11111111111111111111111111111 ", " setViewData  图片路径: " + screenshotPath);
                File mImageFile = new File(screenshotPath);
                // try-with-resources closes the stream even when compression throws, and the
                // exception still reaches the outer catch.
                try (FileOutputStream fos = new FileOutputStream(mImageFile)) {
                    // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
                    viewBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                }
                // The dialog dismisses only when a listener is set; without one it stays open
                // after saving.
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onSuccessFileCompound(screenshotPath, uniqueId, coverUrl);
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onError();
                    dismiss();
                }
            }
        });
    }

    /**
     * Must be set before the code image arrives, or the result of the save is not reported.
     */
    public void setFileCompoundListener(FileCompoundListener fileCompoundListener) {
        mFileCompoundListener = fileCompoundListener;
    }

    /**
     * Private: only initData assigns it, so the snapshot logic cannot be replaced from outside.
     */
    private void setImageLoadFinishListener(ImageLoadFinishListener ImageLoadFinishListener) {
        this.imageLoadFinishListener = ImageLoadFinishListener;
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    public void showLoading(CharSequence hint, int startAnim, int endAnim) {

    }

    /**
     * 文件合成监听
     */
    public interface FileCompoundListener {

        /**
         * filePath is the saved PNG, uniqueId comes from the bean's share unique id, and coverUrl
         * is the code image URL after the https upgrade.
         */
        void onSuccessFileCompound(String filePath, String uniqueId, String coverUrl);

        void onError();
    }

    /**
     * 图片加载监听
     */
    public interface ImageLoadFinishListener {

        void imageLoadFinish(String uniqueId, String coverUrl);

    }

}
