/*
 * Translates playback engine error codes into download manager error reasons.
 */
package com.amazon.mp3.playback.harley

import com.amazon.digitalmusicplayback.EngineError
import com.amazon.digitalmusicplayback.ErrorCode
import com.amazon.music.downloads.ErrorReason

internal object HarleyToDownloadManagerErrorConverter {

    fun convert(engineError: EngineError): ErrorReason {
        // Most codes map one to one. The two network codes collapse into NETWORK, and any code not
        // listed falls through to UNKNOWN.
        return when (engineError.code) {
            ErrorCode.NOERROR -> ErrorReason.NO_ERROR

            ErrorCode.STORAGEFULL -> ErrorReason.DISK_OUT_OF_SPACE

            ErrorCode.NOTAUTHENTICATED -> ErrorReason.USER_NOT_AUTHENTICATED

            ErrorCode.DEVICENOTELIGIBLE -> ErrorReason.DEVICE_NOT_ELIGIBLE

            ErrorCode.DEVICENOTAUTHORIZED -> ErrorReason.DEVICE_NOT_AUTHORIZED

            ErrorCode.CONTENTNOTELIGIBLE -> ErrorReason.CONTENT_NOT_ELIGIBLE

            ErrorCode.NETWORKREQUESTFAILED,
            ErrorCode.NETWORKUNAVAILABLE,
            -> ErrorReason.NETWORK

            ErrorCode.CONTENTNOTAVAILABLE -> ErrorReason.CONTENT_NOT_AVAILABLE

            ErrorCode.FILEOPENFAILED -> ErrorReason.FILE_OPEN_FAILED

            ErrorCode.CONTENTNOTVALID -> ErrorReason.CONTENT_NOT_VALID

            // A file write failure is reported to downloads as a missing disk access permission,
            // not as a general file error.
            ErrorCode.FILEWRITE -> ErrorReason.NO_DISK_ACCESS_PERMISSION

            ErrorCode.FILEEXCEPTION -> ErrorReason.FILE_EXCEPTION

            ErrorCode.ENGINENOTINITIALIZED -> ErrorReason.ENGINE_NOT_INITIALIZED

            ErrorCode.BADREQUEST -> ErrorReason.BAD_REQUEST

            else -> ErrorReason.UNKNOWN
        }
    }
}
