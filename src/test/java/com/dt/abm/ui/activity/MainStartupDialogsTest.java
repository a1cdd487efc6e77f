/*
 * Robolectric tests of the startup dialogs MainActivity queues, run against the backend store as
 * user 1003. setUp resets the signed-in state with SignedIn.nobody() before signing in. Each test
 * first shapes the store rows the start reads, such as policy upgrades, signs, profiles, versions,
 * mails and replies, then opens the main screen with openMain. shownWith then waits for the dialog
 * that contains the given text. Tests that change shared rows undo the changes in finally, and
 * rows added under new ids are either removed or left keyed so only this user sees them.
 */
package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import abmserver.AbmServer;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.home.view.dialog.ImportantNotificationDialog;
import com.bravolin.service.ui.view.dialog.CeoReplyDialog;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.bravolin.user.widgets.dialog.RealNameDialog;
import com.dalverix.library.network.manager.NetworkIdleManager;
import com.dt.abm.R;
import com.dt.abm.policy.FirstInstallPolicyHelper;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Screens;
import com.dt.abm.views.dialog.AgreementSignDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's startup dialogs, queued one at a time: the policy upgrade (agreeing signs the new
 * policy on the server), the role policies (read page by page, then signed), the notification guide (when notifications are off), the invite code (binding the
 * inviter on the server), the version update, the important notice of an unread mail, a new answer from the CEO mailbox and the
 * real-name request to a level-5 user without a record; role policies published while the app runs are
 * signed in a smaller dialog on the next tab switch.
 * Dialogs queued in front of the one a test looks at are closed as a user closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartupDialogsTest {

    private AbmServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Backend.start();
        FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_AND_SYNCED);
        SignedIn.nobody();
        UserTesting.signIn(server, 1003);
    }

    @After
    public void tearDown() {
        Screens.close();
    }

    /**
     * Each poll advances the main looper 100 ms and walks a copy of the shown dialogs. Any showing
     * dialog without the text is dismissed, which is how dialogs queued in front are closed. If a
     * version dialog is shown before the notice a test wants, it is dismissed and the notice
     * appears on a later poll. When several dialogs match, the last one in the list is returned.
     */
    private Dialog shownWith(String text) {
        Dialog[] found = new Dialog[1];
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // some are queued with a delay
            for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (!d.isShowing()) {
                    continue;
                }
                ArrayList<View> views = new ArrayList<>();
                d.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                if (views.isEmpty()) {
                    d.dismiss();
                } else {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void openMain() {
        // The store changes must come before this call, because the start reads them while
        // building the activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void agreeingToThePolicyUpgradeSignsTheNewPrivacyPolicy() {
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("idCode", 1003);
        upgrade.addProperty("serviceNeedUpgrade", false);
        upgrade.addProperty("privacyNeedUpgrade", true);
        // The row is removed before insertion so user 1003 has exactly one upgrade row. Only the
        // privacy policy is marked as needing an upgrade.
        server.store().remove("policyUpgrades", "idCode", 1003);
        server.store().insert("policyUpgrades", upgrade);
        openMain();

        Dialog dialog = shownWith(main.getString(R.string.update_policy_privacy_title));
        ArrayList<View> agree = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(agree, main.getString(R.string.agree), View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches text containing the word, ignoring case, so only views
        // whose text equals the agree string exactly are clicked.
        for (View v : agree) {
            if (main.getString(R.string.agree).contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // The server flips privacyNeedUpgrade to false once the new policy is signed.
        Await.until(() -> !server.store().find("policyUpgrades", "idCode", 1003).get("privacyNeedUpgrade").getAsBoolean());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notificationsOffShowsTheGuideWhichOpensTheSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications reported off, the start queues the notification guide.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        openMain();

        Dialog guide = shownWith(main.getString(R.string.app_not_open_notification));
        guide.findViewById(R.id.nsg_go_set_btn).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Intents started earlier are skipped until the app notification settings action appears.
        while (settings != null && !Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(guide.isShowing());
    }

    @Test
    public void aUserUnderTheCompanyBindsTheInviterWhoseCodeTheyType() {
        server.store().remove("homeProfiles", "idCode", 1003); // a new profile: under the company
        openMain();

        Dialog invite = shownWith(main.getString(R.string.lib_home_title_invite_code));
        ((EditText) invite.findViewById(R.id.inputInviteCodeEdt)).setText("WF1002");
        invite.findViewById(R.id.inputInviteBtn).performClick();
        TextView inviter = invite.findViewById(R.id.inputInviteNameTv);
        Await.until(() -> "王芳".contentEquals(inviter.getText()));
        invite.findViewById(R.id.inputInviteBindBtn).performClick();
        // Binding is checked on the server: the profile's superiorIdCode becomes 1002.
        Await.until(() -> server.store().find("homeProfiles", "idCode", 1003).get("superiorIdCode").getAsLong() == 1002);
    }

    @Test
    public void theRolePoliciesAreReadPageByPageAndThenSigned() {
        // Removing the sign row leaves the user with unsigned role policies, so the start queues
        // the agreement dialog.
        server.store().remove("policySigns", "idCode", 1003);
        openMain();

        Dialog agreement = shownWith(server.store().query("policies", p -> true).get(0).get("title").getAsString());
        TextView agree = agreement.findViewById(R.id.btn_agree);
        // Two pages are agreed in turn. Each click waits until the agree button becomes clickable.
        for (int page = 0; page < 2; page++) {
            Await.until(agree::isClickable); // each page can be agreed to after 10 s of reading
            agree.performClick();
        }
        // A sign row for the user appears once the last page is agreed.
        Await.until(() -> server.store().find("policySigns", "idCode", 1003) != null);
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        JsonObject version = server.store().all("appVersion").get(0);
        // A deep copy of the version row is kept so the finally block can write each original key
        // back.
        JsonObject before = version.deepCopy();
        version.addProperty("upgrade", 1);
        version.addProperty("stableAppVersion", 505);
        version.addProperty("stableAppVersionName", "5.0.5");
        version.addProperty("memo", "新版本说明");
        try {
            openMain();
            Dialog update = shownWith("新版本说明");
            // The version label is "V" followed by stableAppVersionName.
            assertEquals("V5.0.5", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
            assertTrue(update.findViewById(R.id.tv_upgrade_now).isShown());
        } finally {
            for (String key : before.keySet()) {
                version.add(key, before.get(key));
            }
        }
    }

    @Test
    public void anUnreadImportantNoticePopsUpAndItsButtonOpensItsLink() {
        // A copy of mail 5001 under id 5003 for user 1003 gives this user an unread important
        // notice.
        JsonObject mail = server.store().find("inMails", "inMailId", "5001").deepCopy();
        mail.addProperty("inMailId", "5003");
        mail.addProperty("idCode", 1003);
        mail.addProperty("link", server.baseUrl() + "/notice/detail?id=5003");
        server.store().insert("inMails", mail);
        UserTesting.freshRouter(RuntimeEnvironment.getApplication()); // the link opens on this test's application
        try {
            openMain();
            Dialog notice = shownWith("关于调整结算时间的重要通知");
            assertTrue(notice instanceof ImportantNotificationDialog);
            // Screens the start opened earlier are drained so that started() returns the one the
            // button opens.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // screens the start opened before
            }
            notice.findViewById(R.id.tv_jump_to).performClick();
            assertFalse(notice.isShowing());
            Intent opened = UserTesting.started();
            // The opened intent's URI must contain the mail id, which shows it points at this
            // notice's link.
            assertTrue(opened.toUri(0), opened.toUri(0).contains("5003")); // the web screen with the notice
        } finally {
            server.store().remove("inMails", "inMailId", "5003");
        }
    }

    @Test
    public void aNewAnswerFromTheCeoMailboxPopsUpOnce() {
        // A copy of reply 4001 under id 4003, marked unseen, gives the user a new answer.
        JsonObject reply = server.store().find("ceoReplies", "id", 4001).deepCopy();
        reply.addProperty("id", 4003);
        reply.addProperty("idCode", 1003);
        reply.addProperty("seen", false);
        server.store().insert("ceoReplies", reply);
        openMain();
        Dialog answer = shownWith("感谢建议，我们已在排期。");
        assertTrue(answer instanceof CeoReplyDialog);
        // The server marks the reply as seen once it is shown, so it does not pop up on a later
        // start.
        assertTrue(server.store().find("ceoReplies", "id", 4003).get("seen").getAsBoolean());
    }

    @Test
    public void aLevelFiveUserWithoutARealNameRecordIsAskedForIt() {
        // The level is set both in the server row and in the cached user's brand provider level,
        // so the check sees level 5 from either source. Only the server row is put back.
        JsonObject row = server.store().find("users", "idCode", 1003);
        JsonElement level = row.get("levelValue");
        row.addProperty("levelValue", 5); // the user's details say so too
        UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
        user.setBrandProviderLevel(5);
        SPFactory.createUserSP().setCurrentUser(user);
        try {
            openMain();
            Dialog ask = shownWith("去实名认证");
            assertTrue(ask instanceof RealNameDialog);
        } finally {
            row.add("levelValue", level);
        }
    }

    @Test
    public void rolePoliciesPublishedWhileTheAppRunsAreSignedOnTheNextTabSwitch() {
        // A pre-signed role-1 row lets the start's own policy checks find nothing to sign.
        JsonObject signed = new JsonObject();
        signed.addProperty("idCode", 1003);
        signed.addProperty("roleType", "1");
        server.store().remove("policySigns", "idCode", 1003);
        server.store().insert("policySigns", signed);
        // The count of policy-check requests made so far is the baseline for the start's two
        // further checks.
        long asked = server.requestLog().stream().filter(c -> c.endsWith("/userRole/queryNeedPolicyList")).count();
        openMain();
        RecyclerView tabs = main.findViewById(R.id.tab_bar_rlv);
        // the start's own two checks (full screen, then the dialog's with the tabs) must find them signed
        Await.until(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 2
                && server.requestLog().stream().filter(c -> c.endsWith("/userRole/queryNeedPolicyList")).count() >= asked + 2
                && NetworkIdleManager.getInstance().getDispatcher().runningCallsCount() == 0);

        // The sign row is removed only after those checks, so the next tab switch finds the
        // policies unsigned.
        server.store().remove("policySigns", "idCode", 1003); // new versions to sign
        ARouter.getInstance().build("/dynamic/switchTabIndex").withString("index", "2").navigation();
        // The sign dialog has one page per role-1 policy, and the first policy's title is shown
        // first.
        List<JsonObject> policies = server.store().query("policies", p -> "1".equals(p.get("roleType").getAsString()));
        Dialog sign = shownWith(policies.get(0).get("title").getAsString());
        assertTrue(sign instanceof AgreementSignDialog);
        for (int page = 0; page < policies.size(); page++) {
            View scroll = sign.findViewById(R.id.scrollView);
            scroll.scrollTo(0, 100_000); // read to the end
            // After scrolling, the clock is advanced 400 ms before agree is clicked.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            sign.findViewById(R.id.btn_agree).performClick();
        }
        // The dialog closes after the last page, and the server then records the sign row.
        assertFalse(sign.isShowing());
        Await.until(() -> server.store().find("policySigns", "idCode", 1003) != null);
    }
}
