package com.amazon.avod.content.dash.quality.audioselection;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.AudioStreamType;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Selects the {@link StreamIndex} and {@link AudioQualityLevel} given a set of preferred
 * {@link StreamIndex}es IDs and the preferred audio format. When preferred four cc matching audio streams can't
 * be found for that format this falls back to {@link AudioFormatBasedStreamAndQualitySelector} that selects the audio
 * stream and quality pair for the given fourcc or the highest bitrate pair which is below the threshold.
 */
public class AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector implements AudioStreamAndQualitySelector {

    private final AudioFormatBasedStreamAndQualitySelector mFallbackSelector;

    private final int mBitrateCap;
    private final String mPreferredFourCC;
    private final List<String> mOrderedPreferredAudioTrackIds;

    /**
     * @param bitrateCap
     *            the max bitrate above which we won't go except if no stream is below the
     *            threshold
     * @param preferredFourCC
     *            the preferred four cc if multiple streams are available within the same track ID.
     * @param preferredAudioTrackIds
     *            the audio track ids in priority order.
     */
    public AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector(final int bitrateCap, final String preferredFourCC,
            final List<String> preferredAudioTrackIds) {
        // Built before the checks below, so an invalid bitrateCap or null fourCC is rejected by
        // this selector's own constructor first.
        mFallbackSelector = new AudioFormatBasedStreamAndQualitySelector(bitrateCap, preferredFourCC);
        checkArgument(bitrateCap > 0, "bitrateCap must be positive");
        mBitrateCap = bitrateCap;
        mPreferredFourCC = checkNotNull(preferredFourCC, "preferredFourCC");
        mOrderedPreferredAudioTrackIds = checkNotNull(preferredAudioTrackIds, "preferredAudioTrackIds");
    }

    /**
     * Package-private constructor that takes the fallback selector explicitly.
     * @param bitrateCap
     *            the max bitrate above which we won't go given that selectBitrateQualityPairsWithFourCCAndPreferredAudioTrackIdsMatch
     *            returned with no matches
     * @param preferredFourCC
     * @param preferredAudioTrackIds
     * @param fallbackSelector
     */
    AudioFormatAndPreferredTrackIdBasedStreamAndQualitySelector(final int bitrateCap, final String preferredFourCC,
            final List<String> preferredAudioTrackIds, AudioFormatBasedStreamAndQualitySelector fallbackSelector) {
        checkArgument(bitrateCap > 0, "bitrateCap must be positive");
        mBitrateCap = bitrateCap;
        mPreferredFourCC = checkNotNull(preferredFourCC, "preferredFourCC");
        mOrderedPreferredAudioTrackIds = checkNotNull(preferredAudioTrackIds, "preferredAudioTrackIds");
        mFallbackSelector = checkNotNull(fallbackSelector, "audioFormatBasedStreamAndQualitySelector");
    }

    /**
     * This method construct a list of {@link StreamIndex} that have the same fourCC and are ordered by the order of
     * preferred Ids.
     * @param audioStreams all audio streams of all tracks
     * @param fourCC the fourCC to match
     * @return the list of matching audio streams
     */
    private List<StreamIndex> getAllParentFourCCMatchWithRespectToPreferredAudioTrackIds(final List<StreamIndex> audioStreams, final String fourCC) {
        // The outer loop runs over preferred track ids, so the result is grouped in priority
        // order. A stream matched by two ids that differ only in case is added twice.
        ImmutableList.Builder<StreamIndex> builder = new ImmutableList.Builder<>();
        for (String preferredAudioTrackId: mOrderedPreferredAudioTrackIds) {
            for (StreamIndex singleTrackAudioStream : audioStreams) {
                // The fourCC must match exactly, but the track id match ignores case.
                if (fourCC.equals(singleTrackAudioStream.getFourCC()) && preferredAudioTrackId.equalsIgnoreCase(singleTrackAudioStream.getAudioTrackId())) {
                    builder.add(singleTrackAudioStream);
                }
            }
        }

        return builder.build();
    }

    /**
     * This function does its best to select the highest
     * bitrate of the correct fourCC for the ordered provided list of audio stream ids. If it is not
     * possible to get the correct fourCC, then return an empty list of {@link AudioStreamAndQualityPair}.
     * @param audioStreams
     * @param fourCC
     * @return List of {@link AudioStreamAndQualityPair}
     */
    private List<AudioStreamAndQualityPair> selectBitrateQualityPairsWithFourCCAndPreferredAudioTrackIdsMatch(final List<StreamIndex> audioStreams, final String fourCC) {
        // Empty when no stream has both the fourCC and a preferred track id, including when the
        // preferred id list is empty.
        List<StreamIndex> matchingStreams = getAllParentFourCCMatchWithRespectToPreferredAudioTrackIds(audioStreams, fourCC);

        if (!matchingStreams.isEmpty()) {
            // Filters quality levels by the preferred fourCC, not the DDP substitute. For Atmos,
            // DDP streams are matched here but only Atmos quality levels within the cap can be
            // chosen.
            AudioStreamAndQualityPair highestAudioStreamAndQualityPair = AudioStreamSelectionUtils.getHighestBitratePair(matchingStreams, mPreferredFourCC, mBitrateCap);
            if (highestAudioStreamAndQualityPair != null) {
                return ImmutableList.of(highestAudioStreamAndQualityPair);
            }
        }

        // An empty result tells select to defer to the fallback selector.
        return ImmutableList.of();
    }

    /**
     * In the case of Atmos, the DDP stream is matched.
     * @param audioStreams the available audio streams for the given track
     * @return the selected audio stream and quality pair
     */
    @Override
    public List<AudioStreamAndQualityPair> select(final List<StreamIndex> audioStreams) {
        /*
         * Ensure the arguments are well formed.
         */

        checkNotNull(audioStreams, "audioStreams");
        checkArgument(!audioStreams.isEmpty(), "audioStreams cannot be empty");
        // Only the first stream is checked for quality levels. Later streams are assumed
        // non-empty.
        checkArgument(audioStreams.get(0).getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");

        // An Atmos preference is matched against DDP streams, because Atmos quality levels are
        // expected inside a DDP stream.
        String fourCC = AudioStreamType.ATMOS.getFourCC().equalsIgnoreCase(mPreferredFourCC) ?
                AudioStreamType.DDP.getFourCC() :
                mPreferredFourCC;

        List<AudioStreamAndQualityPair> result = selectBitrateQualityPairsWithFourCCAndPreferredAudioTrackIdsMatch(audioStreams, fourCC);
        if (!result.isEmpty()) {
            return result;
        }

        // Reached when no preferred-track stream with the fourCC has a quality level within the
        // cap. The fallback ignores the track ids entirely.
        return mFallbackSelector.select(audioStreams);
    }
}
