/*
 * Holds a custom ad payload as raw text with its template type; the template type is required,
 * while the data may be null.
 */
package com.amazon.avod.ads.parser.vmap;

import com.google.common.base.Preconditions;

public class VmapCustomAdData {
    private final String mTemplateType;
    
    private final String mAdData;
    
    public VmapCustomAdData(final String templateType, final String adData) {
        mTemplateType = Preconditions.checkNotNull(templateType, "templateType");
        mAdData = adData;
    }
}
