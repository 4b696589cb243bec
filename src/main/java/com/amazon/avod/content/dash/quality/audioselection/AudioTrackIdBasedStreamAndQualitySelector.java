package com.amazon.avod.content.dash.quality.audioselection;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the {@link StreamIndex} and {@link AudioQualityLevel} given a set of preferred {@link StreamIndex}es IDs and then
 * it returns the highest {@link AudioQualityLevel} within the bitrate cap for each of them, in the order of the preferred IDs.
 */
public class AudioTrackIdBasedStreamAndQualitySelector implements AudioStreamAndQualitySelector {

    private final List<String> mAudioTrackIds;
    private final String mPrimaryTrackId;
    private final String mPreferredFourCC;
    private final int mPrimaryBitrateCap;
    private final int mSecondaryBitrateCap;
    private final boolean mEnableSecondaryTrackQualityConfig;

    /**
     * @param audioTrackIds
     *            preferred asset manifest ids
     * @param primaryTrackId the primary audio track ID, or if null the first of the audio track ids
     * @param primaryBitrateCap
     *            the max bitrate above which we won't go except if no stream is below the
     *            threshold
     * @param secondaryBitrateCap
     *            the max bitrate above which we won't go for non-primary audio streams
     * @param preferredFourCC
     *            the preferred four cc if multiple streams are available
     */
    public AudioTrackIdBasedStreamAndQualitySelector(
            final List<String> audioTrackIds,
            final String primaryTrackId,
            final int primaryBitrateCap,
            final int secondaryBitrateCap,
            final String preferredFourCC,
            final boolean enableSecondaryTrackQualityConfig) {

        mAudioTrackIds = checkNotNull(audioTrackIds, "audioTrackIds");

        // An IllegalStateException is thrown here rather than IllegalArgumentException. An empty
        // list would also make the default primary id lookup fail.
        checkState(!mAudioTrackIds.isEmpty(), "audioTrackIds cannot be empty");
        // The secondary cap is not checked, so a secondary cap of zero or less makes every
        // non-primary stream go to the lowest-bitrate path.
        checkState(primaryBitrateCap > 0, "bitrate must be positive");

        // A null primary defaults to the highest-priority track id.
        mPrimaryTrackId = primaryTrackId == null ? audioTrackIds.get(0) : primaryTrackId;
        mPrimaryBitrateCap = primaryBitrateCap;
        mSecondaryBitrateCap = secondaryBitrateCap;
        mPreferredFourCC = checkNotNull(preferredFourCC, "preferredFourCC");
        mEnableSecondaryTrackQualityConfig = enableSecondaryTrackQualityConfig;
    }

