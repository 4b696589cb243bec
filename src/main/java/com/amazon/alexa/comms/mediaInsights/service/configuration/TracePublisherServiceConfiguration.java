package com.amazon.alexa.comms.mediaInsights.service.configuration;

/**
 * Settings of the trace publisher: the https endpoint traces are posted to and how failed posts
 * are retried.
 */
public class TracePublisherServiceConfiguration {
    private final String httpsEndpoint;
    /**
     * In milliseconds. For example, 500 with exponent 2 gives waits of 500, 1000 and 2000 ms.
     */
    private final long minimumDelayForHttpRetries;
    private final int exponentForHttpRetries;
    /**
     * Zero means a single attempt and no retries.
     */
    private final int maxNumberOfHttpRetries;

    /**
     * Nothing is checked here; the values reach the retry decorator just as given.
     */
    public TracePublisherServiceConfiguration(String httpsEndpoint, long minimumDelayForHttpRetries,
                                              int exponentForHttpRetries, int maxNumberOfHttpRetries) {
        this.httpsEndpoint = httpsEndpoint;
        this.minimumDelayForHttpRetries = minimumDelayForHttpRetries;
        this.exponentForHttpRetries = exponentForHttpRetries;
        this.maxNumberOfHttpRetries = maxNumberOfHttpRetries;
    }

    public String getHttpsEndpoint() {
        return httpsEndpoint;
    }

    /** Delay in milliseconds before the first retry. */
    public long getMinimumDelayForHttpRetries() {
        return minimumDelayForHttpRetries;
    }

    /** Factor the delay is multiplied by after each retry. */
    public int getExponentForHttpRetries() {
        return exponentForHttpRetries;
    }

    public int getMaxNumberOfHttpRetries() {
        return maxNumberOfHttpRetries;
    }
}
