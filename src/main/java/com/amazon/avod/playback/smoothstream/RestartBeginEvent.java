package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * Holds information about the restart that is beginning
 */
public class RestartBeginEvent {
    public final String mOldLanguage;

    private final PlaybackRestartEvent mCause;

    public final VideoSpecification mOldSpec;

    public final VideoSpecification mNewSpec;
    private final String mAudioAdaptationSetName;
    private final int mAudioAdaptationSetBitrate;
    private final String mStreamSelectionParams;


    /**
     * @param oldSpec Specification of the old manifest of this player
     * @param newSpec Specification of the new manifest of this player
     * @param oldLanguage Old language for audio track
     * @param audioAdaptationSet Name of the adaptation set for audio
     * @param audioAdaptationSetBitrate bitrate for the audio adaptation set
     * @param streamSelectionParams StreamSelectionParams of the player
     * @param cause The event that caused us to have to restart
     */
    public RestartBeginEvent(
            final VideoSpecification oldSpec,
            final VideoSpecification newSpec,
            final String oldLanguage,
            final String audioAdaptationSet,
            final int audioAdaptationSetBitrate,
            final String streamSelectionParams,
            final PlaybackRestartEvent cause) {
        mOldSpec = Preconditions.checkNotNull(oldSpec, "oldSpec");
        mNewSpec = Preconditions.checkNotNull(newSpec, "newSpec");
        mOldLanguage = Preconditions.checkNotNull(oldLanguage, "language");
        mAudioAdaptationSetName = Preconditions.checkNotNull(audioAdaptationSet, "audioAdaptationSetName");
        // The only argument not checked for null, since it is a primitive int.
        mAudioAdaptationSetBitrate = audioAdaptationSetBitrate;
        mStreamSelectionParams = Preconditions.checkNotNull(streamSelectionParams, "streamSelectionParams");
        mCause = Preconditions.checkNotNull(cause, "cause");

    }

    /**
     * Live streams take the language from the new specification, other streams from the restart
     * cause; a null value becomes "unknown".
     */
    public final String getNewLanguage() {
        return mNewSpec.isLiveStream() ?
                    MoreObjects.firstNonNull(mNewSpec.getAudioLanguage(), "unknown") :
                    MoreObjects.firstNonNull(mCause.getLanguageCode(), "unknown");
    }

    public final VideoSpecification getNewSpec() {
        return mNewSpec;
    }

    public final String getOldLanguage() {
        return mOldLanguage;
    }

    public final VideoSpecification getOldSpec() {
        return mOldSpec;
    }

    public final String getAudioAdaptationSetName() {
        return mAudioAdaptationSetName;
    }

    public final int getAudioAdaptationSetBitrate() {
        return mAudioAdaptationSetBitrate;
    }

    public String getStreamSelectionParams() {
        return mStreamSelectionParams;
    }

    public PlaybackRestartEvent getCause() {
        return mCause;
    }
}
