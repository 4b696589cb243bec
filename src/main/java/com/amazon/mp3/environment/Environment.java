/*
 * Holds one shared set of endpoint factories that the rest of the app reads to find service URLs.
 * Every factory is a static final field, created once when the enum class loads and kept for the
 * life of the process. Factories built with a settings key pass that key, and an optional path
 * segment, to BaseEndPointURLFactory, which uses them to look up the developer-selected
 * environment. The other factories are built without arguments.
 */
package com.amazon.mp3.environment;

import com.amazon.mp3.curate.provider.CurateEndpointSettingsProvider;
import com.amazon.mp3.environment.url.BaseEndPointURLFactory;
import com.amazon.mp3.environment.url.CirrusURLFactory;
import com.amazon.mp3.environment.url.ClientBuddyEndPointURLFactory;
import com.amazon.mp3.environment.url.CloudPlayerURLFactory;
import com.amazon.mp3.environment.url.CloudQueueAuthEndpointURLFactory;
import com.amazon.mp3.environment.url.ConfigFileURLFactory;
import com.amazon.mp3.environment.url.DMAutomotiveEndPointURLFactory;
import com.amazon.mp3.environment.url.DmlsURLFactory;
import com.amazon.mp3.environment.url.DynMsgEndpointProvider;
import com.amazon.mp3.environment.url.EndPointURLFactory;
import com.amazon.mp3.environment.url.IAMEndPointURLFactory;
import com.amazon.mp3.environment.url.MuseEndPointURLFactory;
import com.amazon.mp3.environment.url.NautilusURLFactory;
import com.amazon.mp3.environment.url.PlaylistUrlFactory;
import com.amazon.mp3.environment.url.RESOV2EndpointURLFactory;
import com.amazon.mp3.environment.url.SopranoEndPointURLFactory;
import com.amazon.mp3.environment.url.StoreURLFactory;
import com.amazon.mp3.environment.url.StratusURLFactory;
import com.amazon.mp3.environment.url.WebViewURLFactory;
import com.amazon.mp3.explore.ExploreEndpointOverrideFactory;
import com.amazon.mp3.feed.FeedEndpointFactory;
import com.amazon.mp4.R;
import com.amazon.podcast.PodcastEndpointOverrideFactory;

/**
 * The enum has one constant and no instance state, so it only groups the static factories under
 * one class.
 */
public enum Environment {
    /**
     * INSTANCE adds no behaviour; the fields below are reached through the class name, for example
     * Environment.DMLS.
     */
    INSTANCE;

    /**
     * These path constants are passed to factory constructors and returned by getCurrentPath().
     */
    public static final String DMLS_PATH = "dmls";
    public static final String NAUTILUS_PATH = "nautilus";
    public static final String PLAYLIST_PATH = "playlist";
    public static final String STRATUS_PATH = "stratus";
    public static final String V3_PATH = "v3";

    /*
     * Factories created with an environment key read the currently selected
     * endpoint for that key from the developer environment preferences.
     */

    public static final EndPointURLFactory STORE = new StoreURLFactory();
    /**
     * Typed as CloudPlayerURLFactory rather than the base type, so callers can reach that
     * subclass's own members.
     */
    public static final CloudPlayerURLFactory CLOUD = new CloudPlayerURLFactory();
    /**
     * WEBVIEW and FTU share the WebViewURLFactory class and differ only in the settings key each
     * one reads.
     */
    public static final EndPointURLFactory WEBVIEW = new WebViewURLFactory(R.string.setting_key_dev_webview_endpoint);
    public static final EndPointURLFactory CONFIG = new ConfigFileURLFactory();
    /**
     * DmlsURLFactory.get() ignores this key and path and asks EndpointsProvider for the DMLS
     * endpoint instead.
     */
    public static final EndPointURLFactory DMLS = new DmlsURLFactory(R.string.setting_key_dev_dmls_endpoint, DMLS_PATH);
    public static final EndPointURLFactory CIRRUS_V3 = new CirrusURLFactory(R.string.setting_key_dev_cirrus_v3_endpoint, V3_PATH);
    public static final StratusURLFactory STRATUS = new StratusURLFactory(R.string.setting_key_dev_stratus_endpoint, STRATUS_PATH);
    public static final BaseEndPointURLFactory NAUTILUS = new NautilusURLFactory(R.string.setting_key_dev_nautilus_endpoint, NAUTILUS_PATH);
    public static final EndPointURLFactory MUSIC_PLAYLIST_SERVICE = new PlaylistUrlFactory(R.string.setting_key_dev_playlist_endpoint, PLAYLIST_PATH);
    /**
     * CLIENT_BUDDY_CTA and SEARCH use the same class with different keys; its get() ignores the
     * key, so both resolve to the same clientbuddy endpoint.
     */
    public static final ClientBuddyEndPointURLFactory CLIENT_BUDDY_CTA = new ClientBuddyEndPointURLFactory(R.string.setting_key_dev_cta_endpoint);
    public static final ClientBuddyEndPointURLFactory SEARCH = new ClientBuddyEndPointURLFactory(R.string.setting_key_dev_search_endpoint);
    public static final EndPointURLFactory FTU = new WebViewURLFactory(R.string.setting_key_dev_ftu_endpoint);
    public static final MuseEndPointURLFactory MUSE_URL = new MuseEndPointURLFactory();
    public static final SopranoEndPointURLFactory SOPRANOS_URL = new SopranoEndPointURLFactory();

    public static final IAMEndPointURLFactory IAM_URL = new IAMEndPointURLFactory(R.string.setting_key_dev_iam_endpoint);

    public static final DynMsgEndpointProvider DYNMSG_URL = new DynMsgEndpointProvider();

    /**
     * Built with the same setting key as IAM_URL.
     */
    public static final RESOV2EndpointURLFactory RESOV2_URL = new RESOV2EndpointURLFactory(R.string.setting_key_dev_iam_endpoint);

    public static final ExploreEndpointOverrideFactory EXPLORE_SERVICE = new ExploreEndpointOverrideFactory();

    public static final FeedEndpointFactory ACTIVITY_FEED_SERVICE = new FeedEndpointFactory();

    public static final CurateEndpointSettingsProvider CURATE_SERVICE = new CurateEndpointSettingsProvider();

    public static final PodcastEndpointOverrideFactory PODCAST = new PodcastEndpointOverrideFactory();

    public static final DMAutomotiveEndPointURLFactory AUTOMOTIVE = new DMAutomotiveEndPointURLFactory();

    public static final CloudQueueAuthEndpointURLFactory CLOUD_QUEUE_AUTH = new CloudQueueAuthEndpointURLFactory();
}
