/*
 * Builds the artist detail page by adding sections from explore managers and template containers
 * to the base detail page model before it is shown. onCreate records upsell eligibility and then
 * waits for one emission each from the user and feature-flag bootstrap observers; those start the
 * spotlight manager or the featured container, plus the roots-and-branches, live stream and merch
 * requests. Each source merges its models into mPageModel when it emits. updatePageModel merges
 * every source into an incoming model. A model reaches the base class only once spotlight models
 * are ready or the featured container is complete; otherwise it is kept in mPageModel for later
 * emissions.
 */
package com.amazon.mp3.catalog.fragment

import android.content.Context
import android.os.Bundle
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImagePublisher
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.voice.hints.guicontext.GUIMetadataNotReadyException
import com.amazon.mp3.weblab.LegacyWeblabController
import com.amazon.mp3.weblab.Weblab
import com.amazon.music.events.NavigationAppEvent
import com.amazon.music.explore.containers.FeaturedContainer
import com.amazon.music.explore.containers.MerchContainer
import com.amazon.music.explore.managers.ExploreLiveStreamManager
import com.amazon.music.explore.managers.ExploreManagerFactory
import com.amazon.music.explore.managers.ExploreRootsAndBranchesManager
import com.amazon.music.explore.managers.ExploreSpotlightManager
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.skyfire.ui.container.TemplateContainer
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.ShovelerModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import rx.Subscription

class ArtistDetailBrushFragment : DetailBrushFragment() {
    /**
     * Each manager stays null until its creation path runs, and every use goes through a safe
     * call, so a disabled feature simply contributes nothing to the merges.
     */
    private var liveStreamManager: ExploreLiveStreamManager? = null
    private var spotlightManager: ExploreSpotlightManager? = null
    private var rootsBranchesManager: ExploreRootsAndBranchesManager? = null

    @Inject
    lateinit var exploreManagerFactory: ExploreManagerFactory

    @Inject
    lateinit var featuredContainer: FeaturedContainer

    @Inject
    lateinit var merchContainer: MerchContainer

    /**
     * Both one-shot subscriptions are kept so onDestroy can cancel them if they have not fired
     * yet.
     */
    private var userObserver: Subscription? = null
    private var featureFlagObserver: Subscription? = null

    /**
     * Runs only when the capability is on. A missing brush ASIN argument passes null to the
     * request.
     */
    private fun createLiveStreamManager() {
        if (AmazonApplication.getCapabilities().isWoodstockEnabled) {
            liveStreamManager = exploreManagerFactory.createLiveStreamManager(this)
            liveStreamManager?.requestArtistLiveStream(arguments?.getString("brush_asin_extra"))
        }
    }

    private fun createRootsAndBranchesManager() {
        // Each emission of the roots-and-branches models merges into whatever mPageModel is
        // current and retries publishing it as a non-initial page.
        if (isExploreWeblabEnabled()) {
            rootsBranchesManager = exploreManagerFactory.requestRootsAndBranches(this, this, arguments?.getString("brush_asin_extra"))
            rootsBranchesManager?.models?.observe(this) {
                rootsBranchesManager?.mergeModels(mPageModel)
                onBlockingExploreModelsReady(mPageModel, false)
            }
        }
    }

    private fun createSpotlightManager() {
        // Created only when live events are off. In that case it is the spotlight readiness that
        // lets onBlockingExploreModelsReady publish.
        spotlightManager = exploreManagerFactory.createSpotlightManager(this)
        spotlightManager?.requestSpotlight(arguments?.getString("brush_asin_extra"))

        spotlightManager?.models?.observe(this) {
            spotlightManager?.mergeModels(mPageModel)
        }

        // When the spotlight reports ready, the current model goes straight to the base class.
        // This skips both the readiness check and the other merges in this class's
        // updatePageModel.
        spotlightManager?.onModelsReady()?.observe(this) {
            mPageModel?.let { super.updatePageModel(it, true)  }
        }
    }

    private fun initializeFeaturedContainer() {
        // Without an ASIN nothing is observed and no template is requested, so featured status
        // never completes.
        val brushAsin = arguments?.getString("brush_asin_extra") ?: return

        // The observer is registered before the template request. Each status change merges the
        // container into mPageModel, if one exists, and retries publishing.
        featuredContainer.status.observe(this) {
            mPageModel?.let {
                featuredContainer.merge(it)
                onBlockingExploreModelsReady(it, false)
            }
        }
        (featuredContainer as TemplateContainer<*>).requestTemplate("/showArtistFeaturedWidget/$brushAsin")
    }

