/*
 * Ties one title's playback to a BaseDrmSystem. initialize opens the DRM playback session for the
 * configured scheme and renderer; for downloaded content it also consumes an offline right when a
 * matching download is found. shutdown closes that session. When initialization fails with a
 * PlayReady license-not-found error while a data connection exists,
 * repairDecryptionInitializationFailure fetches the license again, closing and reopening the
 * session around the fetch if it was open. mIsInitialized is the shared state that lets this
 * repair path put the session back the way it found it.
 */
package com.amazon.avod.drm;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.drm.event.DefaultLicenseAcquisitionEventReporter;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.PVDownloadsPlayerShim;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import javax.annotation.Nullable;

/**
 * Abstracts the DRM-specific initialization and shutdown functionality in this module.
 */
class DrmDecryptionContext implements DecryptionContext {

    private final BaseDrmSystem mBaseDrmSystem;
    private final DrmScheme mDrmScheme;
    private final RendererSchemeType mRendererSchemeType;
    private final ConsumptionType mConsumptionType;
    private final VideoSpecification mVideoSpecification;
    private final NetworkConnectionManager mNetworkConnectionManager;
    /**
     * Sent as the playbackUrl argument of acquireLicense and as the drmKeyTag argument of
     * shutdownPlayback.
     */
    private final String mEncryptionHeader;
    private final IdentityShim mIdentity;
    private final PVDownloadManagerPlayerShim mUserDownloadManager;
    /**
     * May be null; it is forwarded unchanged to acquireLicense during reacquisition.
     */
    private final String mOfflineKeyId;
    private final boolean mIsDash;
    /**
     * May be null; it is only read to supply its consumption id as consumption metadata when
     * reacquiring, and null metadata is sent when it is absent.
     */
    private final ContentSession mContentSession;

    /**
     * Becomes true only after initialize finishes without throwing, and is cleared by shutdown;
     * reacquireLicense reads it to decide whether to reopen the session.
     */
    private boolean mIsInitialized = false;

    /**
     * Takes every collaborator explicitly. Every argument except offlineKeyId and contentSession
     * must be non-null, otherwise checkNotNull throws a NullPointerException carrying the
     * argument's name.
     */
    protected DrmDecryptionContext(final BaseDrmSystem baseDrmSystem,
                                final ConsumptionType consumptionType,
                                final VideoSpecification videoSpecification,
                                final NetworkConnectionManager networkConnectionManager,
                                final String encryptionHeader,
                                final IdentityShim identity,
                                final PVDownloadManagerPlayerShim userDownloadManager,
                                @Nullable final String offlineKeyId,
                                final boolean isDash,
                                final DrmScheme drmScheme,
                                final RendererSchemeType rendererSchemeType,
                                @Nullable final ContentSession contentSession) {
        mBaseDrmSystem = Preconditions.checkNotNull(baseDrmSystem, "baseDrmSystem");
        mConsumptionType = Preconditions.checkNotNull(consumptionType, "consumptionType");
        mVideoSpecification = Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mEncryptionHeader = Preconditions.checkNotNull(encryptionHeader, "encryptionHeader");
        mIdentity = Preconditions.checkNotNull(identity, "identity");
        mUserDownloadManager = Preconditions.checkNotNull(userDownloadManager, "userDownloadManager");
        mOfflineKeyId = offlineKeyId;
        mIsDash = isDash;
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        mRendererSchemeType = Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        mContentSession = contentSession;
    }

    /**
     * Convenience constructor that fills in the network connection manager, identity shim and
     * download manager from their process-wide singletons.
     */
    public DrmDecryptionContext(final BaseDrmSystem baseDrmSystem,
                          final ConsumptionType consumptionType,
                          final VideoSpecification videoSpecification,
                          final String encryptionHeader,
                          @Nullable final String offlineKeyId,
                          final boolean isDash,
                          final DrmScheme drmScheme,
                          final RendererSchemeType rendererSchemeType,
                          @Nullable final ContentSession contentSession) {
        this(baseDrmSystem,
                consumptionType,
                videoSpecification,
                NetworkConnectionManager.getInstance(),
                encryptionHeader,
                MediaSystemSharedDependencies.getInstance().getIdentityShim(),
                PVDownloadsPlayerShim.getInstance().getPlayerDownloadManagerProxy(),
                offlineKeyId,
                isDash,
                drmScheme,
                rendererSchemeType,
                contentSession);
    }

    /**
     * Fetches the license again with preAcquire set to true, an empty auth header map and the
     * default event reporter, and ignores the rights object that acquireLicense returns. If
     * acquireLicense throws, the exception propagates and a session that was open before stays
     * shut down.
     */
    private void reacquireLicense() throws MediaException {
        // shutdown() clears mIsInitialized, so remember the state beforehand
        final boolean wasInitialized = mIsInitialized;
        if (wasInitialized) {
            shutdown();
        }

        mBaseDrmSystem.acquireLicense(
                mVideoSpecification.getTitleId(),
                mEncryptionHeader,
                ImmutableMap.<String, String>of(),
                mDrmScheme,
                mRendererSchemeType,
                mConsumptionType,
                mVideoSpecification.getContentType(),
                DefaultLicenseAcquisitionEventReporter.INSTANCE,
                mIsDash,
                mOfflineKeyId,
                true,  // preAcquire
                mContentSession != null ? mContentSession.getConsumptionId() : null,
                mVideoSpecification.getPlaybackToken(),
                mVideoSpecification.getPlaybackEnvelope());

        // Reopening only when a session was open before keeps this call from starting a session
        // the caller never started.
        if (wasInitialized) {
            initialize();
        }
    }

    @Override
    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }

    /**
     * Opens the DRM session first. If that step or the download lookup throws, mIsInitialized
     * keeps whatever value it had before.
     */
    @Override
    public void initialize() throws MediaException {
        mBaseDrmSystem.initializePlayback(mDrmScheme, mRendererSchemeType);
        // Only downloaded content has an offline right to consume. The lookup uses the current
        // playback session context, and nothing is consumed when no matching download is found.
        if (mConsumptionType == ConsumptionType.Download) {
            final Optional<PVDownloadPlayerShim> download = mUserDownloadManager
                    .getOfflineDownloadIfPresent(mVideoSpecification, mIdentity.getPlaybackSessionContext());

            if (download.isPresent()) {
                final PVDownloadPlayerShim playerShim = download.get();
                mUserDownloadManager.consumeRightIfNeeded(playerShim);
            }
        }

        mIsInitialized = true;
    }

    @Override
    public void repairDecryptionInitializationFailure(final MediaException e) throws MediaException {
        // Repairs only the one failure that a fresh license can fix, and only while the network is
        // reachable. Any other error, or a missing data connection, rethrows the original
        // exception unchanged.
        if (e.getErrorCode().getExternalCode() == DrmErrorCode.PLAYREADY_LICENSENOTFOUND
                && mNetworkConnectionManager.hasDataConnection()) {
            DLog.warnf("Expected license for %s was missing! Reacquiring.",
                    mVideoSpecification.getTitleId());
            reacquireLicense();
        } else {
            throw e;
        }
    }

    @Override
    public void shutdown() {
        mBaseDrmSystem.shutdownPlayback(mVideoSpecification.getTitleId(), mEncryptionHeader,
                mConsumptionType, mDrmScheme, mRendererSchemeType);
        mIsInitialized = false;
    }
}
