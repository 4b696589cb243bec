/*
 * Builds the CastingViews Configuration and the device list view, and as a side effect initializes
 * CastingSessionManager. createCastingDeviceListView starts from createCastingConfiguration, which
 * supplies session timeouts read from app configuration with defaults, parental controls, a
 * request interceptor and the home marketplace. It then sets device families, the help URL, demo
 * mode and the current device id. Alexa devices are disabled when the now-playing URI matches the
 * Alexa track value or the playback manager is in a playable state. Each call re-initializes the
 * session manager with a new Casting object, passing version 2 when AM Connect is enabled and 1
 * otherwise.
 */
package com.amazon.mp3.casting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.capability.DemoModeManager;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.casting.Casting;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.casting.session.things.ClientThingShadow;
import com.amazon.music.castingviews.CastingDeviceListView;
import com.amazon.music.castingviews.CastingFactory;
import com.amazon.music.castingviews.Configuration;
import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.playback.PlaybackManager;

import java.util.concurrent.TimeUnit;

/**
 * Factory class for configuring a CastingDeviceListView instance using the CastingViews library.
 */
public class CastingViewsFactory {

    private static final String TAG = "CastingViewsFactory";

    /**
     * Thirty minutes, which is 1800 seconds; used only when configuration lacks
     * casting_session_max_timeout_seconds.
     */
    private static final int DEFAULT_CASTING_SESSION_MAX_TIMEOUT_SECONDS = (int) TimeUnit.MINUTES.toSeconds(30);

    /**
     * Helper for creating the allowed parental controls reported to casting sessions
     *
     * @return ClientThingShadow.State.ReportedNode.AllowedParentalControls
     */
    public static ClientThingShadow.State.ReportedNode.AllowedParentalControls
        createAllowedParentalControls() {
        ClientThingShadow.State.ReportedNode.AllowedParentalControls allowedParentalControls =
            new ClientThingShadow.State.ReportedNode.AllowedParentalControls();
        final boolean explicitLanguageFilterEnabled =
            AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();
        // Reports the inverse of the filter: with the explicit-language filter on,
        // hasExplicitLanguage is false.
        allowedParentalControls.hasExplicitLanguage = !explicitLanguageFilterEnabled;
        return allowedParentalControls;
    }

    /**
     * Helper for creating the Configuration for CastingViews with reused builder
     *
     * @param context the caller context
     * @return the Configuration.Builder
     */
    public static Configuration.Builder createCastingConfiguration(final Context context) {
        // Both the marketplace lookup and the interceptor use the application context rather than
        // the caller's context.
        final Marketplace marketplace = AccountDetailUtil.get(context.getApplicationContext()).getHomeMarketPlace();
        final RequestInterceptorFactory requestInterceptorFactory =
            new RequestInterceptorFactory(context.getApplicationContext());

        // Each of the five integer settings has a fallback: max session timeout 1800 s,
        // device-offline timeout 180 s, minimum and maximum reconnect interval both 5 s, reconnect
        // attempts threshold 2.
        return Configuration.builder(context, new CastingSessionConfig.Builder(
            AmazonApplication.getConfiguration(context).getInteger(
                "casting_session_max_timeout_seconds",
                DEFAULT_CASTING_SESSION_MAX_TIMEOUT_SECONDS),
            AmazonApplication.getConfiguration(context).getInteger(
                "casting_session_max_device_offline_timeout_seconds", 180),
            AmazonApplication.getConfiguration(context).getInteger(
                "casting_session_min_reconnect_interval_seconds", 5),
            AmazonApplication.getConfiguration(context).getInteger(
                "casting_session_max_reconnect_interval_seconds", 5),
            AmazonApplication.getConfiguration(context).getInteger(
                "casting_session_reconnect_attempts_threshold", 2),
            createAllowedParentalControls())
            .build(),
            requestInterceptorFactory.provideRequestInterceptor(), marketplace);
    }

    /**
     * Create Casting related views configuration
     * @param fragment the caller fragment
     * @return CastingDeviceListView
     */
    public static CastingDeviceListView createCastingDeviceListView(final Fragment fragment) {
        // A fragment that is not attached has no activity, and the overload then returns null.
        return createCastingDeviceListView(fragment.getActivity());
    }

