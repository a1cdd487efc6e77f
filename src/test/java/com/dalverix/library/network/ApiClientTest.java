package com.dalverix.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import abmserver.AbmServer;

import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.stopserver.callback.StatusApiCallBack;
import com.dalverix.library.stopserver.mvvm.data.StopServerBean;
import com.dalverix.library.stopserver.mvvm.viewmodel.StopServerVm;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Calls made through ApiClient reach the backend stand-in through the app's host setting and come
 * back parsed; error codes and a lost network reach the caller's error path.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private AbmServer server;
    /**
     * These are set from the callback, which need not run on the test thread, hence the atomic
     * holders. JUnit makes a new instance for each test method, so each test starts with an empty
     * pair.
     */
    private final AtomicReference<StopServerBean> answer = new AtomicReference<>();
    private final AtomicBoolean failed = new AtomicBoolean();

    @Before
    public void setUp() {
        // Each test takes its server from Backend.start; the failure tests then switch its stopped
        // or down flag.
        server = Backend.start();
    }

    private void askStatus() {
        new StopServerVm().doStopServerConfig(new StatusApiCallBack() {
            @Override
            public void succ(StopServerBean bean) {
                answer.set(bean);
            }

            @Override
            public void fail() {
                failed.set(true);
            }
        });
        // Waiting for either outcome means a call that ends in fail does not leave the test
        // waiting for a bean.
        Await.until(() -> answer.get() != null || failed.get());
    }

    @Test
    public void signedRequestReachesStandInAndEnvelopeComesBack() {
        // Counting the earlier entries limits the check to requests made by this test.
        int before = server.requestLog().size();
        askStatus();
        assertFalse(failed.get());
        assertEquals(0, answer.get().getCode());
        assertEquals(0, answer.get().getShortCode());
        assertTrue(server.requestLog().subList(before, server.requestLog().size())
                .contains("GET /gateway/shortcut/status"));
    }

    @Test
    public void errorCodeInEnvelopeGoesToFailurePath() {
        // In stopped mode the envelope carries an error code, so the bean must not reach succ.
        server.setStopped(true);
        askStatus();
        assertTrue(failed.get());
        assertNull(answer.get());
    }

    @Test
    public void networkDownGoesToFailurePath() {
        server.setDown(true);
        askStatus();
        assertTrue(failed.get());
    }

    @Test
    public void fetchedHostConfigMovesCallsToTheNewHost() throws Exception {
        AbmServer other = new AbmServer().start();
        try {
            // the host config is published on the weex-config host; here that is the other server
            HostConfigManager.getInstance().getHostMap().put("weex-config", other.baseUrl() + "/");
            // The fetch is asynchronous. The wait ends once the gate scheme resolves to the other
            // server's base URL, written with a trailing slash as the map stores hosts.
            HostConfigManager.getInstance().fetchHostConfigFromNet();
            Await.until(() -> (other.baseUrl() + "/").equals(HostConfigManager.getInstance().obtainHostByScheme("gate")));

            int before = server.requestLog().size();
            askStatus();
            assertEquals(0, answer.get().getCode());
            assertTrue(other.requestLog().contains("GET /gateway/shortcut/status"));
            // An unchanged count on the first server shows that the call went only to the new
            // host.
            assertEquals(before, server.requestLog().size());
        } finally {
            // Runs even if an assertion fails: the second server is stopped and Backend.start is
            // called again for the tests that follow.
            other.stop();
            Backend.start();
        }
    }
}
