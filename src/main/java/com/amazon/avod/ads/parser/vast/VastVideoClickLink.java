/*
 * Immutable click link holding an optional id and a required, non-null URI; only the URI has a
 * getter.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

public class VastVideoClickLink {
    private final String mId;
    private final URI mUri;
    
    public VastVideoClickLink(final String id, final URI uri) {
        mId = id;
        mUri = Preconditions.checkNotNull(uri, "uri");
    }
    
    public URI getUri() {
        return mUri;
    }
}
