/*
 * Holds the mutable state of one cached video: its specification, how far it has been cached, and
 * bookkeeping such as request sources, attempts, priority, licensing and size. Progress is kept as
 * a single end time that is never earlier than the spec's start; getCacheState compares it with
 * the spec's start and end to report not started, in progress or fully cached. The spec also
 * decides the session type, which in turn picks the storage partition used to build the record's
 * directory. Most fields are set through plain setters after construction.
 */
package com.amazon.avod.media.contentcache.internal;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.contentcache.CacheRecord;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.userdownload.PVDownloadsPlayerShim;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Range;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WritableCacheRecord implements CacheRecord {
    /**
     * Collects every source that has requested this record; the HashSet drops duplicate names, and
     * setAllSources swaps in the caller's set rather than copying into this one.
     */
    private Set<String> mAllSources = new HashSet<>();
    private int mAttempts;
    private AudioVideoUrls mAudioVideoUrls;
    private String mCorrelationId;
    private Date mDownloadTime;
    /**
     * Used only by toString to render mDownloadTime; the pattern has no locale argument, so the
     * device default locale applies.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private long mFilesizeKb;
    private String mInitialSource;
    private boolean mIsDeferrable;
    private boolean mIsLicensable;
    /**
     * Cached-up-to position; setEndTime keeps it at or after the spec's start time.
     */
    private TimeSpan mLastCachedTime;
    private String mLatestSource;
    private String mOfflineKeyId;
    private PlaybackEnvelope mPlaybackEnvelope;
    private int mPriority;
    private Map<String, String> mSessionContext;
    private VideoSpecification mSpecification;
    private Downloadable.DownloadableState mState;

    /**
     * Seeding the end time with the start time makes a new record report NOT_STARTED. A null
     * specification fails here with a NullPointerException, because getStartTime is called before
     * any explicit check.
     */
    public WritableCacheRecord(VideoSpecification videoSpecification, Map<String, String> sessionContext) {
        this.mSpecification = videoSpecification;
        this.mSessionContext = sessionContext;
        setEndTime(videoSpecification.getStartTime());
    }

    public void addSource(String source) {
        this.mAllSources.add(source);
    }

    @Override
    public boolean beginsAtTimestamp(TimeSpan timestamp) {
        // Equality is tested on the total-seconds values of the two times, not on the TimeSpan
        // objects themselves.
        return getSpecification().getStartTime().getTotalSeconds() == timestamp.getTotalSeconds();
    }

    public boolean coversTimestamp(TimeSpan timestamp) {
        TimeSpan videoStart = getSpecification().getStartTime();
        // The range is start-inclusive and end-exclusive: with a start of 10s and a duration of
        // 30s, 10s and 39s are covered, but 40s is not.
        return Range.closedOpen(videoStart, TimeSpan.add(videoStart, getSpecification().getDuration())).contains(timestamp);
    }

    public Set<String> getAllSources() {
        return this.mAllSources;
    }

    @Override
    public AudioVideoUrls getAudioVideoUrls() {
        return this.mAudioVideoUrls;
    }

    @Override
    public CacheRecord.RecordState getCacheState() {
        TimeSpan videoStart = getSpecification().getStartTime();
        TimeSpan videoEnd = TimeSpan.add(videoStart, getSpecification().getDuration());
        // A null end time is treated as the start. For example, with start 0s and duration 60s,
        // cached to 60s or later gives FULLY_CACHED, to 30s gives IN_PROGRESS, and to 0s gives
        // NOT_STARTED.
        TimeSpan cachedTo = MoreObjects.firstNonNull(this.mLastCachedTime, videoStart);
        if (cachedTo.greaterThanEquals(videoEnd)) {
            return CacheRecord.RecordState.FULLY_CACHED;
        }
        if (cachedTo.greaterThan(videoStart)) {
            return CacheRecord.RecordState.IN_PROGRESS;
        }
        return CacheRecord.RecordState.NOT_STARTED;
    }

    public Date getDownloadTime() {
        return this.mDownloadTime;
    }

    @Override
    public Downloadable.DownloadableState getDownloadableState() {
        return this.mState;
    }

    @Override
    public DrmScheme getDrmScheme() {
        return null;
    }

    public long getFilesizeKB() {
        return this.mFilesizeKb;
    }

    public String getInitialSource() {
        return this.mInitialSource;
    }

    public TimeSpan getLastCachedTime() {
        return this.mLastCachedTime;
    }

    public String getLatestSource() {
        return this.mLatestSource;
    }

    public int getNumberOfAttempts() {
        return this.mAttempts;
    }

    @Override
    public String getOfflineKeyId() {
        return this.mOfflineKeyId;
    }

    @Override
    public PlaybackEnvelope getPlaybackEnvelope() {
        return this.mPlaybackEnvelope;
    }

    @Override
    public int getPriority() {
        return this.mPriority;
    }

    @Override
    public String getQosNote() {
        // When no latest source is set, String.format renders it as the text "null".
        return String.format(Locale.US, "Latest request source: %s", this.mLatestSource);
    }

    @Override
    public RendererSchemeType getRendererSchemeType() {
        return null;
    }

    @Override
    public Map<String, String> getSessionContext() {
        return this.mSessionContext;
    }

    @Override
    public ContentSessionType getSessionType() {
        // This choice also selects the data partition used by getStoragePath.
        return this.mSpecification.isLiveStream() ? ContentSessionType.LIVE_CACHE : ContentSessionType.CONTENT_CACHE;
    }

    @Override
    public VideoSpecification getSpecification() {
        return this.mSpecification;
    }

    @Override
    public File getStoragePath() {
        // Resolved to globalSharedDir/partition/uniqueIdentifier on every call, so replacing the
        // specification changes the path.
        return new File(new File(PVDownloadsPlayerShim.getInstance().getStorageHelper().getGlobalSharedDir(), getSessionType().getDataPartition()), getSpecification().getUniqueIdentifier());
    }

    public void incrementAttemptCount() {
        this.mAttempts++;
    }

    public boolean isCurrentGeneration() {
        // Any state other than TOMBSTONED, including a null state, counts as current.
        return getDownloadableState() != Downloadable.DownloadableState.TOMBSTONED;
    }

    public boolean isDeferrable() {
        return this.mIsDeferrable;
    }

    @Override
    public boolean isLicensable() {
        return this.mIsLicensable;
    }

    public void setAllSources(Set<String> allSources) {
        this.mAllSources = allSources;
    }

    public void setAudioVideoUrls(AudioVideoUrls urls) {
        this.mAudioVideoUrls = urls;
    }

    public void setCorrelationId(String correlationId) {
        this.mCorrelationId = correlationId;
    }

    public void setDeferrable(boolean isDeferrable) {
        this.mIsDeferrable = isDeferrable;
    }

    public void setDownloadTime(Date downloadTime) {
        this.mDownloadTime = downloadTime;
    }

    public void setEndTime(TimeSpan endTime) {
        // An end time earlier than the spec's start throws IllegalArgumentException and leaves the
        // stored value unchanged.
        Preconditions.checkArgument(endTime.greaterThanEquals(this.mSpecification.getStartTime()));
        this.mLastCachedTime = endTime;
    }

    public void setFilesizeKb(long filesizeKb) {
        this.mFilesizeKb = filesizeKb;
    }

    public void setInitialSource(String initialSource) {
        this.mInitialSource = initialSource;
    }

    public void setIsLicensable(boolean isLicenseable) {
        this.mIsLicensable = isLicenseable;
    }

    public void setLatestSource(String latestSource) {
        this.mLatestSource = latestSource;
    }

    public void setNumberOfAttempts(int numAttempts) {
        this.mAttempts = numAttempts;
    }

    public void setOfflineKeyId(String offlineKeyId) {
        this.mOfflineKeyId = offlineKeyId;
    }

    public void setPlaybackEnvelope(PlaybackEnvelope playbackEnvelope) {
        this.mPlaybackEnvelope = playbackEnvelope;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public void setSpecification(VideoSpecification videoSpecification) {
        // Rejects null with a NullPointerException whose message is "videoSpecification".
        this.mSpecification = Preconditions.checkNotNull(videoSpecification, "videoSpecification");
    }

    public void setState(Downloadable.DownloadableState state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        String str;
        // Start and end are both printed, so cache progress can be read directly from the log
        // line.
        MoreObjects.ToStringHelper add = MoreObjects.toStringHelper(this).add("titleId", this.mSpecification.getTitleId()).add("isTrailer", this.mSpecification.isTrailer()).add("initialSource", this.mInitialSource).add("latestSource", this.mLatestSource).add("startTime", this.mSpecification.getStartTime()).add("endTime", this.mLastCachedTime);
        // The download time is formatted only when it has been set; otherwise the field is logged
        // as null.
        if (this.mDownloadTime != null) {
            str = this.dateFormat.format(this.mDownloadTime);
        } else {
            str = null;
        }
        return add.add("downloadtime", str).add("isCurrentGeneration", isCurrentGeneration()).add("priority", this.mPriority).add("isLicensable", this.mIsLicensable).add("audioTrackIds", this.mSpecification.getAudioTrackIds()).add("allSources", this.mAllSources).add("isDeferrable", this.mIsDeferrable).add("offlineKeyId", this.mOfflineKeyId).add("audioVideoUrls", this.mAudioVideoUrls).add("filesizeKb", this.mFilesizeKb).add("correlationId", this.mCorrelationId).toString();
    }
}
