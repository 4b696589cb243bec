/*
 * Holds one row of the playback_metric_operations table: a snapshot of a playback's identifiers,
 * timing, progress, rebuffer figures, media details and error text, plus a processed flag. Room
 * maps each field to a column of the same name, so renaming a field renames its column and the SQL
 * built on it. Objects are built only through the all-argument constructor and read through
 * getters, and there are no setters. A changed snapshot is therefore stored by inserting a new
 * object under the same operationId, which the DAO's REPLACE strategy writes over the old row.
 */
package com.amazon.podcast.metrics.playback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The DAO's queries spell out this same table name, so a change here must be made there too.
 */
@Entity(tableName = "playback_metric_operations")
public class PlaybackMetricOperations {
    /**
     * Primary key, and never null; inserting an object whose operationId is already stored
     * replaces that whole row rather than adding a second one.
     */
    @NonNull
    @PrimaryKey
    private String operationId;
    private String id;
    private String mediaId;
    private String mediaCollectionType;
    private String playbackSignalType;
    private String metricsPreset;
    /**
     * Stored as INTEGER columns named exactly as spelled here; the insert and read code uses these
     * same names, so any rename must reach both.
     */
    private long playbackRequestedAtMillisecocnds;
    private long playbackStartedAtMillisecocnds;
    /**
     * Booleans are stored as 0 or 1 and read back as true for any nonzero value.
     */
    private boolean isMediaDownloaded;
    private long currentProgressMilliseconds;
    private float currentPlaybackSpeed;
    private long playbackStartOffsetMilliseconds;
    private long initialPlaybackStartDelayMilliseconds;
    private long rebufferDurationMilliseconds;
    private int rebufferCount;
    private long updatedTime;
    private String ingressSource;
    private String audioUri;
    private String errorException;
    private String mediaTitle;
    private String mediaCollectionId;
    private String mediaSubTitle;
    /**
     * Stays 0 while a row is pending; updateToProcessing sets it to 1, after which getUnProcessed
     * no longer returns the row.
     */
    private boolean processed;
    private String playbackInstanceId;
    private String playbackEngineType;

    /**
     * Parameter order differs from field and column order: errorException comes after
     * mediaSubTitle here but before mediaTitle among the fields. Callers, including the DAO's row
     * mapper, must pass arguments in this constructor's order or the strings land in the wrong
     * fields.
     */
    public PlaybackMetricOperations(String operationId,
                                    String id,
                                    String mediaId,
                                    String mediaCollectionType,
                                    String playbackSignalType,
                                    String metricsPreset,
                                    long playbackRequestedAtMillisecocnds,
                                    long playbackStartedAtMillisecocnds,
                                    boolean isMediaDownloaded,
                                    long currentProgressMilliseconds,
                                    float currentPlaybackSpeed,
                                    long playbackStartOffsetMilliseconds,
                                    long initialPlaybackStartDelayMilliseconds,
                                    long rebufferDurationMilliseconds,
                                    int rebufferCount,
                                    long updatedTime,
                                    String ingressSource,
                                    String audioUri,
                                    String mediaTitle,
                                    String mediaCollectionId,
                                    String mediaSubTitle,
                                    String errorException,
                                    boolean processed,
                                    String playbackInstanceId,
                                    String playbackEngineType) {
        this.operationId = operationId;
        this.id = id;
        this.mediaId = mediaId;
        this.mediaCollectionType = mediaCollectionType;
        this.playbackSignalType = playbackSignalType;
        this.metricsPreset = metricsPreset;
        this.playbackRequestedAtMillisecocnds = playbackRequestedAtMillisecocnds;
        this.playbackStartedAtMillisecocnds = playbackStartedAtMillisecocnds;
        this.isMediaDownloaded = isMediaDownloaded;
        this.currentProgressMilliseconds = currentProgressMilliseconds;
        this.currentPlaybackSpeed = currentPlaybackSpeed;
        this.playbackStartOffsetMilliseconds = playbackStartOffsetMilliseconds;
        this.initialPlaybackStartDelayMilliseconds = initialPlaybackStartDelayMilliseconds;
        this.rebufferDurationMilliseconds = rebufferDurationMilliseconds;
        this.rebufferCount = rebufferCount;
        this.updatedTime = updatedTime;
        this.ingressSource = ingressSource;
        this.audioUri = audioUri;
        this.errorException = errorException;
        this.mediaTitle = mediaTitle;
        this.mediaCollectionId = mediaCollectionId;
        this.mediaSubTitle = mediaSubTitle;
        this.processed = processed;
        this.playbackInstanceId = playbackInstanceId;
        this.playbackEngineType = playbackEngineType;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaCollectionType() {
        return mediaCollectionType;
    }

    public String getPlaybackSignalType() {
        return playbackSignalType;
    }

    public String getMetricsPreset() {
        return metricsPreset;
    }

    public long getPlaybackRequestedAtMillisecocnds() {
        return playbackRequestedAtMillisecocnds;
    }

    public long getPlaybackStartedAtMillisecocnds() {
        return playbackStartedAtMillisecocnds;
    }

    public boolean isMediaDownloaded() {
        return isMediaDownloaded;
    }

    public long getCurrentProgressMilliseconds() {
        return currentProgressMilliseconds;
    }

    public float getCurrentPlaybackSpeed() {
        return currentPlaybackSpeed;
    }

    public long getPlaybackStartOffsetMilliseconds() {
        return playbackStartOffsetMilliseconds;
    }

    public long getInitialPlaybackStartDelayMilliseconds() {
        return initialPlaybackStartDelayMilliseconds;
    }

    public long getRebufferDurationMilliseconds() {
        return rebufferDurationMilliseconds;
    }

    public int getRebufferCount() {
        return rebufferCount;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * These text values may be null; the DAO binds NULL for them on insert and reads SQL NULL back
     * as null.
     */
    @Nullable
    public String getIngressSource() {
        return ingressSource;
    }

    @Nullable
    public String getAudioUri() {
        return audioUri;
    }

    @Nullable
    public String getMediaTitle() {
        return mediaTitle;
    }

    @Nullable
    public String getMediaCollectionId() {
        return mediaCollectionId;
    }

    @Nullable
    public String getMediaSubTitle() {
        return mediaSubTitle;
    }

    @Nullable
    public String getErrorException() {
        return errorException;
    }

    /**
     * True only after updateToProcessing has set this row's column to 1 and the row has been read
     * back.
     */
    public boolean isProcessed() {
        return processed;
    }

    public String getPlaybackInstanceId() {
        return playbackInstanceId;
    }

    public String getPlaybackEngineType() {
        return playbackEngineType;
    }
}
