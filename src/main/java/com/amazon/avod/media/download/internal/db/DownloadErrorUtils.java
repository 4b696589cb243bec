package com.amazon.avod.media.download.internal.db;

import com.amazon.avod.media.download.error.DownloadErrorCode;
import com.amazon.avod.media.download.error.DownloadExecutionErrorCode;
import com.amazon.avod.media.download.error.PurchaseErrorCode;
import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.ServiceErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Converts between error codes and their names, where a name is what getErrorName returns.
 */
public class DownloadErrorUtils {

    /** Default Error to be used when we cannot map the error name to a known error. */
    private static final MediaErrorCode DEFAULT_ERROR = StandardErrorCode.DOWNLOAD_UNKNOWN_ERROR;

    /**
     * Translate the error name to valid Media error codes, even if it is not known, send default error code, instead of null.
     *
     * @param errorName the name of the error to look up
     * @return The matching error code, or DOWNLOAD_UNKNOWN_ERROR if none matches
     */
    public MediaErrorCode fromErrorName(final String errorName) {
        // A null name fails at once rather than falling back to the default error.
        Preconditions.checkNotNull(errorName);

        // Enums are searched in a fixed order and the first match wins, so a name shared by two
        // code types always resolves to the earlier one here.
        for (final StandardErrorCode error : StandardErrorCode.values()) {
            if (error.getName().equals(errorName)) {
                return error;
            }
        }
        for (final DrmErrorCode error : DrmErrorCode.values()) {
            if (error.getName().equals(errorName)) {
                return error;
            }
        }
        for (final ServiceErrorCode error : ServiceErrorCode.values()) {
            if (error.getName().equals(errorName)) {
                return error;
            }
        }
        for (final PurchaseErrorCode error : PurchaseErrorCode.values()) {
            if (error.getName().equals(errorName)) {
                return error;
            }
        }
        for (final DownloadExecutionErrorCode error : DownloadExecutionErrorCode.values()) {
            if (error.getName().equals(errorName)) {
                return error;
            }
        }
        for (final DownloadErrorCode error : DownloadErrorCode.values()) {
            if (error.getName().equals(errorName)) {
                return error;
            }
        }

        //Log error when unable to find the error, to find missing links.
        DLog.logf("Unable to translate the following error to known error codes, returning default error : " + errorName);

        //Return default error code, rather than throwing.
        return DEFAULT_ERROR;
    }

    /**
     * The returned name is what fromErrorName expects, so a code written out this way can be read
     * back, provided its enum is among those searched.
     */
    public String getErrorName(final MediaErrorCode error) {
        Preconditions.checkNotNull(error);
        return error.getName();
    }

}
