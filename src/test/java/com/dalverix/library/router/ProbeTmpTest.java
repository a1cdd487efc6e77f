package com.dalverix.library.router;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.dalverix.library.router.testing.ShadowRouteDexFile.class)
public class ProbeTmpTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        System.out.println("PROBE svc=" + com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/arouter/service/interceptor").navigation());
    }
}
