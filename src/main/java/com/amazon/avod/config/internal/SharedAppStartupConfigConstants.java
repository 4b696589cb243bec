package com.amazon.avod.config.internal;

import java.util.concurrent.TimeUnit;

/**
 * Hard-coded constants referred to by other code that does not want to formally
 * look up those same constants from server configuration.
 */
public class SharedAppStartupConfigConstants {

    /**
     * Default time (in milliseconds) to wait before refreshing the app startup config cache.
     */
    public static final long DEFAULT_EXPIRY_TIME = TimeUnit.MINUTES.toMillis(60);

}
