package com.amazon.music.account;

import com.amazon.hermes.CoralCall;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.stratus.AcceptTermsOfUseRequest;
import com.amazon.stratus.IsAccountValidRequest;
import com.amazon.stratus.IsAccountValidResponse;
import com.amazon.stratus.ListDevicesByCustomerIdRequest;
import com.amazon.stratus.ListDevicesByCustomerIdResponse;
import com.amazon.stratus.RetrieveCapabilityRequest;
import com.amazon.stratus.RetrieveCapabilityResponse;
import com.amazon.stratus.RetrieveCustomerHomeRequest;
import com.amazon.stratus.RetrieveCustomerHomeResponse;
import com.amazon.stratus.RetrieveDeviceRequest;
import com.amazon.stratus.RetrieveDeviceResponse;
import com.amazon.stratus.RetrievePreferencesRequest;
import com.amazon.stratus.RetrievePreferencesResponse;
import com.amazon.stratus.UpdateDeviceRequest;
import com.amazon.stratus.UpdateDeviceResponse;
import com.amazon.stratus.UpdatePreferencesRequest;
import com.amazon.stratus.UpdatePreferencesResponse;
import com.amazon.stratus.external.AcceptTermsOfUseCall;
import com.amazon.stratus.external.IsAccountValidCall;
import com.amazon.stratus.external.ListDevicesByCustomerIdCall;
import com.amazon.stratus.external.RetrieveCapabilityCall;
import com.amazon.stratus.external.RetrieveCustomerHomeCall;
import com.amazon.stratus.external.RetrieveDeviceCall;
import com.amazon.stratus.external.RetrievePreferencesCall;
import com.amazon.stratus.external.UpdateDeviceCall;
import com.amazon.stratus.external.UpdatePreferencesCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

import org.apache.commons.lang3.Validate;

/**
 * StratusService wraps the retrieve and update calls in the Stratus service interface.
 * <p>
 * Each public method synchronously wraps the corresponding Coral call and may throw a VolleyError.
 */
class StratusService {

    /**
     * One shared mapper is used by every call; it is static and never reassigned.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private final StratusServiceConfiguration configuration;

    private final StratusMarketplaceProvider marketplaceProvider;

    /**
     * Default policy for every call: 20000 ms initial timeout, 3 retries, backoff multiplier 1.0.
     * Volley grows the timeout by the multiplier on each retry, so every attempt here waits 20 s,
     * 20 + 20 = 40 s, and the worst case is four attempts of 20 s each, 80 s in all.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(
        20000, 3, 1.0f);

    public StratusService(
        final StratusServiceConfiguration configuration,
        final StratusMarketplaceProvider marketplaceProvider
    ) {
        this.configuration = Validate.notNull(configuration);
        this.marketplaceProvider = Validate.notNull(marketplaceProvider);
    }

    /**
     * The null check lets retryPolicy be cleared so calls keep their own default policy; nothing
     * in this class sets it to null.
     */
    private void setRetryPolicyForCall(CoralCall coralCall) {
        if (this.retryPolicy != null) {
            coralCall.setRetryPolicy(this.retryPolicy);
        }
    }

    /**
     * Pass through call to the Stratus call's acceptTermsOfUse.
     *
     * @param request the AcceptTermsOfUseRequest to pass through to the call's execute method
     * @throws com.android.volley.VolleyError on failure
     */
    public void acceptTermsOfUse(final AcceptTermsOfUseRequest request) throws VolleyError {
        final AcceptTermsOfUseCall coralCall = buildAcceptTermsOfUseCall(request);
        setRetryPolicyForCall(coralCall);
        // Blocks the calling thread through all retries, so this must not run on the main thread.
        coralCall.execute(MAPPER);
    }

