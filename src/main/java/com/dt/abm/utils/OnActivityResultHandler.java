/*
 * Base for helpers that start activities from an activity or fragment host; the host must pass
 * each of its onActivityResult calls to the subclass's implementation.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * 需要处理startActivityResult时可以继承其中一个构造方法，进行封装
 */
public abstract class OnActivityResultHandler {

    protected Activity mActivity;

    protected Fragment mFragment;

    public OnActivityResultHandler(Activity activity) {
        this.mActivity = activity;
    }

    public OnActivityResultHandler(Fragment fragment) {
        mFragment = fragment;
        if (mFragment != null) {
            // Read once here; it stays null if the fragment is not yet attached.
            mActivity = fragment.getActivity();
        }
    }

    protected void startActivity(Intent intent) {
        // The fragment is used first; with neither host set, nothing is launched.
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else if(mActivity != null){
            mActivity.startActivity(intent);
        }
    }

    /**
     * 使用自带方法调用系统activity，然后会自动走到onActivityResult()
     */
    protected void startActivityForResult(Intent intent, int requestCode) {
        // Going through the fragment delivers the result to the fragment's onActivityResult.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if(mActivity != null){
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 将此方法暴露给外部使用，从activity,Framgent的onActivityResult()中调用
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
