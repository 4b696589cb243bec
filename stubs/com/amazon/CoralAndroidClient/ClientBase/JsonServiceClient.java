// Stand-in for the Coral Android client library (com.amazon.CoralAndroidClient), the outside HTTP client that the
// push-server clients are generated against; no registry serves it. The common part of a generated client: an
// endpoint, a connection factory and a retry count; each call posts its input as JSON to endpoint + operation name
// on a background thread and hands the parsed answer (or the failure) to the ResultHandler.
package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.CoralAndroidClient.Exception.NativeException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class JsonServiceClient {

    /** Builds the typed output of a call from the service's JSON answer. */
    protected interface OutputParser {
        ClientOutput parse(JSONObject json) throws JSONException;
    }

    private volatile String endpoint = "";
    private volatile HttpURLConnectionFactory connectionFactory;
    private volatile int maxRetry;

    public String getEndpoint() throws NativeException {
        return endpoint;
    }

    public void setEndpoint(String endpoint) throws NativeException {
        this.endpoint = endpoint == null ? "" : endpoint;
    }

    public void setHttpURLConnectionFactory(HttpURLConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    /** How often a failed call is tried again; 0 sends it once. */
    public void setMaxRetry(int maxRetry) {
        this.maxRetry = Math.max(0, maxRetry);
    }

    protected final void callAsync(final String operation, final JSONObject input, final OutputParser parser,
            final ResultHandler handler) {
        final String base = endpoint;
        final HttpURLConnectionFactory factory = connectionFactory;
        final int tries = maxRetry + 1;
        Thread thread = new Thread(() -> {
            ClientException failure = null;
            for (int i = 0; i < tries; i++) {
                try {
                    ClientOutput output = parser.parse(post(base, operation, input, factory));
                    if (handler != null) {
                        handler.onSuccess(output);
                    }
                    return;
                } catch (ClientException e) {
                    failure = e;
                } catch (IOException | JSONException | RuntimeException e) {
                    failure = new NativeException(e);
                }
            }
            if (handler != null) {
                handler.onException(failure);
            }
        }, "coral-" + operation);
        thread.setDaemon(true);
        thread.start();
    }

    private static JSONObject post(String base, String operation, JSONObject input, HttpURLConnectionFactory factory)
            throws IOException, JSONException, ClientException {
        if (base == null || base.isEmpty()) {
            throw new ClientException("No endpoint set for " + operation);
        }
        URL url = new URL(base + operation);
        HttpURLConnection connection = factory != null ? factory.create(url, null) : (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(input.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new ClientException(operation + " failed with HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                String text = body.toString(StandardCharsets.UTF_8.name());
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            }
        } finally {
            connection.disconnect();
        }
    }
}
