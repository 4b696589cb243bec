/*
 * Builds a CitadelHttpPublisher on demand, pairing the single shared static OkHttpClient with a
 * new technical metrics collection created on each call.
 */
package com.amazon.music.push.citadel.util;

import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.push.util.MetricsUtil;

import okhttp3.OkHttpClient;

/**
 * Provider for HTTP Publisher used by all Citadel request types
 */
public class CitadelHttpPublisherProvider {
    /**
     * Every publisher handed out shares this client and its connection pool.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    public static CitadelHttpPublisher getDefaultHttpPublisher() {
        TechnicalMetricsCollection technicalMetricsCollection = MetricsUtil.initializeTechnicalCollectionMetrics("com.amazon.music.push.CitadelHttpPublisher");
        return new CitadelHttpPublisher(httpClient, technicalMetricsCollection);
    }
}
