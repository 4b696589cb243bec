/*
 * Opens an HTTPS connection object for an endpoint string.
 */
package com.amazon.alexa.comms.mediaInsights.service.factories;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpURLConnectionFactory {

    public HttpsURLConnection create(String httpsEndpoint) throws IOException {
        if (httpsEndpoint == null) {
            throw new IllegalArgumentException("httpsEndpoint is null");
        }

        URL url = new URL(httpsEndpoint);
        return (HttpsURLConnection) url.openConnection();
    }
}
