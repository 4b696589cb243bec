package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.smoothstream.EventMessage;
import com.amazon.avod.content.smoothstream.Fragment;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.util.Base64;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Dash fragment wrapper for Java access to library. Allows
 * Java layer to consume the fragmentJni objects and get data
 * about sample.
 */
public class DashFragment implements Fragment {

    private final Mp4FragmentJni mFragmentJni;
    private final ByteBuffer mFragmentBuffer;
    private final boolean mIsAudio;
    private final int mBehaviorFlags;
    private final DirectBuffer mDirectBuffer;
    private final boolean mShouldSupportSignedCompositionTimeOffset;

    private long mIDRCompositionTimeOffset;
    private String mCodecPrivateData;
    private Collection<EventMessage> mEventMessages;
    private Long mFragmentPresentationTime;
    private ProtectionHeader mProtectionHeader;
    private Integer mSampleCount;

    /**
     * Constructor.
     * <p>
     * @param mp4FragmentJni Output of calling native to parse out audio/video samples.
     * @param fragmentBuffer The byte buffer containing the fragment data.
     * @param isAudio Whether it is audio or video.
     * @param behaviorFlags Behavior flags based on current configuration.
     * @param directBuffer The DirectBuffer owning the underlying buffer for this fragment (if any). If
     *          non-null, it is handed back to the pool on release.
     * @param shouldSupportSignedCompositionTimeOffset If true, presentation times of video samples are
     *          adjusted against the first sample's presentation time.
     */
    public DashFragment(@Nonnull Mp4FragmentJni mp4FragmentJni, @Nonnull ByteBuffer fragmentBuffer, boolean isAudio,
            int behaviorFlags, @Nullable DirectBuffer directBuffer, boolean shouldSupportSignedCompositionTimeOffset) {
        this.mFragmentJni = Preconditions.checkNotNull(mp4FragmentJni, "fragmentJni");
        this.mFragmentBuffer = Preconditions.checkNotNull(fragmentBuffer, "fragmentBuffer");
        this.mIsAudio = isAudio;
        this.mBehaviorFlags = behaviorFlags;
        this.mDirectBuffer = directBuffer;
        this.mShouldSupportSignedCompositionTimeOffset = shouldSupportSignedCompositionTimeOffset;
        this.mIDRCompositionTimeOffset = 0;
    }

    /**
     * Gets the fragment's codec private data
     * <p>
     * @return codec-specific parameters used to identify or
     * configure the tracks initialization and decoding process.
     */
    @Override
    public String getCodecPrivateData() {
        // Each lazy getter caches the first native result. Later changes to the buffer are not
        // reflected, and these caches are not synchronized.
        if (mCodecPrivateData == null) {
            mCodecPrivateData = mFragmentJni.getCodecPrivateData(mFragmentBuffer, mIsAudio, mBehaviorFlags);
        }
        return mCodecPrivateData;
    }

    /**
     * @return the {@link DirectBuffer} backing this fragment
     */
    @Override
    public DirectBuffer getDirectBuffer() {
        return mDirectBuffer;
    }

    /**
     * Gets the sample's encryption info of a fragment.
     * <p>
     * @param sampleNumber sample number
     * @return The encryption parameter value
     */
    @Override
    public SampleEncryptionInfo getEncryptionInfo(int sampleNumber) {
        return mFragmentJni.getEncryptionInfo(mFragmentBuffer, sampleNumber, mBehaviorFlags);
    }

    /**
     * @return the event messages within this fragment
     */
    @Override
    public Collection<EventMessage> getEventMessages() {
        if (mEventMessages == null) {
            mEventMessages = mFragmentJni.getEventMessages(mFragmentBuffer, mBehaviorFlags);
        }

        return mEventMessages;
    }

    /**
     * Gets the presentation time of the fragment
     * <p>
     * @return the presentation time of the fragment
     */
    @Override
    public long getFragmentPresentationTime() {
        if (mFragmentPresentationTime == null) {
            // This is cached as a boxed Long, so null means not yet read, as opposed to a real
            // zero.
            mFragmentPresentationTime = mFragmentJni.getFragmentPresentationTime(mFragmentBuffer, mBehaviorFlags);
        }

        return mFragmentPresentationTime;
    }

