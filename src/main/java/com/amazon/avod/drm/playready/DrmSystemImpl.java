/*
 * Acquires, checks, deletes and refreshes PlayReady and Widevine licenses, and keeps a persistent
 * DRM database in step with what the platform license store reports. acquireLicense reads the
 * database records, validates the header, and reads the store through getLicenseStatusFromStore.
 * It requests a license only when the stored one is missing, expired or needs a second copy, then
 * writes the outcome back through getAndSynchronizeLicense. Almost every public method blocks
 * until initialize has supplied the persistence store, and state-changing work runs under one
 * mutex. Licensing failures go to the auto-recovery manager, whose reset callback later
 * re-acquires every recorded license on the executor.
 */
package com.amazon.avod.drm.playready;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.DrmStoredRightsOrError;
import com.amazon.avod.drm.QATriggerDrmLicensingFailure;
import com.amazon.avod.drm.autorecovery.DrmAutoRecoveryManager;
import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.drm.db.DrmPersistenceInfo;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.drm.db.DrmStoredRightsWithId;
import com.amazon.avod.drm.event.DefaultLicenseAcquisitionEventReporter;
import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.drm.widevine.WidevineHeader;
import com.amazon.avod.drm.widevine.WidevineLicenseResponse;
import com.amazon.avod.drm.widevine.WidevineLicensingService;
import com.amazon.avod.drm.widevine.WidevineRightsParser;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.config.LicensingConfig;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.playback.support.ResetObserver;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.avod.util.Preconditions2;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * The main logic and orchestration of the DRM MediaSystemType.
 */
public class DrmSystemImpl implements BaseDrmSystem, ResetObserver {
    /**
     * Chooses the DrmFramework for a given DRM scheme and renderer type; every store read, write
     * and client-call toggle goes through it via getDrmFramework.
     */
    private final RendererSchemeController mRendererSchemeController;
    /**
     * Receives licensing exceptions from every failure path, may reset the DRM, and calls back the
     * registered reset observers, this instance among them.
     */
    private final DrmAutoRecoveryManager mAutoRecoveryManager;
    /**
     * Runs work that must not block the caller: asynchronous license deletion and the
     * re-acquisition that follows a reset.
     */
    private final ExecutorService mExecutorService;
    private final PlayReadyLicensingService mPlayReadyLicensingService;
    private final WidevineLicensingService mWidevineLicensingService;
    private final MediaProfiler mMediaProfiler;
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final LicensingConfig mLicensingConfig;
    private final IdentityShim mIdentity;
    private final PlaybackEnvelopeValidator mPlaybackEnvelopeValidator;

    /**
     * Not final because it arrives in initialize rather than the constructor. Methods that read it
     * first wait on the initialization latch, so they never see it unset.
     */
    private DrmPersistence mDrmPersistence;

    /** Primitive to allow threads to block until this instance is initialized. */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    /**
     * All methods that handle playback or licenses should protect their resources with this mutex.
     */
    private final Object mDrmStateMutex = new Object();
    /**
     * Count of playback sessions between initializePlayback and shutdownPlayback, read by
     * isPlaybackActive. Guarded by mDrmStateMutex and never allowed below zero.
     */
    private int mActiveDrmSessionCount = 0;

    /**
     * The renderer scheme controller. This will determine how licensing is implemented.
     */
    DrmSystemImpl(final RendererSchemeController rendererSchemeController,
                  final DrmAutoRecoveryManager autoRecoveryManager,
                  final ExecutorService executorService,
                  final PlayReadyLicensingService playReadyLicenseService,
                  final WidevineLicensingService widevineLicensingService,
                  final MediaProfiler mediaProfiler,
                  final NetworkConnectionManager networkConnectionManager,
                  final LicensingConfig licensingConfig,
                  final IdentityShim identity,
                  final PlaybackEnvelopeValidator playbackEnvelopeValidator) {
        // Every dependency is required, so a null argument fails here with a NullPointerException
        // naming the parameter, not later during licensing.
        mRendererSchemeController = Preconditions.checkNotNull(
                rendererSchemeController, "rendererSchemeController");
        mAutoRecoveryManager = Preconditions.checkNotNull(autoRecoveryManager, "autoRecoveryManager");
        mExecutorService = Preconditions.checkNotNull(executorService, "executorService");
        mPlayReadyLicensingService = Preconditions.checkNotNull(
                playReadyLicenseService, "playReadyLicensingService");
        mWidevineLicensingService = Preconditions.checkNotNull(
                widevineLicensingService, "widevineLicensingService");
        mMediaProfiler = Preconditions.checkNotNull(mediaProfiler, "mediaProfiler");
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mLicensingConfig = Preconditions.checkNotNull(licensingConfig, "licensingConfig");
        mIdentity = Preconditions.checkNotNull(identity, "identity");
        mPlaybackEnvelopeValidator = Preconditions.checkNotNull(playbackEnvelopeValidator, "playbackEnvelopeValidator");

        // Registers this instance and both licensing services with the recovery manager, so a DRM
        // reset reaches all three. For this instance the callback is notifyReset, which
        // re-acquires every recorded license.
        mAutoRecoveryManager.addResetObserver(this);
        mAutoRecoveryManager.addResetObserver(mPlayReadyLicensingService);
        mAutoRecoveryManager.addResetObserver(mWidevineLicensingService);
    }

    /**
     * Public constructor.
     */
    public DrmSystemImpl(final RendererSchemeController rendererSchemeController,
                         final EventReporterFactory eventReporterFactory,
                         final ExecutorService executorService,
                         final PlayReadyLicensingService playReadyLicenseService,
                         final WidevineLicensingService widevineLicensingService,
                         final MediaProfiler mediaProfiler) {
        // Builds the recovery manager around the framework the controller returns for a null
        // renderer type and null scheme. That framework is fixed at construction, whatever scheme
        // later playback uses. The remaining collaborators come from process-wide singletons.
        this(rendererSchemeController,
                new DrmAutoRecoveryManager(
                        rendererSchemeController
                                .getRendererScheme(null, null)
                                .getDrmFramework(), eventReporterFactory),
                executorService,
                playReadyLicenseService,
                widevineLicensingService,
                mediaProfiler,
                NetworkConnectionManager.getInstance(),
                LicensingConfig.getInstance(),
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                MediaSystemSharedDependencies.getInstance().getPlaybackEnvelopeValidator());
    }

    /**
     * Must run once before any method that waits on the latch can proceed. Threads already blocked
     * in those methods are released by complete(), after the persistence store is assigned.
     */
    @Override
    public void initialize(final DrmPersistence drmPersistence) {
        // Opens the latch with a five-second duration, then assigns the store before calling
        // complete(). A waiter that wakes after complete() therefore always sees a non-null
        // mDrmPersistence.
        mInitializationLatch.start(5, TimeUnit.SECONDS);
        mDrmPersistence = Preconditions.checkNotNull(drmPersistence, "drmPersistence");
        mInitializationLatch.complete();
    }

    /**
     * Answers for the framework chosen by null scheme and renderer type, the same default the
     * public constructor uses. It does not wait on the initialization latch.
     */
    @Override
    public boolean isMultiSessionDrmSupported() {
        return getDrmFramework(null, null).isMultiSessionDrmSupported();
    }

