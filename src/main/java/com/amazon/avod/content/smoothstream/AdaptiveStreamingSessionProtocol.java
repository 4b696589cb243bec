/*
 * Connects one content session's selected video, audio, subtitle and image streams to the playback
 * layer, which pulls samples from it and drives start, seek and stop. initialize takes the stream
 * selections from the session context and builds the sample streams through the factory; most
 * public methods then call checkInitialized, which fails until initialize has run and again after
 * dispose. start and seekTo resolve a requested position to the live time window and then to a
 * video chunk boundary, record it as the play position and move the streams there. getNextSample
 * reads per sample type and turns corrupt downloaded data into a seek-over exception or end of
 * stream. start registers a parser listener that forwards fragment event messages to the event
 * bus, and stop removes it; the class also builds debug text, audio and video configs, and DRM
 * initialization data from the video protection header.
 */
package com.amazon.avod.content.smoothstream;

import android.content.Context;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.exceptions.CorruptDataStreamException;
import com.amazon.avod.content.exceptions.StreamSeekOverException;
import com.amazon.avod.content.image.ImageDownloaderFactory;
import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleReadResult;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

/**
 * Encapsulates all logic needed to fetch both video and audio samples of a particular content session.
 */
public class AdaptiveStreamingSessionProtocol implements PlaybackSessionProtocol {

    /**
     * Application context, used only when start creates the image downloader.
     */
    private final Context mAppContext;
    /**
     * Chooses the audio and video quality levels that getAudioConfig and getVideoConfig turn into
     * decoder configs.
     */
    private final DefaultQualityConfiguration mQualityConfiguration;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final LiveStreamingPlaybackConfig mLiveConfig;
    /**
     * Parser whose fragment event messages are forwarded to the event bus between start and stop.
     */
    private final Mp4FragmentParser mMp4FragmentParser;
    /**
     * Kept as one instance so that stop removes the same listener object that start added.
     */
    private final FragmentEventMessageListener mFragmentEventMessageListener;

    /**
     * Selected stream indexes, read from the session's stream selections in initialize; the video
     * index drives boundary resolution and the safe-timestamp search after corrupt data.
     */
    private StreamIndex mVideoStreamIndex;
    private StreamIndex mAudioStreamIndex;
    private ContentSessionContext mContentSessionContext;
    private SampleStream mVideoStream;
    private SampleStream mAudioStream;
    /**
     * Null when the factory builds no subtitle stream; every use in this class checks for null
     * first.
     */
    @Nullable
    private SampleStream mSubtitleStream;
    private ContentAccessor mAccessor;
    private ReadyToWatch mReadyToWatch;
    private SampleStreamFactory mStreamFactory;
    @Nonnull
    private final ContentManagementEventBus mContentManagementEventBus;

    /**
     * Output flag that indicates whether this instance is initialized or not.
     */
    private volatile boolean mIsInitialized = false;

    @Nonnull
    private final ImageDownloaderFactory mImageDownloaderFactory;
    /**
     * Null when no image stream was selected, in which case start never creates an image
     * downloader.
     */
    private StreamIndex mImageStreamIndex;
    /**
     * Created on the first start that has an image stream, then reused and restarted on later
     * starts until dispose.
     */
    @Nullable
    private ImageDownloader mImageDownloader;
    private final PlaybackEventReporter mPlaybackEventReporter;

