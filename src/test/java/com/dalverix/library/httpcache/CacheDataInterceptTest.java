/*
 * Starts a test backend and installs one offline entry for the status url into the
 * CacheDataIntercept singleton. It then asks StopServerVm for the status twice. The first call
 * goes over the network while the server is up. The second is made with the server down, and it
 * must still succeed with code 0 while adding nothing to the server's request log. The finally
 * block empties the interceptor's list so the entry does not carry into other tests.
 */
package com.dalverix.library.httpcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import abmserver.AbmServer;

import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.httpcache.cache.CacheDataIntercept;
import com.dalverix.library.stopserver.callback.StatusApiCallBack;
import com.dalverix.library.stopserver.mvvm.data.StopServerBean;
import com.dalverix.library.stopserver.mvvm.viewmodel.StopServerVm;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A url the app config marks for offline use is answered from the stored copy once the network is
 * down.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataInterceptTest {

    private AbmServer server;

    @Before
    public void setUp() {
        // Each test gets its own backend, so the request log starts from this server's traffic
        // only.
        server = Backend.start();
    }

    /**
     * Blocks until the callback reports success or failure; returns null on failure, with the flag
     * set instead.
     */
    private StopServerBean askStatus(AtomicBoolean failed) {
        AtomicReference<StopServerBean> answer = new AtomicReference<>();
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
        Await.until(() -> answer.get() != null || failed.get());
        return answer.get();
    }

    @Test
    public void offlineUrlIsAnsweredFromCacheWhenNetworkIsDown() {
        DCAppConfigBean.InterfaceOfflineBean offline = new DCAppConfigBean.InterfaceOfflineBean();
        offline.setUrl(server.baseUrl() + "/gateway/shortcut/status");
        offline.setLocal(true);
        offline.setTimes(60);
        CopyOnWriteArrayList<DCAppConfigBean.InterfaceOfflineBean> list = new CopyOnWriteArrayList<>();
        list.add(offline);
        // The list replaces the interceptor's offline configuration; only urls in it are served
        // from the stored copy.
        CacheDataIntercept.getInstance().setCenter(list);
        try {
            AtomicBoolean failed = new AtomicBoolean();
            // The online call succeeds first, which gives the interceptor an answer to keep.
            askStatus(failed);
            assertFalse(failed.get());

            server.setDown(true);
            // The log size before the offline call, to prove that call never reached the server.
            int before = server.requestLog().size();
            StopServerBean cached = askStatus(failed);
            assertFalse(failed.get());
            assertEquals(0, cached.getCode());
            // An unchanged log means the answer came from the cache, not the network.
            assertEquals(before, server.requestLog().size());
        } finally {
            // Reset to an empty list so later tests go to the network as usual.
            CacheDataIntercept.getInstance().setCenter(new CopyOnWriteArrayList<>());
        }
    }
}
