package com.amazon.avod.content;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;

import java.io.File;

/**
 * A factory that generates {@link ContentSession} objects.
 *
 */
public interface ContentSessionFactory {
    /**
     * Creates a session for the given spec and session type, storing files under storagePath. The
     * handoff string, event bus and live window duration are passed on to the session.
     */
    ContentSession newContentSession(final VideoSpecification spec,
                                     final File storagePath,
                                     final ContentSessionType sessionType,
                                     final AudioVideoUrls audioVideoUrls,
                                     final DrmScheme drmScheme,
                                     final RendererSchemeType rendererSchemeType,
                                     final LifecycleProfiler lifecycleProfiler,
                                     final LiveWindowDuration liveWindowDuration,
                                     final String firstVideoSessionHandoff,
                                     final ContentManagementEventBus contentManagementEventBus,
                                     final PlaybackEventReporter playbackEventReporter,
                                     final ManifestCapturerInterface manifestCapturer);

    /**
     * @param spec the {@link VideoSpecification} from the player.
     * @param storagePath the path where the file should be stored.
     * @param sessionType The type of session
     * @param audioVideoUrls urls for the session
     * @param drmScheme the {@link DrmScheme} of this content.
     * @param rendererSchemeType the renderer scheme type
     * @param lifecycleProfiler the lifecycle profiler
     * @param playbackEventReporter the playback event reporter
     * @param manifestCapturer the manifest capturer
     * @return {@link ContentSession}
     */
    ContentSession newSingleFileContentSession(final VideoSpecification spec,
                                               final File storagePath,
                                               final ContentSessionType sessionType,
                                               final AudioVideoUrls audioVideoUrls,
                                               final DrmScheme drmScheme,
                                               final RendererSchemeType rendererSchemeType,
                                               final LifecycleProfiler lifecycleProfiler,
                                               final PlaybackEventReporter playbackEventReporter,
                                               final ManifestCapturerInterface manifestCapturer);
}
