package com.dt.abm.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.Glide;
import com.dalverix.library.network.manager.NetworkIdleManager;

import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Ends what a test's screens still have running, in its @After: Robolectric leaves the activities a
 * test started alive, and their calls, image loads and layout passes would land on the main looper
 * in the next test (even before it has an application). The calls on the way land now, each
 * activity is finished and destroyed as leaving it does (its window removed), then the image loads
 * are ended and what they and the leaving set off lands, all while this test's application exists.
 */
public final class Screens {

    private Screens() {
    }

    public static void close() {
        Dispatcher calls = NetworkIdleManager.getInstance().getDispatcher();
        BooleanSupplier callsEnded = () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        Await.until(callsEnded);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage == Stage.DESTROYED) {
                    continue;
                }
                activity.finish();
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (stage == Stage.STARTED || stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.RESTARTED) {
                    reflector(ActivityReflector.class, activity).performStop(true, "stop()");
                }
                instrumentation.callActivityOnDestroy(activity);
                View decor = activity.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(decor);
                }
            }
        }
        Await.until(callsEnded);
        Glide.tearDown(); // waits for its loads to end
        ShadowLooper.idleMainLooper();
    }
}
