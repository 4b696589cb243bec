/*
 * Holds an immutable snapshot of one title's download on the device, keyed only by its asin, with
 * storage location, DRM data, state, progress, audio choices and playback tokens. A Builder
 * collects the values, either fresh from an asin or copied field by field from an existing
 * download, and build hands them all to the package-private constructor. The constructor does all
 * the validation and also reconciles the state with the persisted error code and caps the
 * percentage at 100. Equality and hashing use only the asin key. toQosNote, toShortQosNote and
 * toString render the snapshot as log strings of different detail.
 */
package com.amazon.avod.userdownload;

import android.util.Base64;

import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.CuepointPlaylistInfo;
import com.amazon.avod.drm.db.DrmRecord;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.settings.DownloadQuality;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.amazon.avod.util.Preconditions2;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents download of title on user's device.
 */
public class PlaybackDownload implements PVDownloadPlayerShim {
    /**
     * Maps each MediaQuality to the label used in the "Qual" field of toQosNote. The first four
     * map to DownloadQuality names, and HIGHEST maps to the literal "Unknown". The MediaQuality
     * class is passed in with the map to Preconditions2.checkFullKeyMapping when the class is
     * initialised.
     */
    private static final ImmutableMap<MediaQuality, String> QOS_MEDIA_QUALITY_CONVERSION = Preconditions2.checkFullKeyMapping(
            MediaQuality.class, ImmutableMap.<MediaQuality, String>of(
                    MediaQuality.LOWEST, DownloadQuality.DATA_SAVER.name(),
                    MediaQuality.LOW, DownloadQuality.GOOD.name(),
                    MediaQuality.MEDIUM, DownloadQuality.BETTER.name(),
                    MediaQuality.HIGH, DownloadQuality.BEST.name(),
                    MediaQuality.HIGHEST, "Unknown"
            ));
    /**
     * One megabyte in bytes as DataUnit defines it, converted from a float argument. toQosNote
     * divides the file size by it to print the "Size" value.
     */
    private static final long BYTES_PER_MEGABYTE = DataUnit.MEGABYTES.toBytes(1.0F);

    /**
     * A key that identifies a title to be downloaded by asin.
     */
    @VisibleForTesting
    static final class DownloadKey {
        /**
         * Joins map entries as key=value pairs separated by '&', in the map's iteration order.
         * asOpaqueKey relies on this to build its plain text before encoding.
         */
        static final Joiner.MapJoiner OPAQUE_KEY_BUILDER = Joiner.on("&").withKeyValueSeparator("=");
        /**
         * Parses the same '&'-separated key=value layout that OPAQUE_KEY_BUILDER writes, giving
         * back a map of fields.
         */
        static final Splitter.MapSplitter OPAQUE_KEY_READER = Splitter.on("&").withKeyValueSeparator("=");

        private final String mAsin;

        /**
         * A null asin throws NullPointerException here, so every key, and therefore every
         * PlaybackDownload, carries a non-null asin.
         */
        DownloadKey(final String asin) {
            this.mAsin = Preconditions.checkNotNull(asin, "asin");
        }

        /**
         * Builds the text "version=2&asin=<asin>", in that order because ImmutableMap.of keeps
         * insertion order. It then takes the UTF-8 bytes and Base64-encodes them with Android's
         * DEFAULT flags, which wrap long output and end it with a line break. A new string is
         * built on every call, and the result depends only on the asin.
         */
        public String asOpaqueKey() {
            final ImmutableMap<String, String> keyFields = ImmutableMap.<String, String>of(
                    "version", "2",
                    "asin", getAsin()
            );
            return Base64.encodeToString(OPAQUE_KEY_BUILDER.join(keyFields).getBytes(Charsets.UTF_8), Base64.DEFAULT);
        }

        @Override
        public boolean equals(final Object that) {
            if (this == that) {
                return true;
            }

            if (!(that instanceof DownloadKey)) {
                return false;
            }

            final DownloadKey thatKey = (DownloadKey) that;
            // Two keys are equal exactly when their asins are equal, which matches hashCode.
            return Objects.equal(this.mAsin, thatKey.mAsin);
        }

