/*
 * Wraps one impression URI with an optional id; a null URI throws NullPointerException, and only
 * the URI is exposed.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

/**
 * VastImpression element.
 * Required on VastAdData
 */
public class VastImpression
{
    private final String mId;
    private final URI    mUri;

    public VastImpression(final String id, final URI uri)
    {
        this.mId = id;
        this.mUri = Preconditions.checkNotNull(uri, "uri");
    }

    public URI getUri()
    {
        return mUri;
    }
}
