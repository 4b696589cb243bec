/*
 * Holds a DASH descriptor's scheme id URI and value as immutable strings. The constructor's
 * checkNotNull calls reject null for either with a NullPointerException.
 */
package com.amazon.avod.smoothstream.dash;

import static com.google.common.base.Preconditions.checkNotNull;

public class SupplementalProperty {

    private final String mSchemeIdUri;
    private final String mValue;

    public SupplementalProperty(final String schemeIdUri, final String value) {
        mSchemeIdUri = checkNotNull(schemeIdUri, "schemeIdUri");
        mValue = checkNotNull(value, "value");
    }

    public String getSchemeIdUri() {
        return mSchemeIdUri;
    }

    public String getValue() {
        return mValue;
    }
}
