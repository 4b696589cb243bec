package com.amazon.music.media.playback;

import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

/**
 * An exception within the playback pipeline. This exception has a type of recoverability, determining if the player,
 * the player's MediaItem, or the controller can be recovered to play contents in the current queue.
 */
public class PlaybackException extends Exception {
    /**
     * Player state recoverability
     *
     */
    public static enum Recoverability {
        /**
         * Recoverable on MediaItem level
         */
        MEDIA_ITEM(true, true, true, true),

        /**
         * Recoverable on playback collection level
         */
        COLLECTION(false, true, true, true),

        /**
         * Recoverable on player level
         */
        PLAYER(false, false, true, true),

        /**
         * Recoverable on only by recreating the controller (within the process)
         */
        CONTROLLER(false, false, false, true),

        /**
         * Unrecoverable even by recreating the process
         */
        UNRECOVERABLE(false, false, false, false);

        /**
         * Flags are stored in the order item, collection, player, controller, which is the order
         * of each constant's constructor arguments; reordering either side silently changes every
         * constant's meaning.
         */
        private final boolean mediaItemRecoverable;
        private final boolean collectionRecoverable;
        private final boolean playerRecoverable;
        private final boolean controllerRecoverable;

        Recoverability(boolean mediaItemRecoverable, boolean collectionRecoverable, boolean playerRecoverable,
                boolean controllerRecoverable) {
            this.mediaItemRecoverable = mediaItemRecoverable;
            this.collectionRecoverable = collectionRecoverable;
            this.playerRecoverable = playerRecoverable;
            this.controllerRecoverable = controllerRecoverable;
        }

        /**
         * True for MEDIA_ITEM and COLLECTION; PLAYER, CONTROLLER and UNRECOVERABLE report false.
         */
        public boolean canRecoverCollection() {
            return collectionRecoverable;
        }

        /**
         * Only UNRECOVERABLE reports false here; a CONTROLLER error is recovered by recreating the
         * controller, since its item, collection and player flags are false.
         */
        public boolean canRecoverController() {
            return controllerRecoverable;
        }

        public boolean canRecoverMediaItem() {
            return mediaItemRecoverable;
        }

        public boolean canRecoverPlayer() {
            return playerRecoverable;
        }
    }

    public enum PlaybackError {
        NetworkFailure,
        InvalidFile,
        SignedOut,
        InsufficientStorage,
        Payment,
        RegistrationError,
        TOU,
        ConnectionLimit,
        Cirrus,
        InvalidParameter,

        StreamingPlayback, // Generic streaming error that is not network related

        StreamingPlaybackLocal, // Streaming player has a local issue
        StreamingPlaybackRemote, // PMS is not accepting streams for some reason
        StreamingServiceError,  // Playback Setup Exception
        StationNotFound,
        StationCannotStart,
        StationCannotContinue,
        StationEnd,
        StationOutOfTracks,
        AudioFocus,
        FileNotFound,
        LocalFileNotFound, // Expected local file not found on device
        DrmFileNotFound, // Expected DRM file not found on device
        DrmLicenseExpired, // Expected DRM license expired
        StreamingRestriction(2700, "Streaming restriction error"),
        StreamingVideoRestriction,
        GenericStreaming,
        GenericDrm,
        GenericProgressivePlayer,
        GenericLocalPlayer,
        GenericHLSPlayer,
        GenericChromecastPlayer,
        ChromecastPlayerHttp,
        PrimeStreamingConcurrency,
        ContentNotEligible,
        CustomerNotEligible,
        DMLS,   // Deferred media retrieval service error
        ExpiredUrl,
        BufferUnderrun,
        SecondaryStorageNotFound,
        DeviceRooted,
        ConcurrentStreamLimit,
        ThrottlingLimitReached,
        QueueTerminated,
        UnknownFailure,
        DeviceOffline,
        ReachEndOfQueue,
        InvalidStationSeed,

        // Video player error.
        VideoPlayerInit,
        VideoPlayerToken,
        VideoPlayerContent, // Generic video content failure
        VideoPlayerGeneric; // Generic

