package com.amazon.avod.ads.api;

/**
 * Base Ad Exception that all Ad Service exceptions inherit from.
 */
public abstract class AdException extends Exception
{
    /**
     * Checked base type, so callers can catch all ad failures with one clause.
     */
    public AdException()
    {
        super();
    }

    public AdException(final String message)
    {
        super(message);
    }

    public AdException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public AdException(final Throwable cause)
    {
        super(cause);
    }
}