    private fun initializeMerchContainer() {
        // Merch is skipped for child users or when the capability is off, even though
        // postUserInitialization may already have attached the container.
        if(AmazonApplication.getCapabilities().isMerchEnabled && !ChildUserUtil.isChildUser(requireContext())) {
            val brushAsin = arguments?.getString("brush_asin_extra") ?: return
            merchContainer.status.observe(this) {
                mPageModel?.let {
                    merchContainer.merge(it)
                    onBlockingExploreModelsReady(it, false)
                }
            }
            (merchContainer as TemplateContainer<*>).requestTemplate("/showArtistDetailMerch/$brushAsin")
        }
    }

    private fun isEligibleForArtistUpsell(): Boolean {
        return try {
            // A missing provider or a failed cast yields false. Any thrown exception is logged and
            // also treated as not eligible.
            val provider = Providers.providerInstances.get(getOriginalClassName(FeatureGateProvider::class)!!) as? FeatureGateProvider
            provider?.isFeatureAvailable(Feature.artist_upsell) ?: false
        } catch (e: Exception) {
            Log.warning(TAG, "Failed to get account information with error: ", e)
            false
        }
    }

    private fun isExploreWeblabEnabled(): Boolean {
        // Only treatment T1 counts as enabled. Each call also records a weblab trigger.
        return LegacyWeblabController.instance.getTreatmentAndRecordTrigger(Weblab.DM_ANDROID_EXPLORE_SKYFIRE_LAUNCH.toString()) == WeblabTreatment.T1
    }

    private fun mergeLiveStream(pageGridViewModel: PageGridViewModel) {
        // A fresh request is made only once the initial one has passed. Each call replaces the
        // observer on the models, and each emission merges into the given model and tries to
        // publish it.
        if (liveStreamManager?.isInitialRequest == false) {
            liveStreamManager?.requestArtistLiveStream(arguments?.getString("brush_asin_extra"))
        }
        // Clearing earlier observers leaves only the newest pageGridViewModel as the live stream
        // merge target.
        liveStreamManager?.models?.removeObservers(this)
        liveStreamManager?.models?.observe(this) {
            liveStreamManager?.mergeModels(pageGridViewModel)
            onBlockingExploreModelsReady(pageGridViewModel, false)
        }
    }

    private fun onBlockingExploreModelsReady(
        pageGridViewModel: PageGridViewModel?,
        isInitialPage: Boolean,
        onModelsNotReady: (() -> Unit)? = null
    ) {
        // Elvis binds tighter than ||, so a null spotlight manager counts as not ready. On the
        // live-event path, where no spotlight manager is created, only a complete featured
        // container status makes the page ready.
        val areExploreModelsReady = (spotlightManager?.areModelsReady() ?: false || (featuredContainer.status.value == TemplateContainer.STATUS_COMPLETE ))

        if (areExploreModelsReady) {
            // Calls the base implementation directly, so the merging in this class's override is
            // not repeated.
            pageGridViewModel?.let(({ super.updatePageModel(it, isInitialPage) }))
        } else {
            // updatePageModel passes a callback here that stores the unpublished model as
            // mPageModel.
            onModelsNotReady?.invoke()
        }
    }

    private fun postUserInitialization() {
        // The containers are attached before the bootstrap observers can trigger their template
        // requests.
        if (AmazonApplication.getCapabilities().isMerchEnabled) {
            merchContainer.attach(this)
        }

        if (AmazonApplication.getCapabilities().isLiveEventEnabled) {
            featuredContainer.attach(this)
        }

        // take(1) means only the first user emission sets up these sources. With live events on,
        // the featured container replaces the spotlight manager.
        userObserver = BootstrapSingletonTask.get().registerUserObserver().take(1).subscribe {
            if(AmazonApplication.getCapabilities().isLiveEventEnabled) {
                initializeFeaturedContainer()
            } else {
                createSpotlightManager()
            }
            createRootsAndBranchesManager()
        }

        // The first feature-flag emission starts the live stream and merch requests, independently
        // of the user observer.
        featureFlagObserver = BootstrapSingletonTask.get().registerFeatureFlagObserver().take(1).subscribe {
            createLiveStreamManager()
            initializeMerchContainer()
        }
    }

    @Throws(GUIMetadataNotReadyException::class)
    fun getArtistName(): String {
        // Throws when mPageModel is null or the first model is not the header. Callers must expect
        // this before the page has loaded.
        return (mPageModel?.models?.getOrNull(0) as? ArtistDetailHeaderModel)?.name
                ?: throw GUIMetadataNotReadyException("Artist name not ready in ArtistDetail brush fragment")
    }