    /**
     * Constructor for this class
     */
    public AdaptiveStreamingSessionProtocol(
            final Context context,
            final Mp4FragmentParser mp4FragmentParser,
            final SampleStreamFactory streamFactory,
            final SmoothStreamingPlaybackConfig config,
            final LiveStreamingPlaybackConfig liveConfig,
            final DefaultQualityConfiguration qualityConfiguration,
            final ContentManagementEventBus contentManagementEventBus,
            final PlaybackEventReporter playbackEventReporter) {
        // The context is required because only checkNotNull guards it; the other collaborators are
        // stored as given without checks.
        mAppContext = checkNotNull(context, "appContext");
        mQualityConfiguration = qualityConfiguration;
        mMp4FragmentParser = mp4FragmentParser;
        mStreamFactory = streamFactory;
        mContentManagementEventBus = contentManagementEventBus;
        mConfig = config;
        mLiveConfig = liveConfig;
        mFragmentEventMessageListener = new FragmentEventMessageListener();
        // Shared factory instance rather than a constructor argument, so tests cannot swap it
        // through this constructor.
        mImageDownloaderFactory = ImageDownloaderFactory.getInstance();
        mPlaybackEventReporter = checkNotNull(playbackEventReporter, "playbackEventReporter");
    }

    /**
     * Initializes the session
     */
    @Override
    public void initialize(
            @Nonnull final ContentSessionContext context,
            @Nonnull final ContentAccessor accessor,
            @Nonnull final ReadyToWatch readyToWatch) {
        // The session context is stored first because the three stream indexes are read from its
        // stream selections; the flag is set only after every field is assigned, so
        // checkInitialized passes only on a fully set up instance.
        mContentSessionContext = context;
        mVideoStreamIndex = mContentSessionContext.getStreamSelections().getVideoStream();
        mAudioStreamIndex = mContentSessionContext.getStreamSelections().getAudioStream();
        mImageStreamIndex = mContentSessionContext.getStreamSelections().getImageStreamStream();
        mAccessor = accessor;
        mReadyToWatch = readyToWatch;
        mVideoStream  = mStreamFactory.newVideoStream(context, mAccessor);
        mAudioStream = mStreamFactory.newAudioStream(context, mAccessor);
        mSubtitleStream = mStreamFactory.newSubtitleStream(context, mAccessor);
        mIsInitialized = true;
    }

    /**
     * Guard used by most public methods so that calls before initialize or after dispose fail with
     * IllegalStateException instead of a null dereference.
     */
    private void checkInitialized() {
        if (!mIsInitialized) {
            throw new IllegalStateException("AdaptiveStreamingSessionProtocol is uninitialized");
        }
    }

    @Override
    public void setPlayPositionInNanos(final long playPositionInNanos) {
        checkInitialized();
        // The play position lives in the shared session state, not in this class, so other users
        // of that state see it too.
        mContentSessionContext.getState().setPlayPositionInNanos(playPositionInNanos);
    }

    @Override
    public boolean canResumeFromTimeInNanos(final long positionInTimeReferential) {
        checkInitialized();
        // Readiness is decided entirely by the ReadyToWatch given to initialize; this only unwraps
        // its result.
        return mReadyToWatch.canResumeFromTimeInNanos(positionInTimeReferential).isReadyToWatch();
    }

    @Override
    public boolean canStartWatchingFromTimeInNanos(final long positionInTimeReferential) {
        checkInitialized();
        return mReadyToWatch.canStartWatchingFromTimeInNanos(positionInTimeReferential).isReadyToWatch();
    }

    @Override
    public void dispose() {
        // Dispose of resources owned by the protocol.
        if (mImageDownloader != null) {
            // The downloader is stopped before it is disposed; dispose itself does not call
            // checkInitialized, so it also runs on an instance that was never initialized.
            mImageDownloader.stop();
            mImageDownloader.dispose();
        }

        // Cleared before the references are dropped so that later guarded calls throw
        // IllegalStateException rather than hitting the nulled fields.
        mIsInitialized = false;

        // Dispose of any reference owned by the protocol.
        mStreamFactory = null;
        mReadyToWatch = null;
        mAccessor = null;
        mVideoStream = null;
        mAudioStream = null;
        mSubtitleStream = null;
        mImageStreamIndex = null;
        mImageDownloader = null;
        mVideoStreamIndex = null;
        mContentSessionContext = null;
    }

