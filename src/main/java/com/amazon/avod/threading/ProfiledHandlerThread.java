package com.amazon.avod.threading;

import android.os.HandlerThread;

import com.amazon.avod.perf.Profiler;

public class ProfiledHandlerThread extends HandlerThread {
    private Profiler.TraceLevel mTraceLevel;

    protected ProfiledHandlerThread(){
        // Thread rejects a null name, so the class name stands in; tracing defaults to INFO, as in ProfiledThread.
        super(ProfiledHandlerThread.class.getSimpleName());
        mTraceLevel = Profiler.TraceLevel.INFO;
    }

    @Override
    public synchronized void start() {
        super.start();
        // Tracing is attached after start(), because getLooper() waits for the thread to create
        // its looper.
        LooperTracer.enableTracing(mTraceLevel, getLooper());
    }
}
