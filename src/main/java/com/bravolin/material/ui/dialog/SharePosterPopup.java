/*
 * Builds a share poster for a material. Poster details and a QR code are fetched in parallel, then
 * a layout is filled with them, the current user's avatar and name, and the material image. That
 * layout is rendered to a bitmap and saved as a PNG in a public folder. Each of the two image
 * loads sets its own flag and calls the internal ImageLoadFinishListener, and the view is captured
 * once, only after both flags are set. FileCompoundListener receives either the file path, share
 * id and QR URL, or an error, and the dialog dismisses itself after either when that listener is
 * set.
 */
package com.bravolin.material.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.mvp.p.ShareQrCodePresenter;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.SharePosterBean;
import com.bravolin.material.mvp.p.SharePosterPresenter;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.dialog.base.BasePresenterDialog;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SharePosterPopup extends BasePresenterDialog {

    private ImageView iv_material;
    private ImageView iv_icon;
    private TextView tv_nickename;
    private TextView tv_goodsName;
    private ImageView iv_scan;
    private TextView tv_price;
    private TextView tv_preferential;
    private Context mContext;
    private SharePosterPresenter mPosterPresenter;
    private ShareQrCodePresenter mQrCodePresenter;
    private MaterialBean mBean;
    private String mUrl;
    /**
     * Pixel size of the rendered poster, read from two dimension resources in the constructor and
     * passed to loadBitmapFromView.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set when the QR image and the material image have been placed; onNext resets both so each
     * poster waits for both images again.
     */
    private boolean ivScanFinish;
    private boolean ivMaterialFinish;
    /**
     * Latched true by the first capture, so later load callbacks never start a second capture or
     * save.
     */
    private boolean isLoadBitmapFromView;
    private ImageLoadFinishListener imageLoadFinishListener;
    private LinearLayout ll_linear;
    private FileCompoundListener mFileCompoundListener;
    private PermissionManager mPermissionManager;
    /**
     * Kept so onStop can cancel a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.module_material_share_poster;
    }

    private SharePosterPopup(Context context) {
        this(context, R.style.module_material_dialogStyle_transparent);
    }

    public SharePosterPopup(Context context, MaterialBean mBean, String mUrl) {
        this(context);
        this.mContext = context;
        this.mBean = mBean;
        this.mUrl = mUrl;
        this.mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.module_filemanager_dp_375);
        this.mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.module_filemanager_dp_812);
        if (mPermissionManager == null) {
            // The context must be an Activity, since the permission manager is built from a cast
            // of it.
            mPermissionManager = new PermissionManager((Activity) context);
        }
    }

    public SharePosterPopup(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected IPresenter initPresenter() {
        // Both presenters are kept as fields and called directly in initData; null is returned so
        // the base class holds no presenter.
        mQrCodePresenter = new ShareQrCodePresenter();
        mPosterPresenter = new SharePosterPresenter();
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Dialog的窗口，并改变布局
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops a pending result from reaching the views after the dialog stops;
        // clearing the field leaves room for the next subscription.
        if (mSubscription != null) {
            mSubscription.cancel();
            mSubscription = null;
        }
    }

    @Override
    protected void initViews() {
        ll_linear = findViewById(R.id.ll_share_poster);
        tv_preferential = findViewById(R.id.tv_preferential);
        tv_nickename = findViewById(R.id.tv_nickename);
        tv_goodsName = findViewById(R.id.tv_goodsName);
        tv_price = findViewById(R.id.tv_price);
        iv_material = findViewById(R.id.iv_material);
        iv_icon = findViewById(R.id.iv_icon);
        iv_scan = findViewById(R.id.iv_scan);
        // Each image callback calls this. Example: if the QR arrives first, ivScanFinish is set
        // and nothing else happens. When the material image then sets ivMaterialFinish, ll_linear
        // is captured at mWidth by mHeight and saved.
        setImageLoadFinishListener((shareUniqueId, qrcode) -> {
            if (ivScanFinish && ivMaterialFinish && !isLoadBitmapFromView) {
                isLoadBitmapFromView = true;
                Bitmap bitmap = BitmapUtil.loadBitmapFromView(ll_linear, mWidth, mHeight);
                saveBitmap(bitmap, shareUniqueId, qrcode);
            }
        });
    }

    @Override
    protected void initData() {
        // With no stored user nothing is requested, so the poster stays empty and no listener call
        // is made.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (userInfoBean != null) {
            List<MaterialBean.GoodsListBean> goodsList = mBean.getGoodsList();
            // An empty or null goods list ends the flow; the error callback and dismiss happen
            // only if a listener is set.
            if (!EmptyUtil.isNotEmpty(goodsList)) {
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onError();
                    dismiss();
                }
                return;
            }
            // Only the first goods entry's id is used, for both the poster query and the QR
            // request.
            String goodsId = String.valueOf(goodsList.get(0).getGoodsId());
            Map<String, Object> map = new HashMap<>();
            map.put("goodsId", goodsId);
            map.put("materialId", mBean.getMaterialId());
            // zip merges one item from each request: the poster detail receives the QR URL and
            // share id from the QR response. Work runs on the io scheduler, and results arrive on
            // the main thread, where the views are touched.
            Flowable.zip(
                    mPosterPresenter.getSharePoster(map),
                    mQrCodePresenter.getMiniProQrUrl(true, goodsId, userInfoBean.getIdCode(), mBean.getApm(), 1),
                    (data, response) -> {
                        SharePosterBean.SharePosterDetail detail = data.getData();
                        detail.setQrcode(response.getData().getQrCodeUrl());
                        detail.setShareUniqueId(response.getData().getShareUniqueId());
                        return detail;
                    }
            ).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SharePosterBean.SharePosterDetail>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // The subscription is stored for onStop, and a single item is
                            // requested, which is all onNext handles.
                            if (s != null) {
                                mSubscription = s;
                                s.request(1);
                            } else {
                                if (mFileCompoundListener != null) {
                                    mFileCompoundListener.onError();
                                    dismiss();
                                }
                            }
                        }

                        @Override
                        public void onNext(SharePosterBean.SharePosterDetail sharePosterBean) {
                            ivScanFinish = false;
                            ivMaterialFinish = false;
                            setViewData(sharePosterBean);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failure in either request or in the merge function ends up here
                            // and is reported the same way as an empty goods list.
                            if (mFileCompoundListener != null) {
                                mFileCompoundListener.onError();
                                dismiss();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void setViewData(SharePosterBean.SharePosterDetail detail) {
        LogUtils.e("11111111111111111111111111111 ", " setViewData: " + detail.toString());
        // The same placeholder and error drawable apply to both the QR and the material loads.
        RequestOptions errorOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
        //加载当前登录用户的头像
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // Avatar and nickname come from the stored user, independently of the poster detail.
        if (EmptyUtil.isNotEmpty(userInfoBean)) {
            String url = userInfoBean.getHeading();
            int headImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_52);
            ImageUtils.loadHeadImage(mContext, url, iv_icon, headImageSize, true);
            tv_nickename.setText(userInfoBean.getNickName());
        }
        if (EmptyUtil.isNotEmpty(detail)) {
            tv_goodsName.setText(detail.getName());

            // The pattern always gives two decimals and at least one integer digit: 12.5 shows as
            // "¥12.50" and 0.3 as "¥0.30".
            DecimalFormat df = new DecimalFormat("#####0.00");
            String priceStr = df.format(detail.getPrice());
            tv_price.setText("¥" + priceStr);

            // A non-empty title gets a full-width colon appended; a null or empty one falls back
            // to the default label.
            String priceTitle = detail.getPriceTitle();
            if (EmptyUtil.isNotEmpty(priceTitle)) {
                priceTitle = priceTitle + "：";
            } else {
                priceTitle = "售价：";
            }
            tv_preferential.setText(priceTitle);

            // The QR load runs only when detail is non-empty, so without a detail ivScanFinish is
            // never set and no capture happens. Memory and disk caching are off, so the QR is
            // fetched anew each time. With the 0.8 thumbnail, onResourceReady may run for the
            // thumbnail and again for the full image, and the capture latch keeps only the first
            // complete pair.
            Glide.with(mContext)
                    .load(detail.getQrcode())
                    .apply(errorOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            AbmLogger.e("1111111111111111111111", "加载二维码图片失败：" + e.getMessage());
                            // A failed QR load dismisses the dialog if it is showing, without
                            // calling FileCompoundListener. Returning false leaves Glide to
                            // continue its own failure handling.
                            if (isShowing()) {
                                dismiss();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(0.8F)
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            iv_scan.setImageDrawable(resource);
                            // The flag is set only when a listener exists, which initViews
                            // installs.
                            if (imageLoadFinishListener != null) {
                                ivScanFinish = true;
                                imageLoadFinishListener.imageLoadFinish(detail.getShareUniqueId(), detail.getQrcode());
                            }
                        }

                    });
        }
        // The material image at mUrl is requested with a WebP suffix option and delivered as a
        // Bitmap, so it can be set directly on iv_material.
        AccessWebImage.with(mContext)
                .load(mUrl)
                .imageSuffix(ImageSuffix.suffixTypeWebp(80))
                .apply(errorOptions)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        iv_material.setImageBitmap(resource);
                        if (imageLoadFinishListener != null) {
                            ivMaterialFinish = true;
                            // This completes the second half of the pair that the capture waits
                            // for, whichever image arrives last.
                            imageLoadFinishListener.imageLoadFinish(detail.getShareUniqueId(), detail.getQrcode());
                        }
                    }
                });
    }

    /**
     * No loading indicator is shown for this dialog.
     */
    @Override
    public void showLoading(CharSequence msg, int context, int flag) {

    }

    /**
     * The name uses the time minus 10 s, so 14:30:25 yields a name ending "_143015.png". Two saves
     * in the same second share a name, and the second overwrites the first.
     */
    private void saveBitmap(Bitmap bitmap, String shareUniqueId, String qrcode) {
        // The formatter and the time are taken before the permission check, so the name reflects
        // when saving began, not when permission was granted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long currentTimeMillis = System.currentTimeMillis();
        // The file write and the listener call happen inside the callback passed to the storage
        // permission check.
        mPermissionManager.storagePermissionIntercept(() -> {
            try {
                String fileNames = "material_images";
                String fileNamej = "IMG_" + sdf.format(new Date(currentTimeMillis - 10000L)) + ".png";
                String filePath = FileOperateUtil.createPublicFilePath(fileNames, fileNamej);

                AbmLogger.e("11111111111111111111111111111 ", " setViewData  图片路径: " + filePath);
                File file = new File(filePath);
                // try-with-resources closes the stream before the path is handed to the listener.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    //压缩保存到本地
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                }
                // Without a listener the file is still written, but the dialog stays open.
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onSuccessFileCompound(filePath, shareUniqueId, qrcode);
                    dismiss();
                }

            } catch (Exception e) {
                // A failure in path creation, opening the file or compressing is reported as
                // onError, followed by dismiss.
                e.printStackTrace();
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onError();
                    dismiss();
                }
            }
        });

    }

    public void setFileCompoundListener(FileCompoundListener fileCompoundListener) {
        this.mFileCompoundListener = fileCompoundListener;
    }

    /**
     * Receives the outcome: the saved poster's path with the share id and QR URL, or an error with
     * no detail.
     */
    public interface FileCompoundListener {
        /**
         * @param filePath 合成文档保存路径
         */
        void onSuccessFileCompound(String filePath, String shareUniqueId, String qrcode);

        void onError();
    }

    /**
     * Private: the only listener is the capture logic installed by initViews.
     */
    private void setImageLoadFinishListener(ImageLoadFinishListener imageLoadFinishListener) {
        this.imageLoadFinishListener = imageLoadFinishListener;
    }

    /**
     * Each image-load callback calls this with the share id and QR URL, which are passed on to
     * saveBitmap.
     */
    public interface ImageLoadFinishListener {
        void imageLoadFinish(String shareUniqueId, String qrcode);
    }
}
