package com.amazon.avod.ads.parser.vast;

import java.net.URI;
import java.util.List;

/**
 * Content for a VastAd element.
 */
public interface VastAdData
{
    /**
     * The AdSystem for this data.
     */
    VastAdSystem getAdSystem();

    /**
     * Optional Url for error reporting related to this VastAdData.
     */
    List<URI> getErrors();

    /**
     * Optional VastExtension elements for this VastAdData.
     */
    List<VastExtension> getExtensions();

    /**
     * For this VastAdData
     * Optional Url to report the opening or impression of a VAST object to the VAD.
     */
    List<URI> getImpressions();
}
