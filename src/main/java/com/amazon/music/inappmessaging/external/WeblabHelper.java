package com.amazon.music.inappmessaging.external;

/*
 * This is for internal use to release features only to a specific group of users.
 */
public class WeblabHelper {
    /**
     * Lazily created by getInstance and kept for the process lifetime. Every flag starts false
     * until a caller sets it, so reads before setup report the feature as off.
     */
    private static WeblabHelper sInstance = null;
    private boolean isCustomerAmazonWallet = false;
    private boolean isFireOS = false;
    private boolean isGPBLaunchedInTerritory = false;
    private boolean shouldUseSplashV2 = false;

    /**
     * Gives instance of this class.
     *
     * @return instance
     */
    public static synchronized WeblabHelper getInstance() {
        // The check and the assignment run under the class lock, so concurrent first calls still
        // share one instance. The flag fields themselves are not synchronized.
        if (sInstance == null) {
            sInstance = new WeblabHelper();
        }
        return sInstance;
    }

    /**
     * Sets if GPB is launched in the current territory.
     *
     * @param enable
     */
    public void enableGPBLaunchedInTerritory(boolean enable) {
        // Overwrites any earlier value. The last caller wins, and nothing resets the flag back to
        // false.
        isGPBLaunchedInTerritory = enable;
    }

    /**
     * Enables Splash V2.
     *
     * @param isEnabled
     */
    public void enableSplashV2(boolean isEnabled) {
        shouldUseSplashV2 = isEnabled;
    }

    /**
     * Checks if current customer is behind New Amazon Wallet Program
     *
     * @return boolean
     */
    public boolean isCustomerAmazonWallet() {
        return isCustomerAmazonWallet;
    }

    /**
     * Checks if current device is Fire OS
     *
     * @return boolean
     */
    public boolean isFireOS() {
        return isFireOS;
    }

    /**
     * Checks if GPB is launched in the current territory.
     *
     * @return boolean
     */
    public boolean isGPBLaunchedInTerritory() {
        return isGPBLaunchedInTerritory;
    }

    /**
     * Checks if Splash template V1 or V2 is enabled.
     *
     * @return boolean : true for Splash V2
     *                   false for Splash V1
     */
    public boolean isSplashV2Enabled() {
        // False, meaning V1, unless enableSplashV2(true) has been called on this instance.
        return shouldUseSplashV2;
    }

    /**
     * Set if current customer is behind New Amazon Wallet Program
     *
     * @param enabled
     */
    public void setIsCustomerAmazonWallet(boolean enabled) {
        isCustomerAmazonWallet = enabled;
    }

    /**
     * Set if current device is Fire OS.
     *
     * @param enabled
     */
    public void setIsFireOS(boolean enabled) {
        isFireOS = enabled;
    }
}
