/*
 * Maps the numeric OpenMAX IL error codes the renderer reports to named constants with readable
 * descriptions. A code-keyed table is built once, after all constants exist. matchesErrorCode and
 * fromErrorCode are plain lookups in that table, and an unmatched code falls back to OMX_UNDEFINED
 * instead of null.
 */
package com.amazon.avod.playback.renderer.tate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * OpenMAX IL error codes (OMX_ERRORTYPE) that the OMXIL renderer reports.
 */
public enum OMXILPlaybackError {
    /**
     * Hex literals above 0x7FFFFFFF are legal int literals that become negative, so they equal a
     * signed 32-bit code with the same bits.
     */
    OMX_INSUFFICIENT_RESOURCES(0x80001000, "Insufficient resources"),
    OMX_UNDEFINED(0x80001001, "Undefined error"),
    OMX_INVALID_COMPONENT_NAME(0x80001002, "Invalid component name"),
    OMX_COMPONENT_NOT_FOUND(0x80001003, "Component not found"),
    OMX_INVALID_COMPONENT(0x80001004, "Invalid component"),
    OMX_BAD_PARAMETER(0x80001005, "Bad parameter"),
    OMX_NOT_IMPLEMENTED(0x80001006, "Not implemented"),
    OMX_UNDERFLOW(0x80001007, "Buffer underflow"),
    OMX_OVERFLOW(0x80001008, "Buffer overflow"),
    OMX_HARDWARE(0x80001009, "Hardware error"),
    OMX_INVALID_STATE(0x8000100A, "Invalid state"),
    OMX_STREAM_CORRUPT(0x8000100B, "Stream corrupt"),
    OMX_PORTS_NOT_COMPATIBLE(0x8000100C, "Ports not compatible"),
    OMX_RESOURCES_LOST(0x8000100D, "Resources lost"),
    OMX_NO_MORE(0x8000100E, "No more indices"),
    OMX_VERSION_MISMATCH(0x8000100F, "Version mismatch"),
    OMX_NOT_READY(0x80001010, "Not ready"),
    OMX_TIMEOUT(0x80001011, "Timeout");

    private static final Map<Integer, OMXILPlaybackError> ERROR_MAP;
    static {
        // The map is filled in a static block because enum constructors cannot use static fields;
        // every mId is distinct, so no entry overwrites another.
        final Map<Integer, OMXILPlaybackError> errorMap = new HashMap<>();
        for (final OMXILPlaybackError error : values()) {
            errorMap.put(error.mId, error);
        }
        // Made unmodifiable so the lookup table cannot change after class initialization.
        ERROR_MAP = Collections.unmodifiableMap(errorMap);
    }

    private final int mId;
    private final String mDescription;

    OMXILPlaybackError(final int id, final String description) {
        mId = id;
        mDescription = description;
    }

    public int getID() {
        return mId;
    }

    /** @return whether the code is one of the OpenMAX IL errors. */
    public static boolean matchesErrorCode(final int errorCode) {
        // A code outside the table, such as 0, gives false here.
        return ERROR_MAP.containsKey(errorCode);
    }

    /** @return the error of the code, or {@link #OMX_UNDEFINED} for a code that is none. */
    @Nonnull
    public static OMXILPlaybackError fromErrorCode(final int errorCode) {
        final OMXILPlaybackError error = ERROR_MAP.get(errorCode);
        // fromErrorCode(0x80001009) gives OMX_HARDWARE; an unknown code also yields OMX_UNDEFINED,
        // so callers that must tell these apart use matchesErrorCode first.
        return error == null ? OMX_UNDEFINED : error;
    }

    @Override
    public String toString() {
        // %x prints a negative int as its unsigned bits, so OMX_TIMEOUT prints as "Error
        // 0x80001011: OMX_TIMEOUT: Timeout".
        return String.format(Locale.US, "Error 0x%x: %s: %s", mId, name(), mDescription);
    }
}
