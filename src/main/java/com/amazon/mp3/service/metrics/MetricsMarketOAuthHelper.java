/*
 * Supplies the metrics transport's OAuth hook, which never yields a token, because every call
 * throws.
 */
package com.amazon.mp3.service.metrics;

import com.amazon.client.metrics.common.transport.OAuthHelper;

public class MetricsMarketOAuthHelper implements OAuthHelper {
    @Override
    public String getAccessToken() throws Exception {
        throw new Exception("No Valid Access Token");
    }
}
