/*
 * Blocks the calling thread during each wait between attempts. A send can therefore take the sum
 * of all waits plus every attempt's own time.
 */
package com.amazon.alexa.comms.mediaInsights.service.transport;

import android.util.Log;

/**
 * Sends through the wrapped transport and, while it fails, tries again up to maxNumberOfRetries
 * times, waiting delayInMillis before the first retry and multiplying the wait by exponent after
 * each one.
 */
public class HttpTraceTransportRetryDecorator implements TraceTransport {
    private final TraceTransport traceTransport;
    private final long delayInMillis;
    private final int exponent;
    private final int maxNumberOfRetries;

    private HttpTraceTransportRetryDecorator(Builder builder) {
        if (builder.traceTransport == null) {
            throw new IllegalArgumentException("traceTransport is null");
        }
        this.traceTransport = builder.traceTransport;
        this.delayInMillis = builder.delayInMillis;
        this.exponent = builder.exponent;
        this.maxNumberOfRetries = builder.maxNumberOfRetries;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean send(String trace) {
        long delay = delayInMillis;
        // retries counts the failed attempts that were followed by a wait. With delay 1000,
        // exponent 2 and a limit of 3, there are waits of 1000, 2000 and 4000 ms between four
        // sends, then false. A limit of 0 or below means one send only.
        for (int retries = 0; ; retries++) {
            if (traceTransport.send(trace)) {
                return true;
            }
            if (retries >= maxNumberOfRetries) {
                Log.d("MediaInsightsPublisher", "Trace dropped after " + retries + " retries");
                return false;
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, then gives up
                // without sending again.
                Thread.currentThread().interrupt();
                return false;
            }
            // An exponent of 1 keeps the wait constant, and 0 makes every later wait zero.
            delay *= exponent;
        }
    }

    /**
     * Fields left unset keep Java defaults: zero delay, exponent and retries. Only a missing
     * transport is rejected, by the constructor.
     */
    public static class Builder {
        private TraceTransport traceTransport;
        private long delayInMillis;
        private int exponent;
        private int maxNumberOfRetries;

        public Builder traceTransport(TraceTransport traceTransport) {
            this.traceTransport = traceTransport;
            return this;
        }

        public Builder delayInMillis(long delayInMillis) {
            this.delayInMillis = delayInMillis;
            return this;
        }

        public Builder exponent(int exponent) {
            this.exponent = exponent;
            return this;
        }

        public Builder maxNumberOfRetries(int maxNumberOfRetries) {
            this.maxNumberOfRetries = maxNumberOfRetries;
            return this;
        }

        public HttpTraceTransportRetryDecorator build() {
            return new HttpTraceTransportRetryDecorator(this);
        }
    }
}
