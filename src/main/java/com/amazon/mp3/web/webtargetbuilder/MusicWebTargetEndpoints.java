/*
 * Resolves webview endpoints from EndpointsProvider on each call. Both ROW categories share the
 * APEX ROW music endpoint, and the default case uses the general music endpoint.
 */
package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.environment.url.EndpointsProvider;

public class MusicWebTargetEndpoints implements WebTargetEndpoints {

    @Override
    public String getApexRowMusicWebEndpoint() {
        return EndpointsProvider.get().getApexRowMusicEndpoint();
    }

    @Override
    public String getDefaultWebEndpoint() {
        return EndpointsProvider.get().getMusicEndpoint();
    }

    @Override
    public String getRowPrimeOnlyWebEndpoint() {
        return EndpointsProvider.get().getApexRowMusicEndpoint();
    }
}
