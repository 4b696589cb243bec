/*
 * Lists the predefined QoS metrics, pairing each one with a QoSMetricType group and the
 * QOSEventName it reports under. The pairing is fixed when the constant is created and read
 * through the two getters. The mapping is many-to-one: eight constants report as
 * QOSEventName.Error, DrmAcquired and DrmRequest share DRMLicense, and RendererStatus and
 * Information share Information. The event name alone therefore cannot recover which constant
 * produced it.
 */
package com.amazon.avod.qos.internal.metrics;

import com.amazon.avod.qos.metadata.QOSEventName;

/**
 * Metrics which are predefined.
 */
public enum QoSMetric {

    /**
     * A constant's name and its event name need not match: CacheStatus reports as WhisperCache and
     * PlaybackUpdate as AmountStreamed. The constants here use three groups: Download, Playback
     * and Miscellaneous.
     */
    AppLoad(QoSMetricType.Miscellaneous, QOSEventName.AppLoad),
    AmountDownloaded(QoSMetricType.Download, QOSEventName.AmountDownloaded),
    CacheStatus(QoSMetricType.Playback, QOSEventName.WhisperCache),
    ConnectionError(QoSMetricType.Download, QOSEventName.HTTPError),
    DownloadCancelled(QoSMetricType.Download, QOSEventName.CancelDownload),
    DownloadCompletion(QoSMetricType.Download, QOSEventName.StopDownload),
    /**
     * DownloadError and DownloadException both map to the Download group and Error. Code that must
     * tell them apart has to keep the constant itself, not the event name.
     */
    DownloadError(QoSMetricType.Download, QOSEventName.Error),
    DownloadPaused(QoSMetricType.Download, QOSEventName.PauseDownload),
    DownloadQueued(QoSMetricType.Download, QOSEventName.QueueDownload),
    DownloadTimeout(QoSMetricType.Download, QOSEventName.HTTPTimeout),
    DownloadException(QoSMetricType.Download, QOSEventName.Error),
    DownloadStart(QoSMetricType.Download, QOSEventName.StartDownload),
    DownloadSession(QoSMetricType.Download, QOSEventName.DownloadSession),
    DrmAcquired(QoSMetricType.Download, QOSEventName.DRMLicense),
    DrmAcquisitionError(QoSMetricType.Download, QOSEventName.Error),
    DrmDownloadError(QoSMetricType.Download, QOSEventName.Error),
    DrmPlaybackError(QoSMetricType.Playback, QOSEventName.Error),
    DrmRequest(QoSMetricType.Download, QOSEventName.DRMLicense),
    PlaybackBuffering(QoSMetricType.Playback, QOSEventName.Buffering),
    PlaybackError(QoSMetricType.Playback, QOSEventName.Error),
    PlaybackStart(QoSMetricType.Playback, QOSEventName.StartPlayback),
    PlaybackUpdate(QoSMetricType.Playback, QOSEventName.AmountStreamed),
    RendererStatus(QoSMetricType.Miscellaneous, QOSEventName.Information),
    PlaybackStop(QoSMetricType.Playback, QOSEventName.StopPlayback),
    ReachedEndOfDownloadedRegion(QoSMetricType.Playback, QOSEventName.ReachedEndOfDownloadedRegion),
    ReadyToWatch(QoSMetricType.Download, QOSEventName.ReadyToWatch),
    RetryConnection(QoSMetricType.Download, QOSEventName.RetryConnection),
    PlaybackSession(QoSMetricType.Playback, QOSEventName.PlaybackSession),
    PurchaseTimeout(QoSMetricType.Miscellaneous, QOSEventName.Error),
    SmoothStreaming(QoSMetricType.Miscellaneous, QOSEventName.SmoothStream),
    StreamingBitrateChange(QoSMetricType.Playback, QOSEventName.StreamingBitrateChange),
    TryConnection(QoSMetricType.Download, QOSEventName.TryConnection),
    SeekTableError(QoSMetricType.Download, QOSEventName.Error),
    TimedText(QoSMetricType.Playback, QOSEventName.TimedText),
    Metric(QoSMetricType.Miscellaneous, QOSEventName.Metric),
    MultiTrackAudio(QoSMetricType.Playback, QOSEventName.MultiTrackAudio),
    StreamSwitch(QoSMetricType.Playback, QOSEventName.StreamSwitch),
    AudioBitrateChange(QoSMetricType.Playback, QOSEventName.AudioBitrateChange),
    Fullscreen(QoSMetricType.Playback, QOSEventName.Fullscreen),
    Information(QoSMetricType.Miscellaneous, QOSEventName.Information);

    /**
     * Assigned only in the constructor, and no method here changes them, so each constant keeps
     * its group and event name for the life of the program.
     */
    private QoSMetricType eventGroup;
    private QOSEventName eventName;

    QoSMetric(final QoSMetricType eventGroup, final QOSEventName eventName) {
        this.eventGroup = eventGroup;
        this.eventName = eventName;
    }

    /**
     * Gets the event group to which the Metric belongs
     * @return group to which the Metric belongs
     */
    public QoSMetricType getEventGroup() {
        return this.eventGroup;
    }

    /**
     * Gets the event name
     * @return QOSEventName for this metric
     */
    public QOSEventName getEventName() {
        return this.eventName;
    }
}
