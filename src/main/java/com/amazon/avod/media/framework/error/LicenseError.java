package com.amazon.avod.media.framework.error;

import com.amazon.avod.media.error.DrmErrorCode;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.error.ServiceErrorCode;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Errors raised while acquiring, querying or deleting DRM licenses. The DRM_E_* codes are the PlayReady result
 * codes that the DRM engine hands back (as a 4-byte status, a "0x..." string or in a rights map); the other codes
 * are the player's own, kept in one block of negative values so they never collide with a success status.
 */
public enum LicenseError implements MediaInternalErrorCode, ErrorEnumUtils.ErrorEnum {
    NO_ERROR(0, "No error", DrmErrorCode.LICENSE_ERROR),

    // PlayReady engine result codes.
    DRM_E_LICENSENOTFOUND(0x8004C013, "No license was found", DrmErrorCode.PLAYREADY_LICENSENOTFOUND),
    DRM_E_CH_INVALID_HEADER(0x8004C041, "The content header is invalid", DrmErrorCode.LICENSE_INVALID_HEADER),
    DRM_E_INVALIDLICENSESTORE(0x8004C022, "The license store is invalid", DrmErrorCode.DRM_SYSTEM_NEEDS_RESET),
    DRM_E_SECURESTORE_CORRUPT(0x8004C025, "The secure store is corrupt", DrmErrorCode.DRM_SYSTEM_NEEDS_RESET),
    DRM_E_DEVCERTREADERROR(0x8004C029, "The device certificate could not be read", DrmErrorCode.DRM_SYSTEM_NEEDS_RESET),
    DRM_E_DSTCORRUPTED(0x8004C02D, "The data store is corrupted", DrmErrorCode.DRM_SYSTEM_NEEDS_RESET),
    DRM_E_DSTBLOCKMISMATCH(0x8004C017, "A data store block does not match", DrmErrorCode.DRM_SYSTEM_NEEDS_RESET),
    DRM_E_DISKSPACE_ERROR(0x8004C600, "Not enough disk space for the data store", DrmErrorCode.DRM_SYSTEM_NEEDS_RESET),

    // License operations of the DRM engine.
    UNKNOWN_PLAYREADY_ERROR(0x8A1F0001, "Unrecognized DRM engine error", DrmErrorCode.UNKNOWN_PLAYREADY_ERROR),
    GENERATE_CHALLENGE_FAILURE(0x8A1F0002, "Failed to generate a license challenge", DrmErrorCode.LICENSE_GENERATE_CHALLENGE_FAILURE),
    PROCESS_RESPONSE_FAILURE(0x8A1F0003, "Failed to process the license response", DrmErrorCode.LICENSE_PROCESS_RESPONSE_FAILURE),
    PLAYREADY_PROCESS_RESPONSE_TIMEOUT(0x8A1F0004, "Timed out processing the license response", DrmErrorCode.LICENSE_PROCESS_RESPONSE_TIMEOUT),
    QUERY_RIGHTS_FAILURE(0x8A1F0005, "Failed to query license rights", DrmErrorCode.LICENSE_QUERY_RIGHTS_FAILURE),
    LICENSE_DELETE_FAILURE(0x8A1F0006, "Failed to delete the license", DrmErrorCode.LICENSE_DELETE_FAILURE),
    OPEN_SESSION_FAILURE(0x8A1F0007, "Failed to open a DRM session", DrmErrorCode.LICENSE_OPEN_SESSION_FAILURE),
    FIELD_PROVISIONING_FAILURE(0x8A1F0008, "DRM field provisioning failed", DrmErrorCode.DRM_FIELD_PROVISIONING_FAILURE),
    GET_RIGHTS_NULL(0x8A1F0009, "The DRM engine returned no rights", DrmErrorCode.LICENSE_GET_RIGHTS_NULL),
    INVALID_HEADER(0x8A1F000A, "The license header is invalid", DrmErrorCode.LICENSE_INVALID_HEADER),
    INVALID_KEY_COUNT(0x8A1F000B, "The license holds an unexpected number of keys", DrmErrorCode.LICENSE_INVALID_KEY_COUNT),
    INVALID_LICENSE_TYPE(0x8A1F000C, "The license type is invalid", DrmErrorCode.LICENSE_INVALID_TYPE),
    INVALID_RIGHTS_MAP(0x8A1F000D, "The rights map is malformed", DrmErrorCode.LICENSE_MALFORMED_RIGHTS_MAP),
    LICENSE_PARSING_FAILED(0x8A1F000E, "The license could not be parsed", DrmErrorCode.LICENSE_PARSING_FAILURE),
    NO_LICENSE_AVAILABLE(0x8A1F000F, "No license is available", DrmErrorCode.NO_LICENSE_AVAILABLE),
    RIGHTS_PLAYBACK_NOT_ALLOWED(0x8A1F0010, "The license does not allow playback", DrmErrorCode.LICENSE_PLAYBACK_NOT_ALLOWED),
    LICENSE_RIGHTS_EXPIRED(0x8A1F0011, "The license has expired", DrmErrorCode.LICENSE_EXPIRED),
    LICENSE_RIGHTS_PLAYBACK_CLOCK_EXPIRED(0x8A1F0012, "The license playback clock has expired", DrmErrorCode.LICENSE_EXPIRED_PLAYBACK_CLOCK),
    LICENSE_RIGHTS_LICENSE_CLOCK_EXPIRED(0x8A1F0013, "The license clock has expired", DrmErrorCode.LICENSE_EXPIRED_LICENSE_CLOCK),