    /**
     * Returns usable rights plus the offline key id they are stored under, requesting a new
     * license only when needed. Example: a Download title whose single record holds expired
     * rights. acquireFreshLicenseRequested becomes true, performLicenseRequest runs, the store is
     * read again with the new key id, and getAndSynchronizeLicense writes the result with the
     * current time. A streaming title with valid stored rights and no second-license need makes no
     * request at all.
     */
    @Override
    public DrmStoredRightsWithId acquireLicense(
            final String asin,
            final String drmAssetId,
            final Map<String, String> playbackSessionContext,
            final DrmScheme contentDrmScheme,
            final RendererSchemeType contentRendererSchemeType,
            final ConsumptionType consumptionType,
            final ContentType contentType,
            final LicenseAcquisitionEventReporter reporter,
            final boolean isDash,
            final String offlineKeyId,
            final boolean isSecondRequest,
            final String contentKeyToken,
            final String playbackToken,
            final PlaybackEnvelope playbackEnvelope) throws DrmLicensingException {
        // These argument checks throw IllegalArgumentException or NullPointerException before the
        // try block, so they skip the licensing error reporting in the catch below.
        checkArgument(!Strings.isNullOrEmpty(asin), "Null or empty titleId");
        checkArgument(!Strings.isNullOrEmpty(drmAssetId), "Null or empty encryption header");
        checkNotNull(consumptionType, "consumption type");
        checkNotNull(reporter, "reporter");
        checkNotNull(contentDrmScheme, "contentDrmScheme");
        checkNotNull(contentRendererSchemeType, "contentRendererSchemeType");

        // Blocks, ignoring interrupts, until initialize completes, because the method reads
        // mDrmPersistence.
        mInitializationLatch.waitOnInitializationUninterruptibly();

        // Declared outside the try so the catch block can still use the previously stored rights
        // to classify an offline failure as expired or missing.
        DrmStoredRights oldRights = null;
        DrmScheme drmScheme = contentDrmScheme;
        try {
            // The whole decision, request and database write sequence holds the mutex. Two
            // concurrent calls for the same asset cannot both find it missing and both request a
            // license.
            synchronized (mDrmStateMutex) {
                DrmStoredRightsOrError drmStoredRightsOrError;

                DLog.logf("TIMING: Starting to acquire license for %s", asin);

                // The same profiler label covers both PlayReady and Widevine acquisitions.
                mMediaProfiler.start("rtwGetPlayReadyLicense");

                // Start as the caller's values. For Download content with a usable database record
                // they are replaced below by the scheme, renderer type and key id stored with that
                // record.
                RendererSchemeType rendererSchemeType = contentRendererSchemeType;
                String existingOfflineKeyId = offlineKeyId;
                boolean acquireFreshLicenseRequested = false;

                // Runs inside the try, so a DrmLicensingException it raises is reported and
                // rethrown by the same catch as real failures.
                QATriggerDrmLicensingFailure.getInstance().triggerFailureIfEnabled();
                final Set<DrmPersistenceInfo> drmPersistenceRecords = mDrmPersistence.getLicenseRecordsFromDrmPersistence(drmAssetId);
                // Also gates the second-license check further down, which only runs when the asset
                // already has a database entry.
                final boolean hadAnyRecordAtDrmDb = !drmPersistenceRecords.isEmpty();
                // Only downloads consult the stored record to decide on a fresh license. Streaming
                // relies solely on what the license store returns.
                if (consumptionType == ConsumptionType.Download) {
                    if (hadAnyRecordAtDrmDb) {
                        // Skips records whose DrmRecord is absent. The loop stops at the first one
                        // present in the set's iteration order.
                        for (final DrmPersistenceInfo drmPersistenceInfo : drmPersistenceRecords) {
                            final DrmRecord drmRecord = drmPersistenceInfo.getDrmRecord().orNull();
                            if (drmRecord == null) {
                                continue;
                            }

                            oldRights = drmRecord.getDrmStoredRights();
                            drmScheme = drmRecord.getDrmScheme();
                            rendererSchemeType = drmRecord.getRendererSchemeType();

                            // Only the first existing record is used
                            existingOfflineKeyId = drmRecord.getOfflineKeyId();
                            break;
                        }

                        // Null here means every record for the asset lacked a DrmRecord, which
                        // counts the same as having no license.
                        if (oldRights == null) {
                            DLog.logf("No download license available for titleId %s", asin);
                            acquireFreshLicenseRequested = true;
                        } else if (oldRights.isMissing() || oldRights.isExpiredOrExpiringSoon()) {
                            acquireFreshLicenseRequested = true;
                        }
                    } else {
                        DLog.logf("No download license available for titleId %s", asin);
                        acquireFreshLicenseRequested = true;
                    }
                }

                // The scheme may come from the stored record rather than the caller, so a download
                // can be validated as Widevine even if the caller passed PlayReady.
                if (DrmScheme.WIDEVINE == drmScheme) {
                    // Throws IllegalArgumentException, not DrmLicensingException, so a non-DASH
                    // Widevine call leaves without going through the reporting catch below.
                    Preconditions.checkArgument(isDash, "Widevine DRM scheme requires DASH!");
                    try {
                        // Parsed only to prove the asset id is a base64 Widevine header. The
                        // parsed object is discarded.
                        WidevineHeader.WidevineCencHeader.parseFrom(Base64.decode(drmAssetId));
                    } catch (final IOException ioe) {
                        DLog.errorf("Given DRM asset ID does not represent a valid Widevine header object: %s", drmAssetId);
                        final String errorMsg = String.format(
                                Locale.US, "Invalid Widevine Header %s, Exception %s", drmAssetId, ioe);
                        // Thrown inside the try, so the catch reports this error to the reporter
                        // before rethrowing it.
                        throw new DrmLicensingException(errorMsg);
                    }
                    DLog.enterf("Obtaining a %s Widevine license for ASIN %s (Encryption Header: %s)",
                            consumptionType,
                            asin,
                            drmAssetId);
                } else if (DrmScheme.PLAYREADY == drmScheme) {
                    // fromBase64 signals an unparsable header with null, which is turned into
                    // DRM_E_CH_INVALID_HEADER.
                    final PlayReadyHeader playReadyHeader = PlayReadyHeader.fromBase64(drmAssetId);
                    if (null == playReadyHeader) {
                        DLog.errorf("Given DRM asset ID does not represent a valid PlayReady header object: %s", drmAssetId);
                        throw new DrmLicensingException(LicenseError.DRM_E_CH_INVALID_HEADER);
                    }
                    DLog.enterf("Obtaining a %s PlayReady license for ASIN %s (KID %s)",
                            consumptionType,
                            asin,
                            playReadyHeader.getKeyIDAsString());
                } else {
                    // Any scheme other than Widevine or PlayReady is rejected before the license
                    // store is touched.
                    final String errorMsg = String.format(Locale.US, "Unsupported DrmScheme %s!", drmScheme);
                    throw new DrmLicensingException(errorMsg);
                }

                // First store read, keyed by the stored or caller-supplied offline key id. An
                // error result here is one of the three triggers for a network request.
                drmStoredRightsOrError = getLicenseStatusFromStore(drmAssetId,
                        existingOfflineKeyId,
                        drmScheme,
                        isSecondRequest,
                        rendererSchemeType);

                // A second license is considered only when the asset has a database record and the
                // store holds rights that are not expired. Otherwise the fresh-license or error
                // path already covers it.
                boolean acquireSecondLicense = false;
                if (hadAnyRecordAtDrmDb && !drmStoredRightsOrError.hasError() && !drmStoredRightsOrError.getDrmStoredRights().isExpired()) {
                    // The shared-licenses key may be null, and then no session context is treated
                    // as sharing a license.
                    acquireSecondLicense = shouldAcquireSecondLicense(playbackSessionContext, drmPersistenceRecords, mIdentity.getSharedLicensesSessionContextKey());
                }

                // Requests when the store read failed, when the download logic asked for a fresh
                // license, or when a second license is needed. Otherwise the stored rights are
                // reused.
                if (drmStoredRightsOrError.hasError() || acquireFreshLicenseRequested || acquireSecondLicense) {
                    // Argument slots are positional. acquireSecondLicense fills
                    // performLicenseRequest's isSecondRequest, isDash fills fromFreeVeeDash, this
                    // method's isSecondRequest fills isLocal (which turns persistence off), and
                    // false is isRefresh.
                    final String newOfflineKeyId = performLicenseRequest(asin,
                            drmAssetId,
                            consumptionType,
                            contentType,
                            reporter,
                            acquireSecondLicense,
                            isDash,
                            drmScheme,
                            isSecondRequest,
                            contentKeyToken,
                            rendererSchemeType,
                            playbackToken,
                            false,
                            playbackSessionContext, playbackEnvelope);
                    // The key id returned by processing the new license replaces the old one. It
                    // is both re-read here and returned to the caller.
                    existingOfflineKeyId = newOfflineKeyId;
                    drmStoredRightsOrError = getLicenseStatusFromStore(drmAssetId,
                            newOfflineKeyId,
                            drmScheme,
                            isSecondRequest,
                            rendererSchemeType);
                } else{
                    DLog.logf("%s License already available for %s: %s", drmScheme, asin, drmStoredRightsOrError);
                }

                // Writes rights into the database for downloads and second licenses, stamped with
                // the current time in seconds, e.g. 1,234,567 ms becomes 1,234 s. This re-reads
                // the store, so its result replaces the value from the step above.
                if (consumptionType == ConsumptionType.Download || acquireSecondLicense) {
                    drmStoredRightsOrError = getAndSynchronizeLicense(drmAssetId,
                            existingOfflineKeyId,
                            drmScheme,
                            rendererSchemeType,
                            isSecondRequest,
                            MILLISECONDS.toSeconds(System.currentTimeMillis()));
                }

                mMediaProfiler.stop("rtwGetPlayReadyLicense");

                //if parsing the license still has error, then we need to record this at DRM Metrics
                if (drmStoredRightsOrError.hasError()) {
                    // Reported whenever the final result still carries an error, even when
                    // validation is off and the error is returned to the caller instead of thrown.
                    reporter.reportLicensingError(
                            drmStoredRightsOrError.getErrorMessage(),
                            String.format(Locale.US, "%s:%s",
                                    drmStoredRightsOrError.getLicenseError().name(),
                                    drmScheme.name()));

                    // With rights validation enabled, a persisting error becomes an exception
                    // carrying the original LicenseError. With it disabled, the caller receives
                    // the error-bearing result wrapped in DrmStoredRightsWithId.
                    if (mLicensingConfig.isLicenseRightsValidationEnabled()) {
                        final LicenseError originalLicenseError = drmStoredRightsOrError.getLicenseError();
                        final String errorMessage = String.format(
                                Locale.US,
                                "License rights has error despite re-acquisition, ErrorMessage: %sLicenseError: %s, DrmScheme: %s",
                                drmStoredRightsOrError.getErrorMessage(),
                                drmStoredRightsOrError.getLicenseError().name(),
                                drmScheme.name());

                        throw new DrmLicensingException(originalLicenseError, errorMessage);
                    }
                }

                // The key id is the newly issued one if a request ran, otherwise the stored or
                // caller-supplied one.
                return new DrmStoredRightsWithId(drmStoredRightsOrError.getDrmStoredRights(), existingOfflineKeyId);
            }
        } catch (final DrmLicensingException de) {
            // Every DrmLicensingException from the block ends up here, including header and
            // unsupported-scheme errors. Only one case is reworded.
            DrmLicensingException lastException = de;

            // Rewrites the error only for a Download that failed on a network error while the
            // device has no data connection, so callers see an offline-license error instead of a
            // network one.
            if (consumptionType == ConsumptionType.Download
                    && de.getErrorCode() == LicenseError.AIV_LICENSE_SERVICE_CALL_NETWORK_ERROR
                    && !mNetworkConnectionManager.hasDataConnection()) {
                // Offline download renewal failed: report the license as expired or missing
                if (oldRights != null && oldRights.isExpired()) {
                    // Case existing license was expired
                    final long expiryInMs = TimeUnit.SECONDS.toMillis(oldRights.getExpiryTimeInSeconds());
                    // Example: expiry at 5,000 s is 5,000,000 ms; at a current time of 5,600,000
                    // ms the license has been expired for 600,000 ms, ten minutes. A clock behind
                    // the expiry gives a negative difference, clamped to zero below.
                    final long expiredForMillis = System.currentTimeMillis() - expiryInMs;
                    final TimeSpan expiredFor =
                            expiredForMillis >= 0 ? TimeSpan.fromMilliseconds(expiredForMillis) : TimeSpan.ZERO;
                    final String licenseRenewalFailureNote = String.format(
                            Locale.US,
                            "The license for titleId %s has been expired for %s, DrmScheme: %s",
                            asin,
                            expiredFor,
                            drmScheme);
                    // Keeps the network exception as the cause, so the original failure remains
                    // available behind AIV_OFFLINE_LICENSE_EXPIRED.
                    lastException =
                            new DrmLicensingException(LicenseError.AIV_OFFLINE_LICENSE_EXPIRED, de, licenseRenewalFailureNote);
                } else {
                    // Case there was no expired license already present
                    lastException = new DrmLicensingException(LicenseError.AIV_OFFLINE_LICENSE_MISSING,
                            drmScheme.name(),
                            de);
                }
            }
            // Logs and reports the possibly rewritten exception, then rethrows that same
            // exception, not the original one.
            DLog.errorf("AcquireLicense error for %s: %s: note = \"%s\"", asin, lastException, lastException.getNote());
            reporter.reportLicensingError(
                    lastException.getNote(),
                    lastException.toString(),
                    lastException.getUrl());
            throw lastException;
        }
    }