    @Override
    @Nullable
    public String getContentDebugInfo() {
        // Returns an empty string when debug info is disabled, and that string is still logged;
        // when enabled the parts are appended in order: directory, selected streams, adaptation
        // sets, then the content specification.
        final StringBuilder sb = new StringBuilder();
        if (mConfig.isContentDebugInfoEnabled()) {
            appendDirectoryInformation(sb);
            appendSelectedStreamsInformation(sb);
            appendAdaptationSetsInformation(sb);
            sb.append(mContentSessionContext.getSpecification());
        }

        final String contentDebugInfo = sb.toString();
        DLog.warnf("SSSP - DebugInfo: %s", contentDebugInfo);
        return contentDebugInfo;
    }

    /**
     * Lists every manifest stream by position, so three streams give "adaptationSets{0=A, 1=B,
     * 2=C}", where each tag is built by getFourCCTag.
     */
    private void appendAdaptationSetsInformation(final StringBuilder sb) {
        sb.append("adaptationSets{");
        final List<StreamIndex> streams = mContentSessionContext.getManifest().getStreams();
        final int numberOfStreams = streams.size();
        final List<String> adaptationInformation = Lists.newArrayList();

        for (int i = 0; i < numberOfStreams; i++) {
            // AdaptationSet order | adaptationSet type
            adaptationInformation.add(String.format(Locale.US, "%s=%s", i, getFourCCTag(streams.get(i))));
        }

        Joiner.on(", ").appendTo(sb, adaptationInformation);
        sb.append("}");
    }

    /**
     * Uses the selected video and audio indexes from initialize, so after dispose the video entry
     * prints NOT_FOUND.
     */
    private void appendSelectedStreamsInformation(final StringBuilder sb) {
        sb.append("selectedStreams{video=").append(getFourCCTag(mVideoStreamIndex))
                .append(", audio=").append(getFourCCTag(mAudioStreamIndex))
                .append("}");
    }

    /**
     * A missing index prints NOT_FOUND; otherwise the FourCC and audio format are concatenated
     * with no separator.
     */
    private String getFourCCTag(final StreamIndex targetStreamIndex) {
        if (targetStreamIndex == null) {
            return "NOT_FOUND";
        }
        return String.format(Locale.US, "%s%s", targetStreamIndex.getFourCC(), targetStreamIndex.getAudioFormat());
    }

    /**
     * With no session context nothing is written, so the output has no directory section at all; a
     * missing or nonexistent storage path prints NOT_FOUND.
     */
    private void appendDirectoryInformation(final StringBuilder sb) {
        if (mContentSessionContext == null) {
            return;
        }
        final File downloadDirectory = mContentSessionContext.getStoragePath();
        sb.append("directory{path=");
        if (downloadDirectory == null || !downloadDirectory.exists()) {
            sb.append("NOT_FOUND");
        } else {
            sb.append(downloadDirectory.getAbsolutePath()).append(", files=");
            if (mConfig.isDetailedContentDebugInfoEnabled()) {
                getDetailedDirectoryInformation(sb, downloadDirectory);
            } else {
                getSimpleDirectoryInformation(sb, downloadDirectory);
            }
        }
        sb.append("}");
    }

    /**
     * The breadth-first traversal yields the root directory itself first, then every file and
     * subdirectory at any depth, and only their names are joined.
     */
    private void getSimpleDirectoryInformation(final StringBuilder sb, final File downloadDirectory) {
        final List<String> filesInDownloadDirectory = Lists.newArrayList();
        final Iterable<File> downloadDirectories = Files.fileTraverser().breadthFirst(downloadDirectory);
        for (File qualityDirectory : downloadDirectories) {
            filesInDownloadDirectory.add(qualityDirectory.getName());
        }
        Joiner.on(", ").appendTo(sb, filesInDownloadDirectory);
    }

