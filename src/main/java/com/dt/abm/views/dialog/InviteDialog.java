/*
 * Builds a full-screen invite poster that can be shared to WeChat, saved to the album or copied as
 * a link. onCreate reads the output size, wires the views and, for a stored user with a positive
 * id code, asks InvitePresenter for invite data. shareInvite, the InviteView callback, fills the
 * nickname, images and share link, or dismisses when the entity is null. Three of the actions
 * snapshot the poster container, scale the snapshot to the output size and write a PNG inside a
 * storage-permission callback. The file path then goes to a per-action FileCompoundListener that
 * shares or saves it.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dt.abm.R;
import com.dt.abm.entity.InviteResponse;
import com.dt.abm.mvp.p.InvitePresenter;
import com.dt.abm.mvp.v.InviteView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邀请海报
 */
public class InviteDialog extends FullScreenPopupView implements View.OnClickListener, InviteView {

    private boolean isLoadBitmapFromView;
    private ImageView mIv_content;
    private TextView mTv_invite_name;
    private ImageView mIv_invite_icon;
    private ImageView mIv_qrscan;
    private RelativeLayout mRl_invite_share;
    /**
     * Link text from the last shareInvite call; it stays null until then, and the copy branch
     * treats that as empty.
     */
    private String mSharecontent;
    private ImageView mIv_invite_close;
    /**
     * Replaced on every saveInviteBitmap call, so only the callback for the latest action runs.
     */
    private FileCompoundListener mFileCompoundListener;
    private Context context;
    /**
     * Output poster size in pixels, taken from dimension resources in onCreate; imageScale
     * stretches each snapshot to exactly this size.
     */
    private int width;
    private int height;
    private InvitePresenter mInvitePresenter;
    private PermissionManager permissionManager;

    public InviteDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (null == permissionManager) {
            // The cast requires that the popup be built with an Activity context, otherwise it
            // throws ClassCastException.
            permissionManager = new PermissionManager((Activity) context);
        }
        width = context.getResources().getDimensionPixelSize(R.dimen.module_filemanager_dp_375);
        height = context.getResources().getDimensionPixelSize(R.dimen.module_filemanager_dp_812);

        initView();

        UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
        // Without a stored user or with an id code of 0 or less, no request is made, so the poster
        // views keep their layout defaults.
        if (null != user && user.getIdCode() > 0) {
            mInvitePresenter = new InvitePresenter(this);
            mInvitePresenter.shareInviteNew(user.getIdCode());
        }


    }


    private void initView() {
        LinearLayout ll_invite_wechatmoments = findViewById(R.id.ll_invite_wechatmoments);
        LinearLayout ll_invite_copyurl = findViewById(R.id.ll_invite_copyurl);
        LinearLayout ll_invite_savepic = findViewById(R.id.ll_invite_savepic);
        LinearLayout ll_invite_wechat = findViewById(R.id.ll_invite_wechat);

        ll_invite_wechatmoments.setOnClickListener(this);
        ll_invite_copyurl.setOnClickListener(this);
        ll_invite_savepic.setOnClickListener(this);
        ll_invite_wechat.setOnClickListener(this);

        mRl_invite_share = findViewById(R.id.rl_invite_share);
        mIv_content = findViewById(R.id.iv_content);
        mTv_invite_name = findViewById(R.id.tv_invite_name);
        mIv_invite_icon = findViewById(R.id.iv_invite_icon);
        mIv_qrscan = findViewById(R.id.iv_qrscan);
        mIv_invite_close = findViewById(R.id.iv_invite_close);

        mIv_invite_close.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invite_wechatmoments://分享的微信朋友圈

                saveInviteBitmap(R.id.ll_invite_wechatmoments);

                break;
            case R.id.ll_invite_copyurl://复制分享的链接

                // Empty until shareInvite has delivered content; in that case only a toast is
                // shown and the popup stays open.
                if (TextUtils.isEmpty(mSharecontent)) {
                    ToastUtils.show("邀请链接为空");
                } else {
                    ToastUtils.show("已复制成功，快去邀请好友吧");
                    Utils.clipboard(context, mSharecontent);
                    dismiss();
                }

                break;
            case R.id.ll_invite_savepic://保存分享的图片到本地

                saveInviteBitmap(R.id.ll_invite_savepic);
                break;
            case R.id.ll_invite_wechat://分享的微信好友

                saveInviteBitmap(R.id.ll_invite_wechat);

                break;
            case R.id.iv_invite_close://关闭
                dismiss();
                break;
        }
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(CharSequence charSequence) {

    }

    @Override
    public void showToast(String s) {
        ToastUtils.show(s);
    }

    @Override
    public void showLoading(CharSequence charSequence, int i, int i1) {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void shareInvite(InviteResponse.Entity entity) {
        // A null entity closes the popup instead of showing an empty poster.
        if (null != entity) {

            mSharecontent = entity.getShareContent();

            String qrCodeUrl = entity.getInviteQrCodeUrl();

            String nickname = entity.getNickname();

            String adUrl = entity.getAdUrl();

            String headImage = entity.getHeadImage();

            mTv_invite_name.setText(nickname);
            // The ad and QR images share the same placeholder options, while the avatar also gets
            // a circular crop.
            Glide.with(context).load(adUrl).apply(loadContentImg()).into(mIv_content);
            Glide.with(context).load(headImage).apply(loadHeaderImg()).into(mIv_invite_icon);
            Glide.with(context).load(qrCodeUrl).apply(loadContentImg()).into(mIv_qrscan);
        } else {
            dismiss();
        }
    }


    private void saveInviteBitmap(int type) {
        // The builder is created before the snapshot and captured by the listener, so the share is
        // only set up once a file path exists.
        WXManager.Builder builder = WXManager.getInstance().builder();
        setFileCompoundListener(new FileCompoundListener() {
            @Override
            public void onSuccessFileCompound(String filePath) {
                // type is the id of the clicked view; the moments and friend branches differ only
                // in the value passed to setWXType, and the save branch shows its toast before
                // saving.
                if (type == R.id.ll_invite_wechatmoments) {
                    builder.setImagePath(filePath)
                            .setShareType(4099);
                    builder.setWXType(4353);
                    builder.share();
                } else if (type == R.id.ll_invite_savepic) {
                    ToastUtils.show(R.string.base_save_to_album);
                    SaveMediaUtils.savePicToAlbum(filePath);
                } else if (type == R.id.ll_invite_wechat) {
                    // The friend branch returns without sharing when the path is null or empty.
                    if (!EmptyUtil.isNotEmpty(filePath)) {
                        return;
                    }
                    builder.setImagePath(filePath)
                            .setShareType(4099);
                    builder.setWXType(4352);
                    builder.share();
                }
            }

            @Override
            public void onError() {
                ToastUtils.show("邀请海报生成失败");
            }
        });

        // The snapshot uses the container's current on-screen size, so it only works after layout.
        Bitmap bitmap = loadBitmapFromView(mRl_invite_share, mRl_invite_share.getWidth(), mRl_invite_share.getHeight());

        // For example, a 750x1624 container with dimensions of 375x812 is scaled by 0.5 on both
        // axes before saving.
        saveBitmap(imageScale(bitmap, width, height));
    }

    /**
     * 保存图片
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        // A null bitmap reports onError and dismisses only when a listener is set; otherwise it
        // just returns.
        if (bitmap == null) {
            if (mFileCompoundListener != null) {
                mFileCompoundListener.onError();
                dismiss();
            }
            return;
        }

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long timestamp = System.currentTimeMillis();

        // The file is written inside the callback given to storagePermissionIntercept; the bitmap,
        // formatter and timestamp are captured so they stay fixed until it runs.
        permissionManager.storagePermissionIntercept(() -> {
            try {
                // The name is IMG_ followed by the yyyyMMdd_HHmmss form of the click time minus
                // 10000 ms, with a .png extension.
                String filePath = FileOperateUtil.createPublicFilePath("material_images", "IMG_" + mSimpleDateFormat.format(new Date(timestamp - 10000)) + ".png");
                AbmLogger.e("11111111111111111111111111111 ", " setViewData  图片路径: " + filePath);
                File file = new File(filePath);
                // try-with-resources closes the stream before the listener gets the path, so the
                // listener reads a complete file.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so Android ignores the quality value of 80.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                    out.flush();
                }
                // On success the listener gets the path and the popup closes; any exception while
                // creating or writing the file reports onError and closes it.
                if (mFileCompoundListener != null) {
                    mFileCompoundListener.onSuccessFileCompound(filePath);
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
     * Draws the view at its current state into a new bitmap of the given size; a zero width or
     * height makes createBitmap throw.
     */
    private Bitmap loadBitmapFromView(View v, int width, int height) {
        isLoadBitmapFromView = true;
        Bitmap screenshot;
        //根据传入的宽高创建图片
        screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        //绑定画布
        Canvas canvas = new Canvas(screenshot);
        //将view绘制到画布上
        v.draw(canvas);
        // RGB_565 has no alpha channel, so any area the view leaves undrawn stays as the bitmap's
        // initial black pixels.
        return screenshot;
    }


    /**
     * bitmap 缩放
     *
     * @param bitmap 原文件
     * @param width  缩放后的宽
     * @param height 缩放后的高
     * @return 缩放后的 bitmap
     */
    public static Bitmap imageScale(Bitmap bitmap, int width, int height) {
        // The x and y factors are computed separately, so the aspect ratio is kept only when the
        // source already matches width:height; the filter flag smooths the result.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    @Override
    public void bindDisposable(Disposable disposable) {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.abm_dialog_invite;
    }


    /**
     * Content images use the same drawable as placeholder and error image and are cached on disk
     * in every form.
     */
    private RequestOptions loadContentImg() {
        return new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private RequestOptions loadHeaderImg() {
        return new RequestOptions()
                .error(R.drawable.icon_empty_photo)
                .placeholder(R.drawable.icon_empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
    }

    /**
     * 文件合成回调
     */
    public interface FileCompoundListener {
        /**
         * Receives the absolute path of the written PNG.
         */
        void onSuccessFileCompound(String filePath);

        /**
         * Called when there is no snapshot or when writing the file fails.
         */
        void onError();
    }


    /**
     * Overwrites any earlier listener; saveBitmap checks it for null before each callback.
     */
    public void setFileCompoundListener(FileCompoundListener fileCompoundListener) {
        mFileCompoundListener = fileCompoundListener;
    }
}
