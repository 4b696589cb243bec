package com.amazon.music.browse;

/**
 * The ranking the browse service orders top music entities by; {@link #getValue()} is the name
 * the service takes in its request.
 */
public enum RankType {
    TOP_SELLERS("top-sellers"),
    /**
     * The service name differs from the constant name, so name() cannot stand in for getValue().
     */
    POPULAR("popularity-rank"),
    NEWLY_RELEASED("newly-released"),
    NEWLY_ADDED("newly-added");

    private final String value;

    RankType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
