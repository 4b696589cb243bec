/*
 * An event whose only data of its own is the track that grew, checked at construction so
 * getSampleType never returns null.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * More of the audio or video of a background download has been written.
 */
public class ContentEventDownloadUpdate extends ContentEventBase {
    private final SampleType mSampleType;

    public ContentEventDownloadUpdate(final PlayableContent content, final ContentSessionType sessionType,
            @Nonnull final SampleType sampleType) {
        super(content, sessionType);
        // checkNotNull throws a NullPointerException with the message "sampleType" when the type
        // is null, so no event can exist without a track.
        mSampleType = Preconditions.checkNotNull(sampleType, "sampleType");
    }

    @Nonnull
    public SampleType getSampleType() {
        return mSampleType;
    }
}
