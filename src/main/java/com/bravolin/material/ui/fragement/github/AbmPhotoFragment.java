/*
 * Shows one image in a photo preview and lets a long press save it to public storage and the
 * gallery, when the stored "is_share" flag is 1. onViewCreated reads that flag once and wires long
 * presses on both image views to downloadImgToGallery. That method checks the URL and the page,
 * asks for write permission and shows a confirm popup; on confirm it starts downloadImage and
 * posts a save event. downloadImage runs a download task, drives a progress popup from the task's
 * listener, and guards each UI step with pageIsFinish. Between onStart and onStop the fragment is
 * registered on EventBus, where a sticky MaterialBean becomes the current material; onStop also
 * writes the flag back to 1.
 */
package com.bravolin.material.ui.fragement.github;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.dialog.ImageCustomCenterPopup;
import com.bravolin.material.ui.dialog.SaveCustomPopup;
import com.bravolin.material.utils.FileShareUtil;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.atlaspreview.view.BasePhotoFragment;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.event.EventSaveBean;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.lxj.xpopup.XPopup;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses imageView, bigImageView and getBeanViewInfo from BasePhotoFragment.
 */
public class AbmPhotoFragment extends BasePhotoFragment {

    private static final String TAG = "AbmPhotoFragment";

    /**
     * Preview item whose URL is downloaded; set in onViewCreated.
     */
    private IThumbViewInfo mBean;

    /**
     * Material from the latest sticky event; stays null if none arrived, and the save event then
     * carries an empty header bean.
     */
    private MaterialBean bean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Defaults to 1 when unset. The lambdas capture this local, so a value stored later has no
        // effect until the view is created again.
        int requestKey = SPFactory.createOtherSP().getIntValue("is_share", 1);

        AbmLogger.e("11111111111111112  进来了", " -------------- is_share: " + requestKey);
        mBean = getBeanViewInfo();

        // Returning false leaves the long press unconsumed.
        imageView.setOnLongClickListener(v -> {
            if (requestKey == 1) {
                downloadImgToGallery();
            }
            return false;
        });

        bigImageView.setOnLongClickListener(v -> {
            if (requestKey == 1) {
                downloadImgToGallery();
            }
            return false;
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Because 1 is written on every stop, any other stored value lasts only until this page
        // stops.
        SPFactory.createOtherSP().saveIntValue("is_share", 1);

        AbmLogger.e("11111111111111112  关闭了", " --------------");
    }

    private void downloadImgToGallery() {

        // Stops on an empty URL, a URL with no "http" anywhere in it, a missing context or a
        // finishing activity.
        if (!EmptyUtil.isNotEmpty(mBean.getUrl())
                || !mBean.getUrl().contains("http")
                || getContext() == null
                || pageIsFinish()) {
            return;
        }

        // denied is empty, so a refused permission ends the flow with no message.
        DCPermissionUtil.request(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void granted() {
                new XPopup.Builder(getContext())
                        .asCustom(new SaveCustomPopup(getContext(), "保存图片", s -> {

                            // The popup callback's argument is ignored, and the event is posted as
                            // soon as the download starts, not when it completes.
                            downloadImage(mBean.getUrl(), imageView);
                            //发射事件
                            sendEventSaveImage(bean);
                        }))
                        .show();
            }

            @Override
            public void denied() {

            }
        });
    }

    /**
     * 发射事件 保存图片
     */
    private void sendEventSaveImage(MaterialBean bean) {

        // Looks at the activity just below the top of the stack; with [Main, X5Activity, Preview],
        // index 1 is X5Activity, so start becomes true.
        Stack<Activity> arrayList = UIStackHelper.getInstance().getAll();
        boolean start = false;
        if (EmptyUtil.isNotEmpty(arrayList) && arrayList.size() >= 2) {
            if (arrayList.get(arrayList.size() - 2) instanceof X5Activity) {
                start = true;
            }
        }

        if (start) {
            // Returns early, so only the web page event is posted when the preview was opened from
            // an X5Activity.
            EventBus.getDefault().post(new EventSaveBean(EventSaveBean.IMAGE_PREVIEW, ""));
            return;
        }

        HeaderBusinessBean headerBusinessBean = new HeaderBusinessBean();
        if (null != bean) {
            headerBusinessBean.setSelectPosition(bean.getSelectPosition());
            headerBusinessBean.setMaterial_id(bean.getMaterialId());
        }

        MessageEvent messageEvent = new MessageEvent();
        // Action type 13, carrying the selected position and material id when a bean is known.
        messageEvent.actionType = 13;
        messageEvent.obj = headerBusinessBean;
        EventBus.getDefault().post(messageEvent);
    }

    private void downloadImage(String imageUrl, ImageView target) {
        // An exception while building the path, task or popup, or while starting the download, is
        // only printed; if it happens before the popup shows, the user sees nothing.
        try {
            // FileShareUtil builds the file name from the URL, placed under "material_images".
            String path = FileOperateUtil.createPublicFilePath("material_images", FileShareUtil.fileNameFormat(imageUrl, "image"));
            BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(imageUrl, path);
            ImageCustomCenterPopup imageCustomCenterPopup = new ImageCustomCenterPopup(getContext(), task);
            // Back presses and outside taps cannot dismiss the popup; it closes only on error or
            // after completion.
            new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).hasShadowBg(false).asCustom(imageCustomCenterPopup).show();

            task.setListener(new FileDownloadSampleListener() {
                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.progress(task, soFarBytes, totalBytes);
                    if (pageIsFinish()) return;

                    // Percent of bytes received: 512 of 2048 gives 25.0, cast to 25; stays 0 while
                    // either count is not positive, such as an unknown total.
                    float progress = 0.0f;
                    if (soFarBytes > 0 && totalBytes > 0) {
                        progress = (float) soFarBytes / (float) totalBytes * 100;
                    }
                    imageCustomCenterPopup.setProgress((int) progress);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    super.error(task, e);
                    if (pageIsFinish()) return;
                    imageCustomCenterPopup.dismiss();
                    ToastUtils.show("图片保存失败");
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    super.completed(task);
                    // Copies to the album before the page check, so the image reaches the gallery
                    // even if the page has closed.
                    SaveMediaUtils.savePicToAlbum(path);
                    if (pageIsFinish()) return;
                    imageCustomCenterPopup.setProgress(100);

                    // The one-second delay keeps 100% visible before closing; the page is checked
                    // again because it may finish during the wait.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (pageIsFinish()) return;
                        imageCustomCenterPopup.dismiss();
                        ToastUtils.show("已保存至相册");
                    }, 1000);
                }
            });

            FileDownloadManager.getManager().executeDownload(getActivity(), task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the fragment has lost its context or activity, or the activity is finishing.
     */
    private boolean pageIsFinish() {
        return getContext() == null
                || getActivity() == null
                || getActivity().isFinishing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second registration on repeated starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 事件监听再主线程
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MaterialBean bean) {
        // Removing the sticky event means a later preview instance will not receive this same
        // bean.
        this.bean = bean;
        EventBus.getDefault().removeStickyEvent(bean);
    }

}
