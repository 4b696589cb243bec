/*
 * Wraps the Stratus and music identity calls that read and change a device's account state,
 * turning remote failures into null or false results. Each public method gets a request from
 * AccountServiceRequestBuilder, which fills it from the device configuration. Each Stratus call
 * increments an "<Operation>Request" counter before it runs and an "<Operation>Error" counter on
 * failure. Any non-null response is handed to AccountServiceResponseParser. Of the public methods,
 * only getUserWithMarketplaceInfo declares an exception, MarketplaceProvisionFailedException,
 * raised when the customer home lookup fails for an unsupported marketplace.
 */
package com.amazon.music.account;

import com.amazon.music.metrics.technical.TechnicalMetricsCollection;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenRequest;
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
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to tell capabilities of the device.
 */
class AccountService {
	
	/* Metrics-related constant(s) */
    private static final String TECHNICAL_METRICS_DOMAIN = "DMMUserAccount";
    /**
     * Suffixes appended to an operation name to form counter names, e.g. "RetrieveDevice" +
     * METRIC_TYPE_REQUEST gives "RetrieveDeviceRequest".
     */
    private static final String METRIC_TYPE_REQUEST = "Request";
    private static final String METRIC_TYPE_ERROR = "Error";
    /**
     * Amount added to a counter per event, so each attempt or failure adds exactly one.
     */
    private static final double METRIC_VALUE_DEFAULT = 1.0;
    
	/* Service-related constant(s) */
	private static final String ERROR_CUSTOMER_ID = "com.amazon.identity.authentication.id.InvalidCustomerIdException";
	
	/**
	 * Named by the simple class name, so log output is tagged "AccountService" rather than the
	 * package-qualified name.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AccountService.class.getSimpleName());
	
	/**
	 * Null when built with the three-argument constructor; getMusicRequestIdentityContextToken
	 * checks for this and returns null instead of calling it.
	 */
	private final MusicIdentityService musicIdentityService;
	private final StratusService stratusService;
	private final AccountServiceResponseParser responseParser;
	private final AccountServiceRequestBuilder requestBuilder;
	/**
	 * Counter collection for the "DMMUserAccount" domain, used by every Stratus call this instance
	 * makes.
	 */
	private final TechnicalMetricsCollection metrics;
	
	/**
     * Provides the functionality to get capabilities of the device.
     * 
     * @param stratusService Stratus service object to get user capabilities from the cloud.
     * @param responseParser Account service response parser to extract details from the response.
     * @param requestBuilder Account service request builder to build requests.
     * */
    public AccountService(StratusService stratusService, AccountServiceResponseParser responseParser,
	    AccountServiceRequestBuilder requestBuilder) {
	// Validate.notNull throws NullPointerException for a null argument and otherwise returns it,
	// so a missing collaborator fails at construction instead of at the first call.
	this.stratusService = Validate.notNull(stratusService);
	// Without an identity service, token requests are answered with null, while every
	// Stratus-backed method still works.
	this.musicIdentityService = null;
	this.responseParser = Validate.notNull(responseParser);
	this.requestBuilder = Validate.notNull(requestBuilder);
	this.metrics = TechnicalMetricsRecorder
		.getTechnicalMetricsCollection(TECHNICAL_METRICS_DOMAIN);
    }

    /**
     * Provides the functionality to get capabilities of the device.
     * 
     * @param stratusService Stratus service object to get user capabilities from the cloud.
     * @param musicIdentityService Music identity service object to fetch identity context tokens.
     * @param responseParser Account service response parser to extract details from the response.
     * @param requestBuilder Account service request builder to build requests.
     * */
    public AccountService(StratusService stratusService, MusicIdentityService musicIdentityService,
	    AccountServiceResponseParser responseParser, AccountServiceRequestBuilder requestBuilder) {
	this.stratusService = Validate.notNull(stratusService);
	// Unlike the other constructor, the identity service is required here and a null one is
	// rejected.
	this.musicIdentityService = Validate.notNull(musicIdentityService);
	this.responseParser = Validate.notNull(responseParser);
	this.requestBuilder = Validate.notNull(requestBuilder);
	this.metrics = TechnicalMetricsRecorder
		.getTechnicalMetricsCollection(TECHNICAL_METRICS_DOMAIN);
    }
    
