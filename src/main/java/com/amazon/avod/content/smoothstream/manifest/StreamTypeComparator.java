package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.media.AudioStreamType;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares streamIndex with the presumed order:
 * 1. Audio stream indexes are ranked by their {@link AudioStreamType}
 * 2. Video stream indexes have equivalent ranking
 * 3. Video stream indexes are placed before any other entries; null entries go last
 */
public class StreamTypeComparator implements
        Serializable,
        Comparator<StreamIndex> {

    /**
     * Nulls sort last, video sorts first, audio sorts next, and every other type sorts after
     * audio.
     */
    @Override
    public int compare(final StreamIndex source,
                       final StreamIndex target) {
        if (source == null) {
            if (target == null) {
                return 0;
            } else {
                return 1;
            }
        }

        // source isn't null beyond this point
        if (target == null) {
            return -1;
        }

        // both are non-null beyond this point
        if (source == target) {
            // Same instance, so no type lookup is needed.
            return 0;
        }

        StreamType sourceType = source.getType();
        StreamType targetType = target.getType();

        if (sourceType == StreamType.VIDEO) {
            // if we're both video, equivalent
            // otherwise, we go first
            return targetType == StreamType.VIDEO ? 0 : -1;
        } else if (targetType == StreamType.VIDEO) {
            return 1;
        }

        // Audio before any non-video, non-audio type; reached only when neither side is video.
        if (sourceType == StreamType.AUDIO) {
            // if we're both audio, compare quality
            if (targetType == StreamType.AUDIO) {
                // fromFourCC may give null for an unknown fourCC; that case is handled below.
                AudioStreamType sourceAudioType = AudioStreamType.Companion.fromFourCC(source.getFourCC());
                AudioStreamType targetAudioType = AudioStreamType.Companion.fromFourCC(target.getFourCC());
                // if either audio type is not supported, source goes first;
                // otherwise, whichever has the lowest rank will go first
                return sourceAudioType != null && targetAudioType != null ?
                        sourceAudioType.compareTo(targetAudioType) : -1;
            } else {
                return -1;
            }
        }

        // Source is neither video nor audio: it goes after audio and ties with other types.
        if (targetType == StreamType.AUDIO) {
            return 1;
        } else {
            return 0;
        }
    }
}
