package com.amazon.avod.drm.autorecovery;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.drm.reporting.DrmReporter;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.ResetObserver;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Instances of the DrmAutoRecoveryManager determine if the the
 * DRM Auto-Recovery logic should be executed based on Session state and
 * DRM Auto-Recovery Config settings.
 */
public class DrmAutoRecoveryManager {
    /**
     * Observers are kept in a hash set, so adding the same observer twice notifies it only once
     * per reset.
     */
    private final Set<ResetObserver> mResetObservers = Sets.newHashSet();
    private final Object mResetObserverSetMutex = new Object();
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final DrmAutoRecoveryPolicy mDrmAutoRecoveryPolicy;
    private final DrmFramework mDrmFramework;
    private final DrmReporter mDrmReporter;

    /**
     * This constructor allows client code to provide
     * implementations of the dependencies. WARNING: If you are not
     * testing this class, use the other constructors.
     *
     * @param networkConnectionManager to determine if network
     *                                 connectivity is available.
     * @param drmAutoRecoveryPolicy to determine if a particular
     *                              operation should be attempted.
     * @param drmFramework the DrmFramework to call 'removeRights' on
     * @param drmReporter the DrmReporter used to report DRM events.
     */
    DrmAutoRecoveryManager(@Nonnull final NetworkConnectionManager networkConnectionManager,
                           @Nonnull final DrmAutoRecoveryPolicy drmAutoRecoveryPolicy,
                           @Nonnull final DrmFramework drmFramework,
                           @Nonnull final DrmReporter drmReporter) {
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mDrmAutoRecoveryPolicy = Preconditions.checkNotNull(drmAutoRecoveryPolicy, "drmAutoRecoveryPolicy");
        mDrmFramework = Preconditions.checkNotNull(drmFramework, "drmFramework");
        mDrmReporter = Preconditions.checkNotNull(drmReporter, "DrmReporter");

    }

    /**
     * Default Constructor. Users of this class should prefer
     * to use this constructor, which internally creates and
     * initializes dependencies.
     *
     * @param drmFramework to reset when auto-reset is attempted.
     */
    public DrmAutoRecoveryManager(@Nonnull final DrmFramework drmFramework, @Nonnull final EventReporterFactory eventReporterFactory) {
        this(NetworkConnectionManager.getInstance(),
                DrmAutoRecoveryPolicy.getInstance(),
                drmFramework,
                new DrmReporter(eventReporterFactory, String.format(Locale.US, "AndroidDrmFramework_%s", UUID.randomUUID().toString())));
    }

    /**
     * Step order: the reset count is bumped and reported before removal, so a failed removal still
     * counts against the max resets. Observers are notified whether removal succeeded or failed.
     */
    private void executeAutoReset(@Nonnull final MediaException cause) {
        DLog.warnf("Executing Drm Auto Reset, DRM subsystem will be reset and all the licenses will be deleted and reacquired");

        mDrmAutoRecoveryPolicy.incrementAutoResetCount();
        mDrmReporter.reportDrmReset(cause);
        Profiler.reportCounterMetric(new SimpleCounterMetric("DrmReset-Attempt"));

        try {
            // Calls are re-enabled first because a disabled framework may refuse the removal
            // below.
            mDrmFramework.enableDrmClientCalls();
            // This special key id URI asks the framework to remove every PlayReady license; the
            // key id argument is ignored by the software framework.
            mDrmFramework.removeRights("playready://AllLicenses.playready", "dummyOfflineKeyId", DrmScheme.PLAYREADY);
            Profiler.reportCounterMetric(new SimpleCounterMetric("DrmReset-Success"));
        } catch (final DrmLicensingException licensingException) {
            Profiler.reportCounterMetric(new SimpleCounterMetric("DrmReset-Failure"));
            mDrmReporter.reportDrmResetFailure(licensingException);
        }

        // Observers are notified while holding the set lock, so an observer that calls
        // addResetObserver from notifyReset on another thread would block.
        synchronized (mResetObserverSetMutex) {
            for (final ResetObserver observer : mResetObservers) {
                DLog.logf("Notifying observer %s of drm auto-reset", observer.getClass().getSimpleName());
                observer.notifyReset();
            }
        }
    }

    /**
     * Drm Client implementations can pass references to
     * ResetObservers to allow the DRM subsystem to notify
     * the Drm Client when a reset has been executed.
     *
     * @param resetObserver to be notified when a reset has
     *                      been executed.
     */
    public void addResetObserver(@Nonnull final ResetObserver resetObserver) {
        Preconditions.checkNotNull(resetObserver, "resetObserver");
        synchronized (mResetObserverSetMutex) {
            mResetObservers.add(resetObserver);
        }
    }

    /**
     * Convenience method for DRM client retrieval code paths which will
     * only declare the throwing of a DrmLicensingException.
     *
     * @param mediaException to report and possibly handle.
     * @return A DrmLicensingException wrapping the original MediaException.
     */
    @Nonnull
    public DrmLicensingException handleLicensingException(@Nonnull final DrmLicensingException mediaException) {
        // A reset replaces the original with an AIV_PLAYREADY_DRM_AUTO_RESET
        // DrmLicensingException; otherwise the same instance comes back.
        final MediaException potentiallyWrappedException = handleMediaException(mediaException);

        if (potentiallyWrappedException instanceof DrmLicensingException) {
            return (DrmLicensingException)potentiallyWrappedException;
        }

        // If Media Exception is no longer a DRM Licensing Exception.
        // Wrap it in a generic error.
        return new DrmLicensingException(LicenseError.UNKNOWN_PLAYREADY_ERROR, potentiallyWrappedException);
    }

    /**
     * Reports and potentially handles a MediaException that occurred during DRM operations.
     * In the case that the DRM Auto Recovery has enough information to recover the Drm Subsystem,
     * the Drm Subsystem is reset.
     *
     * @param cause to report and potentially handle.
     * @return the MediaException, or if DrmSubsystemReset occurred, a new DrmLicensingException
     */
    public MediaException handleMediaException(@Nonnull final MediaException cause) {
        // Recovery is skipped entirely when offline, because reacquiring licenses after a reset
        // needs the network.
        final boolean isNetworkAvailable = mNetworkConnectionManager.hasDataConnection();
        MediaException exceptionToReturn = cause;

        if (mDrmAutoRecoveryPolicy.getDrmAutoRecoveryEnabled(isNetworkAvailable)) {
            if (mDrmAutoRecoveryPolicy.shouldHandle(cause)) {
                // The exception is recorded before shouldReset, so with threshold 1 the first
                // tracked exception itself triggers the reset.
                mDrmAutoRecoveryPolicy.notifyException(cause);
                if (mDrmAutoRecoveryPolicy.shouldReset()) {
                    mDrmReporter.reportRetriedLicensingException(cause);
                    executeAutoReset(cause);
                    // Internally notifyReset has already been called, so we can reset exceptionToReturn to simply say that.
                    exceptionToReturn = new DrmLicensingException(LicenseError.AIV_PLAYREADY_DRM_AUTO_RESET,
                            "Drm System was in a bad state and was reset");
                }
            }
        }

        return exceptionToReturn;
    }
}