    // Software PlayReady.
    SOFTWARE_PLAYREADY_INITIALIZATION(0x8A1F0020, "Software PlayReady failed to initialize", DrmErrorCode.SOFTWARE_PLAYREADY_INIT_FAILURE),
    SOFTWARE_PLAYREADY_NATIVE_LIB_LOAD_TIMEOUT(0x8A1F0021, "Timed out loading the software PlayReady library", DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_LIB_TIMEOUT),
    SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE(0x8A1F0022, "Software PlayReady could not allocate a buffer", DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE),
    SOFTWARE_PLAYREADY_NATIVE_BUFFER_OVERFLOW(0x8A1F0023, "Software PlayReady buffer overflow", DrmErrorCode.SOFTWARE_PLAYREADY_NATIVE_BUFFER_OVERFLOW),

    // The player's own DRM states.
    AIV_DRM_FRAMEWORK_BUSY(0x8A1F0030, "The DRM framework is in use by playback", DrmErrorCode.DRM_FRAMEWORK_BUSY),
    AIV_DRM_SCHEME_NOT_SUPPORTED(0x8A1F0031, "The DRM scheme is not supported", DrmErrorCode.DRM_SCHEME_NOT_SUPPORTED),
    AIV_DRM_USERID_NOT_PROVIDED(0x8A1F0032, "No user id was provided for the license", DrmErrorCode.LICENSE_MISSING_USER_ID),
    AIV_PLAYREADY_DRM_AUTO_RESET(0x8A1F0033, "The DRM system was reset automatically", DrmErrorCode.DRM_AUTO_RESET),
    AIV_OFFLINE_LICENSE_MISSING(0x8A1F0034, "The offline license is missing", DrmErrorCode.OFFLINE_LICENSE_MISSING),
    AIV_OFFLINE_LICENSE_EXPIRED(0x8A1F0035, "The offline license has expired", DrmErrorCode.LICENSE_EXPIRED),
    AIV_MISSING_PLAYBACK_ENVELOPE(0x8A1F0036, "No playback envelope for the license request", ServiceErrorCode.MISSING_PLAYBACK_ENVELOPE),

    // The license service.
    AIV_LICENSE_SERVICE_CALL_FAILURE(0x8A1F0040, "The license service call failed", DrmErrorCode.LICENSE_SERVICE_CALL_FAILURE),
    AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE(0x8A1F0041, "The license service response is malformed", DrmErrorCode.LICENSE_SERVICE_CALL_MALFORMED_RESPONSE),
    AIV_LICENSE_SERVICE_CALL_NETWORK_ERROR(0x8A1F0042, "Network error calling the license service", DrmErrorCode.LICENSE_SERVICE_CALL_FAILURE),
    AIV_LICENSE_SERVICE_CALL_STREAMING_NOT_OWNED(0x8A1F0043, "The title is not owned for streaming", DrmErrorCode.LICENSE_SERVICE_CALL_STREAMING_NOT_OWNED),
    AIV_LICENSE_SERVICE_CALL_DOWNLOAD_NOT_OWNED(0x8A1F0044, "The title is not owned for download", ServiceErrorCode.DOWNLOAD_NOT_OWNED),
    AIV_LICENSE_SERVICE_CALL_NO_AVAILABLE_ONLINE_STREAMS(0x8A1F0045, "No online streams are available", ServiceErrorCode.NO_AVAILABLE_ONLINE_STREAMS),
    AIV_LICENSE_SERVICE_CALL_NO_AVAILABLE_DOWNLOAD_RIGHTS(0x8A1F0046, "No download rights are available", ServiceErrorCode.NO_AVAILABLE_DOWNLOAD_RIGHTS),
    AIV_LICENSE_SERVICE_CALL_LOAD_SHED(0x8A1F0047, "The license service shed the request", ServiceErrorCode.SERVICE_ERROR),
    AIV_LICENSE_SERVICE_CALL_INVALID_GEO_IP(0x8A1F0048, "The request came from an unsupported location", ServiceErrorCode.INVALID_GEO_IP),
    AIV_LICENSE_SERVICE_CALL_TEMPORARILY_UNAVAILABLE(0x8A1F0049, "The license service is temporarily unavailable", ServiceErrorCode.TEMPORARILY_UNAVAILABLE),
    AIV_LICENSE_SERVICE_CALL_GAME_BLACKOUT(0x8A1F004A, "The event is blacked out", ServiceErrorCode.GAME_BLACKOUT),
    AIV_LICENSE_SERVICE_CALL_LOWER_TIER_CONCURRENCY_LIMIT(0x8A1F004B, "The plan's concurrent stream limit is reached", ServiceErrorCode.LOWER_TIER_CONCURRENCY_LIMIT),
    AIV_LICENSE_SERVICE_CALL_LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED(0x8A1F004C, "The plan does not allow this device", ServiceErrorCode.LOWER_TIER_PRIME_DEVICE_NOT_AUTHORIZED),
    AIV_LICENSE_HTTP_PROXY_ERROR(0x8A1F004D, "The request came through a proxy", ServiceErrorCode.HTTP_PROXY_ERROR),
    AIV_PLAYREADY_SERVICE_REQUEST_DENIED(0x8A1F004E, "The PlayReady service denied the request", DrmErrorCode.LICENSE_SERVICE_CALL_DENIED),
    AIV_PLAYREADY_SERVICE_REQUEST_DEGRADED(0x8A1F004F, "The PlayReady service answered degraded", DrmErrorCode.LICENSE_SERVICE_CALL_DEGRADED),
    AIV_PLAYREADY_SERVICE_REQUEST_ERROR(0x8A1F0050, "The PlayReady service returned an error", DrmErrorCode.LICENSE_SERVICE_CALL_ERROR),
    AIV_PLAYREADY_SERVICE_CALL_KEYID_MISMATCH(0x8A1F0051, "The license key id does not match the content", DrmErrorCode.LICENSE_MISMATCH_IN_SERVER_RESPONSE),
    ;

