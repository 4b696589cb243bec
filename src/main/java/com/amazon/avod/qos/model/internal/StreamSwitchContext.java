package com.amazon.avod.qos.model.internal;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Used to store information about an audio track switch.
 */
public class StreamSwitchContext {

    /**
     * The current language prior to a stream switch event.
     */
    private final String mLanguage;

    /**
     * The new language to switch to.
     */
    private final String mNewLanguage;

    /**
     * The audio track id currently being played prior to a stream switch event.
     */
    private final String mOldAudioTrackId;

    /**
     * The new audio track id being switch to.
     */
    private final String mNewAudioTrackId;

    /**
     * All four values are required. Null fails fast with the parameter name in the message.
     */
    public StreamSwitchContext(final String currentLanguage, final String newLanguage,
            final String oldAudioTrackId, final String newAudioTrackId) {
        mLanguage = Preconditions.checkNotNull(currentLanguage, "currentLanguage");
        mNewLanguage = Preconditions.checkNotNull(newLanguage, "newLanguage");
        mOldAudioTrackId = Preconditions.checkNotNull(oldAudioTrackId, "oldAudioTrackId");
        mNewAudioTrackId = Preconditions.checkNotNull(newAudioTrackId, "newAudioTrackId");
    }

    /**
     * @return The language the video was being played with prior to a language selection.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * @return the id of the audio track being switched to.
     */
    public String getNewAudioTrackId() {
        return mNewAudioTrackId;
    }

    /**
     * @return The id of the audio track being played prior to the switch.
     */
    public String getOldAudioTrackId() {
        return mOldAudioTrackId;
    }

    /**
     * Locale.US keeps the log text stable across device locales. Only the languages and track ids
     * go into the string, and mNewLanguage has no getter, so this is the only place it is shown.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "ChangeAudioTrack from: %s to %s; Currently playing audio track id: %s, switching to track id: %s", mLanguage, mNewLanguage, mOldAudioTrackId, mNewAudioTrackId);
    }
}
