/*
 * Finishes, finds and inspects the app's open activities, always reading the current list from
 * ActivityUtils.getActivityList instead of keeping a list of its own. The methods treat the first
 * element of that list as the top, most recent activity. getAll reverses the list into a Stack, so
 * the bottom activity is at index 0 and the top is lastElement. The methods that finish activities
 * pass 0, 0 to overridePendingTransition to skip exit animations, and they hold no state between
 * calls apart from the singleton.
 */
package com.dalverix.library.framework.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
* Activity 堆栈管理
*/
public final class UIStackHelper {
    /**
     * The only field; the helper keeps no activity references between calls.
     */
    private static UIStackHelper instance;

    public static UIStackHelper getInstance() {
        if (instance == null) {
            synchronized (UIStackHelper.class) {
                instance = new UIStackHelper();
            }
        }
        return instance;
    }

    public List<Activity> getListAll() {
        return ActivityUtils.getActivityList();
    }

    /**
    * 获取栈顶activity
    *
    * @param filters 过滤器，指定过滤掉包含简单名称的activity，依次过滤直到剩下的第一个activity
    */
    public Activity getStackTopActivity(List<String> filters) {
        List<Activity> all = getListAll();
        // Walks from the top down and returns the first non-null activity whose simple class name
        // is not in filters, or null if every entry is filtered out.
        for (Activity temp : all) {
            if ((null != temp) && !filters.contains(temp.getClass().getSimpleName())) {
                return temp;
            }
        }
        return null;
    }

    /**
    * @return 所有的Activity
    */
    public Stack<Activity> getAll() {
        List<Activity> activityList = getListAll();
        // Reversing puts the top activity last, so lastElement and pop act on the top of the
        // stack.
        Collections.reverse(activityList);

        Stack<Activity> activityStack = new Stack<>();

        if (activityList.isEmpty()) {
            return activityStack;
        }
        activityStack.addAll(activityList);
        return activityStack;
    }

    /**
    * 回到指定界面，把在他之前的全部移除，使他的成为栈顶界面
    *
    * @param <T>         需要回到的activity
    */
    public <T extends Activity> void backTo(Class<T> targetClass) {
        Stack<Activity> allStack = getAll();
        if (allStack.isEmpty()) {
            return;
        }

        Activity activity = allStack.lastElement();
        String name = targetClass.getName();
        // Compares full class names, so only the exact class stops the loop; if it is never found,
        // every activity gets finished.
        while (!TextUtils.equals(activity.getClass().getName(), name)) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
            // finish does not remove the activity from the list at once, so the local stack is
            // popped to move on to the next one.
            allStack.pop();
            if (allStack.isEmpty()) {
                return;
            }
            activity = allStack.lastElement();
        }

    }

    /**
    * 移除除了第一个activity之外的所有activity
    */
    public void popToFirst() {
        Stack<Activity> allStack = getAll();

        if (allStack.isEmpty()) return;

        // Stops before index 0, so only the bottom activity survives; for A, B, C it finishes C,
        // then B, and keeps A.
        for (int i = allStack.size() - 1; i > 0; i--) {
            Activity activity = allStack.get(i);
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    public <T extends Activity> void popToFirst(Class<T> activityClass) {
        Stack<Activity> allStack = getAll();

        if (allStack.isEmpty()) return;

        if (null == activityClass) {
            return;
        }
        int count = 0;
        // Goes from bottom to top; count keeps only the lowest instance of the class and finishes
        // everything else, including other activities of that class. For A, X, B, X it keeps the
        // first X and finishes A, B and the second X. If the class is absent, all are finished.
        for (Activity activity : allStack) {
            if (null == activity) continue;
            if (TextUtils.equals(activity.getClass().getName(), activityClass
                    .getName()) && count <= 0) {
                count++;
            } else {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    public boolean isSingle() {
        return getListAll().size() == 1;
    }

    /**
    * 获取距离栈顶最近的activity，可能获取不到
    */
    public Activity obtainActivityByClass(Class cls) {
        List<Activity> allStack = getListAll();

        if (allStack.isEmpty()) return null;

        for (int i = 0; i < allStack.size(); i++) {
            Activity activity = allStack.get(i);
            // Uses exact class identity, so subclasses do not match; scanning from index 0 returns
            // the instance nearest the top.
            if (null != activity && activity.getClass() == cls) {
                return activity;
            }
        }

        return null;
    }

    /**
    * 堆栈中是否含有指定类型的activity
    */
    public boolean containClass(Class cls) {
        List<Activity> allStack = getListAll();

        if (allStack.isEmpty()) return false;

        for (Activity activity : allStack) {
            if (null != activity && activity.getClass() == cls) return true;
        }

        return false;
    }

    /**
    * 查询当前activity是否为指定的activity
    */
    public boolean isActivityTop(Class cls, Context mActivity) {
        // Reads the system's view of the top activity in the running task rather than the
        // ActivityUtils list used elsewhere.
        ActivityManager.RunningTaskInfo value = ((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1).get(0);


        return value.topActivity
                .getClassName().equals(cls.getName());
    }

    /**
    * 把所有的Activity都弹出栈
    */
    public void popAll() {
        List<Activity> allStack = getListAll();
        if (allStack.isEmpty()) {
            return;
        }
        for (Activity a : allStack) {
            a.finish();
            a.overridePendingTransition(0, 0);
        }
    }

    /**
    * 把符合类型的Activity的移出栈 ,尽量避免使用此方法，
     * 如果有满足条件 的多个的activity,有可能导致约束的数据不一致
     * 如果已经弹出，则无需再调用pop移出
    */
    public <T extends Activity> void pop(Class<T> aClass) {
        Stack<Activity> allStack = getAll();
        if (allStack.isEmpty()) {
            return;
        }
        // Scans from the top down and finishes only the first match, leaving lower instances of
        // the same class open.
        for (int i = allStack.size() - 1; i >= 0; i--) {
            Activity activity = allStack.get(i);
            if ((null != activity) && TextUtils.equals(activity.getClass().getName(),
                    aClass.getName())) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            }
        }
    }

    /**
    * 获取最后一个打开的 Activity
    */
    public Activity getLastActivity() {
        Stack<Activity> allStack = getAll();
        if (allStack.isEmpty()) {
            return null;
        } else {
            // The last element of the reversed stack is the first element of the original list,
            // the top activity.
            return allStack.lastElement();
        }
    }
}
