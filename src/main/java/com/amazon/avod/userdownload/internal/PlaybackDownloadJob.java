/*
 * Wraps a PlaybackDownload as a Downloadable job that is either queued or deleted immediately. The
 * constructor builds everything up front: a VideoSpecification from the download's audio, quality,
 * title and URL fields and, when a manifest URL and a session ID both exist, a single-entry
 * AudioVideoUrls. The DRM getters read the download's optional DrmRecord and return null when it
 * is absent. Equality and hashing use the download, the job state and the storage path, so the
 * same download queued and slated for deletion gives two distinct jobs.
 */
package com.amazon.avod.userdownload.internal;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * Converts a PlaybackDownload object into a {@link Downloadable} job. Supports queuing and deleting downloads only.
 */
public class PlaybackDownloadJob implements Downloadable {

    private final PlaybackDownload mDownload;
    private final DownloadableState mDownloadableState;
    private final VideoSpecification mVideoSpecification;
    private final AudioVideoUrls mAudioVideoUrls;

    private final Map<String, String> mSessionContext;

    /**
     * Throws NullPointerException for any null argument and IllegalArgumentException for any state
     * other than DELETE_IMMEDIATELY or QUEUED, so every constructed job is one of those two kinds.
     */
    PlaybackDownloadJob(final PlaybackDownload download, final DownloadableState downloadableState,
                        final Map<String, String> sessionContext) {
        mDownload = Preconditions.checkNotNull(download, "download");
        mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");

        mDownloadableState = Preconditions.checkNotNull(downloadableState, "downloadableState");
        Preconditions.checkArgument(downloadableState == DownloadableState.DELETE_IMMEDIATELY || downloadableState == DownloadableState.QUEUED,
                "Unsupported job type %s", downloadableState);

        // A missing session ID or URL is passed to the builder as null via orNull, so a
        // specification is built even for a download that lacks them.
        mVideoSpecification = VideoSpecification.newBuilder()
                .setAudioFormat(mDownload.getAudioFormat())
                .setAudioTrackIds(mDownload.getAudioTrackIds())
                .setMediaQuality(mDownload.getDownloadQuality())
                .setReportingTag(mDownload.getSessionId().orNull())
                .setTitleId(mDownload.getAsin())
                .setUrl(mDownload.getUrl().orNull()).build();

        // ContentUrl pairs the manifest URL with the session ID, so both are required; if either
        // is absent, getAudioVideoUrls returns null and callers must handle that. The playback
        // settings override is an empty map.
        if (mDownload.getUrl().isPresent() && mDownload.getSessionId().isPresent()) {
            mAudioVideoUrls = new AudioVideoUrlsBuilder().setContentUrls(ImmutableList.of(new ContentUrl(mDownload.getUrl().get(),
                    mDownload.getSessionId().get()))).setAudioTrackMetadataList(mDownload.getAudioTrackMetadataList()).setPlaybackSettingsOverride(
                    Collections.<String, String>emptyMap()).build();
        } else {
            mAudioVideoUrls = null;
        }
    }

    @Override
    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    public PlaybackDownload getDownload() {
        return mDownload;
    }

    public DownloadStoreType getDownloadStoreType() {
        return this.mDownload.getDownloadStoreType();
    }

    @Override
    public DownloadableState getDownloadableState() {
        return mDownloadableState;
    }

    @Override
    public DrmScheme getDrmScheme() {
        // This and the next two DRM getters return null when the download has no DrmRecord, rather
        // than throwing.
        DrmRecord drmRecord = this.mDownload.getDrmRecord().orNull();
        return drmRecord == null ? null : drmRecord.getDrmScheme();
    }

    @Override
    public String getOfflineKeyId() {
        DrmRecord drmRecord = this.mDownload.getDrmRecord().orNull();
        return drmRecord == null ? null :  drmRecord.getOfflineKeyId();
    }

    @Override
    public String getQosNote() {
        // Download jobs carry no QoS note.
        return null;
    }

    @Override
    public RendererSchemeType getRendererSchemeType() {
        DrmRecord drmRecord = this.mDownload.getDrmRecord().orNull();
        return drmRecord == null ? null : drmRecord.getRendererSchemeType();
    }

    @Override
    public Map<String, String> getSessionContext() {
        return mSessionContext;
    }

    @Override
    public ContentSessionType getSessionType() {
        return ContentSessionType.DOWNLOAD;
    }

    @Override
    public VideoSpecification getSpecification() {
        return mVideoSpecification;
    }

    @Override
    public File getStoragePath() {
        return mDownload.getStoragePath();
    }

    /**
     * Built from the same three values that equals compares, which keeps hashCode consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(mDownload, mDownloadableState, getStoragePath());
    }

    /**
     * Delegates to equals, so a QUEUED job and a DELETE_IMMEDIATELY job for the same download and
     * path are not equivalent.
     */
    public boolean isEquivalent(final Downloadable other) {
        return equals(other);
    }

    @Override
    public boolean isLicensable() {
        return true;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // The instanceof test also returns false for null.
        if (!(object instanceof PlaybackDownloadJob)) {
            return false;
        }
        final PlaybackDownloadJob other = (PlaybackDownloadJob) object;
        return Objects.equal(this.mDownload, other.mDownload)
                && Objects.equal(this.mDownloadableState, other.mDownloadableState)
                && Objects.equal(this.getStoragePath(), other.getStoragePath());
    }

    @Override
    public String toString(){
        // Only the download is printed, so jobs that differ only in state produce the same string.
        return MoreObjects.toStringHelper("Job").addValue(mDownload).toString();
    }
}
