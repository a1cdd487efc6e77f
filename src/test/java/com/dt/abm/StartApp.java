/*
 * Runs as one Robolectric test method that reports by printing to standard output rather than by
 * asserting. It returns early, with a printed reason, when the manifest gives no launcher activity
 * or the launcher class cannot be loaded. After the launcher is set up, it idles ten simulated
 * seconds and then follows each started activity intent in turn. Each time it builds the next
 * activity and takes the intent off the previous one, stopping at the first activity that starts
 * nothing with an explicit component. The texts of that last activity are printed by walking its
 * view tree.
 */
package com.dt.abm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The README's start command (not a test: Surefire leaves it out unless named): boots the Application that
 * the manifest names, starts the backend stand-in (stubs/server) and points the app's host config at it,
 * signs in a seeded user of the stand-in (as a login leaves the app), launches the launcher activity, agrees
 * to the first-install privacy dialog as a user does, and prints which activity is shown and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The server must be running before signIn, which is given it to seed the user and which
        // reads its port.
        Backend.start();
        System.out.println("backend stand-in: 127.0.0.1:" + Backend.server().port());
        UserTesting.signIn(Backend.server(), 1001);
        WeChatApp.install(RuntimeEnvironment.getApplication()); // the phone has WeChat, as the splash's checks expect
        // Restricting the launcher intent to the app's own package keeps activities from other
        // packages, such as WeChat added just above, out of the match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("launcher: none in the build yet (SplashActivity is not in the build)");
            return;
        }
        Class<? extends Activity> cls;
        try {
            // The first match is used; asSubclass throws a ClassCastException, which is not caught
            // here, if the named class is not an Activity.
            cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher: " + launchers.get(0).activityInfo.name + " is not in the build yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // The latest dialog is null if none was shown, and a dialog that was already dismissed is
        // skipped by the isShowing check.
        android.app.Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            System.out.println("privacy dialog: agree");
            // Agrees by clicking the view whose text equals the agree string resource; if no such
            // view exists, nothing is clicked and the run goes on.
            clickText(policy.getWindow().getDecorView(), activity.getString(R.string.module_user_agree));
        }
        // Ten one-second steps let delayed posts, such as a splash timer, run in order instead of
        // one jump that skips their follow-up posts.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        // Intents without an explicit component cannot be built into an activity class here, so
        // the walk stops at them.
        while (next != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            Activity nextActivity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // Removes the just-followed intent from the previous activity; activity still refers
            // to it at this point.
            Shadows.shadowOf(activity).getNextStartedActivity();
            activity = nextActivity;
            next = Shadows.shadowOf(activity).peekNextStartedActivity();
        }
        System.out.println("shown: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth first and clicks the first TextView whose whole text equals text. A match
     * whose performClick returns false, which happens when it has no click listener, lets the
     * search continue with later views.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
