/*
 * Wraps android.util.Log so that every method writes only when LibBuriedPointManager.isDebug()
 * returns true. The method's first letter picks the level (e, w, i, d, v), and its suffix picks a
 * tag, so each area of the event pipeline can be filtered separately in logcat. d_attribute picks
 * its tag from an attribute key, and r runs caller code only in debug mode. The class keeps no
 * state besides tag constants, and isDebug is checked on each call.
 */
package com.dalverix.library.bigdata.buriedpoint.utils;

import android.util.Log;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;

public final class BuriedPointLogger {
    /**
     * Default tag for the plain e, w, i, d and v methods.
     */
    private static final String TAG = "BuriedPointLogger";
    public static final String TAG_BIG_DATA = "BIG_DATA";
    public static final String TAG_BIG_DATA_DB = "BIG_DATA_DB";
    public static final String TAG_BIG_DATA_SORTING = "BIG_DATA_SORTING";
    // 大数据attribute相关log
    public static final String TAG_BIG_DATA_ATTRIBUTE = "BIG_DATA_ATTRIBUTE";
    /**
     * These attribute tags are chosen by d_attribute, one per recognised key.
     */
    public static final String TAG_BIG_DATA_ATTRIBUTE_CLICK = "BIG_DATA_ATTRIBUTE_CLICK";
    public static final String TAG_BIG_DATA_ATTRIBUTE_BROWSE = "BIG_DATA_ATTRIBUTE_BROWSE";
    /**
     * Receives the lowercase "browse" key, kept apart from "Browse" under the tag above.
     */
    public static final String TAG_BIG_DATA_ATTRIBUTE_BROWSE_S = "BIG_DATA_ATTRIBUTE_BROWSE_S";
    public static final String TAG_BIG_DATA_ATTRIBUTE_EXP = "BIG_DATA_ATTRIBUTE_EXP";
    public static final String TAG_BIG_DATA_ATTRIBUTE_DUR = "BIG_DATA_ATTRIBUTE_DUR";
    //大数据上传相关log
    public static final String TAG_BIG_DATA_UPLOAD = "BIG_DATA_UPLOAD";

    //大数据link 相关log
    public static final String TAG_BIG_DATA_LINK = "BIG_DATA_LINK";

    //大数据时长 相关log
    public static final String TAG_BIG_DATA_DUR = "BIG_DATA_DUR";

    //大数据事件类型
    public static final String TAG_BIG_DATA_EVENT_TYPE = "BIG_DATA_EVENT_TYPE";

    //页面节点业务
    public static final String BIG_DATA_PAGE_BUSINESS = "BIG_DATA_PAGE_BUSINESS";

    /**
     * With debug off this writes nothing, but the caller has already built msg, so costly string
     * building still runs unless wrapped in r.
     */
    public static void e(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Error level under BIG_DATA; the heartbeat's five-run message goes here.
     */
    public static void e_big(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.e(TAG_BIG_DATA, msg);
        }
    }

    public static void e_big_link(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.e(TAG_BIG_DATA_LINK, msg);
        }
    }

    public static void e_big_event_type(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.e(TAG_BIG_DATA_EVENT_TYPE, msg);
        }
    }

    public static void e_big_event_page_business(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.e(BIG_DATA_PAGE_BUSINESS, msg);
        }
    }

    public static void w(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void d_db(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.d(TAG_BIG_DATA_DB, msg);
        }
    }

    public static void d_sorting(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.d(TAG_BIG_DATA_SORTING, msg);
        }
    }

    /**
     * Matching is case-sensitive: "Click" goes to the click tag while "click" falls to the
     * default, and "Browse" and "browse" reach different tags. The switch sits inside the debug
     * check, so a null attrKey throws only when debug is on.
     */
    public static void d_attribute(String msg, String attrKey) {
        if (LibBuriedPointManager.isDebug()) {
            switch (attrKey) {
                case "Click":
                    Log.d(TAG_BIG_DATA_ATTRIBUTE_CLICK, msg);
                    break;
                case "Browse":
                    Log.d(TAG_BIG_DATA_ATTRIBUTE_BROWSE, msg);
                    break;
                case "browse":
                    Log.d(TAG_BIG_DATA_ATTRIBUTE_BROWSE_S, msg);
                    break;
                case "exp":
                    Log.d(TAG_BIG_DATA_ATTRIBUTE_EXP, msg);
                    break;
                case "dur":
                    Log.d(TAG_BIG_DATA_ATTRIBUTE_DUR, msg);
                    break;
                // Any other key, such as "click" or "Dur", is logged under the general attribute
                // tag.
                default:
                    Log.d(TAG_BIG_DATA_ATTRIBUTE, msg);
                    break;
            }
        }
    }

    public static void d_big_upload(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.d(TAG_BIG_DATA_UPLOAD, msg);
        }
    }

    /**
     * d_big_link, e_big_link and v_big_link all use TAG_BIG_DATA_LINK, so one logcat filter shows
     * link logs at all three levels.
     */
    public static void d_big_link(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.d(TAG_BIG_DATA_LINK, msg);
        }
    }

    public static void d_big_dur(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.d(TAG_BIG_DATA_DUR, msg);
        }
    }

    public static void v(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void v_big_link(String msg) {
        if (LibBuriedPointManager.isDebug()) {
            Log.v(TAG_BIG_DATA_LINK, msg);
        }
    }

    /**
     * Runs the runnable on the caller's thread, and only in debug mode. Callers can put costly
     * message building inside it so that work is skipped otherwise.
     */
    public static void r(Runnable runnable) {
        if (LibBuriedPointManager.isDebug()) {
            runnable.run();
        }
    }
}
