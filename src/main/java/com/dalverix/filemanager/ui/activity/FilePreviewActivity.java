/*
 * Shows one remote file inside the app: PNG and JPEG images in a zoomable large-image view, office
 * documents and PDFs in the TBS file reader, and any other format as an icon, name and size card.
 * initView reads the launch extras and initData picks the display path. Both the preview and the
 * share sheet's download action go through ensureFileAvailable. It keeps at most one download
 * running into a per-URL cache file, and its pending flags let one finished download serve both
 * requests. Favourite toggles go to the presenter, whose setCollectStatus callback updates the
 * icon and broadcasts the new state.
 */
package com.dalverix.filemanager.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.filemanager.R;
import com.dalverix.filemanager.buriedpoint.FileManagerEventAnalyze;
import com.dalverix.filemanager.buriedpoint.event.FileMangerEvent;
import com.dalverix.filemanager.buriedpoint.event.FileMangerPageEvent;
import com.dalverix.filemanager.entity.CommonResponse;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.filemanager.mvp.p.FilePresenter;
import com.dalverix.filemanager.mvp.v.FileView;
import com.dalverix.filemanager.utils.FileSizeUtils;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.view.BaseShareBottomView;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the FileView for its FilePresenter, so setCollectStatus is where favourite results
 * arrive; the list and empty-state callbacks carry no behaviour here.
 */
public class FilePreviewActivity extends BaseBuriedPointActivity<FilePresenter> implements View.OnClickListener, FileView {
    private ImageView mIv_back;
    private ImageView mIv_collect;
    private ImageView mIv_share;
    private ImageView mIv_imageType;
    private TextView mTv_fileName;
    private TextView mTv_title;
    private TextView mTv_fileSize;


