/*
 * Holds names only, with no fields or methods, in alphabetical order. Renaming a constant changes
 * what is reported, and adding one in order shifts the ordinal of every constant after it.
 */
package com.amazon.avod.qos.metadata;

/**
 * Names of the QOS events the player reports; the constant name is the reported name.
 */
public enum QOSEventName {
    AmountDownloaded,
    AmountStreamed,
    AppLoad,
    AudioBitrateChange,
    BookmarkStartTime,
    Buffering,
    CDNSwitch,
    CancelDownload,
    DRMLicense,
    DownloadSession,
    Error,
    Fullscreen,
    HTTPError,
    HTTPTimeout,
    Information,
    Metric,
    MultiTrackAudio,
    PauseDownload,
    PlaybackSession,
    PlayerSdkDownloadEvent,
    PresentationType,
    QueueDownload,
    ReachedEndOfDownloadedRegion,
    ReadyToWatch,
    RetryConnection,
    SmoothStream,
    StartDownload,
    StartPlayback,
    StopDownload,
    StopPlayback,
    StreamSwitch,
    StreamingBitrateChange,
    TimedText,
    TrickPlay,
    TryConnection,
    WhisperCache
}
