/*
 * Answers whether an activity class is on top of the stack kept by UIStackHelper, through a lazily
 * created shared instance that copies that stack into its own mStacks on each call.
 */
package com.bravolin.material.utils;

import android.app.Activity;

import com.dalverix.library.framework.helper.UIStackHelper;

import java.util.Stack;

/**
 * 栈中Activity 检测
 */
public class StackUtils {

    private static StackUtils instance;
    private Stack<Activity> mStacks;

    public static StackUtils getInstance() {
        if (instance == null) {
            synchronized (StackUtils.class) {
                instance = new StackUtils();
            }
        }
        return instance;
    }

    public StackUtils() {
        mStacks = new Stack<>();
    }

    /**
     * 当前activity是否在最顶层
     */
    public boolean getActivityIsTop(Class className) {
        Stack<Activity> activityList = UIStackHelper.getInstance().getAll();
        mStacks.clear();
        if (activityList != null && !activityList.isEmpty()) {
            mStacks.addAll(activityList);
            if (mStacks.size() >= 1) {
                // The last element of a java.util.Stack is its top; the match is by exact class,
                // so a subclass of className gives false.
                Class currentClass = mStacks.get(mStacks.size() - 1).getClass();
                if (currentClass == className) {
                    return true;
                }
            }
        }
        return false;
    }

}