    /**
     * Returns null on any exception, not only VolleyError, including one thrown while building the
     * request. The request counter is bumped only after the request is built, so a builder failure
     * is counted as an error without a matching request.
     */
    private IsAccountValidResponse isAccountValid() {
        try {
            IsAccountValidRequest request = requestBuilder.buildIsAccountValidRequest();
            metrics.incrementCounter("IsAccountValid" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            return stratusService.isAccountValid(request);
        } catch (Exception e) {
            metrics.incrementCounter("IsAccountValid" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error getting account state information", e);
            return null;
        }
    }

    /**
     * Detects the not-provisioned case by substring-matching the error message against the fully
     * qualified InvalidCustomerIdException class name in ERROR_CUSTOMER_ID; an error with a null
     * message counts as some other failure.
     */
    private boolean isErrorDueToCloudUnsupportedMarketplace(VolleyError error) {
        String errMsg = error.getMessage();
        if (errMsg != null) {
            return errMsg.contains(ERROR_CUSTOMER_ID);
        }
        return false;
    }

    /**
     * Returns null when the Stratus call raises VolleyError; the public caller treats null as no
     * data and skips parsing.
     */
    private com.amazon.stratus.ListDevicesByCustomerIdResponse listDevicesByCustomerId() {
        try {
            metrics.incrementCounter("ListDevicesByCustomerId" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            ListDevicesByCustomerIdRequest request = requestBuilder.buildListDevicesByCustomerIdRequest();
            return stratusService.listDevicesByCustomerId(request);
        } catch (VolleyError e) {
            metrics.incrementCounter("ListDevicesByCustomerId" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error listing devices by customer id", e);
            return null;
        }
    }

    private RetrieveCapabilityResponse retrieveCapability() {
        try {
            metrics.incrementCounter("RetrieveCapability" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            RetrieveCapabilityRequest request = requestBuilder.buildRetrieveCapabilityRequest();
            return stratusService.retrieveCapability(request);
        } catch (VolleyError e) {
            metrics.incrementCounter("RetrieveCapability" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error retrieving capability", e);
            return null;
        }
    }

    /**
     * The request is built before the try block, so only the remote call is counted and guarded. A
     * VolleyError whose message names the invalid-customer-id exception becomes
     * MarketplaceProvisionFailedException, letting callers tell an unsupported marketplace apart
     * from other failures, which yield null.
     */
    private RetrieveCustomerHomeResponse retrieveCustomerHome()
            throws MarketplaceProvisionFailedException {
        RetrieveCustomerHomeRequest request = requestBuilder.buildRetrieveCustomerHomeRequest();
        try {
            metrics.incrementCounter("RetrieveCustomerHome" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            return stratusService.retrieveCustomerHome(request);
        } catch (VolleyError e) {
            metrics.incrementCounter("RetrieveCustomerHome" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error getting customer home territory", e);
            if (isErrorDueToCloudUnsupportedMarketplace(e)) {
                throw new MarketplaceProvisionFailedException();
            } else {
                return null;
            }
        }
    }

    private RetrieveDeviceResponse retrieveDevice() {
        try {
            metrics.incrementCounter("RetrieveDevice" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            RetrieveDeviceRequest request = requestBuilder.buildDeviceRequest();
            return stratusService.retrieveDevice(request);
        } catch (VolleyError e) {
            metrics.incrementCounter("RetrieveDevice" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error retrieving device", e);
            return null;
        }
    }

    /**
     * A null result here does not stop getUserStateFromService, which still builds its wrapper
     * with it.
     */
    private RetrievePreferencesResponse retrievePreferences() {
        try {
            metrics.incrementCounter("RetrievePreferences" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            RetrievePreferencesRequest request = requestBuilder.buildPreferencesRequest();
            return stratusService.retrievePreferences(request);
        } catch (VolleyError e) {
            metrics.incrementCounter("RetrievePreferences" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error retrieving account ", e);
            return null;
        }
    }

    /**
     * Used for device updates, with counter names supplied by the caller. The first counter is
     * incremented before the call, so it counts attempts, not successes; the second is incremented
     * only when VolleyError is caught, after which null is returned.
     */
    private UpdateDeviceResponse updateDevice(UpdateDeviceRequest request, String successCounter, String failureCounter) {
        try {
            metrics.incrementCounter(successCounter, METRIC_VALUE_DEFAULT);
            return stratusService.updateDevice(request);
        } catch (VolleyError e) {
            metrics.incrementCounter(failureCounter, METRIC_VALUE_DEFAULT);
            LOG.error("Error updating device", e);
            return null;
        }
    }

    /**
     * Returns true once the call completes without VolleyError; the response is not examined. A
     * null or empty territory makes the builder throw MarketplaceProvisionFailedException, caught
     * here: for "" the request and error counters each rise by one, no remote call is made and the
     * result is false.
     */
    public boolean acceptTermsOfUse(String musicTerritory) {
        try {
            metrics.incrementCounter("AcceptTermsOfUse" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            AcceptTermsOfUseRequest request = requestBuilder
                    .buildAcceptTermsOfUseRequest(musicTerritory);
            stratusService.acceptTermsOfUse(request);
            return true;
        } catch (VolleyError | MarketplaceProvisionFailedException e) {
            metrics.incrementCounter("AcceptTermsOfUse" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error accepting terms of use", e);
            return false;
        }
    }

    /**
     * A failed update leaves the response null, and that null is passed straight to
     * parseCatalogAuthorizeSuccess, so the parser alone decides the result in both the success and
     * failure cases.
     */
    public boolean catalogAuthorizeDevice() {
        UpdateDeviceResponse response = updateDevice(
                requestBuilder.buildCatalogAuthorizeDeviceRequest(),
                "CatalogAuthorizeDevice" + METRIC_TYPE_REQUEST, 
                "CatalogAuthorizeDevice" + METRIC_TYPE_ERROR);
        return responseParser.parseCatalogAuthorizeSuccess(response);
    }
    
    /**
     * Null means the listing failed; otherwise the parser converts the Stratus response into a
     * DeviceAuthorizations model.
     */
    public DeviceAuthorizations getDeviceAuthorizationsFromService() {
	com.amazon.stratus.ListDevicesByCustomerIdResponse svcResponse = listDevicesByCustomerId();
	if (svcResponse == null) {
	    return null;
	}
	return responseParser.parseDeviceAuthorizations(svcResponse);
    }

    public DeviceCapabilities getDeviceCapabilitiesFromService() {
	RetrieveCapabilityResponse svcResponse = retrieveCapability();
	if (svcResponse == null) {
	    return null;
	}
	return responseParser.parseDeviceCapabilities(svcResponse);
    }

    public Device getDeviceFromService() {
	RetrieveDeviceResponse svcResponse = retrieveDevice();
	if (svcResponse == null) {
	    return null;
	}
	return responseParser.parseDevice(svcResponse);
    }

    /**
     * Retrieves a MusicRequestIdentityContextToken from the
     * MusicIdentityService. returns null if the MusicIdentityService is not
     * initialized or the token fetch fails.
     * 
     * @return String musicRequestIdentityToken
     */
    public String getMusicRequestIdentityContextToken() {
	try {

	    // Checked before building the request, so no token request is created when there is no
	    // identity service.
	    if (musicIdentityService == null) {
		LOG.error(
			"Error retrieving musicRequestIdentityContextToken, musicIdentityService is not initialized");
		return null;
	    }

	    GetMusicRequestIdentityContextTokenRequest request = requestBuilder.buildMRICTokenRequest();
	    // Only VolleyError is caught here; the token value itself is never logged, only the fact
	    // that it was fetched.
	    String musicRequestIdentityContextToken = musicIdentityService
		    .retrieveMusicRequestIdentityContextToken(request).getMusicRequestIdentityContextToken();
	    LOG.info("Successfully fetched musicRequestIdentityContextToken for user");
	    return musicRequestIdentityContextToken;

	} catch (VolleyError e) {
	    LOG.error("Error retrieving musicRequestIdentityContextToken", e);
	    return null;
	}
    }
    
    /**
     * The account-valid response is required: if it is null, the preferences call is never made.
     * The preferences response may be null and is passed on unchanged, together with the
     * configured device id, for UserStateWrapper to interpret.
     */
    public UserStateWrapper getUserStateFromService() {
        IsAccountValidResponse serviceResponseOne = isAccountValid();
        if (serviceResponseOne == null) {
            return null;
        }
        RetrievePreferencesResponse serviceResponseTwo = retrievePreferences();
        String deviceId = requestBuilder.getConfiguration().getDeviceId();
        return new UserStateWrapper(responseParser, serviceResponseOne, serviceResponseTwo, deviceId);
    }
    
    /**
     * Null means a failure other than an unsupported marketplace; that case arrives as the
     * declared exception instead.
     */
    public User getUserWithMarketplaceInfo() throws MarketplaceProvisionFailedException {
        RetrieveCustomerHomeResponse svcResponse = retrieveCustomerHome();
        if (svcResponse == null) {
            return null;
        }
        return responseParser.parseUser(svcResponse);
    }

    /**
     * Counts under the same "UpdatePreferences" counters as updateTargetedAdsPreference, so
     * metrics do not tell the two apart. The parser decides success from the response, and
     * VolleyError gives false.
     */
    public boolean updateExplicitLanguagePreference(boolean preference) {
        try {
            metrics.incrementCounter("UpdatePreferences" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            UpdatePreferencesRequest request = requestBuilder
                    .buildUpdateExplicitLanguagePreferenceRequest(preference);
            UpdatePreferencesResponse response = stratusService.updatePreferences(request);
            return responseParser.parseUpdateExplicitLanguagePreferenceSuccess(response);
        } catch (VolleyError e) {
            metrics.incrementCounter("UpdatePreferences" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error updating preference ", e);
            return false;
        }
    }

    /**
     * The builder writes isBehavioralAdsEnabled under the "adPreferences" namespace; success is
     * read from the response by the parser.
     */
    public boolean updateTargetedAdsPreference(boolean isAdsEnabled) {
        try {
            metrics.incrementCounter("UpdatePreferences" + METRIC_TYPE_REQUEST, METRIC_VALUE_DEFAULT);
            UpdatePreferencesRequest request = requestBuilder
                    .buildUpdateTargetedAdsPreferenceRequest(isAdsEnabled);
            UpdatePreferencesResponse response = stratusService.updatePreferences(request);
            return responseParser.parseUpdateTargetedAdsPreferenceSuccess(response);
        } catch (VolleyError e) {
            metrics.incrementCounter("UpdatePreferences" + METRIC_TYPE_ERROR, METRIC_VALUE_DEFAULT);
            LOG.error("Error updating ads preference ", e);
            return false;
        }
    }

}
