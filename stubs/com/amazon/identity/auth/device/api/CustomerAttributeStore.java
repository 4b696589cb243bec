// Stand-in for the MAP sign-in library's customer attribute store (com.amazon.identity), which no
// registry serves: answers the signed-in test account's attributes from the LocalSignInService.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class CustomerAttributeStore {
    private final LocalSignInService service;
    private final String packageName;

    private CustomerAttributeStore(final Context context) {
        service = new LocalSignInService(context);
        packageName = context.getPackageName();
    }

    public static CustomerAttributeStore getInstance(final Context context) {
        return new CustomerAttributeStore(context);
    }

    public MAPFuture<Bundle> getAttribute(final String accountId, final String key, final Callback callback) {
        return LocalSignInService.submit(callback, () -> service.attribute(accountId, key, packageName));
    }

    /** The attribute's value from a getAttribute result, or null when it has none. */
    public static String getValueOrAttributeDefault(final Bundle result) {
        return result == null ? null : result.getString(LocalSignInService.KEY_VALUE);
    }
}