    // Generate more detailed debug info into sb: name, number of entries and number of children of nested directories.
    private void getDetailedDirectoryInformation(final StringBuilder sb, final File downloadDirectory) {
        final List<String> nonEmptyQualities = Lists.newArrayList();
        final Iterable<File> qualityDirectories = Files.fileTraverser().breadthFirst(downloadDirectory);
        for (File qualityDirectory : qualityDirectories) {
            int fragmentFiles = 0;
            int headerDownloadedFiles = 0;
            final Iterable<File> files = Files.fileTraverser().breadthFirst(qualityDirectory);
            for (File quality : files) {
                fragmentFiles++;
                // for a directory, count the files it contains
                headerDownloadedFiles += quality.isDirectory() ? nullSafeSizeOf(quality.listFiles()) : 0;
            }
            nonEmptyQualities.add(String.format(Locale.US, "%s|%s|%s", qualityDirectory.getName(), fragmentFiles, headerDownloadedFiles));
        }
        Joiner.on(", ").appendTo(sb, nonEmptyQualities);
    }

    /**
     * File.listFiles returns null for a non-directory or on an I/O error, which counts here as
     * zero children.
     */
    private int nullSafeSizeOf(final Object[] objectArray) {
        return objectArray == null ? 0 : objectArray.length;
    }

    @Override
    public long getFirstAvailablePositionInNanos(final StreamType streamType) {
        checkInitialized();
        // Availability bounds come from the content accessor for the given stream type; this class
        // adds no adjustment.
        return mAccessor.getFirstAvailableTimeInNanos(streamType);
    }

    @Override
    public long getLastAvailablePositionInNanos(final StreamType streamType) {
        checkInitialized();
        return mAccessor.getLastAvailableTimeInNanos(streamType);
    }

    @Override
    public long getMaxBackBufferSizeInMillis() {
        checkInitialized();
        // Buffer limits are fixed by the session context and converted here from TimeSpan to
        // milliseconds.
        return mContentSessionContext.getMaxBackBufferSize().getTotalMilliseconds();
    }

    @Override
    public long getMaxFrontBufferSizeInMillis() {
        checkInitialized();
        return mContentSessionContext.getMaxFrontBufferSize().getTotalMilliseconds();
    }

    @Override
    public TimeSpan start(final TimeSpan position) throws ContentException {
        checkInitialized();
        // The live window is applied first so that the chunk-boundary snap happens inside the
        // window; for non-live content the first step returns the position unchanged.
        long seekOverPosition = resolveToTimeWindow(position.getTotalNanoSeconds());
        seekOverPosition = resolveTimeToVideoStreamBoundary(seekOverPosition);

        // The recorded play position and the position the streams start at are the same resolved
        // value, which is also what start returns, not the requested position.
        setPlayPositionInNanos(seekOverPosition);
        mVideoStream.startAtNanos(seekOverPosition);
        mAudioStream.startAtNanos(seekOverPosition);

        // The downloader is created only once; a later start after stop reuses the existing
        // instance and only calls start on it.
        if (mImageStreamIndex != null && mImageDownloader == null) {
            mImageDownloader = mImageDownloaderFactory.createImageDownloader(mAppContext,
                    mContentSessionContext,
                    mContentSessionContext.getSpecification(), mImageStreamIndex,
                    mPlaybackEventReporter,
                    mContentManagementEventBus);
        }

        if (mImageDownloader != null) {
            mImageDownloader.start();
        }

        // Registration happens on each start, matched by the removal in stop.
        mMp4FragmentParser.addEventMessageListener(mFragmentEventMessageListener);
        return new TimeSpan(seekOverPosition);
    }

    @Override
    public void stop() {
        checkInitialized();
        // Audio is stopped before video, and subtitles only when present; the parser is released
        // after its listener is removed. The image downloader is not stopped here, only in
        // dispose.
        DLog.logf("Stopping SmoothStreamingSession.");
        mAudioStream.stop();
        mVideoStream.stop();
        if (mSubtitleStream != null) {
            mSubtitleStream.stop();
        }

        mMp4FragmentParser.removeEventMessageListener(mFragmentEventMessageListener);
        mMp4FragmentParser.release();
    }

