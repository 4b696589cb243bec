/*
 * Checked exception whose only payload is a public Reason value given at construction.
 */
package com.amazon.mp3.download.generator;

public class CannotGenerateGroupException extends Exception
{
    public enum Reason
    {
        NoTracks,
        AlreadyDownloaded,
        AccessDenied
    }

    public final Reason reason;

    public CannotGenerateGroupException(Reason reason)
    {
        this.reason = reason;
    }
}
