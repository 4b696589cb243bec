// Stand-in for the Mobile Weblab client library's factory (com.amazon.weblab.mobile), which no
// registry serves. The real client fetches treatment assignments from the weblab service; this
// one builds a LocalMobileWeblabClient that answers on this machine with each weblab's default
// treatment (or a locally locked one).
package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.metrics.ApplicationContextHolder;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

public final class MobileWeblabClientFactory {
    private MobileWeblabClientFactory() {
    }

    public static IMobileWeblabClient createMobileWeblabClient(
            IMobileWeblabClientAttributes attributes,
            IMobileWeblabRuntimeConfiguration configuration,
            String sessionId,
            String marketplaceId,
            String directedId,
            Context context) throws IllegalArgumentException {
        if (attributes == null) {
            throw new IllegalArgumentException("attributes can't be null");
        }
        if (configuration == null) {
            throw new IllegalArgumentException("configuration can't be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // As the real client does, keep the application context for code that has none.
        ApplicationContextHolder.setApplicationContext(context);
        return new LocalMobileWeblabClient(attributes, configuration, sessionId, marketplaceId, directedId);
    }
}