    /**
     * Gets the presentation time of the sample in the fragment
     * <p>
     * @param sampleNumber sample number
     * @return Sample presentation time
     */
    @Override
    public long getPresentationTime(int sampleNumber) {
        long pts = mFragmentJni.getPresentationTime(mFragmentBuffer, sampleNumber, mBehaviorFlags);
        if (mShouldSupportSignedCompositionTimeOffset) {
            // The offset is subtracted only when it is positive and no larger than pts. This keeps
            // adjusted times non-negative, and an offset of 0, meaning unset or failed, leaves pts
            // unchanged.
            if ((mIDRCompositionTimeOffset > 0) && (pts >= mIDRCompositionTimeOffset)) {
                pts = pts - mIDRCompositionTimeOffset;
            }
        }

        return pts;
    }

    /**
     * Gets the PSSH object for a particular DRM scheme
     * <p>
     * @param isPlayReady - Whether it is PlayReady or Widevine
     * @return PSSH object for a particular DRM scheme
     */
    @Override
    public ProtectionHeader getPssh(boolean isPlayReady) {
        // A null result from the native layer is not cached, so each later call asks the native
        // layer again. A non-null header is also cached regardless of isPlayReady, so a later call
        // for the other DRM scheme returns the first scheme's header.
        if (mProtectionHeader == null) {
            ByteBuffer psshDrmBytes = mFragmentJni.getPssh(mFragmentBuffer, isPlayReady, mBehaviorFlags);
            if (psshDrmBytes == null) {
                mProtectionHeader = null;
            } else {
                // The copy starts at the buffer's current position and takes limit bytes, so it
                // assumes the position is 0.
                byte[] psshArray = new byte[psshDrmBytes.limit()];
                psshDrmBytes.get(psshArray, 0, psshDrmBytes.limit());
                mProtectionHeader = new DashProtectionHeader(Base64.encodeBytes(psshArray), 
                        isPlayReady ? DrmScheme.PLAYREADY : DrmScheme.WIDEVINE);
            }
        }
        return mProtectionHeader;
    }

    /**
     * Gets the number of samples in the fragment
     * <p>
     * @return The number of samples in the fragment
     */
    @Override
    public int getSampleCount() {
        if (mSampleCount == null) {
            mSampleCount = mFragmentJni.getSampleCount(mFragmentBuffer, mBehaviorFlags);
        }
        return mSampleCount;
    }

    /**
     * Gets the raw data bytes of a particular sample in the fragment
     * <p>
     * @param sampleNumber sample number
     * @return A ByteBuffer containing the sample data
     */
    @Override
    public ByteBuffer getSampleData(int sampleNumber) {
        return mFragmentJni.getSampleData(mFragmentBuffer, sampleNumber, mBehaviorFlags);
    }

    /**
     * Gets duration of a particular sample in the fragment
     * <p>
     * @param sampleNumber sample number
     * @return Sample duration
     */
    @Override
    public long getSampleDuration(int sampleNumber) {
        return mFragmentJni.getSampleDuration(mFragmentBuffer, sampleNumber, mBehaviorFlags);
    }

    /**
     * Gets size of a particular sample in the fragment
     * <p>
     * @param sampleNumber sample number
     * @return Sample size in bytes
     */
    @Override
    public long getSampleSize(int sampleNumber) {
        return mFragmentJni.getSampleSize(mFragmentBuffer, sampleNumber, mBehaviorFlags);
    }

    /**
     * Perform any initialization needed after the constructor finishes.
     * @return This instance.
     */
    public DashFragment initialize() {
        // for video, remember the first sample's presentation time as the IDR composition time offset
        if (mShouldSupportSignedCompositionTimeOffset && !mIsAudio) {
            try {
                // Call this once after construction. If it is skipped, or the read fails, the
                // offset stays 0 and getPresentationTime returns raw times.
                mIDRCompositionTimeOffset = mFragmentJni.getPresentationTime(mFragmentBuffer, 0, mBehaviorFlags);
            } catch (Exception e) {
                DLog.warnf("Unable to getPresentationTime for %s : %s", mFragmentJni, e.getMessage());
            }
        }
        return this;
    }

    @Override
    public void release(@Nullable SurgingResourcePool<DirectBuffer> resourceReleasingPool) {
        // The native fragment is released before the buffer returns to the pool, so native code no
        // longer references memory that may be reused. Without a pool, the buffer is not handed
        // back.
        mFragmentJni.releaseFragment();
        if ((resourceReleasingPool != null) && (mDirectBuffer != null)) {
            resourceReleasingPool.releaseResource(mDirectBuffer);
        }
    }
}
