/*
 * Keeps an ad-parameters string with a flag telling whether it is XML-encoded, both stored as
 * given.
 */
package com.amazon.avod.ads.parser.vast;

public class VastAdParameters
{
    private final boolean mXmlEncoded;
    private final String  mAdParameters;

    public VastAdParameters(final boolean xmlEncoded, final String adParameters)
    {
        this.mXmlEncoded = xmlEncoded;
        this.mAdParameters = adParameters;
    }
}