    /**
     * Create Casting device list view and configuration
     *
     * @param activity the caller FragmentActivity
     * @return CastingDeviceListView
     */
    public static CastingDeviceListView createCastingDeviceListView(final FragmentActivity activity) {
        // Returns null with no side effects, so callers must handle a missing view.
        if (activity == null) {
            return null;
        }

        final Configuration.Builder builder = createCastingConfiguration(activity);
        // Chromecast devices are listed only once ChromecastController is initialized, and Alexa
        // devices only when isAlexaCastingEnabled is true.
        builder.withChromecastDevices(ChromecastController.getInstance().isInitialized());
        builder.withAlexaDevices(CastingUtil.isAlexaCastingEnabled());
        builder.withHelpUrl(getHelpUrl());
        builder.withWrapDeviceName(AmazonApplication.getCapabilities().isAMConnectDeviceListUpdateEnabled());
        builder.withDemoMode(DemoModeManager.get(activity).isDemoMode());
        builder.withDemoModeWarningMessage(DemoModeManager.get(activity).getDemoWarningString());
        builder.withCurrentDeviceId(AccountCredentialStorage.get(activity.getApplicationContext()).getDeviceId());

        // Disable Alexa devices when the current now playing content comes from an Alexa queue
        final Uri uri = MediaItemHelper.getCurrentUri();
        if (uri != null) {
            //update disabled status based on data in the now playing collection
            builder.hasTracksLoaded();
            // 35 is the uri match value for Alexa tracks
            final boolean containsAlexaUri = DefaultUriMatcher.match(uri) == 35;
            if (containsAlexaUri) {
                builder.disableAlexaDevices(activity.getString(R.string.casting_unavailable_with_alexa_tracks));
            }
        }

        // In a playable state, Alexa devices are disabled with the live-content message when the
        // playback info reports live, and with the football message otherwise, including when no
        // playback info is available.
        if (PlaybackManager.getInstance().isInPlayableState()) {
            if (PlaybackManager.getInstance().getPlaybackInfo() != null && PlaybackManager.getInstance().getPlaybackInfo().isLive()) {
                builder.disableAlexaDevices(activity.getString(R.string.casting_unavailable_with_live_content));
            } else {
                builder.disableAlexaDevices(activity.getString(R.string.casting_unavailable_with_football));
            }
        }

        // Create the casting configuration
        final Configuration configuration = builder.build();

        // Create CastingViews object
        final Casting casting = CastingFactory.createCasting(configuration);

        // Initialize CastingSessionManager with casting and the casting version
        CastingSessionManager.getInstance().initialize(casting, AmazonApplication.getCapabilities().isAMConnectEnabled()
            ?
            2L
            : 1L);

        // Create the final casting device list view
        return new CastingDeviceListView(configuration);
    }

    /**
     * Residents of Brazil get the localized webview-row endpoint with one help node; everyone else
     * gets the WEBVIEW environment endpoint with a different node. Both paths log an error and
     * return null when the base endpoint is missing or empty.
     */
    public static String getHelpUrl() {
        EndPointURL helpUrl;

        if (AccountDetailUtil.getMusicTerritoryOfResidence().equals(MusicTerritory.BRAZIL.value)) {
            String url =  EndpointsProvider.get().getWebviewRowLocalizedEndpoint();
            if (url == null || TextUtils.isEmpty(url)) {
                Log.error(TAG, "Failed to get valid Casting help url endpoint");
                return null;
            }

            helpUrl = new EndPointURL(EndpointsProvider.get().getWebviewRowLocalizedEndpoint());
            helpUrl.appendPath("gp/help/customer/display.html/?nodeId=GNPY8ZGH6BMS7UJQ");
        } else {
            helpUrl = Environment.WEBVIEW.get();
            if (helpUrl == null || TextUtils.isEmpty(helpUrl.toURL())) {
                Log.error(TAG, "Failed to get valid Casting help url, endpoint: " + helpUrl);
                return null;
            }

            helpUrl.appendPath("gp/help/customer/display.html/?nodeId=G9PLTLV6FNDY29CB");
        }
        return helpUrl.toURL();
    }
}
