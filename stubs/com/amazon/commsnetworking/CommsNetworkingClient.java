// Part of the stand-in for the Alexa comms networking library (com.amazon.commsnetworking), which
// no registry serves: an HTTP client for the comms services, built on OkHttp, with called members only.
package com.amazon.commsnetworking;

import com.amazon.commsnetworking.api.INetworkRequest;
import com.amazon.commsnetworking.api.INetworkResponse;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.amazon.commsnetworking.auth.AuthenticationProvider;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests to the host it was built for; request paths are relative to that host.
 */
public class CommsNetworkingClient implements INetworkingClient {
    private final String source;
    private final String host;
    private final AuthenticationProvider authProvider;
    private final OkHttpClient httpClient;

    private CommsNetworkingClient(Builder builder) {
        source = builder.source;
        host = builder.host;
        authProvider = builder.authProvider;
        httpClient = new OkHttpClient.Builder()
                .readTimeout(builder.readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public INetworkRequest get(String path, String apiName) {
        return new Call("GET", path, apiName);
    }

    @Override
    public INetworkRequest post(String path, String apiName) {
        return new Call("POST", path, apiName);
    }

    @Override
    public INetworkRequest patch(String path, String apiName) {
        return new Call("PATCH", path, apiName);
    }

    @Override
    public AuthenticationProvider getAuthProvider() {
        return authProvider;
    }

    @Override
    public INetworkResponse execute(INetworkRequest request) throws NetworkException {
        HttpUrl base = HttpUrl.parse(host.endsWith("/") || request.getUrl().startsWith("/")
                ? host + request.getUrl() : host + "/" + request.getUrl());
        if (base == null) {
            throw new NetworkException("Invalid URL for " + request.getApiName() + ": " + host + request.getUrl(), null);
        }
        HttpUrl.Builder url = base.newBuilder();
        for (Map.Entry<String, String> parameter : request.getParameters().entrySet()) {
            url.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        RequestBody body = null;
        if (request.getPayload() != null) {
            body = RequestBody.create(request.getPayload(), MediaType.parse(request.getContentType()));
        } else if (!"GET".equals(request.getMethod())) {
            body = RequestBody.create(new byte[0], null);
        }
        Request.Builder httpRequest = new Request.Builder().url(url.build()).method(request.getMethod(), body);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.header(header.getKey(), header.getValue());
        }
        try (Response response = httpClient.newCall(httpRequest.build()).execute()) {
            ResponseBody responseBody = response.body();
            final int code = response.code();
            final String text = responseBody == null ? null : responseBody.string();
            return new INetworkResponse() {
                @Override
                public int getCode() {
                    return code;
                }

                @Override
                public boolean isSuccessful() {
                    return code >= 200 && code < 300;
                }

                @Override
                public String getBody() {
                    return text;
                }
            };
        } catch (IOException e) {
            throw new NetworkException(source + ": request " + request.getApiName() + " failed", e);
        }
    }

    private static final class Call implements INetworkRequest {
        private final String method;
        private final String url;
        private final String apiName;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private String contentType;
        private String payload;

        Call(String method, String url, String apiName) {
            this.method = method;
            this.url = url;
            this.apiName = apiName;
        }

        @Override
        public INetworkRequest withHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        @Override
        public INetworkRequest withParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        @Override
        public INetworkRequest withPayload(String contentType, String body) {
            this.contentType = contentType;
            this.payload = body;
            return this;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getApiName() {
            return apiName;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public Map<String, String> getParameters() {
            return parameters;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        public String getPayload() {
            return payload;
        }
    }

    public static class Builder {
        private String source;
        private String host;
        private AuthenticationProvider authProvider;
        private long readTimeoutSeconds = 10;
        private long writeTimeoutSeconds = 10;

        public Builder withSource(String source) {
            this.source = source;
            return this;
        }

        public Builder withReadTimeout(Integer seconds) {
            this.readTimeoutSeconds = seconds;
            return this;
        }

        public Builder withWriteTimeout(Integer seconds) {
            this.writeTimeoutSeconds = seconds;
            return this;
        }

        public Builder withAuthProvider(AuthenticationProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }

        public Builder withHost(String host) {
            this.host = host;
            return this;
        }

        public CommsNetworkingClient build() {
            if (host == null || host.isEmpty()) {
                throw new IllegalStateException("host is required");
            }
            return new CommsNetworkingClient(this);
        }
    }
}
