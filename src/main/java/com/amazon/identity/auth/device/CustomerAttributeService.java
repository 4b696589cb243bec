/*
 * Declares one synchronous attribute read by directed id and key, plus two asynchronous operations
 * that report through a Callback and also return a MAPFuture of the result Bundle.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.EnumSet;

public interface CustomerAttributeService {
    Bundle getAttribute(String directedId, String key);

    /**
     * Two option sets are accepted: an EnumSet of GetAttributeOptions and an AttributeReadOptions.
     */
    MAPFuture<Bundle> getAttributesAsync(String directedId, String key, Callback callback, Bundle options, EnumSet<CustomerAttributeStore.GetAttributeOptions> getAttributeOptions, AttributeReadOptions readOptions);

    MAPFuture<Bundle> getValueAsync(String directedId, String key, String value, Callback callback);
}
