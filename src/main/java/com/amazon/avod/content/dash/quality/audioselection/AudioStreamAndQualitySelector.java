package com.amazon.avod.content.dash.quality.audioselection;

import com.amazon.avod.content.smoothstream.manifest.StreamIndex;

import java.util.List;

/**
 * Defines how the quality level is to be chosen with the given list of {@link StreamIndex}es.
 */
public interface AudioStreamAndQualitySelector {

    /**
     * Selects the {@link AudioStreamAndQualityPair} given the available audio streams.
     * @param audioStreams the audio streams to choose from
     * @return the selected audio stream and quality pairs
     */
    List<AudioStreamAndQualityPair> select(final List<StreamIndex> audioStreams);
}
