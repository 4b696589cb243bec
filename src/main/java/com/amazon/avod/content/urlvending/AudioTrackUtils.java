package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.AudioStreamType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Static utility methods relevant to audio tracks.
 */
public class AudioTrackUtils {

    /**
     * Gets the {@code fourCC} string of an {@link AudioStreamType} from the {@link AudioFormat}.
     *
     * @param audioFormat The audio format to return audio stream type for. May not be null.
     * @return The corresponding {@code fourCC} string.
     * @throws ContentException if the audio format is not known.
     */
    public static String convertAudioFormatToFourCC(@Nonnull final AudioFormat audioFormat) throws ContentException {
        checkNotNull(audioFormat, "audioFormat");
        // Only these three formats have a fourCC mapping; any other enum constant makes this throw
        // instead of falling back to stereo.
        switch (audioFormat) {
            case STEREO:
                return AudioStreamType.AACL.getFourCC();
            case AC_3_7_1:
                return AudioStreamType.ATMOS.getFourCC();
            case AC_3_5_1:
                return AudioStreamType.DDP.getFourCC();
            default:
                throw new ContentException(ContentError.UNKNOWN_AUDIO_TRACK,
                        String.format(Locale.US, "Unknown audio stream type %s.", audioFormat));
        }
    }

    /**
    * Gets the {@link AudioFormat} from the {@code fourCC} string and the optional channel configuration.
    *
    * @param fourCC The {@code fourCC} string to convert to audio format. May not be null.
    * @param channelConfiguration The optional channel configuration. (ex. "A000"). May be null.
    * @return The corresponding {@link AudioFormat}.
    */
    public static AudioFormat convertFourCCToAudioFormat(@Nonnull final String fourCC, @Nullable final String channelConfiguration) {
        checkNotNull(fourCC, "fourCC");
        AudioFormat audioFormat;
        // Comparison ignores case, so "ec-3" and "EC-3"-style variants map alike; any fourCC that
        // is neither ATMOS nor DDP, the empty string included, is treated as stereo.
        if (AudioStreamType.ATMOS.getFourCC().equalsIgnoreCase(fourCC)) {
            audioFormat = AudioFormat.AC_3_7_1;
        } else if (AudioStreamType.DDP.getFourCC().equalsIgnoreCase(fourCC)) {
            audioFormat = AudioFormat.AC_3_5_1;
        } else {
            audioFormat = AudioFormat.STEREO;
        }
        // The "A000" channel configuration downgrades ATMOS or DDP to STEREO. For example, the
        // ATMOS fourCC with "A000" gives STEREO, and with null gives AC_3_7_1.
        return (audioFormat != AudioFormat.STEREO && channelConfiguration != null
                && channelConfiguration.equalsIgnoreCase("A000")) ? AudioFormat.STEREO : audioFormat;
    }

    /**
     * This method derives a list of available audio language codes from the set of audio tracks that is provided
     * (with their metadata). If the requested {@code audioTrackIds} do not exist in {@code metadataList}, then this
     * method will return the language code of the "default" audio track as observed in {@code metadataList}. If the
     * default audio track is not found either, an empty list of language codes is returned.
     *
     * @param audioTrackIds If an intersection is found between audio track language codes and audio track IDs, only the
     * language codes that contain the found audio track IDs will be included in the result set.
     * @param metadataList Metadata from which to derive the list of language codes that are available for audio track.
     * @return The list of language codes available for audio.
     * @throws {@link NullPointerException} if any of the arguments are null
     */
    @Nonnull
    public static ImmutableList<String> getAudioLanguageCodes(@Nonnull final ImmutableList<String> audioTrackIds,
            @Nonnull ImmutableList<AudioTrackMetadata> metadataList) {
        checkNotNull(audioTrackIds, "audioTrackIds");
        checkNotNull(metadataList, "metadataList");
        // With exactly one track, its language is returned even when its ID was not requested and
        // it is not marked default. The value may be an empty string.
        if (metadataList.size() == 1) {
            return ImmutableList.of(metadataList.get(0).getLanguageCode());
        }

        // A linked set drops duplicate languages but keeps the first-seen order of requested IDs.
        // getDefaultLanguageCode depends on that order.
        final Set<String> availableLanguageCodes = Sets.newLinkedHashSet();
        for (final String requestedAudioTrackId : audioTrackIds) {
            for (final AudioTrackMetadata metadata : metadataList) {
                if (metadata.getAudioTrackId().equals(requestedAudioTrackId)) {
                    availableLanguageCodes.add(metadata.getLanguageCode());
                }
            }
        }
        // This fallback is reached only when no requested ID matched, which includes an empty
        // audioTrackIds list.
        if (!availableLanguageCodes.isEmpty()) {
            return ImmutableList.copyOf(availableLanguageCodes);
        }

        // If no audio track of the requested audio track IDs exists in the metadata,
        // we determine the default audio language to be the one of the default audio track.
        for (final AudioTrackMetadata metadata : metadataList) {
            // Only the first track flagged as default is used; later default flags are ignored.
            if (metadata.getIsDefaultAudioTrack()) {
                return ImmutableList.of(metadata.getLanguageCode());
            }
        }

        // Neither a requested nor a default audio track was found.
        return ImmutableList.of();
    }

    /**
     * This method derives the default audio language code from the set of audio tracks that is provided (with their
     * metadata).
     *
     * @param audioTrackIds
     *            If an intersection is found between audio track language codes and audio track IDs, only the
     *            language codes that contain the found audio track IDs will be included in the result set.
     * @param metadataList
     *            Metadata from which to derive the list of language codes that are available for audio track.
     *
     * @return The default audio language code, or null if none is available.
     * @throws {@link NullPointerException} if any of the arguments are null
     */
    @Nullable
    public static String getDefaultLanguageCode(@Nonnull final ImmutableList<String> audioTrackIds,
            @Nonnull final ImmutableList<AudioTrackMetadata> metadataList) {
        checkNotNull(audioTrackIds, "audioTrackIds");
        checkNotNull(metadataList, "metadataList");
        final ImmutableList<String> availableLanguageCodes = getAudioLanguageCodes(audioTrackIds, metadataList);
        // This is the first code in request order. It is null only when getAudioLanguageCodes
        // found nothing, and it can still be an empty string.
        return availableLanguageCodes.isEmpty() ? null : availableLanguageCodes.get(0);
    }
}
