/*
 * Each test starts the backend and keeps its handle to switch the server between stopped and
 * normal. With the server stopped, the view model's config request fails; the test then expects
 * the library to have started StopServerActivity and set the manager's stop status. The page is
 * built from that same intent, the server is switched back, and the first Button found in the
 * window is clicked. The test then waits for the page to finish and for the stop status to clear.
 */
package com.dalverix.library.stopserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import abmserver.AbmServer;

import com.dalverix.library.stopserver.activity.StopServerActivity;
import com.dalverix.library.stopserver.callback.StatusApiCallBack;
import com.dalverix.library.stopserver.mvvm.data.StopServerBean;
import com.dalverix.library.stopserver.mvvm.viewmodel.StopServerVm;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * While the server answers the stop-server code the stop page opens; its retry closes it once the
 * server answers normally again.
 */
@RunWith(RobolectricTestRunner.class)
public class StopServerPageTest {

    /**
     * Set in setUp for every test; setStopped changes how the server answers.
     */
    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void stopCodeOpensStopPageAndRetryClosesItWhenServiceIsBack() {
        server.setStopped(true);
        AtomicBoolean failed = new AtomicBoolean();
        // succ is left empty; only the failure path is awaited.
        new StopServerVm().doStopServerConfig(new StatusApiCallBack() {
            @Override
            public void succ(StopServerBean bean) {
            }

            @Override
            public void fail() {
                failed.set(true);
            }
        });
        // The started intent and the stop status are checked only after the failure callback has
        // run.
        Await.until(failed::get);

        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent from the queue, so a later call would not see
        // it again.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(StopServerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(LibStopServerManager.getInstance().isStopStatus());

        // Built from the intent the library started, so the page gets the same extras.
        StopServerActivity page = Robolectric.buildActivity(StopServerActivity.class, started).setup().get();
        // Switched back before the click, so the retry request gets a normal answer.
        server.setStopped(false);
        // The first Button found depth-first is taken as the retry button.
        findButton(page.getWindow().getDecorView()).performClick();
        // Polled because the retry request completes off the test thread.
        Await.until(page::isFinishing);
        assertFalse(LibStopServerManager.getInstance().isStopStatus());
    }

    /**
     * Depth-first search in child order that returns the first Button, including Button
     * subclasses, or null when the tree has none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
