package com.amazon.avod.content.smoothstream.quality;

/**
 * Builds the sets of {@link StreamingBitrateSelectionComponent}s used for the video and audio streams of streaming and
 * download sessions.
 */
public interface StreamingBitrateSelectionComponentFactory {
    /**
     * Every builder takes isOnDemand, so on-demand and other content can get different rule sets
     * for the same stream type.
     */
    StreamingBitrateSelectionComponentSet newAudioComponentSet(boolean isOnDemand);

    StreamingBitrateSelectionComponentSet newDownloadAudioComponentSet(boolean isOnDemand);

    StreamingBitrateSelectionComponentSet newDownloadVideoComponentSet(boolean isOnDemand);

    StreamingBitrateSelectionComponentSet newVideoComponentSet(boolean isOnDemand);
}
