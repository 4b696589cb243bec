package com.amazon.music.explore.managers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.WidgetsInterface.v1_0.LiveStreamBarkerElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.amazon.music.explore.ExploreFactory;
import com.amazon.music.explore.events.SingleLiveEvent;
import com.amazon.music.explore.skyfire.OwnerIdGenerator;
import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.SkyFireUtils;
import com.amazon.music.explore.skyfire.containers.ContainerManager;
import com.amazon.music.explore.widgets.models.ExploreLiveStreamBarkerModel;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.views.library.models.PageGridViewModel;
import com.amazon.music.views.library.models.SectionGridViewModel;
import com.amazon.music.views.library.models.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager to fetch live streams from the Explore Microservice
 */
public class ExploreLiveStreamManager extends ContainerManager {
    private final Context context;
    private final SingleLiveEvent<SectionGridViewModel> sectionGridModel = new SingleLiveEvent<>();
    private final AuthenticationProvider authenticationProvider;
    private final CustomerMetadataProvider customerMetadataProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final NavigationProvider navigationProvider;
    private final StorageProvider storageProvider;
    private final EnvironmentProvider environmentProvider;
    private final MetricsProvider metricsProvider;
    /**
     * Each manager gets its own owner id, which routes both dispatched requests and created models
     * back to this instance.
     */
    private final String ownerId = OwnerIdGenerator.forTemplateContainer();
    private final List<Method> initialMethods = new ArrayList<>();

    private WidgetsTemplate template;
    private final SkyFireApplication skyFireApplication;

