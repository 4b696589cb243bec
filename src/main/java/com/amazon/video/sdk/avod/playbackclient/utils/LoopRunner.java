/*
 * Runs a task repeatedly on the main thread's Handler at a fixed interval until it is stopped.
 * start posts one tick, each tick runs the task and reposts itself, and stop clears the flag and
 * removes the pending tick. The atomic flag makes repeated start or stop calls harmless. Callers
 * create instances through Factory because the constructor is private.
 */
package com.amazon.video.sdk.avod.playbackclient.utils;

import android.os.Handler;
import android.os.Looper;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Threads off a runnable task with a specific interval
 * so as to invoke {@link Runnable#run()} periodically.
 */
public class LoopRunner {
    private final Handler mHandler;
    private final Runnable mTask;
    private final long mHeartBeatIntervalMillis;
    private AtomicBoolean mIsTicking;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            // If the task itself calls stop, the repost below still happens, and this check ends
            // the loop on that next tick.
            if (!mIsTicking.get()) {
                return;
            }
            mTask.run();
            // The delay starts after the task returns, so a 1000 ms interval with a 50 ms task
            // gives ticks about 1050 ms apart.
            mHandler.postDelayed(mProgressTick, mHeartBeatIntervalMillis);
        }
    };

    private LoopRunner(final long heartBeatIntervalMillis, final Runnable task) {
        mIsTicking = new AtomicBoolean(false);
        // The Handler is bound to the main looper, so the task runs on the UI thread whichever
        // thread calls start.
        mHandler = new Handler(Looper.getMainLooper());
        Preconditions.checkArgument(heartBeatIntervalMillis > 0, "The interval value between each update should be possitive.");
        mTask = Preconditions.checkNotNull(task, "The task to be run periodically cannot be NULL");
        mHeartBeatIntervalMillis = heartBeatIntervalMillis;
    }

    public void start() {
        DLog.devf("Starting loop runner for %s", mTask);
        // Only a start that flips the flag from false posts a tick, so a second start while
        // running adds no duplicate loop.
        if (!mIsTicking.getAndSet(true)) {
            mHandler.post(mProgressTick);
        }
    }

    public void stop() {
        DLog.devf("Stopping loop runner for %s", mTask);
        if (mIsTicking.getAndSet(false)) {
            mHandler.removeCallbacks(mProgressTick);
        }
    }

    public static class Factory {
        public LoopRunner newLoopRunner(final long heartBeatIntervalMillis, final Runnable task) {
            return new LoopRunner(heartBeatIntervalMillis, task);
        }
    }
}
