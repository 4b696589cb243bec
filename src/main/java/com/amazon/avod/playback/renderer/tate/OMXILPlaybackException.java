package com.amazon.avod.playback.renderer.tate;

import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.playback.PlaybackException;

import java.util.Locale;

/** Exception caused by a native renderer issue. */
public class OMXILPlaybackException extends PlaybackException {
    private static final long serialVersionUID = 1L;

    /**
     * These string constants are not compared against mNativeErrorCode anywhere in this class,
     * which keeps the code as an int.
     */
    public static final String OMX_MEDIA_SERVER_DIED = "0xBAD00003";
    public static final String OMX_TIMEOUT = "0x80001011";
    public static final String ANDROID_UNKNOWN_ERROR = "0x80000000";

    private int mNativeErrorCode = 0;

    /**
     * Constructs an instance to wrap a native playback exception.
     *
     * @param message detail message from the native renderer
     * @param nativeErrorCode error code reported by the native renderer
     */
    public OMXILPlaybackException(final String message, final int nativeErrorCode) {
        super(PlaybackError.NATIVE_PLAYBACK_ERROR, message + ": " + mapErrorCodeToDescription(nativeErrorCode));
        mNativeErrorCode = nativeErrorCode;
    }

    /**
     * Maps a native error code to a human-readable description of the error.
     *
     * @param errorCode The error code returned by the native player.
     * @return A String explaining the error code.
     */
    private static String mapErrorCodeToDescription(final int errorCode) {
        // OMXIL codes are checked before license codes, so a code both would recognise is
        // described as an OMXIL error.
        if (OMXILPlaybackError.matchesErrorCode(errorCode)) {
            return OMXILPlaybackError.fromErrorCode(errorCode).toString();
        } else if (LicenseError.matchesErrorCode(errorCode)) {
            return LicenseError.fromErrorCode(errorCode).toString();
        } else  {
            // Unknown codes are shown in hex, for example -2147479535 formats as "unrecognized
            // error 0x80001011".
            return String.format(Locale.US, "unrecognized error 0x%x", errorCode);
        }
    }

    @Override
    public MediaInternalErrorCode getErrorCode() {
        // License errors report their own code so callers can tell them apart; every other code
        // falls back to the generic native playback error.
        if (LicenseError.matchesErrorCode(mNativeErrorCode)) {
            return LicenseError.fromErrorCode(mNativeErrorCode);
        } else {
            return super.getErrorCode();
        }
    }

    @Override
    public int getIntegerErrorCode() {
        return mNativeErrorCode;
    }

    /**
     * Retrieves the native error code (if any) reported by the renderer.
     * @return the native error code
     */
    public int getNativeErrorCode() {
        return mNativeErrorCode;
    }
}
