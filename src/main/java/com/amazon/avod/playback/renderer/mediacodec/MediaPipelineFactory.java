/*
 * Chooses and builds the media pipeline used for MediaCodec playback through one shared factory
 * instance. When the MediaCodec callback switch is on and the device runs Android Lollipop (API
 * 21) or newer, it returns an asynchronous pipeline that also gets the scheduled executor. In
 * every other case it returns a synchronous pipeline that receives the same arguments except the
 * executor.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import android.os.Build;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.android.AndroidVideoSurface;
import com.amazon.avod.media.playback.avsync.MediaClock;
import com.amazon.avod.media.playback.pipeline.AsyncMediaPipeline;
import com.amazon.avod.media.playback.pipeline.MediaPipeline;
import com.amazon.avod.media.playback.pipeline.MediaPipelineContext;
import com.amazon.avod.media.playback.pipeline.SyncMediaPipeline;
import com.amazon.avod.media.playback.source.MediaSource;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.media.playback.util.VideoConfig;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Class for obtaining instances of {@link MediaPipeline}.
 */
class MediaPipelineFactory {
    /**
     * Created when the class loads; the factory holds no state, so one instance serves all
     * callers.
     */
    private static final MediaPipelineFactory INSTANCE = new MediaPipelineFactory();

    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private MediaPipelineFactory() { }

    public static MediaPipelineFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a new {@link MediaPipeline}.
     */
    // CHECKSTYLE:OFF
    public MediaPipeline newMediaPipeline(final MediaSource mediaSource,
                                          final MediaSystemSharedContext mediaSystemSharedContext,
                                          final MediaClock clock,
                                          final MediaPipelineContext pipelineContext,
                                          final AndroidVideoSurface videoSurface,
                                          final boolean forceVideoHdr,
                                          final VideoConfig videoConfig,
                                          final Integer playServiceVersion,
                                          final ScheduledExecutorService executorService,
                                          final boolean switchMediaCodecCallbackEnabled,
                                          final MediaCodecDeviceCapabilityDetector capabilityDetector) {
        // Both conditions must hold: with the switch on under API 19, or with the switch off on
        // API 28, the synchronous pipeline is built.
        if (switchMediaCodecCallbackEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only this branch passes the executor service, so the executor matters only for the
            // asynchronous pipeline.
            return new AsyncMediaPipeline(
                    mediaSource,
                    mediaSystemSharedContext,
                    clock,
                    pipelineContext,
                    videoSurface,
                    forceVideoHdr,
                    videoConfig,
                    playServiceVersion,
                    executorService,
                    capabilityDetector);
        } else {
            // The executor service is not passed here, so it has no effect on this pipeline.
            return new SyncMediaPipeline(
                mediaSource,
                mediaSystemSharedContext,
                clock,
                pipelineContext,
                videoSurface,
                forceVideoHdr,
                videoConfig,
                playServiceVersion,
                capabilityDetector);
        }

    }
}
