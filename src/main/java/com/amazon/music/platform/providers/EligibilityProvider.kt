/*
 * Generic provider exposing one eligibility value, typed by T.
 */
package com.amazon.music.platform.providers

public interface EligibilityProvider<T> : InterfaceProvider {
    /**
     * The eligibility.
     */
    public val eligibility: T
}
