package com.amazon.music.destination;

public enum DeeplinkTier {
    PRIME("prime"),
    UNLIMITED_INDIVIDUAL("unlimited-individual"),
    UNLIMITED_FAMILY("unlimited-family");

    private final String value;

    DeeplinkTier(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive exact match. A legacy value is tried next, and null or unknown input yields
     * null.
     */
    public static DeeplinkTier fromString(String value) {

        for (DeeplinkTier tier : values()) {
            if (tier.value.equals(value)) {
                return tier;
            }
        }

        return handleSpecialLegacyCasesIfNeeded(value);
    }

    /**
     * Maps the legacy full-catalog tier value to unlimited-individual.
     *
     * @param value
     *          Raw {@link String} formatted tier
     * @return
     *          {@link DeeplinkTier} based on legacy full-catalog value if present
     *          null otherwise
     */
    private static DeeplinkTier handleSpecialLegacyCasesIfNeeded(String value) {
        // Example: "full-catalog" maps to UNLIMITED_INDIVIDUAL, whose getValue() is
        // "unlimited-individual", so it does not round-trip.
        if ("full-catalog".equals(value)) {
            return DeeplinkTier.UNLIMITED_INDIVIDUAL;
        }

        return null;
    }

    public String getValue() {
        return value;
    }
}
