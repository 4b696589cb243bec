package com.amazon.avod.smoothstream.dash;

import com.google.common.base.Preconditions;

/**
 * Represents an "EssentialProperty" in the Adaptation set of a Dash Manifest.
 */
public class EssentialProperty {
    private final String mSchemeIdUri;
    private final String mValue;

    /**
     * Both arguments must be non-null; otherwise a NullPointerException is thrown at construction.
     * Only the value can be read back.
     */
    public EssentialProperty(
            final String schemeIdUri,
            final String value) {
        this.mSchemeIdUri = Preconditions.checkNotNull(schemeIdUri, "schemeIdUri");
        this.mValue = Preconditions.checkNotNull(value, "value");
    }

    public String getValue() {
        return mValue;
    }
}
