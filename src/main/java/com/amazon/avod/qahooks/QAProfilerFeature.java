package com.amazon.avod.qahooks;

import android.content.Context;
import android.content.Intent;

import com.amazon.avod.perf.Profiler;

/**
 * QA test feature that acts as an entry point for {@link com.amazon.avod.perf.Profiler} triggering via an Intent triggered by the command line.
 * Available intent actions include {@link ProfilerIntentAction#START} and {@link ProfilerIntentAction#STOP}.
 */
public class QAProfilerFeature implements QATestFeature {

    private final Context mContext;

    public QAProfilerFeature(final Context context) {
        mContext = context;
    }
    
    @Override
    public void handleIntent(final Intent intent) {
        final String intentProfilerAction = intent.getStringExtra("action");

        // Comparison is case-sensitive against the enum names; any other or missing extra does
        // nothing.
        if (ProfilerIntentAction.START.name().equals(intentProfilerAction)) {
            Profiler.start();
        } else if (ProfilerIntentAction.STOP.name().equals(intentProfilerAction)) {
            // Stop needs the stored Context, which this feature holds for its whole lifetime.
            Profiler.stop(mContext);
        }
    }

    /** Available actions to be called on the QA Profiler */
    private enum ProfilerIntentAction {
        START,
        STOP
    }
}
