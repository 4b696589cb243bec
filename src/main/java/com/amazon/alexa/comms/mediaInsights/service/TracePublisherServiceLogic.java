/*
 * Publishes each trace string taken from an Android message, together with freshly created device
 * details, as one JSON payload through the trace transport. handleMessage reads the trace on the
 * caller's thread and queues the publish on a single background thread, so publishes run one at a
 * time in arrival order. A message without a trace is logged and dropped.
 */
package com.amazon.alexa.comms.mediaInsights.service;

import android.os.Message;
import android.util.Log;

import com.amazon.alexa.comms.mediaInsights.service.deviceDetails.DeviceDetailsFactory;
import com.amazon.alexa.comms.mediaInsights.service.transport.TraceTransport;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Publishes the trace each message carries (under {@link #TRACE_KEY} in its data), together with
 * the current device details, through the trace transport, one at a time off the caller's thread.
 */
public class TracePublisherServiceLogic {
    public static final String TRACE_KEY = "trace";

    private final TraceTransport traceTransport;
    private final DeviceDetailsFactory deviceDetailsFactory;
    /**
     * With a single worker thread, one send never overlaps another.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * A null for either collaborator fails here with IllegalArgumentException rather than later,
     * on the background thread.
     */
    public TracePublisherServiceLogic(TraceTransport traceTransport, DeviceDetailsFactory deviceDetailsFactory) {
        if (traceTransport == null) {
            throw new IllegalArgumentException("traceTransport is null");
        }
        if (deviceDetailsFactory == null) {
            throw new IllegalArgumentException("deviceDetailsFactory is null");
        }
        this.traceTransport = traceTransport;
        this.deviceDetailsFactory = deviceDetailsFactory;
    }

    public void handleMessage(Message message) {
        // Read now: the message is recycled once the handler returns.
        final String trace = message.getData().getString(TRACE_KEY);
        if (trace == null) {
            Log.d("MediaInsightsPublisher", "Message without a trace ignored");
            return;
        }
        executor.execute(() -> publish(trace));
    }

    private void publish(String trace) {
        try {
            // Device details are created per trace, so they describe the device at publish time,
            // not at arrival.
            JSONObject payload = new JSONObject()
                    .put("trace", trace)
                    .put("deviceDetails", new JSONObject(deviceDetailsFactory.create().asMap()));
            // A false result is only logged, and the trace is not retried.
            if (!traceTransport.send(payload.toString())) {
                Log.d("MediaInsightsPublisher", "Trace not published");
            }
        } catch (JSONException e) {
            Log.d("MediaInsightsPublisher", "Failed to build the trace payload", e);
        }
    }
}
