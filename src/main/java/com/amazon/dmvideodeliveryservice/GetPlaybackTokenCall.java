/*
 * Ties the playback token request to its response class and API info for the base call class,
 * which takes the URL, request and interceptor.
 */
package com.amazon.dmvideodeliveryservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetPlaybackTokenCall extends CoralCall<GetPlaybackTokenRequest, GetPlaybackTokenResponse> {
	public GetPlaybackTokenCall(final URL url,
	 		final GetPlaybackTokenRequest request,
			final RequestInterceptor requestInterceptor) {
		// Passes false as logSensitiveInfo; use the four-argument constructor to choose otherwise.
		this(url, request, requestInterceptor, false);
	}

	public GetPlaybackTokenCall(final URL url,
		final GetPlaybackTokenRequest request,
		final RequestInterceptor requestInterceptor,
		final boolean logSensitiveInfo) {
		super(url, request, requestInterceptor, logSensitiveInfo);
	}

	public ApiInfo getApiInfo() {
		return new GetPlaybackTokenApiInfo();
	}

	public Class<GetPlaybackTokenResponse> getResponseType() {
		return GetPlaybackTokenResponse.class;
	}
}
