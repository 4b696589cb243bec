package com.amazon.avod.playback.renderer.visualon;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.ErrorEnumUtils;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Errors of the VisualOn renderer, by native error code. A native code with no entry here (and
 * no license error) is reported as {@link #UNKNOWN}.
 */
public enum VisualOnRendererError implements MediaInternalErrorCode, ErrorEnumUtils.ErrorEnum {
    /** No native code maps to this error; -1 is not a code the renderer reports. */
    UNKNOWN(-1, "Unrecognized VisualOn renderer error", StandardErrorCode.NATIVE_PLAYBACK_ERROR);

    /**
     * Built once from every constant, keyed by error code, and cannot be changed afterwards.
     */
    private static final Map<Integer, VisualOnRendererError> ERROR_MAP =
            Collections.unmodifiableMap(ErrorEnumUtils.createErrorMap(values()));

    private final int mErrorCode;
    private final String mDescription;
    private final MediaErrorCode mExternalCode;

    VisualOnRendererError(final int errorCode, final String description, final MediaErrorCode externalCode) {
        mErrorCode = errorCode;
        mDescription = description;
        mExternalCode = externalCode;
    }

    @Nonnull
    public static Map<Integer, VisualOnRendererError> getErrorMap() {
        return ERROR_MAP;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public MediaErrorCode getExternalCode() {
        return mExternalCode;
    }

    @Override
    public String toReportableString() {
        // Reports the constant name, e.g. "UNKNOWN", not the description.
        return name();
    }
}
