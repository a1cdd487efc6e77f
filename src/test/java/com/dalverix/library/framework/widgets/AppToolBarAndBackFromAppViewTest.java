/*
 * Checks AppToolBar and BackFromAppView on real activities. The toolbar test sets a title and
 * menu, clicks the menu frame, and clicks the back frame with no navigation listener, which
 * finishes the activity. The back-view test opens a BaseActivity page with EXTRA_KEY_SOURCE_APP
 * set, which puts BackFromAppView on it. A tap first toasts that the other app is missing. After a
 * package with a launcher activity is registered, the same tap starts that app.
 */
package com.dalverix.library.framework.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.library.framework.base.IPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of the pages, and the "back to the other app" button a page opened from another
 * app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppToolBarAndBackFromAppViewTest {

    /**
     * A minimal BaseActivity with no presenter; the page's own code adds nothing but its layout.
     */
    public static class PlainPage extends BaseActivity<IPresenter> {
        @Override
        public int getLayoutId(Bundle savedInstanceState) {
            return R.layout.module_framework_progress_dialog;
        }

        @Override
        public IPresenter initPresenter() {
            // A null presenter is accepted by BaseActivity for a page with no data.
            return null;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void toolBarShowsTitleAndMenuAndNavigatesBackByDefault() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppToolBar toolBar = new AppToolBar(activity);
        activity.setContentView(toolBar);
        List<String> clicks = new ArrayList<>();

        toolBar.setTitle("我的收藏");
        toolBar.setMenu("编辑");
        toolBar.setOnMenuClickListener(v -> clicks.add("menu"));
        // The click goes to the frame_menu container, which reaches the menu listener.
        toolBar.findViewById(R.id.frame_menu).performClick();

        assertEquals("我的收藏", toolBar.getTitle());
        // setMenu makes the menu text view visible.
        assertEquals(View.VISIBLE, toolBar.findViewById(R.id.tv_menu).getVisibility());
        assertEquals(List.of("menu"), clicks);
        // no navigation listener: the back arrow goes back
        toolBar.findViewById(R.id.frame_back).performClick();
        // With no navigation listener, the back frame finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageOpenedFromAnotherAppOffersTheWayBack() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        // The source-app value "danchuang" gives the label "返回VTN" and the target package
        // com.bravolin.app, as the assertions below show.
        Intent intent = new Intent(app, PlainPage.class).putExtra(BaseActivity.EXTRA_KEY_SOURCE_APP, "danchuang");
        PlainPage page = Robolectric.buildActivity(PlainPage.class, intent).setup().get();

        BackFromAppView back = page.findViewById(R.id.back_from_app_view);
        assertEquals("返回VTN", ((TextView) back.findViewById(R.id.text)).getText().toString());

        // the other app is not installed: the user is told so
        back.performClick();
        assertEquals("请先安装VTN APP", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.uispecs_toast_message)).getText().toString());

        // once installed, the tap opens it
        installWithLauncher(app, "com.bravolin.app");
        back.performClick();
        // The tap starts an activity in the installed package, taken from the app's
        // started-activity queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bravolin.app", started.getComponent().getPackageName());
    }

    /**
     * Registers the package and a MAIN/LAUNCHER resolve entry, so a launcher lookup for the
     * package resolves to packageName.MainActivity.
     */
    private static void installWithLauncher(Application app, String packageName) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        pm.addResolveInfoForIntent(main, launcher);
    }
}
