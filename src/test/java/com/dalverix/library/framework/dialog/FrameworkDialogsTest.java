/*
 * Shows each framework dialog on a resumed AppCompatActivity and reads back its TextViews by id.
 * Buttons are clicked through performClick, with handlers writing to a shared clicks list. The
 * button dialogs do not dismiss themselves: closing happens only when a handler calls dismiss. The
 * toast dialog closes after a delay, which the test reaches by advancing the main looper clock. A
 * dialog shown on a finishing activity stays hidden.
 */
package com.dalverix.library.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.dialog.factory.DialogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework dialogs as a page shows them: texts on their views, buttons reaching the page's
 * handlers, the toast dialog closing itself.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDialogsTest {

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Records handler calls in order, so a test can assert both which buttons fired and their
     * sequence.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Casts to TextView, so an id that is missing or not a TextView fails the test with an
     * exception.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void oneButtonDialogShowsItsTextsAndLeavesClosingToTheHandler() {
        OneBtnDialog dialog = DialogFactory.getOneBtnDialog(activity)
                .buildTitle("提示").buildContent("素材已保存").buildEnsureText("知道了")
                .setPositiveButton(d -> {
                    clicks.add("ensure");
                    d.dismiss();
                });
        dialog.show();

        assertEquals("提示", text(dialog, R.id.uiSpecs_tv_title));
        assertEquals("素材已保存", text(dialog, R.id.uiSpecs_tv_content));
        dialog.findViewById(R.id.uiSpecs_btn_ensure).performClick();
        assertEquals(List.of("ensure"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoButtonDialogRoutesEachButtonAndFallsBackToPlaceholders() {
        DoubleBtnDialog dialog = DialogFactory.getDoubleBtnDialog(activity)
                .buildNegativeText("取消").buildPositiveText("删除").buildCanCancel(false)
                .setNegativeButton(d -> clicks.add("cancel"))
                .setPositiveButton(d -> clicks.add("delete"));
        dialog.show();

        // no title or content given: the resource placeholders show
        assertEquals("请输入标题", text(dialog, R.id.uiSpecs_tv_title));
        assertEquals("请输入内容", text(dialog, R.id.uiSpecs_tv_content));
        dialog.findViewById(R.id.uiSpecs_btn_positive).performClick();
        dialog.findViewById(R.id.uiSpecs_btn_negative).performClick();
        // Handlers fire in click order: positive first, then negative.
        assertEquals(List.of("delete", "cancel"), clicks);
        // not cancelable: back leaves it open; the handlers did not dismiss it either
        dialog.onBackPressed();
        // buildCanCancel(false) makes back leave it open, and neither handler called dismiss.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void threeButtonDialogReachesTheThirdHandler() {
        ThreeBtnDialog dialog = DialogFactory.getThreeBtnDialog(activity)
                .buildTitle("保存到").buildFirstBtnText("相册").buildSecondBtnText("文件").buildThirdBtnText("取消")
                .setThirdButton(d -> {
                    clicks.add("third");
                    d.dismiss();
                });
        dialog.show();

        // Each build*Text call fills its own button; the second button shows "文件".
        assertEquals("文件", text(dialog, R.id.uiSpecs_btn_second));
        dialog.findViewById(R.id.uiSpecs_btn_third).performClick();
        assertEquals(List.of("third"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsItsMessage() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("上传中 40%");
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("上传中 40%", text(dialog, R.id.dialog_kit_tv_message));
    }

    @Test
    public void toastDialogShowsIconAndTextThenClosesAfterItsDuration() {
        CommonToastDialog dialog = (CommonToastDialog) new CommonToastDialog.Builder(activity)
                .setDrawableRes(R.drawable.module_framework_success_icon)
                .setMessage("已复制")
                .build();
        dialog.show();

        assertEquals("已复制", text(dialog, R.id.tv_message));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_image).getVisibility());
        assertTrue(((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable() != null);
        // Advancing the clock 1600 ms runs the delayed close, so the dialog's display time is at
        // most that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastDialogCancelledTellsItsCancelListenerOnce() {
        CommonToastDialog dialog = (CommonToastDialog) new CommonToastDialog.Builder(activity)
                .setMessage("已复制").build();
        dialog.setOnCancelListener(d -> clicks.add("cancel"));
        dialog.show();

        dialog.cancel();
        // Idling lets any posted cancel or dismiss callbacks run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one entry: cancel reaches the listener once, not a second time through the
        // dismissal.
        assertEquals(List.of("cancel"), clicks);
    }

    @Test
    public void dialogsStayHiddenOnAFinishedPage() {
        // The activity is finishing before show is called, and show is then expected to do
        // nothing.
        activity.finish();
        DoubleBtnDialog dialog = DialogFactory.getDoubleBtnDialog(activity);
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}
