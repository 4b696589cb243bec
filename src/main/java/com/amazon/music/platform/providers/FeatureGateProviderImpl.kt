/*
 * Concrete feature gate that keeps the interface default, checking each feature's rule.
 */
package com.amazon.music.platform.providers

public class FeatureGateProviderImpl : FeatureGateProvider
