/*
 * Checks the share sheets from several sides: ShareDialogFactory mapping shareSource strings to
 * dialog classes, ShareDialogManager's native material template copying text and answering a
 * JsShareCallBack, and AutoShareDialog playing its bundled video and reporting clicks. It also
 * checks ShareMorePicAdapter keeping selection per position, and FileShareUtil downloading a
 * picture batch and then opening a chooser. Each test uses one plain FragmentActivity as the
 * context, and only the download test starts a backend.
 */
package com.bravolin.sharedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.sharedialog.adapter.ShareMorePicAdapter;
import com.bravolin.sharedialog.bean.MaterialShareBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.callback.JsShareCallBack;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.jzvd.AutoShareJzvdStd;
import com.bravolin.sharedialog.jzvd.JZMediaAutoShareAssets;
import com.bravolin.sharedialog.template.AutoShareDialog;
import com.bravolin.sharedialog.template.CourseShareDialog;
import com.bravolin.sharedialog.template.MoreImageShareDialog;
import com.bravolin.sharedialog.template.OnlyImageShareDialog;
import com.bravolin.sharedialog.template.OnlyWordShareDialog;
import com.bravolin.sharedialog.template.VideoShareDialog;
import com.bravolin.sharedialog.template.custom.WeexAndH5ShareDialog;
import com.bravolin.sharedialog.template.goods.GoodsShareDialog;
import com.bravolin.sharedialog.template.group.GroupShareDialog;
import com.bravolin.sharedialog.template.poster.LinkSharePosterDialog;
import com.bravolin.sharedialog.template.poster.MultiplePictureForLinkDialog;
import com.bravolin.sharedialog.template.poster.PictureShareDialog;
import com.bravolin.sharedialog.template.sqtg.TgChannelShareDialog;
import com.bravolin.sharedialog.template.sqtg.TgSingleGoodsShareDialog;
import com.bravolin.sharedialog.utils.FileShareUtil;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import abmserver.AbmServer;

