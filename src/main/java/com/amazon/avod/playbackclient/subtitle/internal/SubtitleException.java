package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Exception type used within subtitle implementations.
 */
public class SubtitleException extends Exception {
    
    /**
     * The set of possible failures of Subtitle parsing/downloading.
     * 
     */
    public static enum SubtitleErrorCode {
        UNKNOWN,
    
        DOWNLOAD,
    
        PARSING;

        /**
         * Holds every code name and is filled once when the class loads; ReportableString takes it
         * as the set of allowed values.
         */
        private static final Set<String> ERROR_NAMES = new HashSet<String>();
        static {
            for (final SubtitleErrorCode code : values()) {
                ERROR_NAMES.add(code.name());
            }
        }

        /**
         * Get a {@link ReportableString} equivalent of a {@link SubtitleErrorCode}
         *
         * @param errorCode {@link SubtitleErrorCode} instance
         * @return {@link ReportableString} of enum value name
         */
        public static ReportableString toReportableString(final SubtitleErrorCode errorCode) {
            Preconditions.checkNotNull(errorCode, "error");
            // A name missing from ERROR_NAMES would be reported as "UNKNOWN_ERROR". Every enum
            // name is added above, so that cannot happen here.
            return new ReportableString(errorCode.name(), ERROR_NAMES, "UNKNOWN_ERROR");
        }
    }
    
    private final SubtitleErrorCode mCode;
    
    /**
     * The no-argument form reports UNKNOWN rather than a null code.
     */
    public SubtitleException() {
        this(SubtitleErrorCode.UNKNOWN);
    }
    
    /**
     * The code is not null-checked, so getErrorCode may return null if null is passed here.
     */
    public SubtitleException(final SubtitleErrorCode errorCode) {
        mCode = errorCode;
    }
    
    public SubtitleException(final SubtitleErrorCode errorCode, final String message) {
        super(message);
        mCode = errorCode;
    }
    
    public SubtitleException(final SubtitleErrorCode errorCode, final String message, final Throwable cause) {
        super(message, cause);
        mCode = errorCode;
    }
    
    /**
     * @return well known error code indicating problem area.
     */
    public SubtitleErrorCode getErrorCode() {
        return mCode;
    }
}
