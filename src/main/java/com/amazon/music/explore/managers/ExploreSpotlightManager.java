/*
 * Turns server-sent widget templates into featured shoveler models for the artist spotlight and
 * splices the first of them into a caller's page grid. requestSpotlight dispatches an HTTP skill
 * call under this manager's owner id. Bound templates flow through bindTemplate into
 * createSpotlightModels, which publishes the models on spotlightModels and prefetches their
 * images. A MODELS_ARE_READY action routed through handleTemplateMethod sets areModelsReady and
 * fires onModelsReady, after which a caller can run mergeModels on its page model. A playback
 * method whose first content is an artist spotlight opens that artist's page, unless casting is
 * active.
 */
package com.amazon.music.explore.managers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.ArtistSpotlight;
import DrateNo.v1_0.PlayableContent;
import DrateNo.v1_0.TriggerExternalActionMethod;
import DrateNo.v1_0.TriggerExternalGenericPlaybackMethod;

import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement;
import Touch.WidgetsInterface.v1_0.HorizontalItemElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;
import Touch.WidgetsTemplateInterface.v1_0.WidgetsTemplate;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.amazon.music.explore.events.SingleLiveEvent;
import com.amazon.music.explore.fragment.PlaybackFragment;
import com.amazon.music.explore.metrics.SpotlightImageLatencyFlexEventEmitter;
import com.amazon.music.explore.picasso.BlurTransformation;
import com.amazon.music.explore.providers.CastingProvider;
import com.amazon.music.explore.skyfire.OwnerIdGenerator;
import com.amazon.music.explore.skyfire.SkyFireApplicationFactory;
import com.amazon.music.explore.skyfire.SkyFireUtils;
import com.amazon.music.explore.skyfire.containers.ContainerManager;
import com.amazon.music.explore.widgets.models.FeaturedShovelerModel;
import com.amazon.music.explore.widgets.models.HorizontalItemModel;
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
import com.amazon.music.views.library.models.ShovelerModel;
import com.amazon.music.views.library.models.base.BaseViewModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This manager is responsible for managing Spotlight featured shoveler
 */
@Deprecated
public class ExploreSpotlightManager extends ContainerManager {

    /**
     * Needed only by BlurTransformation when prefetching spotlight images.
     */
    private final Context context;
    private final NavigationProvider navigationProvider;
    private final CastingProvider castingProvider;
    /**
     * Handed to a new latency emitter for each prefetched image.
     */
    private final MetricsProvider metricsProvider;

    /**
     * Created with this manager passed in; every dispatch here goes through it, keyed by ownerId
     * or by the template's parent id.
     */
    private final SkyFireApplication skyFireApplication;

    /**
     * Replaced as a whole on each bound widgets template; mergeModels reads only its first
     * element.
     */
    private final SingleLiveEvent<List<FeaturedShovelerModel>> spotlightModels = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> onModelsReady = new SingleLiveEvent<>();

    /**
     * Fixed per instance; used as the owner of requestSpotlight dispatches and returned from
     * getOwnerId.
     */
    private final String ownerId = OwnerIdGenerator.forTemplateContainer();
    /**
     * Index found by the last mergeModels call that got past its checks; null until then, or when
     * that page had no tile-type-9 shoveler.
     */
    private Integer existingFeaturedShovelerPosition = null;
    /**
     * Set true only by a MODELS_ARE_READY action and never reset.
     */
    private boolean areModelsReady = false;

    public ExploreSpotlightManager(Context context,
                                   AuthenticationProvider authenticationProvider,
                                   CustomerMetadataProvider customerMetadataProvider,
                                   DeviceInfoProvider deviceInfoProvider,
                                   BuildInfoProvider buildInfoProvider,
                                   NavigationProvider navigationProvider,
                                   StorageProvider storageProvider,
                                   EnvironmentProvider environmentProvider,
                                   CastingProvider castingProvider,
                                   MetricsProvider metricsProvider,
                                   LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.navigationProvider = navigationProvider;
        this.castingProvider = castingProvider;
        this.metricsProvider = metricsProvider;

        this.skyFireApplication = SkyFireApplicationFactory.getSkyFireApplication(this, authenticationProvider, customerMetadataProvider, deviceInfoProvider, buildInfoProvider, storageProvider, environmentProvider);

        // Ties closing to the owner's lifecycle, so ON_DESTROY reaches onClose through the inner
        // observer.
        lifecycleOwner.getLifecycle().addObserver(new ContainerManagerLifecycleObserver());
    }

