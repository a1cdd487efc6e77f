/*
 * Drives the account manager and logout routes against a backend started before each test.
 * Accounts are signed in through UserTesting, and the tests then read the app's user
 * SharedPreferences and the server's token table. The pages are built by hand from the intents the
 * router started. The tests check that a switch rotates the refresh token and that a row filled by
 * token keeps its place in the saved order. They also check that the main screen marks an account
 * invalid when its old token is no longer traded, and that logout clears the current user, ends
 * the server session and opens login.
 */
package com.bravolin.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.util.List;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.user.R;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.router.CRouterHelper;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;
import com.dt.abm.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Account switch (/accountManagement/accountManager) and logout from any page
 * (/accountManagement/logout): switching refreshes the chosen account's tokens at the stand-in and
 * makes it the current one; logout drops the current account, signs it out at the server and opens
 * the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh backend per test, so token sessions and store rows do not leak between tests.
        server = Backend.start();
    }

    @Test
    public void tappingAnotherAccountSwitchesToIt() {
        // Sign-in order matters: the tests below rely on 1002 sitting at index 0 and 1001 at index
        // 1 of the saved accounts.
        UserInfoBean other = UserTesting.signIn(server, 1002);
        UserTesting.signIn(server, 1001);
        ARouter.getInstance().build("/accountManagement/accountManager").navigation(app);
        AccountManagerActivity page = Robolectric.buildActivity(AccountManagerActivity.class,
                UserTesting.started()).setup().get();
        View list = page.findViewById(R.id.recycler);
        // Waits for the list to load the row that the test expects to belong to account 1002
        // before tapping it.
        Await.until(() -> UserTesting.textView(list, "王芳") != null);

        UserTesting.clickRow(list, "王芳");
        Await.until(() -> SPFactory.createUserSP().getIdCode() == 1002);
        // The switch must have spent 1002's old refresh token, so the server refuses to trade it a
        // second time.
        assertNull("the old refresh token is used up", server.tokens().refresh(other.getRefreshToken()));
        // The access token now stored for the current account must have a live session on the
        // server.
        assertNotNull(server.tokens().sessionOf(SPFactory.createUserSP().getCurrentUser().getAccessToken()));
    }

    @Test
    public void anAccountFetchedByItsTokenReplacesItsOwnRow() {
        UserTesting.signIn(server, 1002);
        UserTesting.signIn(server, 1001);
        UserSp sp = SPFactory.createUserSP();
        List<UserInfoBean> accounts = sp.getAccounts();
        accounts.get(1).setMobile(""); // 1001 stored without its mobile: the page fetches it by token
        sp.saveAccounts(accounts);
        ARouter.getInstance().build("/accountManagement/accountManager").navigation(app);
        ActivityController<AccountManagerActivity> page = Robolectric.buildActivity(AccountManagerActivity.class,
                UserTesting.started()).setup();
        View list = page.get().findViewById(R.id.recycler);
        // The mobile appears only after the page fetches the account by its token, so the test
        // waits for it.
        Await.until(() -> UserTesting.textView(list, "+86-13800000001") != null);
        assertNotNull("the other account keeps its row", UserTesting.textView(list, "王芳"));

        // The saved list is read only after pause, so the page's rows must be written back by
        // then, in the order 1002 then 1001.
        page.pause();
        List<UserInfoBean> saved = SPFactory.createUserSP().getAccounts();
        assertEquals(1002, saved.get(0).getIdCode());
        assertEquals("+86-13800000001", saved.get(1).getMobile());
    }

    @Test
    public void aSavedAccountWhoseOldTokenTheServerNoLongerTradesIsMarkedInvalid() {
        UserTesting.signIn(server, 1002);
        UserTesting.signIn(server, 1001);
        UserSp sp = SPFactory.createUserSP();
        List<UserInfoBean> accounts = sp.getAccounts();
        for (UserInfoBean account : accounts) {
            account.setAccessToken(""); // both still hold only a token of the old version
        }
        sp.saveAccounts(accounts);
        // 1001, at index 1, is made current again after the list is rewritten.
        sp.setCurrentUser(accounts.get(1));
        server.tokens().revoke(1002); // signed out elsewhere: only 1001's old token is traded
        // Marks the first-install policy as agreed and synced before the main screen is built.
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);

        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen upgrades the saved accounts
        // The upgrade is done once 1001's access token is filled; 1002 stays empty because its
        // tokens were revoked.
        Await.until(() -> !SPFactory.createUserSP().getAccounts().get(1).getAccessToken().isEmpty());
        List<UserInfoBean> saved = SPFactory.createUserSP().getAccounts();
        assertTrue(saved.get(0).isInvalidToken());
        assertFalse(saved.get(1).isInvalidToken());
        // Closes the screens the main screen opened, so they do not carry into the next test.
        Screens.close();
    }

    @Test
    public void logoutFromAnyPageOpensLoginAndTheServerRefusesTheToken() {
        UserInfoBean user = UserTesting.signIn(server, 1001);
        // A bare Activity stands as the page that logout is called from.
        Robolectric.buildActivity(Activity.class).setup();
        CRouterHelper.getInstance().build("/accountManagement/logout").navigation();
        // Three separate waits: the local user is cleared, the server session is gone, and a start
        // intent is recorded; only then is that intent read.
        Await.until(() -> SPFactory.createUserSP().getCurrentUser() == null);
        Await.until(() -> server.tokens().sessionOf(user.getAccessToken()) == null); // the server signed it out
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.bravolin.user.login.LoginActivity",
                UserTesting.started().getComponent().getClassName());
    }
}
