/*
 * Wraps Android's MediaDrm to build offline license challenges, store the returned licenses, query
 * and release stored rights, and create MediaCryptoSession objects for decryption. One MediaDrm
 * instance is created lazily for the scheme a call asks for. It is released and rebuilt when a
 * call asks for another scheme, or when MediaDrm reports that the media server died. At most two
 * MediaDrm sessions, IMMEDIATE and CACHE, are tracked in maps that hold each one's session id and
 * restored keySetId. Most licensing calls take mMutex, check the busy state, run
 * ensureMediaDrmLoadedWithScheme, work on the session, and on failure close that session and wrap
 * the error in DrmLicensingException. A license flows from generateLicenseChallenge to
 * processLicenseResponse, which yields a Base64 keySetId; getRights and openDrmCryptoSession later
 * restore that keySetId onto a session, while disableDrmClientCalls and enableDrmClientCalls count
 * active playbacks.
 */
package com.amazon.avod.media.drm;

import android.media.DeniedByServerException;
import android.media.MediaCrypto;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;

import com.amazon.avod.drm.widevine.WidevineHeader;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.pipeline.ConditionalLoggingTimer;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Android implementation of {@link DrmSession} using {@link MediaDrm}
 */
public class MediaDrmSession implements DrmSession {

    /**
     * IMMEDIATE is the session that crypto sessions, removals and secure-stop calls use.
     * getSessionType picks CACHE only when multi-session is enabled and secure stop is not
     * requested, so with multi-session off only IMMEDIATE is ever opened.
     */
    private enum SessionType {
        IMMEDIATE,
        CACHE;
    }

    /**
     * UUID of the crypto scheme the loaded MediaDrm was built with; openDrmCryptoSession passes it
     * to MediaCrypto, and it is null whenever MediaDrm is unloaded.
     */
    private UUID mSchemeUUID;
    /**
     * Null until first use and again after unloadMediaDrm. Licensing calls reach it through
     * ensureMediaDrmLoadedWithScheme, while the close and unload helpers check it for null
     * themselves.
     */
    private MediaDrm mMediaDrm;
    /**
     * Scheme the loaded MediaDrm was built for, or null when unloaded. It can differ from
     * getCurrentDrmScheme, which reads configuration; a call asking for a different scheme makes
     * ensureMediaDrmLoadedWithScheme rebuild MediaDrm.
     */
    private DrmScheme mCurrentDrmScheme;
    private final MediaDefaultConfiguration mMediaConfig;
    /**
     * Schemes with at least one crypto UUID the device supports, computed once in the constructor
     * and never updated.
     */
    private final List<DrmScheme> mSupportedDrmSchemes;
    private final MediaDrmConfig mMediaDrmConfig;
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
    /**
     * When true, active playback never blocks license calls, and calls that do not request secure
     * stop use the CACHE session.
     */
    private final boolean mIsMultiSessionEnabled;
    private final boolean mIsMediaDrmChallengeReplayEnabled;
    /**
     * When true, getRights answers an IllegalArgumentException with null rights instead of
     * throwing.
     */
    private final boolean mMediaDrmReturnNullRightsForIAE;
    /**
     * Makes getCurrentDrmScheme return WIDEVINE whatever the configuration says.
     */
    private final boolean mForceWidevine;
    /**
     * One timer is reused for every timed MediaDrm call, each bracketed by a start and a stop.
     */
    private final ConditionalLoggingTimer mTimer = ConditionalLoggingTimer.create();
    /**
     * Guards MediaDrm, both session maps and the playback count; the public licensing methods do
     * their MediaDrm work while holding it.
     */
    private final Object mMutex = new Object();
    /**
     * Open session id for each session type; a missing or null entry means no session of that type
     * is open.
     */
    private final EnumMap<SessionType, byte[]> mSessionIdMap = new EnumMap<SessionType, byte[]>(SessionType.class);
    /**
     * Base64 keySetId restored on, or produced by, the session of each type. A null entry means
     * the session holds no known keys, which restoreKeySetId requires before it restores.
     */
    private final EnumMap<SessionType, String> mKeySetIdMap = new EnumMap<SessionType, String>(SessionType.class);

    /**
     * Stays UNKNOWN until instantiateMediaDrm first runs; unloadMediaDrm does not reset it.
     */
    private DrmSecurityLevel mDrmSecurityLevel = DrmSecurityLevel.UNKNOWN;
    /**
     * Number of active playbacks. disableDrmClientCalls raises it, and enableDrmClientCalls lowers
     * it, never below zero.
     */
    private int mActiveDrmSessionCount = 0;

    /**
     * MediaDrmSession Constructor.
     * Enables runtime injection of MediaDefaultConfiguration and MediaDrmConfig.
     */
    /*package*/ MediaDrmSession(@Nonnull final MediaDefaultConfiguration mediaConfig,
                                @Nonnull final MediaDrmConfig mediaDrmConfig,
                                @Nonnull final MediaSystemSharedDependencies mediaSystemSharedDependencies,
                                final boolean forceWidevine) {
        mMediaConfig = Preconditions.checkNotNull(mediaConfig, "mediaConfig");
        // Must run after mMediaConfig is assigned, because populateSupportedDrmSchemes reads the
        // configured crypto schemes from it.
        mSupportedDrmSchemes = populateSupportedDrmSchemes();
        mMediaDrmConfig = Preconditions.checkNotNull(mediaDrmConfig, "mediaDrmConfig");
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");

        // Config values are read once here and kept for the lifetime of this session.
        mIsMultiSessionEnabled          = mMediaDrmConfig.isMediaDrmMultiSessionEnabled();
        mIsMediaDrmChallengeReplayEnabled = mMediaDrmConfig.isMediaDrmChallengeReplayEnabled();
        mMediaDrmReturnNullRightsForIAE = mMediaDrmConfig.getMediaDrmReturnNullRightsForIAE();
        mForceWidevine = forceWidevine;

    }

    /**
     * MediaDrmSession Constructor
     */
    public MediaDrmSession(final boolean forceWidevine) {
        // Delegates with the shared singleton configuration and dependencies.
        this(MediaDefaultConfiguration.getInstance(),
             MediaDrmConfig.getInstance(),
             MediaSystemSharedDependencies.getInstance(),
             forceWidevine
        );
    }

