/*
 * Builds the contacts helper objects from the dependencies passed in: a metrics recorder over the
 * metrics service, network utilities over the identity service, permission utilities over the
 * lifecycle helper and a Context, and a user agent from an application name. Each call constructs
 * a new instance, and no state is kept between calls.
 */
package com.dalbera.app.contacts.common.dagger.modules;

import android.content.Context;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.dalbera.app.contacts.common.utils.ActivityLifecycleUtil;
import com.dalbera.app.contacts.common.utils.ContactsMetricsRecorder;
import com.dalbera.app.contacts.common.utils.NetworkUtils;
import com.dalbera.app.contacts.common.utils.PermissionsUtils;
import com.dalbera.app.contacts.common.utils.UserAgent;

/**
 * Module to encapsulate dependencies for library dependencies
 *
 */
public class ContactsCommonModule {

    public ContactsMetricsRecorder getContactsMetricsRecorder(final AlexaCommsCoreMetricsService metricsService) {
        return new ContactsMetricsRecorder(metricsService);
    }

    public NetworkUtils getNetworkUtils(final AlexaCommsCoreIdentityService identityService) {
        return new NetworkUtils(identityService);
    }

    public PermissionsUtils getPermissionsUtils(final ActivityLifecycleUtil activityLifecycleUtil,
                                         Context context) {
        return new PermissionsUtils(activityLifecycleUtil, context);
    }

    public UserAgent getUserAgent(String applicationName) {
        return new UserAgent(applicationName);
    }
}
