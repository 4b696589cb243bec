/*
 * A single operation run against a content provider client, producing a result.
 */
package com.amazon.identity.auth.device;

import android.content.ContentProviderClient;

public interface ProviderClientOperation<T> {
    T execute(ContentProviderClient contentProviderClient) throws Exception;
}
