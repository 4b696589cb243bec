/*
 * Declares the download-manager operations the player needs for offline playback. These cover
 * finding a stored download by video specification or session ID, making it active, consuming a
 * right, and reporting license errors. Downloads are passed around as PVDownloadPlayerShim. pause
 * returns a PauseToken that the caller later passes to resume.
 */
package com.amazon.avod.userdownload;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.framework.error.LicenseQueryException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.amazon.avod.userdownload.reporting.MakeActiveCause;
import com.amazon.avod.userdownload.reporting.PauseCause;
import com.google.common.base.Optional;

import java.util.Map;

/**
 * Download manager operations used by the player for offline playback.
 */
public interface PVDownloadManagerPlayerShim {

    void consumeRightIfNeeded(PVDownloadPlayerShim download);

    /**
     * An absent result means no offline download matched, and the caller must handle that case.
     */
    Optional<PVDownloadPlayerShim> getOfflineDownloadIfPresent(VideoSpecification videoSpecification, Map<String, String> mediaDescriptors);

    Optional<PVDownloadPlayerShim> getOfflineDownloadIfPresent(String sessionId, Map<String, String> mediaDescriptors);

    void makeActive(PVDownloadPlayerShim download, MakeActiveCause makeActiveCause);

    /**
     * This is kept for existing callers; the download, exception and cause are all passed
     * together.
     */
    @Deprecated
    void onPlaybackLicenseError(PVDownloadPlayerShim download, final LicenseQueryException e,
                                final LicenseOperationCause cause);

    /**
     * Keep the returned token: resume needs it to undo this pause.
     */
    PauseToken pause(final PauseCause cause);

    void registerStreamingDownloadEventListener(final PVDownloadPlayerShim download, final ContentSession contentSession);

    void resume(PauseToken pauseToken);
}
