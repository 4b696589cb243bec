package com.amazon.mp3.task;

import com.amazon.mp3.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A background thread that takes jobs from a job stack and executes them.
 */
public abstract class JobThread<T extends AbstractMetadata> extends Thread {

    /**
     * Shared by all JobThread subclasses, so thread numbers are unique across every job stack and
     * start at 1.
     */
    private static AtomicInteger sThreadCount = new AtomicInteger(0);

    private boolean mPaused = false;
    private Object mLockObject = new Object();
    private JobStack<T> mJobStack;
    private int mThreadNumber;

    public JobThread(JobStack<T> jobStack) {
        mJobStack = jobStack;
    }

    public abstract void execute(JobContext<T> context);

    /** A call to stop the thread from taking new work */
    public void pause() {
        mPaused = true;
    }

    @Override
    public void run() {
        // Numbering and naming happen in run(), so the name is set only once the thread starts,
        // not at construction.
        mThreadNumber = sThreadCount.incrementAndGet();
        this.setName(getClass().getSimpleName() + "-Thread" + mThreadNumber);
        Log.debug(this.getName() ,"Thread started: %s", this.getName());

        while (true) {
            try {

                // if we have been paused, just sleep.
                synchronized (mLockObject) {
                    // Loop rather than if, so a spurious wakeup while paused goes back to
                    // waiting; an interrupt here is passed on and ends the thread.
                    while (mPaused) {
                        try {
                            mLockObject.wait();
                        } catch (InterruptedException e) {
                            throw e;
                        }
                    }
                }

                // get the next job.
                JobContext<T> context = mJobStack.take();

                // Catching Throwable keeps one failing job from killing the worker; only an
                // interrupt from take() ends the loop.
                try {
                    execute(context);

                } catch (Throwable t) {
                    Log.warning(this.getName(), "Thread error: ", t);

                } finally {
                    // the job stack needs to know when we are done with the job
                    mJobStack.markComplete(context);
                }

            } catch (InterruptedException e) {
                Log.warning(this.getName(), "Thread interrupted -- quiting");
                break;
            }
        }
    }

    public void unpause() {
        // Cleared before notifyAll so woken waiters see the flag false and leave the wait loop.
        mPaused = false;

        synchronized (mLockObject) {
            mLockObject.notifyAll();
        }
    }
}
