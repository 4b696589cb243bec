package com.amazon.avod.qahooks;

/**
 * QA hooks Events that are triggered by Playback.
 */
public enum PlaybackQAEvent implements QALog.QALoggableEvent {

    /** Log indicating a download has started. */
    DOWNLOAD_STARTED("Download", "Start"),

    /** Log and indicates download is complete. */
    DOWNLOAD_FINISHED("Download", "Finish"),

    /** Log indicating a download has paused. */
    DOWNLOAD_PAUSED("Download", "Pause"),

    /** Log indicating a download error has occurred. */
    DOWNLOAD_ERROR("Download", "Error"),

    /** Log download updating progress percentage. */
    DOWNLOAD_PROGRESS_UPDATE("Download", "ProgressUpdate"),

    /** Log request to acquire a DRM license. */
    DOWNLOAD_ACQUIRE_LICENSE("Download", "AcquireLicense"),

    /** Logs when Release Right call is queued. */
    DOWNLOAD_RELEASE_RIGHT_QUEUED("Download", "ReleaseRightQueued"),

    /** Logs when Release Right call is to be sent. */
    DOWNLOAD_RELEASE_RIGHT_SENDING("Download", "ReleaseRightSending"),

    /** Logs when Release Right call completes successfully. */
    DOWNLOAD_RELEASE_RIGHT_CALL_SUCCESS("Download", "ReleaseRightCallSuccess"),

    /** Logs when Release Right call fails. */
    DOWNLOAD_RELEASE_RIGHT_CALL_FAILURE("Download", "ReleaseRightCallFailure"),

    /** Logs state transitions for a download. */
    DOWNLOAD_STATE_TRANSITION("Download", "StateTransition"),

    /** Logs where a download will be or has been saved. */
    DOWNLOAD_STORAGE_LOCATION("Download", "StorageLocation"),

    /** When a player begins to buffer. */
    BUFFERING_STARTED("Buffering", "Start"),

    /** When the player no longer needs to buffer. */
    BUFFERING_ENDED("Buffering", "End"),

    /** When Playback starts. */
    PLAYBACK_STARTED("Playback", "Start"),

    /** When Playback stops. */
    PLAYBACK_STOP("Playback", "Stop"),

    /** When Playback resumes. */
    PLAYBACK_RESUME("Playback", "Resume"),

    /** When Playback pauses. */
    PLAYBACK_PAUSE("Playback", "Pause"),

    /** When Playback changes bitrate. */
    PLAYBACK_BITRATE_CHANGED("Playback", "BitrateChanged"),

    /** When Playback changes audio. */
    PLAYBACK_AUDIO_CHANGED("Playback", "AudioChanged"),

    /** When Playback changes audio track. */
    PLAYBACK_AUDIO_TRACK_CHANGED("Playback", "AudioTrackChanged"),

    /** When Playback requests to acquire a DRM license. */
    PLAYBACK_ACQUIRE_LICENSE("Playback", "AcquireLicense"),

    /** When playback fails unexpectedly. */
    UNEXPECTED_PLAYBACK_FAILURE("Playback", "Unexpected Failure"),

    /** When Playback changes audio bitrate. */
    PLAYBACK_AUDIO_BITRATE_CHANGED("Playback", "AudioBitrateChanged"),

    /** When Playback changes Audio codec type. */
    PLAYBACK_AUDIO_CODEC_CHANGED("Playback", "AudioCodecChanged"),

    /** When Video codec type is changed. */
    PLAYBACK_VIDEO_CODEC_CHANGED("Playback", "VideoCodecChanged"),

    /** When subtitle menu visibility changes. */
    PLAYBACK_SUBTITLE_MENU_VISIBILITY("Playback", "SubtitleMenuVisibility"),

    /** When subtitles are changed. */
    PLAYBACK_SUBTITLES_CHANGED("Playback", "SubtitlesChanged"),

    /** The available subtitle language codes. */
    PLAYBACK_GET_SUBTITLES_LIST("Playback", "AvailableSubtitleLanguageCodes"),

    /** When playback is capable of jumping to live. */
    PLAYBACK_JUMP_TO_LIVE_ENABLED("Playback", "JumpToLiveEnabled"),

    /** When the Player transitions to or from a Live state.*/
    PLAYBACK_IS_LIVE("Playback", "isLive"),

    /** Watch From Beginning is available to the customer. */
    WATCH_FROM_BEGINNING_AVAILABLE("Playback", "WatchFromBeginningAvailable"),

    /** Next up information is available. */
    NEXT_UP_AVAILABLE("Playback", "NextUpAvailable"),

    /** The next up card has been shown to the customer. */
    NEXT_UP_CARD_SHOWN("Playback", "NextUpCardShown"),

    /** The network info has been saved. */
    HEURISTIC_NETWORK_INFO_SAVE("Heuristic", "NetworkInfoSave"),

    /** The network info has been loaded. */
    HEURISTIC_NETWORK_INFO_LOAD("Heuristic", "NetworkInfoLoad"),

    /** Playback Heuristic Settings details */
    PLAYBACK_HEURISTICS_SETTINGS_DETAILS("Playback", "Heuristics settings details"),

    /** Error parsing the heuristic settings */
    PLAYBACK_HEURISTICS_SETTINGS_PARSE_ERROR("Playback", "Heuristics settings parse error"),

    /** Video metadata is parsed */
    PARSE_VIDEO_METADATA("Parse", "VideoMetadata"),

    /** Event indicating the Media System has been initialized. */
    MEDIASYSTEM_INITIALIZE("MediaSystem", "Initialize"),

    /** Event indicating Renderer Reuse is not supported on this device. */
    RENDERER_REUSE_NOT_SUPPORTED("RendererReuse", "RendererReuseNotSupported"),

    /** Event indicating Renderer Reuse is not used in Player in the current playback on this device. */
    RENDERER_NOT_REUSED("RendererReuse", "RendererNotReused"),

    /** Event indicating Renderer Reuse is used in Player in the current playback on this device. */
    RENDERER_REUSED("RendererReuse", "RendererReused"),

    /** Event indicating Connectivity State at that Moment. */
    CONNECTION_STATE("Network", "ConnectivityState"),

    /** Event indicating Connectivity Change. */
    CONNECTION_CHANGE("Network", "ConnectivityChange"),

    /** Event indicating audit ping sent. */
    AUDIT_PING_SENT("AuditPing", "PingSuccess"),

    /** Event indicating audit ping error happened. */
    AUDIT_PING_ERROR("AuditPing", "PingNetworkError");

    private final String mFeature;
    private final String mEvent;

    /**
     * Several constants share a feature and differ only by event, such as DOWNLOAD_STARTED and
     * BUFFERING_STARTED, which use different features with the same "Start" event; the pair
     * together must be unique.
     */
    private PlaybackQAEvent(final String feature, final String event) {
        mFeature = feature;
        mEvent = event;
    }

    /**
     * Each constant is its own loggable event.
     */
    public QALog.QALoggableEvent getQAEvent() {
        return this;
    }

    @Override
    public String toString() {
        // Produces "Feature_Event", for example PLAYBACK_STARTED gives "Playback_Start". Some
        // event parts contain spaces, such as "Unexpected Failure", giving "Playback_Unexpected
        // Failure", so consumers must not split on whitespace.
        return mFeature + "_" + mEvent;
    }
}
