/*
 * Chooses the renderer scheme type for the session and stores it in the context. The download's
 * own scheme type takes precedence. Otherwise the renderer scheme controller picks one from the
 * scheme string in the video spec, or from null if the spec has none. If the first content URL is
 * TNF, playback config can then force OMXIL or, failing that, MEDIACODEC_MEDIADRM.
 */
package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.userdownload.PVDownloadPlayerShim;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;
import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Prepares the renderer scheme type for the playback session.
 */
public class PrepareRenderScheme extends SimpleTask {
    private final PlaybackSessionResources mPlaybackSessionResources;
    private final PlaybackSessionContext mPlaybackSessionContext;

    public PrepareRenderScheme(@Nonnull final EventBus eventBus, @Nonnull final ExceptionCallback exceptionCallback,
                               @Nonnull final PlaybackSessionResources playbackSessionResources,
                               @Nonnull final PlaybackSessionContext playbackSessionContext)
    {
        super(eventBus, exceptionCallback);

        mPlaybackSessionResources = checkNotNull(playbackSessionResources, "playbackSessionResources");
        mPlaybackSessionContext = checkNotNull(playbackSessionContext, "playbackSessionContext");
    }

    @Override
    protected void execute() throws MediaException {

        RendererSchemeType rendererSchemeType;

        final PVDownloadPlayerShim download = mPlaybackSessionContext.getDownload();
        // A download without a stored scheme type falls through to the spec-based choice, just as
        // a non-download session does.
        if (download != null && download.getRendererSchemeType().isPresent()) {
            rendererSchemeType = download.getRendererSchemeType().get();
        } else {
            final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();
            RendererSchemeType videoSpecRenderType = null;

            // When the spec has no scheme string, the controller receives null for the scheme type
            // as well as for the DRM scheme argument.
            if (videoSpec.getRendererSchemeTypeString() != null) {
                videoSpecRenderType = RendererSchemeType.fromSchemeString(videoSpec.getRendererSchemeTypeString()).get();
            }

            rendererSchemeType = mPlaybackSessionResources.getRendererSchemeController().getRendererScheme(videoSpecRenderType, null)
                    .getSchemeType();
        }

        // The audio/video URLs come from an earlier task, and only the first URL decides whether
        // the TNF override applies.
        final List<ContentUrl> result = mPlaybackSessionContext.getAudioVideoUrls().getContentUrls();
        if (result.get(0).isTnf()) {
            // TNF playback may be forced onto a specific renderer scheme by config.
            if (mPlaybackSessionResources.getPlaybackConfig().shouldForceOmxForTnf()) {
                rendererSchemeType = RendererSchemeType.OMXIL;
            } else if (mPlaybackSessionResources.getPlaybackConfig().shouldForceMediaCodecMediaDrmForTnf()) {
                rendererSchemeType = RendererSchemeType.MEDIACODEC_MEDIADRM;
            }
        }

        mPlaybackSessionContext.setRendererSchemeType(rendererSchemeType);
    }
}
