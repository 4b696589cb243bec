package com.amazon.mp3.prime.upsell;

/**
 * Known message types to listen for from First Time Use Flows
 */
public enum FtuMessageType {
    // Placeholder to associate unknown strings
    UNKNOWN(""),

    // Emitted when a FTUF has loaded successfully
    INITIALIZED("initialized"),

    // Emitted when the user has selected not to sign up for prime
    NOT_NOW("notnow"),

    // Emitted when the user is pre-qualified to sign up to prime
    CONTINUE("continue"),

    // Emitted when the user is done with the prime signup
    START_PLAYING("startPlaying"),

    // Generic message from an FTUF to emit telemetry metrics
    EMIT_METRIC("emitMetric");

    private final String mName;
    FtuMessageType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Reverse lookup for enum type by string
     */
    public static FtuMessageType fromString(String name) {
        FtuMessageType returnType = UNKNOWN;

        for (FtuMessageType type : FtuMessageType.values()) {
            // UNKNOWN is checked first, so an empty string maps to UNKNOWN too.
            if (type.getName().equals(name)) {
                returnType = type;
                break;
            }
        }

        return returnType;
    }

    @Override
    public String toString() {
        return mName;
    }
}
