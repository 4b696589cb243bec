/*
 * Holds one set of app providers and passes the matching subset to each explore manager's
 * constructor, so callers supply only a lifecycle owner and, for some managers, a fragment, an
 * artist id or a flag. Each create method builds a new manager per call and keeps no reference to
 * it. The live stream, spotlight, video story and xray managers come back without any request sent
 * by this factory. requestRootsAndBranches instead builds its HTTP skill request and dispatches it
 * before returning, so that manager is already fetching.
 */
package com.amazon.music.explore.managers;

import CoreInterface.v1_0.Method;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.explore.skyfire.SkyFireUtils;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory used to generate new ExploreManagers
 */
public class ExploreManagerFactory {
    /**
     * The context reaches the live stream, spotlight, video story and xray managers; the roots and
     * branches constructor takes none.
     */
    private final Context context;
    private final AuthenticationProvider authenticationProvider;
    private final CustomerMetadataProvider customerMetadataProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final NavigationProvider navigationProvider;
    private final StorageProvider storageProvider;
    private final EnvironmentProvider environmentProvider;
    private final MetricsProvider metricsProvider;
    /**
     * Only the video story and roots and branches managers receive the playback provider.
     */
    private final PlaybackProvider playbackProvider;
    private final UserSubscriptionProvider subscriptionProvider;
    /**
     * Only the spotlight manager receives the casting provider.
     */
    private final CastingProvider castingProvider;

    /**
     * Constructor
     *
     * @param context            The context
     * @param authProvider       App's AuthenticationProvider
     * @param custMetaProvider   App's CustomerMetadataProvider
     * @param deviceInfoProvider App's DeviceInfoProvider
     */
    public ExploreManagerFactory(Context context, AuthenticationProvider authProvider,
                                 CustomerMetadataProvider custMetaProvider,
                                 DeviceInfoProvider deviceInfoProvider,
                                 BuildInfoProvider buildInfoProvider,
                                 NavigationProvider navProvider,
                                 StorageProvider storageProvider,
                                 EnvironmentProvider environmentProvider,
                                 MetricsProvider metricsProvider,
                                 PlaybackProvider playbackProvider,
                                 UserSubscriptionProvider subscriptionProvider,
                                 CastingProvider castingProvider) {
        this.context = context;
        this.authenticationProvider = authProvider;
        this.customerMetadataProvider = custMetaProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.navigationProvider = navProvider;
        this.storageProvider = storageProvider;
        this.environmentProvider = environmentProvider;
        this.metricsProvider = metricsProvider;
        this.playbackProvider = playbackProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.castingProvider = castingProvider;
    }

    /**
     * The manager's constructor registers an ON_DESTROY observer on the owner, so it closes itself
     * with that lifecycle. It sends nothing until requestArtistLiveStream or setInitialMethods is
     * called on it.
     */
    public ExploreLiveStreamManager createLiveStreamManager(LifecycleOwner owner) {
        return new ExploreLiveStreamManager(context,
                authenticationProvider,
                customerMetadataProvider,
                deviceInfoProvider,
                buildInfoProvider,
                navigationProvider,
                storageProvider,
                environmentProvider,
                metricsProvider,
                owner);
    }

    public ExploreSpotlightManager createSpotlightManager(LifecycleOwner owner) {
        return new ExploreSpotlightManager(context,
                authenticationProvider,
                customerMetadataProvider,
                deviceInfoProvider,
                buildInfoProvider,
                navigationProvider,
                storageProvider,
                environmentProvider,
                castingProvider,
                metricsProvider,
                owner);
    }

    public ExploreVideoStoryManager createVideoStoryManager(LifecycleOwner owner) {
        return new ExploreVideoStoryManager(context,
                authenticationProvider,
                customerMetadataProvider,
                deviceInfoProvider,
                buildInfoProvider,
                navigationProvider,
                storageProvider,
                environmentProvider,
                metricsProvider,
                playbackProvider,
                owner);
    }

    /**
     * A fixed false is passed just before populateVoters, so callers cannot set that argument.
     * Unlike the other create methods, no metrics provider is passed.
     */
    public ExploreXrayManager createXrayManager(LifecycleOwner owner, boolean populateVoters) {
        return new ExploreXrayManager(context,
                authenticationProvider,
                customerMetadataProvider,
                deviceInfoProvider,
                buildInfoProvider,
                navigationProvider,
                storageProvider,
                environmentProvider,
                owner,
                false,
                populateVoters);
    }

    /**
     * Create ExploreRootsAndBranchesManager and request artist-specific roots and branches template
     *
     * @param lifecycleOwner The lifecycle of the app/fragment lifecycle
     * @param fragment       For Fragment-specific actions, used for playback
     * @param asin           The artist ID used for the roots and branches request
     * @return new ExploreRootsAndBranches manager with initial request payload set in the factory
     */
    public ExploreRootsAndBranchesManager requestRootsAndBranches(LifecycleOwner lifecycleOwner, Fragment fragment, String asin) {
        // The asin goes into the path unchanged. For example, "B0ABC" gives
        // "/showArtistRootsAndBranches/B0ABC", and a null asin gives
        // "/showArtistRootsAndBranches/null".
        String menuRequestPath = String.format("/showArtistRootsAndBranches/%s", asin);
        List<Method> rootsAndBranchesMethods = new ArrayList<>();
        rootsAndBranchesMethods.add(SkyFireUtils.getInvokeHttpSkillMethod(menuRequestPath));

        // The constructor starts the manager's performance tracker. The timings it records in
        // mergeModels are therefore measured from this point.
        ExploreRootsAndBranchesManager manager = new ExploreRootsAndBranchesManager(
                authenticationProvider, customerMetadataProvider, deviceInfoProvider,
                buildInfoProvider, navigationProvider, storageProvider, environmentProvider,
                metricsProvider, playbackProvider, lifecycleOwner, fragment);

        // The manager appends these methods to its own list and dispatches that whole list under
        // its owner id. Calling setInitialMethods on it again would resend this request along with
        // any new methods.
        manager.setInitialMethods(rootsAndBranchesMethods);

        return manager;
    }
}