        /**
         * Each constant is a single shared instance, so this field is shared by every use of that
         * error; it starts as a fresh Exception rather than null.
         */
        private Exception mException = new Exception();
        private final int mErrorCode;
        private final String mErrorDescription;

        /**
         * Every constant except StreamingRestriction uses this constructor, so they all share code
         * 1 and the same description.
         */
        PlaybackError() {
            this.mErrorCode = 1;
            this.mErrorDescription = "Playback error";
        }

        PlaybackError(int errorCode, String errorDescription) {
            this.mErrorCode = errorCode;
            this.mErrorDescription = errorDescription;
        }

        /**
         * Private, so only code inside PlaybackError can replace the shared exception.
         */
        private void setException(Exception exception) {
            this.mException = exception;
        }

        public int getErrorCode() {
            return this.mErrorCode;
        }

        public String getErrorDescription() {
            return this.mErrorDescription;
        }

        public Exception getException() {
            return this.mException;
        }

        /**
         * ExpiredUrl and BufferUnderrun are the only errors that report false; every other
         * constant, including future ones, reports true by default.
         */
        public boolean shouldNotify() {
            switch (this) {
                case ExpiredUrl:
                case BufferUnderrun:
                    return false;
                default:
                    return true;
            }
        }
    }

    public static class Config {
        private final Recoverability recoverability;
        private boolean autoRetry;
        private String description;
        private MediaItem mediaItem;
        private String metricsName;
        private PlaybackError playbackError;
        private Throwable source;

        /**
         * A null recoverability crashes only under strict mode; otherwise it falls back to
         * MEDIA_ITEM, so the field is never null afterwards.
         */
        public Config(Recoverability recoverability) {
            if (recoverability == null) {
                StrictMode.crashIfStrict("recoverability was not set when constructing PlaybackException.Config");
                this.recoverability = Recoverability.MEDIA_ITEM;
            } else {
                this.recoverability = recoverability;
            }
        }

        public Config autoRetry(boolean autoRetry) {
            this.autoRetry = autoRetry;
            return this;
        }

        public Config description(String description) {
            this.description = description;
            return this;
        }

        public Config mediaItem(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
            return this;
        }

        public Config metricsName(String metricsName) {
            this.metricsName = metricsName;
            return this;
        }

        public Config playbackError(PlaybackError playbackError) {
            this.playbackError = playbackError;
            return this;
        }

        public Config source(Throwable source) {
            this.source = source;
            return this;
        }
    }

    private final Recoverability recoverability;
    private final MediaItem mediaItem;
    private final boolean autoRetry;
    private final PlaybackError playbackError;
    private final String metricsName;

    /**
     * The description becomes the exception message and source becomes the cause; the Config is
     * read once here, so changing it later does not affect this exception.
     */
    public PlaybackException(Config c) {
        super(c.description, c.source);
        this.recoverability = c.recoverability;
        this.mediaItem = c.mediaItem;
        this.autoRetry = c.autoRetry;
        this.playbackError = c.playbackError;

        // An explicit metricsName wins when non-empty; otherwise the name is derived from the
        // runtime class, e.g. "PlaybackException-NetworkFailure", or just
        // "TooMuchSilenceException" when no error is set.
        if (!StringUtils.isEmpty(c.metricsName)) {
            this.metricsName = c.metricsName;
        } else if (playbackError != null) {
            // getClass() gives the subclass name when a subclass is constructed, so derived names
            // differ per subclass.
            this.metricsName = getClass().getSimpleName() + "-" + c.playbackError;
        } else {
            this.metricsName = getClass().getSimpleName();
        }
    }

    public boolean canAutoRetry() {
        return autoRetry;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getMetricsName() {
        return metricsName;
    }

    public PlaybackError getPlaybackError() {
        return playbackError;
    }

    public Recoverability getRecoverability() {
        return recoverability;
    }

    @Override
    public String toString() {
        return getClass().getName() + "{message=" + getMessage() + ", recoverability=" + recoverability
                + ", autoRetry=" + autoRetry + ", mediaItem=" + mediaItem + ", playbackError=" + playbackError
                + ", metricsName=" + metricsName + "}";
    }
}
