/*
 * Runs logcat -v time on a worker thread between start and stop, parses each line into a LogLine,
 * and gathers lines into batches that the main thread hands to the registered listener. A batch
 * goes out about 200 ms after its first line arrives. A generation counter ties each reader task
 * to the start call that made it, so a stop followed by a quick start cannot let an old reader
 * take over the new run or clear its state. The listener is read on the main thread and may be
 * swapped at any time.
 */
package com.dalverix.library.monitor.log;

import android.os.Handler;
import android.os.Looper;

import com.dalverix.library.monitor.helper.RuntimeHelper;
import com.dalverix.library.monitor.util.ExecutorUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the device log (`logcat -v time`) while started and hands the new lines, in batches, to
 * the one registered listener on the main thread.
 */
public final class LogInfoManager {

    /**
     * Delay from the first pending line to its dispatch; lines arriving at 0, 50 and 150 ms all
     * reach the listener in one batch at about 200 ms.
     */
    private static final int BATCH_INTERVAL_MS = 200;
    private static final LogInfoManager INSTANCE = new LogInfoManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<LogLine> mPending = new ArrayList<>();
    private OnLogCatchListener mListener;
    private volatile Process mProcess;
    private volatile boolean mRunning;
    /**
     * True while a dispatch is queued; it is guarded by mPending, so each batch posts mDispatch
     * once.
     */
    private boolean mDispatchPosted;
    /**
     * mGeneration counts start calls; mClaimed is the generation the latest reader took, so a
     * second task for the same generation returns at once.
     */
    private int mGeneration;
    private int mClaimed;

    private final Runnable mDispatch = new Runnable() {
        @Override
        public void run() {
            List<LogLine> batch;
            synchronized (mPending) {
                // Cleared under the lock before copying, so a line added after this point posts a
                // fresh dispatch.
                mDispatchPosted = false;
                if (mPending.isEmpty()) {
                    return;
                }
                // Copied so the listener gets a list the reader thread no longer touches.
                batch = new ArrayList<>(mPending);
                mPending.clear();
            }
            if (mListener != null) {
                mListener.onLogCatch(batch);
            }
        }
    };

    private LogInfoManager() {
    }

    public static LogInfoManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(OnLogCatchListener listener) {
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    public OnLogCatchListener getLogCatListener() {
        return mListener;
    }

    /**
     * Starts reading the log; does nothing while already reading.
     */
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mGeneration++;
        ExecutorUtil.execute(this::readLog);
    }

    public synchronized void stop() {
        mRunning = false;
        Process process = mProcess;
        if (process != null) {
            RuntimeHelper.destroy(process);
            mProcess = null;
        }
    }

    private void readLog() {
        int generation;
        synchronized (this) {
            if (!mRunning || mClaimed == mGeneration) {
                return;
            }
            generation = mClaimed = mGeneration;
        }
        Process process = null;
        BufferedReader reader = null;
        try {
            process = RuntimeHelper.exec(Arrays.asList("logcat", "-v", "time"));
            synchronized (this) {
                // A stop, or a stop and restart, during exec leaves this process with no owner;
                // returning lets the finally block destroy it.
                if (!mRunning || generation != mGeneration) {
                    return;
                }
                mProcess = process;
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while (mRunning && (line = reader.readLine()) != null) {
                synchronized (mPending) {
                    mPending.add(LogLine.newLogLine(line));
                    if (!mDispatchPosted) {
                        mDispatchPosted = true;
                        mMainHandler.postDelayed(mDispatch, BATCH_INTERVAL_MS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            synchronized (this) {
                // Only the reader of the current generation resets the shared state; an older
                // reader that ends late leaves a newer run alone.
                if (generation == mGeneration) {
                    mRunning = false;
                    mProcess = null;
                }
            }
            if (process != null) {
                RuntimeHelper.destroy(process);
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface OnLogCatchListener {
        void onLogCatch(List<LogLine> logLines);
    }
}