    /**
     * Undoes initializePlayback: re-enables DRM client calls and lowers the session count. For
     * downloads it also refreshes the database record from the store.
     */
    @Override
    public void shutdownPlayback(final String asin,
                                 final String encryptionHeader,
                                 final ConsumptionType consumptionType,
                                 final DrmScheme drmScheme,
                                 final RendererSchemeType rendererSchemeType) {
        // Waits before the argument checks, unlike acquireLicense, so even a call with invalid
        // arguments blocks until initialization.
        mInitializationLatch.waitOnInitializationUninterruptibly();

        checkArgument(!Strings.isNullOrEmpty(asin), "Null or empty titleId");
        checkArgument(!Strings.isNullOrEmpty(encryptionHeader), "Null or empty encryption header");
        checkNotNull(consumptionType, "consumptionType");
        checkNotNull(drmScheme, "drmScheme");
        checkNotNull(rendererSchemeType, "rendererSchemeType");

        synchronized (mDrmStateMutex) {
            DLog.logf("Re-enabling Drm API calls since playback has finished");
            // Re-enables the calls that initializePlayback disabled, for the framework matching
            // this scheme and renderer type.
            getDrmFramework(drmScheme, rendererSchemeType).enableDrmClientCalls();

            // The floor at zero keeps an extra shutdown from pushing the count negative, which
            // would otherwise make isPlaybackActive wrong after the next start.
            if (mActiveDrmSessionCount > 0) {
                --mActiveDrmSessionCount;
            }

            // When playback is done for DL content, synchronize the stored license with the DRM DB.
            if (consumptionType == ConsumptionType.Download) {
                DLog.devf("Updating the license status for ASIN %s", asin);
                // Looked up by the encryption header, which is the asset id key used everywhere
                // else in the database.
                final Set<DrmPersistenceInfo> licensesBeforePlayback = mDrmPersistence.getLicenseRecordsFromDrmPersistence(encryptionHeader);
                if (licensesBeforePlayback.isEmpty()) {
                    return;
                }

                // Only the first record in iteration order is synchronized, and its own scheme,
                // renderer type and key id replace the values passed to this method.
                final DrmRecord drmRecord = licensesBeforePlayback.iterator().next().getDrmRecord().orNull();
                if (drmRecord == null) {
                    return;
                }

                // Passes the record's stored last-refresh time rather than the current time, so a
                // playback end does not count as a license refresh.
                final DrmStoredRightsOrError drmStoredRightsOrError =
                        getAndSynchronizeLicense(encryptionHeader, drmRecord.getOfflineKeyId(), drmRecord.getDrmScheme(),
                                drmRecord.getRendererSchemeType(), false, drmRecord.getLastLicenseRefreshSecs());
                // The sync result is only logged. Neither an error nor the returned rights change
                // what the caller sees, since the method returns nothing.
                if (drmStoredRightsOrError.hasError()) {
                    // This is just for necessary record keeping; we shouldn't fail the playback if we couldn't
                    // record the playback into the DRM database.
                    DLog.warnf("Got error %s while synchronizing license after playback, %s",
                            drmStoredRightsOrError.getLicenseError(),
                            drmStoredRightsOrError.getErrorMessage());
                }

            }
        }
    }

