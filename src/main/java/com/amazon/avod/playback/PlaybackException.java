/*
 * Exception for playback failures that carries a PlaybackError reason and a media time in
 * microseconds. The constructors chain toward the four-argument one, which alone sets the media
 * time: overloads without a time store 0, and those without an error use INTERNAL_FATAL_ERROR.
 * Each PlaybackError maps to an external MediaErrorCode. Entries declared without an argument map
 * to PLAYBACK_RENDERER_ERROR, and several internal errors share one external code, such as every
 * sample adaption failure mapping to SAMPLE_ERROR.
 */
package com.amazon.avod.playback;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;

import java.util.Locale;

public class PlaybackException extends MediaException {

    private static final long serialVersionUID = -5088581197616114693L;
	
	public PlaybackException(final PlaybackError playbackError, final String message) {
        this(playbackError, message, (Throwable) null);
    }

    public PlaybackException(final PlaybackError playbackError, final String message, final long mediaTimeUs) {
        // Keeps the given media time but records no cause.
        this(playbackError, message, (Throwable) null, mediaTimeUs);
    }

    public PlaybackException(final PlaybackError playbackError, final String message, final Throwable cause) {
        this(playbackError, message, cause, 0L);
    }

    /**
     * The final media time field is set only here, after super returns; e.g. new
     * PlaybackException(CORRUPT_FRAGMENT_ERROR, "bad", 1500000L) gives getMediaTimeUs() of
     * 1500000.
     */
    public PlaybackException(final PlaybackError playbackError, final String message, final Throwable cause, final long mediaTimeUs) {
        super(playbackError, message, cause);
    
        mMediaTimeUs = mediaTimeUs;
    }
    
    public PlaybackException(final PlaybackError playbackError, final Throwable cause) {
        // No message is supplied; only the error and the cause are passed on.
        this(playbackError, (String) null, cause);
    }

    /**
     * Errors given without an explicit PlaybackError are classified as INTERNAL_FATAL_ERROR, which
     * maps externally to PLAYBACK_RENDERER_ERROR.
     */
    public PlaybackException(final String message) {
        this(PlaybackError.INTERNAL_FATAL_ERROR, message);
    }
    
    public PlaybackException(final Throwable cause) {
        this(PlaybackError.INTERNAL_FATAL_ERROR, cause);
    }
    
    public static enum PlaybackError implements MediaInternalErrorCode {
        CONTENT_BUFFERING_NO_DATA_CONNECTION(StandardErrorCode.DATA_CONNECTION_UNAVAILABLE),
        PLAYBACK_CONTENT_BUFFERING_CONNECTION_RESTRICTED(StandardErrorCode.STREAMING_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT),
        DOWNLOAD_CONTENT_BUFFERING_CONNECTION_RESTRICTED(StandardErrorCode.DOWNLOAD_PLAYBACK_RESTRICTED_TO_BUFFERED_CONTENT),
        INTERNAL_FATAL_ERROR,
        UNHANDLED_SHUTDOWN_ACTION,
        NATIVE_PLAYBACK_ERROR(StandardErrorCode.NATIVE_PLAYBACK_ERROR),
        RENDERER_INITIALIZE_FAILED,
        RENDERER_INITIALIZE_FAILED_CODEC_CONFIG,
        UNEXPECTED_RENDERER_STATE,
        RENDERER_INITIALIZE_TIMEOUT,
        RENDERER_INITIALIZE_NULL_SURFACE,
        RENDERER_INITIALIZE_INVALID_SURFACE,
        RENDERER_DECRYPTION_FAILURE(StandardErrorCode.DECRYPTION_FAILURE),
        RENDERER_DECRYPTION_FAILURE_MISSING_KEY(StandardErrorCode.DECRYPTION_FAILURE_MISSING_KEY),
        RENDERER_DECRYPTION_FAILURE_EXPIRED_KEY(StandardErrorCode.DECRYPTION_FAILURE_EXPIRED_KEY),
        /**
         * Insufficient output protection and unsupported operation fall back to the generic
         * DECRYPTION_FAILURE code, while missing and expired keys have their own.
         */
        RENDERER_DECRYPTION_FAILURE_INSUFFICIENT_OUTPUT_PROTECTION(StandardErrorCode.DECRYPTION_FAILURE),
        RENDERER_DECRYPTION_FAILURE_UNSUPPORTED_OPERATION(StandardErrorCode.DECRYPTION_FAILURE),
        RENDERER_CONFIGURE_WITH_INVALID_SURFACE,
        RENDERER_AUDIOTRACK_IS_DEAD,
        RENDERER_VIDEO_SURFACE_RECREATED,
        RENDERER_VIDEO_SURFACE_SWITCH_FAILED,
        RENDERER_AUDIOTRACK_DIED_RESTART_PLAYER,
        RENDERER_DECODER_STALLED,
        CORRUPT_FRAGMENT_ERROR(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_DST_BUFFER_SIZE_TOO_SMALL(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_SRC_BUFFER_SIZE_TOO_SMALL(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_SRC_BUFFER_SIZE_ZERO(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_NAL_SIZE_EMPTY(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_NAL_SIZE_GREATER_THAN_SAMPLE_SIZE(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_NAL_SIZE_GREATER_THAN_DST_BUFFER_SIZE(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_SIZE_AFTER_COPY_GREATER_THAN_DST_BUFFER_SIZE(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE_BYTES_COPIED_NOT_EQUAL_TO_SRC_BUFFER_SIZE(StandardErrorCode.SAMPLE_ERROR),
        SAMPLE_ADAPTION_FAILURE(StandardErrorCode.SAMPLE_ERROR),
        AUTO_EVAL_CANARY_FAILURE(StandardErrorCode.AUTO_EVAL_CANARY_FAILURE),
        AUTO_EVAL_POOR_PLAYER_PERFORMANCE(StandardErrorCode.AUTO_EVAL_POOR_PLAYER_PERFORMANCE),
        HARDWARE_ACCELERATION_TOGGLE,
        ;
        
        private final MediaErrorCode mErrorCode;
        
        /**
         * Default for entries declared without an argument, e.g. RENDERER_DECODER_STALLED reports
         * StandardErrorCode.PLAYBACK_RENDERER_ERROR.
         */
        private PlaybackError() {
            this(StandardErrorCode.PLAYBACK_RENDERER_ERROR);
        }
        
        private PlaybackError(final MediaErrorCode errorCode) {
            this.mErrorCode = errorCode;
        }
        
        @Override
        public MediaErrorCode getExternalCode() {
            return mErrorCode;
        }
        
        @Override
        public String toReportableString() {
            // A fixed prefix and Locale.US keep the string the same on every device locale; e.g.
            // SAMPLE_ADAPTION_FAILURE gives "PlaybackError:SAMPLE_ADAPTION_FAILURE".
            return String.format(Locale.US, "PlaybackError:%s", name());
        }
    }
    
    /**
     * Media time in microseconds at which the failure occurred; 0 when the chosen constructor took
     * no media time.
     */
    private final long mMediaTimeUs;
    
    public long getMediaTimeUs() {
        return mMediaTimeUs;
    }
}
