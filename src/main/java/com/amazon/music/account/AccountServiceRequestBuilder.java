/*
 * Builds every request that AccountService sends, filling each from one
 * AccountServiceConfiguration so all calls identify the same device by its id and type. Builders
 * that act on a device name it both as caller and as target. Capability lists hold the single
 * RETRIEVE_ROBIN_CONTENT name, and preference updates carry their values as strings in a
 * LinkedHashMap. Each method creates a new request object, so changing one does not affect later
 * ones.
 */
package com.amazon.music.account;

import com.amazon.cirrus.shared.model.TermsOfUse;
import com.amazon.musicidentityservice.GetMusicRequestIdentityContextTokenRequest;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityHints;
import com.amazon.stratus.AcceptTermsOfUseRequest;
import com.amazon.stratus.IsAccountValidRequest;
import com.amazon.stratus.ListDevicesByCustomerIdRequest;
import com.amazon.stratus.RetrieveCapabilityRequest;
import com.amazon.stratus.RetrieveCustomerHomeRequest;
import com.amazon.stratus.RetrieveDeviceRequest;
import com.amazon.stratus.RetrievePreferencesRequest;
import com.amazon.stratus.UpdateDeviceRequest;
import com.amazon.stratus.UpdatePreferencesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.json.JSONObject;

/**
 * Used to build requests for the {@link AccountService}.
 * */
class AccountServiceRequestBuilder {
    /**
     * Read on every build call; AccountService also reads it through getConfiguration to obtain
     * the device id.
     */
    private final AccountServiceConfiguration configuration;
    
    public AccountServiceRequestBuilder(AccountServiceConfiguration configuration) {
        this.configuration = Validate.notNull(configuration);
    }

    /**
     * The identity hints carry the configured device id and type plus a metadata map whose single
     * entry sets IS_CHILD to the string "true" on every token request.
     */
    private MusicRequestIdentityHints buildMusicRequestIdentityHints() {
	MusicRequestIdentityHints musicRequestIdentityHints = new MusicRequestIdentityHints();
	musicRequestIdentityHints.setDeviceId(configuration.getDeviceId());
	musicRequestIdentityHints.setDeviceType(configuration.getDeviceType());
	Map<String, String> identityMetadata = new HashMap<String, String>();
	identityMetadata.put("IS_CHILD", "true");
	musicRequestIdentityHints.setIdentityMetadata(identityMetadata);

	return musicRequestIdentityHints;
    }

    /**
     * Base for device updates: the requesting device and the target device are the same configured
     * device, so an update applies to this device itself.
     */
    private UpdateDeviceRequest buildUpdateDeviceRequest() {
        UpdateDeviceRequest request = new UpdateDeviceRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        request.setTargetDeviceId(configuration.getDeviceId());
        request.setTargetDeviceType(configuration.getDeviceType());
        return request;
    }
    
    /**
     * Serializes a flag map to JSON text, e.g. {hasExplicitLanguage=false} becomes
     * {"hasExplicitLanguage":false}, since preference values are carried as strings.
     */
    private String getMapAsJsonString(Map<String, Boolean> map) {
	return new JSONObject(map).toString();
    }
    
    /* package-private */AcceptTermsOfUseRequest buildAcceptTermsOfUseRequest(String musicTerritory)
            throws MarketplaceProvisionFailedException {
        AcceptTermsOfUseRequest request = new AcceptTermsOfUseRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        TermsOfUse termsOfUse = new TermsOfUse();
        termsOfUse.setType("MP3");
        termsOfUse.setVersion("2.0.0");
        // The territory check runs after the terms object is partly filled, but it throws before
        // anything is attached to the request, so no partial request is returned; null and "" are
        // both rejected.
        if (musicTerritory == null || musicTerritory.isEmpty()) {
            throw new MarketplaceProvisionFailedException();
        }
        termsOfUse.setMusicTerritory(musicTerritory);
        request.setTermsOfUse(termsOfUse);
        return request;
    }

