/*
 * Builds two shared OkHttp clients once, at startup: one follows redirects and one does not. Both
 * use the configured connect and read timeouts, plus an optional disk response cache and an
 * optional QA interceptor. `initialize` must run before `getOkHttpClient` returns anything other
 * than null. When the OkHttp flag is off, both clients stay null and callers must take another
 * path.
 */
package com.amazon.avod.media.downloadservice.internal;

import android.content.Context;

import com.amazon.avod.qahooks.PlaybackQASettings;
import com.amazon.avod.util.DataUnit;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * A factory for {@link OkHttpClient}.
 */
public class OkHttpClientFactory {

    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    /**
     * Stays null until `initialize` runs with the OkHttp flag on.
     */
    private OkHttpClient mClient;
    private OkHttpClient mNoRedirectClient;

    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private final DownloadServiceConfig mDownloadServiceConfig = DownloadServiceConfig.INSTANCE;

    private OkHttpClientFactory() {
    }

    public static OkHttpClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the OkHttpClient instance.
     */
    public OkHttpClient getOkHttpClient(final boolean shouldAllowHttpRedirects) {
        // Returns null before `initialize`, or when the flag is off; `DownloadCallableFactory`
        // treats null as the signal to build a V1 callable.
        return shouldAllowHttpRedirects ? mClient : mNoRedirectClient;
    }

    /**
     * Load up the required config flags and objects to create the client.
     */
    public void initialize(final Context context) {
        Preconditions.checkNotNull(context, "context");
        mInitializationLatch.start(60L, TimeUnit.SECONDS);

        if (mDownloadServiceConfig.isOkHttpForDownloadServiceEnabled()) {
            final OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(mDownloadServiceConfig.getHttpConnectionTimeoutMilliseconds(), TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(mDownloadServiceConfig.getHttpSocketTimeoutMilliseconds(), TimeUnit.MILLISECONDS);

            if (mDownloadServiceConfig.isHttpResponseCacheEnabled()) {
                // The cache lives in a fixed subdirectory of the app cache dir, and its size is
                // converted from the configured megabytes to bytes.
                final Cache cache = new Cache(new File(context.getCacheDir(), "DownloadServiceHttpResponseCache"), DataUnit.MEGABYTES.toBytes(mDownloadServiceConfig.getHttpResponseCacheSizeMB()));
                clientBuilder.cache(cache);
            }

            if (PlaybackQASettings.getInstance().isPlaybackQAHooksEnabled()) {
                clientBuilder.addInterceptor(new QAHttpRequestThrottlingInterceptor());
            }

            mClient = clientBuilder.build();
            // Derived from the first client, so it keeps the same timeouts, cache and interceptor
            // and changes only redirect following.
            mNoRedirectClient = mClient.newBuilder().followRedirects(false).build();
        }
        mInitializationLatch.complete();
    }
}
