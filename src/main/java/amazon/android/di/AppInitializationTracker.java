package amazon.android.di;

import com.amazon.avod.core.InitializationErrorCode;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

/**
 * Tracks the two stages of app start-up: application initialization (the components the whole app
 * needs) and activity initialization (what the first screen needs). Background work waits on the
 * stage it depends on; the start-up code releases each stage once it is done. An initialization
 * error is recorded and handed to every foreground error callback, including callbacks added
 * after the error.
 */
public class AppInitializationTracker {

    /** Receives the code of an initialization error. */
    public interface InitErrorCallback {
        void onInitializationError(@Nonnull InitializationErrorCode errorCode);
    }

    private static final AppInitializationTracker INSTANCE = new AppInitializationTracker();

    /**
     * A count of one: the first release opens the latch for good, and later releases do nothing.
     */
    private final CountDownLatch mApplicationInitializationLatch = new CountDownLatch(1);
    private final CountDownLatch mActivityInitializationLatch = new CountDownLatch(1);
    /**
     * Copy-on-write, so a callback added while an error is being reported cannot break the loop;
     * the loop sees a snapshot.
     */
    private final List<InitErrorCallback> mForegroundInitErrorCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a callback added on another thread sees an error already recorded.
     */
    private volatile InitializationException mInitializationError;

    public static AppInitializationTracker getInstance() {
        return INSTANCE;
    }

    /** Marks application initialization as done and wakes everything that waits on it. */
    public void releaseApplicationInitializationLatch() {
        mApplicationInitializationLatch.countDown();
    }

    /** Marks activity initialization as done and wakes everything that waits on it. */
    public void releaseActivityInitializationLatch() {
        mActivityInitializationLatch.countDown();
    }

    /**
     * Blocks until application initialization is released; an interrupt does not end the wait.
     *
     * @param caller who waits, for the log
     */
    public void waitUntilAfterApplicationInitializationUninterruptibly(@Nonnull final String caller) {
        await(mApplicationInitializationLatch, "application", caller);
    }

    /**
     * Blocks until activity initialization is released; an interrupt does not end the wait.
     *
     * @param caller who waits, for the log
     */
    public void waitUntilAfterActivityInitializationUninterruptibly(@Nonnull final String caller) {
        await(mActivityInitializationLatch, "activity", caller);
    }

    private static void await(final CountDownLatch latch, final String stage, final String caller) {
        // Logs only when the wait is likely to block; a stage already released returns at once.
        if (latch.getCount() > 0) {
            DLog.devf("AppInit: %s waits for %s initialization", caller, stage);
        }
        // An interrupt does not end the wait; the thread's interrupt flag is set again once the
        // latch opens.
        Uninterruptibles.awaitUninterruptibly(latch);
    }

    /**
     * Records an initialization failure and reports its code to every foreground error callback.
     */
    public void notifyInitializationError(@Nonnull final InitializationException exception) {
        Preconditions.checkNotNull(exception, "exception");
        DLog.exceptionf(exception, "AppInit: initialization failed with %s", exception.getErrorCode());
        // Stored before the loop, so a callback added meanwhile finds it in
        // addForegroundInitErrorCallback.
        mInitializationError = exception;
        for (final InitErrorCallback callback : mForegroundInitErrorCallbacks) {
            callback.onInitializationError(exception.getErrorCode());
        }
    }

    /**
     * Adds a callback for initialization errors. If an error was already reported, the callback
     * is called with it at once.
     */
    public void addForegroundInitErrorCallback(@Nonnull final InitErrorCallback callback) {
        Preconditions.checkNotNull(callback, "callback");
        // Added before the error is read, so no report is missed; a concurrent report may then
        // reach this callback twice.
        mForegroundInitErrorCallbacks.add(callback);
        final InitializationException error = mInitializationError;
        if (error != null) {
            callback.onInitializationError(error.getErrorCode());
        }
    }
}
