package com.amazon.avod.playback;

import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

/**
 * Describes a playback session restart event.
 */
public class PlaybackRestartEvent extends PlaybackEvent {
    /**
     * Type codes are stored in mType and mapped to names by getTypeString. Codes 0, 8 and 11 have
     * names there but no constant and no factory here, and 2 has neither. Any new code needs a
     * case in getTypeString, or that method throws.
     */
    public static final int LIVE_RESTART_ON_ORIGIN_FAILOVER_TYPE = 1;
    public static final int LIVE_KEY_ROTATION_TYPE = 3;
    public static final int AUDIO_ADAPTATION_SET_CHANGE_BUFFER_TYPE = 4;
    public static final int AUDIO_ADAPTATION_SET_CHANGE_SEEK_TYPE = 5;
    public static final int RENDERER_DECODER_STALLED_RESTART_TYPE = 6;
    public static final int PLAYER_CORRUPT_FRAGMENT_RESTART_TYPE = 7;
    public static final int PLAYBACK_AUDIO_TRACK_DIED_RESTART_TYPE = 9;
    public static final int LIVE_MANIFEST_DOWNLOAD_FAILED_RESTART_TYPE = 10;
    public static final int PLAYER_PERFORMANCE_EVALUATOR_SFR_FALLBACK_RESTART_TYPE = 12;
    public static final int PLAYER_PERFORMANCE_EVALUATOR_HFR_DYNAMIC_CAPPING_RESTART_TYPE = 13;
    public static final int PLAYER_PERFORMANCE_EVALUATOR_CANARY_FAILED_RESTART_TYPE = 14;
    public static final int PLAYER_PERFORMANCE_EVALUATOR_POOR_PLAYER_PERFORMANCE_TYPE = 15;

    /**
     * Names accepted by toReportableString for metrics. getTypeString can also return
     * "PlayerAutoEvalCanaryFailed" and "PlayerAutoEvalPoorPlayerPerformance", which are not
     * listed, so those types are reported under the "Unknown" default.
     */
    private static final ImmutableSet<String> RESTART_TYPES_WHITELIST = ImmutableSet.of(
            "AudioTrackChange",
            "LiveRestartOnOriginFailover",
            "LiveKeyRotation",
            "AudioAdaptationSetChange-Seek",
            "AudioAdaptationSetChange-Buffer",
            "RendererDecoderStalledRestart",
            "PlayerCorruptFragmentRestart",
            "AudioFormatChange",
            "PlaybackAudioTrackDiedRestart",
            "LiveManifestDownloadFailedRestart",
            "PlayerPerfEvaluatorSFRFallback",
            "PlayerPerfEvaluatorHFRDynamicCapping",
            "AudioTrackAndFormatChange"
    );

    private final int mType;
    /**
     * -1 when the factory has no time to report. Several factories pass the caller's value into
     * both this field and mRestartTimeMillis.
     */
    private final long mTimeBeforeRestartMillis;
    /**
     * -1 when there is no restart position. newLiveKeyRotationEvent is the only factory that
     * rejects negative values; newLiveOriginFailoverEvent passes its value through unchecked.
     */
    private final long mRestartTimeMillis;
    private final String mLanguageCode;
    private final String mContentUrlSetId;
    private final AudioVideoUrls mAudioVideoUrls;
    /**
     * Only newLiveOriginFailoverEvent can set this to true; every other factory passes false.
     */
    private final boolean mOverridePreviousRestart;
    private final String mContentSessionUUID;
    private final String mMessage;

    // Creates a PlaybackRestartEvent.
    private PlaybackRestartEvent(
            final int type,
            final long timeBeforeRestartMillis,
            final long restartTimeMillis,
            final String languageCode,
            final String contentUrlSetId,
            final AudioVideoUrls audioVideoUrls,
            final boolean overridePreviousRestart,
            final String contentSessionUUID,
            final String message) {
        // The event itself always carries a zero TimeSpan. Restart timing lives in
        // mTimeBeforeRestartMillis and mRestartTimeMillis instead.
        super(TimeSpan.fromMilliseconds(0L));
        mType = type;
        mTimeBeforeRestartMillis = timeBeforeRestartMillis;
        mRestartTimeMillis = restartTimeMillis;
        mLanguageCode = languageCode;
        mContentUrlSetId = contentUrlSetId;
        mAudioVideoUrls = audioVideoUrls;
        mOverridePreviousRestart =  overridePreviousRestart;
        mContentSessionUUID = contentSessionUUID;
        mMessage = message;
    }