    /**
     * Nothing is prepared here; MediaDrm is created lazily by ensureMediaDrmLoadedWithScheme or by
     * preLoadMediaDrm.
     */
    @Override
    public void initialize() {
        //no-op
    }


    /**
     * Counts one more playback using the DRM framework. While the count is above zero and
     * multi-session is off, throwIfDrmFrameworkBusy rejects the license calls that check it.
     */
    @Override
    public void disableDrmClientCalls() {
        synchronized (mMutex) {
            mActiveDrmSessionCount++;
        }
    }

    @Override
    public void enableDrmClientCalls() {
        synchronized (mMutex) {

            // Keep track of active sessions; when the last one ends, close the IMMEDIATE session.
            if (mActiveDrmSessionCount > 0) {
                mActiveDrmSessionCount--;
            }
            // Example: after two disable calls the count is 2. The first enable leaves 1 and keeps
            // the playback session open; the second reaches 0 and closes IMMEDIATE. An extra
            // enable at 0 stays at 0 and only repeats the close, which does nothing when no
            // session id is stored.
            if (mActiveDrmSessionCount == 0) {
                closeDrmSession(SessionType.IMMEDIATE);
            }
        }
    }

    /**
     * With multi-session on, license work may run alongside playback, so calls are always allowed;
     * otherwise they are allowed only when no playback is counted.
     */
    @Override
    public boolean areDrmClientCallsEnabled() {
        if (mIsMultiSessionEnabled) {
            return true;
        }

        synchronized (mMutex) {
            return mActiveDrmSessionCount == 0;
        }
    }

    /**
     * Releases MediaDrm and both sessions when this object is garbage collected, taking mMutex
     * first.
     */
    @Override
    protected void finalize() {
        synchronized (mMutex) {
            unloadMediaDrm();
        }
    }

