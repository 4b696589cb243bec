package com.amazon.avod.ads.parser.vast;

import com.amazon.avod.ads.parser.parsers.VastError;

import org.xmlpull.v1.XmlPullParserException;

/**
 * An exception thrown when a vast error is found.
 *
 * Consists of a {@linkplain VastError}.
 */
public class VastException extends XmlPullParserException
{
    private final VastError mVastError;

    /**
     * The error must not be null, since its toString() becomes the exception message.
     */
    public VastException(final VastError vastError)
    {
        super(vastError.toString());
        this.mVastError = vastError;
    }
}
