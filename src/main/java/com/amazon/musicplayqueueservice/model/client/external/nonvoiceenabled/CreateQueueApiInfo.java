/*
 * Describes the createQueue operation with an empty version string and links it to the service
 * descriptor, built fresh on every call.
 */
package com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class CreateQueueApiInfo implements ApiInfo {
    @Override
    public String getApiName() { return "createQueue"; }

    @Override
    public String getApiVersion() { return ""; }

    @Override
    public ServiceInfo getServiceInfo() { return new MusicPlayQueueServiceExternalNonVoiceEnabledClientServiceInfo(); }
}
