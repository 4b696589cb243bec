/*
 * Makes one POST per send call and does no retrying of its own. Every failure, whether thrown or
 * an HTTP status outside 2xx, turns into false, so a wrapping decorator can decide whether to try
 * again. The wake and Wi-Fi locks are taken before the request and given back in finally on every
 * path.
 */
package com.amazon.alexa.comms.mediaInsights.service.transport;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.amazon.alexa.comms.mediaInsights.service.configuration.TracePublisherServiceConfiguration;
import com.amazon.alexa.comms.mediaInsights.service.factories.HttpURLConnectionFactory;
import com.amazon.alexa.comms.mediaInsights.service.utils.DeviceUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts each trace as JSON to the configured https endpoint, holding a wake lock and a Wi-Fi lock
 * while the request runs.
 */
public class HttpTraceTransport implements TraceTransport {
    private static final int TIMEOUT_MILLIS = 30000;

    private Context appContext;
    private TracePublisherServiceConfiguration configuration;
    private HttpURLConnectionFactory httpURLConnectionFactory;

    public HttpTraceTransport(Context appContext, TracePublisherServiceConfiguration configuration,
                              HttpURLConnectionFactory httpURLConnectionFactory) {
        this.appContext = appContext;
        this.configuration = configuration;
        this.httpURLConnectionFactory = httpURLConnectionFactory;
    }

    @Override
    public boolean send(String trace) {
        // The wake lock times out on its own once both the connect and the read timeouts have passed.
        PowerManager.WakeLock wakeLock = DeviceUtils.acquireWakeLock(
                (PowerManager) appContext.getSystemService(Context.POWER_SERVICE), 2L * TIMEOUT_MILLIS,
                "MediaInsightsPublisher");
        WifiManager.WifiLock wifiLock = DeviceUtils.acquireWifiLock(
                (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE), "MediaInsightsPublisher");
        HttpsURLConnection connection = null;
        try {
            // Encoding first means the length below counts bytes, not characters; a trace of the
            // single character é gives two bytes. A null trace throws here and ends as false.
            byte[] body = trace.getBytes(StandardCharsets.UTF_8);
            connection = httpURLConnectionFactory.create(configuration.getHttpsEndpoint());
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            // Declaring the exact length up front lets the body stream out without the connection
            // buffering it and without chunked encoding.
            connection.setFixedLengthStreamingMode(body.length);
            // Closing the stream before asking for the response code finishes the request body.
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(body);
            }
            int responseCode = connection.getResponseCode();
            // Only 200 through 299 count as accepted, so 204 returns true while 404 or 500 return
            // false.
            if (responseCode < 200 || responseCode >= 300) {
                Log.d("MediaInsightsPublisher", "Trace rejected with HTTP " + responseCode);
                return false;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.d("MediaInsightsPublisher", "Failed to send trace", e);
            return false;
        } finally {
            // connection stays null when the factory call failed, so there is nothing to
            // disconnect. The locks are released after disconnecting so that they cover the whole
            // exchange.
            if (connection != null) {
                connection.disconnect();
            }
            DeviceUtils.releaseWifiLock(wifiLock);
            DeviceUtils.releaseWakeLock(wakeLock);
        }
    }
}
