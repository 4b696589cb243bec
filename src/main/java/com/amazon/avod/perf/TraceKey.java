package com.amazon.avod.perf;

import java.util.Locale;

/**
 * Identifies a trace.
 */
public final class TraceKey {
    private final String mName;
    /**
     * May be null or empty, and then getName() returns the raw name without formatting.
     */
    private final Object[] mNameArgs;
    private final long mThreadId;
    private final String mThreadName;

    TraceKey(String name, long threadId, String threadName, Object... nameArgs) {
        mName = name;
        mNameArgs = nameArgs;
        mThreadId = threadId;
        mThreadName = threadName;
    }

    TraceKey(Thread thread, String name, Object... nameArgs) {
        this(name, thread.getId(), thread.getName(), nameArgs);
    }

    /**
     * @return The formatted name.
     */
    public String getName() {
        // The name is only used as a format string when arguments exist, so a literal '%' in an
        // argument-less name is safe from IllegalFormatException.
        if (mNameArgs == null || mNameArgs.length == 0) {
            return mName;
        } else {
            // Formatting is done on every call, not cached. Bad format or argument pairs throw
            // here rather than at construction.
            return String.format(Locale.US, mName, mNameArgs);
        }
    }

    /**
     * @return The id of the thread which started the trace.
     */
    public long getThreadId() {
        return mThreadId;
    }

    /**
     * @return The name of the thread which started the trace.
     */
    public String getThreadName() {
        return mThreadName;
    }

    @Override
    public String toString() {
        // Shows the unformatted name pattern, not the result of getName().
        return String.format(Locale.US, "TraceKey[name=%s, thread=%s %s]", mName, mThreadId, mThreadName);
    }
}
