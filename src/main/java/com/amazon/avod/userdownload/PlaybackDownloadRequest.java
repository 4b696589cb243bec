/*
 * Gathers the parameters of a new playback download through a Builder, checks them when built, and
 * turns them into a PlaybackDownload in the QUEUEING state. Conversion asks the location config
 * for a unique folder name from the title id. It puts that folder either under an explicit root
 * directory override or under the best available storage root, which may fall back from SD card to
 * internal storage. The SSAI flag, fixed when the builder is created, and the general config
 * together decide between fragmented and single-file storage.
 */
package com.amazon.avod.userdownload;

import android.util.Pair;

import com.amazon.avod.content.DownloadStoreType;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.MediaQuality;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.Map;

/**
 * Pojo for containing all of the information necessary to begin a playback download request.
 */
public class PlaybackDownloadRequest {
    
    private final String mTitleId;
    /**
     * The {@link PlaybackDownloadLocationConfig} reference.
     */
    private final PlaybackDownloadLocationConfig mPlaybackDownloadLocationConfig;
    /**
     * The {@link GeneralDownloadConfig} reference.
     */
    private final GeneralDownloadConfig mGeneralDownloadConfig;
    private final MediaQuality mMediaQuality;
    private final AudioFormat mAudioFormat;
    private final ImmutableList<AudioTrackMetadata>  mAudioTrackMetadataList;
    private ImmutableList<String> mAudioTrackIds;
    private final UserDownloadLocation mDownloadLocation;
    private final Map<String, String> mSessionContext;
    private final Optional<String> mDownloadRootDir;
    private final Optional<String> mPlayerSDKPlaybackToken;
    private final Optional<String> mPlayerSDKAudioStreamMatchers;
    private final Optional<String> mPlayerSDKTimedTextStreamMatchers;
    private final boolean mShouldEnableFragmentDownloaderForSSAI;
    
    /**
     * Location config, media quality, audio format, location, root dir and general config are
     * null-checked here. Quality and format have no builder defaults, so build() throws
     * NullPointerException unless setMediaQuality and setAudioFormat were called. The title id and
     * session context are not checked here. The session map is stored by reference, not copied.
     */
    private PlaybackDownloadRequest(final Builder builder) {
        this.mTitleId = builder.mTitleId;
        this.mPlaybackDownloadLocationConfig = Preconditions.checkNotNull(
                builder.mPlaybackDownloadLocationConfig, "builder.mPlaybackDownloadLocationConfig");
        this.mMediaQuality = Preconditions.checkNotNull(
                builder.mMediaQuality, "builder.mMediaQuality");
        this.mAudioFormat = Preconditions.checkNotNull(
                builder.mAudioFormat, "builder.mAudioFormat");
        this.mAudioTrackIds = builder.mAudioTrackIds;
        this.mDownloadLocation = Preconditions.checkNotNull(
                builder.mDownloadLocation, "builder.mDownloadLocation");
        this.mDownloadRootDir = Preconditions.checkNotNull(builder.mDownloadRootDir, 
                "builder.mDownloadRootDir");
        this.mAudioTrackMetadataList = builder.mAudioTrackMetadataList;
        this.mGeneralDownloadConfig = Preconditions.checkNotNull(builder.mGeneralDownloadConfig, 
                "builder.mGeneralDownloadConfig");
        this.mSessionContext = builder.mSessionContext;
        this.mPlayerSDKPlaybackToken = builder.mPlayerSDKPlaybackToken;
        this.mPlayerSDKAudioStreamMatchers = builder.mPlayerSDKAudioStreamMatchers;
        this.mPlayerSDKTimedTextStreamMatchers = builder.mPlayerSDKTimedTextStreamMatchers;
        this.mShouldEnableFragmentDownloaderForSSAI = builder.mShouldEnableFragmentDownloaderForSSAI;
        
        // Only these two locations are accepted. Any other UserDownloadLocation value fails
        // build() with IllegalStateException, even though it passed the null check.
        Preconditions.checkState(this.mDownloadLocation == UserDownloadLocation.INTERNAL_STORAGE
                || this.mDownloadLocation == UserDownloadLocation.SD_CARD,
                "Unsupported download location: %s", this.mDownloadLocation);
    }
    
