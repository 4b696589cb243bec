/*
 * Supplies a fixed service name and package string; the playback token API info returns it as its
 * service.
 */
package com.amazon.dmvideodeliveryservice;

import com.amazon.hermes.ServiceInfo;

public class DigitalMusicVideoDeliveryServiceServiceInfo implements ServiceInfo {
	public String getServiceName() {
		return "DigitalMusicVideoDeliveryService";
	}

	public String getServicePackage() {
		return "com.amazon.dmvideodeliveryservice";
	}
}