    /**
     * The build methods are package-private so tests can override them and return stub calls.
     */
    AcceptTermsOfUseCall buildAcceptTermsOfUseCall(final AcceptTermsOfUseRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new AcceptTermsOfUseCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    IsAccountValidCall buildIsAccountValidCall(final IsAccountValidRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new IsAccountValidCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    ListDevicesByCustomerIdCall buildListDevicesByCustomerIdCall(final ListDevicesByCustomerIdRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new ListDevicesByCustomerIdCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    RetrieveCapabilityCall buildRetrieveCapabilityCall(final RetrieveCapabilityRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new RetrieveCapabilityCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    RetrieveCustomerHomeCall buildRetrieveCustomerHomeCall(final RetrieveCustomerHomeRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new RetrieveCustomerHomeCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    RetrieveDeviceCall buildRetrieveDeviceCall(final RetrieveDeviceRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new RetrieveDeviceCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    RetrievePreferencesCall buildRetrievePreferencesCall(final RetrievePreferencesRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new RetrievePreferencesCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    UpdateDeviceCall buildUpdateDeviceCall(final UpdateDeviceRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new UpdateDeviceCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    UpdatePreferencesCall buildUpdatePreferencesCall(final UpdatePreferencesRequest request) {
        final URL stratusUrl = getStratusUrl();
        return new UpdatePreferencesCall(
            stratusUrl,
            request,
            this.configuration.getRequestInterceptors());
    }

    /**
     * Worked out again for every call from the cached user, so a change of marketplace takes
     * effect on the next request. With no user, no marketplace or NONE, it falls back to the
     * default URL instead of failing.
     */
    URL getStratusUrl() {
        try {
            final Marketplace marketplaceId = this.marketplaceProvider.getMarketplace();
            return this.configuration.getStratusUrl(marketplaceId);
        } catch (MarketplaceProvisionFailedException e) {
            return this.configuration.getDefaultStratusUrl();
        }
    }

    /**
     * Pass through call to the Stratus call's isAccountValid.
     *
     * @param request the IsAccountValidRequest to pass through to the call's execute method
     * @return a IsAccountValidResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public IsAccountValidResponse isAccountValid(final IsAccountValidRequest request) throws VolleyError {
        // Like every public method here, this builds the call, applies the retry policy and runs
        // it synchronously on the caller's thread.
        final IsAccountValidCall coralCall = buildIsAccountValidCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's listDevicesByCustomerId.
     *
     * @param request the ListDevicesByCustomerIdRequest to pass through to the call's execute method
     * @return a ListDevicesByCustomerIdResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public ListDevicesByCustomerIdResponse listDevicesByCustomerId(
        final ListDevicesByCustomerIdRequest request)
        throws VolleyError {
        final ListDevicesByCustomerIdCall coralCall = buildListDevicesByCustomerIdCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's retrieveCapability.
     *
     * @param request the RetrieveCapabilityRequest to pass through to the call's execute method
     * @return a RetrieveCapabilityResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public RetrieveCapabilityResponse retrieveCapability(final RetrieveCapabilityRequest request) throws VolleyError {
        final RetrieveCapabilityCall coralCall = buildRetrieveCapabilityCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's retrieveCustomerHome.
     *
     * @param request the RetrieveCustomerHomeRequest to pass through to the call's execute method
     * @return a RetrieveCustomerHomeResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public RetrieveCustomerHomeResponse retrieveCustomerHome(final RetrieveCustomerHomeRequest request)
        throws VolleyError {
        final RetrieveCustomerHomeCall coralCall = buildRetrieveCustomerHomeCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's retrieveDevice.
     *
     * @param request the RetrieveDeviceRequest to pass through to the call's execute method
     * @return a RetrieveDeviceResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public RetrieveDeviceResponse retrieveDevice(final RetrieveDeviceRequest request) throws VolleyError {
        final RetrieveDeviceCall coralCall = buildRetrieveDeviceCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's retrievePreferences.
     *
     * @param request the RetrievePreferencesRequest to pass through to the call's execute method
     * @return a RetrievePreferencesResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public RetrievePreferencesResponse retrievePreferences(final RetrievePreferencesRequest request)
        throws VolleyError {
        final RetrievePreferencesCall coralCall = buildRetrievePreferencesCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's updateDevice.
     *
     * @param request the UpdateDeviceRequest to pass through to the call's execute method
     * @return a UpdateDeviceResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public UpdateDeviceResponse updateDevice(final UpdateDeviceRequest request) throws VolleyError {
        final UpdateDeviceCall coralCall = buildUpdateDeviceCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

    /**
     * Pass through call to the Stratus call's updatePreferences.
     *
     * @param request the UpdatePreferencesRequest to pass through to the call's execute method
     * @return a UpdatePreferencesResponse
     * @throws com.android.volley.VolleyError on failure
     */
    public UpdatePreferencesResponse updatePreferences(final UpdatePreferencesRequest request) throws VolleyError {
        final UpdatePreferencesCall coralCall = buildUpdatePreferencesCall(request);
        setRetryPolicyForCall(coralCall);
        return coralCall.execute(MAPPER);
    }

}
