/*
 * Describes the getPlaybackToken API with its name, an empty version string, and a new service
 * info object on each call.
 */
package com.amazon.dmvideodeliveryservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetPlaybackTokenApiInfo implements ApiInfo {
	public String getApiName() {
		return "getPlaybackToken";
	}

	public String getApiVersion() {
		return "";
	}

	public ServiceInfo getServiceInfo() {
		return new DigitalMusicVideoDeliveryServiceServiceInfo();
	}
}
