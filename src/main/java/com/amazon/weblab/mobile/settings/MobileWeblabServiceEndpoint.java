package com.amazon.weblab.mobile.settings;

/**
 * The weblab service a client talks to.
 */
public enum MobileWeblabServiceEndpoint {
    /**
     * The only endpoint, so every client is configured with it.
     */
    PROD
}