    private String fileName;
    private String fileFormatIcon;
    private long fileSize;
    private String format;
    private String fileUrl;
    private String fileId;
    /**
     * Container that receives either the scale image view or the TBS reader's content, and is
     * hidden for formats that cannot be previewed.
     */
    private FrameLayout mFl_filPreView;
    /**
     * The single loading dialog in use; showDialog replaces it and dismissDialog nulls it, so a
     * non-null value means a dialog was created and not yet dismissed.
     */
    private BaseLoadDialog loadingDialog;
    private boolean isCollect;
    private SubsamplingScaleImageView mScaleImageView;
    private Dialog shareDialog;
    private LinearLayout mLlNoPreview;
    /**
     * Non-null only while a download runs; the callbacks compare against it so that results from
     * an older task are ignored.
     */
    private BaseDownloadTask activeDownloadTask;
    /**
     * Set when a preview is waiting on the cached file; cleared together with sharePending
     * whenever a download ends or the cached copy is used.
     */
    private boolean previewPending;
    private boolean sharePending;
    /**
     * List position from the caller, -1 when absent, echoed back in the CommonResponse event so
     * the caller can update that row.
     */
    private int position;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.module_filemanager_activity_file_preview;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", -1);
            fileId = bundle.getString("fileId");
            String fileNameStr = bundle.getString("fileName");
            fileFormatIcon = bundle.getString("fileFormatIcon");
            format = bundle.getString("format");
            fileSize = bundle.getLong("fileSize");
            String isCollectStr = bundle.getString("isCollect");
            // Favourite state arrives as a string, and only the exact value "1" counts as
            // collected.
            isCollect = TextUtils.equals("1", isCollectStr);
            String fileUrlStr = bundle.getString("fileUrl");
            // Both values arrive URL-encoded; if decoding throws, the field that failed and any
            // not yet reached stay null.
            try {
                if (EmptyUtil.isNotEmpty(fileUrlStr)) {
                    //对参数进行解码
                    fileUrl = URLDecoder.decode(fileUrlStr, "UTF-8");
                }
                if (EmptyUtil.isNotEmpty(fileNameStr)) {
                    fileName = URLDecoder.decode(fileNameStr, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //标题
        mTv_title = findViewById(R.id.tv_title);
        if (EmptyUtil.isNotEmpty(mTv_title)) {
            // fileName may still be null here if it was missing or failed to decode.
            mTv_title.setText(fileName);
            mTv_title.getPaint().setFakeBoldText(true);
        }
        mLlNoPreview = findViewById(R.id.ll_noPreview);

        mIv_back = findViewById(R.id.iv_back);
        mIv_collect = findViewById(R.id.iv_collect);
        mIv_share = findViewById(R.id.iv_share);

        mIv_back.setOnClickListener(this);
        mIv_collect.setOnClickListener(this);
        mIv_share.setOnClickListener(this);
        mIv_collect.setImageResource(isCollect ? R.drawable.module_filemanager_file_collect_select : R.drawable.module_filemanager_file_collect_normal);

        mIv_imageType = findViewById(R.id.iv_ImageType);
        mTv_fileName = findViewById(R.id.tv_fileName);
        mTv_fileSize = findViewById(R.id.tv_fileSize);
        // Without a file id there is nothing to favourite and no size to trust, so both views are
        // hidden.
        if (EmptyUtil.isEmpty(fileId)) {//无文件id时隐藏
            mIv_collect.setVisibility(View.GONE);
            mTv_fileSize.setVisibility(View.GONE);
        } else {//显示
            mIv_collect.setVisibility(View.VISIBLE);
            mTv_fileSize.setVisibility(View.VISIBLE);
        }
        // Derives the format from the URL when none was passed: a URL ending in /docs/plan.pdf
        // gives the name plan.pdf and the format pdf.
        if (EmptyUtil.isEmpty(format) && EmptyUtil.isNotEmpty(fileUrl)) {
            String fileUrlName = parseName(fileUrl);
            format = parseFormat(fileUrlName);
        }

        mFl_filPreView = findViewById(R.id.fl_filPreView);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // With no format the activity stays on its empty layout after the toast; nothing is
        // downloaded.
        if (EmptyUtil.isEmpty(format)) {
            ToastUtils.show(StringUtils.getString(R.string.module_filemanager_file_format_empty));
            return;
        }

        // The comparisons are case-sensitive, so a format of "PDF" takes the no-preview branch.
        if (!format.equals("ppt") && !format.equals("pptx") && !format.equals("doc") && !format.equals("docx")
                && !format.equals("xls") && !format.equals("xlsx") && !format.equals("pdf") && !format.equals("png")
                && !format.equals("jpg") && !format.equals("jpeg")) {
            //其他类型不能预览，显示缩略图（无预览）
            AccessWebImage.with(this).error(R.drawable.module_filemanager_filetype_default)
                    .load(fileFormatIcon).into(mIv_imageType);

            if (EmptyUtil.isNotEmpty(format)) {
                // Appends the extension to the displayed name; getShareCacheFile later skips
                // adding it again because the name already ends with it.
                fileName = fileName + "." + format;
            }
            mTv_fileName.setText(fileName);
            mTv_fileSize.setText(FileSizeUtils.byteToMB(fileSize));
            mLlNoPreview.setVisibility(View.VISIBLE);
            mFl_filPreView.setVisibility(View.GONE);
        } else {
            // The image view must exist before ensureFileAvailable runs, because openFile hands it
            // to previewImage once the file is on disk.
            if (format.equals("png") || format.equals("jpg") || format.equals("jpeg")) {
                // 使用支持大图的控件
                mScaleImageView = new SubsamplingScaleImageView(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mFl_filPreView.addView(mScaleImageView, layoutParams);
            }
            // true marks the request as a preview, so the file is opened when it becomes
            // available.
            ensureFileAvailable(true);
        }


    }


    @Override
    public FilePresenter initPresenter() {
        return new FilePresenter(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.iv_collect) {
            initCollect();
        } else if (viewId == R.id.iv_share) {
            initShare();
        }
    }

    private void initShare() {
        // The share analytics event is sent even when the URL check below then blocks the share.
        sendBigDataFile(FileMangerEvent.ABM_000216, null);
        if (EmptyUtil.isEmpty(fileUrl)) {
            ToastUtils.show(R.string.module_filemanager_share_link_cannot_be_empty);
            return;
        }
        // Prevents a second share sheet while one is already on screen.
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }

        ShareBottomBean.ShareBarItems shareBarItemsLink = new ShareBottomBean.ShareBarItems();
        shareBarItemsLink.setItemIcon("icon_copy_to_clipboard");
        shareBarItemsLink.setItemTitle(getString(R.string.module_filemanager_copy_link));

        ShareBottomBean.ShareBarItems shareBarItemsDownload = new ShareBottomBean.ShareBarItems();
        shareBarItemsDownload.setItemIcon("icon_save_to_album");
        shareBarItemsDownload.setItemTitle(getString(R.string.module_filemanager_download_file));

        ShareBottomBean shareBottomBean = new ShareBottomBean();
        shareBottomBean.setShareBarTitle(getString(com.bravolin.sharedialog.R.string.lib_sharedlg_share_to));
        shareBottomBean.setItems(Arrays.asList(shareBarItemsLink, shareBarItemsDownload));

        final Dialog dialog = new Dialog(this);
        shareDialog = dialog;
        ShareBottomView shareView = new ShareBottomView(this);
        shareView.setShareBottomData(shareBottomBean);
        shareView.setOnIconClickListener(new BaseShareBottomView.OnIconClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 copies the link; position 1 downloads the file (or reuses the cached
                // copy) and then opens the system share chooser.
                dialog.dismiss();
                if (position == 0) {
                    ClipboardUtils.copyText(fileUrl);
                    ToastUtils.show(R.string.module_filemanager_copy_success);
                } else if (position == 1) {
                    ensureFileAvailable(false);
                }
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(shareView);
        dialog.setCanceledOnTouchOutside(true);
        // Only clears the field if it still refers to this dialog, so a newer sheet's reference is
        // not lost.
        dialog.setOnDismissListener(dialogInterface -> {
            if (shareDialog == dialog) {
                shareDialog = null;
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.7f);
        }
        dialog.show();
        // Width and bottom gravity are applied after show(), once the content view is attached, so
        // the sheet spans the screen bottom.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    private File getShareCacheFile() {
        // Each URL gets its own folder named by the SHA-256 hex of the URL, so different files
        // with the same name do not overwrite each other.
        File dir = new File(new File(getCacheDir(), "share"), EncryptUtils.encryptSHA256ToString(fileUrl));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Uses fileName when set, otherwise the last path segment of the URL.
        String displayName = TextUtils.isEmpty(fileName) ?
                Uri.parse(fileUrl).getLastPathSegment() : fileName;
        if (TextUtils.isEmpty(displayName)) {
            displayName = "file";
        } else {
            // getName keeps only the final path component, so a name such as "a/b.pdf" becomes
            // "b.pdf" and cannot point outside the folder.
            displayName = new File(displayName).getName();
        }
        if (".".equals(displayName) || "..".equals(displayName)) {
            displayName = "file";
        }
        if (!TextUtils.isEmpty(format)) {
            String extension = "." + format;
            // Case-insensitive check that the name already ends with the extension: "Report" with
            // format pdf becomes "Report.pdf", while "b.PDF" is kept. If the name is shorter than
            // the extension the offset is negative, regionMatches returns false and the extension
            // is appended.
            if (!displayName.regionMatches(
                    true, displayName.length() - extension.length(), extension, 0, extension.length())) {
                displayName += extension;
            }
        }
        return new File(dir, displayName);
    }

    private void ensureFileAvailable(boolean openAfterDownload) {
        if (EmptyUtil.isEmpty(fileUrl)) {
            ToastUtils.show(R.string.module_filemanager_file_download_failed);
            return;
        }
        File target = getShareCacheFile();
        if (target == null) {
            ToastUtils.show(R.string.module_filemanager_file_download_failed);
            return;
        }
        // The request is recorded before the running-task check, so a share tapped during a
        // preview download is served when that same download completes.
        if (openAfterDownload) {
            previewPending = true;
        } else {
            sharePending = true;
        }
        if (activeDownloadTask != null) {
            return;
        }
        // A non-empty cached file is used directly, with no network call, and both pending
        // requests are served at once.
        if (target.isFile() && target.length() > 0) {
            boolean shouldPreview = previewPending;
            boolean shouldShare = sharePending;
            previewPending = false;
            sharePending = false;
            if (shouldPreview) {
                // The dialog is shown so that openFile can dismiss it on either preview path.
                showDialog();
                openFile(target.getAbsolutePath());
            }
            if (shouldShare) {
                shareDownloadedFile(target);
            }
            return;
        }

        showDialog();
        try {
            activeDownloadTask = FileDownloadManager.getManager()
                    .obtainDownloadTask(fileUrl, target.getAbsolutePath());
            // Forces a fresh download; the cached-file check above already handles the case where
            // a usable copy exists.
            activeDownloadTask.setForceReDownload(true);
            activeDownloadTask.setListener(new FileDownloadSampleListener() {
                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    if (totalBytes > 0) {
                        // The 100L makes the product a long, so large files cannot overflow int:
                        // 5,000,000 of 20,000,000 bytes gives 25.
                        int progress = (int) (soFarBytes * 100L / totalBytes);
                        runOnUiThread(() -> setDialogProgress(progress));
                    }
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // The downloader's callbacks are moved to the UI thread because the handlers
                    // touch views and dialogs.
                    runOnUiThread(() -> onDownloadCompleted(task, target));
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    // A warning is handled like completion, so the check on the target file
                    // decides whether it counts as success.
                    runOnUiThread(() -> onDownloadCompleted(task, target));
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    runOnUiThread(() -> onDownloadFailed(task));
                }
            });
            activeDownloadTask.start();
        } catch (RuntimeException e) {
            // If obtaining or starting the task throws, activeDownloadTask is either null or that
            // same task, so the guard in onDownloadFailed passes and the state is reset.
            onDownloadFailed(activeDownloadTask);
        }
    }

    private void onDownloadCompleted(BaseDownloadTask task, File target) {
        if (activeDownloadTask != task) {
            return;
        }
        activeDownloadTask = null;
        // The flags are copied and cleared first, so no request stays pending whatever path is
        // taken next.
        boolean shouldPreview = previewPending;
        boolean shouldShare = sharePending;
        previewPending = false;
        sharePending = false;
        if (isFinishing() || isDestroyed()) {
            dismissDialog();
            return;
        }
        // An empty or missing file counts as a failure even when the downloader reported success.
        if (!target.isFile() || target.length() == 0) {
            dismissDialog();
            ToastUtils.show(R.string.module_filemanager_file_download_failed);
            return;
        }
        if (shouldPreview) {
            // openFile dismisses the loading dialog itself on both its paths.
            openFile(target.getAbsolutePath());
        } else {
            dismissDialog();
        }
        if (shouldShare) {
            shareDownloadedFile(target);
        }
    }

    private void onDownloadFailed(BaseDownloadTask task) {
        if (activeDownloadTask != task) {
            return;
        }
        activeDownloadTask = null;
        previewPending = false;
        sharePending = false;
        dismissDialog();
        if (!isFinishing() && !isDestroyed()) {
            ToastUtils.show(R.string.module_filemanager_file_download_failed);
        }
    }

    private void shareDownloadedFile(File file) {
        try {
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for this app, otherwise getUriForFile throws and the failure toast is
            // shown.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            String type = getContentResolver().getType(uri);
            // Falls back to a generic binary MIME type when the resolver cannot name one.
            intent.setType(type == null ? "application/octet-stream" : type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The ClipData copy of the URI, together with the read-grant flag, lets the chosen app
            // read the file.
            intent.setClipData(ClipData.newRawUri(getString(R.string.module_filemanager_share_file), uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.module_filemanager_share_file)));
        } catch (RuntimeException e) {
            ToastUtils.show(R.string.module_filemanager_share_failed);
        }
    }

    private void initCollect() {//大数据
        // is_collect reports the state being requested: "1" when the file is not yet collected.
        sendBigDataFile(FileMangerEvent.ABM_000218, isCollect ? "0" : "1");
        // Passes the current state; the result comes back through setCollectStatus.
        getPresenter().setCollectStatus(isCollect, Collections.singletonList(fileId));
    }

    /**
     * The parameter is the local path of the downloaded file, not the remote URL.
     */
    private void openFile(String fileUrl) {
        if (format.equals("png") || format.equals("jpg") || format.equals("jpeg")) {
            previewImage(new File(fileUrl), mScaleImageView);
        } else {
            dismissDialog();
            previewFile(fileUrl);
        }
    }

    private void previewImage(File file, SubsamplingScaleImageView imageView) {
        try {
            imageView.setQuickScaleEnabled(false);
            imageView.setMaxScale(15f);
            imageView.setZoomEnabled(true);
            imageView.setPanEnabled(true);

            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image size, without decoding pixels, to choose the scale mode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                // Scales the image to screen width and compares its height with the screen: a
                // 1080x5000 image on a 1080x2340 screen keeps a scale of 1.0, and 5000 > 2340
                // picks SCALE_TYPE_START so a tall image opens at its top.
                float displayScale = options.outWidth / (ScreenUtil.getScreenWidth() * 1.0f);
                if ((options.outHeight / displayScale) > ScreenUtil.getScreenHeight()) {
                    imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                } else {
                    imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                }
                imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
            } else {
                ToastUtils.show(R.string.module_filemanager_file_download_failed);
            }
        } catch (Exception e1) {
            ToastUtils.show(R.string.module_filemanager_file_download_failed);
        } finally {
            // Runs on every outcome, so the loading dialog never stays up after an image preview.
            dismissDialog();
        }
    }

    private void previewFile(String fileUrl) {
        //ppt\pptx\docx\doc\pdf\xls\xlsx
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("filePath", fileUrl);
            localBundle.putString("fileExt", format);
            // The reader gets a temporary working folder inside the app cache.
            localBundle.putString("tempPath", getCacheDir().toString() + "/TbsReaderTemp");
            localBundle.putBoolean("file_reader_goto_last_pos", true);
            // The reader draws its content into mFl_filPreView; its callback actions are ignored.
            TbsFileInterfaceImpl.getInstance().openFileReader(
                    FilePreviewActivity.this, localBundle, new ITbsReaderCallback() {
                        @Override
                        public void onCallBackAction(Integer integer, Object o, Object object) { }
                    }, mFl_filPreView);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.module_filemanager_file_download_failed);
        }
    }


    private String parseFormat(String fileName) {
        // With no dot, lastIndexOf gives -1 and the whole name is returned as the format.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private String parseName(String path) {
        String realName = null;
        try {
            // A path ending in "/" yields an empty name, which the finally block replaces with the
            // current time in milliseconds.
            realName = path.substring(path.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(realName)) {
                realName = String.valueOf(System.currentTimeMillis());
            }
        }
        return realName;
    }

    @Override
    protected void onDestroy() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        dismissDialog();
        super.onDestroy();
        // Closes the reader and pauses every FileDownloader task, not only this screen's download.
        TbsFileInterfaceImpl.getInstance().closeFileReader();
        FileDownloader.getImpl().pauseAll();
    }


