package com.bravolin.home.manager;

import com.bravolin.home.model.CalendarBarResponse;
import com.bravolin.home.mvp.m.HomeUpgradeModel;

import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the difference between the server clock and the device clock, so the calendar's
 * countdowns and states are judged by server time (System.currentTimeMillis() + getTimeDiff()).
 */
public class TimeStampManager {

    private static volatile TimeStampManager sInstance;

    /**
     * Server time minus device time, in milliseconds; 0 until a server timestamp has arrived.
     */
    private volatile long timeDiff;

    private TimeStampManager() {
    }

    public static TimeStampManager getInstance() {
        if (sInstance == null) {
            synchronized (TimeStampManager.class) {
                if (sInstance == null) {
                    sInstance = new TimeStampManager();
                }
            }
        }
        return sInstance;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    /**
     * Records the difference to a server timestamp (ms) just received.
     */
    public void changeTimeDiff(long serverTimestamp) {
        timeDiff = serverTimestamp - System.currentTimeMillis();
    }

    /**
     * Asks the server for its time again (the calendar bar reply carries currentTimestamp), e.g.
     * when the app comes back to the front.
     */
    public void requestSeverTimeStamp() {
        new HomeUpgradeModel().getCalendarBar("getCalendarBar", "")
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    CalendarBarResponse.CalendarBarData data = response.getData();
                    Long current = data == null ? null : data.getCurrentTimestamp();
                    if (current != null && current > 0) {
                        changeTimeDiff(current);
                    }
                }, Throwable::printStackTrace);
    }
}
