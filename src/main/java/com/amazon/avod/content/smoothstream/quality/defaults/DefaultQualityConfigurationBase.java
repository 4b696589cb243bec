package com.amazon.avod.content.smoothstream.quality.defaults;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Gives the default level of a stream by its type: the configured video or audio quality, and for any other
 * stream (subtitles, images) its best level at the stream's consumption head.
 */
public abstract class DefaultQualityConfigurationBase implements DefaultQualityConfiguration {
    @Override
    public QualityLevel getDefaultQualityLevel(@Nonnull final ContentSessionContext contentSessionContext,
            @Nonnull final StreamIndex streamIndex) {
        Preconditions.checkNotNull(contentSessionContext, "contentSessionContext");
        Preconditions.checkNotNull(streamIndex, "streamIndex");
        if (streamIndex.isVideo()) {
            return getVideoQuality(contentSessionContext);
        }
        if (streamIndex.isAudio()) {
            return getAudioQuality(contentSessionContext, streamIndex);
        }
        // Other streams have no configured quality, so the level is looked up at the chunk this
        // stream is consuming now.
        final int consumptionHead = contentSessionContext.getState().getConsumptionHead(streamIndex.getIndex());
        // Passing Integer.MAX_VALUE as the target asks for the level closest to the highest
        // possible bitrate, which is the best one.
        return streamIndex.getClosestQualityLevel(consumptionHead, Integer.MAX_VALUE);
    }
}