/**
 * The share sheets: the template each shareSource gets, the JS bridge's native material share
 * answering its caller, the auto-share guide video, and a picture batch downloaded for sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    /**
     * Created with each test instance and shared by every dialog and adapter in that test.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void eachShareSourceGetsItsTemplate() {
        // The keys material_only_Image and material_more_Image are written with a capital I.
        ShareDialogFactory factory = ShareDialogFactory.getInstance();
        assertTrue(factory.createShareDialog(activity, "material_only_word") instanceof OnlyWordShareDialog);
        assertTrue(factory.createShareDialog(activity, "material_only_Image") instanceof OnlyImageShareDialog);
        assertTrue(factory.createShareDialog(activity, "material_more_Image") instanceof MoreImageShareDialog);
        assertTrue(factory.createShareDialog(activity, "material_video") instanceof VideoShareDialog);
        assertTrue(factory.createShareDialog(activity, "weex_share_dialog") instanceof WeexAndH5ShareDialog);
        assertTrue(factory.createShareDialog(activity, "goods_share_dialog") instanceof GoodsShareDialog);
        assertTrue(factory.createShareDialog(activity, "goods_list_share_dialog") instanceof GroupShareDialog);
        assertTrue(factory.createShareDialog(activity, "picture_share_dialog") instanceof PictureShareDialog);
        assertTrue(factory.createShareDialog(activity, "picture_h5Link_share_dialog") instanceof MultiplePictureForLinkDialog);
        assertTrue(factory.createShareDialog(activity, "share_template_poster_link") instanceof LinkSharePosterDialog);
        assertTrue(factory.createShareDialog(activity, "course_share_dialog") instanceof CourseShareDialog);
        assertTrue(factory.createShareDialog(activity, "share_poster_template_group_channel") instanceof TgChannelShareDialog);
        assertTrue(factory.createShareDialog(activity, "share_poster_template_group_goods") instanceof TgSingleGoodsShareDialog);
    }

    @Test
    public void nativeTextShareOpensTheWordSheetCopiesTheTextAndAnswersTheCaller() {
        // The bridge payload: topic native_material, the text to copy under
        // sharePanel.shareObj.clipboardText, and bigData and businessData under extraData.
        WeexShareDialogBean bean = new Gson().fromJson("{\"topic\":\"native_material\","
                + "\"sharePanel\":{\"shareObj\":{\"clipboardText\":\"今天的好物推荐\"}},"
                + "\"extraData\":{\"bigData\":{\"apm\":\"m1\",\"type\":\"正文\",\"shareUniqueId\":\"u1\"},"
                + "\"businessData\":{\"contentType\":\"1\"}}}", WeexShareDialogBean.class);
        // Collects whatever the callback receives, a result string or fail, so the test can check
        // what reached the caller.
        List<String> answers = new ArrayList<>();
        ShareDialogManager.getInstance().showMaterialNativeTemplate(activity, bean, new JsShareCallBack() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFail(Map<String, String> pageInfoMap, String... message) {
                answers.add("fail");
            }
        });

        // The sheet is shown asynchronously, so the test waits until the latest dialog is the word
        // sheet.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof OnlyWordShareDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = sheet.findViewById(R.id.recyclerView);
        assertTrue(items.getAdapter().getItemCount() > 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Opening the sheet has already put the text on the clipboard, before any share target is
        // chosen.
        assertEquals("今天的好物推荐", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // Cancelling is reported through onSuccess with a cancel result rather than through
        // onFail.
        sheet.findViewById(R.id.tv_cancel).performClick();

        Await.until(() -> !answers.isEmpty());
        assertEquals("{\"result\":\"cancel\"}", answers.get(0));
    }

    @Test
    public void autoShareGuidePlaysTheVideoShippedWithTheAppAndReportsTheChoice() {
        AutoShareDialog dialog = new AutoShareDialog(activity);
        List<String> choices = new ArrayList<>();
        dialog.setOnItemClickListener(new AutoShareDialog.ItemClickListener() {
            @Override
            public void clickAutoShare() {
                choices.add("auto");
            }

            @Override
            public void clickManualShare() {
                choices.add("manual");
            }
        });
        dialog.show();

        AutoShareJzvdStd video = dialog.findViewById(R.id.autoShareVideo);
        // The guide's source is autoshare.mp4, played through JZMediaAutoShareAssets.
        assertEquals("autoshare.mp4", String.valueOf(video.jzDataSource.getCurrentUrl()));
        assertTrue(video.mediaInterface instanceof JZMediaAutoShareAssets);
        ((TextView) dialog.findViewById(R.id.tv_immediately)).performClick();
        dialog.findViewById(R.id.tv_manual).performClick();
        assertEquals("[auto, manual]", choices.toString());
        // The close icon dismisses the dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(!dialog.isShowing());
        // clearJzvd after dismissal leaves the video view visible.
        dialog.clearJzvd();
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void aReusedPictureCellShowsTheSelectionOfThePictureItNowHolds() {
        // the multi-picture sheet's grid: every picture starts selected
        ShareMorePicAdapter adapter = new ShareMorePicAdapter(activity);
        List<MaterialShareBean> pictures = new ArrayList<>();
        for (String url : new String[]{"https://img.example.com/a.jpg", "https://img.example.com/b.jpg"}) {
            MaterialShareBean picture = new MaterialShareBean();
            picture.setUrl(url);
            pictures.add(picture);
        }
        adapter.setData(pictures);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // One view holder is created and bound twice, the way RecyclerView reuses a cell while
        // scrolling.
        ShareMorePicAdapter.ShareMorePicViewHolder cell =
                (ShareMorePicAdapter.ShareMorePicViewHolder) adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, 0);
        cell.cbMorePic.performClick(); // the user leaves the first picture out
        // Unchecking is recorded in getSelectMap under the adapter position, not kept in the cell.
        assertEquals(Boolean.FALSE, adapter.getSelectMap().get(0));

        adapter.onBindViewHolder(cell, 1); // scrolled: the cell now holds the second picture, still selected
        // Binding must reset the checkbox and the shade from the map for the new position; a cell
        // that kept the first picture's unchecked state would fail here.
        assertTrue(cell.cbMorePic.isChecked());
        assertEquals(View.VISIBLE, cell.viewShade.getVisibility());
        assertEquals(Boolean.TRUE, adapter.getSelectMap().get(1));
    }

    @Test
    public void aPictureBatchWithOneMissingPictureIsAnsweredOnceAndTheOtherIsShared() {
        // The backend serves brand-poster.png under /fm/files; gone.png is the picture expected to
        // be missing.
        AbmServer server = Backend.start();
        // the device runs FileDownloader's service when the download engine binds to it
        for (Class<? extends Service> cls : List.of(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            // Each FileDownloader service is created and its binder registered for bindService to
            // that component, so binding succeeds in the test.
            Service service = Robolectric.setupService(cls);
            Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(activity, cls), service.onBind(new Intent(activity, cls)));
        }
        // A thread-safe list, because the polling loop reads it while the download callbacks add
        // to it.
        List<String> answers = new CopyOnWriteArrayList<>();
        // Downloads both addresses; one of the two is expected to fail.
        FileShareUtil.downloadMultipleImage(activity, 0, true, Arrays.asList(
                server.baseUrl() + "/fm/files/brand-poster.png", server.baseUrl() + "/fm/files/gone.png"),
                new FileShareUtil.DownloadResult() {
                    @Override
                    public void downloadSuccess() {
                        answers.add("success");
                    }

                    @Override
                    public void downloadFail() {
                        answers.add("fail");
                    }

                    @Override
                    public void progress(float progress) {
                    }
                }, "");

        // the engine hands its results to the main looper a few milliseconds later
        Await.until(() -> {
            // Advances the main looper 20 ms on each poll so delayed results are delivered.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return answers.contains("success");
        });
        // A single success and no fail: the missing picture produces no separate answer.
        assertEquals("[success]", answers.toString());
        // The pictures go out through a chooser whose wrapped intent holds one EXTRA_STREAM item,
        // the picture that downloaded.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent toWeChat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, toWeChat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
