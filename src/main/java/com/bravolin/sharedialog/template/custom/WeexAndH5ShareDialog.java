/*
 * A bottom-sheet share dialog for web and Weex pages. showDialog takes the bottom-bar entries from
 * the passed config and shows the sheet. Each WeChat, Moments or save click hands its
 * CallBackParamConfig to analysisItemsClick, which branches on contentType. Text and links go
 * straight to the WXManager builder, images go through saveMorePic, and videos are downloaded by
 * saveVideo first. Follow-up steps such as toasts or opening WeChat are passed as Runnables and
 * run after saving. Several paths cast mContext to Activity, so the dialog needs an Activity
 * context.
 */
package com.bravolin.sharedialog.template.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.callback.VideoDownloadListener;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.utils.BitmapUtils;
import com.bravolin.sharedialog.utils.FileShareUtil;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.bravolin.sharedialog.view.VideoCustomCenterPopup;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.sharewidget.bean.ShareLinkBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * H5分享
 */
public class WeexAndH5ShareDialog extends BaseShareDialog {
    /**
     * Picture area of the sheet; initViews looks it up and sends its touches to this dialog's
     * touch listener, as it does for the bottom view.
     */
    private RelativeLayout mRl_morePic;

    public WeexAndH5ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_share_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        // The layout from getLayoutId must contain a view with id shareBottomView of this type, or
        // the cast fails.
        return (ShareBottomView) findViewById(R.id.shareBottomView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ConstraintLayout cl_bg = findViewById(R.id.cl_bg);
        // Taps on the background layer go to this dialog's onClick handler.
        cl_bg.setOnClickListener(this);

        mRl_morePic = findViewById(R.id.rl_morePic);
        mRl_morePic.setOnTouchListener(this);
        mShareBottomView.setOnTouchListener(this);
    }

    /**
     * Left empty so that the entries come only from the caller's config, which showDialog assigns.
     */
    @Override
    protected void createShareBottomBean() {
        // 移除创建分享条目的步骤
    }

    /**
     * 必须设置 该方法才能展示弹窗
     *
     * @param inParamConfig 外部传入参数实体类
     */
    @Override
    public void showDialog(InParamConfig inParamConfig) {
        super.showDialog(inParamConfig);
        // Set after the base showDialog and before show(), so the sheet is shown with the caller's
        // entries.
        mShareBottomBean = inParamConfig.shareBottomBean;
        show();
    }



