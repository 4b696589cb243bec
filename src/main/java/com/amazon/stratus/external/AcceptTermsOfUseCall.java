package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.stratus.AcceptTermsOfUseRequest;

import java.net.URL;
import java.util.List;

/**
 * Call for the acceptTermsOfUse API.
 */
public class AcceptTermsOfUseCall
    extends CoralCall<AcceptTermsOfUseRequest, Void>
{


    /**
     * Defaults isBinary to false.
     */
    public AcceptTermsOfUseCall(URL baseURL, AcceptTermsOfUseRequest request, List<RequestInterceptor> interceptors) {
        this(baseURL, request, interceptors, false);
    }

    public AcceptTermsOfUseCall(URL baseURL, AcceptTermsOfUseRequest request, List<RequestInterceptor> interceptors, boolean isBinary) {
        super(baseURL, request, interceptors, isBinary);
    }

    /**
     * Returns the ApiInfo for this service.
     */
    @Override
    public ApiInfo getApiInfo() {
        // Ties this call to the acceptTermsOfUse operation.
        return new com.amazon.stratus.external.AcceptTermsOfUseApiInfo();
    }

    /**
     * Returns the type of the expected response to this call.
     */
    @Override
    public Class<Void> getResponseType() {
        // Void.class means this call returns no response body to the caller.
        return Void.class;
    }

}