    /**
     * Disables DRM client calls while playback is active.
     */
    @Override
    public void initializePlayback(final DrmScheme drmScheme,
                                   final RendererSchemeType rendererSchemeType) throws DrmLicensingException {
        // Waiting here orders any initializePlayback after initialize, so the framework state it
        // changes is not touched by a half-built instance.
        mInitializationLatch.waitOnInitializationUninterruptibly();

        checkNotNull(drmScheme, "drmScheme");
        checkNotNull(rendererSchemeType, "rendererSchemeType");

        synchronized (mDrmStateMutex) {
            DLog.logf("Disabling Drm API calls while playback is active");
            // Each call increments the counter once. A matching shutdownPlayback is required to
            // bring isPlaybackActive back to false.
            getDrmFramework(drmScheme, rendererSchemeType).disableDrmClientCalls();
            ++mActiveDrmSessionCount;
        }
    }

    /**
     * Ends the framework's active session, returning its result, but leaves mActiveDrmSessionCount
     * and the client-call toggle unchanged.
     */
    @Override
    public boolean shutdownDrmSession(final DrmScheme drmScheme,
                                      final RendererSchemeType rendererSchemeType) {
        checkNotNull(drmScheme, "drmScheme");
        checkNotNull(rendererSchemeType, "rendererSchemeType");

        mInitializationLatch.waitOnInitializationUninterruptibly();
        synchronized (mDrmStateMutex) {
            DLog.logf("Shutting down the active drm session.");
            return getDrmFramework(drmScheme, rendererSchemeType).shutdownSession();
        }
    }

    /**
     * Deliberately does not wait on the initialization latch. Before initialize it simply reports
     * no active playback, since the counter starts at zero.
     */
    @Override
    public boolean isPlaybackActive() {
        synchronized (mDrmStateMutex) {
            return (mActiveDrmSessionCount > 0);
        }
    }

    /**
     * Returns false immediately before initialization instead of blocking, so callers can poll it
     * without waiting for the persistence store.
     */
    @Override
    public boolean isLicensingEnabled(final DrmScheme drmScheme, final RendererSchemeType rendererSchemeType) {
        synchronized (mDrmStateMutex) {
            // Checked while holding the mutex, so the answer and the framework state read next are
            // taken together.
            if (!mInitializationLatch.isInitialized()) {
                // Don't block waiting for initialization
                return false;
            }
            return getDrmFramework(drmScheme, rendererSchemeType).areDrmClientCallsEnabled();
        }
    }

    /**
     * Observers added here join the three registered in the constructor and are notified through
     * the same recovery manager.
     */
    @Override
    public void addResetObserver(final ResetObserver resetObserver) {
        mAutoRecoveryManager.addResetObserver(resetObserver);
    }

    /**
     * Waits for initialization, then lets the recovery manager decide whether the exception
     * triggers a reset. The exception it returns is what the caller should propagate.
     */
    @Override
    public MediaException handlePossibleAutoResetException(final MediaException e) {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mAutoRecoveryManager.handleMediaException(e);
    }

    /**
     * Returns null when the asset has no database record or its first record has no DrmRecord.
     * Otherwise it reads the store and writes the outcome back, reusing the record's stored
     * refresh time.
     */
    @Override
    public DrmStoredRights getLicenseStatus(final String drmAssetId) {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        checkArgument(!Strings.isNullOrEmpty(drmAssetId), "Null or empty drm asset id");

        DLog.enterf("drmAssetId = %s", drmAssetId);
        synchronized (mDrmStateMutex) {
            // Only records for this asset id are read. Another asset's state is never consulted.
            final Set<DrmPersistenceInfo> licensesForDrmAssetId = mDrmPersistence.getLicenseRecordsFromDrmPersistence(drmAssetId);
            if (licensesForDrmAssetId.isEmpty()) {
                DLog.devf("No record for DrmAssetId %s found in DRM database", drmAssetId);
                return null;
            }

            final DrmRecord drmRecord = licensesForDrmAssetId.iterator().next().getDrmRecord().orNull();
            if (drmRecord == null) {
                DLog.devf("No Drm record for DrmAssetId %s found in DRM database", drmAssetId);
                return null;
            }

            // Synchronizes the first record in iteration order, with its own scheme, renderer type
            // and key id, not values supplied by the caller.
            final DrmStoredRightsOrError rightsOrError = getAndSynchronizeLicense(
                    drmAssetId,
                    drmRecord.getOfflineKeyId(),
                    drmRecord.getDrmScheme(),
                    drmRecord.getRendererSchemeType(),
                    false,
                    drmRecord.getLastLicenseRefreshSecs());

            // Errors are not logged here because getAndSynchronizeLicense and the helpers it calls
            // already warn about them.
            if (!rightsOrError.hasError()) {
                DLog.devf("drmAssetId %s: license %s", drmAssetId, rightsOrError);
            }
            // Returned even when the result carries an error. The caller gets whatever rights
            // object the error result holds.
            return rightsOrError.getDrmStoredRights();
        }
    }

    /**
     * Deletes all licenses.
     */
    @Override
    public void deleteAllLicenses() {
        // Blocks until initialization because getOfflineKeyIdSet reads the persistence store.
        mInitializationLatch.waitOnInitializationUninterruptibly();

        synchronized (mDrmStateMutex) {
            try {
                // Uses the default framework chosen by a null scheme and renderer type, and clears
                // rights under that framework's current scheme only.
                final DrmFramework drmFramework = getDrmFramework(null, null);
                final DrmScheme drmScheme = drmFramework.getCurrentDrmScheme();
                DLog.logf("Deleting all DRM licenses and clearing %s state", drmScheme);
                DLog.devf("Calling removeRights(%s)", "playready://AllLicenses.playready");
                // Clears rights at a fixed URI string with a fixed key id string, then removes
                // rights for every offline key id recorded in the database. The database records
                // themselves are not deleted by this method.
                drmFramework.removeRights("playready://AllLicenses.playready", "dummyOfflineKeyId", drmScheme);
                // Passing false collects key ids from all records, not only the expired ones.
                drmFramework.removeAllRights(getOfflineKeyIdSet(false));
            } catch (final DrmLicensingException e) {
                // A failure is logged and handed to the recovery manager instead of being thrown,
                // so callers of deleteAllLicenses never see it.
                DLog.exceptionf(e, "Unable to delete all licenses from the license store");
                mAutoRecoveryManager.handleLicensingException(e);
            }
        }
    }

