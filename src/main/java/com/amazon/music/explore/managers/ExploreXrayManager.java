/*
 * Drives an Xray screen through a SkyFire application built around this manager. requestXray and
 * requestXrayButton dispatch HTTP skill calls under this manager's owner id, and each returned
 * template goes through createAndBindTemplate, which dispatches its onCreated methods, builds a
 * view and then dispatches its onBound and onViewed methods. A swipeable-pages template becomes a
 * pages view published on the view event, while a widgets template publishes its first element as
 * an ingress or pill button. Templates can raise external actions, which are routed to the
 * navigation provider or turned into an error view on the same view event. Destruction of the
 * given lifecycle owner closes the manager.
 */
package com.amazon.music.explore.managers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesClientInformation;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesTemplate;
import Touch.WidgetsInterface.v1_0.IngressButtonElement;
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.amazon.music.explore.R;
import com.amazon.music.explore.events.SingleLiveEvent;
import com.amazon.music.explore.skyfire.ExploreClientInformationCache;
import com.amazon.music.explore.skyfire.OwnerIdGenerator;
import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.SkyFireUtils;
import com.amazon.music.explore.skyfire.containers.ContainerManager;
import com.amazon.music.explore.views.swipeablePages.StageSwipeablePagesView;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesView;
import com.amazon.music.explore.widgets.views.ErrorView;
import com.amazon.music.explore.widgets.views.IngressButtonView;
import com.amazon.music.explore.widgets.views.PillNavigatorWidgetItemView;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles Xray
 */
public class ExploreXrayManager extends ContainerManager {

    /**
     * Used to build every view and to read resources. The error view's button casts it to
     * Activity, so it must be an Activity whenever a DISPLAY_ERROR_SCREEN action is handled.
     */
    private final Context context;
    /**
     * Receives the ingress button built from a widgets template, or null when that template has no
     * widgets.
     */
    private final SingleLiveEvent<IngressButtonView> ingressButton = new SingleLiveEvent<>();
    /**
     * Receives the pill button built from a widgets template, or null when that template has no
     * widgets.
     */
    private final SingleLiveEvent<PillNavigatorWidgetItemView> pillButton = new SingleLiveEvent<>();
    private final NavigationProvider navigationProvider;
    private final AuthenticationProvider authenticationProvider;
    private final CustomerMetadataProvider customerMetadataProvider;
    private final DeviceInfoProvider deviceInfoProvider;
    private final BuildInfoProvider buildInfoProvider;
    private final StorageProvider storageProvider;
    private final EnvironmentProvider environmentProvider;
    private final SkyFireApplication skyFireApplication;
    /**
     * Shared by the pages view and the error view, so whichever was set last replaces the other
     * for observers.
     */
    private final SingleLiveEvent<View> view = new SingleLiveEvent<>();
    /**
     * Generated once per manager, passed to every view it creates and used as the interface id for
     * the requests it dispatches.
     */
    private final String ownerId = OwnerIdGenerator.forTemplateContainer();
    /**
     * Chooses the stage pages view when binding and makes onClose deregister the container
     * methods.
     */
    private final boolean isStage;
    private final boolean isChartsV3Enabled;

    /**
     * The SkyFire application receives this manager and every provider except navigation. The
     * navigation provider is used only here, to carry out external actions.
     */
    public ExploreXrayManager(
            Context context,
            AuthenticationProvider authenticationProvider,
            CustomerMetadataProvider customerMetadataProvider,
            DeviceInfoProvider deviceInfoProvider,
            BuildInfoProvider buildInfoProvider,
            NavigationProvider navigationProvider,
            StorageProvider storageProvider,
            EnvironmentProvider environmentProvider,
            LifecycleOwner lifecycleOwner,
            boolean isStage,
            boolean isChartsV3Enabled
    ) {
        this.context = context;
        this.authenticationProvider = authenticationProvider;
        this.customerMetadataProvider = customerMetadataProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.buildInfoProvider = buildInfoProvider;
        this.navigationProvider = navigationProvider;
        this.storageProvider = storageProvider;
        this.environmentProvider = environmentProvider;
        skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(
                this,
                authenticationProvider,
                customerMetadataProvider,
                deviceInfoProvider,
                buildInfoProvider,
                storageProvider,
                environmentProvider);
        // Ties closing to the owner's ON_DESTROY event through the inner observer, so no caller
        // needs to call onClose itself.
        lifecycleOwner.getLifecycle().addObserver(new ContainerManagerLifecycleObserver());
        this.isStage = isStage;
        this.isChartsV3Enabled = isChartsV3Enabled;
        // These flags go into a shared singleton cache, so the cache holds the values from
        // whichever manager was constructed last.
        ExploreClientInformationCache.INSTANCE.isXrayStageEnabled = isStage;
        ExploreClientInformationCache.INSTANCE.isChartsV3Enabled = isChartsV3Enabled;
    }

