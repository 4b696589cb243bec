/*
 * Binds the GetMusicRequestIdentityContextToken request and response types to the hermes CoralCall
 * base, which is given the endpoint, payload and interceptors. The base class reads the
 * operation's identity from getApiInfo and the class to build the reply from getResponseType.
 */
package com.amazon.musicidentityservice.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenRequest;
import com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenResponse;

import java.net.URL;
import java.util.List;

public class GetMusicRequestIdentityContextTokenCall extends CoralCall<GetMusicRequestIdentityContextTokenRequest, GetMusicRequestIdentityContextTokenResponse> {

    /**
     * Delegates to the four-argument constructor with sticky endpoints turned off.
     */
    public GetMusicRequestIdentityContextTokenCall(URL endpoint,
                              GetMusicRequestIdentityContextTokenRequest payload,
                              List<RequestInterceptor> interceptors) {
        this(endpoint, payload, interceptors, false);
    }

    public GetMusicRequestIdentityContextTokenCall(
        URL endpoint, GetMusicRequestIdentityContextTokenRequest payload,
        List<RequestInterceptor> interceptors, boolean enableStickyEndpoints) {
        super(endpoint, payload, interceptors, enableStickyEndpoints);
    }

    @Override
    public ApiInfo getApiInfo() {
        // Builds a new, stateless descriptor each time, so any instance serves equally.
        return new GetMusicRequestIdentityContextTokenApiInfo();
    }

    @Override
    public Class<GetMusicRequestIdentityContextTokenResponse> getResponseType() {
        return GetMusicRequestIdentityContextTokenResponse.class;
    }
}