    /**
     * In the case of Atmos, the DDP stream is matched.
     *
     * @param audioStreams
     *            the available audio streams for the given track
     * @return the selected audio stream and quality pairs
     */
    @Override
    public List<AudioStreamAndQualityPair> select(final List<StreamIndex> audioStreams) {
        /*
         * Ensure the arguments are well formed.
         */

        checkNotNull(audioStreams, "audioStreams");
        checkArgument(!audioStreams.isEmpty(), "audioStreams cannot be empty");
        checkArgument(audioStreams.get(0).getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");

        if (mEnableSecondaryTrackQualityConfig) {
            return this.selectUsingSecondaryBitrateCap(audioStreams);
        }

        String fourCC = AudioStreamType.ATMOS.getFourCC().equalsIgnoreCase(mPreferredFourCC) ?
                AudioStreamType.DDP.getFourCC()
              : mPreferredFourCC;

        List<AudioStreamAndQualityPair> result = new ArrayList<AudioStreamAndQualityPair>();

        // At most one pair is produced per track id, in the order of mAudioTrackIds. Ids with no
        // matching stream contribute nothing.
        for (String audioTrackId : mAudioTrackIds) {
            for (StreamIndex singleTrackAudioStream : audioStreams) {
                // Unlike the other selectors, the track id must match exactly, including case.
                if (audioTrackId.equals(singleTrackAudioStream.getAudioTrackId())) {
                    if (fourCC.equals(singleTrackAudioStream.getFourCC())) {
                        // Try the preferred fourCC levels first. If none fit, the code falls
                        // through and retries the same stream without a fourCC filter.
                        AudioStreamAndQualityPair audioStreamAndQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(ImmutableList.of(singleTrackAudioStream), mPreferredFourCC, mPrimaryBitrateCap);
                        if (audioStreamAndQualityPair != null) {
                            result.add(audioStreamAndQualityPair);
                            break;
                        }
                    }
                    // Note that every matching stream, not just fourCC-matching ones, ends the
                    // search for this id. Only the first stream with this id is ever examined.
                    AudioStreamAndQualityPair audioStreamAndQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(ImmutableList.of(singleTrackAudioStream), null, mPrimaryBitrateCap);
                    if (audioStreamAndQualityPair != null) {
                        result.add(audioStreamAndQualityPair);
                        break;
                    }
                    // No level is within the cap, so the lowest level is used and the cap is
                    // exceeded.
                    result.add(AudioStreamSelectionUtils.getLowestBitratePair(ImmutableList.of(singleTrackAudioStream)));
                    break;
                }
            }
        }

        // Reached only when no stream matched any configured track id.
        if (result.isEmpty()) {
            DLog.warnf("Cannot find any audio streams for the given audio track ids, selecting the lowest audio bitrate");
            result.add(AudioStreamSelectionUtils.getLowestBitratePair(audioStreams));
        }

        return result;
    }

    /**
     * Like {@link #select(List)}, but applies the secondary bitrate cap to all tracks other than the primary one.
     * In the case of Atmos, the DDP stream is matched.
     *
     * @param audioStreams
     *            the available audio streams for the given track
     *
     * @return the selected audio stream and quality pairs
     */
    private List<AudioStreamAndQualityPair> selectUsingSecondaryBitrateCap(
            final List<StreamIndex> audioStreams) {

        String fourCC = AudioStreamType.ATMOS.getFourCC().equalsIgnoreCase(mPreferredFourCC)
                ? AudioStreamType.DDP.getFourCC()
                : mPreferredFourCC;

        List<AudioStreamAndQualityPair> result = new ArrayList<>();

        for (String audioTrackId : mAudioTrackIds) {
            List<StreamIndex> matchedAudioStreams = new ArrayList<>();
            List<StreamIndex> unmatchedAudioStreams = new ArrayList<>();

            // Only the primary track uses the primary cap. Every other id uses the secondary cap.
            final int bitrateCapForCurrentTrackId = (audioTrackId.equals(mPrimaryTrackId)) ?
                    mPrimaryBitrateCap :
                    mSecondaryBitrateCap;

            for (StreamIndex singleTrackAudioStream : audioStreams) {
                if (!singleTrackAudioStream.getAudioTrackId().equals(audioTrackId)) {
                    continue;
                }
                // Streams are split by whether any level is within the cap. Only the in-cap ones
                // compete for the best pick.
                if (AudioStreamSelectionUtils.hasQualityLevelUnderBitrateCap(singleTrackAudioStream, bitrateCapForCurrentTrackId)) {
                    matchedAudioStreams.add(singleTrackAudioStream) ;
                } else {
                    unmatchedAudioStreams.add(singleTrackAudioStream);
                }
            }

            if (matchedAudioStreams.size() > 0) {
                AudioStreamAndQualityPair audioStreamAndQualityPair = null;

                for (StreamIndex matchedAudioStream : matchedAudioStreams) {
                    // Streams with the preferred fourCC are tried first, in manifest order.
                    if (!fourCC.equals(matchedAudioStream.getFourCC())) {
                        continue;
                    }
                    audioStreamAndQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(
                            ImmutableList.of(matchedAudioStream), fourCC, bitrateCapForCurrentTrackId);

                    if (audioStreamAndQualityPair != null) {
                        break;
                    }
                }

                if (audioStreamAndQualityPair == null) {
                    // The first in-cap stream is used with any fourCC. It is non-null because
                    // hasQualityLevelUnderBitrateCap guaranteed a level at or below the cap,
                    // though a bitrate of 0 would still yield null.
                    audioStreamAndQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(
                            ImmutableList.of(matchedAudioStreams.get(0)), null, audioTrackId.equals(mPrimaryTrackId) ? mPrimaryBitrateCap : mSecondaryBitrateCap);
                }
                result.add(audioStreamAndQualityPair);
            } else if (!unmatchedAudioStreams.isEmpty()) {
                // Nothing fits the cap, so the lowest level is chosen, preferring the fourCC and
                // falling back to any fourCC.
                AudioStreamAndQualityPair audioStreamAndQualityPair = AudioStreamSelectionUtils.getLowestBitratePair(unmatchedAudioStreams, fourCC);

                if (audioStreamAndQualityPair == null) {
                    audioStreamAndQualityPair = AudioStreamSelectionUtils.getLowestBitratePair(unmatchedAudioStreams);
                }
                result.add(audioStreamAndQualityPair);
            } else {
                // An id with no streams contributes nothing, and later, lower-priority ids are
                // still examined, as in select.
                continue;
            }
        }

        if (result.isEmpty()) {
            DLog.warnf("Cannot find any audio streams for the given audio track ids, selecting the lowest audio bitrate");
            result.add(AudioStreamSelectionUtils.getLowestBitratePair(audioStreams));
        }

        return result;
    }
}
