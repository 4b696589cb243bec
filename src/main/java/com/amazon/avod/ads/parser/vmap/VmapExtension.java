/*
 * Holds one extension as a required type string plus optional raw XML text; neither value has a
 * getter.
 */
package com.amazon.avod.ads.parser.vmap;

import com.google.common.base.Preconditions;

public class VmapExtension {
    private final String mExtensionType;
    private final String mXMLData;
    
    public VmapExtension(final String extensionType, final String XMLData) {
        mExtensionType = Preconditions.checkNotNull(extensionType, "extensionType");
        mXMLData = XMLData;
    }
}
