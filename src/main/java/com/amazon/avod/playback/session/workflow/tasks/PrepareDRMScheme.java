/*
 * Picks the DRM scheme for a playback session through layered overrides and stores it in the
 * session context. Each later step can override the earlier ones: the renderer scheme's current
 * scheme, then the download's scheme, then Widevine for TNF content when the config asks, and
 * finally a PlayReady fallback for Widevine without DASH.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;

/**
 * <p>Task for establishing the appropriate {@link DrmScheme} based on the renderer scheme, the download data
 * and the playback configuration.</p>
 *
 * <p>Upon completion of execute, the DRM scheme is set on the {@link PlaybackSessionContext}.</p>
 *
 */
public class PrepareDRMScheme extends SimpleTask {

    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    public PrepareDRMScheme(@Nonnull final EventBus eventBus,
                            @Nonnull final ExceptionCallback exceptionCallback,
                            @Nonnull final PlaybackSessionResources playbackSessionResources,
                            @Nonnull final PlaybackSessionContext playbackSessionContext) {
        super(eventBus, exceptionCallback);
        mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    @Override
    protected void execute() throws MediaException {
        // Baseline taken from the DRM framework of the context's renderer scheme type.
        DrmScheme selectedDrmScheme = mPlaybackSessionResources.getRendererSchemeController().getRendererScheme(
                mPlaybackSessionContext.getRendererSchemeType(), null).getDrmFramework().getCurrentDrmScheme();

        final PVDownloadPlayerShim mPlayAssetData = mPlaybackSessionContext.getDownload();
        // A download's own DRM scheme replaces the baseline when one is present.
        if (mPlayAssetData != null) {
            final Optional<DrmScheme> drmScheme = mPlayAssetData.getDrmScheme();
            if (drmScheme.isPresent()) {
                selectedDrmScheme = drmScheme.get();
            }
        }

        // If the first ContentUrl is TNF and the playback config asks for it, use Widevine
        if (mPlaybackSessionContext.getAudioVideoUrls().getContentUrls().get(0).isTnf()) {
            // Only the first content URL is checked, so the audio/video URLs must hold at least
            // one entry or get(0) throws before any scheme is set. Either of the two config flags
            // is enough to pick Widevine.
            if (mPlaybackSessionResources.getPlaybackConfig().shouldUseWidevineForTnf()
                    || mPlaybackSessionResources.getPlaybackConfig().shouldForceMediaCodecMediaDrmForTnf()) {
                DLog.warnf("Falling back to use Widevine DrmScheme for TNF!");
                selectedDrmScheme = DrmScheme.WIDEVINE;
            }
        }

        // Enforce requirement that Widevine DrmScheme requires DASH, otherwise revert to PlayReady
        if (selectedDrmScheme == DrmScheme.WIDEVINE && !mPlaybackSessionContext.isDashSession()) {
            // This check runs last and so overrides both earlier choices. For example, a download
            // whose scheme is Widevine, played in a non-DASH session, ends up with PlayReady.
            DLog.warnf("Cannot use Widevine DrmScheme without DASH, reverting to PlayReady!");
            selectedDrmScheme = DrmScheme.PLAYREADY;
        }

        // Written once at the end, so an exception above leaves the context's DRM scheme
        // unchanged.
        mPlaybackSessionContext.setDrmScheme(selectedDrmScheme);
    }
}
