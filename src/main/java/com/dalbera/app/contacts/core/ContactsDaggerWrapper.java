package com.dalbera.app.contacts.core;

import android.content.Context;
import android.util.Log;

import com.amazon.commscore.api.featureflag.AlexaCommsCoreFeatureService;
import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commscore.api.remoteconfiguration.AlexaCommsCoreRemoteConfigurationService;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.amazon.commsnetworking.auth.AuthenticationProvider;
import com.dalbera.app.contacts.common.dagger.ContactsCoreComponent;
import com.dalbera.app.contacts.common.dagger.ContactsCoreDaggerWrapper;
import com.dalbera.app.contacts.common.dagger.modules.CommsCoreModule;
import com.dalbera.app.contacts.common.exceptions.InvalidInputException;

import dagger.internal.Preconditions;

import org.apache.commons.lang3.StringUtils;

/**
 * contactsLibrary Instance of the dagger Component ContactsCoreComponent will be created here.
 */
public final class ContactsDaggerWrapper {
    /**
     * Holds the most recently built core component; each call to the long initialise overwrites
     * it, so a second initialisation replaces the first without warning.
     */
    private static ContactsCoreComponent contactsLibrary;

    /**
     * Static-only holder; instances are never created.
     */
    private ContactsDaggerWrapper() {
    }

    /**
     * Initialises the contacts core component with an authentication provider.
     *
     * @param context                Object of Context that will be required for persisting shared-preference objects, and initializing database instance.
     * @param networkClient          This is generic networkClient which should be used for all network calls.
     * @param authenticationProvider Authentication provider, must not be null
     * @param metricsService         This is metricService, which is responsible to collect metric on response basis.
     * @return ContactsLibrary instance.
     */
    public static ContactsCoreComponent initialise(Context context,
                                                   INetworkingClient networkClient,
                                                   AuthenticationProvider authenticationProvider,
                                                   AlexaCommsCoreMetricsService metricsService)
            throws InvalidInputException {
        // A null provider is rejected here because this overload passes null for both identity and
        // remote configuration, which the long overload would then reject anyway.
        if (authenticationProvider == null)
            throw new InvalidInputException("IdentityService and RemoteConfigService cannot be null when AuthenticationProvider is null");
        return initialise(context, networkClient, authenticationProvider, metricsService, null, null, null);
    }

    /**
     * Initialises the contacts core component.
     *
     * @param context                    Object of Context that will be required for persisting shared-preference objects, and initializing database instance.
     * @param networkClient              This is generic networkClient which should be used for all network calls.
     * @param authenticationProvider     Authentication provider
     * @param metricsService             This is metricService, which is responsible to collect metric on response basis.
     * @param identityService            identity service, validated when no authentication provider is given
     * @param featureService             feature flag service
     * @param remoteConfigurationService remote configuration service, required when no authentication provider is given
     * @return ContactsLibrary instance.
     */
    public static ContactsCoreComponent initialise(Context context,
                                                   INetworkingClient networkClient,
                                                   AuthenticationProvider authenticationProvider,
                                                   AlexaCommsCoreMetricsService metricsService,
                                                   AlexaCommsCoreIdentityService identityService,
                                                   AlexaCommsCoreFeatureService featureService,
                                                   AlexaCommsCoreRemoteConfigurationService remoteConfigurationService)
            throws InvalidInputException {
        // The identity and remote configuration checks apply only when no authentication provider
        // is given; with a provider, both may be null.
        Log.i("TAG", "Initializing core components");
        if (authenticationProvider == null) {
            // Throws InvalidInputException, the checked type callers already handle.
            validateIdentityService(identityService);
            // Fails with a NullPointerException rather than InvalidInputException, so callers see
            // a different exception type for a missing remote configuration than for a bad
            // identity.
            Preconditions.checkNotNull(remoteConfigurationService);
        }

        // The module receives the services even when they are null, so any binding that reads them
        // must tolerate null when an authentication provider was given.
        contactsLibrary = ContactsCoreDaggerWrapper.getContactsCoreComponent(new CommsCoreModule(networkClient, authenticationProvider, featureService, identityService, remoteConfigurationService, metricsService), context);
        return contactsLibrary;
    }

    /**
     * Requires a non-null identity whose homegroupId, commsId and directedId are all non-blank;
     * whitespace-only values count as blank and are rejected.
     */
    private static void validateIdentityService(AlexaCommsCoreIdentityService identityService) throws InvalidInputException {
        // getIdentity() is called up to four times, so it is expected to return the same populated
        // object on each call.
        if (identityService == null || identityService.getIdentity() == null || StringUtils.isBlank(identityService.getIdentity().getHomegroupId()) || StringUtils.isBlank(identityService.getIdentity().getCommsId()) || StringUtils.isBlank(identityService.getIdentity().getDirectedId())) {
            throw new InvalidInputException("Error while fetching AlexaCommsCoreIdentityService; commsId, homegroupId and directedId must be populated in CommsCoreIdentity");
        }
    }
}
