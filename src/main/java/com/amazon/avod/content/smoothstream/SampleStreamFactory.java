/*
 * Builds the audio, video and subtitle SampleStreams for a session, each reading its StreamIndex
 * from the session's stream selections and pairing it with a codec data object for that media
 * type. Every stream made by one factory shares the parser, event bus, DRM scheme and a single
 * SampleStreamState. Parse buffers come from one pool per media type, so all audio streams draw
 * from the audio pool, all video streams from the video pool, and so on. The subtitle method
 * returns null when no subtitle stream is selected, while the audio and video methods use their
 * selection as returned.
 */
package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.media.framework.resources.SurgingDirectBufferPool;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates {@link SampleStream} instances.
 *
 */
public class SampleStreamFactory {

    /**
     * Starting buffer size handed to each media type's pool: video gets the largest, subtitles the
     * smallest, and the DataUnit value is cast to int for the pool constructor.
     */
    private static final int INITIAL_BUFFER_SIZE_AUDIO_BYTES = (int)DataUnit.KILOBYTES.toBytes(128);
    private static final int INITIAL_BUFFER_SIZE_VIDEO_BYTES = (int)DataUnit.KILOBYTES.toBytes(256);
    private static final int INITIAL_BUFFER_SIZE_SUBTITLE_BYTES = (int)DataUnit.KILOBYTES.toBytes(64);
    private final Mp4FragmentParser mMp4FragmentParser;
    private final ContentManagementEventBus mContentTransport;
    private final DrmScheme mDrmScheme;
    /**
     * One state object is created per factory and passed to every stream it makes, so the audio,
     * video and subtitle streams of a session all see the same instance.
     */
    private final SampleStreamState mSampleStreamState;
    private final SurgingResourcePool<DirectBuffer> mAudioFragmentParsingBufferPool;
    private final SurgingResourcePool<DirectBuffer> mVideoFragmentParsingBufferPool;
    private final SurgingResourcePool<DirectBuffer> mSubtitleFragmentParsingBufferPool;


    /**
     * Constructor for SampleStreamFactory.
     *
     * @param aMp4FragmentParser a {@link com.amazon.avod.content.smoothstream.Mp4FragmentParser} object
     * @param aContentTransport a {@link com.amazon.avod.content.event.ContentManagementEventBus} object
     * @param aDrmScheme The DRM scheme to use for decrypting sample data
     */
    public SampleStreamFactory(@Nonnull final Mp4FragmentParser aMp4FragmentParser,
            @Nonnull final ContentManagementEventBus aContentTransport,
            @Nonnull final DrmScheme aDrmScheme) {
        mMp4FragmentParser = aMp4FragmentParser;
        mContentTransport = aContentTransport;
        mDrmScheme = Preconditions.checkNotNull(aDrmScheme, "drmScheme");
        mSampleStreamState = new SampleStreamState();
        // Each pool is built with the same first argument, 2, and its own type's starting buffer
        // size. The pools live as long as the factory and are shared by every stream of that type
        // it creates.
        mAudioFragmentParsingBufferPool = new SurgingDirectBufferPool(2, INITIAL_BUFFER_SIZE_AUDIO_BYTES);
        mVideoFragmentParsingBufferPool = new SurgingDirectBufferPool(2, INITIAL_BUFFER_SIZE_VIDEO_BYTES);
        mSubtitleFragmentParsingBufferPool = new SurgingDirectBufferPool(2, INITIAL_BUFFER_SIZE_SUBTITLE_BYTES);
    }

    /**
     * <p>newAudioStream.</p>
     *
     * @param aContentSessionContext a {@link com.amazon.avod.content.ContentSessionContext} object
     * @param aContentAccessor a {@link com.amazon.avod.content.downloading.ContentAccessor} object.
     * @return a {@link com.amazon.avod.content.smoothstream.SampleStream} object
     */
    public SampleStream newAudioStream(@Nonnull final ContentSessionContext aContentSessionContext, @Nonnull final ContentAccessor aContentAccessor) {
        final StreamIndex streamIndex = aContentSessionContext.getStreamSelections().getAudioStream();
        // AudioCodecData takes no arguments because it works out codec data from each quality
        // level's FourCC and sample rate when asked. A new instance is made for each stream.
        return new SampleStream(aContentSessionContext,
                                streamIndex, mMp4FragmentParser, aContentAccessor, new AudioCodecData(),
                                mContentTransport,
                                mAudioFragmentParsingBufferPool,
                                mDrmScheme,
                                mSampleStreamState);
    }

    /**
     * <p>newSubtitleStream.</p>
     *
     * @param aContentSessionContext a {@link com.amazon.avod.content.ContentSessionContext} object
     * @param aContentAccessor a {@link com.amazon.avod.content.downloading.ContentAccessor} object.
     * @return a {@link com.amazon.avod.content.smoothstream.SampleStream} object
     */
    @Nullable
    public SampleStream newSubtitleStream(@Nonnull final ContentSessionContext aContentSessionContext, @Nonnull final ContentAccessor aContentAccessor) {
        final StreamIndex streamIndex = aContentSessionContext.getStreamSelections().getSubtitleStream();
        // A missing subtitle selection yields null rather than a stream, so callers must handle
        // null here.
        if (streamIndex == null) {
            return null;
        }
        return new SampleStream(aContentSessionContext,
                                streamIndex, mMp4FragmentParser, aContentAccessor, new SubtitleCodecData(),
                                mContentTransport,
                                mSubtitleFragmentParsingBufferPool,
                                mDrmScheme,
                                mSampleStreamState);
    }

    /**
     * <p>newVideoStream.</p>
     *
     * @param aContentSessionContext a {@link com.amazon.avod.content.ContentSessionContext} object
     * @param aContentAccessor a {@link com.amazon.avod.content.downloading.ContentAccessor} object.
     * @return a {@link com.amazon.avod.content.smoothstream.SampleStream} object
     */
    public SampleStream newVideoStream(@Nonnull final ContentSessionContext aContentSessionContext, @Nonnull final ContentAccessor aContentAccessor) {
        final StreamIndex streamIndex = aContentSessionContext.getStreamSelections().getVideoStream();
        // VideoCodecData is built from the selected stream's FourCC, so a null video selection
        // fails here with a NullPointerException before any stream is made.
        return new SampleStream(aContentSessionContext,
                                streamIndex, mMp4FragmentParser, aContentAccessor, new VideoCodecData(streamIndex.getFourCC()), 
                                mContentTransport,
                                mVideoFragmentParsingBufferPool,
                                mDrmScheme,
                                mSampleStreamState);
    }
}
