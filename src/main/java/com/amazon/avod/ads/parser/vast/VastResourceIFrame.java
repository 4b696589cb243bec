package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

/**
 * VastResource of type IFrameResource.
 * Contains a URI to an IFrame HTML document to be integrated into the page.
 */
public class VastResourceIFrame implements VastResource
{
    private final URI mUri;

    /**
     * The URI is required. A null one throws NullPointerException with the message "uri".
     */
    public VastResourceIFrame(final URI uri)
    {
        this.mUri = Preconditions.checkNotNull(uri, "uri");
    }

    public URI getUri()
    {
        return mUri;
    }
}
