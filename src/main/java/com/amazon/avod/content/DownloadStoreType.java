package com.amazon.avod.content;

import com.google.common.base.Preconditions;

/**
 * Enumeration and factory for the download storage strategies that can be used.
 */
public enum DownloadStoreType {
    FRAGMENTED ("Fragment"),
    SINGLE_FILE ("Single");

    private final String mShortName;

    private DownloadStoreType(final String shortName) {
        mShortName = Preconditions.checkNotNull(shortName, "shortName");
    }

    public static DownloadStoreType fromString(final String input) {
        // Null and unrecognized names both fall back to FRAGMENTED; matching uses the enum
        // constant name, not the short name, and is case sensitive.
        if (null == input) {
            return FRAGMENTED;
        }
        try {
            return DownloadStoreType.valueOf(input);
        } catch (final IllegalArgumentException ex) {
            //Parsing or mapping errors will result in us defaulting to the safest option.
            return FRAGMENTED;
        }
    }

    /**
     * Short name is distinct from the constant name and is not accepted by fromString.
     */
    public String getShortName() {
        return mShortName;
    }
}