    private boolean initialLiveStreamRequest = true;
    /**
     * LifecycleObserver to finish requests and close any content when the lifecycle is going to be destroyed.
     */
    private class ContainerManagerLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void closeManager() {
            // Closes the container on ON_DESTROY, so it does not outlive the lifecycle owner that
            // was passed in.
            onClose();
        }
    }

    /**
     * Constructor
     *
     * @param lifecycleOwner     The lifecycle of the app/fragment lifecycle
     * @param context            The context
     * @param authProvider       App's AuthenticationProvider
     * @param custMetaProvider   App's CustomerMetadataProvider
     * @param deviceInfoProvider App's DeviceInfoProvider
     */
    public ExploreLiveStreamManager(Context context, AuthenticationProvider authProvider,
                                    CustomerMetadataProvider custMetaProvider,
                                    DeviceInfoProvider deviceInfoProvider,
                                    BuildInfoProvider buildInfoProvider,
                                    NavigationProvider navigationProvider,
                                    StorageProvider storageProvider,
                                    EnvironmentProvider environmentProvider,
                                    MetricsProvider metricsProvider,
                                    LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.authenticationProvider = authProvider;
        this.customerMetadataProvider = custMetaProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.navigationProvider = navigationProvider;
        this.storageProvider = storageProvider;
        this.environmentProvider = environmentProvider;
        this.metricsProvider = metricsProvider;

        // The SkyFire application is bound to this manager, so template methods dispatched through
        // it are delivered to this instance.
        skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(this,
                authProvider,
                custMetaProvider,
                deviceInfoProvider,
                buildInfoProvider,
                storageProvider,
                environmentProvider);

        // Have the container close when the app or fragment lifecycle is destroyed
        lifecycleOwner.getLifecycle().addObserver(new ContainerManagerLifecycleObserver());
    }

    /**
     * Checks if live stream models have been merged into other models
     *
     * @param models the data models for the explore page
     * @return True if a live stream barker model is already present. Otherwise, false.
     */
    public static boolean areLiveStreamModelsMerged(PageGridViewModel models) {
        if (models != null) {
            // Only looks one level deep, inside section grids; a barker placed directly in the
            // page list is not detected.
            for (BaseViewModel model : models.getModels()) {
                if (model instanceof SectionGridViewModel) {
                    for (BaseViewModel nestedModel : ((SectionGridViewModel)model).getModels()) {
                        if (nestedModel instanceof ExploreLiveStreamBarkerModel) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void bindTemplate(String containerId, Template template) {
        // Stores the template before building models, so later callbacks see the same template
        // that the models were built from.
        this.template = (WidgetsTemplate) template;
        // Models are published before onBound and onViewed are dispatched, so observers already
        // have the section when those methods run.
        createSectionGridModel((WidgetsTemplate) template);
        skyFireApplication.dispatchMethods(containerId, template.onBound());
        skyFireApplication.dispatchMethods(containerId, template.onViewed());
    }

    @Override
    protected void createAndBindTemplate(String containerId, Template template) {
        // Creating and binding together runs the create path first, so onCreated is dispatched
        // before the bind path.
        createTemplate(containerId, template);
        bindTemplate(containerId, template);
    }

    @Override
    protected void createTemplate(String containerId, Template template) {
        this.template = ((WidgetsTemplate) template);
        skyFireApplication.dispatchMethods(containerId, template.onCreated());
    }

    /**
     * Constructs the live stream barker models and sets them, wrapped in a SectionGridViewModel,
     * in the sectionGridModel LiveData
     *
     * @param template the WidgetsTemplate holding the live stream barker elements
     */
    private void createSectionGridModel(WidgetsTemplate template) {
        List<BaseViewModel> models = new ArrayList<>();

        for (WidgetElement element : template.widgets()) {
            if (element instanceof LiveStreamBarkerElement) {
                models.add(new ExploreLiveStreamBarkerModel(ownerId, skyFireApplication, (LiveStreamBarkerElement) element));
            }
        }

        // Wraps every barker in one section grid with 4 as the third argument; if the template
        // holds no barker elements, an empty section is still published.
        sectionGridModel.setValue(new SectionGridViewModel(null, models,
                4, null, null, null, null, null, null));
    }

    /**
     * Called by all methods other than onCreated, onBound, onViewed. Only TriggerExternalAction methods are handled.
     *
     * @param containerId Container that dispatched the method
     * @param method      Method dispatched by the container
     */
    @Override
    public void handleTemplateMethod(String containerId, Method method) {
        if (method instanceof TriggerExternalActionMethod) {
            handleExternalAction((TriggerExternalActionMethod) method);
        }
    }

    /**
     * Called by handleTemplateMethod method used to react to all methods that are TriggerExternalAction
     *
     * @param method TriggerExternalActionMethod method to act on
     */
    private void handleExternalAction(TriggerExternalActionMethod method) {
        if ("OPEN_LIVE_STREAM".equals(method.name())) {
            // The live stream id is read from the method context without a null check and passed
            // on as is, even if the key is absent.
            String liveStreamId = method.context().get("LIVE_STREAM_ID");
            ExploreFactory.openLiveStreamPage(context, liveStreamId);
        }
    }

    public SingleLiveEvent<SectionGridViewModel> getModels() {
        // The first call to getModels flips the flag, so isInitialRequest is true only until a
        // caller first subscribes to the models.
        if (initialLiveStreamRequest) {
            initialLiveStreamRequest = false;
        }

        return sectionGridModel;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Check if it is initial live stream request
     *
     * @return True if initial live stream request, otherwise false
     */
    public boolean isInitialRequest() {
        return initialLiveStreamRequest;
    }

    /**
     * Apply the changes to a merged models
     *
     * @param mergedModels The models for full-page explore templates
     */
    public void mergeModels(PageGridViewModel mergedModels) {
        // Skips the merge if a live stream barker is already nested in any section grid, so
        // calling this again with the same page never adds a second live stream section.
        if (!areLiveStreamModelsMerged(mergedModels)) {
            // Nothing is merged until bindTemplate has set the section grid; a call made earlier
            // leaves the page unchanged and must be repeated after the value arrives.
            if (mergedModels != null && sectionGridModel.getValue() != null) {
                // Copies the page's list before inserting so the list it returned is not modified;
                // the new list is handed back through setModels.
                List<BaseViewModel> models = new ArrayList<>(mergedModels.getModels());
                // Inserts at index 1, so the live stream section lands directly after the first
                // page model; if the page has no models, it becomes the only entry.
                models.add(Math.min(1, models.size()), sectionGridModel.getValue());
                mergedModels.setModels(models);
            }
        }
    }

    /**
     * Make the request for Artist Live Stream model data from the Explore Microservice
     *
     * @param artistId the string id of the artist we want to look up the live stream for
     */
    public void requestArtistLiveStream(String artistId) {
        String path = String.format("/showArtistLiveStream/%s", artistId);
        List<Method> liveStreamMethods = new ArrayList<>();

        // Clears earlier methods so that each artist request dispatches only its own HTTP method
        // and not those of previous artists.
        initialMethods.clear();
        liveStreamMethods.add(SkyFireUtils.getInvokeHttpSkillMethod(path));

        setInitialMethods(liveStreamMethods);
    }

    public ExploreLiveStreamManager setInitialMethods(List<Method> initialMethods) {
        // Methods accumulate across calls, and every call redispatches the whole list, including
        // methods already sent; requestArtistLiveStream clears the list first to avoid that.
        this.initialMethods.addAll(initialMethods);

        // Dispatched under this manager's ownerId, so template callbacks such as bindTemplate come
        // back to this manager.
        skyFireApplication.dispatchMethods(ownerId, this.initialMethods);

        return this;
    }
}
