package com.amazon.music.explore.managers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.Track;
import DrateNo.v1_0.TriggerExternalActionMethod;
import DrateNo.v1_0.TriggerExternalPlaybackMethod;

import Touch.WidgetsInterface.v1_0.SpotlightCarouselElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.amazon.music.explore.events.SingleLiveEvent;
import com.amazon.music.explore.metrics.RootsAndBranchesPerformanceTracker;
import com.amazon.music.explore.skyfire.OwnerIdGenerator;
import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.containers.ContainerManager;
import com.amazon.music.explore.widgets.models.ExploreModel;
import com.amazon.music.explore.widgets.models.SpotlightCarouselModel;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.views.library.metadata.ArtistMetadata;
import com.amazon.music.views.library.models.PageGridViewModel;
import com.amazon.music.views.library.models.ShovelerModel;
import com.amazon.music.views.library.models.VerticalTileModel;
import com.amazon.music.views.library.models.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager to fetch roots and branches template data from the Explore Microservice
 * and return a list of models.
 */
public class ExploreRootsAndBranchesManager extends ContainerManager {
    private final SingleLiveEvent<List<ExploreModel>> rootsAndBranchesModels = new SingleLiveEvent<>();
    private final AuthenticationProvider authenticationProvider;
    private final CustomerMetadataProvider customerMetadataProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final NavigationProvider navigationProvider;
    private final StorageProvider storageProvider;
    private final EnvironmentProvider environmentProvider;
    private final MetricsProvider metricsProvider;
    private final PlaybackProvider playbackProvider;
    private final String ownerId = OwnerIdGenerator.forTemplateContainer();
    private final List<Method> initialMethods = new ArrayList<>();
    private final Fragment fragment;
    private final RootsAndBranchesPerformanceTracker tracker;

    private WidgetsTemplate template;
    private final SkyFireApplication skyFireApplication;

