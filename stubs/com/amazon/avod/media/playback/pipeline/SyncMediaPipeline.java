/*
 * Stand-in for the synchronous pipeline of the app's MediaCodec renderer engine, which is not in the tree (see
 * MediaCodecRenderer, the engine's stand-in). It is here so that MediaPipelineFactory compiles: it only keeps what
 * it is built with, as nothing in the tree calls a member of it.
 */
package com.amazon.avod.media.playback.pipeline;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.android.AndroidVideoSurface;
import com.amazon.avod.media.playback.avsync.MediaClock;
import com.amazon.avod.media.playback.source.MediaSource;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.media.playback.util.VideoConfig;

public class SyncMediaPipeline implements MediaPipeline {
    private final MediaSource mMediaSource;
    private final MediaSystemSharedContext mMediaSystemSharedContext;
    private final MediaClock mClock;
    private final MediaPipelineContext mPipelineContext;
    private final AndroidVideoSurface mVideoSurface;
    private final boolean mForceVideoHdr;
    private final VideoConfig mVideoConfig;
    private final Integer mPlayServiceVersion;
    private final MediaCodecDeviceCapabilityDetector mCapabilityDetector;

    public SyncMediaPipeline(MediaSource mediaSource,
            MediaSystemSharedContext mediaSystemSharedContext,
            MediaClock clock,
            MediaPipelineContext pipelineContext,
            AndroidVideoSurface videoSurface,
            boolean forceVideoHdr,
            VideoConfig videoConfig,
            Integer playServiceVersion,
            MediaCodecDeviceCapabilityDetector capabilityDetector) {
        mMediaSource = mediaSource;
        mMediaSystemSharedContext = mediaSystemSharedContext;
        mClock = clock;
        mPipelineContext = pipelineContext;
        mVideoSurface = videoSurface;
        mForceVideoHdr = forceVideoHdr;
        mVideoConfig = videoConfig;
        mPlayServiceVersion = playServiceVersion;
        mCapabilityDetector = capabilityDetector;
    }
}
