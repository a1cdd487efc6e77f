/*
 * Maps the native environment type from ServerUtil to a mini program type code. Callers get the
 * lazily created singleton with getInstance and then ask it for the code.
 */
package com.bravolin.base.utils;

import com.dalverix.library.hostconfig.config.ServerUtil;

public class MiniProgramTypeUtils {

    private static volatile MiniProgramTypeUtils sInstance;

    private MiniProgramTypeUtils() {
    }

    public static MiniProgramTypeUtils getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (MiniProgramTypeUtils.class) {
                if (sInstance == null) {
                    sInstance = new MiniProgramTypeUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Environment 0 or 1 gives 1, and 2 gives 2. Any other value, such as 3 or -1, gives 0.
     */
    public int getMiniProgramType(){
        int evnType = ServerUtil.getInstance().getNativeEvnType();
        if (evnType == 1 || evnType == 0)
            return 1;
        else if(evnType == 2)
            return 2;
        else {
            return 0;
        }
    }

}
