package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Map;

/**
 * What a weblab client tells the service about itself, and the weblabs it registers with their
 * default treatments.
 */
public interface IMobileWeblabClientAttributes {
    /**
     * Throws when the name or treatment is rejected, or when adding one more weblab would go past
     * how many may be registered.
     */
    void addWeblab(String name, String treatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException;

    String getApplicationName();

    String getApplicationVersion();

    Map<String, String> getClientAttributes();

    MobileWeblabDomain getDomain();

    String getIdentifier();

    MobileWeblabOS getOSName();

    String getOSVersion();

    Map<String, String> getWeblabs();
}
