/*
 * Resolves the network host address from remote configuration keyed per marketplace, and supplies
 * a fixed client id string.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.dalbera.app.contacts.common.constants.coremodules.RemoteConfig;

/**
 * Module to encapsulate ACMS network layer dependencies
 *
 */
public class NetworkModule {
    String provideClientId() {
        return "amazon-contacts";
    }

    String provideACMSHost(final AlexaCommsCoreRemoteConfigurationService remoteConfigService,
                                      final AlexaCommsCoreIdentityService identityService) {
        // Stays "Default" when any step of the identity lookup throws, including a null identity
        // or null marketplace info anywhere in the chain.
        String pfm = "Default";
        try {
            // Get marketplace from identity service
            pfm = identityService.getIdentity().getMarketplaceInfo().getPfmCode();
        } catch (Exception e) {
            // Do nothing
        }
        // The key is the ACMS_HOST key and the marketplace code joined by a dot. For example, with
        // key K and code X it is "K.X", or "K.Default" when the lookup failed.
        String remoteConfigKey = String.format("%s.%s", RemoteConfig.ACMS_HOST.getKey(), pfm);
        String defaultHostURL = RemoteConfig.ACMS_HOST.getDefaultValue();
        try {
            // If the service throws, or returns null so that toString throws, the ACMS_HOST
            // default value is returned instead.
            return remoteConfigService.getRemoteConfiguration(remoteConfigKey, defaultHostURL).toString();
        } catch (Exception e) {
            // Use default acms host if there were exceptions with ACMS/Identity.
            return defaultHostURL;
        }
    }
}
