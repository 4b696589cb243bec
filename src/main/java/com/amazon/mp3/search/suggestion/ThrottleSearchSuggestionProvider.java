/*
 * Builds the settings that the HTTP search suggestion service needs and wraps that service in a
 * ThrottleSearchSuggestion. The constructor fetches the suggestion URL first, and it only builds
 * the configuration when that URL is not null. getThrottleSearchSuggestion depends on that
 * outcome: it returns null when the URL lookup failed, and returns a new throttled instance on
 * each call otherwise.
 */
package com.amazon.mp3.search.suggestion;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.search.SearchURLProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.search.suggestion.HttpSearchSuggestionService;
import com.amazon.music.search.suggestion.SearchSuggestionServiceConfiguration;
import com.amazon.music.search.suggestion.ThrottleSearchSuggestion;

import java.net.URL;

/**
 * Builds the search suggestion service configuration from the suggestion URL and the
 * account's device details, and constructs a ThrottleSearchSuggestion from it.
 */
public class ThrottleSearchSuggestionProvider {

    private static final String TAG = ThrottleSearchSuggestionProvider.class.getSimpleName();

    private final Context mContext;
    private SearchSuggestionServiceConfiguration mSuggestionServiceConfiguration;
    private URL mSearchURL;

    public ThrottleSearchSuggestionProvider(final Context context,
            final RequestInterceptor requestInterceptor) {
        mContext = context;
        final AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(mContext);
        // The URL is resolved before the configuration is built, because a null result is what
        // keeps mSuggestionServiceConfiguration null.
        mSearchURL = getSearchURL();

        if (mSearchURL != null) {
            // The anonymous configuration captures credentialStorage and requestInterceptor.
            // Territory, device type and device id are read again on every getter call rather than
            // copied once here.
            mSuggestionServiceConfiguration = new SearchSuggestionServiceConfiguration() {

                @Override
                public String getMusicTerritory() {
                    return AccountDetailUtil.getMusicTerritoryOfResidence();
                }

                @Override
                public RequestInterceptor getRequestInterceptor() {
                    return requestInterceptor;
                }


                @Override
                public String getDeviceType() {
                    return credentialStorage.getDeviceType();
                }

                @Override
                public String getDeviceId() {
                    return credentialStorage.getDeviceId();
                }

                @Override
                public URL getURL() {
                    // This returns the field, not a captured local, so it gives whatever
                    // mSearchURL holds when the service asks for it.
                    return mSearchURL;
                }
            };
        }
    }

    private URL getSearchURL() {
        try {
            return SearchURLProvider.getSuggestionURL();
        } catch (Exception e) {
            Log.error(TAG, "Could not get Search suggestion URL: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gets an instance of ThrottleSearchSuggestion. Returns null if a URL could not be created
     *
     * @return {@link ThrottleSearchSuggestion}
     */
    public ThrottleSearchSuggestion getThrottleSearchSuggestion() {
        // A null configuration means no URL was available, and callers such as the action bar view
        // then treat suggestions as switched off.
        if (mSuggestionServiceConfiguration == null) {
            return null;
        }
        return ThrottleSearchSuggestion.builder(new HttpSearchSuggestionService(mSuggestionServiceConfiguration)).build();
    }

}
