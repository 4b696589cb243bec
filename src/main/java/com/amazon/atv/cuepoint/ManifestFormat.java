package com.amazon.atv.cuepoint;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * forValue matches its argument exactly and case-sensitively against each constant's string, so
 * "vmap_vast" returns null rather than VMAP_VAST.
 */
public enum ManifestFormat implements NamedEnum {

    VMAP_VAST("VMAP_VAST"),
    SMARTXML("SMARTXML");

    private final String strValue;

    ManifestFormat(final String strValue) {
        this.strValue = strValue;
    }

    public static ManifestFormat forValue(final String value) {
        // A null argument throws NullPointerException here, while an unknown string returns null
        // instead.
        Preconditions.checkNotNull(value);
        for (ManifestFormat e: ManifestFormat.values()) {
            if (e.strValue.equals(value)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
