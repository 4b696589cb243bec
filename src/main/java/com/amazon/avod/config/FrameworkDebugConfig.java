package com.amazon.avod.config;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

/**
 * These are debug-only configurations that are used by framework.
 */
public class FrameworkDebugConfig extends ConfigBase {
    
    private final ConfigurationValue<Boolean> mNetworkCallDebuggingEnabled; // Server-side, developer settable.
    private final ConfigurationValue<Boolean> mNetworkCallDebuggingEnabledUser; // User-settable.

    //ADB commands
    private final ConfigurationValue<Boolean> mAdbCommandLogEnabledUser;

    private FrameworkDebugConfig() {
        // Uses a fixed namespace string instead of this class's name, so it must match what other
        // code reads.
        super("com.amazon.avod.config.annotate.PrefsEditorForDebugConfig");
        mNetworkCallDebuggingEnabled = newBooleanConfigValue("shouldShowNetworkOverlay", false, ConfigType.SERVER);
        mNetworkCallDebuggingEnabledUser = newBooleanConfigValue("shouldShowNetworkOverlayUser", false, ConfigType.INTERNAL);

        //ADB commands
        mAdbCommandLogEnabledUser = newBooleanConfigValue( "adbCommandLogEnabledUser", false, ConfigType.INTERNAL );
    }
    
    /**
     * @return the singleton instance.
     */
    public static FrameworkDebugConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     * @return true if displaying HTTP network calls as an overlay is enabled.
     */
    public boolean isNetworkCallDebuggingEnabled() {
        // The overlay is on if either the server flag or the user flag is true; neither can switch
        // the other off.
        return mNetworkCallDebuggingEnabled.getValue() ||
               mNetworkCallDebuggingEnabledUser.getValue();
    }
    
    /*
     * Lazy initialization holder class pattern.
     */
    private static final class SingletonHolder {
        public static final FrameworkDebugConfig INSTANCE = new FrameworkDebugConfig();
    }
}
