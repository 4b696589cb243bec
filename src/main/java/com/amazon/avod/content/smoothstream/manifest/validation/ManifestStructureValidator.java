/*
 * Rejects a manifest unless it has at least one audio stream and at least one video stream, and
 * each audio or video stream returns a non-empty quality-level array at position 0. Streams of any
 * other kind are skipped without checks. The first rule that fails throws
 * ManifestValidationException with a message naming it; otherwise the same manifest object is
 * returned.
 */
package com.amazon.avod.content.smoothstream.manifest.validation;

import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;

import java.util.List;
import java.util.Locale;

/**
 * A very simple manifest validation, check if there are audio and video
 * stream inside the manifest.
 *
 */
class ManifestStructureValidator implements ManifestValidator {
    @Override
    public Manifest validate(final Manifest manifest) throws ManifestValidationException {
        final List<StreamIndex> streams = manifest.getStreams();
        if (streams.size() <= 0) {
            throw new ManifestValidationException("There is no stream inside the manifest");
        }
        boolean foundAudioStream = false;
        boolean foundVideoStream = false;

        for (final StreamIndex stream : streams) {
            if (stream.isAudio()) {
                foundAudioStream = true;
            } else if (stream.isVideo()) {
                foundVideoStream = true;
            } else {
                // Other stream types are neither counted nor checked for quality levels.
                continue;
            }
            // Quality levels are looked up at position 0 only; levels at later positions are not
            // checked.
            final QualityLevel[] qualityLevels = stream.getSortedQualityLevels(0);
            if (qualityLevels == null) {
                throw new ManifestValidationException("stream.getSortedQualityLevels returns null");
            }
            if (qualityLevels.length <= 0) {
                throw new ManifestValidationException(String.format(Locale.US,
                        "There is no quality level in stream %s",
                        stream.getIndex()));
            }
        }
        if (!foundAudioStream) {
            throw new ManifestValidationException("There is no audio stream");
        }
        if (!foundVideoStream) {
            throw new ManifestValidationException("There is no video stream");
        }
        return manifest;
    }
}
