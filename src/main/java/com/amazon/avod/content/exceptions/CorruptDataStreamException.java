package com.amazon.avod.content.exceptions;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exception thrown when a corrupt stream is detected.
 */
public class CorruptDataStreamException extends ContentException {

    private final SmoothStreamingURI mSsUri;

    /**
     * Construct an exception with a cause and a URL.
     */
    public CorruptDataStreamException(@Nonnull final MediaException e,
                                      @Nonnull final SmoothStreamingURI ssUri,
                                      @Nonnull final String relativeUrl) {
        // Passes a null message, so the exception carries only the error code, the cause and the
        // resolved URL.
        this(null, e, ssUri, relativeUrl);
    }

    /**
     * Construct an exception with a message, a cause and a URL.
     */
    public CorruptDataStreamException(@Nullable final String message,
                                      @Nonnull final MediaException e,
                                      @Nonnull final SmoothStreamingURI ssUri,
                                      @Nonnull final String relativeUrl) {
        // The URL is resolved against the stream URI before the super call; a malformed result is
        // passed on as null rather than failing construction.
        super(ContentError.CDN_ERROR, message, e, URLUtils.nullWhenMalformed(ssUri.getAbsoluteUrl(relativeUrl)));

        // Keeps the unresolved stream URI so handlers can still identify the stream when the
        // resolved URL is null.
        this.mSsUri = ssUri;
    }

    @Override
    public synchronized MediaException getCause() {
        final Throwable cause = super.getCause();
        // Both constructors require a MediaException cause, so any other cause type means the
        // cause was replaced after construction.
        Preconditions.checkState(cause instanceof MediaException, "Can only have a MediaException here!");

        return (MediaException) cause;
    }

    /**
     * @return the URI associated with this exception
     */
    public SmoothStreamingURI getURI() {
        return mSsUri;
    }
}
