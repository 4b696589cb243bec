package com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator;

/**
 * Wrapper class for accessing generated android resources.
 */
public final class R {

    /* Private Constructor */
    private R() {
    }

}
