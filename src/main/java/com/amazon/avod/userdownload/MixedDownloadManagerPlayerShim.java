/*
 * Sends each player download-manager call either to a user download manager or to a
 * PlaybackDownloadManager, and the player SDK flag is fixed when the object is built. Lookups ask
 * the playback manager first when the flag is on, then fall back to the user manager. Per-download
 * calls choose a target by whether the argument is a PlaybackDownload. Those calls reach the
 * playback manager only when the flag is on, and most of them only when the download equals one
 * listed by getAllDownloadsForAllUsers. Pause and resume go to both managers when the flag is on.
 */
package com.amazon.avod.userdownload;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.framework.error.LicenseQueryException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.amazon.avod.userdownload.reporting.MakeActiveCause;
import com.amazon.avod.userdownload.reporting.PauseCause;
import com.google.common.base.Optional;

import java.util.Map;

/**
 * Routes calls to either the user download manager or the {@link PlaybackDownloadManager} based
 * on the type of {@link PVDownloadPlayerShim} being handled
 */
public class MixedDownloadManagerPlayerShim implements PVDownloadManagerPlayerShim {

    private final PVDownloadManagerPlayerShim mUserDownloadManager;
    private final PlaybackDownloadManager mPlaybackDownloadManager;
    /**
     * When false, the playback manager is never called and every call is served by the user
     * manager or dropped.
     */
    private final boolean mEnablePlayerSdkDownloads;

    public MixedDownloadManagerPlayerShim(final PVDownloadManagerPlayerShim patchlessDownloadManager,
                                          final PlaybackDownloadManager playbackDownloadManager) {
        // The config singleton is read once here, so later changes to that config do not affect an
        // existing instance.
        this(patchlessDownloadManager, playbackDownloadManager, PlayerSdkDownloadConfig.getInstance().enablePlayerSdkDownloads());
    }

    public MixedDownloadManagerPlayerShim(final PVDownloadManagerPlayerShim patchlessDownloadManager,
                                          final PlaybackDownloadManager playbackDownloadManager,
                                          final boolean enablePlayerSdkDownloads) {
        mUserDownloadManager = patchlessDownloadManager;
        mPlaybackDownloadManager = playbackDownloadManager;
        mEnablePlayerSdkDownloads = enablePlayerSdkDownloads;
    }

    @Override
    public void consumeRightIfNeeded(final PVDownloadPlayerShim download) {
        // A PlaybackDownload never reaches the user manager. If the flag is off or no registered
        // download equals it, the call does nothing.
        if (download instanceof PlaybackDownload) {
            if (mEnablePlayerSdkDownloads) {
                // This is a linear scan using equals. The work grows with the number of downloads
                // across all users, and it is repeated on every call.
                for (final PlaybackDownload playbackDownload : mPlaybackDownloadManager.getAllDownloadsForAllUsers()) {
                    if (download.equals(playbackDownload)) {
                        mPlaybackDownloadManager.consumeRightIfNeeded(download);
                        return;
                    }
                }
            }
        } else {
            mUserDownloadManager.consumeRightIfNeeded(download);
        }
    }

    @Override
    public Optional<PVDownloadPlayerShim> getOfflineDownloadIfPresent(final VideoSpecification videoSpecification,
                                                                      final Map<String, String> mediaDescriptors) {
        if (mEnablePlayerSdkDownloads) {
            // The playback manager takes precedence, so if both managers hold a match for the same
            // specification, the playback download is returned.
            final Optional<PVDownloadPlayerShim> playbackDownload = mPlaybackDownloadManager.getOfflineDownloadIfPresent(videoSpecification, mediaDescriptors);
            if (playbackDownload.isPresent()) {
                return playbackDownload;
            }
        }
        return mUserDownloadManager.getOfflineDownloadIfPresent(videoSpecification, mediaDescriptors);
    }

    @Override
    public Optional<PVDownloadPlayerShim> getOfflineDownloadIfPresent(final String sessionId,
                                                                      final Map<String, String> mediaDescriptors) {
        if (mEnablePlayerSdkDownloads) {
            // This is the same precedence as the specification-based lookup, keyed by session ID
            // instead.
            final Optional<PVDownloadPlayerShim> playbackDownload = mPlaybackDownloadManager.getOfflineDownloadIfPresent(sessionId, mediaDescriptors);
            if (playbackDownload.isPresent()) {
                return playbackDownload;
            }
        }
        return mUserDownloadManager.getOfflineDownloadIfPresent(sessionId, mediaDescriptors);
    }

    @Override
    public void makeActive(final PVDownloadPlayerShim requestedDownload, final MakeActiveCause makeActiveCause) {
        // This routes the same way as consumeRightIfNeeded: an unregistered PlaybackDownload, or
        // any PlaybackDownload while the flag is off, is never made active.
        if (requestedDownload instanceof PlaybackDownload) {
            if (mEnablePlayerSdkDownloads) {
                for (final PlaybackDownload playbackDownload : mPlaybackDownloadManager.getAllDownloadsForAllUsers()) {
                    if (requestedDownload.equals(playbackDownload)) {
                        mPlaybackDownloadManager.makeActive(requestedDownload, makeActiveCause);
                        return;
                    }
                }
            }
        } else {
            mUserDownloadManager.makeActive(requestedDownload, makeActiveCause);
        }
    }

    @Override
    public void onPlaybackLicenseError(final PVDownloadPlayerShim download, final LicenseQueryException e,
                                       final LicenseOperationCause cause) {
        // Unlike the other per-download methods, there is no membership scan here. Any
        // PlaybackDownload is forwarded once the flag is on.
        if (download instanceof PlaybackDownload) {
            if (mEnablePlayerSdkDownloads) {
                mPlaybackDownloadManager.onPlaybackLicenseError(download, e, cause);
            }
        } else {
            mUserDownloadManager.onPlaybackLicenseError(download, e, cause);
        }
    }

    @Override
    public PauseToken pause(final PauseCause cause) {
        if (mEnablePlayerSdkDownloads) {
            // The value returned by the playback manager is not kept, so only one token leaves
            // this method.
            mPlaybackDownloadManager.pause(cause);
        }
        // The caller always receives the user manager's token, and resume later hands that same
        // token to both managers.
        return mUserDownloadManager.pause(cause);
    }

    @Override
    public void registerStreamingDownloadEventListener(final PVDownloadPlayerShim download, final ContentSession contentSession) {
        // The listener is registered only for a PlaybackDownload that the playback manager lists;
        // otherwise the session gets no listener from this path.
        if (download instanceof PlaybackDownload) {
            if (mEnablePlayerSdkDownloads) {
                for (final PlaybackDownload playbackDownload : mPlaybackDownloadManager.getAllDownloadsForAllUsers()) {
                    if (download.equals(playbackDownload)) {
                        mPlaybackDownloadManager.registerStreamingDownloadEventListener(download, contentSession);
                        return;
                    }
                }
            }
        } else {
            mUserDownloadManager.registerStreamingDownloadEventListener(download, contentSession);
        }
    }

    @Override
    public void resume(final PauseToken pauseToken) {
        if (mEnablePlayerSdkDownloads) {
            // The playback manager is resumed with the token that the user manager created in
            // pause, not with one of its own.
            mPlaybackDownloadManager.resume(pauseToken);
        }
        mUserDownloadManager.resume(pauseToken);
    }
}
