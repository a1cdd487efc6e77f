/*
 * Shows an article card whose media is a single video: bindVideoData sizes and loads the
 * thumbnail, a tap on the thumbnail area opens a player, and the share button downloads the video
 * before offering share steps. The holder extends the shared article card and keeps the bound
 * attachment in mVideoData, which onClick checks before acting on either button. Sharing runs as a
 * chain of callbacks: storage permission, then target path and download task, a progress popup,
 * the listener, and finally execution. The listener turns progress, completion and errors into
 * popup updates, an album save, a clipboard copy and a delayed share popup.
 */
package com.bravolin.community.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.community.buriedpoint.event.CommunityClickEvent;
import com.bravolin.community.model.AttachmentEntity;
import com.bravolin.material.R;
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.ui.dialog.ShareStepBottomPopup;
import com.bravolin.material.ui.dialog.VideoCustomCenterPopup;
import com.bravolin.material.utils.FileShareUtil;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.permission.PermissionApplyCallBack;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.lxj.xpopup.XPopup;

import java.io.FileNotFoundException;

/**
 * Click routing: the parent's onClick runs first for the shared header and footer views, then this
 * class adds the thumbnail and share buttons.
 */
public class ArticleViewVideoHolder extends BaseArticleViewHolder implements View.OnClickListener {

    private View content_option;
    public ImageView iv_footer_video_thumbnail;
    /**
     * The thumbnail's own LayoutParams object, kept once and rewritten on every bind so the
     * recycled view always gets both width and height set.
     */
    private ViewGroup.LayoutParams mVideoParam;
    /**
     * Pixel sizes of the long and short thumbnail edges, converted once from 225dp and 169dp for
     * the holder's context.
     */
    private int mDp225;
    private int mDp169;
    /**
     * Attachment from the latest non-empty bind; onClick ignores both buttons while this is still
     * empty.
     */
    private AttachmentEntity mVideoData;
    private static final String TAG = "ArticleViewVideoHolder------ ";

    private ConstraintLayout constraint_item_essay;

    public ArticleViewVideoHolder(View itemView, boolean isRejectEssay, boolean isOperateState, boolean isDark) {
        super(itemView, isDark, isOperateState);
        if (isRejectEssay) {
            constraint_item_essay = itemView.findViewById(R.id.constraint_item_essay);
            constraint_item_essay.setBackgroundResource(R.drawable.module_material_essay_card_bg);
        }
        // Invisible rather than gone, so the hidden footer icons keep their place in the layout
        // while the option icon is shown.
        if (isOperateState) {
            headerOptionIv.setVisibility(View.VISIBLE);
            footerLikeIv.setVisibility(View.INVISIBLE);
            footerCommentIv.setVisibility(View.INVISIBLE);
            footerShareIv.setVisibility(View.INVISIBLE);
        }
        mDp225 = Utils.dp2px(mContext, 225);
        mDp169 = Utils.dp2px(mContext, 169);
        content_option = itemView.findViewById(R.id.content_option);
        iv_footer_video_thumbnail = itemView.findViewById(R.id.iv_footer_video_thumbnail);
        mVideoParam = iv_footer_video_thumbnail.getLayoutParams();

        // Only the thumbnail container is wired here; the share button's listener is set by the
        // parent to this same holder, so its clicks reach this class's onClick.
        content_option.setOnClickListener(this);
    }

    /**
     * Hides the thumbnail container, which is also the only click target that opens the player.
     */
    public void hideVideo() {
        content_option.setVisibility(View.GONE);
    }

    /**
     * Picks a landscape or portrait box from the attachment's pixel size and loads the preview
     * into it at that exact size. Landscape needs width strictly greater than height: 1920x1080
     * gives a 225dp wide by 169dp tall box, while 1080x1080 and 1080x1920 both get the 169dp wide
     * by 225dp tall box. The early return on empty data leaves mVideoData and the thumbnail from
     * any earlier bind as they were.
     */
    public void bindVideoData(AttachmentEntity data, RequestOptions requestOptions) {
        if (EmptyUtil.isEmpty(data)) {
            return;
        }
        mVideoData = data;
        int width = data.width;
        int height = data.height;

        AbmLogger.e("视频图片： ", " 宽度： " + width + " 高度： " + height);
        if (width > height) {
            mVideoParam.height = mDp169;
            mVideoParam.width = mDp225;
            iv_footer_video_thumbnail.setLayoutParams(mVideoParam);

            // Decoding at the box size in pixels keeps the loaded bitmap matched to the view
            // rather than to the source image; the options returned here are what apply receives
            // below.
            requestOptions = requestOptions.override(mDp225, mDp169);
        } else {
            mVideoParam.height = mDp225;
            mVideoParam.width = mDp169;
            iv_footer_video_thumbnail.setLayoutParams(mVideoParam);

            requestOptions = requestOptions.override(mDp169, mDp225);
        }

        AccessWebImage.with(mContext)
                .load(data.filePreviewUrl)
                .apply(requestOptions)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .into(iv_footer_video_thumbnail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons need a bound video; with nothing bound, only the parent's handling above
        // has any effect.
        if (!EmptyUtil.isEmpty(mVideoData)) {
            int viewId = v.getId();
            if (viewId == R.id.content_option) {
                showPlayer();
                return;
            }
            // onlyVideo is true when the essay has no intro text and is handed on to the share
            // popup after the download; the tracking event is sent right after the share flow
            // starts, without waiting for permission or download.
            if (viewId == R.id.iv_footer_share) {
                runShareVideo(TextUtils.isEmpty(mBean.contentIntro));
                shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_1);
            }
        }
    }

