package com.amazon.avod.content.dash.quality.audioselection;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class AudioStreamSelectionUtils {

    /**
     * Loops through all audio streams and chooses the quality level with the highest bitrate. If there
     * are several audio streams with the same highest bitrate, any one may be selected.
     * @param audioStreams a non-empty list of audio streams
     * @param preferredFourCC preferred four character code, can be null
     * @param bitrateCap max allowed bitrate, if there's no quality level lower or equal, return null
     * @return highest bitrate quality level of all audio streams or null if none was found.
     */
    public static AudioStreamAndQualityPair getHighestBitratePair(final List<StreamIndex> audioStreams, final String preferredFourCC, int bitrateCap) {
        // Holds at most one pair per stream. The list is empty when no stream has a level within
        // the cap that matches the fourCC.
        final List<AudioStreamAndQualityPair> highestQualityPairs = getHighestBitratePairsPerAudioStream(audioStreams, preferredFourCC, bitrateCap);

        if (highestQualityPairs.isEmpty()) {
            return null;
        }
        
        AudioStreamAndQualityPair highestQualityPair = null;
        // Starting at 0 means a pair with bitrate 0 is never chosen, and the result stays null if
        // every candidate has bitrate 0. On ties the first stream in list order wins.
        int highestBitrate = 0;
        for (AudioStreamAndQualityPair currentPair : highestQualityPairs) {
            final int currentBitrate = currentPair.getAudioQualityLevel().getBitrate();
            if (currentBitrate > highestBitrate) {
                highestBitrate = currentBitrate;
                highestQualityPair = currentPair;
            }
        }
        
        return highestQualityPair;
    }

    /**
     * For a given {@link StreamIndex} it loops through all qualities and returns the highest bitrate quality level within the bitrate cap
     * @param audioStream a valid {@link StreamIndex}
     * @param preferredFourCC preferred four character code, can be null
     * @param bitrateCap max allowed bitrate, if there's no quality level lower or equal, return null
     * @return {@link AudioStreamAndQualityPair} with the highest bitrate within the bitrate cap otherwise null
     */
    public static AudioStreamAndQualityPair getHighestBitratePairForSingleAudioStream(final StreamIndex audioStream, final String preferredFourCC, int bitrateCap) {
        checkNotNull(audioStream, "audioStreams");
        checkArgument(audioStream.getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");
        
        // Only track 0's quality levels are examined.
        final QualityLevel[] qualityLevels = audioStream.getSortedQualityLevels(0);
        int highestBitrate = 0;
        AudioQualityLevel highestAudioQualityLevel = null;
        StreamIndex highestAudioStream = null;
        StreamIndex currentAudioStream = audioStream;
        
        for (final QualityLevel qualityLevel : qualityLevels) {
            final int bitrate = qualityLevel.getBitrate();
            // The fourCC comparison ignores case. A null preferredFourCC accepts every level.
            if ((preferredFourCC == null || qualityLevel.getFourCC().equalsIgnoreCase(preferredFourCC))
                && bitrate > highestBitrate
                && bitrate <= bitrateCap) {

                highestBitrate = bitrate;
                highestAudioStream = currentAudioStream;
                // The cast assumes every quality level of an audio stream is an AudioQualityLevel.
                highestAudioQualityLevel = (AudioQualityLevel) qualityLevel;
            }
        }
        
        return (highestAudioQualityLevel != null) ? new AudioStreamAndQualityPair(highestAudioStream, highestAudioQualityLevel) : null;
    }

    /**
     * This function loops over all {@link StreamIndex}es and returns the highest bitrate {@link AudioQualityLevel} for each of them
     * @param audioStreams list of valid {@link StreamIndex}
     * @param preferredFourCC preferred four character code, can be null
     * @param bitrateCap max allowed bitrate, if there's no quality level lower or equal, return null
     * @return {@link List} of {@link AudioStreamAndQualityPair}s with the highest bitrate within the bitrate cap
     */
    public static List<AudioStreamAndQualityPair> getHighestBitratePairsPerAudioStream(final List<StreamIndex> audioStreams, final String preferredFourCC, int bitrateCap) {
        checkNotNull(audioStreams, "audioStreams");
        checkArgument(!audioStreams.isEmpty(), "audioStreams cannot be empty");

        ImmutableList.Builder<AudioStreamAndQualityPair> builder = new ImmutableList.Builder<AudioStreamAndQualityPair>();
        
        StreamIndex currentAudioStream ;
        for (final StreamIndex audioStream : audioStreams) {
            currentAudioStream = audioStream;
            
            final AudioStreamAndQualityPair highestAudioQualityPair = getHighestBitratePairForSingleAudioStream(currentAudioStream, preferredFourCC, bitrateCap);
            if (highestAudioQualityPair != null) {
                builder.add(highestAudioQualityPair);
            }
        }
        
        return builder.build();
    }

    /**
     * Loops through all audio streams and chooses the quality level with the lowest bitrate, regardless of
     * four character code; see {@link AudioStreamSelectionUtils#getLowestBitratePair(List, String)} for a
     * four character code aware variant. If there are several audio streams with the same lowest bitrate,
     * any one may be selected.
     * @param audioStreams a non-empty list of audio streams
     * @return the lowest bitrate quality level of all audio streams
     */
    public static AudioStreamAndQualityPair getLowestBitratePair(final List<StreamIndex> audioStreams) {
        checkNotNull(audioStreams, "audioStreams");
        checkArgument(!audioStreams.isEmpty(), "audioStreams cannot be empty");
        checkArgument(audioStreams.get(0).getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");
        
        StreamIndex bestIndex = null;
        int minBitrate = Integer.MAX_VALUE;
        for (final StreamIndex audioStream : audioStreams) {
            // Reads index 0 of the sorted levels as the stream's minimum, so the levels must be
            // sorted ascending. Each stream must have a level, not just the first.
            final int bitrate = audioStream.getSortedQualityLevels(0)[0].getBitrate();
            // Strict less-than keeps the earliest stream on ties.
            if (bitrate < minBitrate) {
                minBitrate = bitrate;
                bestIndex = audioStream;
            }
        }
        
        return new AudioStreamAndQualityPair(bestIndex, (AudioQualityLevel)bestIndex.getSortedQualityLevels(0)[0]);
    }

    /**
     * @param audioStreams a non-empty list of audio streams
     * @param preferredFourCC preferred four character code, can be null
     * @return the lowest bitrate quality level of all audio streams, null if no quality level has a matching four character code
     */
    public static AudioStreamAndQualityPair getLowestBitratePair(final List<StreamIndex> audioStreams, final String preferredFourCC) {
        checkNotNull(audioStreams, "audioStreams");
        checkArgument(!audioStreams.isEmpty(), "audioStreams cannot be empty");
        checkArgument(audioStreams.get(0).getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");
        
        AudioQualityLevel lowestAudioQualityLevel = null;
        int lowestBitrate = Integer.MAX_VALUE;
        StreamIndex lowestAudioStream = null;
        for (final StreamIndex audioStream : audioStreams) {
            final QualityLevel[] currentQualityLevels = audioStream.getSortedQualityLevels(0);
            // The levels are ascending, so the first matching level is the lowest for this stream.
            // The break skips the rest.
            for(final QualityLevel qualityLevel : currentQualityLevels) {
                final int bitrate = qualityLevel.getBitrate();
                
                if ((preferredFourCC == null || qualityLevel.getFourCC().equalsIgnoreCase(preferredFourCC))
                    && bitrate < lowestBitrate) {
                    lowestBitrate = bitrate;
                    lowestAudioQualityLevel = (AudioQualityLevel) qualityLevel;
                    lowestAudioStream = audioStream;
                    break;
                }
            }
        }
        
        return (lowestAudioQualityLevel != null) ? new AudioStreamAndQualityPair(lowestAudioStream, lowestAudioQualityLevel) : null;
    }

    /**
     * Checks whether the given stream can fulfill the bitrate cap.
     * @param audioStream the stream to check
     * @param bitrateCap the bitrate cap
     * @return whether or not the given stream can fulfill the bitrate cap
     */
    public static boolean hasQualityLevelUnderBitrateCap(final StreamIndex audioStream, int bitrateCap) {
        checkNotNull(audioStream, "audioStream");
        checkArgument(audioStream.getSortedQualityLevels(0).length != 0, "audio stream index must "
                + "have at least one quality level");

        final QualityLevel[] qualityLevels = audioStream.getSortedQualityLevels(0);
        for (final QualityLevel qualityLevel : qualityLevels) {
            // The cap is inclusive, so a level exactly at the cap counts.
            if (qualityLevel.getBitrate() <= bitrateCap) {
                return true;
            }
        }

        return false;
    }
}
