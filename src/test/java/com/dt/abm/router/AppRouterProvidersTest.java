package com.dt.abm.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClipboardUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.mine.ui.PersonalInfoActivity;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.ICommonLoadingProvider;
import com.bravolin.router.provider.IMultipleIntentProvider;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.framework.widgets.AppToolBarAndBackFromAppViewTest;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dt.abm.R;
import com.dt.abm.router.provider.command.MaterialCommandDialog;
import com.dt.abm.router.util.RouterUtil;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.views.dialog.SDDialogMenu;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's router services, reached through ARouter the way the other modules reach them: the url
 * services open an app link's page, the clipboard goods command shows its goods and opens it, a lost
 * session asks to sign in again and signs out, the loading views show on the top screen, and an avatar
 * taken through the header selector is uploaded and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRouterProvidersTest {

    private static final String COMMAND = "【臻选精华液30ml】复制口令打开APP #小程序://ABM/k7Qp2";

    private final Application app = RuntimeEnvironment.getApplication();
    private AbmServer server;
    private AppCompatActivity page;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1001);
        UserTesting.freshRouter(app);
        RouterUtil.dynamicAddRouter();
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void anAppLinkOpensItsPageThroughTheUrlServices() {
        // what the Weex and web pages hand the app (/app/main/intent, then /app/router and RouterUtil)
        RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                .executeIntent(page, "abm://material/newPepNeed?tagId=3");
        Intent opened = UserTesting.started();
        assertEquals("com.bravolin.material.ui.activity.channel.BrandMaterialActivity", opened.getComponent().getClassName());
        assertEquals("新手必发", opened.getStringExtra("brandType"));
        assertEquals("true", opened.getStringExtra("newPepNeed"));
        assertEquals("3", opened.getStringExtra("tagId"));
    }

    @Test
    public void anAppLinkCarryingAWebAddressOpensThatAddress() {
        RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                .executeIntent(page, "abm://web/native?link=https://shop.example/spring/sale");
        Intent opened = UserTesting.started();
        assertEquals(X5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://shop.example/spring/sale", opened.getStringExtra("link"));
    }

    @Test
    public void aCopiedGoodsCommandShowsTheGoodsAndOpensIt() {
        ClipboardUtils.copyText(COMMAND);
        // what the main screen does when it starts and whenever it comes back to the front
        CRouterHelper.getInstance().build("/command/parse").navigation();
        UserTesting.idle(600);
        Await.until(() -> commandDialog() != null);
        MaterialCommandDialog dialog = commandDialog();
        assertEquals("臻选精华液30ml", ((TextView) dialog.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("", ClipboardUtils.getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent goods = UserTesting.started();
        assertEquals(X5Activity.class.getName(), goods.getComponent().getClassName());
        String link = goods.getStringExtra("link");
        assertTrue(link, link.startsWith(server.baseUrl()) && link.contains("spuId=spu-3001"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLostSessionAsksToSignInAgainAndSignsOut() {
        // what the web bridge's logoutAll does when the page's session is gone
        CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(page, "abm://alert/invalidToken");
        Dialog dialog = dialogShowing(app.getString(R.string.base_logout_re_login));
        assertNotNull(dialog);
        UserTesting.textView(dialog.getWindow().getDecorView(), app.getString(R.string.base_logout_re_login)).performClick();
        assertEquals("com.bravolin.user.login.LoginActivity", UserTesting.started().getComponent().getClassName());
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() == null);
    }

    @Test
    public void loadingShowsOnTheTopScreenUntilItIsDone() {
        // the share dialogs' loading (/app/loading)
        ICommonLoadingProvider loading = ARouter.getInstance().navigation(ICommonLoadingProvider.class);
        loading.showLoading();
        Dialog shown = dialogShowing(app.getString(R.string.app_loading));
        assertNotNull(shown);
        loading.dismissLoading();
        assertFalse(shown.isShowing());

        // a screen's own loading goes through the app's widget provider (/app/widget)
        AppToolBarAndBackFromAppViewTest.PlainPage screen = Robolectric.buildActivity(AppToolBarAndBackFromAppViewTest.PlainPage.class).setup().get();
        screen.showLoading("正在保存");
        Dialog saving = dialogShowing("正在保存");
        assertNotNull(saving);
        screen.hideLoading();
        assertNull(dialogShowing("正在保存"));
    }

    @Test
    public void anAvatarTakenWithTheCameraIsUploadedAndSaved() throws Exception {
        JsonObject user = server.store().find("users", "idCode", 1001);
        user.addProperty("headImg", server.baseUrl() + "/fm/files/old-head.png");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ARouter.getInstance().build("/mine/personalInfo").navigation(page);
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class, UserTesting.started()).setup().get();
        Await.until(() -> "李青".contentEquals(((TextView) info.findViewById(com.bravolin.mine.R.id.content_nickName)).getText()));

        // the personal info screen's avatar row opens the app's header selector (/app/selectHeader)
        info.findViewById(com.bravolin.mine.R.id.cl_headImage).performClick();
        Dialog menu = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            menu = d instanceof SDDialogMenu && d.isShowing() ? d : menu;
        }
        ListView choices = listIn(menu.getWindow().getDecorView());
        assertEquals(app.getString(R.string.app_camera), choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera app writes the photo where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(new File(info.getCacheDir(), "take_photo"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Await.until(() -> !user.get("headImg").getAsString().endsWith("old-head.png"));
        assertTrue(user.get("headImg").getAsString().startsWith(server.baseUrl()));
    }

    private static MaterialCommandDialog commandDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialCommandDialog && d.isShowing()) {
                return (MaterialCommandDialog) d;
            }
        }
        return null;
    }

    private static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && UserTesting.textView(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
