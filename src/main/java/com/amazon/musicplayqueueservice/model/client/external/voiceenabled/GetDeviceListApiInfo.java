/*
 * Describes the getDeviceList operation for the hermes call layer and ties it to the voice-enabled
 * client service description; GetDeviceListCall builds one in getApiInfo.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * A model class which describes an API named getDeviceList.
 */
public class GetDeviceListApiInfo implements ApiInfo {
    public GetDeviceListApiInfo() {
    }

    @Override
    public String getApiName() {
        return "getDeviceList";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // Every call returns a newly constructed service description rather than a shared one.
        return new MusicPlayQueueServiceExternalVoiceEnabledClientServiceInfo();
    }
}
