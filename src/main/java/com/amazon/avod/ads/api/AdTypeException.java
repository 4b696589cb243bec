package com.amazon.avod.ads.api;

/**
 * This exception class is used when a type is not handled.
 */
public class AdTypeException extends AdException
{
    public AdTypeException()
    {
        super();
    }

    public AdTypeException(final String message)
    {
        super(message);
    }
}
