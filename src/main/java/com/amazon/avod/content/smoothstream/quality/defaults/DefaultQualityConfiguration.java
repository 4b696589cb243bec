package com.amazon.avod.content.smoothstream.quality.defaults;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;

import javax.annotation.Nonnull;

/**
 * Chooses the quality level a session uses before (or without) any adaptive bitrate selection.
 */
public interface DefaultQualityConfiguration {
    /** @return the audio quality level to use for {@code audioStreamIndex}. */
    AudioQualityLevel getAudioQuality(@Nonnull ContentSessionContext contentSessionContext, @Nonnull StreamIndex audioStreamIndex);

    /** @return the video quality level to use for the selected video stream. */
    VideoQualityLevel getVideoQuality(@Nonnull ContentSessionContext contentSessionContext);

    /** @return the quality level to start {@code streamIndex} with, whatever its type. */
    QualityLevel getDefaultQualityLevel(@Nonnull ContentSessionContext contentSessionContext, @Nonnull StreamIndex streamIndex);
}
