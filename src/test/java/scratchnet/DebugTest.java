package scratchnet;

import com.dalverix.library.stopserver.callback.StatusApiCallBack;
import com.dalverix.library.stopserver.mvvm.data.StopServerBean;
import com.dalverix.library.stopserver.mvvm.viewmodel.StopServerVm;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import abmserver.AbmServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() {
        ShadowLog.stream = System.out;
        AbmServer s = Backend.start();
        System.out.println("HOSTMAP " + com.dalverix.library.hostconfig.HostConfigManager.getInstance().getHostMap());
        try {
            Object r = com.dalverix.library.network.ApiClient.getInstance().create(com.dalverix.library.stopserver.service.StopServerConfigService.class).getStopServerConfig("DT", "android").blockingFirst();
            System.out.println("DIRECT " + new com.google.gson.Gson().toJson(r));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        AtomicBoolean done = new AtomicBoolean();
        new StopServerVm().doStopServerConfig(new StatusApiCallBack() {
            public void succ(StopServerBean b) { System.out.println("SUCC " + b); done.set(true); }
            public void fail() { System.out.println("FAIL"); done.set(true); }
        });
        Await.until(done::get);
        System.out.println("LOG " + s.requestLog());
    }
}
