package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

import javax.annotation.Nonnull;

/**
 * Represents an audio track change by the user.
 */
public class AudioTrackChangeEvent extends PlaybackEvent {

    private final String mLanguageCode;
    private final String mAudioTrackId;
    private final String mConsumptionId;

    /**
     * The consumption ID is kept here and returned by the overriding getter, because the base
     * class receives none. No argument is null-checked, despite the annotations.
     */
    public AudioTrackChangeEvent(@Nonnull final TimeSpan eventTimeStamp,
                                 @Nonnull final String languageCode,
                                 @Nonnull final String consumptionId,
                                 @Nonnull final String audioTrackId) {
        super(eventTimeStamp);
        mLanguageCode = languageCode;
        mAudioTrackId = audioTrackId;
        mConsumptionId = consumptionId;
    }

    /**
     * @return A string representing the ID of the new audio track.
     */
    @Nonnull
    public String getAudioTrackId() {
        return mAudioTrackId;
    }

    @Nonnull
    @Override
    public String getConsumptionId() {
        return mConsumptionId;
    }

    /**
     * @return A string representing the language code of the new audio track.
     */
    @Nonnull
    public String getLanguageCode() {
        return mLanguageCode;
    }
}
