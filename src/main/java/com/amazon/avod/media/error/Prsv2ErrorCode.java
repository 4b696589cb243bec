package com.amazon.avod.media.error;

/**
 * This enum provides a listing of the ErrorCodes that are returned by the PRSv2 service.
 *
 * For serialization details, see {@link #fromString}.
 */
public enum Prsv2ErrorCode {
    // Denied
    Denied("Denied"),
    /**
     * Service values are dotted, a category followed by a detail, and must match the JSON text
     * exactly.
     */
    ConcurrencyLimitBreached("Denied.ConcurrencyLimitBreached"),

    // Fault
    Fault("Fault"),
    Timeout("Fault.Timeout"),

    // Invalid
    Invalid("Invalid"),
    // PlaybackEnvelope validation
    PlaybackEnvelopeExpired("PlaybackEnvelope.Expired"),
    PlaybackEnvelopeInvalid("PlaybackEnvelope.Invalid"),
    ;

    private final String mValue;

    Prsv2ErrorCode(final String value) {
        mValue = value;
    }

    /**
     * Convert an Prsv2ErrorCode from the value used in Json.
     *
     * @param value Value of the Prsv2ErrorCode from the PRSv2 service.
     * @return the matching code, or {@link #Invalid} if none matches.
     */
    public static Prsv2ErrorCode fromString (final String value) {
        // Matching is exact and case-sensitive, so an unknown, differently cased or null value
        // falls through to Invalid rather than throwing.
        for (final Prsv2ErrorCode element : values()) {
            if (element.mValue.equals(value)) {
                return element;
            }
        }
        return Invalid;
    }
}
