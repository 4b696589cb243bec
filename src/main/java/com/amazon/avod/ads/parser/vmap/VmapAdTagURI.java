/*
 * Pairs an ad tag URI with its template type; both are required and null throws
 * NullPointerException. Only the URI has a getter.
 */
package com.amazon.avod.ads.parser.vmap;

import com.google.common.base.Preconditions;

import java.net.URI;

public class VmapAdTagURI {
    private final VmapAdTagURITemplateType mTemplateType;
    private final URI mUri;
    
    public VmapAdTagURI(final VmapAdTagURITemplateType templateType, final URI uri) {
        mTemplateType = Preconditions.checkNotNull(templateType, "templateType");
        mUri = Preconditions.checkNotNull(uri, "uri");
    }
    
    public URI getUri() {
        return mUri;
    }
}