        public String getAsin() {
            return this.mAsin;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.mAsin);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("Asin", mAsin)
                    .toString();
        }
    }

    /**
     * Mutable collector for PlaybackDownload values. Setters check only their own argument, and
     * build does not check whether required fields were set, so any null field the constructor
     * requires fails at build time. Fields without defaults must be set before build: session
     * context, state, quality, audio ids, audio format, audio metadata list, store type, and the
     * three storage values set together by setStoragePath.
     */
    public static class Builder {
        private DownloadKey mDownloadKey;
        private String mSessionContext;
        private UserDownloadState mState;
        private MediaQuality mDownloadQuality;
        private ImmutableList<String> mAudioTrackIds;
        /** The metadata for all audio tracks available for the download. */
        private ImmutableList<AudioTrackMetadata> mAudioTrackMetadataList;
        private AudioFormat mAudioFormat;
        /**
         * Optional fields start absent, so build succeeds without calling their setters.
         */
        private Optional<MediaErrorCode> mPersistedErrorCode = Optional.absent();
        private Optional<String> mUrl = Optional.absent();
        private Optional<String> mSessionId = Optional.absent();
        /** Actual runtime of the download in milliseconds */
        private Optional<Long> mActualRuntime = Optional.absent();
        private int mQueuePosition;
        /**
         * A fresh builder starts at NOT_READY_TO_WATCH with percentage 0 until a progress setter
         * changes it.
         */
        private ProgressMilestone mProgressMilestone = ProgressMilestone.NOT_READY_TO_WATCH;
        private float mPercentage;
        private long mFileSizeBytes;
        private File mStoragePath;
        /**
         * Has no default and stays null until setStoragePath runs. build then fails on the
         * constructor's null check.
         */
        private Optional<File> mRelativeStoragePath;
        private UserDownloadLocation mDownloadLocation;
        private Optional<String> mDrmAssetId = Optional.absent();
        private Optional<DrmRecord> mDrmRecord = Optional.absent();
        private Optional<String> mPlayerSDKPlaybackToken = Optional.absent();
        private Optional<String> mPlayerSDKAudioStreamMatchers = Optional.absent();
        private Optional<String> mPlayerSDKTimedTextStreamMatchers = Optional.absent();
        private DownloadStoreType mDownloadStoreType;
        private CuepointPlaylistInfo mCuepointPlaylistInfo;
        /**
         * Fixed at construction. setStoragePath uses it to resolve the absolute storage path from
         * the location and relative path.
         */
        private final PlaybackDownloadLocationConfig mDownloadLocationConfig;

        /**
         * Starts an empty builder for the given key. Every field other than the key and config
         * keeps its default.
         */
        private Builder(@Nonnull final DownloadKey key, @Nonnull final PlaybackDownloadLocationConfig downloadLocationConfig) {
            mDownloadKey = Preconditions.checkNotNull(key, "key");
            mDownloadLocationConfig = Preconditions.checkNotNull(downloadLocationConfig, "downloadLocationConfig");
        }

        /**
         * Copies every field from an existing download so a caller can change a few and rebuild.
         * The key is rebuilt from the asin, so it equals the original's key. getPersistedErrorCode
         * is used rather than getErrorCode, so a code kept while the state is not ERROR carries
         * over. The storage path is copied as stored and is not resolved again through the config.
         */
        private Builder(@Nonnull final PlaybackDownload original, @Nonnull final PlaybackDownloadLocationConfig downloadLocationConfig) {
            Preconditions.checkNotNull(original, "download");
            mDownloadLocationConfig = Preconditions.checkNotNull(downloadLocationConfig, "downloadLocationConfig");
            mDownloadKey = new DownloadKey(original.getAsin());
            mSessionContext = original.getSessionContext();
            mState = original.getState();
            mAudioTrackIds = original.getAudioTrackIds();
            mAudioFormat = original.getAudioFormat();
            mDownloadQuality = original.getDownloadQuality();
            mPersistedErrorCode = original.getPersistedErrorCode();
            mUrl = original.getUrl();
            mSessionId = original.getSessionId();
            mActualRuntime = original.getActualRuntimeInMs();
            mQueuePosition = original.getQueuePosition();
            mProgressMilestone = original.getProgressMilestone();
            mPercentage = original.getPercentage();
            mFileSizeBytes = original.getFileSizeBytes();
            mDrmAssetId = original.getDrmAssetId();
            mDrmRecord = original.getDrmRecord();
            mStoragePath = original.getStoragePath();
            mRelativeStoragePath = original.getRelativeStoragePath();
            mDownloadLocation = original.getUserDownloadLocation();
            mAudioTrackMetadataList = original.getAudioTrackMetadataList();
            mDownloadStoreType = original.getDownloadStoreType();
            // The player SDK getters return null when absent, so fromNullable turns them back into
            // Optionals. The cuepoint value is unwrapped because the builder keeps it as a
            // nullable reference.
            mPlayerSDKPlaybackToken = Optional.fromNullable(original.getPlayerSDKPlaybackToken());
            mPlayerSDKAudioStreamMatchers = Optional.fromNullable(original.getPlayerSDKAudioStreamMatchers());
            mPlayerSDKTimedTextStreamMatchers = Optional.fromNullable(original.getPlayerSDKTimedTextStreamMatchers());
            mCuepointPlaylistInfo = original.getCuepointPlaylistInfo().orNull();
        }

        /**
         * Every check runs in the constructor, so a missing or invalid value surfaces here. The
         * builder is not reset, so it can build several equal downloads or be changed and built
         * again.
         */
        public PlaybackDownload build() {
            return new PlaybackDownload(mDownloadKey,
                    mSessionContext,
                    mStoragePath,
                    mRelativeStoragePath,
                    mDownloadLocation,
                    mDrmAssetId,
                    mDrmRecord,
                    mState,
                    mDownloadQuality,
                    mAudioTrackIds,
                    mAudioFormat,
                    mPersistedErrorCode,
                    mUrl,
                    mSessionId,
                    mActualRuntime,
                    mProgressMilestone,
                    mPercentage,
                    mFileSizeBytes,
                    mQueuePosition,
                    mPlayerSDKPlaybackToken,
                    mPlayerSDKAudioStreamMatchers,
                    mPlayerSDKTimedTextStreamMatchers,
                    mAudioTrackMetadataList,
                    mDownloadStoreType,
                    mCuepointPlaylistInfo);
        }

        /**
         * There is no null check here. Passing null fails later, in the constructor, when build is
         * called.
         */
        public Builder setActualRuntimeinMS(Optional<Long> actualRuntimeInMs) {
            this.mActualRuntime = actualRuntimeInMs;
            return this;
        }

        public Builder setAudioFormat(@Nonnull final AudioFormat audioFormat) {
            mAudioFormat = Preconditions.checkNotNull(audioFormat, "audioFormat");
            return this;
        }

        public Builder setAudioTrackIds(@Nonnull final ImmutableList<String> audioTrackIds) {
            mAudioTrackIds = Preconditions.checkNotNull(audioTrackIds, "audioTrackIds");
            return this;
        }

        public Builder setAudioTrackMetadataList(@Nonnull final ImmutableList<AudioTrackMetadata> audioTrackMetadataList) {
            mAudioTrackMetadataList = Preconditions.checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");
            return this;
        }

        /**
         * Null is accepted and kept. The built download then reports the cuepoint info as absent.
         */
        public Builder setCuepointPlaylistInfo(final CuepointPlaylistInfo cuepointPlaylistInfo) {
            mCuepointPlaylistInfo = cuepointPlaylistInfo;
            return this;
        }

        public Builder setDownloadQuality(@Nonnull final MediaQuality downloadQuality) {
            this.mDownloadQuality = Preconditions.checkNotNull(downloadQuality, "downloadQuality");
            return this;
        }

        public Builder setDownloadStoreType(@Nonnull final DownloadStoreType downloadStoreType) {
            mDownloadStoreType = Preconditions.checkNotNull(downloadStoreType, "downloadStoreType");
            return this;
        }

        public Builder setDrmAssetId(@Nonnull final Optional<String> drmAssetId) {
            this.mDrmAssetId = Preconditions.checkNotNull(drmAssetId, "drmAssetId");
            return this;
        }

        public Builder setDrmRecord(@Nonnull final Optional<DrmRecord> drmRecord) {
            this.mDrmRecord = Preconditions.checkNotNull(drmRecord, "drmRecord");
            return this;
        }

        /**
         * No range check here. A negative size is rejected by checkNonNegative when build runs.
         */
        public Builder setFileSizeBytes(final long sizeBytes) {
            this.mFileSizeBytes = sizeBytes;
            return this;
        }

        /**
         * Not checked here. At build a negative value, or NaN, fails the >= 0 check, and any value
         * above 100 is stored as 100.
         */
        public Builder setPercentage(final float percentage) {
            mPercentage = percentage;
            return this;
        }

        /**
         * Convenience overload. It rejects null and then stores the code wrapped in Optional.of.
         */
        public Builder setPersistedErrorCode(@Nonnull final MediaErrorCode errorCode) {
            Preconditions.checkNotNull(errorCode, "errorCode");
            return setPersistedErrorCode(Optional.of(errorCode));
        }

        public Builder setPersistedErrorCode(@Nonnull final Optional<MediaErrorCode> errorCode) {
            mPersistedErrorCode = Preconditions.checkNotNull(errorCode, "errorCode");
            return this;
        }

        /**
         * The three player SDK setters do no null check. Use Optional.absent() to clear a value,
         * because a null Optional makes build throw.
         */
        public Builder setPlayerSDKAudioStreamMatchers(Optional<String> playerSDKAudioStreamMatchers) {
            mPlayerSDKAudioStreamMatchers = playerSDKAudioStreamMatchers;
            return this;
        }

        public Builder setPlayerSDKPlaybackToken(Optional<String> playbackToken) {
            mPlayerSDKPlaybackToken = playbackToken;
            return this;
        }

        public Builder setPlayerSDKTimedTextStreamMatchers(Optional<String> playerSDKTimedTextStreamMatchers) {
            mPlayerSDKTimedTextStreamMatchers = playerSDKTimedTextStreamMatchers;
            return this;
        }

        /**
         * Behaves the same as updateProgress and sets both the milestone and the percentage
         * together.
         */
        public Builder setProgressFromPersistence(@Nonnull final ProgressMilestone progressMilestone, final float percentage) {
            mProgressMilestone = Preconditions.checkNotNull(progressMilestone, "progressMilestone");
            mPercentage = percentage;
            return this;
        }

        public Builder setQueuePosition(final int queuePosition) {
            mQueuePosition = queuePosition;
            return this;
        }

        public Builder setSessionContext(@Nonnull final String sessionContext) {
            this.mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
            return this;
        }

        public Builder setSessionId(@Nonnull final Optional<String> sessionId) {
            mSessionId = Preconditions.checkNotNull(sessionId, "sessionId");
            return this;
        }

        /**
         * A null session id is stored as absent rather than rejected.
         */
        public Builder setSessionId(@Nullable final String sessionId) {
            return this.setSessionId(Optional.fromNullable(sessionId));
        }

        public Builder setState(@Nonnull final UserDownloadState state) {
            this.mState = Preconditions.checkNotNull(state, "state");
            return this;
        }

        /**
         * All three arguments must be non-null. The stored absolute path comes from the location
         * config for this location and relative path, and absolutePath is used only when the
         * config returns absent. An absent relative path is passed to the config as null. The
         * result depends on the config's state at the time of this call.
         */
        public Builder setStoragePath(@Nonnull final UserDownloadLocation downloadLocation,
                                      @Nonnull final File absolutePath,
                                      @Nonnull final Optional<File> relativePath) {
            mDownloadLocation = Preconditions.checkNotNull(downloadLocation, "downloadLocation");
            Preconditions.checkNotNull(absolutePath, "absolutePath");
            Preconditions.checkNotNull(relativePath, "relativePath");
            mStoragePath = mDownloadLocationConfig.getAbsoluteStoragePathIfAvailable(mDownloadLocation, relativePath.orNull()).or(absolutePath);
            mRelativeStoragePath = relativePath;
            return this;
        }

        public Builder setUrl(@Nonnull final Optional<String> url) {
            mUrl = Preconditions.checkNotNull(url, "url");
            return this;

        }

        /**
         * Same effect as setProgressFromPersistence. The milestone must be non-null, and the
         * percentage is checked and capped only at build.
         */
        public Builder updateProgress(@Nonnull final ProgressMilestone progressMilestone, final float percentage) {
            mProgressMilestone = Preconditions.checkNotNull(progressMilestone, "progressMilestone");
            mPercentage = percentage;
            return this;
        }
    }

    private final DateFormat mQosDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

    @Nonnull
    private final DownloadKey mDownloadKey;
    @Nonnull
    private final String mSessionContext;
    /**
     * Path where download is stored.
     */
    @Nonnull
    private final File mStoragePath;
    /**
     * Storage path relative to the download location.
     */
    @Nonnull
    private final Optional<File> mRelativeStoragePath;
    /**
     * Storage location id.
     */
    private final UserDownloadLocation mUserDownloadLocation;

    @Nonnull
    private final Optional<String> mDrmAssetId;
    @Nonnull
    private final Optional<DrmRecord> mDrmRecord;
    @Nonnull
    private final UserDownloadState mState;
    @Nonnull
    private final MediaQuality mDownloadQuality;
    @Nonnull
    private final ImmutableList<String> mAudioTrackIds;
    @Nonnull
    private final AudioFormat mAudioFormat;
    @Nonnull
    private final ImmutableList<AudioTrackMetadata> mAudioTrackMetadataList;

    /**
     * May hold a code while the state is not ERROR, when the state is in WORK_NEEDED_STATES.
     * getErrorCode hides it in that case, but toQosNote and toString still show it.
     */
    private final Optional<MediaErrorCode> mPersistedErrorCode;
    private final Optional<String> mUrl;
    private final Optional<String> mSessionId;
    /** Actual runtime of the download in milliseconds */
    private final Optional<Long> mActualRuntime;
    private final int mQueuePosition;
    private final ProgressMilestone mProgressMilestone;
    private final float mPercentage;
    private final long mFileSizeBytes;
    private final Optional<String> mPlayerSDKPlaybackToken;
    private final Optional<String> mPlayerSDKAudioStreamMatchers;
    private final Optional<String> mPlayerSDKTimedTextStreamMatchers;
    @Nonnull
    private final DownloadStoreType mDownloadStoreType;
    private final CuepointPlaylistInfo mCuepointPlaylistInfo;

    PlaybackDownload(@Nonnull final DownloadKey downloadKey,
                     @Nonnull final String sessionContext,
                     @Nonnull final File storagePath,
                     @Nonnull final Optional<File> relativeStoragePath,
                     @Nonnull final UserDownloadLocation downloadLocation,
                     @Nonnull final Optional<String> drmAssetId,
                     @Nonnull final Optional<DrmRecord> drmRecord,
                     @Nonnull final UserDownloadState state,
                     @Nonnull final MediaQuality downloadQuality,
                     @Nonnull final ImmutableList<String> audioTrackIds,
                     @Nonnull final AudioFormat audioFormat,
                     @Nonnull Optional<MediaErrorCode> persistedErrorCode,
                     @Nonnull final Optional<String> url,
                     @Nonnull final Optional<String> sessionId,
                     @Nonnull final Optional<Long> actualRuntimeInMS,
                     @Nonnull final ProgressMilestone progressMilestone,
                     final float percentage,
                     final long fileSizeBytes,
                     final int queuePosition,
                     @Nonnull final Optional<String> playerSDKPlaybackToken,
                     @Nonnull final Optional<String> playerSDKAudioStreamMatchers,
                     @Nonnull final Optional<String> playerSDKTimedTextStreamMatchers,
                     @Nonnull final ImmutableList<AudioTrackMetadata> audioTrackMetadataList,
                     @Nonnull final DownloadStoreType downloadStoreType,
                     @Nullable final CuepointPlaylistInfo cuepointPlaylistInfo) {
        mDownloadKey = Preconditions.checkNotNull(downloadKey, "downloadKey");
        mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
        mStoragePath = Preconditions.checkNotNull(storagePath, "storagePath");
        mRelativeStoragePath = Preconditions.checkNotNull(relativeStoragePath, "relativeStoragePath");
        mUserDownloadLocation = Preconditions.checkNotNull(downloadLocation, "downloadLocation");

        mDrmAssetId = Preconditions.checkNotNull(drmAssetId, "drmAssetId");
        mDrmRecord = Preconditions.checkNotNull(drmRecord, "drmRecord");
        // A present DrmRecord with an absent drmAssetId throws IllegalArgumentException.
        if (drmRecord.isPresent()) {
            Preconditions.checkArgument(mDrmAssetId.isPresent(), "drmAssetId is required when drmRecord is present");
        }

        Preconditions.checkNotNull(state, "state");
        Optional<MediaErrorCode> finalErrorCode = Preconditions.checkNotNull(persistedErrorCode, "persistedErrorCode");
        final UserDownloadState finalState;
        // In order to make this more resilient, we'll attempt to override the state based on the presence of an errorCode
        if (!UserDownloadState.WORK_NEEDED_STATES.contains(state) && persistedErrorCode.isPresent()) {
            Preconditions2.failWeakly("Unexpected state %s in the presence of an errorCode - %s. Overriding state to ERROR", state, persistedErrorCode.orNull());
            finalState = UserDownloadState.ERROR;
        } else if (state == UserDownloadState.ERROR && !persistedErrorCode.isPresent()) {
            Preconditions2.failWeakly("Error code is absent but download state is ERROR. Overriding error code to default.");
            finalErrorCode = Optional.<MediaErrorCode>of(StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR);
            finalState = state;
        } else {
            finalState = state;
        }

        mPersistedErrorCode = finalErrorCode;
        mState = finalState;

        mDownloadQuality = Preconditions.checkNotNull(downloadQuality, "downloadQuality");
        mAudioTrackIds = Preconditions.checkNotNull(audioTrackIds, "audioTrackIds");
        mAudioFormat = Preconditions.checkNotNull(audioFormat, "audioFormat");
        mUrl = Preconditions.checkNotNull(url, "url");
        mSessionId = Preconditions.checkNotNull(sessionId, "sessionId");
        mActualRuntime = Preconditions.checkNotNull(actualRuntimeInMS, "actualRuntime");
        // The runtime is optional, but when present it must be zero or more.
        if (mActualRuntime.isPresent()) {
            Preconditions2.checkNonNegative(mActualRuntime.get(), "mActualRuntime.get()");
        }
        mProgressMilestone = Preconditions.checkNotNull(progressMilestone, "progressMilestone");
        // The test is false for NaN, so NaN is rejected along with negatives. After the check, for
        // example, 150 is stored as 100 and 42.5 is kept as 42.5.
        Preconditions.checkArgument(percentage >= 0, "percentage = %s, percentage should be >= 0", percentage);
        mPercentage = Math.min(percentage, 100F);
        mFileSizeBytes = Preconditions2.checkNonNegative(fileSizeBytes, "fileSizeBytes");
        // Stored without any range check. toQosNote prints it only in some cases.
        mQueuePosition = queuePosition;
        mAudioTrackMetadataList = Preconditions.checkNotNull(audioTrackMetadataList, "audioTrackMetadataList");
        mDownloadStoreType = Preconditions.checkNotNull(downloadStoreType, "downloadStoreType");

        mPlayerSDKPlaybackToken = Preconditions.checkNotNull(playerSDKPlaybackToken, "playerSDKPlaybackToken");
        mPlayerSDKAudioStreamMatchers = Preconditions.checkNotNull(playerSDKAudioStreamMatchers, "playerSDKAudioStreamMatchers");
        mPlayerSDKTimedTextStreamMatchers = Preconditions.checkNotNull(playerSDKTimedTextStreamMatchers, "playerSDKTimedTextStreamMatchers");
        // The only field allowed to be null. getCuepointPlaylistInfo wraps it back into an
        // Optional.
        mCuepointPlaylistInfo = cuepointPlaylistInfo;
    }

    /**
     * Uses the location config held by the PlaybackDownloads singleton. The overload with an
     * explicit config avoids that global lookup.
     */
    public static PlaybackDownload.Builder newBuilder(@Nonnull final PlaybackDownload original) {
        return newBuilder(original, PlaybackDownloads.getInstance().getLocationConfig());
    }

    public static PlaybackDownload.Builder newBuilder(@Nonnull final PlaybackDownload original, @Nonnull final PlaybackDownloadLocationConfig downloadLocationConfig) {
        return new Builder(original, downloadLocationConfig);
    }

    /**
     * Starts a builder with only the key set. A null asin throws from the DownloadKey constructor.
     */
    public static PlaybackDownload.Builder newBuilder(@Nonnull final String asin) {
        return newBuilder(asin, PlaybackDownloads.getInstance().getLocationConfig());
    }

    public static PlaybackDownload.Builder newBuilder(@Nonnull final String asin, @Nonnull final PlaybackDownloadLocationConfig downloadLocationConfig) {
        return new Builder(new DownloadKey(asin), downloadLocationConfig);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof PlaybackDownload)) {
            return false;
        }

        final PlaybackDownload thatDownload = (PlaybackDownload) that;
        // Only the asin key is compared. Two snapshots of the same title with different state or
        // progress are equal and collide in sets and maps.
        return this.mDownloadKey.equals(thatDownload.mDownloadKey);
    }

    /**
     * @return the actual runtime of the download in milliseconds, if known.
     */
    public Optional<Long> getActualRuntimeInMs() {
        return mActualRuntime;
    }

    public String getAsin() {
        return mDownloadKey.getAsin();
    }

    @Override
    public AudioFormat getAudioFormat() {
        return mAudioFormat;
    }

    @Override
    public ImmutableList<String> getAudioTrackIds() {
        return mAudioTrackIds;
    }

    @Override
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() {
        return mAudioTrackMetadataList;
    }

    public Optional<CuepointPlaylistInfo> getCuepointPlaylistInfo() {
        return Optional.fromNullable(mCuepointPlaylistInfo);
    }

    @Override
    public MediaQuality getDownloadQuality() {
        return mDownloadQuality;
    }

    @Override
    public DownloadStoreType getDownloadStoreType() {
        return mDownloadStoreType;
    }

    /**
     * @return the user download progress in bytes. {@link #getFileSizeBytes()} provides the total size of download.
     */
    public long getDownloadedFileSize() {
        // Scales the total size by the stored percentage, which is capped at 100. For example, 25
        // percent of 4,000,000 bytes gives 1,000,000. A size of 0 gives 0.
        return (long) (getPercentage()/100 * mFileSizeBytes);
    }

    public Optional<String> getDrmAssetId() {
        return mDrmAssetId;
    }

    @Override
    public Optional<DrmRecord> getDrmRecord() {
        return mDrmRecord;
    }

    @Override
    @Deprecated
    public Optional<DrmScheme> getDrmScheme() {
        // Derived from the DRM record and absent whenever no record is stored. getOfflineKeyId and
        // getRendererSchemeType follow the same pattern.
        if (mDrmRecord.isPresent()) {
            return Optional.of(mDrmRecord.get().getDrmScheme());
        } else {
            return Optional.<DrmScheme>absent();
        }
    }

    public Optional<MediaErrorCode> getErrorCode() {
        // Returns the stored code only while the state is ERROR. The constructor guarantees a code
        // exists in that state, so an ERROR download always yields a present value here.
        return mState == UserDownloadState.ERROR ? mPersistedErrorCode : Optional.<MediaErrorCode>absent();
    }

    public long getFileSizeBytes() {
        return mFileSizeBytes;
    }

    @Override
    @Deprecated
    public Optional<String> getOfflineKeyId() {
        if (mDrmRecord.isPresent()) {
            // The record's offline key id may be null, and fromNullable turns that into absent.
            return Optional.fromNullable(mDrmRecord.get().getOfflineKeyId());
        } else {
            return Optional.absent();
        }
    }

    public String getOpaqueDownloadKey() {
        return mDownloadKey.asOpaqueKey();
    }

    public float getPercentage() {
        return mPercentage;
    }

    @Deprecated
    public Optional<MediaErrorCode> getPersistedErrorCode() {
        return mPersistedErrorCode;
    }

    public Map<String, String> getPlaybackSessionContext() {
        // Parses the session context string as JSON with DownloadSessionContextUtil, on every
        // call.
        return DownloadSessionContextUtil.JSONToMap(getSessionContext());
    }

    public String getPlayerSDKAudioStreamMatchers() {
        // Unlike the other Optional fields, the three player SDK values come out as nullable
        // strings, with null meaning absent.
        return mPlayerSDKAudioStreamMatchers.orNull();
    }

    public String getPlayerSDKPlaybackToken() {
        return mPlayerSDKPlaybackToken.orNull();
    }

    public String getPlayerSDKTimedTextStreamMatchers() {
        return mPlayerSDKTimedTextStreamMatchers.orNull();
    }

    public ProgressMilestone getProgressMilestone() {
        return mProgressMilestone;
    }

    public int getQueuePosition() {
        return mQueuePosition;
    }

    public Optional<File> getRelativeStoragePath() {
        return mRelativeStoragePath;
    }

    @Override
    @Deprecated
    public Optional<RendererSchemeType> getRendererSchemeType() {
        if (mDrmRecord.isPresent()) {
            return Optional.of(mDrmRecord.get().getRendererSchemeType());
        } else {
            return Optional.absent();
        }
    }

    public String getSessionContext() {
        return mSessionContext;
    }

    @Override
    public Optional<String> getSessionId() {
        return mSessionId;
    }

    @Override
    public UserDownloadState getState() {
        return mState;
    }

    @Override
    public File getStoragePath() {
        return mStoragePath;
    }

    @Override
    public Optional<String> getUrl() {
        return mUrl;
    }

    public UserDownloadLocation getUserDownloadLocation() {
        return mUserDownloadLocation;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the asin key.
        return mDownloadKey.hashCode();
    }

    /**
     * Convenience method for determining if the download milestone is in the completed state.
     */
    public boolean isCompleted() {
        // Milestones are ranked by their numeric values, so any milestone at or beyond COMPLETED
        // counts as completed.
        return mProgressMilestone.getNumericValue() >= ProgressMilestone.COMPLETED.getNumericValue();
    }

    /**
     * Convenience method for determining if the download milestone is in the "ready to watch" state.
     */
    public boolean isReadyToWatch() {
        // Compares by numeric value in the same way, so any milestone ranked at or above
        // READY_TO_WATCH qualifies.
        return mProgressMilestone.getNumericValue() >= ProgressMilestone.READY_TO_WATCH.getNumericValue();
    }

    /**
     * Get a comprehensive string for use in QOS
     */
    public String toQosNote() {
        // Always use the current default time zone
        mQosDateFormat.setTimeZone(TimeZone.getDefault());

        // Fields appear in this order: Owner, Loc, Store, Qual, optional Error, Audio, Audio_Fmt,
        // optional Size, DRM note, optional Queue_Pos, optional Url. The owner is written
        // unmasked, unlike in toShortQosNote and toString. Error is printed whenever a persisted
        // code exists, whatever the state.
        MoreObjects.ToStringHelper qos = MoreObjects.toStringHelper("").add("Owner", getSessionContext());
        qos.add("Loc", mUserDownloadLocation.getShortName());
        qos.add("Store", getDownloadStoreType().getShortName());
        qos.add("Qual", QOS_MEDIA_QUALITY_CONVERSION.get(mDownloadQuality));
        if (mPersistedErrorCode.isPresent()) {
            qos.add("Error", mPersistedErrorCode.get());
        }
        qos.add("Audio", mAudioTrackIds);
        qos.add("Audio_Fmt", mAudioFormat);
        // Size is left out when the file size is 0. Locale.US keeps '.' as the decimal mark, so a
        // size equal to 2.5 times BYTES_PER_MEGABYTE prints as "2.50MB".
        if (getFileSizeBytes() > 0) {
            qos.add("Size", String.format(Locale.US,
                            "%.2fMB",
                            (double) getFileSizeBytes() / BYTES_PER_MEGABYTE)
                            );
        }

        // The DRM record's own note is added as an unnamed value. The queue position is printed
        // only when a DRM record exists and the state is neither DOWNLOADED nor DOWNLOADING.
        if (getDrmRecord().isPresent()) {
            qos.addValue(getDrmRecord().get().toQosNote());
            // Queue position is only reported for downloads that are neither downloading nor downloaded
            if (!(mState == UserDownloadState.DOWNLOADED || mState == UserDownloadState.DOWNLOADING)) {
                qos.add("Queue_Pos", mQueuePosition);
            }
        }

        // URLs shorter than 50 characters are printed whole. Longer ones always yield the 43
        // characters from index 7 up to index 50, whatever their full length.
        if (mUrl.isPresent()) {
            // Long URLs are cut to characters 7 to 50, skipping the scheme part
            qos.add("Url", mUrl.get().length() >= 50 ? mUrl.get().substring(7, 50) : mUrl.get());
        }

        return qos.toString();
    }

    /**
     * A skinny string for use in QOS
     */
    public String toShortQosNote() {
        // Prints only the asin and the owner. The owner passes through DLog.maskString, and
        // omitNullValues drops any entry whose value is null.
        return MoreObjects.toStringHelper("")
                .omitNullValues()
                .add("Asin", mDownloadKey.getAsin())
                .add("Owner", DLog.maskString(getSessionContext()))
                .toString();
    }

    @Override
    public String toString() {
        // Like the short note but adds the session id, the persisted error code and the state.
        // orNull together with omitNullValues leaves out an absent session id or error code
        // instead of printing null.
        return MoreObjects.toStringHelper(this)
                .omitNullValues()
                .add("Asin", mDownloadKey.getAsin())
                .add("Owner", DLog.maskString(getSessionContext()))
                .add("SessionId", mSessionId.orNull())
                .add("Error", mPersistedErrorCode.orNull())
                .add("State", mState)
                .toString();
    }
}