    /* package-private */UpdateDeviceRequest buildCatalogAuthorizeDeviceRequest() {
        UpdateDeviceRequest request = buildUpdateDeviceRequest();

        List<String> capabilitiesToGrant = new ArrayList<>();
        // The capability is sent as the enum constant name, "RETRIEVE_ROBIN_CONTENT".
        capabilitiesToGrant.add(Device.Capability.RETRIEVE_ROBIN_CONTENT.name());
        request.setCapabilitiesToGrant(capabilitiesToGrant);
        return request;
    }

    /* package-private */RetrieveDeviceRequest buildDeviceRequest() {
        RetrieveDeviceRequest request = new RetrieveDeviceRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        request.setTargetDeviceId(configuration.getDeviceId());
        request.setTargetDeviceType(configuration.getDeviceType());
        return request;
    }

    /* package-private */IsAccountValidRequest buildIsAccountValidRequest() {
        IsAccountValidRequest request = new IsAccountValidRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        // Sets the verbose flag on every account-validity check.
        request.setVerbose(true);
        return request;
    }

    /* package-private */ListDevicesByCustomerIdRequest buildListDevicesByCustomerIdRequest() {
        ListDevicesByCustomerIdRequest request = new ListDevicesByCustomerIdRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        return request;
    }

    /* package-private */ GetMusicRequestIdentityContextTokenRequest buildMRICTokenRequest(){

        GetMusicRequestIdentityContextTokenRequest request = new GetMusicRequestIdentityContextTokenRequest();
        request.setMusicRequestIdentityHints(buildMusicRequestIdentityHints());
        return request;

    }

    /* package-private */RetrievePreferencesRequest buildPreferencesRequest() {
        RetrievePreferencesRequest request = new RetrievePreferencesRequest();
        request.setDeviceType(configuration.getDeviceType());
        request.setDeviceId(configuration.getDeviceId());
        // The literal namespace "all" is sent on every preferences read.
        request.setNamespace("all");
        return request;
    }

    /* package-private */RetrieveCapabilityRequest buildRetrieveCapabilityRequest() {
        RetrieveCapabilityRequest request = new RetrieveCapabilityRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        
        List<String> capabilitiesToGrant = new ArrayList<>();
        capabilitiesToGrant.add(Device.Capability.RETRIEVE_ROBIN_CONTENT.name());
        // Same single-capability list as buildCatalogAuthorizeDeviceRequest, here sent as the
        // capability types to look up.
        request.setCapabilityTypes(capabilitiesToGrant);
        return request;
    }

    /* package-private */RetrieveCustomerHomeRequest buildRetrieveCustomerHomeRequest() {
        RetrieveCustomerHomeRequest request = new RetrieveCustomerHomeRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        return request;
    }

    /* package-private */UpdatePreferencesRequest buildUpdateExplicitLanguagePreferenceRequest(boolean preference) {
        UpdatePreferencesRequest request = new UpdatePreferencesRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        // The namespace here is the device id itself, unlike the fixed "adPreferences" namespace
        // used for ads.
        request.setNamespace(configuration.getDeviceId());
        Map<String, String> preferences = new LinkedHashMap<String, String>();
        Map<String, Boolean> allowedParentalControlsPreference = new LinkedHashMap<String, Boolean>();
	// Inverts the flag: preference true stores hasExplicitLanguage false, so the map holds
	// allowedParentalControls mapped to the text {"hasExplicitLanguage":false}.
	allowedParentalControlsPreference.put("hasExplicitLanguage", !preference);
	preferences.put("allowedParentalControls", getMapAsJsonString(allowedParentalControlsPreference));
        request.setPreferences(preferences);
        return request;
    }

    /* package-private */UpdatePreferencesRequest buildUpdateTargetedAdsPreferenceRequest(boolean isAdsEnabled) {
        UpdatePreferencesRequest request = new UpdatePreferencesRequest();
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        request.setNamespace("adPreferences");
        Map<String, String> preferences = new LinkedHashMap<String, String>();
        // String.valueOf turns the boolean into the text "true" or "false".
        preferences.put("isBehavioralAdsEnabled", String.valueOf(isAdsEnabled));
        request.setPreferences(preferences);
        return request;
    }

    /* package-private */AccountServiceConfiguration getConfiguration() {
        // Exposes the same configuration instance used for requests; its fields are final, so
        // callers cannot change what later requests carry.
        return configuration;
    }
}
