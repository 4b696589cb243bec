package com.amazon.mp3.download.helper;

import android.content.Context;

import com.amazon.mp4.R;
import com.amazon.music.downloads.ErrorReason;

/**
 * Maps download error reasons to numeric codes and user-facing messages.
 */
public class DownloadErrorConverter {

    /**
     * Helper method to convert a error reason sent back by
     * The storage API to exception codes
     *
     * @param errorReason - the error sent by the storage API
     * @return numeric exception code for the reason
     **/
    public static int toExceptionCode(final ErrorReason errorReason) {
        switch(errorReason) {
            case NETWORK:
                return 204;
            case DISK_OUT_OF_SPACE:
                return 205;
            case NO_DISK_ACCESS_PERMISSION:
                return 206;
            case DEVICE_NOT_AUTHORIZED:
                return 207;
            case DEVICE_NOT_ELIGIBLE:
                return 210;
            case CONTENT_NOT_ELIGIBLE:
                return 214;
            case USER_NOT_AUTHENTICATED:
                return 218;
            case INVALID_DIRECTORY_OR_DB:
                return 228;
            case FILE_WRITE_FAILED:
                return 229;
            case FILE_OPEN_FAILED:
                return 230;
            case CONTENT_NOT_AVAILABLE:
                return 231;
            case CONTENT_NOT_FOUND:
                return 232;
            case CONTENT_NOT_VALID:
                return 233;
            case FILE_EXCEPTION:
                return 240;
            case ENGINE_NOT_INITIALIZED:
                return 241;
            case BAD_REQUEST:
                return 242;
            default:
                return 200;
        }
    }

    /**
     * Helper method to convert an error reason into
     * The message string to be displayed to the user
     *
     * @param errorReason - the error sent by the storage API
     * @return the formatted string to display to the user
     **/
    public static String toMessage(final Context context, final ErrorReason errorReason) {
        ErrorReason errorReasonIfNull = ErrorReason.UNKNOWN;
        if(errorReason != null) errorReasonIfNull = errorReason;
        switch(errorReasonIfNull) {
            case NETWORK:
                return context.getString(R.string.dmusic_download_error_network, DownloadErrorConverter.toExceptionCode(errorReasonIfNull));
            case DISK_OUT_OF_SPACE:
                return context.getString(R.string.dmusic_download_error_storage, DownloadErrorConverter.toExceptionCode(errorReasonIfNull));
            case NO_DISK_ACCESS_PERMISSION:
                // This is the only message that has no error code in it.
                return context.getString(R.string.dmusic_alert_storage_permission_text);
            case DEVICE_NOT_ELIGIBLE:
                return context.getString(R.string.dmusic_download_error_authorization, DownloadErrorConverter.toExceptionCode(errorReasonIfNull));
            default:
                return context.getString(R.string.dmusic_download_error_unknown, DownloadErrorConverter.toExceptionCode(errorReasonIfNull));
        }
    }
}