    /**
     * Validates arguments and waits for initialization on the caller's thread, then removes the
     * license asynchronously. The method returns before the store is changed.
     */
    @Override
    public void deleteLicense(final String drmAssetId,
                              final String offlineKeyId,
                              final DrmScheme drmScheme,
                              final RendererSchemeType rendererSchemeType) {
        checkArgument(!Strings.isNullOrEmpty(drmAssetId), "Null or empty drmAssetId");
        checkNotNull(drmScheme, "drmScheme");
        checkNotNull(rendererSchemeType, "rendererSchemeType");

        mInitializationLatch.waitOnInitializationUninterruptibly();

        DLog.logf("Removing DRM license for drmAssetId %s drmScheme %s", drmAssetId, drmScheme);

        // The deletion runs later on the executor but still takes the mutex, so it cannot
        // interleave with an acquisition or synchronization for the same asset.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (mDrmStateMutex) {
                    deleteLicenseFromLicenseStore(drmAssetId, offlineKeyId, drmScheme, rendererSchemeType);
                }
            }
        });
    }

    /**
     * Reset callback from the recovery manager. Re-acquisition is queued on the executor so the
     * thread reporting the reset is not held up by network requests.
     */
    @Override
    public void notifyReset() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // In case this is invoked in case of an auto-reset before this class is actually initialized
                // by its initialize() method.
                mInitializationLatch.waitOnInitializationUninterruptibly();

                // Waits on the latch again inside reacquireAllLicenses, so both the job and a
                // direct call are safe before initialize.
                reacquireAllLicenses();
            }
        });
    }

    /**
     * Re-acquire all licenses registered in the content license registry.
     *
     * NOTE: Any DRM related exception that occurs in here is caught internally by the code that makes the call.
     * In this case we purposely ignore exceptions, as we can't really handle them nor do we want exceptions
     * from this to affect normal app functionality. Thus none are thrown.
     */
    @VisibleForTesting
    void reacquireAllLicenses() {
        // A test can call this directly, so it waits on the latch itself rather than relying on
        // notifyReset.
        mInitializationLatch.waitOnInitializationUninterruptibly();

        DLog.enterf("Reacquiring all licenses for which an entry exists in the DRM content registry");
        synchronized (mDrmStateMutex) {
            // Uses every record in the database, across all assets, and the same full set is later
            // compared for second-license decisions.
            final Set<DrmPersistenceInfo> allLicenses = mDrmPersistence.getAllRecords();
            if (allLicenses.isEmpty()) {
                DLog.logf("No licenses exist in DRM content registry, License reacquisition completed");
                return;
            }

            // Each record is handled independently. One failed record is logged and the loop
            // continues with the next.
            for (final DrmPersistenceInfo drmPersistenceInfo : allLicenses) {
                // Declared outside the try so the synchronization step after the catch can use
                // whatever values were read before a failure.
                String offlineKeyId = null;
                String encryptionHeader = null;
                DrmScheme drmScheme = null;
                RendererSchemeType rendererSchemeType = null;
                try {
                    final String asin = drmPersistenceInfo.getAsin();
                    encryptionHeader = drmPersistenceInfo.getDrmAssetId();
                    final String playbackToken = drmPersistenceInfo.getPlaybackToken();
                    final DrmRecord drmRecord = drmPersistenceInfo.getDrmRecord().orNull();
                    if (drmRecord != null) {
                        drmScheme = drmRecord.getDrmScheme();
                        rendererSchemeType = drmRecord.getRendererSchemeType();

                    } else {
                        final String errorMessage = String.format(Locale.US,
                                "Unable to get DrmRecord for asin: %s, skipping acquiring license for record %s",
                                asin, drmPersistenceInfo);
                        // A record without a DrmRecord has no scheme or renderer type to request
                        // with, so it is treated as a licensing failure.
                        throw new DrmLicensingException(errorMessage);
                    }

                    final Optional<Boolean> isDash = drmPersistenceInfo.isDash();
                    // The DASH flag is needed to build the request, so an absent value is treated
                    // as a licensing failure for the record.
                    if (!isDash.isPresent()) {
                        final String errorMessage = String.format(Locale.US,
                                "Unable to determine if record is DASH, skipping acquiring license for record %s",
                                drmRecord);
                        throw new DrmLicensingException(errorMessage);
                    }
                    // Requests as a persistent Feature download, with a null content key token and
                    // envelope. isRefresh is true, and the second-license decision compares this
                    // record's session context against every record in the database.
                    offlineKeyId = performLicenseRequest(
                            asin,
                            encryptionHeader,
                            ConsumptionType.Download,
                            ContentType.Feature,
                            DefaultLicenseAcquisitionEventReporter.INSTANCE,
                            shouldAcquireSecondLicense(drmPersistenceInfo.getPlaybackSessionContext(),
                                                       allLicenses,
                                                       mIdentity.getSharedLicensesSessionContextKey()),
                            isDash.get(),
                            drmScheme,
                            false,
                            null,
                            rendererSchemeType,
                            playbackToken,
                            true,
                            drmPersistenceInfo.getPlaybackSessionContext(),
                            null);
                 } catch (final DrmLicensingException processFailure) {
                    // Exceptions from performLicenseRequest have already passed through the
                    // recovery manager inside the request helpers before reaching this catch.
                    DLog.exceptionf(processFailure, "Unable to acquire license for record %s", drmPersistenceInfo);
                }

                // Synchronizes after every record whose asset id was read, even when the request
                // failed, stamping the current time in seconds. offlineKeyId stays null when no
                // new license was processed.
                if (!Strings.isNullOrEmpty(encryptionHeader)) {
                    getAndSynchronizeLicense(
                            encryptionHeader,
                            offlineKeyId,
                            drmScheme,
                            rendererSchemeType,
                            false, MILLISECONDS.toSeconds(System.currentTimeMillis()));
                }
            }

            DLog.logf("Reacquiring all licenses completed");
        }
    }

    /**
     * Caller must hold mDrmStateMutex; deleteLicense takes it before calling here.
     */
    private void deleteLicenseFromLicenseStore(
            final String drmAssetId,
            final String offlineKeyId,
            final DrmScheme drmScheme,
            final RendererSchemeType rendererSchemeType) {
        checkNotNull(drmAssetId, "drmAssetId");
        checkNotNull(drmScheme, "drmScheme");
        checkNotNull(rendererSchemeType, "rendererSchemeType");

        String urlOrId = drmAssetId;

        // PlayReady rights are removed by a URI built from the header's key id. Widevine rights
        // are removed directly by the asset id.
        if (DrmScheme.WIDEVINE != drmScheme) {
            final PlayReadyHeader header = PlayReadyHeader.fromBase64(drmAssetId);
            DLog.devf("Deleting license for (key ID %s)", header.getKeyIDAsString());
            urlOrId = header.getPlayreadyUriFromKeyID();
        }

        try {
            getDrmFramework(drmScheme, rendererSchemeType).removeRights(urlOrId, offlineKeyId, drmScheme);
        } catch (final DrmLicensingException drmException) {
            DLog.errorf("%s: cannot call DrmFramework.removeRights(\"%s\")", drmException, urlOrId);
            // Removal errors are handed to the recovery manager and not rethrown, so the executor
            // job ends quietly.
            mAutoRecoveryManager.handleLicensingException(drmException);
        }
    }

    /**
     * Note the argument order: the controller takes the renderer type first and the scheme second.
     * Null for both selects the default framework used in several places in this class.
     */
    @Nonnull
    private DrmFramework getDrmFramework(@Nullable final DrmScheme drmScheme,
            @Nullable final RendererSchemeType rendererSchemeType) {
        return mRendererSchemeController.getRendererScheme(rendererSchemeType, drmScheme).getDrmFramework();
    }

    /**
     * Synchronizes returned license with the stored record at persistent DRM DB.
     *
     * @param drmAssetId Indicates the key to retrieve license
     * @param offlineKeyId Indicates the key to store license.
     * @param drmScheme Indicates wheter license is from Playready or Widevine
     * @param rendererSchemeType Indicates player type
     * @param isSecondRequest Indicates if second license is being requested
     * @param lastLicenseRefreshSecs Indicates the time of last drm license refresh.
     */
    @Nonnull
    private DrmStoredRightsOrError getAndSynchronizeLicense(@Nonnull final String drmAssetId,
                                                            @Nullable final String offlineKeyId,
                                                            @Nonnull final DrmScheme drmScheme,
                                                            @Nonnull final RendererSchemeType rendererSchemeType,
                                                            final boolean isSecondRequest,
                                                            final long lastLicenseRefreshSecs) {
        // Rejects negative refresh times before any store access or database write.
        Preconditions2.checkNonNegative(lastLicenseRefreshSecs, "lastLicenseRefreshSecs");

        mMediaProfiler.start("drmGetLicenseFromStore");
        // Reads the store under the given key id. The result decides whether the database gets a
        // missing-rights record or the rights that were found.
        final DrmStoredRightsOrError drmStoredRightsOrError =
                getLicenseStatusFromStore(drmAssetId, offlineKeyId, drmScheme, isSecondRequest, rendererSchemeType);
        mMediaProfiler.stop("drmGetLicenseFromStore");

        // On a store error, a missing-rights record carrying the error's external code is built,
        // but markAsMissingIfNeeded decides whether it is actually written.
        if (drmStoredRightsOrError.hasError()) {
            final DrmRecord drmRecord = DrmRecord.forMissingRights(
                    drmScheme,
                    rendererSchemeType,
                    drmStoredRightsOrError.getLicenseError().getExternalCode());
            return markAsMissingIfNeeded(drmAssetId, drmRecord);
        } else {
            DLog.logf("drmAssetId %s drmScheme %s license details: %s", drmAssetId, drmScheme, drmStoredRightsOrError);
            // A MediaDrm renderer that reports present rights without an offline key id gets a
            // missing-rights record with MISSING_OFFLINE_KEY_ID instead of the rights. The rights
            // read from the store are still returned to the caller.
            if(rendererSchemeType == RendererSchemeType.MEDIACODEC_MEDIADRM && !drmStoredRightsOrError.getDrmStoredRights().isMissing() && Strings.isNullOrEmpty(offlineKeyId)) {
                final DrmRecord drmRecord = DrmRecord.forMissingRights(drmScheme, rendererSchemeType, DrmErrorCode.MISSING_OFFLINE_KEY_ID);
                mDrmPersistence.upsertToDrmPersistence(drmAssetId, drmRecord);
                // failWeakly reports the failure without necessarily stopping the call, so the
                // method still returns normally.
                Preconditions2.failWeakly("Missing offlineKeyId with valid license");
            }else{
                // Normal path: stores the rights together with the key id and refresh time,
                // replacing any previous record for the asset.
                final DrmRecord drmRecord = DrmRecord.forRightsWithExpiryCheck(drmScheme,
                                                                               rendererSchemeType,
                                                                               offlineKeyId,
                                                                               drmStoredRightsOrError.getDrmStoredRights(),
                                                                               lastLicenseRefreshSecs);
                mDrmPersistence.upsertToDrmPersistence(drmAssetId, drmRecord);
            }
        }
        return drmStoredRightsOrError;
    }

    /**
     * Converts the asset id into the key the framework expects, reads the rights map, and parses
     * it for the scheme. Every failure comes back as an error result, never as an exception.
     */
    @Nonnull
    private DrmStoredRightsOrError getLicenseStatusFromStore(@Nonnull final String drmAssetId,
                                                             @Nullable final String offlineKeyId,
                                                             @Nonnull final DrmScheme drmScheme,
                                                             final boolean isSecondRequest,
                                                             @Nonnull final RendererSchemeType rendererSchemeType) {
        String kidOrUrl = drmAssetId;
        // Only PlayReady needs conversion. The asset id is decoded as a header and replaced by the
        // URI taken from that header.
        if (DrmScheme.WIDEVINE != drmScheme) {
            final PlayReadyHeader header = PlayReadyHeader.fromBase64(drmAssetId);
            if (null == header) {
                final String note = String.format(Locale.US, "Invalid PlayReady header \"%s\"", drmAssetId);
                DLog.warnf(note);
                // An undecodable header returns INVALID_HEADER without calling the framework.
                return new DrmStoredRightsOrError(LicenseError.INVALID_HEADER, note);
            }
            DLog.devf("DRM key ID = %s", header.getKeyIDAsString());
            kidOrUrl = header.getPlayreadyUriFromHeader();
        }

        Map<String, Object> rightsInfo;

        try {
            rightsInfo = getDrmFramework(drmScheme, rendererSchemeType)
                    .getRights(kidOrUrl, offlineKeyId, drmScheme, isSecondRequest);
        } catch (final DrmLicensingException drmException) {
            final String note = String.format(Locale.US, "DrmFramework.getRights drmAssetId:%s DrmScheme:%s threw:%s",
                    drmAssetId, drmScheme, drmException);
            DLog.warnf(note);
            // The recovery manager sees the exception before it becomes an error result, so a
            // store failure can still trigger a DRM reset.
            mAutoRecoveryManager.handleLicensingException(drmException);
            return new DrmStoredRightsOrError(drmException.getErrorCode(), drmException.toString());
        }

        // A null map from getRights is reported as GET_RIGHTS_NULL rather than passed to a parser.
        if (rightsInfo == null) {
            final String note = String.format(Locale.US,
                    "DrmFramework.getRights for drmAssetId \"%s\" DrmScheme: %s returned null", drmAssetId, drmScheme);
            DLog.warnf(note);
            return new DrmStoredRightsOrError(LicenseError.GET_RIGHTS_NULL, note);
        }

        if (DrmScheme.WIDEVINE == drmScheme) {
            return WidevineRightsParser.parse(rightsInfo);
        }

        // Any scheme other than Widevine is parsed as PlayReady.
        return PlayReadyRightsParser.parse(rightsInfo);
    }

    /**
     * Gets the set of all offline key id's.
     * @param onlyExpiredRights if true then only the offline key id's which are expired are returned.
     * @return set of offline key id's
     */
    @Nonnull private Set<String> getOfflineKeyIdSet(final boolean onlyExpiredRights) {
        // A HashSet, so several records sharing one offline key id contribute it once.
        final Set<String> matchingEntrySet = new HashSet<>();

            final Set<DrmPersistenceInfo> allLicenses = mDrmPersistence.getAllRecords();
            if (!allLicenses.isEmpty()) {
                for (final DrmPersistenceInfo drmPersistenceInfo : allLicenses) {
                    // Records without a DrmRecord contribute nothing.
                    final DrmRecord drmRecord = drmPersistenceInfo.getDrmRecord().orNull();
                    if (drmRecord == null) {
                        continue;
                    }
                    final DrmStoredRights drmStoredRights = drmRecord.getDrmStoredRights();
                    final String offlineKeyId = drmRecord.getOfflineKeyId();
                    // With onlyExpiredRights true only key ids of expired rights are kept; false
                    // keeps every key id.
                    if (onlyExpiredRights) {
                        if (drmStoredRights.isExpired()) {
                            matchingEntrySet.add(offlineKeyId);
                        }
                    } else {
                        matchingEntrySet.add(offlineKeyId);
                    }
                }
            }

        return matchingEntrySet;
    }

    /**
     * Validates any envelope, dispatches by scheme and returns the offline key id the framework
     * assigns when it processes the license. Any scheme other than Widevine takes the PlayReady
     * path.
     */
    @Nonnull
    private String performLicenseRequest(@Nonnull final String asin,
                                         @Nonnull final String drmAssetId,
                                         @Nonnull final ConsumptionType consumptionType,
                                         @Nonnull final ContentType contentType,
                                         @Nonnull final LicenseAcquisitionEventReporter reporter,
                                         final boolean isSecondRequest,
                                         final boolean fromFreeVeeDash,
                                         @Nonnull final DrmScheme drmScheme,
                                         final boolean isLocal,
                                         final String contentKeyToken,
                                         @Nonnull final RendererSchemeType rendererSchemeType,
                                         @Nonnull final String playbackToken,
                                         final boolean isRefresh,
                                         @Nonnull final Map<String, String> playbackSessionContext,
                                         @Nullable final PlaybackEnvelope playbackEnvelope)
            throws DrmLicensingException {
        // Local content doesn't use persistent licenses.
        final boolean usePersistence = !isLocal;

        // A null envelope is allowed and passed on as null. A non-null one must pass validation,
        // and a validation failure becomes a DrmLicensingException carrying its message.
        final PlaybackEnvelope validatedPlaybackEnvelope;
        if (playbackEnvelope != null) {
            try {
                validatedPlaybackEnvelope = mPlaybackEnvelopeValidator.validate(playbackEnvelope);
            } catch (PlaybackEnvelopeValidator.PlaybackEnvelopeValidationException e) {
                throw new DrmLicensingException(e.getErrorMessage());
            }
        } else {
            validatedPlaybackEnvelope = null;
        }

        // Despite its name, this holds the offline key id returned by the scheme-specific helper,
        // not the server response.
        String responseString;
        if (drmScheme == DrmScheme.WIDEVINE) {
            responseString = performWidevineLicenseRequest(asin,
                    drmAssetId,
                    consumptionType,
                    contentType,
                    reporter,
                    isSecondRequest,
                    contentKeyToken,
                    usePersistence,
                    rendererSchemeType,
                    playbackToken,
                    isRefresh,
                    playbackSessionContext, validatedPlaybackEnvelope);
        } else {
            responseString = performPlayReadyLicenseRequest(asin, drmAssetId, consumptionType, contentType, reporter, isSecondRequest,
                    fromFreeVeeDash, contentKeyToken, usePersistence, rendererSchemeType, playbackToken, isRefresh, playbackSessionContext,
                    validatedPlaybackEnvelope);
        }

        return responseString;
    }

    /**
     * Reports the start, calls the licensing service, checks the response, and has the framework
     * process and store the license. Every DrmLicensingException inside leaves through the
     * recovery manager.
     */
    @Nonnull
    private String performPlayReadyLicenseRequest(@Nonnull final String asin,
                                                  @Nonnull final String drmAssetId,
                                                  @Nonnull final ConsumptionType consumptionType,
                                                  @Nonnull final ContentType contentType,
                                                  @Nonnull final LicenseAcquisitionEventReporter reporter,
                                                  final boolean isSecondDownloadRequest,
                                                  final boolean fromFreeVeeDash,
                                                  final String contentKeyToken,
                                                  final boolean usePersistence,
                                                  @Nonnull final RendererSchemeType rendererSchemeType,
                                                  @Nonnull final String playbackToken,
                                                  final boolean isRefresh,
                                                  @Nonnull final Map<String, String> playbackSessionContext,
                                                  @Nullable final PlaybackEnvelope playbackEnvelope) throws DrmLicensingException {
        // Built before the try, so a failure creating the identifier is not passed to the recovery
        // manager.
        final PlayReadyContentIdentifier playReadyContentIdentifier = PlayReadyContentIdentifier.createUsingTitleIdAndDrmAssetId(asin, drmAssetId);
        try {
            final StringBuilder detailsBuilder = new StringBuilder();
            // The timing details begin with this flag and no separator, e.g.
            // "isSecondDownloadRequest=falseCallService=120ms ProcResponse=15ms " for a 120 ms
            // call and 15 ms of processing.
            final String secondDownloadRequestStartingDetails = String.format(Locale.US, "isSecondDownloadRequest=%s", isSecondDownloadRequest);
            detailsBuilder.append(secondDownloadRequestStartingDetails);
            reporter.reportLicensingStart(ConsumptionType.Download == consumptionType,
                    secondDownloadRequestStartingDetails);
            final Stopwatch drmCallTimer = Stopwatch.createStarted(Tickers.androidTicker());
            PlayReadyLicenseResponse licenseResponse;

            try {
                mMediaProfiler.start("drmGetLicenseResponse");
                licenseResponse = mPlayReadyLicensingService.getLicenseResponse(
                        getDrmFramework(DrmScheme.PLAYREADY, rendererSchemeType),
                        playReadyContentIdentifier, consumptionType, contentKeyToken, contentType, isSecondDownloadRequest, fromFreeVeeDash, rendererSchemeType,
                        usePersistence, playbackToken, isRefresh, reporter, playbackSessionContext, playbackEnvelope);
                mMediaProfiler.stop("drmGetLicenseResponse");
            } finally {
                detailsBuilder.append("CallService")
                        .append("=").append(drmCallTimer.elapsed(TimeUnit.MILLISECONDS)).append("ms ");
            }

            // The service can report a per-title error in the response's error map, keyed by asin.
            // If present it is thrown as is and then passed to the recovery manager.
            final DrmLicensingException licenseServerErrorError = licenseResponse.getErrorMap().get(asin);
            if (licenseServerErrorError != null) {
                throw licenseServerErrorError;
            }

            final String responseString = licenseResponse.getResponseString();
            // A missing response body is treated as malformed rather than passed to the framework.
            if (null == responseString) {
                throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                        "License response string was null!");
            }

            // The same stopwatch is restarted so the second timing measures only processing the
            // response.
            drmCallTimer.reset().start();
            mMediaProfiler.start("drmProcessLicenseResponse");
            String offlineKeyId;
            try {
                // The third argument is the inverse of usePersistence, so local requests ask the
                // framework for a non-persistent license.
                offlineKeyId = getDrmFramework(DrmScheme.PLAYREADY, rendererSchemeType)
                        .processLicenseResponse(responseString, DrmScheme.PLAYREADY, !usePersistence);

                detailsBuilder.append("ProcResponse")
                        .append("=").append(drmCallTimer.elapsed(TimeUnit.MILLISECONDS)).append("ms ");
                reporter.reportLicensingSuccess(detailsBuilder.toString());
            } catch (final DrmLicensingException processLicenseReponseFailure) {
                // The licensing service call was OK but we were unable to process the response.
                final StringBuilder messageBuilder = new StringBuilder(
                        "Unable to store license for following titldIds; they now have no license at all");
                messageBuilder.append(asin).append(", ");

                // For downloads, records the asset as missing rights with the processing error's
                // external code, keyed by the header re-encoded to base64. Streaming leaves the
                // database untouched.
                if (consumptionType == ConsumptionType.Download) {
                    final DrmRecord drmRecord = DrmRecord.forMissingRights(
                            DrmScheme.PLAYREADY,
                            rendererSchemeType,
                            processLicenseReponseFailure.getErrorCode().getExternalCode());

                    final PlayReadyHeader header = playReadyContentIdentifier.getHeader();
                    final String base64EncodedHeader = (header != null) ? header.asBase64() : null;
                    mDrmPersistence.upsertToDrmPersistence(base64EncodedHeader, drmRecord);
                }

                DLog.warnf(messageBuilder.toString());
                // Rethrows with the timing details as the note, keeping the processing failure as
                // the cause.
                throw new DrmLicensingException(processLicenseReponseFailure, detailsBuilder.toString());
            } finally {
                // Stopped in a finally, so the processing timer closes whether processing
                // succeeded or failed.
                mMediaProfiler.stop("drmProcessLicenseResponse");
            }
            return offlineKeyId;
        } catch (final DrmLicensingException e) {
            // Reset the DRM if necessary before continuing
            throw mAutoRecoveryManager.handleLicensingException(e);
        }
    }

    /**
     * Mirrors the PlayReady path with the Widevine service and framework. The caller passes the
     * asin as title and the drm asset id as titleId.
     */
    @Nonnull
    private String performWidevineLicenseRequest(@Nonnull final String title,
                                                 @Nonnull final String titleId,
                                                 @Nonnull final ConsumptionType consumptionType,
                                                 @Nonnull final ContentType contentType,
                                                 @Nonnull final LicenseAcquisitionEventReporter reporter,
                                                 final boolean isSecondDownloadRequest,
                                                 final String contentKeyToken,
                                                 final boolean usePersistence,
                                                 @Nonnull final RendererSchemeType rendererSchemeType,
                                                 @Nonnull final String playbackToken,
                                                 final boolean isRefresh,
                                                 @Nonnull final Map<String, String> playbackSessionContext,
                                                 @Nullable final PlaybackEnvelope playbackEnvelope) throws
            DrmLicensingException {
        try {
            final StringBuilder detailsBuilder = new StringBuilder();
            final String secondDownloadRequestStartingDetails = String.format(Locale.US, "isSecondDownloadRequest=%s", isSecondDownloadRequest);
            detailsBuilder.append(secondDownloadRequestStartingDetails);
            reporter.reportLicensingStart(ConsumptionType.Download == consumptionType,
                    secondDownloadRequestStartingDetails);
            final Stopwatch drmCallTimer = Stopwatch.createStarted(Tickers.androidTicker());
            WidevineLicenseResponse licenseResponse;

            try {
                mMediaProfiler.start("drmGetLicenseResponse");
                licenseResponse = mWidevineLicensingService.getLicenseResponse(
                        getDrmFramework(DrmScheme.WIDEVINE, rendererSchemeType),
                        title, titleId, consumptionType, contentKeyToken, contentType, isSecondDownloadRequest, rendererSchemeType,
                        usePersistence, playbackToken, isRefresh, reporter, playbackSessionContext, playbackEnvelope);
                mMediaProfiler.stop("drmGetLicenseResponse");
            } finally {
                detailsBuilder.append("CallService")
                        .append("=").append(drmCallTimer.elapsed(TimeUnit.MILLISECONDS)).append("ms ");
            }

            // Unlike the PlayReady path, there is no error-map or null check here; the license
            // string goes straight to the framework.
            final String responseString = licenseResponse.getWidevineLicense();

            drmCallTimer.reset().start();
            mMediaProfiler.start("drmProcessLicenseResponse");
            String offlineKeyId;
            try {
                offlineKeyId = getDrmFramework(DrmScheme.WIDEVINE, rendererSchemeType)
                        .processLicenseResponse(responseString, DrmScheme.WIDEVINE, !usePersistence);

                detailsBuilder.append("ProcResponse")
                        .append("=").append(drmCallTimer.elapsed(TimeUnit.MILLISECONDS)).append("ms ");
                reporter.reportLicensingSuccess(detailsBuilder.toString());
            } catch (final DrmLicensingException processLicenseReponseFailure) {
                // The licensing service call was OK but we were unable to process the response.
                final StringBuilder messageBuilder = new StringBuilder(
                        "Unable to store license for following titleIds; they now have no license at all");
                messageBuilder.append(title).append(", ");

                // For downloads the missing-rights record is keyed by titleId, the asset id
                // exactly as the caller passed it.
                if (consumptionType == ConsumptionType.Download) {
                    final DrmRecord drmRecord = DrmRecord.forMissingRights(
                            DrmScheme.WIDEVINE,
                            rendererSchemeType,
                            processLicenseReponseFailure.getErrorCode().getExternalCode());
                    mDrmPersistence.upsertToDrmPersistence(titleId, drmRecord);
                }

                DLog.warnf(messageBuilder.toString());
                // The caller sees the timing details as the note, with the processing failure as
                // the cause.
                throw new DrmLicensingException(processLicenseReponseFailure, detailsBuilder.toString());
            } finally {
                mMediaProfiler.stop("drmProcessLicenseResponse");
            }
            return offlineKeyId;
        } catch (final DrmLicensingException e) {
            // Reset the DRM if necessary before continuing
            throw mAutoRecoveryManager.handleLicensingException(e);
        }
    }

    /**
     * Checks if both session contexts have the same value for the shared licenses key.
     * @param firstContext metadata about an existing license
     * @param secondContext metadata about the current download license
     * @param identitySharedLicensesKey used to check if context has shared license
     * @return true if the first context has the key and both contexts have the same value for it
     */
    private boolean sessionContextSharesLicenses(@Nonnull final Map<String, String> firstContext,
                                                 @Nonnull final Map<String, String> secondContext,
                                                 @Nullable final String identitySharedLicensesKey) {
        // Without a shared-licenses key no two contexts share a license, so no record can suppress
        // a second license this way.
        if (identitySharedLicensesKey == null) {
            return false;
        }

        boolean isSharedLicenseMarkedForStreamDeactivated = false;
        // Only the first context must contain the key. If it maps the key to null and the second
        // context lacks it, Objects.equals(null, null) still gives true.
        if (firstContext.containsKey(identitySharedLicensesKey)) {
            isSharedLicenseMarkedForStreamDeactivated = Objects.equals(
                    firstContext.get(identitySharedLicensesKey),
                    secondContext.get(identitySharedLicensesKey)
            );
        }

        return isSharedLicenseMarkedForStreamDeactivated;
    }

    /**
     * Checks if a second license should be acquired for a new playback session context.
     * @param playbackSessionContext contains relevant metadata about session
     * @param drmPersistenceInfos list of licenses with their corresponding metadata
     * @param identitySharedLicensesKey used to check if context has shared license
     * @return boolean indicating whether or not to acquire a second license
     */
    private boolean shouldAcquireSecondLicense(@Nonnull final Map<String, String> playbackSessionContext,
                                               @Nonnull final Set<DrmPersistenceInfo> drmPersistenceInfos,
                                               @Nullable final String identitySharedLicensesKey) {
        // An empty set means no existing license and so no second one.
        if (drmPersistenceInfos.isEmpty()) {
            return false;
        }

        boolean hasExpirableLicense = false;

        // Returns false at the first record with a DrmRecord that is non-expirable, has the same
        // context, or shares the key value. Example: stored contexts {k=a} and {k=b}, both
        // expirable, with current {k=c} gives true; with current {k=b} the second record returns
        // false.
        for (final DrmPersistenceInfo licenseInfo : drmPersistenceInfos) {
            final DrmRecord drmRecord = licenseInfo.getDrmRecord().orNull();
            if (drmRecord == null) {
                // Records without a DrmRecord neither block nor enable a second license. If every
                // record is skipped the result stays false.
                continue;
            }

            final boolean isExpirableLicense = drmRecord.getDrmStoredRights().isExpirable();

            // Computed before the checks below, but it only matters once the license is expirable
            // and the contexts differ.
            final boolean sharedLicenseWithSameValue = sessionContextSharesLicenses(
                    licenseInfo.getPlaybackSessionContext(),
                    playbackSessionContext,
                    identitySharedLicensesKey);

            // A non-expirable license needs no second license.
            if (!isExpirableLicense) {
                return false;
            }

            // Same session context: no second license needed.
            if (licenseInfo.getPlaybackSessionContext().equals(playbackSessionContext)) {
                return false;
            }

            // Licenses sharing the same shared-license value need no second license.
            if (sharedLicenseWithSameValue) {
                return false;
            }

            // Set only after this record passed all three checks. A later record can still return
            // false.
            hasExpirableLicense = true;
        }

        return hasExpirableLicense;
    }

    /**
     * Decides what to store when the license store returned an error. It may keep the existing
     * entry, refresh an expired one, or write the supplied missing-rights record, and it returns
     * the rights that result.
     */
    @Nonnull
    private DrmStoredRightsOrError markAsMissingIfNeeded(
            @Nonnull final String drmAssetId,
            @Nonnull final DrmRecord drmRecord) {
        // Only the first record for the asset is examined, in the set's iteration order.
        final Set<DrmPersistenceInfo> records = mDrmPersistence.getLicenseRecordsFromDrmPersistence(drmAssetId);
        if (records.isEmpty()) {
            final String note = String.format(Locale.US,
                    "No license for drmAssetId %s was found in either the DRM DB or the actual license store",
                    drmAssetId);

            DLog.warnf(note);
            // No database entry and a store error together mean no license exists anywhere.
            // Nothing is written.
            return new DrmStoredRightsOrError(LicenseError.NO_LICENSE_AVAILABLE, note);
        }

        final DrmRecord existingDrmRecord =  records.iterator().next().getDrmRecord().orNull();
        if (existingDrmRecord == null) {
            final String note = String.format(Locale.US,
                    "No record for drmAssetId %s was found in DRM DB", drmAssetId);
            DLog.warnf(note);
            return new DrmStoredRightsOrError(LicenseError.NO_LICENSE_AVAILABLE, note);
        }
        final DrmStoredRights existingRights = existingDrmRecord.getDrmStoredRights();

        // Do NOT mark this as missing if the previous state indicated an error
        if (existingDrmRecord.getErrorCode() != null) {
            DLog.warnf("License for %s already has error code, keeping in DB for future retry, details: %s",
                    drmAssetId, existingDrmRecord);
            return new DrmStoredRightsOrError(existingRights);
        }

        // If the license is expired, do not mark as missing
        if (existingRights.isExpired()) {
            DLog.warnf("License for drm asset id %s is  expired according to DRM DB hence not marking as missing, "
                            + "Expiry time: %s (might be inaccurate if the system clock is modified by the user), "
                            + "license details: %s",
                    drmAssetId,
                    TimeUnit.SECONDS.toHours(existingRights.getExpiryTimeInSeconds()),
                    existingDrmRecord);

            // Rewrites the existing record with its own values and refresh time, so only the
            // expiry check inside the record factory can change what is stored.
            final DrmRecord updatedDrmRecord = DrmRecord.forRightsWithExpiryCheck(
                    existingDrmRecord.getDrmScheme(),
                    existingDrmRecord.getRendererSchemeType(),
                    existingDrmRecord.getOfflineKeyId(),
                    existingRights,
                    existingDrmRecord.getLastLicenseRefreshSecs());
            mDrmPersistence.upsertToDrmPersistence(drmAssetId, updatedDrmRecord);
            return new DrmStoredRightsOrError(existingRights);
        }

        DLog.warnf("License for drm asset id %s is not expired according to DRM DB, marking as missing in DRM DB, "
                        + "Expiry time: %s (might be inaccurate if the system clock is modified by the user), "
                        + "license details: %s",
                drmAssetId,
                TimeUnit.SECONDS.toHours(existingRights.getExpiryTimeInSeconds()),
                existingRights);
        // Only a previously valid, unexpired license without an error code is overwritten with the
        // missing-rights record, whose rights are what the caller receives.
        mDrmPersistence.upsertToDrmPersistence(drmAssetId, drmRecord);
        return new DrmStoredRightsOrError(drmRecord.getDrmStoredRights());
    }
}