    /**
     * 微信点击
     */
    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig config) {
        String contentType = config.contentType;
        // Switching on a String throws NullPointerException when contentType is null. Types not
        // listed leave mShareIsFrmSys unchanged.
        switch (contentType) {
            case "miniProgram":
                mShareIsFrmSys = true;
                break;
            case "videoLink":
                mShareIsFrmSys = true;
                break;
            case "images":
                // For a chat share, any non-empty image list sets the flag.
                if (EmptyUtil.isNotEmpty(config.images)) {
                    mShareIsFrmSys = true;
                }
                break;
        }
        analysisItemsClick(config, "shareToWechatSession");
    }

    /**
     * 朋友圈点击
     */
    @Override
    protected void menuClkFrmPyq(CallBackParamConfig config) {
        String contentType = config.contentType;
        switch (contentType) {
            case "miniProgram":
                mShareIsFrmSys = true;
                break;
            case "videoLink":
                mShareIsFrmSys = true;
                break;
            case "images":
                // Moments sets the flag only for more than one image, so a single image leaves it
                // as it was.
                if (EmptyUtil.isNotEmpty(config.images) && config.images.size() > 1) {
                    mShareIsFrmSys = true;
                }
                break;
        }
        analysisItemsClick(config, "shareToWechatTimeline");
    }

    /**
     * 下载到手机
     */
    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig config) {
        analysisItemsClick(config, "saveToAlbum");
    }

    private void analysisItemsClick(CallBackParamConfig config, String shareMode) {
        String contentType = config.contentType;
        String miniAppId = config.miniAppId;
        // Falls back to the app-wide WeChat id when the config carries none.
        if (!EmptyUtil.isNotEmpty(miniAppId)) miniAppId=DataCenterManager.getInstance().getWeiXinAppId();
        // Only shareToWechatSession gives 4352; Moments and saveToAlbum both give 4353. Only the
        // text and link branches use this value, since saveMorePic picks its own from shareMode.
        int wxType=shareMode.equals("shareToWechatSession")? 4352:4353;

        if (contentType.equals("text")) {
            String clipBoardText = config.clipBoardText;
            // The clipboard text is used as both title and description, with share type 4098.
            WXManager.getInstance().builder()
                    .setDesc(clipBoardText)
                    .setTitle(clipBoardText)
                    .setWxAppId(miniAppId)
                    .setShareType(4098)
                    .setOnShareListener(this)
                    .setWXType(wxType)
                    .share();
        } else if (contentType.equals("link")) {
            if(mDlgParamConfig!=null){
                // shareTech is set for every link click, even when the link bean below turns out
                // empty.
                mDlgParamConfig.shareTech="s4";
            }
            ShareLinkBean shareLinkBean = config.shareLinkBean;
            // With an empty link bean nothing is shared and no message is shown.
            if (EmptyUtil.isNotEmpty(shareLinkBean)) {
                WXManager.Builder builder = WXManager.getInstance().builder()
                        .setTitle(shareLinkBean.getShareTitle())
                        .setImageUrl(shareLinkBean.getShareThumb())
                        .setWebUrl(shareLinkBean.getShareLink())
                        .setWxAppId(miniAppId)
                        .setDesc(shareLinkBean.getShareDesc())
                        .setShareType(4097)
                        .setOnShareListener(this);
                builder.setWXType(wxType);
                builder.share();
            }
        }  else if (contentType.equals("images")) {// 分享多张base64
            // isBase64 is true for images and false for imageLinks. Chat passes no follow-up,
            // Moments shows a toast, waits 500 ms and opens WeChat, and saveToAlbum only shows a
            // toast.
            if (shareMode.equals("shareToWechatSession")) {
                saveMorePic(miniAppId, shareMode, true, config.images,null );
            } else if (shareMode.equals("shareToWechatTimeline")) {
                saveMorePic(miniAppId, shareMode, true, config.images,()->{
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                    SystemClock.sleep(500);
                    openWeChat();
                } );
            } else if (shareMode.equals("saveToAlbum")) {
                saveMorePic(miniAppId, shareMode, true, config.images,()->{
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                });
            }
        } else if (contentType.equals("imageLinks")) {// 分享多张链接
            if (shareMode.equals("shareToWechatSession")) {
                saveMorePic(miniAppId, shareMode, false, config.imageLinks,null );
            } else if (shareMode.equals("shareToWechatTimeline")) {
                saveMorePic(miniAppId, shareMode, false, config.imageLinks,()->{
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                    SystemClock.sleep(500);
                    openWeChat();
                } );
            } else if (shareMode.equals("saveToAlbum")) {
                saveMorePic(miniAppId, shareMode, false, config.imageLinks,()->{
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                });
            }
        }else if (contentType.equals("videoLink")) {// 分享视频
            // A save only shows a toast; any other mode opens WeChat once the video file has been
            // saved.
            if (shareMode.equals("saveToAlbum")) {
                saveVideo(config.videoLink,()->{
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_video_success);
                } );
            } else {// 先保存到本地，再打开微信
                saveVideo(config.videoLink,()->{
                    openWeChat();
                } );
            }
        } else if (contentType.equals("miniProgram")) {
            // Uses the mMiniProgramBean field, not anything read from this config.
            shareMiniProgram(mMiniProgramBean);
        }
    }

    /**
     * Exactly one item with a WeChat mode is shared directly as share type 4099; base64 data is
     * first written to a file by handleBmpToFile. A single item with saveToAlbum goes the same way
     * as several items. For example, three links with Moments reach downLoadImage with type 1. A
     * null or empty list also falls into the multi branch.
     */
    private void saveMorePic(String wxAppId,String shareMode,boolean isBase64,List<String> urls,Runnable runnable) {
        if (EmptyUtil.isNotEmpty(urls) && urls.size() == 1) {// 单个直接分享
            WXManager.Builder builder = WXManager.getInstance().builder()
                    .setShareType(4099)
                    .setWxAppId(wxAppId)
                    .setOnShareListener(this);

            String url = urls.get(0);
            if (shareMode.equals("shareToWechatSession")) {
                if (isBase64) {
                    // The share happens later, inside the permission callback, and only if the
                    // page is still alive.
                    handleBmpToFile(url, builder.setWXType(4352));
                } else {
                    builder.setImageUrl(url);
                    builder.setWXType(4352).share();
                }

            } else if (shareMode.equals("shareToWechatTimeline")) {
                if (isBase64) {
                    handleBmpToFile(url, builder.setWXType(4353));
                } else {
                    builder.setImageUrl(url);
                    builder.setWXType(4353).share();
                }

            } else if (shareMode.equals("saveToAlbum")) {
                if(isBase64){
                    saveBase64(urls,shareMode,runnable);
                } else {
                    downLoadImage(urls,shareMode,runnable);
                }
            }
        } else {// 多个分享
            if(isBase64){
                saveBase64(urls,shareMode,runnable);
            } else {
                downLoadImage(urls,shareMode,runnable);
            }
        }
    }

    private void handleBmpToFile(String url, WXManager.Builder builder) {
        // Does nothing when the page has finished or the context is not an Activity.
        if (!CommonUtil.pageIsFinished(mContext) && mContext instanceof Activity) {
            if (url.contains("base64,")) {
                // Keeps the text between the first and second comma, which drops a
                // "data:...;base64," prefix.
                url = url.split(",")[1];
            }
            String finalUrl = url;
            // On denial nothing happens and no message is shown.
            DCPermissionUtil.request(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void granted() {
                            Bitmap bmp = BitmapUtils.imgBase64ToBitmap(finalUrl);
                            FileOutputStream fos = null;
                            if (EmptyUtil.isNotEmpty(bmp)) {
                                // The millisecond timestamp keeps names distinct between calls.
                                String ImageName = "share_image_" + System.currentTimeMillis() + ".jpeg";
                                // The root folder is configured on every call, before
                                // createPublicFilePath builds the target path.
                                DownFolderManager.getInstance().configRootFolder("ACCESS_DC");
                                try {
                                    String path = FileOperateUtil.createPublicFilePath("share_images", ImageName);
                                    File file = new File(path);
                                    fos = new FileOutputStream(file);
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    // WeChat receives a content Uri in string form, not the raw
                                    // file path.
                                    Uri imageContentUri = FileShareUtil.getImageContentUri(file);
                                    builder.setFilePath(imageContentUri.toString());
                                    builder.share();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("分享失败");
                                } finally {
                                    // Runs after share() has been called; the builder only holds
                                    // the Uri, so the stream is closed and the bitmap recycled
                                    // here.
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                        if (bmp!=null) {
                                            bmp.recycle();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void denied() {
                        }
                    });
        }
    }

    private void downLoadImage(List<String> urls,String shareMode,Runnable runnable){
        // A null or empty list stops here with an error toast and no progress popup.
        if (EmptyUtil.isEmpty(urls)) {
            ToastUtils.show("分享数据有误...");
            return;
        }
        // Chat gives type 0; Moments and saveToAlbum give 1.
        int type=shareMode.equals("shareToWechatSession")?0:1;
        VideoCustomCenterPopup popup= new VideoCustomCenterPopup(mContext);
        popup.setTvDownloadCancelText("正在下载");
        // The progress popup cannot be closed by the user; only the success or failure callbacks
        // below dismiss it.
        new XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(popup)
                .show();
        FileShareUtil.downloadMultipleImage((Activity) mContext, type, false, urls, new FileShareUtil.DownloadResult() {
            @Override
            public void progress(float progress) {
                // Progress is truncated to an int, so 42.7 shows as 42.
                popup.setProgress((int) progress);
            }

            @Override
            public void downloadSuccess() {
                // Dismissals are posted to the UI thread, but the runnable below runs directly on
                // the thread that calls downloadSuccess, including the Moments sleep and
                // openWeChat.
                ThreadUtil.runOnUiThread(() -> {
                    WeexAndH5ShareDialog.this.dismiss();
                    popup.dismiss();
                });
                if(runnable != null){
                    runnable.run();
                }
            }

            @Override
            public void downloadFail() {
                // On failure the follow-up runnable is skipped.
                ThreadUtil.runOnUiThread(() -> {
                    WeexAndH5ShareDialog.this.dismiss();
                    popup.dismiss();
                    ToastUtils.show("下载失败");
                });
            }
        }, null);
    }


    private void saveBase64(List<String> urls,String shareMode,Runnable runnable){
        // The factory writes the base64 images and passes back their paths.
        ShareDialogFactory.getInstance().saveBase64((Activity) mContext, urls , path -> {
            // Chat shares the saved files together through originalShareImage; Moments and
            // saveToAlbum instead copy each file into the album.
            if (shareMode.equals("shareToWechatSession")) {// 单独处理分享给微信好友的情况
                List<File> files = new ArrayList<File>();
                for (String s : path) {
                    files.add(new File(s));
                }
                FileShareUtil.originalShareImage(mContext, files);
            } else {
                for (String s : path) {
                    SaveMediaUtils.savePicToAlbum(s);
                }
            }
            // Runs after either branch, so for Moments the images are already in the album before
            // the toast and openWeChat.
            if(runnable != null){
                runnable.run();
            }
        });
    }

    private void saveVideo(String videoUrl,Runnable runnable){
        ShareDialogFactory.getInstance().saveVideo((Activity) mContext, videoUrl, new VideoDownloadListener() {
            @Override
            public void videoCompleted(String path) {
                // The follow-up runs before the dialog is dismissed; the downloaded path is not
                // passed to it.
                if(runnable != null){
                    runnable.run();
                }
                WeexAndH5ShareDialog.this.dismiss();
            }

            @Override
            public void error(String errMsg) {
                // On error this code only dismisses the dialog and skips the follow-up.
                WeexAndH5ShareDialog.this.dismiss();
            }
        });
    }

}
