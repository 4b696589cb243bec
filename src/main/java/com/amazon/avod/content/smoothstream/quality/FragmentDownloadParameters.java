package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.google.common.base.Preconditions;

/**
 * Used by {@link StreamingBitrateSelector} to convey the parameters for a stream download.
 */
public class FragmentDownloadParameters {

    private final long mSlowFragmentTimeoutInNanos;
    private final SmoothStreamingURI mSsUri;

    /**
     * Constructor.
     *
     * @param ssUri URI encoding the stream to download
     * @param timeout the timeout to use
     */
    public FragmentDownloadParameters(SmoothStreamingURI ssUri, long timeout) {
        // The timeout is in nanoseconds and zero is allowed. A negative timeout or a null URI
        // throws.
        super();

        mSsUri = Preconditions.checkNotNull(ssUri);
        Preconditions.checkArgument(timeout >= 0);

        mSlowFragmentTimeoutInNanos = timeout;
    }

    /**
     * @return the (current) timeout in nanoseconds
     */
    public long getSlowFragmentTimeoutInNanos() {
        return mSlowFragmentTimeoutInNanos;
    }

    /**
     * @return URI encoding the stream to download
     */
    public SmoothStreamingURI getSmoothStreamingURI() {
        return mSsUri;
    }
}