    public static Builder newBuilder(final PlaybackDownloadLocationConfig playbackDownloadLocationConfig,
                                     final GeneralDownloadConfig generalDownloadConfig,
                                     final boolean shouldEnableFragmentDownloaderForSSAI) {
        return new Builder(playbackDownloadLocationConfig, generalDownloadConfig, shouldEnableFragmentDownloaderForSSAI);
    }
    
    /**
     * Each call asks for a fresh random folder name, so converting the same request twice gives
     * two different storage paths.
     */
    public PlaybackDownload convertToPlaybackDownload() throws IllegalPlaybackDownloadRequestException {
        
        final PlaybackDownload.Builder playbackDownloadBuilder = PlaybackDownload.newBuilder(mTitleId, mPlaybackDownloadLocationConfig)
            .setSessionContext(DownloadSessionContextUtil.mapToJSON(mSessionContext))
            .setAudioFormat(mAudioFormat)
            .setAudioTrackIds(mAudioTrackIds)
            .setDownloadQuality(mMediaQuality)
            .setSessionId(Optional.<String>absent())
            .setState(UserDownloadState.QUEUEING)
            .setPlayerSDKPlaybackToken(mPlayerSDKPlaybackToken)
            .setPlayerSDKAudioStreamMatchers(mPlayerSDKAudioStreamMatchers)
            .setPlayerSDKTimedTextStreamMatchers(mPlayerSDKTimedTextStreamMatchers);
        
        // This is a relative name, not a rooted path. For title id "abc" it is "abc-" followed by
        // a random UUID. A null title id fails here with NullPointerException.
        final File downloadRootPath = this.mPlaybackDownloadLocationConfig.getRelativePathFromTitleId(this.mTitleId);
        // With an override, the requested location is kept without any availability check. The
        // path is the override directory joined with the relative name, so "/data/dl" plus
        // "abc-<uuid>" gives "/data/dl/abc-<uuid>". The third argument is absent here, while the
        // other branch passes the relative name.
        if (mDownloadRootDir.isPresent()) {
            final File downloadDir = new File(this.mDownloadRootDir.get(), downloadRootPath.getPath());
            playbackDownloadBuilder.setStoragePath(this.mDownloadLocation, downloadDir, Optional.<File>absent());
        } else {
            // Without an override, the config may turn SD_CARD into INTERNAL_STORAGE when no
            // external directory exists. The location it returns, not the requested one, is stored
            // with the path.
            final Pair<UserDownloadLocation, File> assignedLocationAndStorageRoot = this.mPlaybackDownloadLocationConfig.getBestAvailableAbsolutePath(
                    this.mDownloadLocation, 
                    downloadRootPath);
            playbackDownloadBuilder.setStoragePath(assignedLocationAndStorageRoot.first, assignedLocationAndStorageRoot.second, Optional.of(downloadRootPath));
        }
        playbackDownloadBuilder.setAudioTrackMetadataList(mAudioTrackMetadataList);
        // Fragmented storage wins when single-file download is disabled or the SSAI flag is set.
        // For example, single-file enabled with the flag true still gives FRAGMENTED; SINGLE_FILE
        // needs enabled with the flag false.
        if (!this.mGeneralDownloadConfig.isSingleFileDownloadEnabled() || this.mShouldEnableFragmentDownloaderForSSAI) {
            playbackDownloadBuilder.setDownloadStoreType(DownloadStoreType.FRAGMENTED);
        } else {
            playbackDownloadBuilder.setDownloadStoreType(DownloadStoreType.SINGLE_FILE);
        }
        return playbackDownloadBuilder.build();
    }
    
    /**
     * Declared by convertToPlaybackDownload. It carries no message or extra state.
     */
    public static class IllegalPlaybackDownloadRequestException extends Exception {
    }
    
    public static class DuplicatePlaybackDownloadRequestException extends Exception {
    }
    
