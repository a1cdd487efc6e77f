/*
 * Keeps static, process-wide stacks of activities grouped by a flag string, filled and emptied
 * from native code through addActivity and pop. It also exposes Weex methods that post a tab-bar
 * reload event or unwind the activity stack through UIStackHelper to MainActivity or to the first
 * activity.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.text.TextUtils;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.utils.EnumEventTag;
import com.sunday.eventbus.SDEventManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Stack;

public class WXUIStackModule extends WXModule {

    /**
     * Static, so entries outlive any module instance; a flag's stack is created on first add and
     * is never removed, even when empty.
     */
    private static HashMap<String, Stack<Activity>> stacks = new HashMap<String, Stack<Activity>>();

    /**
     * Removes the activity wherever it sits in the flag's stack, not only from the top. An empty
     * flag, an unknown flag or an absent activity does nothing.
     */
    public static void pop(String flag, Activity activity) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }

        Stack<Activity> stack = stacks.get(flag);
        if (stack == null || stack.isEmpty()) {
            return;
        }

        if (stack.search(activity) != -1) {
            stack.removeElement(activity);
        }
    }

    /**
     * An empty flag is ignored; otherwise the activity is pushed onto the flag's stack, created on
     * first use.
     */
    public static void addActivity(String flag, Activity ac) {
        if (TextUtils.isEmpty(flag)) {
            return;
        }

        Stack<Activity> ats = stacks.get(flag);
        if (ats != null) {
            ats.push(ac);
        } else {
            ats = new Stack<Activity>();
            ats.add(ac);
            stacks.put(flag, ats);
        }
    }

    @JSMethod(uiThread = true)
    public void reloadTabbar() {
        SDEventManager.post(EnumEventTag.ACCOUNT_DOWNGRADE.ordinal());
    }

    @JSMethod
    public void setRoot(String params) {
    }

    @JSMethod
    public void backToHome(int type) {
        // Unwinds to the first MainActivity, then, if one is found, switches its page to the given
        // type.
        UIStackHelper.getInstance().popToFirst(MainActivity.class);
        Activity activity = UIStackHelper.getInstance().obtainActivityByClass(MainActivity.class);
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setCurrentPageForWeex(type);
        }
    }

    @JSMethod
    public void backToRoot() {
        UIStackHelper.getInstance().popToFirst();
    }

    @JSMethod
    public void backTo(String to) {

    }

    @JSMethod
    public void setPageId(String pageId) {

    }
}
