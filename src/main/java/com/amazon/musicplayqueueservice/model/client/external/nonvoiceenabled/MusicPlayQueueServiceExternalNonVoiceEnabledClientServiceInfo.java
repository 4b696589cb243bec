/*
 * Gives the service name and its Java package; the operation descriptors in this package each
 * return a new copy of it.
 */
package com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled;

import com.amazon.hermes.ServiceInfo;

public class MusicPlayQueueServiceExternalNonVoiceEnabledClientServiceInfo implements ServiceInfo {
    @Override
    public String getServiceName() { return "MusicPlayQueueServiceExternalNonVoiceEnabledClient"; }

    @Override
    public String getServicePackage() { return "com.amazon.musicplayqueueservice.model.client.external.nonvoiceenabled"; }
}
