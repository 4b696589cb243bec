// Stand-in for the MAP sign-in library (com.amazon.identity, Amazon's account manager client),
// which no registry serves. An error a sign-in call reports: a numeric code, a message and the
// family (type) it belongs to, as carried under "com.amazon.map.error.*" in an error bundle.
package com.amazon.identity.auth.device.api;

public interface MAPError {
    int getErrorCode();

    String getErrorMessage();

    String getErrorType();

    enum CommonError implements MAPError {
        INTERNAL_ERROR(1, "An internal error occurred"),
        NETWORK_ERROR(2, "A network error occurred"),
        OPERATION_CANCELLED(3, "The operation was cancelled"),
        INVALID_RESPONSE(4, "The response was not valid"),
        BAD_REQUEST(5, "The request was not valid"),
        BACKWARDS_INCOMPATIBILITY(6, "The stored data cannot be read by this version");

        private final int code;
        private final String message;

        CommonError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getErrorCode() {
            return code;
        }

        @Override
        public String getErrorMessage() {
            return message;
        }

        @Override
        public String getErrorType() {
            return "CommonError";
        }
    }

    enum AccountError implements MAPError {
        REGISTER_FAILED(101, "Registering the account failed"),
        DEREGISTER_FAILED(102, "Deregistering the account failed"),
        REPLACE_ACCOUNTS_FAILED(103, "Replacing the accounts failed");

        private final int code;
        private final String message;

        AccountError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getErrorCode() {
            return code;
        }

        @Override
        public String getErrorMessage() {
            return message;
        }

        @Override
        public String getErrorType() {
            return "AccountError";
        }
    }
}
