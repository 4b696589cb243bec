/*
 * Sets up a client for the SSO platform service. It looks up the service from the application
 * context by name and keeps the given result handler alongside it.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class SsoPlatformClient
{
    public static final long DEFAULT_TIMEOUT;
    public final ResultHandler2 callback;
    public final SsoPlatformService ssoPlatform;

    static {
        // Computed once at class load by converting one millisecond through TimeUtil.convert.
        DEFAULT_TIMEOUT = TimeUtil.convert(1L, TimeUnit.MILLISECONDS);
    }

    public SsoPlatformClient(final Context context, final ResultHandler2 callback) {
        super();
        this.ssoPlatform = (SsoPlatformService)AmazonAppContext.from(context).getSystemService("sso_platform");
        this.callback = callback;
    }
}
