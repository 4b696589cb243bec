package com.amazon.avod.util;

/**
 * Hands out the process-wide {@link BetaConfig}.
 */
public class BetaConfigProvider {
    private static final BetaConfigProvider INSTANCE = new BetaConfigProvider();

    private volatile BetaConfig mBetaConfig;

    public static BetaConfigProvider getInstance() {
        return INSTANCE;
    }

    /** The config is made on first use, once the config registry is set up. */
    public BetaConfig provideBetaConfig() {
        // Double-checked locking. The volatile field makes the built config visible to other
        // threads, and the local copy saves a second volatile read.
        BetaConfig config = mBetaConfig;
        if (config == null) {
            synchronized (this) {
                if (mBetaConfig == null) {
                    mBetaConfig = new BetaConfig();
                }
                config = mBetaConfig;
            }
        }
        return config;
    }
}
