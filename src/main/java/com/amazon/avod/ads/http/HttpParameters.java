/*
 * Holds a fixed set of HTTP settings: a try count and a timeout for beacons, another pair for
 * requests, a redirect flag and a user-agent string. Callers set values on a Builder through
 * chained calls and then call build(), which copies each builder value into a final field. The
 * built object only exposes those values through getters, so it cannot change after construction.
 */
package com.amazon.avod.ads.http;

import com.google.common.base.Preconditions;

/**
 * Encapsulates parameters related to HttpClient retry and timeout.
 */
public class HttpParameters {
    private final boolean mFollowRedirects;
    private final int mBeaconTries;
    private final int mBeaconTimeout;
    private final int mRequestTries;
    private final int mRequestTimeout;
    private final String mUserAgent;
    
    /**
     * Starts with these defaults: 3 tries and a 10000 timeout for beacons, 3 tries and a 3000
     * timeout for requests, redirects followed, and a fixed user agent. A setter that is never
     * called leaves its default in place, and calling a setter twice keeps the last value.
     */
    public static class Builder {
        private boolean mFollowRedirects = true;
        private Integer mBeaconTries = 3;
        private Integer mBeaconTimeout = 10000;
        private Integer mRequestTries = 3;
        private Integer mRequestTimeout = 3000;
        private String mUserAgent = "AivAndroidPlayer/1.0 (AndroidDevice)";
    
        public HttpParameters build() {
            return new HttpParameters(this);
        }

        public Builder followRedirects(final boolean followRedirects) {
            mFollowRedirects = followRedirects;
            return this;
        }

        /**
         * Writes the same field that getBeaconRetries later returns, so the count given here comes
         * back unchanged from that getter.
         */
        public Builder withBeaconRetryCount(final int retryCount) {
            mBeaconTries = retryCount;
            return this;
        }

        public Builder withBeaconTimeout(final int timeout) {
            mBeaconTimeout = timeout;
            return this;
        }

        public Builder withRequestRetryCount(final int retryCount) {
            mRequestTries = retryCount;
            return this;
        }
        
        public Builder withRequestTimeout(final int timeout) {
            mRequestTimeout = timeout;
            return this;
        }

        public Builder withUserAgent(final String userAgent) {
            mUserAgent = userAgent;
            return this;
        }
    }
    
    /**
     * The setters take primitive ints, so the boxed counts and timeouts cannot be null here and
     * are unboxed into int fields. Of all the values, only the user agent can be null, through
     * withUserAgent(null), and then build() fails with a NullPointerException from checkNotNull.
     */
    private HttpParameters(final Builder builder) {
        mFollowRedirects = builder.mFollowRedirects;
        mUserAgent = Preconditions.checkNotNull(builder.mUserAgent);
        mBeaconTimeout = Preconditions.checkNotNull(builder.mBeaconTimeout);
        mBeaconTries = Preconditions.checkNotNull(builder.mBeaconTries);
        mRequestTimeout = Preconditions.checkNotNull(builder.mRequestTimeout);
        mRequestTries = Preconditions.checkNotNull(builder.mRequestTries);
    }

    public int getBeaconRetries() {
        return mBeaconTries;
    }

    public int getBeaconTimeout() {
        return mBeaconTimeout;
    }

    public boolean getFollowRedirects() {
        return mFollowRedirects;
    }

    public int getRequestRetries() {
        return mRequestTries;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public String getUserAgent() {
        return mUserAgent;
    }
}
