/*
 * Lists the reasons a track stops playing, each tied to the camel-case string that getMetricValue
 * reports. The string is a separate literal, so renaming a constant leaves the reported value
 * unchanged.
 */
package com.amazon.music.metrics.mts.event.types;

/**
 * This enumeration defines the possible termination reasons
 * which can be generated when a track stops playing
 *
 */
public enum TerminationReason {
	ERROR("error"),
	TRACK_FINISHED("trackFinished"),
	SYSTEM_STOP("systemStop"),
	USER_NEXT("userNext"),
	USER_PREV("userPrev"),
	USER_STOP( "userStop"),
	VOICE_PREV("voicePrev"),
	VOICE_NEXT("voiceNext"),
	CONCURRENCY("concurrency"),
	TRACK_SCRUB ("trackScrub"),
	LYRICS_SCRUB ("lyricsScrub"),
	CONTENT_FINISHED("contentFinished"),
	CONTENT_SCRUB("contentScrub"),
	BLUETOOTH_STOP( "bluetoothStop"),
	EXPLICIT_LANGUAGE_FILTER_ENABLED ("explicitLanguageFilterEnabled"),
	EXPLICIT_LANGUAGE_FILTER_DISABLED ("explicitLanguageFilterDisabled"),
	CASTING("casting"),
	USER_DISCONNECT("userDisconnect"),
	IMPLICIT_DISCONNECT("implicitDisconnect"),
	CASTING_REMOTE_CONTROL("castingRemoteControl"),
	SERVICE_UPDATE_TIMEOUT("serviceUpdateTimeout"),
	NETWORK_ERROR("networkError"),
	PLAYBACK_INACTIVITY("playbackInactivity"),
	UNSUPPORTED_CONTENT("unsupportedContent"),
	CREATE_QUEUE_ERROR("createQueueError"),
	ALARM_CLOCK_THRESHOLD_REACHED("alarmClockThresholdReached"),
	GHOST_LISTENING_THRESHOLD_REACHED("ghostListeningThresholdReached"),
    /**
     * These two values do not follow the constant names: TOGGLE_VIDEO_AUDIO reports "togAudio" and
     * TOGGLE_AUDIO_VIDEO reports "togMusicVideo".
     */
    TOGGLE_VIDEO_AUDIO("togAudio"),
    TOGGLE_AUDIO_VIDEO("togMusicVideo"),
    CLOSE_PLAYER("closePlayer"),
    ACTION_BUTTON_CLICKED("actionButtonClicked");

	private final String mReason;

	private TerminationReason (final String reason) {
		mReason = reason;
	}

	/**
	 * Returns the stored string, not name(). For example, USER_STOP yields "userStop", and
	 * valueOf("userStop") would throw IllegalArgumentException because lookup by name expects
	 * "USER_STOP".
	 */
	public String getMetricValue () {
        return mReason;
	}
}
