/*
 * Builds a NetworkDetailsCollector for a context, passing the same preferences file name string
 * that NetworkDetailsFactory reads, so the two literals must stay identical.
 */
package com.amazon.alexa.comms.mediaInsights.service.factories;

import android.content.Context;

import com.amazon.alexa.comms.mediaInsights.service.deviceDetails.NetworkDetailsCollector;

public class NetworkDetailsCollectorFactory {
    public static NetworkDetailsCollector create(Context context) {
        return new NetworkDetailsCollector(context, "com.amazon.alexa.comms.mediaInsights.service.NETWORK_DETAILS");
    }
}
