/*
 * Declares the objects the contacts core exposes from its dependency graph: Android context and
 * shared preferences, device identifiers, the networking client, identity and metrics services, a
 * JSON mapper and an activity lifecycle helper, obtained through ContactsCoreDaggerWrapper.
 */
package com.dalbera.app.contacts.common.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.commscore.api.identity.AlexaCommsCoreIdentityService;
import com.amazon.commscore.api.metrics.AlexaCommsCoreMetricsService;
import com.amazon.commsnetworking.api.INetworkingClient;
import com.dalbera.app.contacts.common.utils.ActivityLifecycleUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

public interface ContactsCoreComponent {
    ActivityLifecycleUtil getActivityLifecycleUtil();

    Context getContext();

    String getDeviceId();

    String getApplicationName();

    INetworkingClient getNetworkClient();

    AlexaCommsCoreIdentityService getIdentityService();

    AlexaCommsCoreMetricsService getMetricsService();

    ObjectMapper getObjectMapper();

    SharedPreferences getSharedPreferences();
}