    /**
     * Defaults are internal storage, empty audio lists and absent optional strings. Media quality
     * and audio format must be set before build().
     */
    public static class Builder {
        /**
         * The {@link PlaybackDownloadLocationConfig} reference.
         */
        private PlaybackDownloadLocationConfig mPlaybackDownloadLocationConfig;
        /**
         * The {@link GeneralDownloadConfig} reference.
         */
        private GeneralDownloadConfig mGeneralDownloadConfig;
        private String mTitleId;
        private MediaQuality mMediaQuality;
        private AudioFormat mAudioFormat;
        private ImmutableList<AudioTrackMetadata>  mAudioTrackMetadataList = ImmutableList.of();
        private ImmutableList<String> mAudioTrackIds = ImmutableList.of();
        private UserDownloadLocation mDownloadLocation = UserDownloadLocation.INTERNAL_STORAGE;
        private Map<String, String> mSessionContext;
        /**
         * Starts absent. Once it is present, setStorageLocation refuses to change the location.
         */
        private Optional<String> mDownloadRootDir = Optional.absent();
        private Optional<String> mPlayerSDKPlaybackToken = Optional.absent();
        private Optional<String> mPlayerSDKAudioStreamMatchers = Optional.absent();
        private Optional<String> mPlayerSDKTimedTextStreamMatchers = Optional.absent();
        /**
         * Set only through the constructor. It cannot be changed after newBuilder.
         */
        private boolean mShouldEnableFragmentDownloaderForSSAI;
        
        private Builder(final PlaybackDownloadLocationConfig playbackDownloadLocationConfig,
                        final GeneralDownloadConfig generalDownloadConfig,
                        final boolean shouldEnableFragmentDownloaderForSSAI) {
            this.mPlaybackDownloadLocationConfig = Preconditions.checkNotNull(
                    playbackDownloadLocationConfig, "playbackDownloadLocationConfig");
            this.mGeneralDownloadConfig = Preconditions.checkNotNull(
                    generalDownloadConfig, "generalDownloadConfig");
            this.mShouldEnableFragmentDownloaderForSSAI = shouldEnableFragmentDownloaderForSSAI;
        }
        
        /**
         * Each call creates a new request from the builder's current fields, so one builder can
         * produce several requests.
         */
        public PlaybackDownloadRequest build() {
            return new PlaybackDownloadRequest(this);
        }
        
        public Builder setAudioFormat(final AudioFormat audioFormat) {
            this.mAudioFormat = Preconditions.checkNotNull(
                    audioFormat, "audioFormat");
            return this;
        }
        
        public Builder setAudioTrackIds(final ImmutableList<String> audioTrackIds) {
            this.mAudioTrackIds = Preconditions.checkNotNull(
                    audioTrackIds, "audioTrackIds");
            return this;
        }
        
        public Builder setMediaQuality(final MediaQuality mediaQuality) {
            this.mMediaQuality = Preconditions.checkNotNull(
                    mediaQuality, "mediaQuality");
            return this;
        }
        
        public Builder setPlayerSDKAudioStreamMatchers(final Optional<String>  playerSDKAudioStreamMatchers) {
            this.mPlayerSDKAudioStreamMatchers = Preconditions.checkNotNull(
                    playerSDKAudioStreamMatchers, "playerSDKAudioStreamMatchers");
            return this;
        }
        
        public Builder setPlayerSDKPlaybackToken(final Optional<String>  playerSDKPlaybackToken) {
            this.mPlayerSDKPlaybackToken = Preconditions.checkNotNull(
                    playerSDKPlaybackToken, "playerSDKPlaybackToken");
            return this;
        }
        
        public Builder setPlayerSDKTimedTextStreamMatchers(final Optional<String>  playerSDKTimedTextStreamMatchers) {
            this.mPlayerSDKTimedTextStreamMatchers = Preconditions.checkNotNull(
                    playerSDKTimedTextStreamMatchers, "playerSDKTimedTextStreamMatchers");
            return this;
        }
        
        public Builder setSessionContext(final Map<String, String> sessionContext) {
            this.mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
            return this;
        }

        /**
         * Sets the requested storage location. Setting this value explicitly is not permitted while the download
         * root directory override is in use.
         * @param downloadLocation the requested storage location
         */
        public Builder setStorageLocation(final UserDownloadLocation downloadLocation) {
            // The override check runs before the null check. With an override present, a null
            // argument reports the state error rather than the null.
            Preconditions.checkState(!this.mDownloadRootDir.isPresent(), "Not allowed to specify explicit download location (%s) "
                    + "if download root directory override is in use", downloadLocation);
            this.mDownloadLocation = Preconditions.checkNotNull(
                    downloadLocation, "downloadLocation");
            return this;
        }
        
        /**
         * Not validated here. A null title id is accepted until conversion.
         */
        public Builder setTitleId(final String titleId) {
            this.mTitleId = titleId;
            return this;
        }
    }
}