    @Override
    @Nonnull
    public TimeSpan seekTo(final TimeSpan position, final boolean exactSeek) throws ContentException {
        checkInitialized();

        // An exact seek moves the streams to the raw position with no live-window resolution, and
        // only the reported play position is snapped to a video chunk boundary; a non-exact seek
        // snaps first and moves the streams to the snapped position.
        if (exactSeek) {
            final long seekPosition = position.getTotalNanoSeconds();
            // Logs the chunk indexes both streams map the exact position to, which helps when the
            // two streams disagree.
            DLog.warnf("Protocol seek-over to exact seek position: %s, translates to videoChunkIndex: %s audioChunkIndex: %s",
                    seekPosition,
                    mVideoStreamIndex.getChunkIndexFromNanos(seekPosition),
                    mAudioStreamIndex.getChunkIndexFromNanos(seekPosition));
            mVideoStream.seekToNanos(seekPosition);
            mAudioStream.seekToNanos(seekPosition);
            if (mSubtitleStream != null) {
                mSubtitleStream.seekToNanos(seekPosition);
            }
            // The streams are already positioned, so the resolved boundary here only affects the
            // recorded play position and the returned TimeSpan.
            final long playbackTime = resolveTimeToVideoStreamBoundary(seekPosition);
            setPlayPositionInNanos(playbackTime);
            return new TimeSpan(playbackTime);
        } else {
            long seekOverPosition = resolveToTimeWindow(position.getTotalNanoSeconds());
            seekOverPosition = resolveTimeToVideoStreamBoundary(seekOverPosition);

            setPlayPositionInNanos(seekOverPosition);
            mVideoStream.seekToNanos(seekOverPosition);
            mAudioStream.seekToNanos(seekOverPosition);
            if (mSubtitleStream != null) {
                mSubtitleStream.seekToNanos(seekOverPosition);
            }

            return new TimeSpan(seekOverPosition);
        }
    }

    @Override
    @Nullable
    public SampleReadResult getNextSample(final SampleType type, final SampleHolder sampleHolder) throws MediaException {
        checkInitialized();

        final SampleStream stream = getStreamForType(type);
        // A null stream arises for subtitles when none exists; the caller gets NO_STREAM_AVAILABLE
        // rather than an exception.
        if (stream == null) {
            return SampleReadResult.NO_STREAM_AVAILABLE;
        }

        try {
            return stream.readSampleToHolder(sampleHolder);
        } catch (final CorruptDataStreamException corruptDataStreamException) {
            // Corrupt downloaded data is skipped by seeking over it when more downloaded data follows.
            final SmoothStreamingURI sampleURI = corruptDataStreamException.getURI();
            // The probe time is the end of the corrupt chunk: a chunk at 10 s lasting 2 s gives 12
            // s, and recovery needs some downloaded data after that point.
            final long probeTimeInNanos = sampleURI.getPresentationTimeInNanos() + sampleURI.getDurationInNanos();

            final boolean canCheckResumePosition = mAccessor.getDownloadedTimeAfterPositionInNanos(probeTimeInNanos) > 0;
            // Streaming sessions, or downloads with nothing downloaded past the corrupt chunk,
            // rethrow the underlying cause unchanged.
            if (!mContentSessionContext.isDownload() || !canCheckResumePosition) {
                // No other location to seek over to.
                throw corruptDataStreamException.getCause();
            } else {
                // Chunk start time of the corrupt chunk, reported as the seek-from position in the
                // exception and the log message.
                final long presentationTimeInNanos = sampleURI.getStream().getChunkTimeInNanos(sampleURI.getChunkIndex());

                // Returns -1 when the corrupt chunk is the last playable one, which leads to
                // NO_MORE_DATA below.
                final long nextNanos = getNextSafeVideoTimeStampInNanos(corruptDataStreamException.getURI().getStream(),
                        corruptDataStreamException.getURI().getChunkIndex());
                final String message = String.format(Locale.US, "Downloaded stream corrupt due to %s; Seeking from %s ns to %s ns",
                        corruptDataStreamException, presentationTimeInNanos, nextNanos == -1 ? "End of stream" : String.valueOf(nextNanos));
                if (nextNanos != -1) {
                    // The target goes through the same live-window and chunk-boundary resolution
                    // as start and seekTo; the exception carries the stream type from the URI's
                    // audio flag, the corrupt chunk's start, and this target.
                    final long seekOverToNanos = resolveTimeToVideoStreamBoundary(resolveToTimeWindow(nextNanos));
                    throw new StreamSeekOverException(message,
                            ContentException.ContentError.DISK_ERROR,
                            corruptDataStreamException.getCause(),
                            sampleURI.isAudio() ? StreamType.AUDIO : StreamType.VIDEO,
                            presentationTimeInNanos,
                            seekOverToNanos);
                } else {
                    // This should signal the end of stream
                    return SampleReadResult.NO_MORE_DATA;
                }
            }
        }
    }

