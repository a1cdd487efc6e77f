/*
 * Opens the user's own study pages by route against a local backend with user 1003 signed in,
 * checking what each page shows, which screen it starts next and which requests reached the
 * server. The certificate tests look at the most recently shown dialog through ShadowDialog. The
 * PDF test first registers FileDownloader's services with Robolectric's bind table so the download
 * can run, then advances the main looper by hand until the reader view appears.
 */
package com.bravolin.learncenter;

import static com.bravolin.user.testing.UserTesting.clickRow;
import static com.bravolin.user.testing.UserTesting.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.learncenter.ui.activity.CertificateShareActivity;
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity;
import com.bravolin.learncenter.ui.activity.PdfPreviewActivity;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The user's own study pages: my collection, the certificate share (of a certificate held or not) and a courseware PDF. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {

    private AbmServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Each test starts its own backend; signing in goes straight through SignedIn instead of
        // LearnTesting.start.
        server = Backend.start();
        // one user for the whole class: the app's HTTP client, made once per JVM, keeps the user store it began with
        SignedIn.user(server, 1003);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void myCollectionListsTheCollectedPackageAndCourseAndOpensTheCourse() {
        // Route of the collection page, opened from the bare host activity.
        Activity page = LearnTesting.open(host, ARouter.getInstance().build("/study/myCollection"));
        View root = page.getWindow().getDecorView();
        // The list is read by its visible texts; the course row is awaited before the package
        // title is checked.
        Await.until(() -> textView(root, "图文课：分享素材的三个技巧") != null);
        assertNotNull(textView(root, "新人必修课"));

        clickRow(root, "图文课：分享素材的三个技巧");
        // getNextStartedActivity returns the intent the page started without running it, so the
        // test checks the target class and the course id 102 it carries.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OptionalImageTexAndAudioCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("courseId"));
    }

    @Test
    public void certificateIsOfferedForSharingAndThePageClosesWithTheDialog() {
        // Exam 9001 is one the signed-in user holds a certificate for.
        CertificateShareActivity page = LearnTesting.open(host, ARouter.getInstance().build("/study/certificate").withString("examId", "9001"));
        // The wait ends only when the last shown dialog contains a name view, which marks the
        // certificate dialog as opposed to any earlier one.
        Await.until(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).findViewById(R.id.tv_name) != null);
        Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertEquals("新人结业证书", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("陈港", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());

        // Dismissing the dialog must finish the page as well.
        dialog.dismiss();
        Await.until(page::isFinishing);
    }

    @Test
    public void aCertificateTheUserDoesNotHoldIsRefusedAndThePageCloses() {
        // Exam 9002 has no certificate for this user: the page must close at once with a toast and
        // without showing any dialog.
        CertificateShareActivity page = LearnTesting.open(host, ARouter.getInstance().build("/study/certificate").withString("examId", "9002"));
        Await.until(page::isFinishing);
        assertEquals("证书不存在", UserTesting.toast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void coursewarePdfIsDownloadedAndHandedToTheReader() throws Exception {
        // the device runs the download engine's service when FileDownloader binds to it
        Application app = RuntimeEnvironment.getApplication();
        // Both service variants are registered, so whichever one FileDownloader binds to is
        // connected.
        for (Class<? extends android.app.Service> cls : java.util.List.of(
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class,
                com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class)) {
            // setupService creates the service; the binder from its onBind is what a bindService
            // call to that component now receives.
            android.app.Service service = Robolectric.setupService(cls);
            shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
        // The PDF URL points at the local server, so the download can be checked in its request
        // log.
        PdfPreviewActivity page = LearnTesting.open(host, ARouter.getInstance().build("/study/coursePDFBrowser")
                .withString("url", server.baseUrl() + "/study/courseware/course102.pdf").withString("title", "分享素材的三个技巧"));
        ViewGroup container = page.findViewById(R.id.fl_pdf_container);
        // the download engine's answers reach the page through delayed main-looper messages
        Await.until(() -> {
            // Each check advances the main looper by 100 ms, running the delayed messages that
            // carry the download's progress to the page.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A single child in the container means the reader view has been added.
            return container.getChildCount() == 1;
        });
        // The reader's first inner TextView is expected to begin with the title passed on the
        // route.
        String shown = ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("分享素材的三个技巧"));
        assertTrue(server.requestLog().contains("GET /study/courseware/course102.pdf"));
    }
}
