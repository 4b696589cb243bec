package com.amazon.music.page.api.model;

import java.io.Serializable;

/**
 * Returned asset types.
 *
 */
public enum AssetType implements Serializable{

    /**
     * For each constant the stored value equals its name, so toString gives the same text as
     * name().
     */
    AUDIO("AUDIO"), VIDEO("VIDEO");

    private String value;

    AssetType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Use this in place of valueOf to convert the raw value returned by the generic Page API into the enum value.
     * @param value real value
     * @return safe converted enum value.
     */

    public static AssetType fromValue(String value) {
        // Both null and the empty string are rejected before the lookup, so neither value can
        // reach the loop.
        if(value == null || "".equals(value)) {
            throw new IllegalArgumentException("Value cannot be null or empty!");
        }

        // This is a linear scan over all constants; comparison is exact and case-sensitive, so
        // "audio" fails.
        for (AssetType type : AssetType.values()) {
            if (type.toString().equals(value)) {
                return type;
            }
        }

        // Any unmatched value throws rather than returning null, so callers need to handle the
        // exception.
        throw new IllegalArgumentException("Cannot create enum from " + value + " value!");
    }
}