    @Nullable
    private SampleStream getStreamForType(@Nonnull final SampleType type) {
        final SampleStream stream;
        switch (type) {
            case VIDEO_SAMPLE:
                stream = mVideoStream;
                break;
            case AUDIO_SAMPLE:
                stream = mAudioStream;
                break;
            case SUBTITLE_SAMPLE:
                stream = mSubtitleStream;
                break;
            default:
                // checkState(false, ...) always throws IllegalStateException, so the following
                // assignment is never reached and exists only so the local is definitely assigned
                // for the compiler.
                checkState(false, "cannot get stream type for SampleType: %s", type);
                stream = null;
        }
        return stream;
    }

    /*
     * Get the next available chunk timestamp (only video chunks) that a gap playback/corruption
     * playback would seek to, or -1 if there is none.
     */
    protected long getNextSafeVideoTimeStampInNanos(@Nonnull final StreamIndex currentStreamIndex,
                                                 @Nonnegative final int currentChunkIndex) {
        checkInitialized();
        long result = -1;
        // Immediately return If last playable chunk for a stream.
        if (currentStreamIndex.isLastPlayableChunk(currentChunkIndex)) {
            return result;
        }

        if (currentStreamIndex.isVideo()) {
            return currentStreamIndex.getChunkTimeInNanos(currentChunkIndex + 1);
        } else {
            // This is not a video stream so identify the first video chunk which has range of audio chunk
            final long currentAudioChunkEnd = currentStreamIndex.getChunkTimeInNanos(currentChunkIndex + 1);
            int videoChunkIndex = mVideoStreamIndex.getChunkIndexFromNanos(currentAudioChunkEnd);
            long videoChunkStart = mVideoStreamIndex.getChunkTimeInNanos(videoChunkIndex);
            while (videoChunkStart < currentAudioChunkEnd) {
                // Reached end of stream. Don't do any more processing.
                if (currentStreamIndex.isLastPlayableChunk(videoChunkIndex)) {
                    return result;
                }
                videoChunkIndex += 1;
                videoChunkStart = mVideoStreamIndex.getChunkTimeInNanos(videoChunkIndex);
            }
            result = videoChunkStart;
        }
        return result;
    }

    /**
     * For live streams, resolves a time in nanos to the media time window boundary; otherwise returns it unchanged.
     *
     * @param positionInTimeReferential The position, in nanos, to resolve
     * @return The resolved position, in nanos, or the same value that was passed in
     */
    @Nonnegative
    long resolveToTimeWindow(@Nonnegative final long positionInTimeReferential) throws ContentException {
        // Negative positions throw IllegalArgumentException before the live check, even for
        // non-live content.
        checkArgument(positionInTimeReferential >= 0, "Negative position %s", positionInTimeReferential);
        final boolean isLiveStream = mContentSessionContext.getSpecification().isLiveStream();
        if (isLiveStream) {
            // For live streams the session state picks the window boundary, so the result depends
            // on the state's current media time window.
            return mContentSessionContext.getState().resolveToMediaTimeWindowBoundary(positionInTimeReferential, false);
        }
        return positionInTimeReferential;
    }

