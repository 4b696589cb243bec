/*
 * Gathers the details of one streaming fragment into a holder with final fields, so that fragment
 * events can be built from plain values. The static extractFragmentData reads the details from a
 * SmoothStreamingURI, along with an optional ContentUrl and DownloadStatistics. It fills any
 * detail that may be absent with -1 or null and passes everything to the package-private
 * constructor. The getters only return the stored values. The constructor rejects a null fragment
 * type or stream type, so every holder carries both.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

/**
 * Data holder for constructing fragment related events.
 */
public class FragmentInformationHolder {

    /**
     * Null when extractFragmentData was given no ContentUrl.
     */
    private final String mAbsoluteUrl;
    /**
     * -1 when the URI had no quality level.
     */
    private final int mBitrate;
    private final int mChunkIndex;
    private final ContentUrl mContentUrl;
    private final double mDisplayAspectRatio;
    private final long mDownloadChunkSize;
    private final long mDurationInNanos;
    private final FragmentType mFragmentType;
    /**
     * Width and height stay -1 unless the fragment is video and has a quality level.
     */
    private final int mHeight;
    private final boolean mIsAudio;
    private final boolean mIsInitFragment;
    private final boolean mIsVideo;
    private final boolean mLastInStream;
    /**
     * -1 when the URI had no stream.
     */
    private final int mNumChunks;
    private final long mPresentationTimeInNanos;
    private final double mQualityScore;
    private final StreamType mStreamType;
    /**
     * Null when no DownloadStatistics were given.
     */
    private final Map<String, List<String>> mUnformattedHeaders;
    private final int mWidth;

    /**
     * Constructor to be used by Factory method.
     */
    FragmentInformationHolder(
            final ContentUrl contentUrl,
            final long downloadChunkSize,
            final String absoluteUrl,
            final boolean isInitFragment,
            final int chunkIndex,
            final boolean isVideo,
            final boolean isAudio,
            final long durationInNanos,
            final boolean lastInStream,
            final long presentationTimeInNanos,
            final int numChunks,
            final int bitrate,
            final FragmentType fragmentType,
            final StreamType streamType,
            final Map<String, List<String>> unformattedHeaders,
            final int width,
            final int height,
            final double displayAspectRatio,
            final double qualityScore) {
        // Values are stored exactly as passed. Only fragmentType and streamType are checked, and
        // the header map is kept by reference rather than copied.
        mContentUrl = contentUrl;
        mDownloadChunkSize = downloadChunkSize;
        mAbsoluteUrl = absoluteUrl;
        mIsInitFragment = isInitFragment;
        mChunkIndex = chunkIndex;
        mIsVideo = isVideo;
        mIsAudio = isAudio;
        mDurationInNanos = durationInNanos;
        mLastInStream = lastInStream;
        mPresentationTimeInNanos = presentationTimeInNanos;
        mNumChunks = numChunks;
        mBitrate = bitrate;
        // A null fragment type or stream type throws NullPointerException here, so getFragmentType
        // and getStreamType never return null.
        mFragmentType = Preconditions.checkNotNull(fragmentType, "fragmentType");
        mStreamType = Preconditions.checkNotNull(streamType, "streamType");
        mUnformattedHeaders = unformattedHeaders;
        mWidth = width;
        mHeight = height;
        mDisplayAspectRatio = displayAspectRatio;
        mQualityScore = qualityScore;
    }

    /**
     * Factory method for creating a {@link FragmentInformationHolder}
     *
     * @param smoothStreamingURI the {@link SmoothStreamingURI} for the fragment.
     * @param contentUrl the {@link ContentUrl} for the fragment, may be null.
     * @param downloadStatistics the {@link DownloadStatistics} related to the download, may be null.
     * @return {@link FragmentInformationHolder}
     */
    public static FragmentInformationHolder extractFragmentData(final SmoothStreamingURI smoothStreamingURI,
            final ContentUrl contentUrl, final DownloadStatistics downloadStatistics) {

        // A null URI fails at once with the message "sSURI", before any of its getters are called.
        Preconditions.checkNotNull(smoothStreamingURI, "sSURI");

        // The absolute URL is resolved by the URI against the ContentUrl's URL. Without a
        // ContentUrl there is nothing to resolve, so it stays null.
        String absoluteUrl = null;
        if (contentUrl != null) {
            absoluteUrl = smoothStreamingURI.getAbsoluteUrl(contentUrl.getUrl());
        }

        // -1 marks "unknown" for bitrate, chunk count, width and height, so callers can tell a
        // missing value from a real one.
        int bitrate = -1;
        if (smoothStreamingURI.getQualityLevel() != null) {
            bitrate = smoothStreamingURI.getQualityLevel().getBitrate();
        }

        int numChunks = -1;
        if (smoothStreamingURI.getStream() != null) {
            numChunks = smoothStreamingURI.getStream().getNumChunks();
        }

        int width = -1;
        int height = -1;
        // The cast to VideoQualityLevel runs only when the URI reports video, since only then are
        // maximum width and height read. For example, an audio fragment at any bitrate keeps width
        // and height at -1.
        if (smoothStreamingURI.getQualityLevel() != null && smoothStreamingURI.isVideo()) {
            final VideoQualityLevel qualityLevel = (VideoQualityLevel) smoothStreamingURI.getQualityLevel();
            width = qualityLevel.getMaxWidth();
            height = qualityLevel.getMaxHeight();
        }

        // Headers are taken from the statistics only when they exist, otherwise null. Stream type
        // and display aspect ratio are read from getStream() without the null check used for
        // numChunks.
        final FragmentInformationHolder fragmentInformationHolder = new FragmentInformationHolder(contentUrl,
                smoothStreamingURI.getDownloadChunkSize(),
                absoluteUrl,
                smoothStreamingURI.isInitFragment(),
                smoothStreamingURI.getChunkIndex(),
                smoothStreamingURI.isVideo(),
                smoothStreamingURI.isAudio(),
                smoothStreamingURI.getDurationInNanos(),
                smoothStreamingURI.isLastInStream(),
                smoothStreamingURI.getPresentationTimeInNanos(),
                numChunks,
                bitrate,
                smoothStreamingURI.getFragmentType(),
                smoothStreamingURI.getStream().getType(),
                downloadStatistics != null ? downloadStatistics.getUnformattedHeaders() : null,
                width,
                height,
                smoothStreamingURI.getStream().getDisplayAspectRatio(),
                smoothStreamingURI.getQualityScore());
        return fragmentInformationHolder;
    }

    public String getAbsoluteUrl() {
        return mAbsoluteUrl;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getChunkIndex() {
        return mChunkIndex;
    }

    public ContentUrl getContentUrl() {
        return mContentUrl;
    }

    public double getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    public long getDownloadChunkSize() {
        return mDownloadChunkSize;
    }

    public long getDurationInNanos() {
        return mDurationInNanos;
    }

    public FragmentType getFragmentType() {
        return mFragmentType;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getNumChunks() {
        return mNumChunks;
    }

    public long getPresentationTimeInNanos() {
        return mPresentationTimeInNanos;
    }

    public double getQualityScore() {
        return mQualityScore;
    }

    public StreamType getStreamType() {
        return mStreamType;
    }

    public Map<String, List<String>> getUnformattedDownloadHeaders() {
        return mUnformattedHeaders;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean isAudio() {
        return mIsAudio;
    }

    public boolean isInitFragment() {
        return mIsInitFragment;
    }

    public boolean isLastInStream() {
        return mLastInStream;
    }

    public boolean isVideo() {
        return mIsVideo;
    }
}
