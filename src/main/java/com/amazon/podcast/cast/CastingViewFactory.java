/*
 * Builds the casting library configuration and the device picker view used by the device list
 * screen. Creating a picker restricts it to Chromecast devices, creates a casting instance from
 * the configuration and initializes the shared session manager with it before returning the view.
 */
package com.amazon.podcast.cast;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.amazon.hermes.RequestFacade;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.CastingDeviceListView;
import com.amazon.music.castingviews.CastingFactory;
import com.amazon.music.castingviews.Configuration;
import com.amazon.music.marketplace.Marketplace;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

public class CastingViewFactory {
    private static final String TAG = CastingViewFactory.class.getSimpleName();

    /**
     * Thirty minutes expressed in seconds, 1800, passed as the first session-config argument.
     */
    private static final int DEFAULT_CASTING_SESSION_MAX_TIMEOUT_SECONDS = (int) TimeUnit.MINUTES.toSeconds(30);

    /**
     * Combines a session config, a request interceptor and the account's current marketplace into
     * a builder that callers can still adjust before building.
     */
    public static Configuration.Builder createCastingConfiguration(final Context context) {

        final Marketplace marketplace = AccountManagerSingleton.get().getMarketplace();
        final Configuration.Builder builder = Configuration.builder(context, new CastingSessionConfig.Builder(DEFAULT_CASTING_SESSION_MAX_TIMEOUT_SECONDS, 60, 5, 5, 2, null).build(), new RequestInterceptor() {

            // Both interceptor methods leave requests unchanged.
            @Override
            public void intercept(RequestFacade request) throws Exception {

            }

            @Override
            public void intercept(RequestFacade request, ObjectMapper objectMapper) throws Exception {

            }
        }, marketplace);
        return builder;
    }

    /**
     * Creates device list view given a fragment activity. If activity is null, return null.
     *
     * @param activity host fragment activity
     * @return the device list view, or null if activity is null
     */
    public static CastingDeviceListView createCastingDeviceListView(FragmentActivity activity) {
        // A null activity yields null, which the device list screen treats as having no picker to
        // subscribe to.
        if (activity == null)
            return null;
        
        Configuration.Builder configurationBuilder = createCastingConfiguration(activity);

        // Enable the Chromecast category
        configurationBuilder.withChromecastDevices(true);

        // Disable the Alexa category
        configurationBuilder.withAlexaDevices(false);

        // Optional - learn more page.
        configurationBuilder.withHelpUrl("https://support.example/help/casting");

        Configuration configuration = configurationBuilder.build();

        com.amazon.music.casting.Casting casting = CastingFactory.createCasting(configuration);

        CastingSessionManager manager = CastingSessionManager.getInstance();
        // Every call re-initializes the singleton session manager with a new casting instance, so
        // refreshing the picker also replaces the manager's casting.
        manager.initialize(casting);
        return new CastingDeviceListView(configuration);
    }
}