    @Override
    public void getFileList(List<FolderBean> beans) {

    }

    @Override
    public void setCollectStatus(boolean status) {
        // status reports whether the presenter's request succeeded; on failure the icon and state
        // stay unchanged.
        if (status) {
            if (isCollect) {//取消收藏
                isCollect = false;
                mIv_collect.setImageResource(R.drawable.module_filemanager_file_collect_normal);
                ToastUtils.show(getString(R.string.module_filemanager_cancel_favorite_success));
            } else {//收藏
                isCollect = true;
                mIv_collect.setImageResource(R.drawable.module_filemanager_file_collect_select);
                ToastUtils.showIconDoubleMsg(R.layout.module_filemanager_layout_collect);
            }

            // Other modules get the new state twice: as JSON with id and isCollect on the message
            // channel, and as a CommonResponse carrying the list position on EventBus.
            Map<String, Object> map = new HashMap<>();
            map.put("id", fileId);
            map.put("isCollect", isCollect);
            ACGMsgManager.getInstance().sendMessage("file_collect_changed", GsonUtils.toJson(map));

            EventBus.getDefault().post(new CommonResponse(isCollect, fileId, position));
        }
    }

    @Override
    public int getEmptyPlaceholder() {
        return 0;
    }

    @Override
    public String getEmptyText() {
        return null;
    }

