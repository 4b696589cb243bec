/*
 * Times named blocks of code on each thread and keeps running totals per tag. begin(tag) finds or
 * creates the ProfilerLocation shared by every call with that tag, then pushes a ProfilerNode
 * holding the start time onto the calling thread's own stack. end() pops the top node of that
 * thread's stack and adds the elapsed milliseconds to the node's location, so calls must be paired
 * on the same thread, with nested blocks closed innermost first. logAll prints each tag's caller,
 * call count, total and average time. begin and end do nothing unless ENABLED is set.
 */
package com.amazon.mp3.util;

import java.util.HashMap;
import java.util.Stack;

/**
 * Simple class to profile block of code.
 */
public class Profiler {
    /**
     * Gates begin and end; disable clears it, and the checks are not synchronized.
     */
    private static boolean ENABLED;

    private static final String TAG = Profiler.class.getSimpleName();
    /**
     * Stacks are keyed by thread id so nested begin/end pairs on different threads never pop each
     * other's nodes.
     */
    private static HashMap<Long, Stack<ProfilerNode>> sThreadStacks = new HashMap<Long, Stack<ProfilerNode>>();
    /**
     * One location per tag, so every call site using the same tag adds to the same totals.
     */
    private static HashMap<String, ProfilerLocation> sProfilerLocations = new HashMap<String, ProfilerLocation>();

    private static class ProfilerLocation {
        private final String mTag;
        private String mFileLocation;
        private long mCalls = 0;
        private long mTotalTime = 0;
        private final long mStartThreadId;
        private boolean mMultiThread = false;

        public ProfilerLocation(String tag) {
            mFileLocation = "<unknown>";
            mTag = tag;
            this.mStartThreadId = Thread.currentThread().getId();
            // The stack trace is walked to the first frame whose class name does not contain
            // Profiler's name; nested classes such as Profiler$ProfilerLocation also match and are
            // skipped, so the recorded frame is the code that called begin, else it stays
            // "<unknown>".
            Throwable t = new Throwable();
            //Find the calling file in the stack and store it
            for(StackTraceElement elem : t.getStackTrace()) {
                if(!elem.getClassName().contains(Profiler.class.getName())) {
                    mFileLocation = elem.toString();
                    break;
                }
            }
        }

        public long getAverageTime() {
            // Integer division truncates, e.g. 3 calls totalling 10 ms report an average of 3;
            // zero calls give 0 rather than dividing by zero.
            return mCalls != 0 ? mTotalTime / mCalls : 0;
        }

        public long getCallCount() {
            return mCalls;
        }

        public String getFileLocation() {
            return mFileLocation;
        }

        public String getTag() {
            return mTag;
        }

        public long getTotalTime() {
            return mTotalTime;
        }

        public void recordTime(long time) {
            // Locking starts only after a second thread has used this tag; a single thread updates
            // the counters without a lock.
            if (mMultiThread) {
                synchronized (this) {
                    mCalls++;
                    mTotalTime += time;
                }
            } else {
                mCalls++;
                mTotalTime += time;
            }
        }
    }

    private static class ProfilerNode {
        public long mStartTime = 0;
        ProfilerLocation mLocation;

        public ProfilerNode(ProfilerLocation location) {
            mLocation = location;
            begin();
        }

        public void begin() {
            mStartTime = System.currentTimeMillis();
        }

        public void end() {
            // A zero start time marks a node already ended, so a repeated end records nothing.
            if (mStartTime != 0) {
                long time = System.currentTimeMillis() - mStartTime;
                mLocation.recordTime(time);
                mStartTime = 0;
            }
        }
    }

    public static void begin(String tag) {
        if (ENABLED) {
            long tid = Thread.currentThread().getId();
            ProfilerLocation location = getLocation(tag);
            // The thread that first created the location is recorded; a begin from any other
            // thread switches the location to locked updates.
            if (tid != location.mStartThreadId) {
                // Note: this is to avoid synchronizing on calls coming from a single thread
                location.mMultiThread = true;
            }
            ProfilerNode node = new ProfilerNode(location);
            getStack(tid).push(node);
        }
    }

    public static void disable() {
        ENABLED = false;
    }

    public static void enable() {
        // does not re-enable profiling
    }

    public static void end() {
        if (ENABLED) {
            Stack<ProfilerNode> stack = getStack();
            // An end with no open begin on this thread is logged and otherwise ignored.
            if (stack.empty()) {
                Log.warning(TAG, "Unbalanced profiler end call - empty stack");
            } else {
                ProfilerNode node = stack.pop();
                node.end();
            }
        }
    }

    /**
     * Synchronized so two threads asking for a new tag at once cannot create two locations for it.
     */
    private static synchronized ProfilerLocation getLocation(String tag) {
        ProfilerLocation location = sProfilerLocations.get(tag);
        if (location == null) {
            location = new ProfilerLocation(tag);
            sProfilerLocations.put(tag, location);
        }
        return location;
    }

    private static Stack<ProfilerNode> getStack() {
        return getStack(Thread.currentThread().getId());
    }

    private static Stack<ProfilerNode> getStack(long tid) {
        Stack<ProfilerNode> stack = sThreadStacks.get(tid);
        if (null == stack) {
            stack = new Stack<ProfilerNode>();
            sThreadStacks.put(tid, stack);
        }
        return stack;
    }

    /**
     * Logs all the gathered information about time points
     */
    public static final void logAll() {
        // Nothing is logged when no tag was ever begun.
        if (sProfilerLocations.size() <= 0) {
            return;
        }
        Log.info(TAG, "============= Begin Time report for %d time points ==============",
                sProfilerLocations.size());
        for (ProfilerLocation location : sProfilerLocations.values()) {
            Log.info(TAG, "%s %s: total time over %d calls: %dms (%d average) - first thread %d",
                    location.getFileLocation(), location.getTag(), location.getCallCount(), location.getTotalTime(),
                    location.getAverageTime(), (int) location.mStartThreadId);
        }
        Log.info(TAG, "=============   End Time report for %d time points ==============",
                sProfilerLocations.size());
    }
}
