// Stand-in for SDEventManager's observer (com.sunday.eventbus, not served): hears each posted event on
// the posting thread, the main thread, a background thread and an async thread.
package com.sunday.eventbus;

public interface SDEventObserver {
    void onEvent(SDBaseEvent event);

    void onEventMainThread(SDBaseEvent event);

    void onEventBackgroundThread(SDBaseEvent event);

    void onEventAsync(SDBaseEvent event);
}
