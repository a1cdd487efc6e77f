/*
 * Holds the custom permission name strings as constants in a nested permission class, so code can
 * refer to them by field name instead of repeating the literal strings.
 */
package com.dt.abm;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dt.abm.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dt.abm.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.dt.abm.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.dt.abm.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.dt.abm.permission.PUSH_WRITE_PROVIDER";
        public static final String abm = "getui.permission.GetuiService.com.dt.abm";
    }
}
