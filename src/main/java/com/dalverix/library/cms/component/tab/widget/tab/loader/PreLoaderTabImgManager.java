/*
 * Single shared queue of image URLs that Glide preloads whenever the message queue it is attached
 * to goes idle. Holders add tasks during binding, and each idle pass drains the whole queue. init
 * must supply a Context first; until then, idle passes return early and tasks stay queued.
 * Duplicate tasks are skipped through contains, which depends on how PreLoadTaskInfo defines
 * equality.
 */
package com.dalverix.library.cms.component.tab.widget.tab.loader;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.UserManager;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.concurrent.ConcurrentLinkedDeque;

public class PreLoaderTabImgManager {

    private static volatile PreLoaderTabImgManager sPreLoaderTabImgManager;
    private ConcurrentLinkedDeque<PreLoadTaskInfo> tasks = new ConcurrentLinkedDeque<>();
    private Context mContext;

    /**
     * The idle handler is added to the queue of the thread that first calls getInstance, so that
     * thread must have a Looper. Returning true keeps the handler for every later idle period.
     */
    private PreLoaderTabImgManager() {
        Looper.getMainLooper();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                startPreLoader();
                return true;
            }
        });
    }

    public static PreLoaderTabImgManager getInstance() {
        if (sPreLoaderTabImgManager == null) {
            // Double-checked locking on the volatile field makes sure only one instance is ever
            // built.
            synchronized (UserManager.class) {
                if (sPreLoaderTabImgManager == null) {
                    sPreLoaderTabImgManager = new PreLoaderTabImgManager();
                }
            }
        }
        return sPreLoaderTabImgManager;
    }

    public void init(Context context) {
        mContext = context;
    }

    private void startPreLoader() {
        if (mContext == null) {
            return;
        }

        // Drains every pending task in one idle pass. The null check covers the queue being
        // emptied by another thread between size and poll.
        while (tasks.size() > 0) {
            PreLoadTaskInfo info = tasks.pollFirst();
            if (info == null) {
                return;
            }
            Glide.with(mContext).load(info.getImgUrl()).preload();
        }
    }

    public void addPreLoadTask(String url, int width, int height) {
        // Rejects an empty URL or a non-positive height. The width is not checked.
        if (TextUtils.isEmpty(url) || height <= 0) {
            return;
        }
        PreLoadTaskInfo info = new PreLoadTaskInfo(url, width, height);
        if (!tasks.contains(info)) {
            tasks.add(info);
        }
    }
}
