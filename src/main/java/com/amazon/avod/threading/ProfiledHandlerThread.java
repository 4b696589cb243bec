package com.amazon.avod.threading;

import android.os.HandlerThread;

import com.amazon.avod.perf.Profiler;

public class ProfiledHandlerThread extends HandlerThread {
    private Profiler.TraceLevel mTraceLevel;

    protected ProfiledHandlerThread(){
        // A null name is passed to HandlerThread.
        super(null);

    }

    @Override
    public synchronized void start() {
        super.start();
        // Tracing is attached after start(), because getLooper() waits for the thread to create
        // its looper. mTraceLevel is never assigned here, so it is null unless set elsewhere.
        LooperTracer.enableTracing(mTraceLevel, getLooper());
    }
}
