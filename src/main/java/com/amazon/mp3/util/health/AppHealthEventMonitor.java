package com.amazon.mp3.util.health;

/**
 * Interface to be used to provide hooks into app health metrics.
 */
public interface AppHealthEventMonitor {
    /**
     * Called when the app has opened
     * @param currentVersion The version app has opened with
     */
    void appOpened(String currentVersion);

    /**
     * Called when the app has crashed
     */
    void appCrash();

    /**
     * Called when the customer support has been contacted
     */
    void customerSupportContacted();
}
