/*
 * Routes customer-attribute reads to one of two backing services. When a hierarchical key parses
 * into a TokenKey that passes IntentFactory.isValid, the platform-backed service gets the parsed
 * token type. Every other key goes unchanged to the default service, which is built over the
 * context's data storage. Each service is created on first use, kept in its field and reused by
 * later calls.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.EnumSet;

public class AccountStoreRouter implements CustomerAttributeService {
    public final AmazonAppContext context;
    /**
     * Null until getDefaultStore first runs; because the field is public, a service assigned here
     * beforehand is returned instead of building a new one.
     */
    public CustomerAttributeService defaultStore;
    /**
     * Null until getPlatformStore first runs; a non-null value set here beforehand is used as is.
     */
    public CustomerAttributeService platformStore;

    public AccountStoreRouter(AmazonAppContext context) {
        this.context = context;
        this.defaultStore = null;
        this.platformStore = null;
    }

    @Override
    public MAPFuture<Bundle> getAttributesAsync(String directedId, String hierarchicalKey, Callback callback, Bundle extras, EnumSet<CustomerAttributeStore.GetAttributeOptions> options, AttributeReadOptions readOptions) {
        // The key is parsed once for the check and again for the call, and only the token type
        // reaches the platform store, not the full hierarchical key.
        if (IntentFactory.isValid(TokenKey.parse(hierarchicalKey))) {
            return getPlatformStore().getAttributesAsync(directedId, TokenKey.parse(hierarchicalKey).tokenType, callback, extras, options, readOptions);
        }
        return getDefaultStore().getAttributesAsync(directedId, hierarchicalKey, callback, extras, options, readOptions);
    }

    @Override
    public MAPFuture<Bundle> getValueAsync(String directedId, String hierarchicalKey, String requestId, Callback callback) {
        // Same routing as getAttributesAsync: a valid parsed token key goes to the platform store
        // as its token type, anything else goes to the default store unchanged.
        if (IntentFactory.isValid(TokenKey.parse(hierarchicalKey))) {
            return getPlatformStore().getValueAsync(directedId, TokenKey.parse(hierarchicalKey).tokenType, requestId, callback);
        }
        return getDefaultStore().getValueAsync(directedId, hierarchicalKey, requestId, callback);
    }

    @Override
    public Bundle getAttribute(String directedId, String hierarchicalKey) {
        if (IntentFactory.isValid(TokenKey.parse(hierarchicalKey))) {
            return getPlatformStore().getAttribute(directedId, TokenKey.parse(hierarchicalKey).tokenType);
        }
        return getDefaultStore().getAttribute(directedId, hierarchicalKey);
    }

    public final CustomerAttributeService getDefaultStore() {
        if (this.defaultStore == null) {
            this.defaultStore = new DefaultCustomerAttributeService(this.context, this.context.getDataStorage());
        }
        return this.defaultStore;
    }

    public final CustomerAttributeService getPlatformStore() {
        if (this.platformStore == null) {
            // The platform service is looked up by the "sso_platform" system-service name and cast
            // to SsoPlatformService before being wrapped.
            this.platformStore = new PlatformCustomerAttributeService(this.context, (SsoPlatformService) this.context.getSystemService("sso_platform"), new SsoPlatformHelper(this.context), true);
        }
        return this.platformStore;
    }
}
