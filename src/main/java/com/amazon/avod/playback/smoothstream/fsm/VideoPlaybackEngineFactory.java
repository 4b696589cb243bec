/*
 * Builds the VideoPlaybackEngine of each playback session. The constructor holds what every engine
 * of this factory shares: the profiler, the DRM system, the event transport and the renderer
 * scheme controller. createVideoPlaybackEngine takes the session's own reporters and manifest
 * capturer. It resolves the renderer scheme from the scheme type and DRM scheme, has the device
 * reporter record that pair, and then assembles the engine around a renderer made fresh for that
 * call.
 */
package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.DecryptionContextFactory;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDeviceReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporterInterface;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlayerHeuristicReporterInterface;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.AVSyncDebugReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.player.VideoPlaybackEngine;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Makes the {@link VideoPlaybackEngine} of a playback session, with a renderer of the renderer scheme chosen for
 * the content, posting its events on the session's transport.
 */
public class VideoPlaybackEngineFactory {
    /**
     * These four are shared by every engine the factory makes, and each is checked for null only
     * here.
     */
    private final MediaProfiler mProfiler;
    private final BaseDrmSystem mDrmSystem;
    private final PlaybackEventTransport mEventTransport;
    private final RendererSchemeController mRendererSchemeController;

    public VideoPlaybackEngineFactory(@Nonnull final MediaProfiler profiler, @Nonnull final BaseDrmSystem drmSystem,
            @Nonnull final PlaybackEventTransport eventTransport,
            @Nonnull final RendererSchemeController rendererSchemeController) {
        // Preconditions.checkNotNull throws a NullPointerException that carries the argument's
        // name, so a missing collaborator fails when the factory is built and not when a session
        // first asks for an engine.
        mProfiler = Preconditions.checkNotNull(profiler, "profiler");
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        mEventTransport = Preconditions.checkNotNull(eventTransport, "eventTransport");
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
    }

    /**
     * Makes an engine rendering with the scheme of {@code rendererSchemeType} for {@code drmScheme}, and reports the
     * renderer to Aloysius when it differs from the last one.
     */
    @Nonnull
    public VideoPlaybackEngine createVideoPlaybackEngine(@Nonnull final RendererSchemeType rendererSchemeType,
            @Nonnull final DrmScheme drmScheme,
            @Nonnull final AloysiusPlaybackReporterInterface aloysiusPlaybackReporter,
            @Nonnull final AloysiusInteractionReporterInterface aloysiusInteractionReporter,
            @Nonnull final AloysiusPlayerHeuristicReporterInterface aloysiusPlayerHeuristicReporter,
            @Nonnull final ManifestCapturerInterface manifestCapturer,
            @Nonnull final AloysiusDeviceReporter aloysiusDeviceReporter,
            @Nonnull final PlaybackEventReporter playbackEventReporter) {
        // The same controller that resolves the scheme here is passed into the engine below, so
        // the engine sees the same scheme choices the factory used.
        final RendererScheme rendererScheme = mRendererSchemeController.getRendererScheme(rendererSchemeType, drmScheme);
        aloysiusDeviceReporter.reportDeviceEventIfRendererChanged(rendererSchemeType, drmScheme);
        // Each call makes a new renderer from the scheme, a new DecryptionContextFactory over the
        // shared DRM system and a new AVSyncDebugReporter over the session's event reporter. Two
        // engines therefore never share these objects, while the transport, profiler and
        // PlaybackConfig.INSTANCE are common to all of them.
        return new VideoPlaybackEngine(mEventTransport, new DecryptionContextFactory(mDrmSystem), PlaybackConfig.INSTANCE,
                rendererScheme.createRenderer(), mProfiler, rendererScheme, aloysiusPlaybackReporter,
                aloysiusInteractionReporter, aloysiusPlayerHeuristicReporter, manifestCapturer, mRendererSchemeController,
                new AVSyncDebugReporter(playbackEventReporter));
    }
}