    /**
     * Opens a fresh session of the chosen type, asks MediaDrm for an offline key request built
     * from the Base64-decoded init data, and returns the request bytes. The session stays open so
     * processLicenseResponse can feed the server's answer into it, so callers must pass the same
     * useSecureStop to both calls to land on the same session type.
     */
    @Override
    @Nonnull
    public byte[] generateLicenseChallenge(@Nonnull final String encryptionInitData, @Nonnull final DrmScheme drmScheme, final boolean useSecureStop)
            throws DrmLicensingException {
        Preconditions.checkNotNull(encryptionInitData, "header");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        synchronized (mMutex) {

            // Rejects the call while playback is counted and multi-session is off.
            throwIfDrmFrameworkBusy();
            final SessionType sessionType = getSessionType(useSecureStop);

            try {
                // Always make sure the session of this type is closed before we open a new one
                closeDrmSession(sessionType);

                // After the close above, this opens a new session, rebuilding MediaDrm first if
                // the scheme differs from the loaded one. The close also dropped any keySetId
                // recorded for this type.
                ensureMediaDrmLoadedWithScheme(drmScheme, sessionType);

                // Init data arrives as Base64 text; a decode failure surfaces as IOException,
                // caught below.
                final byte[] id = Base64.decode(encryptionInitData);
                final byte[] sessionId = mSessionIdMap.get(sessionType);

                // KEY_TYPE_OFFLINE asks for a persistable license, so provideKeyResponse later
                // returns a keySetId that can be restored into another session.
                final MediaDrm.KeyRequest request =
                        mMediaDrm.getKeyRequest(sessionId, id, null, MediaDrm.KEY_TYPE_OFFLINE, null);
                final byte[] generatedChallenge = request.getData();

                // We should never end up generating an empty challenge, this probably means mediaserver crashed or something
                // Force MediaDrm to be reloaded so we don't run into issues later on
                if (generatedChallenge.length == 0) {
                    DLog.warnf("We think the MediaServer has died because the generated challenge was empty, unloading MediaDrm.");
                    // Unloading closes both sessions and releases MediaDrm, so the next call
                    // builds a new instance.
                    unloadMediaDrm();
                    throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                            "MediaDrm generated empty license challenge, perhaps mediaserver died", null, mCurrentDrmScheme);
                }

                logMediaDrmOperation(String.format("Generated license challenge, length: %s", generatedChallenge.length), sessionId, sessionType);
                return generatedChallenge;
            } catch (final IOException e) {
                // Each failure closes the session this call opened, so a half-built session is not
                // reused; the catch blocks differ only in their message and extra recovery.
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "IOException: Failed to decode initialization data from Base64", e, mCurrentDrmScheme);
            } catch (final IllegalArgumentException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "IllegalArgumentException: Failed to decode keySetId from Base64", e, mCurrentDrmScheme);
            } catch (final UnsupportedSchemeException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "UnsupportedSchemeException: Failed to instantiate MediaDrm object", e, mCurrentDrmScheme);
            } catch (final NotProvisionedException e) {
                closeDrmSession(sessionType);
                // The session is closed first, but MediaDrm stays loaded, so
                // handleNotProvisionedException hands the live instance to the provisioner before
                // the caller is told to retry.
                handleNotProvisionedException();
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "NotProvisionedException: Provisioning complete, try again", e, mCurrentDrmScheme);
            } catch (final MediaDrmResetException e) {
                closeDrmSession(sessionType);
                // Resets and IllegalStateExceptions unload MediaDrm entirely, so the next call
                // starts from a new instance.
                handleMediaDrmResetException(e);
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "MediaDrm threw unexpected MediaDrmResetException generating license challenge", e, mCurrentDrmScheme);
            } catch (final IllegalStateException e) {
                closeDrmSession(sessionType);
                handleIllegalStateException(e);
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "MediaDrm threw unexpected IllegalStateException generating license challenge", e, mCurrentDrmScheme);
            } catch (final ResourceBusyException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.GENERATE_CHALLENGE_FAILURE,
                        "ResourceBusyException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            }
        }
    }

    /**
     * Chooses by configuration only; the scheme MediaDrm is actually loaded with is
     * mCurrentDrmScheme.
     */
    @Override
    @Nonnull
    public DrmScheme getCurrentDrmScheme() {
        // Decide between Widevine and PlayReady from the configuration
        if (mForceWidevine || mMediaConfig.isWidevineEnabled()) {
            return DrmScheme.WIDEVINE;
        } else {
            return DrmScheme.PLAYREADY;
        }
    }

    /**
     * Returns the current DRM security level.
     */
    @Override
    @Nonnull
    public DrmSecurityLevel getDrmSecurityLevel() {
        // Set by instantiateMediaDrm: queried from MediaDrm for WIDEVINE and fixed to SL_2000
        // otherwise.
        return mDrmSecurityLevel;
    }

    /**
     * Restores a stored offline license onto a session and returns MediaDrm's key status map.
     * Returns null when no keySetId is given and on some MediaDrm failures. Secure-stop calls keep
     * their session open, so a repeat call with the same keySetId finds it already restored and
     * skips the restore.
     */
    @Override
    @Nullable
    public Map<String, Object> getRights(@Nonnull final String playbackUuid, @Nullable final String keySetId,
            @Nonnull final DrmScheme drmScheme, final boolean useSecureStop) throws DrmLicensingException {
        Preconditions.checkNotNull(playbackUuid, "uri");
        Preconditions.checkNotNull(drmScheme, "drmScheme");

        // Without a keySetId there is no stored license to query.
        if (Strings.isNullOrEmpty(keySetId)) {
            // Returns before taking the lock, so no MediaDrm is loaded in this case.
            DLog.logf("MediaDrm no license available in the %s license store, keySetId is null, returning null rights.", mCurrentDrmScheme);
            return null;
        }

        synchronized (mMutex) {
            throwIfDrmFrameworkBusy();
            final SessionType sessionType = getSessionType(useSecureStop);

            // The IMMEDIATE session is in use by playback of this title.
            if (mActiveDrmSessionCount > 0 && keySetId.equals(mKeySetIdMap.get(SessionType.IMMEDIATE))) {
                // This check runs even with multi-session on. While any playback is counted, the
                // keySetId held by IMMEDIATE cannot be queried, though other keySetIds can.
                throw new DrmLicensingException(LicenseError.AIV_DRM_FRAMEWORK_BUSY, "Playback for this title is currently in progress, skipping cache licensing operation.");
            }

            try {
                // Opens a session of the type if none exists; a newly opened session starts with a
                // null keySetId entry.
                ensureMediaDrmLoadedWithScheme(drmScheme, sessionType);
                final byte[] sessionId = mSessionIdMap.get(sessionType);

                if (keySetId.equals(mKeySetIdMap.get(sessionType))) {
                    // keys are already restored on this session, so just log and proceed with the query status call
                    logMediaDrmOperation(String.format("KeySetId: %s already restored", keySetId), sessionId, sessionType);
                } else {
                    // a different keySetId is restored, so reopen the session before restoring the new keys
                    if(mKeySetIdMap.get(sessionType) != null) {
                        // restoreKeySetId refuses a session that already holds keys. Closing
                        // clears the old entry and opening gives an empty session.
                        closeDrmSession(sessionType);
                        openSession(sessionType);
                    }

                    // Example: the session holds A and the caller asks for B, so it closes,
                    // reopens, restores B and records B. If the entry was null, B is restored
                    // straight onto the open session.
                    restoreKeySetId(keySetId, sessionType);
                }

                // The session id is read again after the restore step, because that step can close
                // and reopen the session.
                final byte[] querySessionId = mSessionIdMap.get(sessionType);
                mTimer.start();
                // Returns MediaDrm's name/value pairs describing the license restored on this
                // session.
                final Map<String, String> drmRights = mMediaDrm.queryKeyStatus(querySessionId);
                mTimer.stop(String.format("MediaDrm.queryKeyStatus Scheme: %s SessionId: %s SessionType: %s KeySetId: %s",
                        mCurrentDrmScheme, new String(querySessionId), sessionType, keySetId));

                if(drmRights == null) {
                    closeDrmSession(sessionType);
                    throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                            "MediaDrm returned null on querying key status for the current session.");
                }

                // Copied into a new map with Object values to match the Map<String, Object> return
                // type.
                final Map<String, Object> drmRightsCopy = new HashMap<String, Object>(drmRights.size());
                drmRightsCopy.putAll(drmRights);

                // Without secure stop the session is closed after the query, dropping the restored
                // keys. With secure stop the IMMEDIATE session stays open with its keySetId
                // recorded.
                if (!useSecureStop) {
                    closeDrmSession(sessionType);
                }
                return drmRightsCopy;
            } catch (final UnsupportedSchemeException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                        "UnsupportedSchemeException: Failed to instantiate MediaDrm object", e, mCurrentDrmScheme);
            } catch (final NotProvisionedException e) {
                closeDrmSession(sessionType);
                handleNotProvisionedException();
                throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                        "NotProvisionedException: Provisioning complete, try again", e, mCurrentDrmScheme);
            } catch (final MediaDrmResetException e) {
                closeDrmSession(sessionType);
                handleMediaDrmResetException(e);
                throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                        "MediaDrm threw unexpected MediaDrmResetException querying key status", e, mCurrentDrmScheme);
            } catch (final IllegalStateException e) {
                closeDrmSession(sessionType);
                // Here an IllegalStateException closes only the session and yields null rights;
                // MediaDrm stays loaded.
                DLog.warnf("IllegalStateException: %s when querying key status from MediaDrm, returning null", e);
                return null;
            } catch (final IOException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                        "IOException: Failed to decode MediaDrm keySetId data from Base64", e, mCurrentDrmScheme);
            } catch (final IllegalArgumentException e) {
                closeDrmSession(sessionType);
                // mMediaDrmReturnNullRightsForIAE chooses between failing the query and reporting
                // null rights.
                if (!mMediaDrmReturnNullRightsForIAE) {
                    throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                            "IllegalArgumentException: Failed to decode keySetId from Base64", e, mCurrentDrmScheme);
                } else {
                    DLog.warnf("IllegalArgumentException: %s when querying key status from MediaDrm, returning null", e);
                    return null;
                }
            } catch (final ResourceBusyException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.QUERY_RIGHTS_FAILURE,
                        "ResourceBusyException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            }
        }
    }

    @Override
    @Nonnull
    public List<DrmScheme> getSupportedDrmSchemes() {
        return mSupportedDrmSchemes;
    }

    @Override
    public boolean isMultiSessionDrmSupported() {
        return mIsMultiSessionEnabled;
    }

    /**
     * Restores a stored license onto the IMMEDIATE session and wraps a new MediaCrypto for that
     * session, with the key ids to decrypt with, in a MediaCryptoSession. On success the session
     * and its keys stay open. They are closed by enableDrmClientCalls or shutdownSession once no
     * playback is counted, or by any later call that closes IMMEDIATE.
     */
    @Override
    @Nonnull
    public DrmCryptoSession openDrmCryptoSession(@Nonnull final byte[] encryptionInitData, @Nullable final byte[] encryptionKeyId, @Nullable final byte[] encryptionKeyIdMap,
            @Nullable final String keySetId, @Nonnull final DrmScheme drmScheme) throws DrmLicensingException {
        Preconditions.checkNotNull(encryptionInitData, "encryptionInitData");
        Preconditions.checkNotNull(drmScheme, "drmScheme");

        // Crypto sessions always use the IMMEDIATE session.
        final SessionType sessionType = SessionType.IMMEDIATE;

        // A crypto session needs restored keys, so a missing keySetId is an error here rather than
        // a null result as in getRights.
        if (Strings.isNullOrEmpty(keySetId)) {
            closeDrmSession(sessionType);
            throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE, "Cannot instantiate MediaCrypto with a null or empty keySetId!");
        }

        synchronized (mMutex) {
            try {
                // Loads MediaDrm for the requested scheme if needed, and opens IMMEDIATE when no
                // session of that type is open.
                ensureMediaDrmLoadedWithScheme(drmScheme, sessionType);

                // No need to restore keys if this keySetId is already restored on the session
                if (keySetId.equals(mKeySetIdMap.get(sessionType))) {
                    logMediaDrmOperation(String.format("KeySetId: %s already restored", keySetId), mSessionIdMap.get(sessionType), sessionType);
                } else {
                    // a different keySetId is restored, so reopen the session before restoring the new keys
                    if(mKeySetIdMap.get(sessionType) != null) {
                        // Same reopen-then-restore rule as getRights, since restoreKeySetId
                        // rejects a session that already holds keys.
                        closeDrmSession(sessionType);
                        openSession(sessionType);
                    }
                    restoreKeySetId(keySetId, sessionType);
                }

                // Read after the restore step, which can replace the session id.
                final byte[] sessionId = mSessionIdMap.get(sessionType);

                // Each DRM system has its own way of selecting the decryption KeyId and session KeyId
                byte[] decryptionKeyId;
                byte[] sessionKeyId;

                mTimer.start();
                // MediaCrypto is bound to this session id, so the keys restored on it are the ones
                // it can use.
                final MediaCrypto mediaCrypto = new MediaCrypto(mSchemeUUID, sessionId);
                mTimer.stop(String.format("new MediaCrypto %s", mCurrentDrmScheme));
                logMediaDrmOperation("Instantiated new MediaCrypto", sessionId, sessionType);

                if (drmScheme == DrmScheme.WIDEVINE) {
                    // Without multi-key decryption (or without a supplied key ID), pull the single Key ID from
                    // the header, which keys the CryptoSession to a single key ID.
                    if (mMediaConfig.isWidevineMultiKeyDecryptionEnabled() && encryptionKeyId != null) {
                        // Example: with multi-key on and encryptionKeyId given, that id decrypts
                        // and encryptionKeyIdMap, possibly null, becomes the session key id. With
                        // multi-key off, or no id given, both roles take the first key id in the
                        // header.
                        decryptionKeyId = encryptionKeyId;
                        sessionKeyId = encryptionKeyIdMap;
                    } else {
                        decryptionKeyId = getWidevineKeyId(encryptionInitData);
                        sessionKeyId = decryptionKeyId;
                    }
                } else if (drmScheme == DrmScheme.PLAYREADY) {
                    // PLAYREADY always derives a single key id from the header and uses it for
                    // both roles.
                    decryptionKeyId = getPlayReadyKeyId(encryptionInitData);
                    sessionKeyId = decryptionKeyId;
                } else {
                    closeDrmSession(sessionType);
                    throw new DrmLicensingException(LicenseError.AIV_DRM_SCHEME_NOT_SUPPORTED,
                            String.format("Unsupported Drm Scheme: %s!", drmScheme));
                }
                return new MediaCryptoSession(decryptionKeyId, sessionKeyId, mediaCrypto, mMediaDrmConfig.shouldGenerateCryptoInfoForClearSamples());
            } catch (final IOException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "IOException: Failed to decode offline keySetId or decryption KeyId", e, mCurrentDrmScheme);
            } catch (final IllegalArgumentException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "IllegalArgumentException: Failed to decode keySetId from Base64", e, mCurrentDrmScheme);
            } catch (final UnsupportedSchemeException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "UnsupportedSchemeException: Failed to instantiate MediaDrm object", e, mCurrentDrmScheme);
            } catch (final NotProvisionedException e) {
                closeDrmSession(sessionType);
                handleNotProvisionedException();
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "NotProvisionedException: Provisioning complete, try again", e, mCurrentDrmScheme);
            } catch (final MediaDrmResetException e) {
                closeDrmSession(sessionType);
                handleMediaDrmResetException(e);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "MediaDrm threw unexpected MediaDrmResetException", e, mCurrentDrmScheme);
            } catch (final IllegalStateException e) {
                closeDrmSession(sessionType);
                handleIllegalStateException(e);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "MediaDrm threw unexpected IllegalStateException", e, mCurrentDrmScheme);
            } catch (final MediaCryptoException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "MediaCryptoException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            } catch (final ResourceBusyException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                        "ResourceBusyException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            }
        }
    }

    /**
     * Feeds the license server's response into the session of the chosen type and returns the
     * resulting keySetId in Base64. The keySetId is also recorded for that session type, so a
     * later getRights or openDrmCryptoSession on the same type with the same id skips restoring.
     */
    @Override
    @Nonnull
    public String processLicenseResponse(@Nonnull final String licenseResponse, @Nonnull final DrmScheme drmScheme, final boolean useSecureStop)
            throws DrmLicensingException {
        Preconditions.checkNotNull(licenseResponse, "licenseResponse");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        synchronized (mMutex) {
            throwIfDrmFrameworkBusy();
            final SessionType sessionType = getSessionType(useSecureStop);

            try {
                // Normally finds the session left open by generateLicenseChallenge. If MediaDrm
                // was reloaded or the session closed since then, a new empty session is opened
                // instead.
                ensureMediaDrmLoadedWithScheme(drmScheme, sessionType);

                // Only WIDEVINE responses are Base64 text to decode; other schemes pass the
                // string's bytes in the platform default charset.
                final byte[] response = drmScheme == DrmScheme.WIDEVINE ? Base64.decode(licenseResponse) : licenseResponse.getBytes();
                final byte[] sessionId = mSessionIdMap.get(sessionType);
                // For an offline license, MediaDrm returns the keySetId that later restoreKeys
                // calls need.
                final byte[] keySetId = mMediaDrm.provideKeyResponse(sessionId, response);

                // A null or empty id gives nothing to store or restore, so the session is closed
                // and the call fails.
                if(keySetId == null || keySetId.length == 0) {
                    closeDrmSession(sessionType);
                    throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                            "MediaDrm returned null or empty keySetId on processing license response!");
                }

                // Returned and recorded as Base64 text; restoreKeySetId decodes it back to these
                // bytes.
                final String keySetIdAsBase64 = Base64.encodeBytes(keySetId);

                logMediaDrmOperation(String.format("Processed license response, got back keySetId: %s",keySetIdAsBase64), sessionId, sessionType);
                mKeySetIdMap.put(sessionType, keySetIdAsBase64);

                return keySetIdAsBase64;

            } catch (final UnsupportedSchemeException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "UnsupportedSchemeException: Failed to instantiate MediaDrm object", e, mCurrentDrmScheme);
            } catch (final NotProvisionedException e) {
                closeDrmSession(sessionType);
                handleNotProvisionedException();
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "NotProvisionedException: Provisioning complete, try again", e, mCurrentDrmScheme);
            } catch (final DeniedByServerException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "DeniedByServerException: Failed to process MediaDrm key response", e, mCurrentDrmScheme);
            } catch (final MediaDrmResetException e) {
                closeDrmSession(sessionType);
                handleMediaDrmResetException(e);
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "MediaDrm threw unexpected MediaDrmResetException processing license response", e, mCurrentDrmScheme);
            } catch (final IllegalStateException e) {
                closeDrmSession(sessionType);
                handleIllegalStateException(e);
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "MediaDrm threw unexpected IllegalStateException processing license response", e, mCurrentDrmScheme);
            } catch (final IOException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "IOException: Failed to decode license response from Base64", e, mCurrentDrmScheme);
            } catch (final ResourceBusyException e) {
                closeDrmSession(sessionType);
                throw new DrmLicensingException(LicenseError.PROCESS_RESPONSE_FAILURE,
                        "ResourceBusyException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            }
        }
    }

    /**
     * For each stored offline license in the set, opens a fresh IMMEDIATE session, requests a
     * release and closes the session again. The scheme comes from configuration, not from a
     * parameter.
     */
    @Override
    public void removeAllRights(@Nonnull final Set<String> offlineKeySetIdSet) throws DrmLicensingException {
        Preconditions.checkNotNull(offlineKeySetIdSet, "offlineKeyIdSet");
        // An empty set returns before locking or loading MediaDrm.
        if (offlineKeySetIdSet.isEmpty()) {
            DLog.logf("Mediadrm removeAllRights passed an empty offline KeySetId Set, returning.");
            return;
        }

        synchronized (mMutex) {
            throwIfDrmFrameworkBusy();

            final SessionType sessionType = SessionType.IMMEDIATE;
            try {
                final DrmScheme drmScheme = getCurrentDrmScheme();
                // Processing stops at the first failing id: ids handled before it stay processed,
                // and later ones are not tried.
                for (final String offlineKeySetId : offlineKeySetIdSet) {
                    // Null or empty entries are skipped without touching MediaDrm.
                    if (!Strings.isNullOrEmpty(offlineKeySetId)) {
                        ensureMediaDrmLoadedWithScheme(drmScheme, sessionType);
                        final byte[] keySetId = Base64.decode(offlineKeySetId);
                        logMediaDrmOperation(String.format("Removing stored license for keySetId: %s", offlineKeySetId), mSessionIdMap.get(sessionType), sessionType);
                        // Asks MediaDrm for a KEY_TYPE_RELEASE request scoped by the keySetId; the
                        // returned request is discarded.
                        mMediaDrm.getKeyRequest(keySetId, null, null, MediaDrm.KEY_TYPE_RELEASE, null);
                        // Closing after each id means the next id gets a new session from
                        // ensureMediaDrmLoadedWithScheme.
                        closeDrmSession(sessionType);
                    }
                }
                // The logged count is the set size, which includes any skipped empty entries.
                DLog.logf("MediaDrm removed %d licenses from the license store.", offlineKeySetIdSet.size());
            } catch (final NotProvisionedException e) {
                handleNotProvisionedException();
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "NotProvisionedException: Provisioning complete, try again", e, mCurrentDrmScheme);
            } catch (final UnsupportedSchemeException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "UnsupportedSchemeException: Failed to instantiate MediaDrm object", e, mCurrentDrmScheme);
            } catch (final IOException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "IOException: Failed to decode the Base64 keySetId", e,  mCurrentDrmScheme);
            } catch (final IllegalArgumentException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "IllegalArgumentException: Failed to decode keySetId from Base64", e, mCurrentDrmScheme);
            } catch (final MediaDrmResetException e) {
                handleMediaDrmResetException(e);
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "MediaDrm threw unexpected MediaDrmResetException", e, mCurrentDrmScheme);
            } catch (final IllegalStateException e) {
                handleIllegalStateException(e);
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "IllegalStateException: Failed to execute getKeyRequest", e, mCurrentDrmScheme);
            } catch (final ResourceBusyException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "ResourceBusyException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            } finally {
                // Covers the failure paths; after a full loop no session is open, so this close
                // does nothing.
                closeDrmSession(sessionType);
            }
        }
    }

    /**
     * Releases one stored license by keySetId. keyIdUri is used only to compare against the two
     * bulk-delete wildcards.
     */
    @Override
    public void removeRights(@Nonnull final String keyIdUri, @Nonnull final String keySetId, @Nonnull final DrmScheme drmScheme)
            throws DrmLicensingException {
        Preconditions.checkNotNull(keyIdUri, "keyIdUri");
        Preconditions.checkNotNull(drmScheme, "drmScheme");

        if (Strings.isNullOrEmpty(keySetId)) {
            DLog.logf("Cannot remove rights through MediaDrm without a keySetId, returning.");
            return;
        }

        // Wildcard URIs for bulk deletes are not supported through MediaDrm.
        if (keyIdUri.equals("playready://AllLicenses.playready") ||
                keyIdUri.equals("playready://AllExpiredLicenses.playready")) {
            DLog.warnf("MediaDrm doesn't support bulk deleting all/expired licenses though wildcards, returning.");
            return;
        }

        synchronized (mMutex) {
            throwIfDrmFrameworkBusy();

            final SessionType sessionType = SessionType.IMMEDIATE;
            try {
                ensureMediaDrmLoadedWithScheme(drmScheme, sessionType);
                final byte[] keySetIdBytes = Base64.decode(keySetId);
                logMediaDrmOperation(String.format("Removing stored license for keySetId: %s", keySetId), mSessionIdMap.get(sessionType), sessionType);

                mTimer.start();
                // Same KEY_TYPE_RELEASE request as removeAllRights, with the returned request
                // discarded.
                mMediaDrm.getKeyRequest(keySetIdBytes, null, null, MediaDrm.KEY_TYPE_RELEASE, null);
                mTimer.stop(String.format("MediaDrm removeRights %s", mCurrentDrmScheme));
            } catch (final NotProvisionedException e) {
                handleNotProvisionedException();
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "NotProvisionedException: Provisioning complete, try again", e, mCurrentDrmScheme);
            } catch (final UnsupportedSchemeException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "UnsupportedSchemeException: Failed to instantiate MediaDrm object", e, mCurrentDrmScheme);
            } catch (final IOException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "IOException: Failed to decode the Base64 keySetId", e,  mCurrentDrmScheme);
            } catch (final IllegalArgumentException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "IllegalArgumentException: Failed to decode keySetId from Base64", e, mCurrentDrmScheme);
            } catch (final MediaDrmResetException e) {
                handleMediaDrmResetException(e);
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "MediaDrm threw unexpected MediaDrmResetException", e, mCurrentDrmScheme);
            } catch (final IllegalStateException e) {
                handleIllegalStateException(e);
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "IllegalStateException: Failed to execute getKeyRequest", e, mCurrentDrmScheme);
            } catch (final ResourceBusyException e) {
                throw new DrmLicensingException(LicenseError.LICENSE_DELETE_FAILURE,
                        "ResourceBusyException: Failed to open MediaDrm session", e, mCurrentDrmScheme);
            } finally {
                // IMMEDIATE is closed on success and failure alike.
                closeDrmSession(sessionType);
            }
        }
    }

    /**
     * Closes the playback session only when no playback is counted, and returns whether it did.
     */
    @Override
    public boolean shutdownSession() {
        synchronized (mMutex) {
            if (mActiveDrmSessionCount == 0) {
                closeDrmSession(SessionType.IMMEDIATE);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean supportsChallengeReplay() {
        // False whenever MediaDrm is unloaded, because mCurrentDrmScheme is then null. True only
        // when PLAYREADY is loaded, the config flag is on and isSDKPlayer reports false.
        return mIsMediaDrmChallengeReplayEnabled && mCurrentDrmScheme == DrmScheme.PLAYREADY && !mMediaSystemSharedDependencies.isSDKPlayer();
    }

    /**
     * Builds MediaDrm early for the configured scheme, without opening a session, so a first
     * licensing call for that scheme skips construction. Failures are only logged, and a reset
     * also runs unloadMediaDrm.
     */
    public void preLoadMediaDrm() {
        // Skips when preloading is off or MediaDrm already exists.
        if (!mMediaDrmConfig.shouldPreLoadMediaDrmOnStartup() || mMediaDrm != null) {
            return;
        }

        final DrmScheme drmScheme = getCurrentDrmScheme();
        try {
            instantiateMediaDrm(drmScheme);
        } catch (final UnsupportedSchemeException e) {
            DLog.warnf("Pre-loading MediaDrm with scheme %s failed with: %s", drmScheme, e);
        } catch (final MediaDrmResetException e) {
            DLog.warnf("Pre-loading MediaDrm with scheme %s failed with: %s", drmScheme, e);
            handleMediaDrmResetException(e);
        }
    }

    // Closes the drm session of the given type and forgets its sessionId and restored keySetId.
    @SuppressWarnings("OverlyBroadCatchBlock")
    private void closeDrmSession(final SessionType sessionType) {
        // Does nothing when MediaDrm is unloaded or no session of this type is open.
        if (mMediaDrm != null) {
            final byte[] sessionId = mSessionIdMap.get(sessionType);
            if (sessionId != null) {
                try {
                    mTimer.start();
                    mMediaDrm.closeSession(sessionId);
                    mTimer.stop(String.format("MediaDrm.closeSession() %s", mCurrentDrmScheme));
                    logMediaDrmOperation("Closed session", sessionId, sessionType);
                } catch (final IllegalStateException e) {
                    logMediaDrmOperation(String.format("Close session threw: %s", e), sessionId, sessionType);
                } finally {
                    // Entries are cleared even when closeSession throws, so openSession never
                    // mistakes a failed close for an open session.
                    mSessionIdMap.put(sessionType, null);
                    mKeySetIdMap.put(sessionType, null);
                }
            }
        }
    }

    /**
     * Ensure the MediaDrm object is loaded, has a session of the appropriate type and is opened using the chosen drm scheme
     */
    private void ensureMediaDrmLoadedWithScheme(@Nonnull final DrmScheme drmScheme, @Nonnull final SessionType sessionType)
            throws UnsupportedSchemeException, NotProvisionedException, ResourceBusyException, IllegalStateException, DrmLicensingException {
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        Preconditions.checkNotNull(sessionType, "sessionType");
        // A scheme change discards the loaded instance and both sessions; a null current scheme
        // means nothing is loaded.
        if(mCurrentDrmScheme != null && mCurrentDrmScheme != drmScheme) {
            unloadMediaDrm();
        }

        if (mMediaDrm == null) {
            instantiateMediaDrm(drmScheme);
        }

        // No-op when a session of this type is already open, so callers that need a fresh session
        // close it first.
        openSession(sessionType);
    }

    /**
     * Querys the Playready XML header for the Key ID and Swaps the byte order to match what the MediaDrm methods expect
     */
    private static byte[] getPlayReadyKeyId(@Nonnull final byte[] playReadyXmlHeaderNoPad) throws IOException, IllegalArgumentException {
        // Take every other byte of the header to build the XML string
        final StringBuilder playReadyXmlHeader = new StringBuilder();
        // Keeps the bytes at even indices. A header stored as two bytes per character, with the
        // text in the first byte, such as '<',0,'K',0, becomes "<K".
        for (int i = 0; i < playReadyXmlHeaderNoPad.length; i += 2) {
            playReadyXmlHeader.append((char) playReadyXmlHeaderNoPad[i]);
        }

        final String header = playReadyXmlHeader.toString();
        // indexOf("<KID>") + 5 skips the five characters of the opening tag, so the substring is
        // the Base64 text between the tags.
        final String kidWithin = header.substring(header.indexOf("<KID>") + 5, header.indexOf("</KID>"));
        final byte[] playReadyKeyId = Base64.decode(kidWithin);

        // Example: decoded bytes b0..b7 become b3 b2 b1 b0 b5 b4 b7 b6. Bytes from index 8 on are
        // unchanged, and the key id must hold at least eight bytes.
        swap(playReadyKeyId, 0, 3);
        swap(playReadyKeyId, 1, 2);
        swap(playReadyKeyId, 4, 5);
        swap(playReadyKeyId, 6, 7);

        return playReadyKeyId;
    }

    /**
     * Picks the session type to use given the multi session setting
     *
     * @param useSecureStop True to always use the IMMEDIATE session; otherwise CACHE is used when multi session is enabled
     * @return The appropriate session type given multi session settings
     */
    private SessionType getSessionType(final boolean useSecureStop) {
        // Multi-session off gives IMMEDIATE; on with secure stop gives IMMEDIATE; on without
        // secure stop gives CACHE.
        if (mIsMultiSessionEnabled && !useSecureStop) {
            return SessionType.CACHE;
        }
        return SessionType.IMMEDIATE;
    }

    /**
     * Fetches the Widevine Key ID from the header
     */
    private static byte[] getWidevineKeyId(@Nonnull final byte[] widevineHeaderNoPad) throws IOException {
        // Parses the header and returns only the first key id in it.
        return WidevineHeader.WidevineCencHeader.parseFrom(widevineHeaderNoPad).getKeyId(0).toByteArray();
    }

    /**
     * Report MediaServer has died when MediaDrm throws IllegalStateException
     */
    private void handleIllegalStateException(@Nonnull final IllegalStateException e) {
        // Any MediaDrm API call that fails with an IllegalStateException is a good indication that the MediaServer has crashed
        // Force MediaDrm to be reloaded on all calls going forward
        DLog.warnf("We think the MediaServer might have died because MediaDrm threw ISE %s, unloading MediaDrm.", e);
        // Closes both sessions and releases MediaDrm; the next licensing call re-creates it.
        unloadMediaDrm();
    }

    /**
     * Report MediaServer has died after MediaDrmResetException
     */
    private void handleMediaDrmResetException(@Nonnull final MediaDrmResetException e) {
        // Anytime this exception is thrown, the MediaServer has implicitly been acknowledged to have died
        // Force MediaDrm to be reloaded on all calls going forward
        DLog.warnf("MediaServer died: %s! Unloading MediaDrm.", e);
        unloadMediaDrm();
    }

    /**
     * Handles the NotProvisioned exception scenario through the Widevine field provisioner
     */
    private void handleNotProvisionedException() throws DrmLicensingException {
        // Hands the current MediaDrm to WidevineFieldProvisioner; callers close their session
        // first but keep MediaDrm loaded for this call.
        WidevineFieldProvisioner.handleNotProvisionedException(mMediaDrm);
    }

    /**
     * Instantiates MediaDrm using the first supported UUID scheme for the given drm scheme
     */
    private void instantiateMediaDrm(@Nonnull final DrmScheme drmScheme) throws UnsupportedSchemeException {

        UUID matchedScheme = null;

        // UUIDs are tried in the order configuration lists them, and the first one the device
        // supports wins.
        for (final UUID scheme : mMediaConfig.getCryptoSchemes(drmScheme)) {
            if (MediaDrm.isCryptoSchemeSupported(scheme)) {
                matchedScheme = scheme;
                break;
            }
        }

        if (matchedScheme == null) {
            // With no supported UUID, MediaDrm stays unloaded and no field changes.
            throw new UnsupportedSchemeException("No supported scheme found for MediaDrm!");
        }

        mSchemeUUID = matchedScheme;
        mTimer.start();
        mMediaDrm = new MediaDrm(mSchemeUUID);
        // Set only after the constructor succeeds, so a failed construction leaves the unloaded
        // state intact.
        mCurrentDrmScheme = drmScheme;
        mTimer.stop(String.format("New MediaDrm %s", drmScheme));

        if (mCurrentDrmScheme == DrmScheme.WIDEVINE) {
            // WIDEVINE reports its level through the "securityLevel" property, which
            // DrmSecurityLevel.fromSecurityLevelString maps.
            final String securityLevel = this.mMediaDrm.getPropertyString("securityLevel");
            DLog.logf("MediaDrm Widevine Security Level: %s", securityLevel);
            mDrmSecurityLevel = DrmSecurityLevel.fromSecurityLevelString(securityLevel);
        } else {
            // For PlayReady, the security level is assumed to be SL_2000 rather than queried.
            mDrmSecurityLevel = DrmSecurityLevel.SL_2000;
            DLog.logf("MediaDrm assumed PlayReady Security Level: %s", mDrmSecurityLevel);
        }

        DLog.logf("Instantiated new MediaDrm, Scheme: %s SchemeUUID: %s", mCurrentDrmScheme, mSchemeUUID);

        // A freshly instantiated MediaDrm object means any session information must be invalid
        closeDrmSession(SessionType.IMMEDIATE);
        closeDrmSession(SessionType.CACHE);
    }

    /**
     * Simple logging method to get a common string pattern for all log statements
     */
    private void logMediaDrmOperation(@Nonnull final String operation, @Nonnull final byte[] sessionId, @Nonnull final SessionType sessionType) {

        // Session id bytes are shown by converting them to a String with the default charset.
        DLog.logf("MediaDrm Operation: %s | SessionId: %s | SessionType: %s | Scheme: %s",
                operation,
                new String(sessionId),
                sessionType,
                mCurrentDrmScheme);
    }

    /**
     * Opens a session of the given type if none is open yet, and verifies the new sessionId is valid.
     */
    private void openSession(@Nonnull final SessionType sessionType) throws NotProvisionedException, ResourceBusyException, DrmLicensingException {
        // Opens only when no id is stored for the type, so an existing session and its restored
        // keys are kept.
        if (mSessionIdMap.get(sessionType) == null) {
            mTimer.start();
            mSessionIdMap.put(sessionType, mMediaDrm.openSession());
            mTimer.stop(String.format("MediaDrm.openSession() %s", mCurrentDrmScheme));
            logMediaDrmOperation("Opened session", mSessionIdMap.get(sessionType), sessionType);
            // An empty id unloads MediaDrm and throws DrmLicensingException, which passes through
            // the callers' catch blocks unchanged.
            verifyValidSession(mSessionIdMap.get(sessionType));
        }
    }

    /**
     * Populates the supported drm schemes list from the MediaDefaultConfiguration crypto-scheme(s)
     */
    private List<DrmScheme> populateSupportedDrmSchemes() {
        final ImmutableList.Builder<DrmScheme> drmSchemesBuilder = ImmutableList.builder();

        try {
            // Each scheme is added at most once, in DrmScheme declaration order, as soon as one of
            // its configured UUIDs is supported.
            for (final DrmScheme drmScheme : DrmScheme.values()) {
                for (final UUID scheme : mMediaConfig.getCryptoSchemes(drmScheme)) {
                    if (MediaDrm.isCryptoSchemeSupported(scheme)) {
                        drmSchemesBuilder.add(drmScheme);
                        DLog.logf("Adding %s to supported Drm scheme list", drmScheme);
                        break;
                    }
                }
            }
        } catch (final MediaDrmResetException e) {
            DLog.warnf("Populating supported drm scheme list failed with: %s", e);
            // Runs from the constructor before any MediaDrm exists, so the unload does nothing;
            // the list keeps the schemes found before the reset.
            handleMediaDrmResetException(e);
        }

        return drmSchemesBuilder.build();
    }

    /**
     * Given a cached KeySetId, restore the license keys onto the session of the given type.
     */
    private void restoreKeySetId(@Nonnull final String keySetIdAsBase64, @Nonnull final SessionType sessionType) throws IOException {
        Preconditions.checkNotNull(keySetIdAsBase64, "keySetIdAsBase64");
        final byte[] sessionId = mSessionIdMap.get(sessionType);

        // A session that already holds keys is rejected. The resulting IllegalStateException
        // reaches the callers' IllegalStateException catch blocks, so getRights returns null and
        // openDrmCryptoSession unloads MediaDrm.
        Preconditions.checkState(mKeySetIdMap.get(sessionType) == null, String.format(
                "Attempted to restore keySetId: %s on SessionId: %s, SessionType: %s that already has keySetId: %s restored in it!",
                keySetIdAsBase64,
                new String(sessionId),
                sessionType,
                mKeySetIdMap.get(sessionType)));

        // Decodes the stored Base64 back to the bytes provideKeyResponse returned.
        final byte[] keySetId = Base64.decode(keySetIdAsBase64);

        logMediaDrmOperation(String.format("Attempting to restore keySetId: %s", keySetIdAsBase64),
                sessionId, sessionType);

        mTimer.start();
        // Loads the stored offline license's keys into this session.
        mMediaDrm.restoreKeys(sessionId, keySetId);
        mTimer.stop(String.format("MediaDrm.restoreKeys %s", mCurrentDrmScheme));

        logMediaDrmOperation(String.format("Restored keySetId: %s", keySetIdAsBase64), sessionId, sessionType);

        // Recorded only after restoreKeys returns, so a failed restore leaves the entry null.
        mKeySetIdMap.put(sessionType, keySetIdAsBase64);
    }

    /**
     * Simple swap method
     */
    private static void swap(@Nonnull final byte[] array, final int index1, final int index2) {
        final byte temp = array[index1];
        array[index1] = array[index2];
        array[index2] = temp;
    }

    /**
     * Throw if there is any other playback DRM session active, and multi session are disabled according to the configuration.
     */
    private void throwIfDrmFrameworkBusy() throws DrmLicensingException {
        // With multi-session on, the count never blocks here; getRights adds its own per-title
        // check for that case.
        if (!mIsMultiSessionEnabled && mActiveDrmSessionCount > 0) {

            // Throw           IF      No Multisession      AND    There's  any other  active sessions
            throw new DrmLicensingException(LicenseError.AIV_DRM_FRAMEWORK_BUSY,
                    String.format("Playback is currently in progress and multi session is disabled, so the %s DRM framework plugin cannot be used",
                            mCurrentDrmScheme));
        }
    }

    /**
     * Release the MediaDrm object and close sessions, then clear session related data.
     */
    @SuppressWarnings("OverlyBroadCatchBlock")
    private void unloadMediaDrm() {
        // No-op when nothing is loaded.
        if (mMediaDrm != null) {
            if (mSessionIdMap.get(SessionType.IMMEDIATE) != null) {
                // Sessions are closed before release, while MediaDrm can still accept closeSession
                // calls.
                closeDrmSession(SessionType.IMMEDIATE);
            }

            if (mSessionIdMap.get(SessionType.CACHE) != null) {
                closeDrmSession(SessionType.CACHE);
            }

            try {
                mTimer.start();
                mMediaDrm.release();
                mTimer.stop("MediaDrm.release()");
            } catch (final IllegalStateException e) {
                DLog.warnf("MediaDrm threw unexpected IllegalStateException calling release(): %s", e.getMessage());
            } finally {
                // Cleared in finally, so even a failing release leaves the unloaded state that
                // ensureMediaDrmLoadedWithScheme rebuilds from.
                mSchemeUUID = null;
                mMediaDrm = null;
                mCurrentDrmScheme = null;
                mSessionIdMap.clear();
                mKeySetIdMap.clear();
            }
        }
    }

    /**
     * An empty sessionId right after opening means MediaDrm is in a bad state, so verify 'sessionId' immediately after opening.
     */
    private void verifyValidSession(final byte[] sessionId) throws DrmLicensingException {
        // A null id passes this check; only an empty array is treated as the bad state.
        if ((sessionId != null) && (sessionId.length == 0)) {
            DLog.warnf("Newly opened MediaDrm session is invalid! MediaServer probably died, unloading MediaDrm.");
            unloadMediaDrm();
            throw new DrmLicensingException(LicenseError.OPEN_SESSION_FAILURE,
                    "Newly opened MediaDrm session is invalid! MediaServer probably died, unloading MediaDrm.");
        }
    }
}
