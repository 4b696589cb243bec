package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents the URI to an individual chunk in a SmoothStreaming
 * manifest.
 *
 */
public class SmoothStreamingURI {
    /**
     * A chunk index of -1 marks the init fragment throughout this class.
     */
    private final boolean mIsPsshFragment;
    private final int mChunkIndex;
    private final int mRelatedChunkIndex;
    @Nonnull
    private final StreamIndex mStream;
    @Nullable
    private final QualityLevel mQuality;
    private final long mDownloadChunkSize;
    private final double mQualityScore;
    @Nullable
    private Map<String, String> mCachedDownloadHeaders;
    @Nullable
    private String mCachedAbsoluteUrl;
    private boolean mIsDurationNanosCached;
    private long mCachedDurationNanos;
    private boolean mIsPresentationTimeNanosCached;
    private long mCachedPresentationTimeNanos;
    private boolean mIsPresentationTimeOffsetNanosCached;
    private long mCachedPresentationTimeOffsetNanos;
    @Nullable
    private SmoothStreamingURI mCachedNextURI;
    @Nullable
    private String mCachedToString;
    @Nullable
    private SmoothStreamingURI mCachedInitFragmentURI;
    private boolean mIsHashCodeCached;
    private int mCachedHashCode;
    @Nonnull
    private final FragmentType mFragmentType;

    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aChunkIndex a int
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, final int aChunkIndex) {
        // Delegation goes through the four-argument constructors, which set the related chunk
        // index equal to the chunk index.
        this(aStream, aChunkIndex, false);
    }

    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aChunkIndex a int
     * @param aIsPsshFragment a boolean
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, final int aChunkIndex, final boolean aIsPsshFragment) {
        this(aStream, null, aChunkIndex, aIsPsshFragment);
    }

    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aQuality a {@link com.amazon.avod.content.smoothstream.manifest.QualityLevel} object
     * @param aChunkIndex a int
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, @Nullable final QualityLevel aQuality, final int aChunkIndex) {
        this(aStream, aQuality, aChunkIndex, false);
    }

    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aQuality a {@link com.amazon.avod.content.smoothstream.manifest.QualityLevel} object
     * @param aChunkIndex a int
     * @param aRelatedChunkIndex a int
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, @Nullable final QualityLevel aQuality, final int aChunkIndex, final int aRelatedChunkIndex) {
    	this(aStream, aQuality, aChunkIndex, aRelatedChunkIndex, false, FragmentType.DEFAULT);
    }

    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aQuality a {@link com.amazon.avod.content.smoothstream.manifest.QualityLevel} object
     * @param aChunkIndex a int
     * @param aRelatedChunkIndex a int
     * @param aIsPsshFragment a boolean
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, @Nullable final QualityLevel aQuality, final int aChunkIndex, final int aRelatedChunkIndex, final boolean aIsPsshFragment) {
        this(aStream, aQuality, aChunkIndex, aRelatedChunkIndex, aIsPsshFragment, FragmentType.DEFAULT);
    }
    
    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aQuality a {@link com.amazon.avod.content.smoothstream.manifest.QualityLevel} object
     * @param aChunkIndex a int
     * @param aRelatedChunkIndex a int
     * @param aIsPsshFragment a boolean
     * @param aFragmentType a {@link com.amazon.avod.content.dash.quality.heuristic.FragmentType} object
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, @Nullable final QualityLevel aQuality, final int aChunkIndex, final int aRelatedChunkIndex, final boolean aIsPsshFragment, @Nonnull final FragmentType aFragmentType) {
        mStream = aStream;
        mChunkIndex = aChunkIndex;
        mRelatedChunkIndex = aRelatedChunkIndex;
        mIsPsshFragment = aIsPsshFragment;
        mFragmentType = aFragmentType;

        // See whether we need to get a quality level relative to this stream.
        if (aChunkIndex != -1 && aQuality != null) {
            // For media chunks the stream may map the requested quality to the level used for that
            // chunk; the init URI (-1) keeps the quality as given.
            mQuality = mStream.getQualityLevel(aChunkIndex, aQuality);
        } else {
            mQuality = aQuality;
        }
        
        // Can only set the download chunk size once we know the stream and quality
        mDownloadChunkSize = (mQuality == null) ? -1 : isInitFragment()
                ? mStream.getExpectedInitChunkSizeInBytes(mQuality)
                : mStream.getExpectedChunkSizeInBytes(mQuality, aChunkIndex);
        // Scored using the resolved mQuality, like the size, URL and headers; init fragments
        // and URIs without a quality score 0.
        mQualityScore = (mQuality == null || isInitFragment())
                            ? 0
                            : mStream.getChunkQualityScore(mQuality, mChunkIndex);
    }

    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aQuality a {@link com.amazon.avod.content.smoothstream.manifest.QualityLevel} object
     * @param aChunkIndex a int
     * @param aIsPsshFragment a boolean
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, @Nullable final QualityLevel aQuality, final int aChunkIndex, final boolean aIsPsshFragment) {
        this(aStream, aQuality, aChunkIndex, aChunkIndex, aIsPsshFragment, FragmentType.DEFAULT);
    }
    
    /**
     * <p>Constructor for SmoothStreamingURI.</p>
     *
     * @param aStream a {@link com.amazon.avod.content.smoothstream.manifest.StreamIndex} object
     * @param aQuality a {@link com.amazon.avod.content.smoothstream.manifest.QualityLevel} object
     * @param aChunkIndex a int
     * @param aIsPsshFragment a boolean
     * @param aFragmentType a {@link com.amazon.avod.content.dash.quality.heuristic.FragmentType} object
     */
    public SmoothStreamingURI(@Nonnull final StreamIndex aStream, @Nullable final QualityLevel aQuality, final int aChunkIndex, final boolean aIsPsshFragment, @Nonnull final FragmentType aFragmentType) {
        this(aStream, aQuality, aChunkIndex, aChunkIndex, aIsPsshFragment, aFragmentType);
    }

    private int getBitrate() {
        return (mQuality == null) ? 0 : mQuality.getBitrate();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SmoothStreamingURI other = (SmoothStreamingURI) obj;
        
        // Equality uses chunk index and stream index, then quality; the fields match those used in
        // hashCode.
        if (!(other.getChunkIndex() == getChunkIndex() && other.mStream.getIndex() == mStream.getIndex())) {
            return false;
        }
        // With differing bitrates or a null quality, the URIs are equal only if both hold the same
        // quality reference.
        if (other.getBitrate() != getBitrate() || this.mQuality == null) {
            return this.mQuality == other.mQuality;
        }
        return this.mQuality.equals(other.mQuality);
    }

    /**
     * <p>Generates the absolute url given the base uri after substituting the
     * configured url segments with the fragmentData.
     * </p>
     *
     * @param aBaseUrl the base uri to append the url segments to
     * @return Fully formed absolute uri representing the baseUrl and url segments
     */
    @Nullable
    public String getAbsoluteUrl(@Nonnull final String aBaseUrl) {
        if (mCachedAbsoluteUrl == null) {
            if (mQuality == null) {
                // Nothing is cached without a quality, so every such call returns null.
                return null;
            }

            try {
                if (isInitFragment()) {
                    mCachedAbsoluteUrl = mStream.getInitUrl(aBaseUrl, mQuality, mRelatedChunkIndex);
                } else {
                    mCachedAbsoluteUrl = mStream.getUrl(aBaseUrl, mQuality, mChunkIndex);
                }
            } catch (IndexOutOfBoundsException e) {
                // After an index error the cache stays null, so a later call will try again.
                DLog.exceptionf(e, "Got IOO while retrieving absolute url. falling back to cached url");
            }
        }

        return mCachedAbsoluteUrl;
    }

    public int getChunkIndex() {
        return mChunkIndex;
    }

    /**
     * Gets the expected download chunk size.
     *
     * <p>In bytes</p>
     *
     * @return expected size of this chunk, or -1 if there is no quality level
     */
    public long getDownloadChunkSize() {
        return mDownloadChunkSize;
    }

    /**
     * <p>getDownloadHeaders.</p>
     *
     * @return The headers associated with this URI
     */
    public Map<String, String> getDownloadHeaders() {
        if (mCachedDownloadHeaders == null) {
            if (mQuality == null) {
                mCachedDownloadHeaders = Maps.newHashMap();
            } else if (isInitFragment()) {
                mCachedDownloadHeaders = mStream.getInitHeaders(mQuality);
            } else {
                mCachedDownloadHeaders = mStream.getHeaders(mQuality, mChunkIndex);
            }
        }

        return mCachedDownloadHeaders;
    }

    /**
     * Gets the duration of this fragment; 0 for the init fragment.
     *
     * @return the duration in nanos of this fragment.
     */
    public long getDurationInNanos() {
        if (isInitFragment()) {
            return 0;
        }
        if (!mIsDurationNanosCached) {
            mIsDurationNanosCached = true;
            mCachedDurationNanos = mStream.getChunkDurationInNanos(getChunkIndex());
        }
        return mCachedDurationNanos;
    }

    /**
     * Gets the fragment type.
     *
     * @return the FragmentType for this fragment.
     */
    @Nonnull
    public FragmentType getFragmentType() {
        return mFragmentType;
    }

    /**
     * <p>getInitFragmentUri.</p>
     *
     * @return Smooth Streaming Uri for init fragment for the current URI
     */
    @Nonnull
    public SmoothStreamingURI getInitFragmentUri() {
        if (mCachedInitFragmentURI == null) {
            // The -1 chunk index makes it an init URI; the current chunk is passed as the related
            // index and later used to build the init URL.
            mCachedInitFragmentURI = new SmoothStreamingURI(getStream(), getQualityLevel(), -1, getChunkIndex());
        }
        return mCachedInitFragmentURI;
    }

    /**
     * <p>Returns the next URI in the chain given the current URI.
     * The next URI is generated as follows
     * <ul>
     * <li>If the current URI is the init URI, the next one is generated with fragment number 0</li>
     * <li>If the current URI is the is a media fragment, and isn't the last fragment, the next one is generated with the next fragment number</li>
     * <li>otherwise null</li>
     * </ul>
     * </p>
     *
     * <p>The next URI isn't necessarily related to the current URI, meaning the qualities can be completely different</p>
     *
     * @return the smooth streaming URI for the next fragment or null if it is the end of stream
     */
    @Nullable
    public SmoothStreamingURI getNextURI() {
        if (mCachedNextURI == null) {
            if (isLastInStream()) {
                mCachedNextURI = null;
            } else {
                // The next URI is built from this URI's quality level, which the new constructor
                // call may resolve again for chunk index + 1.
                mCachedNextURI = new SmoothStreamingURI(getStream(), getQualityLevel(), getChunkIndex() + 1);
            }
        }
        return mCachedNextURI;
    }

    /**
     * Gets the presentation time in nanos.
     *
     * @return the presentation time in nanos
     */
    public long getPresentationTimeInNanos() {
        if (isInitFragment()) {
            return 0;
        }
        if (!mIsPresentationTimeNanosCached) {
            mIsPresentationTimeNanosCached = true;
            mCachedPresentationTimeNanos =  mStream.getChunkTimeInNanos(getChunkIndex());
        }
        return mCachedPresentationTimeNanos;
    }

    public long getPresentationTimeOffsetInNanos() {
        if (isInitFragment()) {
            return 0;
        }
        if (!mIsPresentationTimeOffsetNanosCached) {
            mIsPresentationTimeOffsetNanosCached = true;
            mCachedPresentationTimeOffsetNanos = mStream.getChunkTimeOffsetInNanos(getChunkIndex());
        }
        return mCachedPresentationTimeOffsetNanos ;
    }

    /**
     * <p>getQualityLevel.</p>
     *
     * @return the quality level associated with this uri
     */
    @Nullable
    public QualityLevel getQualityLevel() {
        return mQuality;
    }

    /**
     * Gets the quality score for this uri.
     *
     * @return the quality score for this uri
     */
    public double getQualityScore() {
        return mQualityScore;
    }

    /**
     * <p>Generates a smooth URI pointing to the same chunk index as the current one, but with different
     * quality level.</p>
     *
     * @param aQuality The quality to switch to
     * @return a smooth streaming URI pointing to this one
     */
    @Nonnull
    public SmoothStreamingURI getSmoothStreamingUriForQuality(@Nonnull final QualityLevel aQuality) {
        return new SmoothStreamingURI(getStream(), aQuality, getChunkIndex());
    }

    @Nonnull
    public StreamIndex getStream() {
        return mStream;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Caching is safe only because every field the hash depends on is final.
        if (!mIsHashCodeCached) {
            mIsHashCodeCached = true;
            /*
             * calculate hash based on differentiating fields
             */
            final Integer chunkIndex = getChunkIndex();
            final Integer streamIndex = mStream.getIndex();
            final Integer bitrate = getBitrate();
            final int prime = 31;
            int result = 1;
            result = prime * result + chunkIndex.hashCode();
            result = prime * result + streamIndex.hashCode();
            result = prime * result + bitrate.hashCode();
            if (mQuality != null) {
                result = prime * result + mQuality.hashCode();
            }
            mCachedHashCode = result;
        }
        return mCachedHashCode;

    }

    public boolean isAudio() {
        return getStream().isAudio();
    }

    /**
     * Indicates if this URI is expired or not. This check should be performed against a wall
     * clock time, as the original manifest that this URI was populated with might have been
     * refreshed a while ago, with a manifest that has a sliding window.
     *
     * @return true in case this chunk is not present anymore in the current sliding window manifest
     */
    public boolean isExpired() {
        // Checked against the stream's current window, so the answer can change after a manifest
        // refresh.
        return getStream().isOutOfWindow(mChunkIndex);
    }

    public boolean isInitFragment() {
        return mChunkIndex == -1;
    }

    public boolean isLastInStream() {
        if (isInitFragment()) {
            return false;
        } else {
            return getStream().isLastPlayableChunk(getChunkIndex());
        }
    }

    public boolean isPsshFragment() {
        return mIsPsshFragment;
    }

    public boolean isVideo() {
        return getStream().isVideo();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        if (mCachedToString == null) {
            mCachedToString = String.format(Locale.US, "(%s - %s - %s)",
                    isInitFragment() ? "INIT" : mChunkIndex,
                    mStream,
                    mQuality);
        }

        return mCachedToString;
    }

}