    /**
     * LifecycleObserver to finish requests and close any content when the lifecycle is going to be destroyed.
     */
    private class ContainerManagerLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void closeManager() {
            onClose();
        }
    }

    /**
     * Constructor
     *
     * @param lifecycleOwner     The lifecycle of the app/fragment lifecycle
     * @param authProvider       App's AuthenticationProvider
     * @param custMetaProvider   App's CustomerMetadataProvider
     * @param deviceInfoProvider App's DeviceInfoProvider
     * @param buildInfoProvider  App's BuildInfoProvider
     * @param navigationProvider App's NavigationProvider
     * @param storageProvider    App's StorageProvider
     * @param environmentProvider  App's EnvironmentProvider
     * @param metricsProvider    App's MetricsProvider
     * @param playbackProvider   App's PlaybackProvider
     * @param fragment           Fragment for fragment-specific actions, used for playback
     */
    public ExploreRootsAndBranchesManager(AuthenticationProvider authProvider,
                                   CustomerMetadataProvider custMetaProvider,
                                   DeviceInfoProvider deviceInfoProvider,
                                   BuildInfoProvider buildInfoProvider,
                                   NavigationProvider navigationProvider,
                                   StorageProvider storageProvider,
                                   EnvironmentProvider environmentProvider,
                                   MetricsProvider metricsProvider,
                                   PlaybackProvider playbackProvider,
                                   LifecycleOwner lifecycleOwner,
                                   Fragment fragment) {
        this.authenticationProvider = authProvider;
        this.customerMetadataProvider = custMetaProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.navigationProvider = navigationProvider;
        this.storageProvider = storageProvider;
        this.environmentProvider = environmentProvider;
        this.metricsProvider = metricsProvider;
        this.playbackProvider = playbackProvider;
        this.fragment = fragment;

        skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(this,
                authProvider,
                custMetaProvider,
                deviceInfoProvider,
                buildInfoProvider,
                storageProvider,
                environmentProvider);

        // Timing begins at construction, so the measured responses include the time taken to
        // dispatch the initial request.
        this.tracker = new RootsAndBranchesPerformanceTracker(metricsProvider);
        tracker.startTiming();

        // Have the container close when the app or fragment lifecycle is destroyed
        lifecycleOwner.getLifecycle().addObserver(new ContainerManagerLifecycleObserver());
    }

    /**
     * Checks if Roots and Branches models have been merged into other models
     *
     * @param models the data models for the explore page
     * @return True if a spotlight carousel model is already present. Otherwise, false.
     */
    private boolean areRootsAndBranchesModelsMerged(PageGridViewModel models) {
        if (models != null) {
            for (BaseViewModel model : models.getModels()) {
                // Only top-level carousel models are checked; a carousel nested inside another
                // model is not detected.
                if (model instanceof SpotlightCarouselModel) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void bindTemplate(String containerId, Template template) {
        this.template = (WidgetsTemplate) template;
        createRootsAndBranchesModels((WidgetsTemplate) template);
        skyFireApplication.dispatchMethods(containerId, template.onBound());
        skyFireApplication.dispatchMethods(containerId, template.onViewed());
    }

    @Override
    protected void createAndBindTemplate(String containerId, Template template) {
        createTemplate(containerId, template);
        bindTemplate(containerId, template);
    }

    @Override
    protected void createTemplate(String containerId, Template template) {
        this.template = ((WidgetsTemplate) template);
        skyFireApplication.dispatchMethods(containerId, template.onCreated());
    }

    private void createRootsAndBranchesModels(WidgetsTemplate template) {
        List<ExploreModel> models = new ArrayList<>();
        for (WidgetElement element : template.widgets()) {
            if (element instanceof SpotlightCarouselElement) {
                models.add(new SpotlightCarouselModel(ownerId, skyFireApplication, (SpotlightCarouselElement) element));
            }
        }
        rootsAndBranchesModels.setValue(models);
    }

    /**
     * Finds the index of the last shoveler holding artist tiles, or the list size if there is none
     */
    private int getArtistsPosition(PageGridViewModel models) {
        List<BaseViewModel> pageModels = models.getModels();
        // Starts from the list size, so with no artist shoveler the carousels are appended at the
        // end.
        int position = pageModels.size();
        for (int i = 0; i < pageModels.size(); i++) {
            BaseViewModel model = pageModels.get(i);
            if (model instanceof ShovelerModel) {
                for (BaseViewModel nestedModel : ((ShovelerModel) model).getModels()) {
                    if (nestedModel instanceof VerticalTileModel) {
                        if (((VerticalTileModel) nestedModel).getMetadata() instanceof ArtistMetadata) {
                            // Keeps overwriting the index, so the result is the last matching
                            // shoveler and not the first.
                            position = i;
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * Called by all methods other than onCreated, onBound, onViewed. Used for TriggerExternalAction and TriggerExternalPlayback methods.
     *
     * @param containerId Container that dispatched the method
     * @param method      Method dispatched by the container
     */
    @Override
    public void handleTemplateMethod(String containerId, Method method) {
        // Widget actions either open a detail page or start playback
        if (method instanceof TriggerExternalActionMethod) {
            handleExternalAction((TriggerExternalActionMethod) method);
        } else if (method instanceof TriggerExternalPlaybackMethod) {
            handleExternalPlayback((TriggerExternalPlaybackMethod) method);
        }
    }

    /**
     * Called by handleTemplateMethod method used to react to all methods that are TriggerExternalAction
     *
     * @param method TriggerExternalActionMethod method to act on
     */
    private void handleExternalAction(TriggerExternalActionMethod method) {
        if ("OPEN_ARTIST_DETAIL".equals(method.name())) {
            String asin = method.context().get("ASIN");
            navigationProvider.openArtistDetail(asin);
        } else if ("OPEN_PLAYLIST_DETAIL".equals(method.name())) {
            String asin = method.context().get("ASIN");
            navigationProvider.openPlaylistDetail(asin);
        }
    }

    /**
     * Called by handleTemplateMethod to handle all methods that are TriggerExternalPlayback
     *
     * @param method TriggerExternalPlaybackMethod method to pass into PlaybackProvider
     */
    private void handleExternalPlayback(TriggerExternalPlaybackMethod method) {
        List<Track> tracks = method.tracks();
        // The activity is null when the fragment is detached; playback is then dropped silently,
        // as it is when the tracks are null.
        FragmentActivity activity = this.fragment.getActivity();
        if (tracks != null && activity != null) {
            playbackProvider.playTracks(activity, tracks);
        }
    }

    public SingleLiveEvent<List<ExploreModel>> getModels() {
        return rootsAndBranchesModels;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Merge Roots and Branches (spotlight carousel) above the Artist Carousel
     *
     * @param mergedModels The models of the full-page menu
     */
    public void mergeModels(PageGridViewModel mergedModels) {
        // Returns before any timing once a carousel is on the page, so repeat merges neither
        // duplicate models nor record metrics again.
        if (areRootsAndBranchesModelsMerged(mergedModels)) {
            return;
        }

        // Each tracker timing is recorded when its own side has arrived, even if the merge below
        // still has to wait for the other side.
        if (mergedModels != null) {
            tracker.timeBrushResponse();
        }

        // The value is set only by createRootsAndBranchesModels; an empty list still counts as a
        // response and is merged without adding anything.
        if (rootsAndBranchesModels.getValue() != null) {
            tracker.timeExploreResponse();
        }

        if (mergedModels != null && rootsAndBranchesModels.getValue() != null) {
            int artistIndex = getArtistsPosition(mergedModels);
            // A copy is modified and set back, so the list that getModels originally returned
            // stays unchanged.
            List viewModels = new ArrayList<>(mergedModels.getModels());
            // Places the carousels at the index of the last shoveler holding artist tiles, which
            // pushes that shoveler down, or appends them at the end if there is none.
            viewModels.addAll(artistIndex, rootsAndBranchesModels.getValue());
            mergedModels.setModels(viewModels);
        }
    }

    public ExploreRootsAndBranchesManager setInitialMethods(List<Method> initialMethods) {
        // Added methods accumulate and the whole list is dispatched again on each call, so calling
        // this twice sends the first methods twice.
        this.initialMethods.addAll(initialMethods);

        skyFireApplication.dispatchMethods(ownerId, this.initialMethods);

        return this;
    }
}
