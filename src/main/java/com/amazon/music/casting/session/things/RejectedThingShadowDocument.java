package com.amazon.music.casting.session.things;

/**
 * The document the thing shadow service sends on a ".../rejected" topic when it refuses an
 * update: an HTTP-like error code (as text, e.g. "404" when the shadow does not exist) and a
 * message. Read with Gson.
 */
public class RejectedThingShadowDocument {

    /**
     * Gson fills these by field name, so renaming a field loses its value. A missing key leaves
     * the field null.
     */
    private String code;
    private String message;
    /**
     * Boxed, so a document without a timestamp gives null rather than 0.
     */
    private Long timestamp;
    private String clientToken;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getClientToken() {
        return clientToken;
    }

    @Override
    public String toString() {
        return "RejectedThingShadowDocument{code=" + code + ", message=" + message + ", timestamp=" + timestamp
                + ", clientToken=" + clientToken + "}";
    }
}
