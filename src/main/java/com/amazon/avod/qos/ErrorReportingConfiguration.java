package com.amazon.avod.qos;

import amazon.android.config.ConfigurationValue;

import android.util.Log;

import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.ServiceErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.error.MediaException;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Helper class which deals with reading configurations and returning values
 * corresponding to what configurations are present.
 */
public class ErrorReportingConfiguration {
    /**
     * A map that contains the list of media error codes that have severity overrides.
     */
    private static final ImmutableMap<MediaErrorCode, Integer> SEVERITY_OVERRIDES = ImmutableMap.<MediaErrorCode, Integer>builder()
            .put(StandardErrorCode.DATA_CONNECTION_UNAVAILABLE, 4)
            .put(StandardErrorCode.DISK_FULL, 3)
            .put(ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS, 3)
            .put(ServiceErrorCode.NO_AVAILABLE_ONLINE_STREAMS, 3)
            .put(ServiceErrorCode.INVALID_GEO_IP, 3)
            .put(DrmErrorCode.LICENSE_EXPIRED, 3)
            .put(DrmErrorCode.LICENSE_EXPIRED_PLAYBACK_CLOCK, 3)
            .put(DrmErrorCode.LICENSE_EXPIRED_LICENSE_CLOCK, 3)
            .put(DrmErrorCode.PLAYREADY_HDCPFAIL, 3)
            .build();

    /**
     * Given a MediaException, check to see if there is a severity override for this error.  If not,
     * use severity 3 if isFatal is true, or 2 otherwise.
     * @param mediaException the exception to check for severity overrides.
     * @param isFatal determines if error is severe.
     * @param statusCodeOfNetworkException the status code corresponding to the exception
     * @return the severity of this media error
     */
    public int getSeverityFor(final MediaException mediaException,
            final boolean isFatal,
            final int statusCodeOfNetworkException) {
        // A status code listed in the configured non-fatal HTTP codes always yields severity 3,
        // ahead of any per-error override and regardless of isFatal.
        if (ErrorReportingConfig.getInstance().getNonFatalHttpCodes().contains(statusCodeOfNetworkException)) {
            return 3;
        }
        // Look for an override
        final Integer override = SEVERITY_OVERRIDES.get(mediaException.getErrorCode().getExternalCode());
        if (override != null) {
            return override;
        }

        // Look for an override of the wrapped error, if present
        final Throwable causeException = mediaException.getCause();
        // Only one level of wrapping is checked; an override on a deeper cause is not found, and
        // the outer code's override wins over the cause's.
        if ((causeException != null) && (causeException instanceof MediaException)) {
            final Integer causeExceptionOverride = SEVERITY_OVERRIDES
                    .get(((MediaException) causeException).getErrorCode().getExternalCode());
            if (causeExceptionOverride != null) {
                return causeExceptionOverride;
            }
        }

        // Severity 3 for fatal and 2 otherwise applies when neither the error nor its direct cause
        // has an override.
        return isFatal ? 3 : 2;
    }

    /**
     * A configuration for error reporting. Used to decided on QOS error event severity on a per response code basis.
     */
    static class ErrorReportingConfig extends MediaConfigBase {
        private final ConfigurationValue<Set<String>> mNonFatalHttpCodes;
        private final ConfigurationValue<Boolean> mShouldDedupeFatalErrorEvents;
        /**
         * Holds the parsed codes after the first call, so later changes to the configured value
         * are not seen by this instance.
         */
        private Set<Integer> mCachedNonFatalHttpCodes;

        public ErrorReportingConfig() {
            mNonFatalHttpCodes =
                    newSemicolonDelimitedStringSetConfigurationValue("playback_nonFatalHttpCodes",
                            new String[]{"260"});
            mShouldDedupeFatalErrorEvents = newBooleanConfigValue("playback_dedupeFatalQosErrorEvents", true);
        }

        static ErrorReportingConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }

        public Set<Integer> getNonFatalHttpCodes() {
            // The unsynchronized check lets two threads parse at once; both produce equivalent
            // sets, and the last assignment wins.
            if (mCachedNonFatalHttpCodes == null) {
                final Set<String> codeStrings = mNonFatalHttpCodes.getValue();
                final Set<Integer> codeInts = Sets.newHashSet();

                // The loop sits inside the try, so one unparsable entry stops parsing and keeps
                // only the codes read before it; set iteration order decides which those are. For
                // example, a value holding "260" and "abc" may cache {260} or an empty set.
                try {
                    for (String codeString : codeStrings) {
                        codeInts.add(Integer.parseInt(codeString));
                    }
                } catch (final NumberFormatException e) {
                    Log.wtf("ErrorReportingConfig", e);
                }

                // The set is cached even when parsing failed, so a bad value is logged once and
                // not retried.
                mCachedNonFatalHttpCodes = codeInts;
            }

            return mCachedNonFatalHttpCodes;
        }

        public boolean shouldDedupeFatalErrorEvents() {
            return mShouldDedupeFatalErrorEvents.getValue();
        }

        /**
         * Lazily initialized holder for the singleton instance.
         */
        private static class SingletonHolder {
            /**
             * Created on first access of the holder class, which the JVM initializes once, so
             * getInstance needs no locking.
             */
            private static ErrorReportingConfig INSTANCE = new ErrorReportingConfig();
        }
    }
}
