/*
 * Abstract check answering whether a given Feature is available.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.auth.device.features.Feature;

public abstract class FeatureGate {
    public abstract boolean hasFeature(final Feature feature);
}
