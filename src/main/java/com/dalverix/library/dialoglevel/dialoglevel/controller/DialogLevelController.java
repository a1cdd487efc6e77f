/*
 * Keeps one SimpleDialogLevelController per Activity in a process-wide singleton and routes each
 * show request to the controller for the caller's Activity. Every safeShow first prunes
 * controllers whose Activity is null or finishing. It then finds a controller by Activity
 * identity, or creates and registers one, and delegates the leveled show to it.
 */
package com.dalverix.library.dialoglevel.dialoglevel.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  ...                                  弹窗层级管理工具
 */
public class DialogLevelController {

    /**
     * Created lazily by getInstance under a class-level lock, with a null check both outside and
     * inside the lock.
     */
    private static DialogLevelController ins;
    private List<SimpleDialogLevelController> levelManagers = new ArrayList<>();

    public static DialogLevelController getInstance() {
        if (ins == null) {
            synchronized (DialogLevelController.class) {
                if (ins == null) {
                    ins = new DialogLevelController();
                }
            }
        }
        return ins;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter which controllers
     * safeShow finds.
     */
    public List<SimpleDialogLevelController> getLevelList() {
        return levelManagers;
    }

    /**
     * Pruning comes first so that a request never lands on a controller bound to a finishing
     * Activity. When the list is empty, the new controller shows the dialog before it is added to
     * the list; in the other branch it is added first.
     */
    public void safeShow(int level, long delayTime, IHomeDialogChain imgDialog, Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        check();
        if (levelManagers.size() == 0) {
            SimpleDialogLevelController controller = new SimpleDialogLevelController(activity);
            controller.safeShow(level, delayTime, imgDialog, onDismissListener);
            levelManagers.add(controller);
        } else {
            SimpleDialogLevelController manager = null;
            //查找同一个Activity上的控制器
            for (int i = 0; i < levelManagers.size(); i++) {
                SimpleDialogLevelController controller = levelManagers.get(i);
                // Activities are compared by reference, so a new instance of the same Activity
                // class gets its own controller.
                if (controller.getActivity() == activity) {
                    manager = controller;
                    break;
                }
            }
            //没找到的话，则创建一个
            if (manager == null) {
                manager = new SimpleDialogLevelController(activity);
                levelManagers.add(manager);
            }
            //动作
            manager.safeShow(level, delayTime, imgDialog, onDismissListener);
        }
    }

    /**
     * 移除Activity已为空或正在结束的控制器
     */
    private void check() {
        // The index advances only when nothing is removed, because remove(i) shifts the next
        // element into slot i. For example, with [finishing A, finishing B, live C], slot 0 is
        // removed twice, C is kept at i=0, and the loop ends.
        for (int i = 0; i <= levelManagers.size() - 1; ) {
            SimpleDialogLevelController controller = levelManagers.get(i);
            if (controller.getActivity() == null || controller.getActivity().isFinishing()) {
                levelManagers.remove(i);
            } else {
                i++;
            }
        }
    }

}
