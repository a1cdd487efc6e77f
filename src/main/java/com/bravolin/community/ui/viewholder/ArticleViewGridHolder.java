/*
 * Renders a community post whose images sit in a grid and handles sharing or saving those images.
 * bindData keeps the attachment list, which feeds both the grid and the full-screen preview opened
 * by tapping an image. The share icon goes through sharePic: a single image goes to
 * runShareOnePic, and several go to runShareMorePic. Each of these shows a share popup, and the
 * choice either hands an image to the share builder or downloads images behind a progress popup.
 * In the multi-image flow, download results reach that popup through mHandler on the main thread.
 */
package com.bravolin.community.ui.viewholder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.community.buriedpoint.event.CommunityClickEvent;
import com.bravolin.community.model.AttachmentEntity;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.ui.adapter.AnniversaryNineImageAdapter;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.dialog.ShareCustomPopup;
import com.bravolin.material.ui.dialog.ShareStepBottomPopup;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.utils.FileShareUtil;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticleViewGridHolder extends BaseArticleViewHolder implements View.OnClickListener {

    public NineGridView nineGridView;
    /**
     * Attachments from the last non-empty bindData call; the image-click preview reads them.
     */
    private List<AttachmentEntity> mAttachData;
    private ConstraintLayout constraint_item_essay;

    /**
     * showBg adds the card background; showOption shows only the header option icon, and the
     * footer like, comment and share icons become INVISIBLE, so they keep their layout space.
     */
    public ArticleViewGridHolder(@NonNull View itemView, boolean showBg, boolean showOption, boolean hasLine) {
        super(itemView, hasLine, showOption);
        if (showBg) {
            constraint_item_essay = itemView.findViewById(R.id.constraint_item_essay);
            constraint_item_essay.setBackgroundResource(R.drawable.module_material_essay_card_bg);
        }

        if (showOption) {
            //只展示option
            headerOptionIv.setVisibility(View.VISIBLE);
            footerLikeIv.setVisibility(View.INVISIBLE);
            footerCommentIv.setVisibility(View.INVISIBLE);
            footerShareIv.setVisibility(View.INVISIBLE);
        }
        nineGridView = itemView.findViewById(R.id.content_option);
        nineGridView.setOnImageClickListener((position, imageView) -> {
            //点击图片查看大图
            if (EmptyUtil.isEmpty(mAttachData) || CommonUtil.pageIsFinished(mContext)) {
                return;
            }
            AbmLogger.w(EventBus.TAG, "图片个数：" + (EmptyUtil.isNotEmpty(mAttachData) ? mAttachData.size() : 0) + ">>>curr pos = " + position);
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                ImagePreviewUtil.atlasLook(activity, mAttachData, position);
            }
        });
    }

    public void bindData(List<AttachmentEntity> attachData, RequestOptions options) {
        // A null or empty list leaves the previous grid adapter and stored list in place.
        if (EmptyUtil.isNotEmpty(attachData)) {
            this.mAttachData = attachData;
            nineGridView.setAdapter(new AnniversaryNineImageAdapter(nineGridView.getContext(), options, attachData));
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handler runs first; this class only adds the share icon.
        super.onClick(v);
        if (v.getId() == R.id.iv_footer_share) {
            sharePic(mBean);
            shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_1);
        }
    }

    /**
     * 分享图片
     */
    private void sharePic(EssayEntity data) {
        if (EmptyUtil.isEmpty(data)) {
            return;
        }
        List<AttachmentEntity> attachList = data.attachmentList;
        if (EmptyUtil.isEmpty(attachList)) {
            return;
        }
        int attachSize = attachList.size();
        // One image is shared alone (onlyImage true); two or more go through the multi flow with
        // onlyImage false, which also copies the post text to the clipboard.
        if (attachSize == 1) {
            runShareOnePic(data, attachList, true);
        } else if (attachSize > 1) {
            runShareMorePic(data, false);
        }
    }

    /**
     * 只有一张图片时的分享逻辑
     *
     * @param onlyImage true:只分享图片 false：同时复制文案
     */
    public void runShareOnePic(EssayEntity data, List<AttachmentEntity> attachList, boolean onlyImage) {
        if (EmptyUtil.isEmpty(attachList)) {
            return;
        }
        // Only the first attachment is used; a missing entry or an empty URL stops with a toast
        // before any popup appears.
        AttachmentEntity attachmentEntity = attachList.get(0);
        if (EmptyUtil.isEmpty(attachmentEntity) || TextUtils.isEmpty(attachmentEntity.getUrl())) {
            ToastUtils.show("图片异常");
            return;
        }

        ShareCustomPopup shareCustomPopup = new ShareCustomPopup(mContext, (view, position) -> {
            // The title is the post text for every option; positions 0 and 1 differ only in the
            // value passed to setWXType and in the tracking event.
            WXManager.Builder builder = WXManager.getInstance().builder().setTitle(data.contentIntro);
            switch (position) {
                case 0:
                    //微信
                    builder.setImageUrl(attachmentEntity.getUrl()).setShareType(4099);
                    builder.setWXType(4352);
                    builder.share();
                    shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_2);
                    break;
                case 1://朋友圈
                    builder.setImageUrl(attachmentEntity.getUrl()).setShareType(4099);
                    builder.setWXType(4353);
                    builder.share();
                    shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_3);
                    break;
                case 2:
                    // Only saving asks for storage permission here, and the callback runs once the
                    // permission is granted.
                    permissionManager.storagePermissionIntercept(() -> {
                        ShareStepBottomPopup customCenterPopup = new ShareStepBottomPopup(mContext);
                        customCenterPopup.setTipContent("正在保存图片至相册");
                        customCenterPopup.setDownStatus(0);
                        customCenterPopup.setOnlyImage(onlyImage);
                        // The progress popup is skipped if the page has finished, but the download
                        // still starts.
                        if (!CommonUtil.pageIsFinished(mContext)) {
                            customCenterPopup.show();
                        }
                        //外层通过storagePermissionIntercept判断过了，内层不用再加判断
                        String urlPath = attachmentEntity.getUrl();
                        String picPath = null;
                        try {
                            // The file goes into a public material_images folder, with a name
                            // built from the URL; any exception from here on, including the
                            // Activity cast below, is printed and ends the callback.
                            picPath = FileOperateUtil.createPublicFilePath("material_images", FileShareUtil.fileNameFormat(urlPath, "image"));
                            BaseDownloadTask baseDownloadTask = FileDownloadManager.getManager().obtainDownloadTask(urlPath, picPath);
                            String finalPicPath = picPath;
                            baseDownloadTask.setListener(new FileDownloadSampleListener() {

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    super.error(task, e);
                                    customCenterPopup.setTipContent("图片保存失败");
                                    customCenterPopup.downloadError();
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    super.completed(task);
                                    customCenterPopup.setTipContent(StringUtils.getString(R.string.base_save_to_album));
                                    customCenterPopup.downloadComplete();
                                    // The album copy runs only after the download completes; it
                                    // uses finalPicPath because picPath is reassigned and cannot
                                    // be captured by the listener.
                                    SaveMediaUtils.savePicToAlbum(finalPicPath);
                                }
                            });
                            FileDownloadManager.getManager().executeDownload((Activity) mContext, baseDownloadTask);
                            shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_4);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    });
                    break;
            }
        });
        // The clipboard copy happens when the popup is built, before the user picks an option.
        if (onlyImage) {
            shareCustomPopup.setTipContent("请选择分享入口");
        } else {
            shareCustomPopup.setTipContent("文案已复制，请选择分享入口");
            Utils.clipboard(mContext, data.contentIntro);
        }

        shareCustomPopup.show();
    }

    /**
     * 多张图片时的分享逻辑
     *
     * @param onlyImage true:只分享图片 false：同时复制文案
     */
    public void runShareMorePic(EssayEntity data, boolean onlyImage) {
        // Unlike the single-image flow, storage permission is requested before the popup appears,
        // since every option here downloads images.
        permissionManager.storagePermissionIntercept(() -> {
            ShareCustomPopup shareCustomPopup = new ShareCustomPopup(mContext, (view, position) -> {
                switch (position) {
                    case 0:
                        if (EmptyUtil.isNotEmpty(data)) {
                            // Passes 0 and no result callback, so this option shows no progress
                            // popup; data.attachmentList must not be null for getImageUrls.
                            FileShareUtil.downloadMultipleImage((Activity) mContext, 0, getImageUrls(data.attachmentList), null, "");
                            shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_2);
                        }
                        break;
                    case 1://图片到朋友圈
                    // Positions 1 and 2 both save every image through savePic and differ only in
                    // the tracking event.
                    case 2://图片到相册
                        savePic((Activity) mContext, data, onlyImage);
                        if (position == 1) {
                            shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_3);
                        } else {
                            shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_4);
                        }
                        break;
                }
            });
            if (onlyImage) {
                shareCustomPopup.setTipContent("请选择分享入口");
            } else {
                shareCustomPopup.setTipContent("文案已复制，请选择分享入口");
                Utils.clipboard(mContext, data.contentIntro);
            }
            shareCustomPopup.show();
        });
    }

    /**
     * 附件列表转成分享用的 List<MaterialImgBean>
     */
    private List<MaterialImgBean> getImageUrls(List<AttachmentEntity> imageList) {
        List<MaterialImgBean> imgList = new ArrayList<>();
        for (AttachmentEntity item : imageList) {
            MaterialImgBean bean = new MaterialImgBean();
            bean.setUrl(item.getUrl());
            bean.setWidth(item.getWidth());
            bean.setHeight(item.getHeight());
            imgList.add(bean);
        }
        return imgList;
    }

    /**
     * Main-looper handler, so the DownloadResult callbacks update the progress popup on the UI
     * thread, whichever thread calls them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 图片保存到相册
     */
    private void savePic(Activity mActivity, EssayEntity data, boolean onlyImage) {
        // The popup is shown only while the page is alive, but the download of every attachment
        // starts either way, with 1 and a result callback that switches the popup to its finished
        // or failed state.
        ShareStepBottomPopup customCenterPopup = new ShareStepBottomPopup(mContext);
        customCenterPopup.setTipContent("正在保存图片至相册");
        customCenterPopup.setOnlyImage(onlyImage);
        if (!CommonUtil.pageIsFinished(mActivity)) {
            customCenterPopup.show();
        }

        List<AttachmentEntity> attachmentList = data.attachmentList;

        FileShareUtil.downloadMultipleImage(mActivity, 1, getImageUrls(attachmentList), new FileShareUtil.DownloadResult() {
            @Override
            public void downloadSuccess() {
                mHandler.post(() -> {
                    if (customCenterPopup != null) {
                        customCenterPopup.setTipContent(StringUtils.getString(R.string.base_save_to_album));
                        customCenterPopup.downloadComplete();
                    }
                });
            }

            @Override
            public void downloadFail() {
                mHandler.post(() -> {
                    if (customCenterPopup != null) {
                        customCenterPopup.setTipContent("图片保存失败");
                        customCenterPopup.downloadError();
                    }
                });
            }
        }, "");
    }
}