    /**
     * Detects an earlier merge by the tag that createSpotlightModels attaches to every model it
     * builds, so repeated mergeModels calls on the same page do nothing. A null page counts as not
     * merged.
     */
    private boolean areSpotlightsMerged(PageGridViewModel pageModel) {
        if (pageModel != null) {
            for (BaseViewModel baseViewModel: pageModel.getModels()) {
                if (baseViewModel instanceof FeaturedShovelerModel) {
                    List<String> tags = ((FeaturedShovelerModel) baseViewModel).getTags();
                    if (tags != null && tags.contains("explore-featured-shoveler")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each FeaturedHorizontalShovelerElement becomes one tagged model, and every item image in it
     * is prefetched; other widget kinds are skipped. The list is published even when empty, which
     * mergeModels then treats as nothing to merge.
     */
    private void createSpotlightModels(WidgetsTemplate widgetsTemplate) {
        List<FeaturedShovelerModel> featuredShovelerModels = new ArrayList<>();
        for (WidgetElement widgetElement : widgetsTemplate.widgets()) {
            if (widgetElement instanceof FeaturedHorizontalShovelerElement) {
                FeaturedHorizontalShovelerElement featuredHorizontalShovelerElement = (FeaturedHorizontalShovelerElement) widgetElement;
                featuredShovelerModels.add(new FeaturedShovelerModel(ownerId, skyFireApplication, featuredHorizontalShovelerElement, Collections.singletonList("explore-featured-shoveler")));
                for (HorizontalItemElement horizontalItemElement : ((FeaturedHorizontalShovelerElement) widgetElement).items()) {
                    preFetchImage(horizontalItemElement.image());
                }
            }
        }
        this.spotlightModels.setValue(featuredShovelerModels);
    }

    /**
     * Returns the index of the existing featured shoveler (tile type 9) in the page model, or null if there is none.
     */
    private Integer getExistingFeaturedShovelerPosition(PageGridViewModel pageModel) {
        // The first match wins: models [header, tile-9 shoveler, tile-9 shoveler] give 1.
        List<BaseViewModel> baseViewModels = pageModel.getModels();
        for (int i = 0; i < baseViewModels.size(); i++) {
            BaseViewModel baseViewModel = baseViewModels.get(i);
            if (baseViewModel instanceof ShovelerModel && ((ShovelerModel) baseViewModel).getTileType() == 9) {
                return i;
            }
        }
        return null;
    }

    private void handleExternalAction(TriggerExternalActionMethod triggerExternalActionMethod) {
        // Only these two action names are handled; any other name is ignored.
        if ("MODELS_ARE_READY".equals(triggerExternalActionMethod.name())) {
            areModelsReady = true;
            onModelsReady.setValue(true);
        } else if ("SET_PLAYBACK_VIEW_LOADING_IMAGE".equals(triggerExternalActionMethod.name())) {
            // The image URL is read from the method context under "IMAGE_URL" as a String,
            // so the value must be a string.
            PlaybackFragment.setLoadingImage(triggerExternalActionMethod.context().get("IMAGE_URL"));
        }
    }

    private void handleGenericPlaybackMethod(TriggerExternalGenericPlaybackMethod triggerExternalGenericPlaybackMethod) {
        // A null or empty content list is a no-op; otherwise only the first item is looked at, and
        // only an ArtistSpotlight leads to any action.
        if (triggerExternalGenericPlaybackMethod.content() == null || triggerExternalGenericPlaybackMethod.content().isEmpty()) {
            return;
        }
        PlayableContent playableContent = triggerExternalGenericPlaybackMethod.content().get(0);

        if (playableContent instanceof ArtistSpotlight) {
            //Prevent users from opening the Spotlight page while casting
            if (castingProvider.isCasting()) {
                castingProvider.showCastingContentUnavailable();
            } else {
                navigationProvider.openArtistSpotlight(((ArtistSpotlight) playableContent).artistAsin());
            }
        }
    }

    /**
     * Prefetch the blurred spotlight image and track its loading latency
     */
    private void preFetchImage(String imageURL) {
        // A fresh emitter per image, so each fetch is timed on its own; the success callback
        // captures it.
        final SpotlightImageLatencyFlexEventEmitter flexEventEmitter = new SpotlightImageLatencyFlexEventEmitter(metricsProvider);

        // fetch loads and transforms the image without a target view. Only success emits the
        // latency event, so failed loads record nothing.
        Picasso.get().load(imageURL)
                .transform(new BlurTransformation(context, 25.0F))
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        flexEventEmitter.emitFlexEvent();
                    }

                    @Override
                    public void onError(Exception e) {
                        // ignore errors on fetch
                    }
                });

        flexEventEmitter.startTiming();
    }

    public boolean areModelsReady() {
        return areModelsReady;
    }

    @Override
    protected void bindTemplate(String parentId, Template template) {
        // Models are built and published before the onBound and onViewed methods are dispatched.
        // Templates that are not widgets templates skip model building but still get their methods
        // dispatched.
        if (template instanceof WidgetsTemplate) {
            createSpotlightModels( (WidgetsTemplate) template);
        }

        skyFireApplication.dispatchMethods(parentId, template.onBound());
        skyFireApplication.dispatchMethods(parentId, template.onViewed());
    }

    @Override
    protected void createAndBindTemplate(String parentId, Template template) {
        // Created methods are dispatched before the bound and viewed ones.
        createTemplate(parentId, template);
        bindTemplate(parentId, template);
    }

    @Override
    protected void createTemplate(String parentId, Template template) {
        skyFireApplication.dispatchMethods(parentId, template.onCreated());
    }

    /**
     * Reflects only the most recent mergeModels call that reached the position lookup.
     */
    public Integer getExistingFeaturedShovelerPosition() {
        return existingFeaturedShovelerPosition;
    }

    public SingleLiveEvent<List<FeaturedShovelerModel>> getModels() {
        return spotlightModels;
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public void handleTemplateMethod(String parentId, Method method) {
        // Method types other than these two are ignored.
        if (method instanceof TriggerExternalActionMethod) {
            handleExternalAction((TriggerExternalActionMethod) method);
        } else if (method instanceof TriggerExternalGenericPlaybackMethod) {
            handleGenericPlaybackMethod((TriggerExternalGenericPlaybackMethod) method);
        }
    }

    /**
     * Merge Spotlight models into the page model.
     * An existing featured shoveler is replaced; otherwise the spotlight is inserted at index 2 if live stream
     * models are merged, else at index 1.
     */
    public void mergeModels(PageGridViewModel pageModel) {
        // A page that already holds a tagged spotlight is left untouched, so the spotlight is
        // never inserted twice.
        if (areSpotlightsMerged(pageModel)) {
            return;
        }
        if (pageModel != null && spotlightModels.getValue() != null && !spotlightModels.getValue().isEmpty()) {
            // Edits a copy of the page's list, which is written back with setModels at the end.
            List<BaseViewModel> pageModels = new ArrayList<>(pageModel.getModels());

            // At least one featured shoveler was built, since an empty published list is skipped
            // above.
            FeaturedShovelerModel spotlightFeaturedShovelerModel = spotlightModels.getValue().get(0);

            existingFeaturedShovelerPosition = getExistingFeaturedShovelerPosition(pageModel);
            if (existingFeaturedShovelerPosition != null) {
                // The spotlight takes over the child models of the tile-type-9 shoveler and then
                // replaces it at the same index.
                spotlightFeaturedShovelerModel.resetModels(((ShovelerModel) pageModels.get(existingFeaturedShovelerPosition)).getModels());

                // update the parent model size of each HorizontalItemModel
                for (BaseViewModel viewModel : spotlightFeaturedShovelerModel.getChildrenModels()) {
                    // Every item learns the new child count; for example, 6 children give each
                    // HorizontalItemModel a parent size of 6.
                    if (viewModel instanceof HorizontalItemModel) {
                        ((HorizontalItemModel) viewModel).setParentModelSize(spotlightFeaturedShovelerModel.getChildrenModels().size());
                    }
                }
                pageModels.set(existingFeaturedShovelerPosition, spotlightFeaturedShovelerModel);
            } else {
                // The live stream block takes index 1 when it is merged, so the spotlight goes
                // just after it; a page holding fewer models gets the spotlight at its end.
                int spotlightIndex = ExploreLiveStreamManager.areLiveStreamModelsMerged(pageModel)? 2 : 1;

                // With no shoveler to take over, the spotlight is inserted with no children.
                spotlightFeaturedShovelerModel.resetModels(Collections.emptyList());
                // For example, a 5-model page with live streams merged gets the spotlight at index
                // 2, while a 1-model page gets min(1, 1) = 1.
                pageModels.add(Math.min(spotlightIndex, pageModels.size()), spotlightFeaturedShovelerModel);
            }
            pageModel.setModels(pageModels);
        }
    }

    public SingleLiveEvent<Boolean> onModelsReady() {
        return onModelsReady;
    }

    public void requestSpotlight(String artistId) {
        // The artist id is placed into the path as given. The request goes out under this
        // manager's owner id together with a MODELS_ARE_READY action on the HTTP queue. When that
        // action is dispatched back to this manager, handleExternalAction marks the models ready
        // and fires onModelsReady.
        String httpUrl = String.format("/showArtistSpotlightWidget/%s", artistId);
        Method toServerMethod = SkyFireUtils.getInvokeHttpSkillMethod(httpUrl, Collections
                .singletonList(new TriggerExternalActionMethod() {
                    @Override
                    public Map<String, String> context() {
                        // No context entries; the ready action is recognised by its name alone.
                        return null;
                    }

                    @Override
                    public String name() {
                        return "MODELS_ARE_READY";
                    }

                    @Override
                    public Queue queue() {
                        return SkyFireUtils.mtHttpQueue();
                    }
                }));

        List<Method> skyFireMethodList = Collections.singletonList(toServerMethod);
        skyFireApplication.dispatchMethods(ownerId, skyFireMethodList);
    }

    /**
     * Registered in the constructor; calls the base onClose when the lifecycle owner is destroyed.
     */
    private class ContainerManagerLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void closeManager() {
            onClose();
        }
    }

}