    /**
     * Resolves a position to a valid boundary between video chunks.
     * @param adjustedStartAtNanos The start position of streams in nanoseconds
     * @return the playback position in nanoseconds that is a valid boundary between video chunks
     * @throws ContentException if the video/audio data is not where it should be.
     */
    @Nonnegative
    long resolveTimeToVideoStreamBoundary(@Nonnegative long adjustedStartAtNanos) throws ContentException {
        checkArgument(adjustedStartAtNanos >= 0, "Negative seek position %s", adjustedStartAtNanos);

        // Both the video and audio indexes are passed, so the snapped position depends on the
        // chunk layouts of both selected streams.
        final long resolvedPos = StreamingUtils.resolveTimeToVideoStreamBoundary(adjustedStartAtNanos, mVideoStreamIndex, mAudioStreamIndex);
        DLog.logf("Original seek position %s nanoseconds, " + "calculated position = %s nanoseconds", adjustedStartAtNanos, resolvedPos);
        return resolvedPos;
    }

    @Override
    public void startStream(@Nonnull final StreamType streamType, final long startAtNanos) {
        // Audio and video are started only through start; any other stream type is sent to the
        // subtitle stream, and nothing happens when there is none. There is no initialization
        // check here.
        checkNotNull(streamType, "streamType");
        checkArgument(streamType != StreamType.AUDIO && streamType != StreamType.VIDEO, "streamType should not be audio/video");
        if (mSubtitleStream != null) {
            mSubtitleStream.startAtNanos(startAtNanos);
        }
    }

    @Override
    public void releaseFragment(@Nonnull final SampleType type, @Nonnull final SampleHolder sampleHolder) {
        // A type with no stream, such as absent subtitles, is a no-op; the stream releases its own
        // current fragment.
        final SampleStream stream = getStreamForType(type);
        if (stream != null) {
            stream.releaseFragment();
        }
    }

    @Override
    public void stopStream(@Nonnull final StreamType streamType) {
        // Mirrors startStream: audio and video are rejected, and any other type stops the subtitle
        // stream if it exists.
        checkNotNull(streamType, "streamType");
        checkArgument(streamType != StreamType.AUDIO && streamType != StreamType.VIDEO, "streamType should not be audio/video");
        if (mSubtitleStream != null) {
            mSubtitleStream.stop();
        }
    }

    @Nonnull
    @Override
    public AudioConfig getAudioConfig() {
        checkInitialized();
        // The quality configuration picks the audio level for this session and the selected audio
        // index; all four AudioConfig values come from that one level.
        final AudioQualityLevel qualityLevel = mQualityConfiguration.getAudioQuality(mContentSessionContext, mAudioStreamIndex);
        return new AudioConfig(qualityLevel.getFourCC(), qualityLevel.getSampleRate(), qualityLevel.getNumChannels(), qualityLevel.getBitrate());
    }

