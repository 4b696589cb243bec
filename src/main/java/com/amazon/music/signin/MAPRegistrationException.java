package com.amazon.music.signin;

/**
 * An exception thrown when a sign in through MAP registerAccount or certificate based sign in through MAP
 * fails for any reason.
 */
public class MAPRegistrationException extends Exception {
    /**
     * Carries the MAP error code and message, an optional detailed type ("" when unknown), and the
     * API that failed.
     */
    private final int errorCode;
    private final String errorMessage;
    private final String mapAccountManagerDetailedErrorType;
    private final MAPApiName mapApiName;

    public MAPRegistrationException(final int errorCode, final String errorMessage, final String mapAccountManagerDetailedErrorType, final MAPApiName mapApiName) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.mapAccountManagerDetailedErrorType = mapAccountManagerDetailedErrorType;
        this.mapApiName = mapApiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public MAPApiName getMAPApiName() {
        return mapApiName;
    }

    public String getMapAccountManagerDetailedErrorType() {
        return mapAccountManagerDetailedErrorType;
    }
}