    /**
     * Checks context, then connectivity, then the URL, so an offline tap shows the network toast
     * even for a video with no address; only a non-empty fileUrl reaches PlayerActivity as the
     * "video_url" extra.
     */
    private void showPlayer() {
        if (mContext == null) return;
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtils.show("网络不可用");
            return;
        }

        if (EmptyUtil.isNotEmpty(mVideoData)) {
            if (EmptyUtil.isNotEmpty(mVideoData.fileUrl)) {
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra("video_url", mVideoData.fileUrl);
                mContext.startActivity(intent);
            } else {
                ToastUtils.show("视频地址无效");
            }
        }
    }

    /**
     * Shares the first attachment of mBean, not mVideoData, and does nothing unless the permission
     * manager, bean, attachment list, first attachment and its fileUrl are all present. Everything
     * after that runs inside the permission callback's requestSuccess.
     */
    private void runShareVideo(boolean onlyVideo) {
        if (permissionManager != null && !EmptyUtil.isEmpty(mBean) && !EmptyUtil.isEmpty(mBean.attachmentList) && !EmptyUtil.isEmpty(mBean.attachmentList.get(0)) && !EmptyUtil.isEmpty(mBean.attachmentList.get(0).fileUrl)) {
            final String videoUrl = mBean.attachmentList.get(0).fileUrl;
            AbmLogger.e(TAG, videoUrl);
            permissionManager.storagePermissionIntercept(new PermissionApplyCallBack() {
                @Override
                public void requestSuccess() {
                    if (videoUrl == null) {
                        ToastUtils.show("视频异常");
                        return;
                    }
                    String fileDir = null;
                    try {
                        // The target path is built under a "material_video" public folder with a
                        // name derived from the URL; if it cannot be created the user gets a
                        // failure toast and no task or popup is made.
                        fileDir = FileOperateUtil.createPublicFilePath("material_video", FileShareUtil.fileNameFormat(videoUrl, "video"));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.show("下载失败");
                        return;
                    }
                    BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(videoUrl, fileDir);
                    // The progress popup can't be closed by back press or outside touch, so it
                    // stays until the completed or error callback dismisses it.
                    VideoCustomCenterPopup videoCustomCenterPopup = new VideoCustomCenterPopup(mContext, task);
                    new XPopup.Builder(mContext).dismissOnBackPressed(false).dismissOnTouchOutside(false).hasShadowBg(false).asCustom(videoCustomCenterPopup).show();
                    // Copy of fileDir for the listener, because fileDir is reassigned in the try
                    // block and an anonymous class may only capture effectively final locals.
                    String finalFileDir = fileDir;
                    // Set before executeDownload below, so the task already has its listener when
                    // it is started.
                    task.setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                            // Percent stays 0 until both byte counts are positive, avoiding
                            // division by zero; otherwise 512 of 2048 bytes gives 25.0, truncated
                            // to 25 for the popup.
                            float percent = 0f;
                            if (soFarBytes > 0 && totalBytes > 0) {
                                percent = ((float) soFarBytes) / totalBytes * 100;
                            }
                            videoCustomCenterPopup.setProgress((int) percent);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            // The file is saved to the album and the essay intro copied to the
                            // clipboard before any further UI change.
                            videoCustomCenterPopup.setProgress(100);
                            LogUtils.i("video-download", "complete_11111");
                            SaveMediaUtils.savePicToAlbum(finalFileDir);
                            Utils.clipboard(mContext, mBean.contentIntro);
                            LogUtils.i("video-download", "complete_before");
                            // After a one-second delay on the main thread the progress popup is
                            // always closed, but the share-step popup is shown only if the page
                            // has not finished in the meantime.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                LogUtils.i("video-download", "complete");
                                videoCustomCenterPopup.dismiss();
                                ShareStepBottomPopup popup = new ShareStepBottomPopup(mContext);
                                popup.setDownStatus(1);
                                popup.setOnlyImage(onlyVideo);
                                popup.setTipContent(StringUtils.getString(R.string.web_video_save_success));
                                popup.setVideoType(true);
                                if (!CommonUtil.pageIsFinished(mContext)) {
                                    popup.show();
                                }
                            }, 1000);

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // On failure only the toast and the popup dismissal happen; no album
                            // save or clipboard copy is made.
                            super.error(task, e);
                            ToastUtils.show("下载失败");
                            videoCustomCenterPopup.dismiss();
                        }

                    });
                    // Starts the task with the context cast to Activity, so this share path needs
                    // the holder's context to be an Activity.
                    FileDownloadManager.getManager().executeDownload((Activity) mContext, task);
                }
            });
        }
    }


}