    @Nonnull
    @Override
    public VideoConfig getVideoConfig() {
        checkInitialized();
        final Manifest manifest = mContentSessionContext.getManifest();
        // The video stream is read from the manifest, while the quality level comes from the
        // quality configuration for the session.
        final StreamIndex videoStream = manifest.getVideoStream();
        double aspectRatio = videoStream.getDisplayAspectRatio();
        final VideoQualityLevel videoQuality = mQualityConfiguration.getVideoQuality(mContentSessionContext);

        // A display aspect ratio of -1.0 means none was given; it is compared within 0.01 to allow
        // for floating-point values. The fallback uses the quality's maximum size, so 1920 by 1080
        // gives about 1.778.
        if (Math.abs(aspectRatio - (-1.0)) < 0.01) {
            // no display aspect ratio given: compute it from the selected quality's resolution
            aspectRatio = (double) videoQuality.getMaxWidth() / videoQuality.getMaxHeight();
        }

        final VideoResolution playbackResolution = new VideoResolution(videoQuality.getMaxWidth(), videoQuality.getMaxHeight(), aspectRatio);

        // Quality levels are sorted relative to the session's consumption head for the video
        // stream's index.
        final QualityLevel[] qualities = videoStream.getSortedQualityLevels(
                mContentSessionContext.getState().getConsumptionHead(videoStream.getIndex()));
        // The playback resolution uses the selected quality's size, while this resolution uses the
        // stream's overall maximum size; both share the same aspect ratio.
        final VideoResolution liveStatsResolution = new VideoResolution(videoStream.getMaxWidth(), videoStream.getMaxHeight(), aspectRatio);

        final String codecData = videoQuality.getCodecData();

        // Null or empty codec data yields null codec data instead of an attempt to parse an empty
        // hex string.
        final SampleCodecData sampleCodecData = (!Strings.isNullOrEmpty(codecData)) ? SampleCodecData.fromHexString(codecData) : null;
        final boolean isLiveStream = manifest.isDynamic();
        return new VideoConfig(videoQuality.getFourCC(), playbackResolution, liveStatsResolution, sampleCodecData, manifest.isHdr(), isLiveStream,
                aspectRatio, videoQuality.getFrameRate(), qualities);
    }

    @Nullable
    @Override
    public String getEncodedEncryptionHeader() {
        checkInitialized();
        // The header comes from the session state and is null when the video stream carries no
        // protection header.
        final ProtectionHeader protectionHeader = mContentSessionContext.getState().getVideoProtectionHeader();
        return (protectionHeader == null) ? null : protectionHeader.getBase64EncodedData();
    }

    @Nullable
    @Override
    public byte[] getEncryptionInitializationData() throws ContentException {
        // The initialization check happens inside getEncodedEncryptionHeader; no header means
        // null, which is distinct from a decoding failure.
        final String base64EncodedHeader = getEncodedEncryptionHeader();
        if (base64EncodedHeader == null) {
            return null;
        }

        try {
            return Base64.decode(base64EncodedHeader);
        } catch (final IOException ex) {
            // A malformed Base64 header is reported as a ContentException with
            // INVALID_BASE64_DATA, with the IOException as cause.
            throw new ContentException(ContentException.ContentError.INVALID_BASE64_DATA, ex);
        }
    }

    @Override
    public boolean hasDownloadErrors() {
        checkInitialized();
        return mAccessor.hasDownloadErrors();
    }

    @Override
    @Nullable
    public ImageDownloader getImageDownloader() {
        // No initialization check: this is null before the first start with an image stream and
        // after dispose.
        return mImageDownloader;
    }

    @Override
    public boolean hasUpdatesForContentView() {
        checkInitialized();
        return mAccessor.hasUpdatesForContentView();
    }

    @Override
    public boolean isEncryptedContent() {
        checkInitialized();
        return mContentSessionContext.getManifest().isEncrypted();
    }

    @Override
    public boolean isStreamingSubtitlesSupported() {
        checkInitialized();
        // Support depends on the stream selection, not on whether the factory built a subtitle
        // stream.
        return mContentSessionContext.getStreamSelections().getSubtitleStream() != null;
    }

    @Override
    public void onBufferingStart() {
        // Buffering callbacks are forwarded to the session's QoE evaluator without an
        // initialization check.
        mContentSessionContext.getQoeEvaluator().onBufferingStart();
    }

    @Override
    public void onBufferingStop() {
        mContentSessionContext.getQoeEvaluator().onBufferingStop();
    }

    @Override
    public boolean isDownload() {
        checkInitialized();
        return mContentSessionContext.isDownload();
    }

    /**
     * Posts each message to the event bus in the order the parser delivers them, on the thread
     * that calls the listener.
     */
    private class FragmentEventMessageListener implements Mp4FragmentParser.EventMessageListener {
        @Override
        public void onEventMessage(final Collection<EventMessage> messages) {
            for (final EventMessage message : messages) {
                mContentManagementEventBus.postEvent(message);
            }
        }
    }
}
