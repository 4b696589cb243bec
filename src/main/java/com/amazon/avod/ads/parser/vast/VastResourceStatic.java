/*
 * Immutable pairing of a creative type string with the URI of a static resource, exposed as a
 * VastResource; both values are required and null throws NullPointerException.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

public class VastResourceStatic implements VastResource {
    private final String mCreativeType;
    private final URI mUri;
    
    public VastResourceStatic(final String creativeType, final URI uri) {
        mCreativeType = Preconditions.checkNotNull(creativeType, "creativeType");
        mUri = Preconditions.checkNotNull(uri, "uri");
    }
    
    public String getCreativeType() {
        return mCreativeType;
    }

    public URI getUri() {
        return mUri;
    }
}
