package com.amazon.music.nautilus;

import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersRequest;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;
import com.amazon.musicsubscriptionofferservice.external.RetrieveEligibleSubscriptionOffersCall;
import com.android.volley.VolleyError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the offer service. A network failure is logged and returned as null rather than
 * thrown.
 */
public class MusicSubscriptionOfferService {
    private final Logger LOG = LoggerFactory.getLogger(MusicSubscriptionOfferService.class.getSimpleName());
    private MSOSConfiguration configuration;

    public MusicSubscriptionOfferService(MSOSConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Use the device id, device type and territory of the configuration to build an eligibility request
     */
    public RetrieveEligibleSubscriptionOffersRequest buildEligibilityRequest() {
        RetrieveEligibleSubscriptionOffersRequest request = new RetrieveEligibleSubscriptionOffersRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        request.setMusicTerritory(configuration.getMusicTerritory());
        // A null filter query is set explicitly, so no filtering is requested.
        request.setFilterQuery(null);
        return request;
    }

    /**
     * Build an eligibility request for the current account, call the service
     * @return subscription offers for the account associated with this device
     */
    public RetrieveEligibleSubscriptionOffersResponse getSubscriptions() {
        return retrieveEligibleSubscriptionOffers(buildEligibilityRequest());
    }

    /**
     * Retrieve the eligible subscription offers
     * @param request the request for available eligible subscription options
     * @return the service response, or null if the call failed
     */
    public RetrieveEligibleSubscriptionOffersResponse retrieveEligibleSubscriptionOffers(RetrieveEligibleSubscriptionOffersRequest request) {
        try {
            // Uses MSOSMapper rather than Mappers, because the request and response types come
            // from the offer-service package.
            return new RetrieveEligibleSubscriptionOffersCall(configuration.getUrl(), request, configuration.getRequestInterceptor()).execute(MSOSMapper.getMapper());
        } catch (VolleyError volleyError) {
            LOG.error("Error retrieving eligible subscription offers response", volleyError);
            // Callers must handle null. MSOSUpdateService turns it into
            // MalformedMSOSResponseException.
            return null;
        }
    }
}
