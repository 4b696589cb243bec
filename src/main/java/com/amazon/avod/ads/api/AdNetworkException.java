/*
 * Checked AdException for ad network failures, thrown by beacon sends in Beacon and Creative; each
 * constructor passes its arguments straight to AdException.
 */
package com.amazon.avod.ads.api;

/**
 * The general exception for Ad Network issues.
 */
public class AdNetworkException extends AdException
{
    public AdNetworkException()
    {
        super();
    }

    public AdNetworkException(final String message)
    {
        super(message);
    }

    public AdNetworkException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public AdNetworkException(final Throwable cause)
    {
        super(cause);
    }
}
