package com.amazon.avod.ads.api;

/**
 * This exception class captures errors that occur when parsing incoming xml from ad server.
 */
public class AdParsingException extends AdException
{
    public AdParsingException()
    {
        super();
    }

    public AdParsingException(final Throwable cause)
    {
        super(cause);
    }

}
