package com.dalverix.library.router;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("PROBE sourceDir=" + app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).sourceDir);
        try {
            dalvik.system.DexFile f = new dalvik.system.DexFile(app.getApplicationInfo().sourceDir);
            java.util.Enumeration<String> e = f.entries(); System.out.println("PROBE has=" + e.hasMoreElements());
        } catch (Throwable t) { System.out.println("PROBE dexfail " + t); }
        com.alibaba.android.arouter.launcher.ARouter.openLog(); com.alibaba.android.arouter.launcher.ARouter.openDebug(); com.alibaba.android.arouter.launcher.ARouter.init(app);
        System.out.println("PROBE svc=" + com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/arouter/service/interceptor").navigation());
        try {
            System.out.println("PROBE names=" + com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName(app, "com.alibaba.android.arouter.routes"));
        } catch (Throwable t) { System.out.println("PROBE cu fail " + t); }
    }
}
