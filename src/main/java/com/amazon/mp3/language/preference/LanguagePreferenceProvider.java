/*
 * Builds a LanguagePreference from the current account, environment and locale state. Browse mode
 * selects the request content, and two endpoint URLs are built from the Stratus and MUSE
 * environment values. These are combined with a request interceptor, the device id and type, the
 * music territory and the browse locale into one Configuration. Every call builds all of these
 * anew, and it returns null when a URL cannot be formed.
 */
package com.amazon.mp3.language.preference;

import android.content.Context;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.languagepreference.Configuration;
import com.amazon.music.languagepreference.LanguagePreference;
import com.amazon.music.subscription.BrowseMode;

import java.net.MalformedURLException;
import java.net.URL;

public class LanguagePreferenceProvider {
    private static final String TAG = LanguagePreferenceProvider.class.getSimpleName();

    public static LanguagePreference buildLanguagePreference(Context context) {
        final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);

        Configuration.RequestContent requestContent;
        final BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
        // Every browse mode other than PRIME falls through to MUSIC_SUBSCRIPTION.
        if (browseMode.getBrowseMode().equals(BrowseMode.Mode.PRIME)) {
            requestContent = Configuration.RequestContent.PRIME;
        } else {
            requestContent = Configuration.RequestContent.MUSIC_SUBSCRIPTION;
        }

        RequestInterceptor interceptor = new RequestInterceptorFactory(context).provideRequestInterceptor();
        BrowseLanguageProvider browseLanguageProvider = new BrowseLanguageProvider();

        try {
            // The endpoint name is appended directly to the MUSE base string, so it forms its own
            // path segment only if that base ends with a slash.
            Configuration configuration = new Configuration(context,
                                                            new URL(Environment.STRATUS.get().toURL()),
                                                            new URL(Environment.MUSE_URL.get().toURL() + "getAvailableContentLanguages"),
                                                            interceptor,
                                                            accountCredentialStorage.getDeviceId(),
                                                            accountCredentialStorage.getDeviceType(),
                                                            AccountDetailUtil.getMusicTerritoryOfResidence(),
                                                            browseLanguageProvider.getLocale(context),
                                                            requestContent);
            return new LanguagePreference(configuration);
        } catch(MalformedURLException e) {
            // Only a malformed URL is caught; the error is logged and null is returned instead of
            // a partly built preference, so callers must check for null.
            Log.error(TAG, "Can't initialize language preference", e);

            return null;
        }
    }
}
