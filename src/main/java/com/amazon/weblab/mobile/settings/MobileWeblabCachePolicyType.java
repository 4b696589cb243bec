package com.amazon.weblab.mobile.settings;

/**
 * When cached assignments are refreshed; AUTO lets the client refresh them once their time to
 * live has passed.
 */
public enum MobileWeblabCachePolicyType {
    /**
     * The only policy, so every client refreshes by time to live.
     */
    AUTO
}
