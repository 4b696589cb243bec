/*
 * Builds the three request objects for the language preference calls from the values held in
 * Configuration, and runs each call synchronously from the caller's view, returning its response
 * or throwing VolleyError to the caller. Available languages go to the muse URL, while reading and
 * writing the preference go to the stratus URL. The read and update requests share the namespace
 * "global" and the key "contentLanguagePreferences", so a value written by an update is what a
 * later read returns under that key.
 */
package com.amazon.music.languagepreference;

import com.amazon.musicensembleservice.GetAvailableContentLanguagesCall;
import com.amazon.musicensembleservice.GetAvailableContentLanguagesRequest;
import com.amazon.musicensembleservice.GetAvailableContentLanguagesResponse;
import com.amazon.stratus.RetrievePreferencesRequest;
import com.amazon.stratus.RetrievePreferencesResponse;
import com.amazon.stratus.UpdatePreferencesRequest;
import com.amazon.stratus.UpdatePreferencesResponse;
import com.amazon.stratus.external.RetrievePreferencesCall;
import com.amazon.stratus.external.UpdatePreferencesCall;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Service class for Language Preference
 */
class DefaultLanguagePreferenceService {
    /**
     * One mapper is shared by all three calls and handed to each call's execute to turn the
     * response body into the typed response object.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Only assigned in the constructor and the sole source of device id, device type, territory,
     * display language, content group, URLs and interceptor for every request built here.
     */
    private Configuration configuration;

    public DefaultLanguagePreferenceService(Configuration configuration) {
        super();
        this.configuration = configuration;
    }

    /**
     * Builds a request for getAvailableContentLanguages api
     *
     * @return the built request
     */
    GetAvailableContentLanguagesRequest buildGetAvailableContentLanguagesRequest() {
        final GetAvailableContentLanguagesRequest request = new GetAvailableContentLanguagesRequest();
        request.setMusicTerritory(configuration.getMusicTerritory());
        request.setDisplayLanguage(configuration.getDisplayLanguage());
        request.setRequestedContent(configuration.getRequestContent());
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());

        return request;
    }

    /**
     * Builds request for getPreference api.
     *
     * @return the built request
     */
    RetrievePreferencesRequest buildGetPreferenceRequest() {
        final RetrievePreferencesRequest request = new RetrievePreferencesRequest();
        request.setDeviceType(configuration.getDeviceType());
        request.setDeviceId(configuration.getDeviceId());
        // Must match the namespace used in buildUpdatePreferencesRequest, or the read would not
        // see the stored preference.
        request.setNamespace("global");
        final List<String> keys = new ArrayList<String>();
        // Same key that the update request writes and that LanguagePreference looks up in the
        // returned preferences map.
        keys.add("contentLanguagePreferences");
        request.setKeys(keys);

        return request;
    }

    /**
     * Builds request for updatePreferences api.
     *
     * @param language list of Languages whose isPreferred properties are user selected
     * @return the built request
     */
    UpdatePreferencesRequest buildUpdatePreferencesRequest(List<Language> language) {
        final UpdatePreferencesRequest request = new UpdatePreferencesRequest();
        // Holds a single entry, so insertion order has no effect on what is sent.
        final Map<String, String> preferences = new LinkedHashMap<String, String>();
        StringBuilder languagesString = new StringBuilder();
        // Joins the codes of preferred languages in list order with commas and no trailing
        // separator, e.g. en (preferred), hi (not), ta (preferred) gives "en,ta"; with no
        // preferred language, or an empty list, the key is still sent with an empty string value.
        for (Language lang : language) {
            if (lang.getUserPreferred()) {
                if (languagesString.length() == 0) {
                    languagesString.append(lang.getLanguageCode());
                } else {
                    languagesString.append("," + lang.getLanguageCode());
                }
            }
        }

        preferences.put("contentLanguagePreferences", languagesString.toString());
        request.setNamespace("global");
        request.setDeviceId(configuration.getDeviceId());
        request.setDeviceType(configuration.getDeviceType());
        request.setPreferences(preferences);

        return request;
    }

    /**
     * Retrieves all Languages available
     *
     * @param request a {@link GetAvailableContentLanguagesRequest}
     * @return {@link GetAvailableContentLanguagesResponse}
     */
    GetAvailableContentLanguagesResponse getAvailableContentLanguage(GetAvailableContentLanguagesRequest request)
            throws VolleyError {
        // The request is not checked here; any network or parse failure surfaces as the declared
        // VolleyError.
        return new GetAvailableContentLanguagesCall(configuration.getMuseUrl(), request,
                configuration.getRequestInterceptor()).execute(MAPPER);
    }

    /**
     * Retrieves user preferred languages
     *
     * @return {@link RetrievePreferencesResponse}
     * @param request a {@link RetrievePreferencesRequest}
     */
    RetrievePreferencesResponse getPreference(RetrievePreferencesRequest request) throws VolleyError {
        // Reads from the stratus URL, the same endpoint updatePreference writes to.
        return new RetrievePreferencesCall(configuration.getStratusUrl(), request, configuration.getRequestInterceptor())
                .execute(MAPPER);
    }

    /**
     * Updates the user preference for user selected languages
     *
     * @param request a {@link UpdatePreferencesRequest}
     * @return {@link UpdatePreferencesResponse}
     */
    UpdatePreferencesResponse updatePreference(UpdatePreferencesRequest request) throws VolleyError {
        return new UpdatePreferencesCall(configuration.getStratusUrl(), request, configuration.getRequestInterceptor())
                .execute(MAPPER);
    }
}