    /**
     * Only the first widget element counts. An empty list clears both button events, while a null
     * list or an unrecognised first element leaves both unchanged. Setting one button leaves the
     * other event holding its previous value.
     */
    private void createButton(WidgetsTemplate widgetsTemplate) {
        List<WidgetElement> widgetElements = widgetsTemplate.widgets();
        if (widgetElements != null) {
            if (widgetElements.isEmpty()) {
                ingressButton.setValue(null);
                pillButton.setValue(null);
            } else {
                WidgetElement element = widgetElements.get(0);
                if (element instanceof IngressButtonElement) {
                    IngressButtonElement ingressButtonElement = (IngressButtonElement) element;
                    IngressButtonView ingressButtonView = new IngressButtonView(
                            ownerId,
                            context,
                            skyFireApplication,
                            ingressButtonElement);
                    this.ingressButton.setValue(ingressButtonView);
                } else if (element instanceof PillNavigatorWidgetItemElement) {
                    PillNavigatorWidgetItemElement pillElement = (PillNavigatorWidgetItemElement) element;
                    PillNavigatorWidgetItemView pillNavigatorWidgetItemView =
                            new PillNavigatorWidgetItemView(
                                    ownerId,
                                    context,
                                    skyFireApplication,
                                    pillElement);
                    this.pillButton.setValue(pillNavigatorWidgetItemView);
                }
            }
        }
    }

    /**
     * The three keys in this context must match the keys read by the DISPLAY_ERROR_SCREEN case in
     * handleExternalAction. Resources are read once here, but each context() call builds a new map
     * holding the localized strings.
     */
    private TriggerExternalActionMethod createDisplayErrorScreenMethod() {
        Resources resources = context.getResources();
        return new TriggerExternalActionMethod() {
            @Override
            public Map<String, String> context() {
                return new HashMap<String, String>() {{
                    put("PRIMARY_TEXT",
                            resources.getString(R.string.explore_something_went_wrong));
                    put("SECONDARY_TEXT", resources.getString(R.string.explore_xray_is_down));
                    put("BUTTON_TEXT", resources.getString(R.string.explore_close));
                }};
            }

            @Override
            public String name() {
                return "DISPLAY_ERROR_SCREEN";
            }

            @Override
            public Queue queue() {
                return SkyFireUtils.stHttpQueue();
            }
        };
    }

    /**
     * Publishes one of two pages view types, chosen by isStage. Both get the same owner id and
     * application.
     */
    private void createSwipeablePagesView(SwipeablePagesTemplate swipeablePagesTemplate) {
        if (isStage) {
            StageSwipeablePagesView stageSwipeablePagesView =
                    new StageSwipeablePagesView(
                            ownerId,
                            context,
                            skyFireApplication,
                            swipeablePagesTemplate);
            view.setValue(stageSwipeablePagesView);
        } else {
            SwipeablePagesView swipeablePagesView = new SwipeablePagesView(
                    ownerId,
                    context,
                    skyFireApplication,
                    swipeablePagesTemplate);
            view.setValue(swipeablePagesView);
        }
    }

    /**
     * The view is created before onBound and onViewed are dispatched. Those two lists are
     * dispatched for every template, including types that produce no view.
     */
    @Override
    protected void bindTemplate(String interfaceId, Template template) {
        if (template instanceof SwipeablePagesTemplate) {
            createSwipeablePagesView((SwipeablePagesTemplate) template);
        } else if (template instanceof WidgetsTemplate) {
            createButton((WidgetsTemplate) template);
        }
        skyFireApplication.dispatchMethods(interfaceId, template.onBound());
        skyFireApplication.dispatchMethods(interfaceId, template.onViewed());
    }

    /**
     * onCreated methods are dispatched before the view is built and before the bound and viewed
     * methods.
     */
    @Override
    protected void createAndBindTemplate(String interfaceId, Template template) {
        createTemplate(interfaceId, template);
        bindTemplate(interfaceId, template);
    }

    /**
     * Lets callers build pill items outside bindTemplate that share this manager's owner id and
     * application. The result is returned and not published on pillButton.
     */
    public PillNavigatorWidgetItemView createStagePillNavigatorItemView(
            PillNavigatorWidgetItemElement pillNavigatorWidgetItemElement
    ) {
        return new PillNavigatorWidgetItemView(
                ownerId,
                context,
                skyFireApplication,
                pillNavigatorWidgetItemElement
        );
    }

    /**
     * Builds a stage pages view for one page, given the page count, the page id and whether
     * another page follows. Unlike createSwipeablePagesView, it returns the view instead of
     * setting it on the view event.
     */
    public StageSwipeablePagesView createStageSwipeablePagesView(
            SwipeablePagesTemplate swipeablePagesTemplate,
            int pages,
            int pageId,
            boolean hasNext
    ) {
        return new StageSwipeablePagesView(
                ownerId,
                context,
                skyFireApplication,
                swipeablePagesTemplate,
                pages,
                pageId,
                hasNext
        );
    }

    /**
     * Dispatches only the template's onCreated methods and builds no view.
     */
    @Override
    protected void createTemplate(String interfaceId, Template template) {
        skyFireApplication.dispatchMethods(interfaceId, template.onCreated());
    }

