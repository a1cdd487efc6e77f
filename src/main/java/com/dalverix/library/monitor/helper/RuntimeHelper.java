/*
 * Starts an external process from an argument list by converting it to a String array for
 * Runtime.exec, and can later destroy that process.
 */
package com.dalverix.library.monitor.helper;

import com.dalverix.library.monitor.util.ArrayUtil;

import java.io.IOException;
import java.util.List;

public class RuntimeHelper {
    public static Process exec(List<String> args) throws IOException {
        return Runtime.getRuntime().exec(ArrayUtil.toArray(args, String.class));
    }

    public static void destroy(Process process) {
        process.destroy();
    }
}
