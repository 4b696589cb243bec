package com.amazon.avod.content.smoothstream;

import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 * Represents the result of a stream open.  Contains the URI that was
 * requested, the URI that actually resolved with the data and the
 * {@link ByteBuffer} itself.
 */
public class FragmentStreamRequestResult {
    /**
     * Requested and responded URIs may differ when another quality was substituted, so the
     * responded URI should be used to interpret the bytes.
     */
    @Nonnull
    private final SmoothStreamingURI mRequestedURI;
    @Nonnull
    private final SmoothStreamingURI mResponsedURI;
    @Nonnull
    private final ByteBuffer mByteBuffer;

    /**
     * <p>Constructor for FragmentStreamRequestResult</p>
     *
     * @param aRequestedURI The requested URI
     * @param aResponseURI The resolved URI
     * @param aBuffer The fragment data returned for the request
     */
    public FragmentStreamRequestResult(@Nonnull final SmoothStreamingURI aRequestedURI, @Nonnull final SmoothStreamingURI aResponseURI, @Nonnull final ByteBuffer aBuffer) {
        mRequestedURI = Preconditions.checkNotNull(aRequestedURI, "requestedURI");
        mResponsedURI = Preconditions.checkNotNull(aResponseURI, "responseURI");
        mByteBuffer = Preconditions.checkNotNull(aBuffer, "byteBuffer");
    }

    /**
     * <p>getByteBuffer</p>
     *
     * @return Byte buffer that was the result of the stream open
     */
    @Nonnull
    public ByteBuffer getByteBuffer() {
        return mByteBuffer;
    }

    /**
     * <p>
     * Returns the fragment length in bytes
     * </p>
     *
     * @return Length of the fragment
     */
    public int getFragmentLength() {
        // Uses capacity, not remaining or limit, so the reported length ignores the buffer's
        // current position.
        return mByteBuffer.capacity();
    }

    /**
     * <p>
     * Returns the URI that was requested
     * </p>
     * @return the requested URI
     */
    public SmoothStreamingURI getRequestedURI() {
        return mRequestedURI;
    }

    /**
     * <p>
     * Returns the URI that returned the stream data.
     * Note: This may not be the same as the requested URI,
     * for instance if a higher/lower quality was substituted.
     * </p>
     * @return the actual URI responding with data for this request
     */
    public SmoothStreamingURI getResponseURI() {
        return mResponsedURI;
    }
}