    //大数据
    private void sendBigDataFile(FileMangerEvent event, String isCollect) {
        Map<String, String> map = new HashMap<>();
        map.put("title", fileName);
        map.put("file_id", fileId);
        // The favourite flag is included only for the favourite event.
        if (event == FileMangerEvent.ABM_000218) {
            map.put("is_collect", isCollect);
        }
        FileManagerEventAnalyze.onEvent(FileMangerPageEvent.MATERIALLIBRARY_FILEM_YLAN, event, map);
    }

    //------------------------------大数据------------------------
    @Override
    public PageBean getPageBean() {
        // Built lazily once and reused for later page-view reports.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_filem_ylan");
            mPage.setPage_name("文件管理—单页面预览");
        }
        return mPage;
    }

    @Override
    public void extendBuilder() {
        super.extendBuilder();
        // Adds the file title and id to the page-view data when the base class has created the
        // attribute bean.
        if (mPvAttributeBean != null) {
            Map<String, String> bussinessExtend = new HashMap<>();
            bussinessExtend.put("title", fileName);
            bussinessExtend.put("file_id", fileId);
            mPvAttributeBean.setBusiness(bussinessExtend);
        }
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showDialog() {
        // Any dialog still showing is replaced, so only one loading dialog is ever tracked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogFactory.Companion.getInstance()
                .createLoadingDialog(this, "loading_dialog_progress");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        // Pressing back on the dialog pauses all downloads and leaves the screen.
        loadingDialog.setOnBackPressedListener(() -> {
            FileDownloader.getImpl().pauseAll();
            onBackPressed();
        });
    }

    private void setDialogProgress(int progress) {
        // Progress is ignored when no dialog is showing, such as after an early dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setProgress(progress);
        }
    }

}