    /**
     * Create a new Event to notify that a ContentUrl restart is required due to a change in audio adaption set.
     * @return a new PlaybackRestartEvent to handle AdaptationSet Change
     */
    public static PlaybackRestartEvent newAudioAdaptationSetBufferRestartEvent() {
        // Buffer-triggered adaptation set change with no timing, so both times are -1 and every
        // optional field is null.
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.AUDIO_ADAPTATION_SET_CHANGE_BUFFER_TYPE,
                -1L,
                -1L,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, null);
    }

    /**
     * Create a new Playback restart Event to capture the time taken to perform a ContentUrl restart after renderer failure.
     * @param timeBeforeRestartMillis time it took before renderer failure is detected before sending a new Content URL request.
     * @return a new PlaybackRestartEvent to handle Renderer failure
     */
    public static PlaybackRestartEvent newRendererDecoderStalledRestartEvent(final long timeBeforeRestartMillis) {
        return new PlaybackRestartEvent(
            RENDERER_DECODER_STALLED_RESTART_TYPE,
            timeBeforeRestartMillis,
            -1L,
            /* languageCode= */ null,
            /* contentUrlSetId= */ null,
            /* audioVideoUrls= */ null,
            false,
            /* contentSessionUUID= */ null,
            /* message= */ null);
    }

    /**
     * Creates a PlaybackRestartEvent for a playback restart required after a corrupt fragment is
     * found by the player
     * @param message Error message
     * @return A PlaybackRestartEvent for restart after corrupted fragment found.
     */
    public static PlaybackRestartEvent newPlayerCorruptedFragmentRestartEvent(final String message) {
        return new PlaybackRestartEvent(
                PLAYER_CORRUPT_FRAGMENT_RESTART_TYPE,
                -1L,
                -1L,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Creates a new Playback restart Event to capture restart on audio adaption set change for seeking
     * @param timeBeforeRestartMillis time it took for the seek operation to complete and before the restart operation.
     * @return a new PlaybackRestartEvent to handle Adaptation Set Change
     */
    public static PlaybackRestartEvent newAudioAdaptationSetSeekRestartEvent(final long timeBeforeRestartMillis) {
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.AUDIO_ADAPTATION_SET_CHANGE_SEEK_TYPE,
                timeBeforeRestartMillis,
                -1L,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, null);
    }

    /**
     * Create a new Event to notify that a ContentUrl restart is required due to an audio track failure.
     * @param timeBeforeRestartMillis The duration of the time that the audio track
     *                                            was played.
     * @param message Error message
     * @return a new PlaybackRestartEvent to handle Audio Track Failure
     */
    public static PlaybackRestartEvent newAudioTrackDiedRestartPlayerEvent(final long timeBeforeRestartMillis, final String message) {
        // The audio track play duration is used both as the time before restart and as the restart
        // time.
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.PLAYBACK_AUDIO_TRACK_DIED_RESTART_TYPE,
                timeBeforeRestartMillis,
                timeBeforeRestartMillis,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Creates a live PlaybackRestartEvent for a Key Rotation Initiated playback restart.
     * @param restartTimeMillis Time to restart playback at.
     * @return A live PlaybackRestartEvent for playback Key Rotation Initiated restart.
     */
    public static PlaybackRestartEvent newLiveKeyRotationEvent(final long restartTimeMillis) {
        // Throws IllegalArgumentException for negative times, so -1 can never be passed here as
        // "unknown".
        Preconditions.checkArgument(restartTimeMillis >= 0L, "restartTimeMillis must be non-negative.");
        return new PlaybackRestartEvent(
                LIVE_KEY_ROTATION_TYPE,
                -1L,
                restartTimeMillis,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, null);
    }

    /**
     * Creates a live PlaybackRestartEvent for a Origin Failover Initiated playback restart.
     * @param newContentUrlSetId New ContentUrlSetId to restart playback with.
     * @param newAudioVideoUrls New AudioVideoUrls to restart playback with.
     * @param restartTimeMillis Time to restart playback at.
     * @param overridePreviousRestart If true then previously requested restarts for different reasons will be overridden.
     *                                If false then previously requested restarts are honored.
     * @param contentSessionUUID the content session UUID
     * @return A live PlaybackRestartEvent for a playback Origin Failover Initiated restart.
     */
    public static PlaybackRestartEvent newLiveOriginFailoverEvent(
            final String newContentUrlSetId,
            final AudioVideoUrls newAudioVideoUrls,
            final long restartTimeMillis,
            final boolean overridePreviousRestart,
            final String contentSessionUUID) {
        // This is the only factory that fills the content URL set, the URLs, the override flag and
        // the session UUID. languageCode stays null here, as it does in every factory.
        return new PlaybackRestartEvent(
                LIVE_RESTART_ON_ORIGIN_FAILOVER_TYPE,
                -1L,
                restartTimeMillis,
                /* languageCode= */ null,
                newContentUrlSetId,
                newAudioVideoUrls,
                overridePreviousRestart,
                contentSessionUUID,
                /* message= */ null);
    }

    /**
     * Creates a PlaybackRestartEvent for a playback restart required after failed manifest update
     * is encountered by the player
     * @param message Error message
     * @return A PlaybackRestartEvent for manifest update failure.
     */
    public static PlaybackRestartEvent newManifestDownloadFailedRestartPlayerEvent(final String message) {
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.LIVE_MANIFEST_DOWNLOAD_FAILED_RESTART_TYPE,
                -1L,
                -1L,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Creates a PlaybackRestartEvent for a playback restart required after standard frame rate
     * fallback is triggered by the player performance evaluator
     * @param message Error message
     * @return A PlaybackRestartEvent for performance related SFR fallback.
     */
    public static PlaybackRestartEvent newStandardFrameRateFallbackRestartEvent(final String message) {
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.PLAYER_PERFORMANCE_EVALUATOR_SFR_FALLBACK_RESTART_TYPE,
                -1L,
                -1L,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Creates a PlaybackRestartEvent for a playback restart for high frame rate dynamic capping is
     * enabled to correct for bad player performance.
     * @param message Error message
     * @return A PlaybackRestartEvent for performance related HFR dynamic capping fallback.
     */
    public static PlaybackRestartEvent newHighFrameRateDynamicCappingRestartEvent(final String message) {
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.PLAYER_PERFORMANCE_EVALUATOR_HFR_DYNAMIC_CAPPING_RESTART_TYPE,
                -1L,
                -1L,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Creates a PlaybackRestartEvent for a playback restart after the auto evaluation canary failed.
     * @param timeBeforeRestartMillis The time (in millis) taken before restart.
     * @param message Error message
     * @return A PlaybackRestartEvent for a failed auto evaluation canary.
     */
    public static PlaybackRestartEvent newAutoEvalCanaryFailedRestartEvent(final long timeBeforeRestartMillis,
                                                                           final String message) {
        // As with the audio track case, the same value fills both time fields.
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.PLAYER_PERFORMANCE_EVALUATOR_CANARY_FAILED_RESTART_TYPE,
                timeBeforeRestartMillis,
                timeBeforeRestartMillis,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Creates a PlaybackRestartEvent for a playback restart after auto evaluation detected poor
     * player performance.
     * @param timeBeforeRestartMillis The time (in millis) taken before restart.
     * @param message Error message
     * @return A PlaybackRestartEvent for poor player performance.
     */
    public static PlaybackRestartEvent newAutoEvalPoorPlayerPerformanceRestartEvent(final long timeBeforeRestartMillis,
                                                                           final String message) {
        return new PlaybackRestartEvent(
                PlaybackRestartEvent.PLAYER_PERFORMANCE_EVALUATOR_POOR_PLAYER_PERFORMANCE_TYPE,
                timeBeforeRestartMillis,
                timeBeforeRestartMillis,
                /* languageCode= */ null,
                /* contentUrlSetId= */ null,
                /* audioVideoUrls= */ null,
                false, null, message);
    }

    /**
     * Returns the AudioVideoUrls to restart playback with.
     */
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    /**
     * @return the content session UUID
     */
    public String getContentSessionUUID() {
        return mContentSessionUUID;
    }

    /**
     * @return the content url set id
     */
    public String getContentUrlSetId() {
        return mContentUrlSetId;
    }

    /**
     * @return the language code
     */
    public String getLanguageCode() {
        return mLanguageCode;
    }

    /**
     * @return Optional error message which can be piped instead to the a restart event.
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @return the restart time (in millis) performed
     */
    public long getRestartTimeMillis() {
        return mRestartTimeMillis;
    }

    /**
     * @return The time (in millis) taken before restart.
     */
    public long getTimeBeforeRestartMillis() {
        return mTimeBeforeRestartMillis;
    }

    /**
     * @return PlaybackRestartEvent Type
     */
    public int getType() {
        return mType;
    }

    /**
     * @return PlaybackRestartEvent TypeString
     */
    public String getTypeString() {
        // Maps each type code to its metric name. Codes without a case, for example 2 or anything
        // above 15, throw IllegalStateException rather than return a default.
        switch (mType) {
            case 0:
                return "AudioTrackChange";
            case LIVE_RESTART_ON_ORIGIN_FAILOVER_TYPE:
                return "LiveRestartOnOriginFailover";
            case LIVE_KEY_ROTATION_TYPE:
                return "LiveKeyRotation";
            case AUDIO_ADAPTATION_SET_CHANGE_BUFFER_TYPE:
                return "AudioAdaptationSetChange-Buffer";
            case AUDIO_ADAPTATION_SET_CHANGE_SEEK_TYPE:
                return "AudioAdaptationSetChange-Seek";
            case RENDERER_DECODER_STALLED_RESTART_TYPE:
                return "RendererDecoderStalledRestart";
            case PLAYER_CORRUPT_FRAGMENT_RESTART_TYPE:
                return "PlayerCorruptFragmentRestart";
            case 8:
                return "AudioFormatChange";
            case PLAYBACK_AUDIO_TRACK_DIED_RESTART_TYPE:
                return "PlaybackAudioTrackDiedRestart";
            case LIVE_MANIFEST_DOWNLOAD_FAILED_RESTART_TYPE:
                return "LiveManifestDownloadFailedRestart";
            case 11:
                return "AudioTrackAndFormatChange";
            case PLAYER_PERFORMANCE_EVALUATOR_SFR_FALLBACK_RESTART_TYPE:
                return "PlayerPerfEvaluatorSFRFallback";
            case PLAYER_PERFORMANCE_EVALUATOR_HFR_DYNAMIC_CAPPING_RESTART_TYPE:
                return "PlayerPerfEvaluatorHFRDynamicCapping";
            case PLAYER_PERFORMANCE_EVALUATOR_CANARY_FAILED_RESTART_TYPE:
                return "PlayerAutoEvalCanaryFailed";
            case PLAYER_PERFORMANCE_EVALUATOR_POOR_PLAYER_PERFORMANCE_TYPE:
                return "PlayerAutoEvalPoorPlayerPerformance";
            default:
                // toReportableString catches this exception. A direct caller does not get that
                // protection.
                throw new IllegalStateException("PlaybackRestartEvent mType must be one of the defined types!");
        }
    }

    /**
     * Used to determine if the restart should override previously requested restarts.
     *
     * @return True if the restart should override previously requested restarts for different
     * reasons. If false, then previously requested restarts are honored.
     */
    public boolean shouldOverridePreviousRestart() {
        return mOverridePreviousRestart;
    }

    /**
     * Convenience method to serialize the restart event type to a ReportableString.
     *
     * @return ReportableString representation of the restart event type. If the restart event type
     * is not registered in type whitelist (RESTART_TYPES_WHITELIST) of possible reportable values,
     * then a default string is reported. If the restart event type is undefined, then empty
     * string is reported.
     */
    public ReportableString toReportableString() {
        // If getTypeString throws, the type is reported as an empty string checked against the
        // same list, not as an exception.
        try {
            return new ReportableString(
                    getTypeString(),
                    RESTART_TYPES_WHITELIST,
                    "Unknown");
        } catch (final Exception e) {
            return new ReportableString(
                    "",
                    RESTART_TYPES_WHITELIST,
                    "Unknown");
        }
    }
}
