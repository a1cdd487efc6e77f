/*
 * Creates each kind of loading dialog through the shared LoadingDialogFactory on a live
 * AppCompatActivity and checks its text and how it closes. The factory returns null both for a
 * type key it does not know and once the activity is finishing, which the last test checks.
 */
package com.bravolin.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.constant.LoadDialogConstant;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.loading.view.CustomCircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The loading dialogs of LoadingDialogFactory: a progress dialog that only moves forward and closes
 * at 100, a download dialog whose cancel stops the download, page and payment waits.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogsTest {

    /**
     * A new activity for each test instance; the last test finishes it, so it cannot leak into
     * other tests.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * The factory comes from its Kotlin companion's getInstance, and the same factory object
     * serves every test.
     */
    private final LoadingDialogFactory factory = LoadingDialogFactory.Companion.getInstance();

    @Test
    public void progressDialogShowsMessageAndClosesWhenDone() {
        BaseLoadDialog dialog = factory.createLoadingDialog(activity, LoadDialogConstant.LOADING_DIALOG_PROGRESS, "视频保存中");
        dialog.show();
        CustomCircleProgressBar bar = dialog.findViewById(R.id.progressBar);

        dialog.setProgress(40);
        // 40 and then 20 are set: the lower value is ignored, so the bar must still read 40.
        dialog.setProgress(20);

        assertEquals("视频保存中", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(40, bar.getProgress());
        dialog.setProgress(100);
        // The close at 100 happens only after the main looper runs its pending work, so the looper
        // is idled before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelDownloadTellsTheCallerAndCloses() {
        BaseLoadDialog dialog = factory.createLoadingDialog(activity, LoadDialogConstant.LOADING_DIALOG_CANCEL_DOWNLOAD);
        AtomicBoolean cancelled = new AtomicBoolean();
        // The listener records that the cancel reached the caller.
        dialog.setOnClickListener(() -> cancelled.set(true));
        dialog.show();

        // One tap on cancel must both call the listener and dismiss the dialog.
        dialog.findViewById(R.id.tvCancel).performClick();

        assertTrue(cancelled.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageAndPaymentDialogsShowTheirTextAndUnknownTypesGiveNone() {
        BaseLoadDialog page = factory.createLoadingDialog(activity, LoadDialogConstant.LOADING_DIALOG_PAGE_LOAD, "加载中");
        BaseLoadDialog payment = factory.createLoadingDialog(activity, LoadDialogConstant.LOADING_DIALOG_PAYMENT, "支付确认中");
        page.show();
        payment.show();

        assertEquals("加载中", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("支付确认中", ((TextView) payment.findViewById(R.id.tvContent)).getText().toString());
        // A type key the factory does not know yields no dialog.
        assertNull(factory.createLoadingDialog(activity, "loading_dialog_unknown"));
        // Once the activity is finishing, even a known type such as PROGRESS returns null.
        activity.finish();
        assertNull(factory.createLoadingDialog(activity, LoadDialogConstant.LOADING_DIALOG_PROGRESS));
    }
}
