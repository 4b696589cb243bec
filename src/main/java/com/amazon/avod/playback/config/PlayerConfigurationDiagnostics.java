package com.amazon.avod.playback.config;

/**
 * State store for player configuration diagnostics
 */
public class PlayerConfigurationDiagnostics {

    /**
     * Singleton instance of the {@link PlayerConfigurationDiagnostics}.
     */
    public static PlayerConfigurationDiagnostics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Flags are tri-state: null means the value was never recorded, distinct from false.
     */
    private Boolean mDAGEnabled = null;
    private Boolean mPVOREnabled = null;
    private Boolean mRODEnabled = null;
    private Boolean mSSAIEnabled = null;

    /**
     * May be null if not yet set
     */
    public Boolean isDAGEnabled() {
        return mDAGEnabled;
    }

    /**
     * May be null if not yet set
     */
    public Boolean isPVOREnabled() {
        return mPVOREnabled;
    }

    /**
     * May be null if not yet set
     */
    public Boolean isRODEnabled() {
        return mRODEnabled;
    }

    /**
     * May be null if not yet set
     */
    public Boolean isSSAIEnabled() {
        return mSSAIEnabled;
    }


    /**
     * Lazy holder so one diagnostics store is shared across the process.
     */
    private static final class SingletonHolder {
        private static final PlayerConfigurationDiagnostics INSTANCE = new PlayerConfigurationDiagnostics();
    }
}
