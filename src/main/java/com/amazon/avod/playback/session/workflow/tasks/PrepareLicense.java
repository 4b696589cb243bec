/*
 * Obtains a DRM license for the session's content session and stores the key id the acquirer
 * returns as the context's offline key id. The key id passed in is normally the context's offline
 * key id. When there is neither such an id nor a download, the key id from a cache record matching
 * the video spec is used instead. The lifecycle profiler brackets the licensing call. When
 * licensing fails with a DrmLicensingException for a downloaded title, the download manager is
 * told of the license error before the exception is rethrown.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.drm.DrmLicenseAcquirer;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.userdownload.reporting.LicenseOperationCause;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Handle the logic to ensure the PlaybackSession has a DRM license to play the current content.
 *
 * Note - this does not actually "prepare" the license, so much as ensure a valid license exists.
 */
public class PrepareLicense extends SimpleTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    public PrepareLicense(@Nonnull final EventBus eventBus, @Nonnull final ExceptionCallback exceptionCallback,
                               @Nonnull final PlaybackSessionResources playbackSessionResources,
                               @Nonnull final PlaybackSessionContext playbackSessionContext)
    {
        super(eventBus, exceptionCallback);

        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    @Override
    protected void execute() throws MediaException {
        final DrmLicenseAcquirer licenseAcquirer = mPlaybackSessionResources.getLicenseAcquirer();
        // Licensing needs a content session; a null one fails here with a NullPointerException
        // before profiling starts.
        final ContentSession contentSession = checkNotNull(mPlaybackSessionContext.getContentSession(), "contentSession");

        try {
            final LifecycleProfiler lifecycleProfiler = mPlaybackSessionResources.getLifecycleProfiler();
            lifecycleProfiler.start(LifecycleProfilerMetrics.LICENSING);
            String offlineKeyId = mPlaybackSessionContext.getOfflineKeyId();

            // Without an offline key id or a download, fall back to the key id of a cached record.
            if(offlineKeyId == null && mPlaybackSessionContext.getDownload() == null) {
                // The cache lookup runs only when both the key id and the download are null; a
                // download without a key id passes null rather than a cached id.
                final CacheRecord cachedRecord = mPlaybackSessionResources.getCacheManager().queryFor(mPlaybackSessionContext.getVideoSpec());
                // With no matching record, offlineKeyId stays null and is passed to doLicensing as
                // is.
                if (cachedRecord != null) {
                    offlineKeyId = cachedRecord.getOfflineKeyId();
                }
            }
            final String keyId = licenseAcquirer.doLicensing(contentSession, mPlaybackSessionContext.getVideoOptions().getSessionContext(),
                    mPlaybackSessionContext.getDrmScheme(),
                    mPlaybackSessionContext.getRendererSchemeType(),
                    offlineKeyId,
                    mPlaybackSessionContext.getVideoSpec().getPlaybackEnvelope());
            lifecycleProfiler.end(LifecycleProfilerMetrics.LICENSING);

            // The returned key id replaces any earlier one, so later readers of the context see
            // the id returned by the acquirer.
            mPlaybackSessionContext.setOfflineKeyId(keyId);
        } catch (MediaException ex) {
            // catch error if we were unable to do licensing for downloaded title
            final PVDownloadPlayerShim download = mPlaybackSessionContext.getDownload();
            // Other MediaExceptions, or licensing failures when no download is set, skip the
            // status update and are only rethrown.
            if (download != null && ex instanceof DrmLicensingException) {
                // update Download status to indicate license failure.
                mPlaybackSessionResources.getDownloadManager().onPlaybackLicenseError(download,((DrmLicensingException)ex).toLicenseQueryException(null),
                        LicenseOperationCause.PLAYER_LICENSE_ERROR);
            }

            // rethrow the error
            throw ex;
        }
    }
}
