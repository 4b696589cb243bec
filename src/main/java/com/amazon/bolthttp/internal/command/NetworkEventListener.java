/*
 * Turns OkHttp call lifecycle callbacks into timing events for the listeners registered on one
 * Request. Each start callback stores a timestamp in a field that begins at -1. The matching end
 * callback subtracts that timestamp from the current time and reports the duration through
 * reportEvent, throwing IllegalStateException if no start was seen. Response first-byte and
 * last-byte times are instead measured from a call start time supplied through Factory, so
 * callStart itself records nothing.
 */
package com.amazon.bolthttp.internal.command;

import com.amazon.bolthttp.EventListener.NetworkConnectionEvent;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.internal.util.TimeUtils;
import com.google.common.base.Preconditions;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/*
 * Default implementation of {@link EventListener}.
 * Measures network timings and calls external {@link EventListener}s as appropriate.
 */
public class NetworkEventListener extends EventListener {
    /**
     * Request whose listener list receives every event; the constructor rejects null.
     */
    private final Request mRequest;
    /**
     * Reference point for response timings, supplied by the caller rather than taken in callStart.
     */
    private final long mCallStartMillis;

    /**
     * -1 means the start callback has not run yet; each end callback treats any negative value as
     * a broken call order.
     */
    private long mDnsStartTimeMillis = -1;
    private long mConnectionStartTimeMillis = -1;
    /**
     * Set when request headers begin, so the REQUEST_SEND_ONLY duration covers headers and body
     * together.
     */
    private long mRequestStartStartTimeMillis = -1;

    private NetworkEventListener(final Request request,
                                 final long callStartMillis) {
        mRequest = Preconditions.checkNotNull(request, "request");
        mCallStartMillis = callStartMillis;
    }

    /**
     * bytesTransferred is null for pure timing events and carries the byte count for the
     * request-body and response-body end events.
     */
    private void reportEvent(final NetworkConnectionEvent.State state,
                             final long timeMillis,
                             final Long bytesTransferred) {
        final List<com.amazon.bolthttp.EventListener> requestEventListeners =
                mRequest.getEventListeners();

        // Returns before building the event when nobody listens; otherwise one event object is
        // shared by all listeners, called in list order.
        if (requestEventListeners.isEmpty()) {
            return;
        }

        final com.amazon.bolthttp.EventListener.NetworkConnectionEvent event =
                new com.amazon.bolthttp.EventListener.NetworkConnectionEvent(state,
                        timeMillis,
                        bytesTransferred);

        for (final com.amazon.bolthttp.EventListener listener : requestEventListeners) {
            listener.onNetworkConnectionEvent(event, mRequest);
        }
    }

    // Implementation for okhttp3.EventListener

    @Override
    public void callStart(final Call call) {
        // no-op
    }

    @Override
    public void callEnd(final Call call) {
        // no-op
    }

    @Override
    public void dnsStart(final Call call, final String domainName) {
        mDnsStartTimeMillis = TimeUtils.getTimeMillis();
    }

    @Override
    public void dnsEnd(final Call call,
                       final String domainName,
                       final List<InetAddress> inetAddressList) {
        if (mDnsStartTimeMillis < 0) {
            throw new IllegalStateException("mDnsStartTimeMillis < 0");
        }

        // For example, dnsStart at 1000 ms and dnsEnd at 1040 ms report 40.
        final long timeMillis = TimeUtils.getTimeMillis() - mDnsStartTimeMillis;
        reportEvent(NetworkConnectionEvent.State.DNS_LOOKUP_ONLY, timeMillis, null);
    }

    @Override
    public void connectStart(final Call call,
                             final InetSocketAddress inetSocketAddress,
                             final Proxy proxy) {
        mConnectionStartTimeMillis = TimeUtils.getTimeMillis();
    }

    @Override
    public void connectEnd(final Call call,
                           final InetSocketAddress inetSocketAddress,
                           final Proxy proxy,
                           final Protocol protocol) {
        if (mConnectionStartTimeMillis < 0) {
            throw new IllegalStateException("mConnectionStartTimeMillis < 0");
        }

        final long timeMillis = TimeUtils.getTimeMillis() - mConnectionStartTimeMillis;
        reportEvent(NetworkConnectionEvent.State.CONNECTION_SETUP_ONLY, timeMillis, null);
    }

    @Override
    public void requestHeadersStart(final Call call) {
        mRequestStartStartTimeMillis = TimeUtils.getTimeMillis();
    }

    @Override
    public void requestBodyEnd(final Call call, final long bytesSent) {
        if (mRequestStartStartTimeMillis < 0) {
            throw new IllegalStateException("mRequestStartStartTimeMillis < 0");
        }

        // Measured from requestHeadersStart, not from a body start, so the time spent writing
        // headers is included.
        final long timeMillis = TimeUtils.getTimeMillis() - mRequestStartStartTimeMillis;
        reportEvent(NetworkConnectionEvent.State.REQUEST_SEND_ONLY, timeMillis, bytesSent);
    }

    @Override
    public void responseHeadersStart(final Call call) {
        // Time to the first response byte, measured from the supplied call start; for example, a
        // call start of 5000 and headers at 5300 report 300.
        final long timeMillis = TimeUtils.getTimeMillis() - mCallStartMillis;
        reportEvent(NetworkConnectionEvent.State.RESPONSE_FIRST_BYTE, timeMillis, null);
    }

    @Override
    public void responseBodyEnd(final Call call, final long bytesRead) {
        final long timeMillis = TimeUtils.getTimeMillis() - mCallStartMillis;
        reportEvent(NetworkConnectionEvent.State.RESPONSE_LAST_BYTE, timeMillis, bytesRead);
    }

    /*
     * Factory that can be used to create a new instance of {@link NetworkEventListener} that is
     * passed to the OkHttp client
     */
    public static class Factory implements EventListener.Factory {
        /**
         * Handed unchanged to each listener the factory creates, so all of them report to the same
         * request and share one call start time.
         */
        private final Request mRequest;
        private final long mCallStartMillis;

        public Factory(final Request request, final long callStartMillis) {
            mRequest = request;
            mCallStartMillis = callStartMillis;
        }

        @Override
        public EventListener create(final Call call) {
            // A fresh listener per call keeps the start timestamps of separate calls apart; a null
            // request only fails here, at the listener constructor's null check.
            return new NetworkEventListener(mRequest, mCallStartMillis);
        }
    }
}
