/*
 * Builds a clientInfo event by copying app, build, device and display details from a
 * ClientInfoProvider. It then adds the caller's app identity, sub-device id and an optional
 * push-notification setting. The provider is queried only during construction and is not kept by
 * the event.
 */
package com.amazon.music.metrics.mts.event.definition.clientinfo;

import com.amazon.music.metrics.mts.MTSEvent;

/**
 * Class represent the clientInfo on one device.
 */
public class ClientInfoEvent extends MTSEvent {
    public ClientInfoEvent(final ClientInfoProvider clientInfoProvider,
                           final String appIdentity,
                           final String subDeviceId,
                           final Boolean isPushNotificationEnabled) {
        super("clientInfo");
        addClientInfo(clientInfoProvider, appIdentity, subDeviceId, isPushNotificationEnabled);
    }

    private void addClientInfo(final ClientInfoProvider clientInfoProvider,
                               final String appIdentity,
                               final String subDeviceId,
                               final Boolean isPushNotificationEnabled) {
        addAttribute("appVersion", clientInfoProvider.getAppVersion());
        addAttribute("appBuild", clientInfoProvider.getBuild());
        addAttribute("deviceModel", clientInfoProvider.getModel());
        addAttribute("firmwareVersion", clientInfoProvider.getFirmwareVersion());
        addAttribute("deviceBuildVersion", clientInfoProvider.getDeviceBuild());
        addAttribute("source", clientInfoProvider.getRemoteSource());
        addAttribute("appEndpoint", clientInfoProvider.getEndpoint());
        addAttribute("appStage", clientInfoProvider.getAppStage());
        addAttribute("associateTag", clientInfoProvider.getAssociateTag());
        // The OTA state is sent as text rather than as a boolean: ota when enabled, no ota
        // otherwise.
        addAttribute("appOtaState", getOtaStateString(clientInfoProvider));

        addAttribute("kernelVersion", clientInfoProvider.getKernelVersion());
        addAttribute("hardwareVersion", clientInfoProvider.getHardwareVersion());

        addAttribute("displayHeightPixels", clientInfoProvider.getScreenHeight());
        addAttribute("displayWidthPixels", clientInfoProvider.getScreenWidth());
        // The subscription mode attribute is left out when the provider returns null. Otherwise
        // its metric value is sent.
        if (clientInfoProvider.getBrowseSubscriptionMode() != null) {
            addAttribute("browseSubscriptionMode", clientInfoProvider.getBrowseSubscriptionMode().getMetricValue());
        }
        addAttribute("isAppColdStart", clientInfoProvider.getIsAppColdStart());

        // appIdentity and subDeviceId come from the caller, not the provider, and are passed on
        // without a null check.
        addAttribute("appIdentity", appIdentity);
        addAttribute("subDeviceId", subDeviceId);

        // Null means the push setting is omitted. Both true and false are sent.
        if (null != isPushNotificationEnabled) {
            addAttribute("isPushNotificationEnabled", isPushNotificationEnabled);
        }
    }

    private String getOtaStateString(final ClientInfoProvider clientInfoProvider) {
        return clientInfoProvider.isOtaEnabled() ? "ota" : "no ota";
    }

}
