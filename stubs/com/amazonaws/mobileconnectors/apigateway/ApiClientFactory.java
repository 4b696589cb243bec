// Stand-in for the AWS Mobile SDK's API Gateway client factory (aws-android-sdk-apigateway-core),
// which no registry serves. build() returns a proxy of the annotated client interface that sends
// each call as an HTTP request to the endpoint (JSON body and response, through Gson, as the SDK does).
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ApiClientFactory {
    private final Gson gson = new Gson();
    private String endpoint;
    private ClientConfiguration clientConfiguration = new ClientConfiguration();

    public ApiClientFactory endpoint(final String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    /** Connection settings for the clients built: timeouts, user agent and gzip, as in the SDK. */
    public ApiClientFactory clientConfiguration(final ClientConfiguration clientConfiguration) {
        this.clientConfiguration = clientConfiguration;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(final Class<T> clientInterface) {
        final Service service = clientInterface.getAnnotation(Service.class);
        final String base = endpoint != null ? endpoint : service == null ? "" : service.endpoint();
        return (T) Proxy.newProxyInstance(clientInterface.getClassLoader(), new Class<?>[]{clientInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return invoke(base, method, args == null ? new Object[0] : args);
                });
    }

    private Object invoke(final String base, final Method method, final Object[] args) throws IOException {
        final Operation operation = method.getAnnotation(Operation.class);
        if (operation == null) {
            throw new IllegalArgumentException(method.getName() + " has no @Operation");
        }
        String path = operation.path();
        final StringBuilder query = new StringBuilder();
        final Map<String, String> headers = new LinkedHashMap<>();
        Object body = null;
        final Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            final Parameter parameter = find(annotations[i]);
            if (parameter == null) {
                body = args[i];
                continue;
            }
            if (args[i] == null) {
                continue;
            }
            final String value = String.valueOf(args[i]);
            switch (parameter.location()) {
                case "header":
                    headers.put(parameter.name(), value);
                    break;
                case "path":
                    path = path.replace("{" + parameter.name() + "}", encode(value));
                    break;
                default:
                    query.append(query.length() == 0 ? '?' : '&')
                            .append(encode(parameter.name())).append('=').append(encode(value));
            }
        }
        // Every request goes out unsigned and with no API key header. The SDK's factory can
        // instead sign requests with Signature Version 4 from a credentials provider, and can add
        // an x-api-key header.
        final HttpURLConnection connection = (HttpURLConnection) new URL(base + path + query).openConnection();
        connection.setRequestMethod(operation.method());
        connection.setRequestProperty("Accept", "application/json");
        connection.setConnectTimeout(clientConfiguration.getConnectionTimeout());
        connection.setReadTimeout(clientConfiguration.getSocketTimeout());
        if (clientConfiguration.getUserAgent() != null) {
            connection.setRequestProperty("User-Agent", clientConfiguration.getUserAgent());
        }
        if (clientConfiguration.isEnableGzip()) {
            connection.setRequestProperty("Accept-Encoding", "gzip");
        }
        for (final Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        final int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in != null && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        final String text = read(in);
        if (status >= 400) {
            // The SDK reports an error status as its ApiClientException, but this stub throws
            // IOException. A proxy may only throw the checked exceptions that the interface method
            // declares. So unless the client method declares IOException, the caller gets this
            // wrapped in java.lang.reflect.UndeclaredThrowableException.
            throw new IOException("HTTP " + status + " from " + operation.method() + " " + path + ": " + text);
        }
        if (method.getReturnType() == void.class || text.isEmpty()) {
            return null;
        }
        return gson.fromJson(text, method.getGenericReturnType());
    }

    private static Parameter find(final Annotation[] annotations) {
        for (final Annotation annotation : annotations) {
            if (annotation instanceof Parameter) {
                return (Parameter) annotation;
            }
        }
        return null;
    }

    private static String encode(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(final InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
