package com.amazon.avod.util;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.PersistentConfigBase;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.CountDownLatch;

/**
 * What the app remembers across launches about starting up: whether it has ever started (for each signed-in status)
 * and whether the startup configuration call has ever succeeded. Parts of the player wait for that call before they
 * initialize.
 */
public final class AppStartConfig extends PersistentConfigBase {
    private static final AppStartConfig INSTANCE = new AppStartConfig();

    private final ConfigurationValue<Boolean> mHasStartedBefore =
            newBooleanConfigValue("appStart_hasStartedBefore", false);
    private final ConfigurationValue<Boolean> mHasStartedSignedIn =
            newBooleanConfigValue("appStart_hasStartedSignedIn", false);
    private final ConfigurationValue<Boolean> mHasStartedSignedOut =
            newBooleanConfigValue("appStart_hasStartedSignedOut", false);
    /**
     * The saved flag covers earlier launches. The latch below covers only this one: each launch
     * starts with a new, closed latch.
     */
    private final ConfigurationValue<Boolean> mHasMadeSuccessfulAppStartConfigCall =
            newBooleanConfigValue("appStart_hasMadeSuccessfulAppStartConfigCall", false);
    private final CountDownLatch mSuccessfulAppStartConfigCallLatch = new CountDownLatch(1);

    public static AppStartConfig getInstance() {
        return INSTANCE;
    }

    private AppStartConfig() {
    }

    /** @return true until the app has completed a start once (with either signed-in status). */
    public boolean isFirstStart() {
        return !mHasStartedBefore.getValue();
    }

    /** @return true until the app has completed a start with the given signed-in status. */
    public boolean isFirstAppStartForSignedStatus(final boolean isSignedIn) {
        return !(isSignedIn ? mHasStartedSignedIn : mHasStartedSignedOut).getValue();
    }

    /** Remembers that a start with the given signed-in status has completed. */
    public void markFirstAppStartForSignedStatus(final boolean isSignedIn) {
        (isSignedIn ? mHasStartedSignedIn : mHasStartedSignedOut).updateValue(true);
        // Any completed start, signed in or out, also ends isFirstStart.
        mHasStartedBefore.updateValue(true);
    }

    /** The startup configuration has been fetched and saved: whoever waits for it goes on. */
    public void onSuccessfulAppStartConfigCall() {
        // The flag is saved before the latch opens. Calling this again later is harmless, because
        // counting down an open latch does nothing.
        mHasMadeSuccessfulAppStartConfigCall.updateValue(true);
        mSuccessfulAppStartConfigCallLatch.countDown();
    }

    /**
     * Returns at once when the startup configuration call has succeeded in this or an earlier launch (the saved
     * configuration is there); otherwise waits, ignoring interrupts, until it succeeds.
     */
    public void waitOnSuccessfulAppStartConfigCallUninterruptedly() {
        // Checked first so a later launch does not block: its new latch opens only if the call
        // succeeds again in this launch.
        if (mHasMadeSuccessfulAppStartConfigCall.getValue()) {
            return;
        }
        // Blocks with no timeout. An interrupt is not thrown; the thread's interrupt status is set
        // again on return.
        Uninterruptibles.awaitUninterruptibly(mSuccessfulAppStartConfigCallLatch);
    }
}
