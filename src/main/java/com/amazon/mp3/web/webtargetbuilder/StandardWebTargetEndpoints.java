/*
 * Uses the FTU environment URL as the default and the APEX ROW music endpoint for ROW. ROW
 * prime-only accounts get their own webview endpoint, and each value is read at call time.
 */
package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndpointsProvider;

public class StandardWebTargetEndpoints implements WebTargetEndpoints {

    @Override
    public String getApexRowMusicWebEndpoint() {
        return EndpointsProvider.get().getApexRowMusicEndpoint();
    }

    @Override
    public String getDefaultWebEndpoint() {
        return Environment.FTU.get().toURL();
    }

    @Override
    public String getRowPrimeOnlyWebEndpoint() {
        return EndpointsProvider.get().getWebviewRowPrimeOnlyEndpoint();
    }
}