    public SingleLiveEvent<IngressButtonView> getIngressButton() {
        return ingressButton;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    public SingleLiveEvent<PillNavigatorWidgetItemView> getPillButton() {
        return pillButton;
    }

    public SingleLiveEvent<View> getView() {
        return view;
    }

    /**
     * Action names not listed here are ignored. A key missing from the context map gives null,
     * which is passed on to the navigation provider or the error view as it is.
     */
    private void handleExternalAction(TriggerExternalActionMethod triggerExternalActionMethod) {
        switch (triggerExternalActionMethod.name()) {
            case "OPEN_ALBUM_DETAIL":
                String albumAsin =
                        triggerExternalActionMethod.context().get("ASIN");
                String trackAsin =
                        triggerExternalActionMethod.context().get("TRACK_ASIN");
                navigationProvider.openAlbumDetail(albumAsin, trackAsin);
                break;
            case "OPEN_ARTIST_DETAIL":
                String artistAsin = triggerExternalActionMethod.context().get("ASIN");
                navigationProvider.openArtistDetail(artistAsin);
                break;
            case "OPEN_PLAYLIST_DETAIL":
                String playlistAsin =
                        triggerExternalActionMethod.context().get("ASIN");
                navigationProvider.openPlaylistDetail(playlistAsin);
                break;
            case "DISPLAY_ERROR_SCREEN":
                // The error view replaces any pages view on the view event, and its button
                // triggers the Activity's back action.
                ErrorView errorView = new ErrorView(context);
                errorView.setPrimaryText(triggerExternalActionMethod.context().get("PRIMARY_TEXT"));
                errorView.setSecondaryText(
                        triggerExternalActionMethod.context().get("SECONDARY_TEXT"));
                errorView.setButtonText(triggerExternalActionMethod.context().get("BUTTON_TEXT"));
                errorView.setButtonClickListener(
                        _view -> ((Activity) context).onBackPressed());
                view.setValue(errorView);
                break;
            case "OPEN_POPULAR_CONTENT":
                String node = triggerExternalActionMethod.context().get("NODE");
                String widgetId = triggerExternalActionMethod.context().get("WIDGET_ID");
                navigationProvider.openChartsPage(node, widgetId);
                break;
            case "OPEN_PODCAST_LINK":
                String podcastLink = triggerExternalActionMethod.context().get("URL");
                navigationProvider.openPodcastDetail(podcastLink);
                break;
        }
    }

    /**
     * Only TriggerExternalActionMethod is handled, and the interface id plays no part in routing.
     */
    @Override
    public void handleTemplateMethod(String interfaceId, Method method) {
        if (method instanceof TriggerExternalActionMethod) {
            handleExternalAction((TriggerExternalActionMethod) method);
        }
    }

    @Override
    protected void onClose() {
        // In stage mode, container methods are deregistered before the base class closes.
        if (isStage) {
            SkyFireApplicationFactory.deregisterContainerMethods();
        }
        super.onClose();
    }

    /**
     * Makes a request to the /showXray endpoint for the given audio asset id
     */
    public void requestXray(String audioAssetId) {
        // For example, asset id "abc" gives "/showXray/abc". The body is always assetType AUDIO.
        String endpoint = String.format("/showXray/%s", audioAssetId);
        Map<String, String> body = Collections.singletonMap(
                "assetType", "AUDIO");
        List<Method> stateMethods = new ArrayList<>();
        // Supplies the error-screen method as the call's only state method. If it is dispatched
        // back, handleExternalAction shows the error view.
        stateMethods.add(createDisplayErrorScreenMethod());
        // Client information names SwipeablePagesClientInformation, the same as in
        // requestXrayButton.
        Method trigger = SkyFireUtils.getInvokeHttpSkillMethod(
                endpoint,
                body,
                stateMethods,
                null,
                Collections.singletonList(SwipeablePagesClientInformation.class.getCanonicalName()));
        List<Method> methodsToDispatch = Collections.singletonList(trigger);
        skyFireApplication.dispatchMethods(ownerId, methodsToDispatch);
    }

    /**
     * Makes a request to the /showXrayButton endpoint for the given audio asset id
     */
    public void requestXrayButton(String audioAssetId) {
        // Same call shape as requestXray except that no state methods are passed, so this request
        // carries no error-screen method.
        String endpoint = String.format("/showXrayButton/%s", audioAssetId);
        Map<String, String> body = Collections.singletonMap(
                "assetType", "AUDIO");
        Method call = SkyFireUtils.getInvokeHttpSkillMethod(
                endpoint,
                body,
                null,
                null,
                Collections.singletonList(SwipeablePagesClientInformation.class.getCanonicalName()));
        List<Method> methodsToDispatch = Collections.singletonList(call);
        skyFireApplication.dispatchMethods(ownerId, methodsToDispatch);
    }

    /**
     * Closes the manager on ON_DESTROY through the annotated callback.
     */
    private class ContainerManagerLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void closeManager() {
            onClose();
        }
    }
}
