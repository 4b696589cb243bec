package com.amazon.music.languagepreference;

import android.content.Context;

import com.amazon.music.featureflag.FeatureFlagProvider;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.musicensembleservice.GetAvailableContentLanguagesRequest;
import com.amazon.musicensembleservice.GetAvailableContentLanguagesResponse;
import com.amazon.stratus.RetrievePreferencesRequest;
import com.amazon.stratus.RetrievePreferencesResponse;
import com.amazon.stratus.UpdatePreferencesRequest;
import com.amazon.stratus.UpdatePreferencesResponse;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Public Facing class for the Language Preference Library
 */
public class LanguagePreference {
    private static final Logger LOG = LoggerFactory.getLogger(LanguagePreference.class.getSimpleName());

    private Configuration configuration;
    private DefaultLanguagePreferenceService service;

    /**
     * Provides information pertaining to the Language Display Preference
     */
    public LanguagePreference(Configuration configuration) {
        super();
        this.configuration = configuration;
        service = new DefaultLanguagePreferenceService(configuration);
    }

    private List<String> getPreferredLanguages() throws LanguagePreferenceException {
        final RetrievePreferencesRequest request = service.buildGetPreferenceRequest();
        RetrievePreferencesResponse response = null;
        try {
            response = service.getPreference(request);
        } catch (VolleyError e) {
            LOG.error("Error getting preferred languages", e);
            throw new LanguagePreferenceException(e);
        }
        // A null response or preferences map would throw NullPointerException here.
        final Map<String, String> map = response.getPreferences();
        List<String> languageCodes = null;
        // Returns null when the key is absent, which isAvailableOnAppOne reads as "no stored
        // preference". An empty stored string splits to [""], which is a non-empty list.
        if (map.containsKey("contentLanguagePreferences")) {
            // The list comes from Arrays.asList, so it is fixed-size and the caller cannot add to
            // or remove from it.
            languageCodes = Arrays.asList(map.get("contentLanguagePreferences").split(","));
        }
        return languageCodes;
    }

    private boolean isFeatureSupported(FeatureFlagProvider provider) {
        try {
            return provider.supportsLanguagePreferences();
        } catch (FeatureFlagUnavailableException e) {
            LOG.error("Error getting value from feature flag, defaulting to false", e);
            return false;
        }
    }

    /**
     * Removes the persistent flag which marks the display as being seen.
     * This is intended to be called when the user signs out.
     */
    public static void onUserSignOut(Context context) {
        LanguagePreferenceCache.clear(context);
    }

    /**
     * Returns a list of Languages available to the user. The list
     * is retrieved using the values passed through the {@link Configuration}.
     * A call to {@code getPreferredLanguages} is made to more accurately reflect user truth.
     *
     * @return {@link Language} list
     * @throws LanguagePreferenceException exception in retrieving languages or preferences
     */
    public List<Language> getAvailableContentLanguage() throws LanguagePreferenceException {
        final GetAvailableContentLanguagesRequest request = service.buildGetAvailableContentLanguagesRequest();
        List<Language> options = null;
        List<String> preferences = null;

        try {
            final GetAvailableContentLanguagesResponse response = service.getAvailableContentLanguage(request);
            options = AvailableContentLanguageToLanguageConverter.convert(response.getContentLanguageMap());
            // Preferences are fetched only after the languages convert; a failure in either call
            // throws, so nothing partial is returned.
            preferences = getPreferredLanguages();
        } catch (VolleyError e) {
            LOG.error("Error getting available languages", e);
            throw new LanguagePreferenceException(e);
        }

        // If there are user preferences and they are non-empty,
        // preselect the languages on the Language List with user preferred values.
        if ((preferences != null) && (preferences == null || !preferences.isEmpty())) {
            for (Language option : options) {
                // Matching is exact string equality on language codes, with no normalisation of
                // case.
                if (preferences.contains(option.getLanguageCode())) {
                    option.setUserPreferred(true);
                }
            }
        }

        return options;
    }

    /**
     * Determines whether language preferences are available in settings.
     *
     * @return <code>true</code> if the feature is supported
     * and <code>false</code> otherwise.
     */
    public boolean isAvailableInSettings(FeatureFlagProvider provider) {
        return isFeatureSupported(provider);
    }

    /**
     * Determines whether language preferences should be shown on App1.
     *
     * @return <code>true</code> if the feature is supported, has not been shown yet and the user
     * has no stored language preferences, <code>false</code> otherwise.
     * @throws LanguagePreferenceException if the call to get the preferred languages fails.
     */
    public boolean isAvailableOnAppOne(FeatureFlagProvider provider) throws LanguagePreferenceException {
        // The && order short-circuits, so the network call for preferences runs only when the
        // feature is on and the flag is not yet cached.
        return isFeatureSupported(provider) && !LanguagePreferenceCache.sharedPreferenceShow(configuration.getContext())
                && getPreferredLanguages() == null;
    }

    /**
     * Updates the Preferred Languages on the server
     *
     * @return <code>true</code> if the preferences were updated, <code>false</code> otherwise
     * @param languages {@link Language} list
     * @throws LanguagePreferenceException if the update call fails
     */
    public boolean updatePreferePreference(List<Language> languages) throws LanguagePreferenceException {
        final UpdatePreferencesRequest request = service.buildUpdatePreferencesRequest(languages);
        final UpdatePreferencesResponse response;

        try {
            response = service.updatePreference(request);
            // Success means the echoed preferences contain the key. Only then is the "seen" flag
            // persisted, so a failed update lets the prompt show again.
            if ((response != null) && (response.getPreferences().containsKey("contentLanguagePreferences"))) {
                LanguagePreferenceCache.write(configuration.getContext());
                return true;
            }
        } catch (VolleyError e) {
            LOG.error("Error updating preferences", e);
            throw new LanguagePreferenceException(e);
        }
        return false;
    }
}
