package com.amazon.alexa.voice.core.http;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.TlsVersion;

/**
 * The HTTP client for the voice service: TLS 1.2 or newer only (plain HTTP for a local test
 * endpoint), HTTP/2 where the server offers it, and no read timeout, since the downchannel stays
 * open for as long as the session lasts.
 */
public final class TLSv12HttpClient {

    private TLSv12HttpClient() {
        throw new IllegalStateException("No instances!");
    }

    public static OkHttpClient create() {
        // MODERN_TLS narrowed to TLS 1.2 and 1.3; older versions are refused.
        final ConnectionSpec tls = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
                .build();
        // CLEARTEXT must stay in the list for plain http URLs to work at all.
        return new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(tls, ConnectionSpec.CLEARTEXT))
                .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * The same client with the given connect, read and write timeouts in seconds (0 means none),
     * for calls that are not the long-lived downchannel.
     */
    public static OkHttpClient create(int connectTimeoutSeconds, int readTimeoutSeconds, int writeTimeoutSeconds) {
        // Built from create(), so the TLS and protocol settings are kept, e.g. create(10, 60, 10)
        // limits a read to one minute.
        return create().newBuilder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }
}
