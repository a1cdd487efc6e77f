package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.tabbar.adapter.TabBarAdapter;
import com.dt.abm.R;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen builds its bottom tabs from the menu the server serves (seed/app.json: 4 tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        UserTesting.signIn(server, 1001);
    }

    @Test
    public void showsTheServerMenuAsTabs() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView tabs = main.get().findViewById(R.id.tab_bar_rlv);
        int served = server.store().all("appMenu").size();
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == served;
        });
        assertEquals(served, tabs.getAdapter().getItemCount());
    }

    @Test
    public void backTwiceOnTheFirstTabLeavesForTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        assertFalse(startedHome(main));
        main.onBackPressed();
        assertTrue(startedHome(main));
    }

    @Test
    public void aPageSwitchesTheTabThroughTheDynamicRoute() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.tab_bar_rlv);
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 2;
        });
        TabBarAdapter adapter = (TabBarAdapter) tabs.getAdapter();
        assertEquals(0, adapter.getSelect());

        // what a web or Weex page does to open the material tab (SwitchTabRouterInterceptor consumes the route)
        ARouter.getInstance().build("/dynamic/switchTabIndex").withString("index", "2").navigation();

        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return adapter.getSelect() == 2;
        });
        assertEquals(2, adapter.getSelect());
    }

    private static boolean startedHome(MainActivity main) {
        boolean home = false;
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            home |= i.hasCategory(Intent.CATEGORY_HOME);
        }
        return home;
    }
}
