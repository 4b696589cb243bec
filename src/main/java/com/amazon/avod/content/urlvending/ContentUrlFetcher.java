package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.renderer.RendererSchemeType;

import java.util.Map;

/**
 * Contract for fetching content URLs.
 */
public interface ContentUrlFetcher {

    /**
     * Fetches the audio and video URLs for a video.
     *
     * @param videoSpecification Specifies how the video will look and sound (format/resolution).
     * @param metadata Metadata entries to be sent in the GET VideoUrls request.
     * @param sessionType Type of the session
     * @param sessionId The unique consistent identifier for the viewing session
     * @param eventReporter The event reporter
     * @param rendererSchemeType The renderer scheme type.
     * @param rendererScheme The renderer scheme.
     * @param isContentLinkRequiredForServerSideAdDelivery Whether a content link is required for server side ad delivery.
     * @return Audio and Video URLs for the specified video.
     * @throws ContentException if the URLs could not be fetched
     */
    AudioVideoUrls getAudioVideoUrls(final VideoSpecification videoSpecification,
                                     final Map<String, String> metadata,
                                     final ContentSessionType sessionType,
                                     final String sessionId,
                                     final PlaybackEventReporter eventReporter,
                                     final RendererSchemeType rendererSchemeType,
                                     final RendererScheme rendererScheme,
                                     final boolean isContentLinkRequiredForServerSideAdDelivery)
        throws ContentException;

}
