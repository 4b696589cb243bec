/*
 * Names the two cuepoint manifest formats and maps exact names back to constants.
 */
package com.amazon.avod.content.urlvending;

import com.google.common.collect.ImmutableMap;

public enum CuepointManifestFormat {
    VMAP_VAST,
    SMARTXML;

    private static final ImmutableMap<String, CuepointManifestFormat> MANIFEST_FORMAT =
            ImmutableMap.<String, CuepointManifestFormat>builder()
                    .put(VMAP_VAST.name(), VMAP_VAST)
                    .put(SMARTXML.name(), SMARTXML)
                    .build();

    /**
     * Lookup is case-sensitive, so "vmap_vast" gives null, as does a null argument.
     */
    public static CuepointManifestFormat lookup(final String s) {
        return s == null || !MANIFEST_FORMAT.containsKey(s) ? null : MANIFEST_FORMAT.get(s);
    }

    @Override
    public String toString() {
        return this.name();
    }
}
