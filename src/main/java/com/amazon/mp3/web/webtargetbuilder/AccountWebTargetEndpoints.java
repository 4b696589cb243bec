package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.environment.url.EndpointsProvider;

/**
 * When opening the webview for your account, it will open to the same URL,
 * regardless of marketplace
 */
public class AccountWebTargetEndpoints implements WebTargetEndpoints {

    /**
     * All three categories return the account web view endpoint, so the marketplace category never
     * changes the base URL here.
     */
    @Override
    public String getApexRowMusicWebEndpoint() {
        return EndpointsProvider.get().getAccountWebViewEndpoint();
    }

    @Override
    public String getDefaultWebEndpoint() {
        return EndpointsProvider.get().getAccountWebViewEndpoint();
    }

    @Override
    public String getRowPrimeOnlyWebEndpoint() {
        return EndpointsProvider.get().getAccountWebViewEndpoint();
    }
}
