package com.dalverix.library.dialoglevel.dialoglevel.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.dialoglevel.dialoglevel.data.DialogArrayList;
import com.dalverix.library.dialoglevel.dialoglevel.model.DialogLevelModel;

import java.lang.ref.WeakReference;

/**
 * The dialog queue of one Activity. One dialog at a time: when nothing is showing, the head of the
 * wait list (lowest level, first in within a level) is taken after the delay of the dialog that
 * started the wait, so dialogs queued meanwhile still compete by level. The next one is taken,
 * after its own delay, when the shown one is dismissed.
 */
public class SimpleDialogLevelController {

    private final WeakReference<Activity> activityRef;
    private final DialogArrayList waitList = new DialogArrayList();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a dialog is scheduled until the one taken is dismissed.
     */
    private boolean busy;
    private DialogLevelModel showingModel;

    public SimpleDialogLevelController(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * The live list of dialogs not yet shown; clearing it drops them.
     */
    public DialogArrayList getWaitList() {
        return waitList;
    }

    public void safeShow(int level, long delayTime, IHomeDialogChain dialog, DialogInterface.OnDismissListener onDismissListener) {
        // A dialog already waiting or showing is not queued twice.
        if (waitList.contains(dialog) || (showingModel != null && showingModel.getDialog() == dialog)) {
            return;
        }
        waitList.sortAdd(new DialogLevelModel(level, delayTime, dialog, onDismissListener));
        if (!busy) {
            busy = true;
            handler.postDelayed(this::showHead, delayTime);
        }
    }

    private void showHead() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            waitList.clear();
        }
        if (waitList.isEmpty()) {
            busy = false;
            showingModel = null;
            return;
        }
        final DialogLevelModel model = waitList.remove(0);
        showingModel = model;
        model.getDialog().setOnDismissListener(dialogInterface -> {
            if (model.getOnDismissListener() != null) {
                model.getOnDismissListener().onDismiss(dialogInterface);
            }
            if (showingModel == model) {
                showingModel = null;
                scheduleNext();
            }
        });
        model.getDialog().show();
    }

    private void scheduleNext() {
        if (waitList.isEmpty()) {
            busy = false;
            return;
        }
        handler.postDelayed(this::showHead, waitList.get(0).getDelayTime());
    }
}
