// Stand-in for SDEventManager (com.sunday.eventbus, not served): in-process event dispatch by int tag to
// the registered observers. Observers are held weakly, so a screen that never unregisters can still go.
package com.sunday.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDEventManager {

    private static final List<WeakReference<SDEventObserver>> sObservers = new ArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sBackground = Executors.newSingleThreadExecutor();
    private static final ExecutorService sAsync = Executors.newCachedThreadPool();

    public static synchronized void register(SDEventObserver observer) {
        for (WeakReference<SDEventObserver> ref : sObservers) {
            if (ref.get() == observer) {
                return;
            }
        }
        sObservers.add(new WeakReference<>(observer));
    }

    public static synchronized void unregister(SDEventObserver observer) {
        for (Iterator<WeakReference<SDEventObserver>> it = sObservers.iterator(); it.hasNext(); ) {
            SDEventObserver registered = it.next().get();
            if (registered == null || registered == observer) {
                it.remove();
            }
        }
    }

    private static synchronized List<SDEventObserver> observers() {
        List<SDEventObserver> list = new ArrayList<>();
        for (Iterator<WeakReference<SDEventObserver>> it = sObservers.iterator(); it.hasNext(); ) {
            SDEventObserver observer = it.next().get();
            if (observer == null) {
                it.remove();
            } else {
                list.add(observer);
            }
        }
        return list;
    }

    public static void post(int tagInt) {
        final SDBaseEvent event = new SDBaseEvent(tagInt);
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final SDEventObserver observer : observers()) {
            observer.onEvent(event);
            if (onMain) {
                observer.onEventMainThread(event);
                sBackground.execute(() -> observer.onEventBackgroundThread(event));
            } else {
                sMainHandler.post(() -> observer.onEventMainThread(event));
                observer.onEventBackgroundThread(event);
            }
            sAsync.execute(() -> observer.onEventAsync(event));
        }
    }
}
