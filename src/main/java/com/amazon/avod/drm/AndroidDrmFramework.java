/*
 * Adapts Android's DrmManagerClient to the DrmFramework interface for PlayReady: it generates
 * license challenges, processes license responses, and reads and removes rights. Every client
 * operation runs under mDrmLock through callHoldingDrmLock or runHoldingDrmLock. Those refuse work
 * while calls are disabled, and on first use they create the client, register this object as its
 * error, event and info listener, and preload the PlayReady engine. The preload may open a session
 * whose ID is then wrapped into every request string. processLicenseResponse submits a response
 * and blocks on mProcessDrmInfoSyncObject until onEvent or onError moves the acquisition state out
 * of WAITING_FOR_RESPONSE or the configured timeout runs out. initialize sets the flag read by
 * supportsChallengeReplay and creates the client in the background.
 */
package com.amazon.avod.drm;

import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoEvent;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.os.SystemClock;

import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.config.LicensingConfig;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * The Android DRM framework. Makes use of android.drm.DrmManagerClient.
 */
public class AndroidDrmFramework implements DrmManagerClient.OnErrorListener, DrmManagerClient.OnEventListener,
        DrmManagerClient.OnInfoListener, DrmFramework {

    /**
     * Null until ensureDrmClientAvailable first runs; read only inside code that holds mDrmLock.
     */
    private DrmManagerClient mDrmClient = null;
    /**
     * Monitor shared by processLicenseResponse and the onEvent/onError callbacks; it guards
     * mLicenseAcquisitionState and mMostRecentLicenseError and carries the wait/notifyAll
     * handshake between them.
     */
    private final Object mProcessDrmInfoSyncObject = new Object();
    /**
     * Moves to WAITING_FOR_RESPONSE when a response is submitted; callbacks move it to
     * PROCESSED_RESPONSE or FAILED_TO_PROCESS_RESPONSE; fail, the end of processLicenseResponse
     * and enabling or disabling calls put it back to IDLE.
     */
    private LicenseAcquisitionState mLicenseAcquisitionState = LicenseAcquisitionState.IDLE;
    // Should only read this when mLicenseAcquisitionState == FAILED_TO_PROCESS_RESPONSE
    private LicenseError mMostRecentLicenseError = null;
    /**
     * Set true only after the client is built and its listeners are registered; nothing here
     * resets it, so the client is created at most once per instance unless the factory throws
     * first.
     */
    private boolean mIsDrmManagerClientCreated = false;
    /**
     * Null when the preload returned no session; otherwise buildRequestXmlString wraps every
     * header, URI and response with it.
     */
    private String mPlayReadySessionId;
    /**
     * Serializes all use of mDrmClient and the enable/disable switch, so disabling waits for an
     * in-flight DRM call to finish.
     */
    private final Object mDrmLock = new Object();
    /**
     * Volatile so areDrmClientCallsEnabled can read it without taking mDrmLock; writes still
     * happen under the lock.
     */
    private volatile boolean mDrmCallsDisabled = false;
    /**
     * Stays false until initialize computes it.
     */
    private boolean mIsChallengeReplaySupported;

    private final DrmManagerClientFactory mDrmManagerClientFactory;
    private final DrmInfoRequestFactory mDrmInfoRequestFactory;
    private final DrmInfoFactory mDrmInfoFactory;
    private final Context mContext;
    private final LicensingConfig mLicensingConfig;
    private final MediaProfiler mMediaProfiler;
    private final ExecutorService mExecutorService;
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;

    /**
     * Production entry point that supplies the singleton config and shared dependencies and the
     * default factories.
     */
    public AndroidDrmFramework(final Context context, final MediaProfiler mediaProfiler, final ExecutorService executorService) {
        this(context, mediaProfiler, executorService, LicensingConfig.getInstance(), new DrmManagerClientFactory(),
                new DrmInfoRequestFactory(), new DrmInfoFactory(), MediaSystemSharedDependencies.getInstance());
    }

    /**
     * Constructs a new {@link AndroidDrmFramework} with the given {@code params}.
     * {@code params} may not be {@code null}.
     */
    AndroidDrmFramework(final Context context,
            final MediaProfiler mediaProfiler,
            final ExecutorService executorService,
            final LicensingConfig licensingConfig,
            final DrmManagerClientFactory drmManagerClientFactory,
            final DrmInfoRequestFactory drmInfoRequestFactory,
            final DrmInfoFactory drmInfoFactory,
            final MediaSystemSharedDependencies mediaSystemSharedDependencies) {
        // Each dependency is checked up front, so a null argument fails here with its name rather
        // than later on a background or callback thread.
        mDrmManagerClientFactory = Preconditions.checkNotNull(drmManagerClientFactory, "drmManagerClientFactory");
        mDrmInfoRequestFactory = Preconditions.checkNotNull(drmInfoRequestFactory, "drmInfoRequestFactory");
        mDrmInfoFactory = Preconditions.checkNotNull(drmInfoFactory, "drmInfoFactory");
        mContext = Preconditions.checkNotNull(context, "context");
        mLicensingConfig = Preconditions.checkNotNull(licensingConfig, "licensingConfig");
        mMediaProfiler = Preconditions.checkNotNull(mediaProfiler, "mediaProfiler");
        mExecutorService = Preconditions.checkNotNull(executorService, "executorService");
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
    }

    /**
     * Embed the PlayReady Session ID into the request XML if available.
     */
    private String buildRequestXmlString(final String xml) {
        Preconditions.checkNotNull(xml);
        // Example: xml "<h/>" with session "abc" becomes
        // "<data><h/></data><sessionid>abc</sessionid>.playready"; with no session the input is
        // returned unchanged.
        if (mPlayReadySessionId == null) {
            return xml;
        } else {
            return String.format(Locale.US, "<data>%s</data><sessionid>%s</sessionid>.playready", xml, mPlayReadySessionId);
        }
    }

    /**
     * Runs the callable returning a result from it, ensuring that the
     * drm client has been created beforehand.
     */
    private <T> T callHoldingDrmLock(final DrmCallable<T> callable) throws DrmLicensingException {
        // The disabled check and client creation happen under the same lock as the call, so a
        // concurrent disable cannot slip in between them. Java monitors are reentrant, so a
        // callable may call this method again while already holding the lock.
        synchronized (mDrmLock) {
            if (mDrmCallsDisabled) {
                throw new DrmLicensingException(LicenseError.AIV_DRM_FRAMEWORK_BUSY, "Playback is currently in progress, " +
                        "so the DRM framework plugin cannot be used.");
            }
            ensureDrmClientAvailable();
            return callable.call();
        }
    }

    private void ensureDrmClientAvailable() {
        // Guard against callers that skip the lock, because the flag and client fields below are
        // not otherwise protected.
        Preconditions.checkState(Thread.holdsLock(mDrmLock), "Must call holding mDrmLock!");

        if (mIsDrmManagerClientCreated) {
            return;
        }

        DLog.logf("Creating DrmManagerClient...");
        mMediaProfiler.start("drmCreateLicenseManager");
        mDrmClient = mDrmManagerClientFactory.createDrmManagerClientUsingContext(mContext);
        // This object is registered for all three callback kinds; onEvent and onError drive the
        // license-response wait.
        mDrmClient.setOnEventListener(this);
        mDrmClient.setOnInfoListener(this);
        mDrmClient.setOnErrorListener(this);
        mMediaProfiler.stop("drmCreateLicenseManager");
        DLog.logf("DrmManagerClient created successfully");
        mIsDrmManagerClientCreated = true;
        // Cleared before preloading so a session ID from an earlier client cannot leak into
        // requests; preloadPlayReady sets it again if a new session is returned.
        mPlayReadySessionId = null;
        preloadPlayReady();
    }

    /**
     * Always throws; resetting the state first means a failure never leaves a later response or
     * callback seeing a stale WAITING_FOR_RESPONSE.
     */
    private void fail(final LicenseError error) throws DrmLicensingException {
        mLicenseAcquisitionState = LicenseAcquisitionState.IDLE;
        throw new DrmLicensingException(error, "error from PlayReady DRM Framework");
    }

    private String getErrorName(final int errorCode) {
        // 0 and -2000 are the values of DrmManagerClient.ERROR_NONE and ERROR_UNKNOWN; any other
        // code is shown as its number.
        if (errorCode == 0) {
            return "ERROR_NONE";
        } else if (errorCode == -2000) {
            return "ERROR_UNKNOWN";
        } else {
            return String.format(Locale.US, "unexpected error code %s", errorCode);
        }
    }

    /**
     * Maps the platform's error type constants to readable names for logging; unknown types fall
     * back to their numeric value.
     */
    private String getErrorTypeString(final DrmErrorEvent event) {
        switch (event.getType()) {
            case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
                return "TYPE_RIGHTS_NOT_INSTALLED";
            case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
                return "TYPE_RIGHTS_RENEWAL_NOT_ALLOWED";
            case DrmErrorEvent.TYPE_NOT_SUPPORTED:
                return "TYPE_NOT_SUPPORTED";
            case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
                return "TYPE_OUT_OF_MEMORY";
            case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
                return "TYPE_NO_INTERNET_CONNECTION";
            case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
                return "TYPE_PROCESS_DRM_INFO_FAILED";
            case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
                return "TYPE_REMOVE_ALL_RIGHTS_FAILED";
            case DrmErrorEvent.TYPE_ACQUIRE_DRM_INFO_FAILED:
                return "TYPE_ACQUIRE_DRM_INFO_FAILED";
            default:
                return Integer.toString(event.getType());
        }
    }

    /**
     * Only the two DrmEvent types named here get names; anything else is logged as its number.
     */
    private String getEventTypeString(final DrmEvent event) {
        switch (event.getType()) {
            case DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
                return "TYPE_ALL_RIGHTS_REMOVED";
            case DrmEvent.TYPE_DRM_INFO_PROCESSED:
                return "TYPE_DRM_INFO_PROCESSED";
            default:
                return Integer.toString(event.getType());
        }
    }

    /**
     * Used only for logging in onInfo; info events do not change any state.
     */
    private String getInfoTypeString(final DrmInfoEvent event) {
        switch (event.getType()) {
            case DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED:
                return "TYPE_ACCOUNT_ALREADY_REGISTERED";
            case DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT:
                return "TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT";
            case DrmInfoEvent.TYPE_REMOVE_RIGHTS:
                return "TYPE_REMOVE_RIGHTS";
            case DrmInfoEvent.TYPE_RIGHTS_INSTALLED:
                return "TYPE_RIGHTS_INSTALLED";
            case DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS:
                return "TYPE_WAIT_FOR_RIGHTS";
            default:
                return Integer.toString(event.getType());
        }
    }

    /**
     * Converts a 32-bit int represented as a byte array (first byte most significant) to an integer value.
     *
     * @param bytes The bytes of the int value.
     * @return The int value represented in bytes.
     */
    private static int littleEndianBytesToInt(final byte[] bytes) {
        // Needs at least four bytes (fewer throws ArrayIndexOutOfBoundsException) and ignores any
        // beyond the fourth. Example: {0x00, 0x00, 0x01, 0x02} gives 0x102, that is 258.
        return ((bytes[0] & 0xFF) << 24)
                | ((bytes[1] & 0xFF) << 16)
                | ((bytes[2] & 0xFF) << 8)
                | ((bytes[3] & 0xFF) << 0);
    }

    /**
     * Best-effort warm-up: any failure inside is logged and leaves mPlayReadySessionId null, so
     * requests are sent without session wrapping.
     */
    private void preloadPlayReady() {
        final DrmInfo info = preloadPlayReadySession(true);
        if (info == null) {
            return;
        }

        final Object sessionID = info.get("sessionid");
        if (sessionID != null) {
            // The attribute is cast directly, so a non-String value would throw ClassCastException
            // out of client creation.
            mPlayReadySessionId = (String) sessionID;
            DLog.logf("New session %s is created.", mPlayReadySessionId);
        } else {
            DLog.logf("Preloaded PlayReady engine succeeded but no session information is returned. " +
                              "The underlying DRM sub-system doesn't support sessions.");
        }
    }

    /**
     * Asks the engine either to open a persistent-license session (openSession true) or to enter
     * the session-unaware mode; returns the DrmInfo only when no error signal was found in it.
     */
    private DrmInfo preloadPlayReadySession(final boolean openSession) {
        final DrmInfoRequest drmInfoRequest
                = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, "application/vnd.ms-playready.media.pyv");
        drmInfoRequest.put("Header", openSession ? "GetPersistentLicSession" : "EnterPersistentTZMode");

        final DrmInfo info = mDrmClient.acquireDrmInfo(drmInfoRequest);
        if (info == null) {
            DLog.logf("Failed to acquire PlayReady session; normal on TI platforms");
            return null;
        }

        // An "error" attribute means the request was rejected even though a DrmInfo came back.
        final String error = (String) info.get("error");
        if (error != null) {
            DLog.logf("Failed to acquire PlayReady session. Error returned: %s", error);
            return null;
        }

        final byte[] data = info.getData();
        if (null != data) {
            // A 10-byte payload is read as a textual status code; a code of zero or below means
            // the session-aware request was refused.
            if (data.length == 10) {
                final int errorCode = LicenseError.errorCodeFromString(new String(data));
                if (errorCode <= 0) {
                    if (openSession) {
                        DLog.logf("PlayReady engine doesn't support session-aware initialization. Status: 0x%x. This is normal " +
                                "on session unaware platforms.", errorCode);

                        DLog.logf("Trying session-unaware initialization");
                        // Retries once in session-unaware mode; the false branch never recurses,
                        // so the retry depth is at most one.
                        return preloadPlayReadySession(false);
                    } else {
                        DLog.warnf("PlayReady engine failed session-unaware initialization. Status: 0x%x. This is not a critical failure.",
                                errorCode);
                        return null;
                    }
                }
            } else if (data.length == 4) {
                final int status = littleEndianBytesToInt(data);
                if (status != 0) {
                    DLog.warnf("PlayReady engine doesn't support pre-initialization. Status: 0x%x. This is not a critical failure.", status);
                    return null;
                }
            }
        }

        DLog.logf("Preloaded PlayReady engine to optimize license operations.");

        return info;
    }

    /**
     * Interface within which to run drm calls.
     */
    private interface DrmRunnable {
        void run() throws DrmLicensingException;
    }

    /**
     * Runs the runnable, ensuring that the
     * drm client has been created beforehand.
     */
    private void runHoldingDrmLock(final DrmRunnable runnable) throws DrmLicensingException {
        // Same guard and lazy creation as callHoldingDrmLock, for operations that return nothing.
        synchronized (mDrmLock) {
            if (mDrmCallsDisabled) {
                throw new DrmLicensingException(LicenseError.AIV_DRM_FRAMEWORK_BUSY, "Playback is currently in progress, " +
                        "so the DRM framework plugin cannot be used.");
            }
            ensureDrmClientAvailable();
            runnable.run();
        }
    }

    // In some error conditions, rather than generating a valid challenge, a 4-byte
    // status code or an error string is returned. Anything of 32 bytes or less is
    // treated as not a real challenge.
    private byte[] validateLicenseChallenge(final byte[] challenge) throws DrmLicensingException {
        // Example: a 40-byte challenge is returned unchanged; a 4-byte all-zero one returns null;
        // any other short one ends in fail.
        if (challenge.length > 32) {
            return challenge;
        }

        DLog.warnf("Invalid %s-byte license challenge: 0x%s", challenge.length, Arrays.toString(challenge));

        final LicenseError error;
        if (challenge.length == 4) {
            final int errorCode = littleEndianBytesToInt(challenge);
            if (errorCode == 0) {
                DLog.logf("License already present");
                return null; // indicates that a license request is not required
            }

            error = LicenseError.fromErrorCode(errorCode);
        } else {
            // Short payloads of any other length are decoded with the platform default charset and
            // matched as an error name.
            final String errorString = new String(challenge);
            error = LicenseError.fromErrorString(errorString);
        }

        // An error that cannot be interpreted is reported as a generic challenge failure instead
        // of the unknown code.
        if (error == LicenseError.UNKNOWN_PLAYREADY_ERROR) {
            DLog.warnf("Failed to interpret the invalid license challenge as an error code");
            this.fail(LicenseError.GENERATE_CHALLENGE_FAILURE);
        } else {
            DLog.logf("Interpreted the challenge as %s", error);
            this.fail(error);
        }
        // Not reached at run time, because both branches above call fail, which always throws;
        // Java still requires a return here.
        return null;
    }

    /**
     * Should be called while synchronized on mProcessDrmInfoSyncObject.
     */
    private void waitForPlayReadyCallback() {
        // Both the total budget and the start time are taken once, so repeated waits share one
        // deadline instead of each restarting it.
        final long timeoutMillis = mLicensingConfig.getCallTimeout().getTotalMilliseconds();
        final long startTime = SystemClock.elapsedRealtime();
        long remainingTimeout = timeoutMillis;

        boolean wasInterrupted = false;
        DLog.devf("Waiting for %dms for PlayReady to process the license response", timeoutMillis);

        // Looping on the state handles spurious wakeups and notifications meant for other states.
        // Requiring remainingTimeout > 0 matters because Object.wait(0) would block with no limit.
        while (mLicenseAcquisitionState == LicenseAcquisitionState.WAITING_FOR_RESPONSE
                && remainingTimeout > 0) {
            try {
                // wait releases mProcessDrmInfoSyncObject, which lets onEvent/onError enter and
                // change the state; this is why the caller must hold that monitor.
                mProcessDrmInfoSyncObject.wait(remainingTimeout);
            } catch (final InterruptedException e) {
                DLog.devf("%s: ignoring, but preserving thread's interrupted state", e.getMessage());
                wasInterrupted = true;
            } finally {
                // Recomputed in finally so an interrupt also shortens the budget. Example: a 10000
                // ms timeout woken after 3000 ms waits at most 7000 ms more.
                remainingTimeout = timeoutMillis - (SystemClock.elapsedRealtime() - startTime);
            }
        }

        // On timeout the state is left as WAITING_FOR_RESPONSE so the caller can tell a timeout
        // apart from a callback result.
        if (mLicenseAcquisitionState == LicenseAcquisitionState.WAITING_FOR_RESPONSE) {
            DLog.logf("PlayReady did not process license response within %sms", timeoutMillis);
        }

        if (wasInterrupted) {
            // Set the interrupt bit again so it can be handled
            // further up the call stack.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean areDrmClientCallsEnabled() {
        return !mDrmCallsDisabled;
    }

    @Override
    public void disableDrmClientCalls() throws DrmLicensingException {
        // Taking mDrmLock makes this wait until any running DRM call releases the lock before
        // blocking further calls.
        synchronized (mDrmLock) {
            // The state is reset even when the exception below is thrown.
            mLicenseAcquisitionState = LicenseAcquisitionState.IDLE;
            if (mDrmCallsDisabled) {
                // A second disable without an enable between them is rejected as busy.
                throw new DrmLicensingException(LicenseError.AIV_DRM_FRAMEWORK_BUSY, "DRM calls were already disabled!");
            }
            mDrmCallsDisabled = true;
        }
    }

    @Override
    public void enableDrmClientCalls() {
        // Enabling when calls are already enabled only logs a warning; the state is left as it is.
        synchronized (mDrmLock) {
            if (mDrmCallsDisabled) {
                mLicenseAcquisitionState = LicenseAcquisitionState.IDLE;
                mDrmCallsDisabled = false;
            } else {
                DLog.warnf("Trying to realease lock when drm calls are already enabled");
            }
        }
    }

    @Override
    public byte[] generateLicenseChallenge(final String challengeString, final DrmScheme drmScheme, final boolean streamSwitch)
            throws DrmLicensingException {
        // The DrmScheme and streamSwitch arguments do not affect the request.
        Preconditions.checkNotNull(challengeString, "header");
        return callHoldingDrmLock(new DrmCallable<byte[]>() {
            @Override
            public byte[] call() throws DrmLicensingException {
                DLog.logf("PlayReady header = %s", challengeString);
                // The inner call takes the same reentrant lock again and repeats the disabled
                // check before talking to the client.
                return callHoldingDrmLock(new DrmCallable<byte[]>() {
                    @Override
                    public byte[] call() throws DrmLicensingException {
                        final DrmInfoRequest drmInfoRequest
                                = mDrmInfoRequestFactory.createDrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO,
                                        "application/vnd.ms-playready.media.pyv");
                        final String requestXML = buildRequestXmlString(challengeString);
                        drmInfoRequest.put("Header", requestXML);

                        byte[] licenseChallenge = null;

                        final DrmInfo info = mDrmClient.acquireDrmInfo(drmInfoRequest);
                        if (info == null) {
                            DLog.errorf("DrmManagerClient.acquireDrmInfo() returned a null value.");
                            fail(LicenseError.GENERATE_CHALLENGE_FAILURE);
                        } else {
                            licenseChallenge = info.getData();
                            // A missing or empty payload is a failure; any "error" attribute text
                            // is logged for diagnosis.
                            if (licenseChallenge == null || licenseChallenge.length == 0) {
                                final String reason = (String) info.get("error");
                                DLog.errorf("DrmManagerClient.acquireDrmInfo() returned a null or empty challenge. %s", reason == null ? "" : reason);
                                fail(LicenseError.GENERATE_CHALLENGE_FAILURE);
                                licenseChallenge = null;
                            } else {
                                // May return null when a license is already present, which tells
                                // the caller no license request is needed.
                                licenseChallenge = validateLicenseChallenge(licenseChallenge);
                            }
                        }
                        return licenseChallenge;
                    }
                });
            }
        });
    }

    @Override
    public DrmScheme getCurrentDrmScheme() {
        // Only PlayReady is served, matching getSupportedDrmSchemes.
        return DrmScheme.PLAYREADY;
    }

    @Override
    public DrmSecurityLevel getDrmSecurityLevel() {
        return DrmSecurityLevel.SL_2000;
    }

    @Override
    public Map<String, Object> getRights(final String uri, final String id, final DrmScheme drmScheme, final boolean streamSwitch)
            throws DrmLicensingException {
        // The URI is session-wrapped by buildRequestXmlString before it reaches getConstraints.
        Preconditions.checkNotNull(uri, "uri");
        return callHoldingDrmLock(new DrmCallable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws DrmLicensingException {
                DLog.logf("AndroidDrmFramework.getRights URI = %s", uri);
                final Map<String, Object> rights;
                final ContentValues results = callHoldingDrmLock(new DrmCallable<ContentValues>() {
                    @Override
                    public ContentValues call() throws DrmLicensingException {
                        return mDrmClient.getConstraints(buildRequestXmlString(uri), 0);
                    }
                });
                // A null constraint set from the client is passed back as null, not as an empty
                // map.
                if (results == null) {
                    rights = null;
                } else {
                    rights = new HashMap<>();
                    // Copies the ContentValues into a HashMap so callers get a plain Map of the
                    // same keys and values.
                    for (final String key : results.keySet()) {
                        rights.put(key, results.get(key));
                    }
                }
                return rights;
            }
        });
    }

    @Override
    public List<DrmScheme> getSupportedDrmSchemes() {
        return ImmutableList.of(DrmScheme.PLAYREADY);
    }

    @Override
    public void initialize() {
        // Replay is offered only when configuration allows it and the shared dependencies do not
        // report an SDK player.
        mIsChallengeReplaySupported = mLicensingConfig.isAndroidDrmFrameworkChallengeReplaySupported() && !mMediaSystemSharedDependencies.isSDKPlayer();
        DLog.logf("AndroidDrmFramework: Challenge replay support=%s", mIsChallengeReplaySupported);
        // Creation and preloading run on the executor, off the caller's thread; later locked calls
        // find the client already created, or create it themselves if this has not run yet.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mDrmLock) {
                    // Skips creation if playback disabled calls before this task ran; the next
                    // locked call creates the client instead.
                    if (mDrmCallsDisabled) {
                        return;
                    }
                    ensureDrmClientAvailable();
                }
            }
        });
    }

    @Override
    public void onError(final DrmManagerClient client, final DrmErrorEvent event) {
        final String msg = event.getMessage();
        DLog.warnf("Received DRM manager error %s with message \"%s\"", getErrorTypeString(event), msg);
        // Only a failed processDrmInfo affects state; other error types are only logged.
        if (event.getType() == DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED) {
            synchronized (mProcessDrmInfoSyncObject) {
                // A failure arriving after a timeout, when the state is already IDLE again, is
                // only logged and cannot affect a later request.
                if (mLicenseAcquisitionState == LicenseAcquisitionState.WAITING_FOR_RESPONSE) {
                    mLicenseAcquisitionState = LicenseAcquisitionState.FAILED_TO_PROCESS_RESPONSE;
                    // The error is derived from the event message and then used by
                    // processLicenseResponse as the exception's error.
                    mMostRecentLicenseError = LicenseError.fromErrorString(msg);
                    mProcessDrmInfoSyncObject.notifyAll();
                } else {
                    DLog.warnf("PROCESS_DRM_INFO_FAILED error unexpected at this time");
                }
            }
        }
    }

    @Override
    public void onEvent(final DrmManagerClient client, final DrmEvent event) {
        DLog.logf("Received DRM manager event: %s %s", getEventTypeString(event), event.getMessage());
        // Only DRM_INFO_PROCESSED completes the wait; other event types are only logged.
        if (event.getType() == DrmEvent.TYPE_DRM_INFO_PROCESSED) {
            synchronized (mProcessDrmInfoSyncObject) {
                if (mLicenseAcquisitionState == LicenseAcquisitionState.WAITING_FOR_RESPONSE) {
                    // Marks success and wakes the thread blocked in waitForPlayReadyCallback.
                    mLicenseAcquisitionState = LicenseAcquisitionState.PROCESSED_RESPONSE;
                    mProcessDrmInfoSyncObject.notifyAll();
                } else {
                    DLog.warnf("DRM_INFO_PROCESSED event unexpected at this time");
                }
            }
        }
    }

    @Override
    public void onInfo(final DrmManagerClient client, final DrmInfoEvent event) {
        DLog.logf("Received DRM manager info: %s %s", getInfoTypeString(event), event.getMessage());
    }

    @Override
    public String processLicenseResponse(final String response, final DrmScheme drmScheme, final boolean streamSwitch) throws DrmLicensingException {
        return callHoldingDrmLock(new DrmCallable<String>() {
            @Override
            public String call() throws DrmLicensingException {
                final DrmInfo info;
                DLog.logf("Processing license response");
                // The response is passed as an attribute; the data is a single placeholder byte.
                info = mDrmInfoFactory.createDrmInfo(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO,
                        new byte[1], "application/vnd.ms-playready.media.pyv");
                // The whole response, session-wrapped, travels in the "Response" attribute.
                info.put("Response", buildRequestXmlString(response));
                // The state is set before processDrmInfo and the monitor is held until wait
                // releases it. A callback on another thread therefore cannot run before the waiter
                // is ready, and its notification is not lost.
                synchronized (mProcessDrmInfoSyncObject) {
                    mLicenseAcquisitionState = LicenseAcquisitionState.WAITING_FOR_RESPONSE;
                    mMostRecentLicenseError = null;
                    final int result = mDrmClient.processDrmInfo(info);
                    // A synchronous error from processDrmInfo throws at once through fail, so no
                    // wait takes place.
                    if (result != DrmManagerClient.ERROR_NONE) {
                        DLog.warnf("DrmManagerClient.processDrmInfo() returned %s", getErrorName(result));
                        AndroidDrmFramework.this.fail(LicenseError.PROCESS_RESPONSE_FAILURE);
                    }

                    waitForPlayReadyCallback();

                    // Each failure case throws through fail, which also resets the state to IDLE.
                    // Only PROCESSED_RESPONSE and the default case reach the reset below.
                    switch (mLicenseAcquisitionState) {
                        case PROCESSED_RESPONSE:
                            DLog.logf("License processed and stored");
                            break;
                        case FAILED_TO_PROCESS_RESPONSE:
                            DLog.errorf("PlayReady failed to process license response");
                            // Falls back to a generic processing failure when the failure callback
                            // gave no error.
                            if (mMostRecentLicenseError == null) {
                                AndroidDrmFramework.this.fail(LicenseError.PROCESS_RESPONSE_FAILURE);
                            } else {
                                AndroidDrmFramework.this.fail(mMostRecentLicenseError);
                            }
                            break;
                        case WAITING_FOR_RESPONSE:
                            DLog.errorf("PlayReady timed out processing license response");
                            AndroidDrmFramework.this.fail(LicenseError.PLAYREADY_PROCESS_RESPONSE_TIMEOUT);
                            break;
                        default:
                            DLog.errorf("Impossible license acquisition state: %s", mLicenseAcquisitionState);
                            break;
                    }

                    mLicenseAcquisitionState = LicenseAcquisitionState.IDLE;
                    // Success is signalled by returning without an exception; no text is returned.
                    return null;
                }
            }
        });
    }

    @Override
    public void removeAllRights(final Set<String> contentUniqueIds) throws DrmLicensingException {
    }

    @Override
    public void removeRights(final String uri, final String id, final DrmScheme drmScheme) throws DrmLicensingException {
        Preconditions.checkNotNull(uri, "uri");
        runHoldingDrmLock(new DrmRunnable() {
            @Override
            public void run() throws DrmLicensingException {
                DLog.logf("AndroidDrmFramework.removeRights URI = %s", uri);
                // The inner call takes the same reentrant lock again and repeats the disabled
                // check.
                runHoldingDrmLock(new DrmRunnable() {
                    @Override
                    public void run() throws DrmLicensingException {
                        final String contentUri = buildRequestXmlString(uri);
                        final int result = mDrmClient.removeRights(contentUri);
                        // A non-zero result is only logged; the caller sees no exception.
                        if (result != DrmManagerClient.ERROR_NONE) {
                            DLog.errorf("DrmManagerClient.removeRights(\"%s\") returned %s", uri, getErrorName(result));
                        }
                    }
                });
           }
        });
    }

    @Override
    public boolean shutdownSession() {
        return false;
    }

    @Override
    public boolean supportsChallengeReplay() {
        return mIsChallengeReplaySupported;
    }

    /**
     * The package-private constructor accepts any instance of this class, so another source of
     * DrmInfo objects can be supplied there; the same applies to the two factories below.
     */
    static class DrmInfoFactory {
        public DrmInfo createDrmInfo(final int infoType, final byte[] data, final String mimeType) {
            return new DrmInfo(infoType, data, mimeType);
        }
    }

    static class DrmManagerClientFactory {
        public DrmManagerClient createDrmManagerClientUsingContext(final Context context) {
            return new DrmManagerClient(context);
        }
    }

    static class DrmInfoRequestFactory {
        public DrmInfoRequest createDrmInfoRequest(final int infoType, final String mimeType) {
            return new DrmInfoRequest(infoType, mimeType);
        }
    }

    /**
     * Tracks where a license response is in its asynchronous processing; read and written under
     * mProcessDrmInfoSyncObject by the submitting thread and the callbacks.
     */
    private enum LicenseAcquisitionState {
        IDLE,
        WAITING_FOR_RESPONSE,
        PROCESSED_RESPONSE,
        FAILED_TO_PROCESS_RESPONSE,
    }

    /**
     * Interface within which to run callables on drm calls (e.g. getRights).
     */
    private interface DrmCallable<T> {
        /**
         * Unlike java.util.concurrent.Callable, this may throw only DrmLicensingException, which
         * lets the locking helpers pass it on without wrapping.
         */
        T call() throws DrmLicensingException;
    }
}
