// Stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which no registry
// serves: a plain HTTP client that sends each request to the configured host (path and query
// parameters joined to it), with its headers and payload, and reads the answer. Only the members
// the contacts library calls.
package com.amazon.commsnetworking;

import com.amazon.commsnetworking.api.INetworkRequest;
import com.amazon.commsnetworking.api.INetworkResponse;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.amazon.commsnetworking.auth.AuthenticationProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class CommsNetworkingClient implements INetworkingClient {

    private final String source;
    private final String host;
    private final int readTimeoutMs;
    private final int writeTimeoutMs;
    private final AuthenticationProvider authProvider;

    private CommsNetworkingClient(final Builder builder) {
        this.source = builder.source;
        this.host = builder.host;
        this.readTimeoutMs = (int) TimeUnit.SECONDS.toMillis(builder.readTimeoutSeconds);
        this.writeTimeoutMs = (int) TimeUnit.SECONDS.toMillis(builder.writeTimeoutSeconds);
        this.authProvider = builder.authProvider;
    }

    @Override
    public INetworkRequest get(final String path, final String apiName) {
        return new Request("GET", path);
    }

    @Override
    public INetworkRequest patch(final String path, final String apiName) {
        return new Request("PATCH", path);
    }

    @Override
    public INetworkRequest post(final String path, final String apiName) {
        return new Request("POST", path);
    }

    @Override
    public AuthenticationProvider getAuthProvider() {
        return authProvider;
    }

    @Override
    public INetworkResponse execute(final INetworkRequest networkRequest) throws NetworkException {
        final Request request = (Request) networkRequest;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url()).openConnection();
            // HttpURLConnection has no PATCH; the method override header carries it as a POST.
            if ("PATCH".equals(request.method)) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                connection.setRequestMethod(request.method);
            }
            connection.setConnectTimeout(writeTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setRequestProperty("X-Amzn-Source", source);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.payload != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.payload.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int code = connection.getResponseCode();
            final InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Response(code, read(body));
        } catch (IOException e) {
            throw new NetworkException("Request to " + request.path + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(final InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private final class Request implements INetworkRequest {
        private final String method;
        private final String path;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private String contentType;
        private String payload;

        Request(final String method, final String path) {
            this.method = method;
            this.path = path;
        }

        String url() throws UnsupportedEncodingException {
            final StringBuilder url = new StringBuilder(host).append(path);
            char separator = path.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                url.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                separator = '&';
            }
            return url.toString();
        }

        @Override
        public INetworkRequest withHeader(final String name, final String value) {
            headers.put(name, value);
            return this;
        }

        @Override
        public INetworkRequest withParameter(final String name, final String value) {
            if (value != null) {
                parameters.put(name, value);
            }
            return this;
        }

        @Override
        public INetworkRequest withPayload(final String contentType, final String payload) {
            this.contentType = contentType;
            this.payload = payload;
            return this;
        }
    }

    private static final class Response implements INetworkResponse {
        private final int code;
        private final String body;

        Response(final int code, final String body) {
            this.code = code;
            this.body = body;
        }

        @Override
        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }

        @Override
        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private String source;
        private String host;
        private int readTimeoutSeconds;
        private int writeTimeoutSeconds;
        private AuthenticationProvider authProvider;

        public Builder withSource(final String source) {
            this.source = source;
            return this;
        }

        public Builder withReadTimeout(final Integer seconds) {
            this.readTimeoutSeconds = seconds;
            return this;
        }

        public Builder withWriteTimeout(final Integer seconds) {
            this.writeTimeoutSeconds = seconds;
            return this;
        }

        public Builder withAuthProvider(final AuthenticationProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }

        public Builder withHost(final String host) {
            this.host = host;
            return this;
        }

        public CommsNetworkingClient build() {
            return new CommsNetworkingClient(this);
        }
    }
}
