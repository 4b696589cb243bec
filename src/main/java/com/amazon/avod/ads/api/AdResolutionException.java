package com.amazon.avod.ads.api;

/**
 * This class captures errors that occur during resolution of an ad break.
 */
public class AdResolutionException extends AdException
{
    public AdResolutionException()
    {
        super();
    }

    public AdResolutionException(final String message)
    {
        super(message);
    }
}
