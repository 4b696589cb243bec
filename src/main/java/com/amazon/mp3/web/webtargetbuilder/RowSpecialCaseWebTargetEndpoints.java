/*
 * Supplies endpoints where both ROW categories go through one private helper that returns the APEX
 * ROW music endpoint. The default endpoint comes from the FTU environment's URL. Values are looked
 * up on every call, not cached.
 */
package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndpointsProvider;

public class RowSpecialCaseWebTargetEndpoints implements WebTargetEndpoints {

    /**
     *  Get the APEX ROW music endpoint, shared by both ROW categories
     */
    private String getRowEndpoint() {
        return EndpointsProvider.get().getApexRowMusicEndpoint();
    }

    @Override
    public String getApexRowMusicWebEndpoint() {
        return getRowEndpoint();
    }

    @Override
    public String getDefaultWebEndpoint() {
        return Environment.FTU.get().toURL();
    }

    @Override
    public String getRowPrimeOnlyWebEndpoint() {
        return getRowEndpoint();
    }
}