    private static final Map<Integer, LicenseError> ERROR_MAP =
            Collections.unmodifiableMap(ErrorEnumUtils.createErrorMap(values()));

    private final int mErrorCode;
    private final String mDescription;
    private final MediaErrorCode mExternalCode;

    LicenseError(final int errorCode, final String description, final MediaErrorCode externalCode) {
        mErrorCode = errorCode;
        mDescription = description;
        mExternalCode = externalCode;
    }

    /** @return code to license error, for all the codes above. */
    @Nonnull
    public static Map<Integer, LicenseError> getErrorMap() {
        return ERROR_MAP;
    }

    /** @return whether the code is one of the license errors. */
    public static boolean matchesErrorCode(final int errorCode) {
        return ErrorEnumUtils.containsErrorCode(errorCode, ERROR_MAP);
    }

    /** @return the error with this code, or {@link #UNKNOWN_PLAYREADY_ERROR} for a code that is not a license error. */
    @Nonnull
    public static LicenseError fromErrorCode(final int errorCode) {
        final LicenseError error = ErrorEnumUtils.fromErrorCode(errorCode, ERROR_MAP);
        return error == null ? UNKNOWN_PLAYREADY_ERROR : error;
    }

    /**
     * Reads an error the DRM engine reported as text: a constant name ("DRM_E_LICENSENOTFOUND") or a numeric code
     * ("0x8004C013", "-2147172333", "0" for no error).
     *
     * @return the error, or {@link #UNKNOWN_PLAYREADY_ERROR} for text that is neither.
     */
    @Nonnull
    public static LicenseError fromErrorString(final String errorString) {
        if (errorString == null) {
            return UNKNOWN_PLAYREADY_ERROR;
        }
        final String trimmed = errorString.trim();
        for (final LicenseError error : values()) {
            if (error.name().equalsIgnoreCase(trimmed)) {
                return error;
            }
        }
        final Integer code = parseCode(trimmed);
        return code == null ? UNKNOWN_PLAYREADY_ERROR : fromErrorCode(code);
    }

    /**
     * Reads a status code the DRM engine wrote as text ("0x8004C013"). Codes above 0x7FFFFFFF wrap to their
     * negative int form, as the engine's 32-bit result codes do.
     *
     * @return the code, or the code of {@link #UNKNOWN_PLAYREADY_ERROR} if the text is not a number.
     */
    public static int errorCodeFromString(final String statusString) {
        final Integer code = statusString == null ? null : parseCode(statusString.trim());
        return code == null ? UNKNOWN_PLAYREADY_ERROR.getErrorCode() : code;
    }

    private static Integer parseCode(final String text) {
        // Strip any trailing NUL padding written by native code.
        final String digits = text.replace("\u0000", "");
        if (digits.isEmpty()) {
            return null;
        }
        try {
            return Long.decode(digits).intValue();
        } catch (final NumberFormatException e) {
            return null;
        }
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    public int getIntegerErrorCode() {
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
        return name();
    }

    @Override
    public String toString() {
        return ErrorEnumUtils.toString(this);
    }
}