    override fun getBackgroundImageUrl(): String? {
        // Sets the brush root view for the page models
        val models = mPageModel.models
        val userSubscription = UserSubscriptionUtil.getUserSubscription()
        val tileType = mPageModel.tileType

        // Besides returning the URL, this call rebuilds the brush root view from the current
        // models.
        brushViews.createRootView(userSubscription, models, tileType, mRecyclerView)

        // Searches the whole list for the header, unlike getArtistName, which only checks index 0.
        // Returns null when there is no header.
        val headerModel = models.firstOrNull { it is ArtistDetailHeaderModel } as? ArtistDetailHeaderModel
        return headerModel?.heroImageUrl
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_ARTIST_DETAIL
    }

    override fun onAttach(context: Context) {
        // Populates the injected factory and containers before super.onAttach and before any later
        // lifecycle use.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is only ever set to true here, and this happens before super.onCreate runs. An
        // ineligible user leaves it unchanged.
        if (isEligibleForArtistUpsell()) {
            setIsArtistUpsell(true)
        }

        super.onCreate(savedInstanceState)

        postUserInitialization()
    }

    override fun onDestroy() {
        // Cancelling here stops pending bootstrap callbacks from creating managers for a destroyed
        // fragment.
        userObserver?.unsubscribe()
        featureFlagObserver?.unsubscribe()

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // The dynamic background publisher is paused while the fragment is started and resumed in
        // onStop.
        DynamicBackgroundImagePublisher.getInstance().pauseDynamicBackgroundImagePublisher()
    }

    override fun onStop() {
        super.onStop()

        DynamicBackgroundImagePublisher.getInstance().resumeDynamicBackgroundImagePublisher()
    }

    override fun sendUiPageViewMetric(identifier: String) {
        val brushAsin = arguments?.getString("brush_asin_extra")
        // Set to "ASIN" only when an ASIN argument exists, otherwise null.
        val brushAsinType = brushAsin?.let { "ASIN" }

        if (isArtistUpsell) {
            // For upsell pages the passed identifier is replaced by one chosen from the
            // unlimited-content check. Non-upsell pages publish the given identifier unchanged.
            val identifier = if (!isArtistWithUnlimitedContent()) {
                "detail-browseArtistWithNoUnlimitedContent"
            } else {
                "detail-browseArtistWithUnlimitedContent"
            }

            NavigationAppEvent.builder(identifier)
                    .useIdentifierAsPageType()
                    .withItemIdentifier(brushAsin)
                    .withItemIdentifierType(brushAsinType)
                    .withRefMarker(refMarker)
                    .withAssociateTag(associateTag)
                    .withOrientation(ScreenUtil.getScreenOrientation(context))
                    .publish()
        } else {
            NavigationAppEvent.builder(identifier)
                .useIdentifierAsPageType()
                .withItemIdentifier(brushAsin)
                .withItemIdentifierType(brushAsinType)
                .withRefMarker(refMarker)
                .withAssociateTag(associateTag)
                .withOrientation(ScreenUtil.getScreenOrientation(context))
                .publish()
        }
    }

    override fun setupBrushViews() {
        super.setupBrushViews()

        if (isExploreWeblabEnabled()) {
            // Orders views by their index in the current model list. For example, indices 3 and 1
            // give 2, so o2 sorts first. A view missing from the list gets -1 and sorts ahead of
            // listed ones.
            brushViews.setComparator { o1, o2 -> mPageModel.models.indexOf(o1) - mPageModel.models.indexOf(o2) }
        }
    }

    override fun updatePageModel(pageGridViewModel: PageGridViewModel?, isInitialPage: Boolean) {
        // See-more pages and null models skip all explore merging and go straight to the base
        // class.
        if (arguments?.getBoolean("see_more") == true || pageGridViewModel == null) {
            super.updatePageModel(pageGridViewModel, isInitialPage)
        } else {
            // Each source merges into the incoming model. If none of the readiness sources is
            // ready, the model becomes mPageModel so later emissions can merge into it and publish
            // it.
            mergeLiveStream(pageGridViewModel)
            featuredContainer.merge(pageGridViewModel)
            spotlightManager?.mergeModels(pageGridViewModel)
            merchContainer.merge(pageGridViewModel)
            rootsBranchesManager?.mergeModels(pageGridViewModel)
            onBlockingExploreModelsReady(pageGridViewModel, isInitialPage) { mPageModel = pageGridViewModel }
        }
    }
    protected fun isArtistWithUnlimitedContent(): Boolean {
        // True if any section grid or shoveler title contains "Unlimited", compared
        // case-sensitively. Null titles and other model types count as false.
        return mPageModel.models.any { model -> when (model) {
            is SectionGridViewModel -> model.title
            is ShovelerModel -> model.title
            else -> null
        }?.contains("Unlimited") ?: false }
    }
    companion object {
        /**
         * Used as the log tag for the upsell eligibility warning.
         */
        private val TAG = ArtistDetailBrushFragment::class.java.simpleName
    }
}
