/*
 * Runs the car-mode search page on top of the shared brush fragment. It takes its
 * CarModeSearchViewModel from the activity scope and draws pages through BrowseViewsFactory, with
 * click providers that send each target to a deeplink or a brush URI. It also adds an Alexa
 * floating button over the list. The lifecycle order matters: onAttach injects the factory that
 * createViewModel needs, and onCreateView adds the button view. onActivityCreated then builds the
 * button controller and the voice play handler that createBrushViews turns into the metadata click
 * listener, and onStart and onResume subscribe to streams and refresh the art. Swipe refresh, the
 * error layout, hot spots, the context menu and row buttons are all turned off.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.auto.CarModeAlexaFabViewController
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.brush.BrushViews
import com.amazon.mp3.brush.HotSpotPresenter
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.navigation.DeeplinkAware
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.providers.DefaultContentEligibilityProvider
import com.amazon.mp3.view.AlexaFabView
import com.amazon.mp4.R
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.model.ContentMetadataPlaybackState
import com.amazon.music.find.viewmodels.CarModeSearchViewModel
import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.config.MediaItemImageManager
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.models.LinkNavigatorModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.util.HashMap
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CarModeSearchBrushFragment : BaseBrushFragment<CarModeSearchViewModel>(), DeeplinkAware {
    /**
     * Created in onActivityCreated only while an activity is attached, and destroyed and set to
     * null in onDestroy, so every use goes through a safe call.
     */
    private var mAlexaFabViewController: CarModeAlexaFabViewController? = null
    private var mAlexaFloatingActionButton: AlexaFabView? = null
    /**
     * Rebuilt in each createBrushViews call from mSearchMetadataPlayHandler. It stays null while
     * that handler is null, and then metadata clicks and playback-state emissions are silently
     * dropped.
     */
    private var mMetadataClickListener: CarModeSearchMetadataClickListener? = null
    private var mSearchMetadataPlayHandler: CarModeSearchMetadataPlayHandler? = null
    /**
     * Fetched once when the fragment is constructed. It serves both as the source of
     * playbackConfig for the image manager and as the current-item check in updateBackgroundImage.
     */
    private val playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)

    /**
     * Remembers the media item whose artwork was last used for the blurred background. Its width
     * and height both use the same car-mode dimension.
     */
    private val mediaItemImageManager = MediaItemImageManager(
        playbackController.playback.playbackConfig,
        R.dimen.car_mode_default_media_item_image_size,
        R.dimen.car_mode_default_media_item_image_size
    )

    @Inject
    lateinit var viewModelFactory: CarModeSearchViewModelFactory

    /**
     * The action-bar back button and the system back callback both call goBack on the view model,
     * so both lead to the same navigation.
     */
    private val mBackButtonListener = View.OnClickListener {
        viewModel.goBack()
    }

    /**
     * Does nothing, so scrolling to the end of the list never loads further pages.
     */
    private val mEndlessScrollDataProvider: EndlessScrollDataProvider =
        object : EndlessScrollDataProvider {
            override fun loadMore(page: Int, totalItemsCount: Int) {}
        }

    private val mFindUriClickProvider: BrushUriClickListenerProvider =
        object : BrushUriClickListenerProvider {
            // Every branch records a generic UI click event for the target and viewId after trying
            // to open it, even when opening fails.
            override fun onClick(target: String, viewId: String, targetType: TargetType?) {
                when (targetType) {
                    TargetType.DEEPLINK -> {
                        try {
                            handleDeepLink(target)
                        } catch (e: Exception) {
                            // A failed deeplink is only logged here, with no fallback to a brush
                            // URI, unlike the branch for other types.
                            logger.error("Unable to handle onClick DEEPLINK target: $target")
                        }

                        trackGenericUiClickEvent(target, viewId)
                    }
                    TargetType.URI -> {
                        handleBrushUri(target, null, null)

                        trackGenericUiClickEvent(target, viewId)
                    }
                    else -> {
                        try {
                            handleDeepLink(target)
                        } catch (e: Exception) {
                            handleBrushUri(target, null, null)
                        }

                        trackGenericUiClickEvent(target, viewId)
                    }
                }
            }
        }

    private val mFindSeeMoreProvider: SeeMoreProvider = object : SeeMoreProvider {
        // Does nothing, so "see more" taps on this page have no effect.
        override fun onSeeMoreClick(uri: String?, viewId: String?, nextPageToken: String?) {}
    }

    private val mContentEligibilityProvider: ContentEligibilityProvider =
        DefaultContentEligibilityProvider()

    override fun onAttach(context: Context) {
        logger.debug("SPL::onAttach")
        // Injection must happen before super.onAttach, because viewModelFactory has to be set
        // before anything builds the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        clearTouchListener()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        // Stored so that clearTouchListener can remove the touch listener from the same view when
        // the view is destroyed.
        this.root = root

        // Registered with viewLifecycleOwner, so the callback is removed with the view. Because it
        // is created enabled, it handles the back press itself and routes it to the view model.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.goBack()
            }
        })

        setupAlexaFloatingActionButton(root)
        styleAlexaFloatingActionButton()
        // Kept in line with shouldSwipeBeEnabled returning false and with hiding the empty layout,
        // so neither pull-to-refresh nor an empty state is shown.
        mSwipeRefreshLayout.isEnabled = false
        mEmptyLayout.visibility = View.GONE

        // Hide the bottom bar in CarMode
        (activity as MusicHomeActivity?)?.hideBottomBarForCarMode()

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logger.debug("SPL::onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // Must run after onCreateView, because the controller looks up the button inside
        // mAlexaFloatingActionButton and reads uiPageType from the view model.
        setupAlexaFabViewController()
        setUpVoiceActionHandler()
        handleLoadingSpinner()
    }

    override fun createHotSpotPresenter(
        recyclerView: RecyclerView?,
        pageModel: PageGridViewModel?,
        hotSpotExperienceVault: HashMap<String, String>?,
        resources: Resources?,
        context: Context?,
        styleSheet: StyleSheet?
    ): HotSpotPresenter? = null

    override fun createViewModel(savedInstanceState: Bundle?): CarModeSearchViewModel {
        logger.debug("SPL::createViewModel")

        // Scoped to the activity rather than the fragment, so other fragments in the same activity
        // that ask for this class get the same instance.
        val viewModel =
            ViewModelProvider(
                requireActivity(),
                viewModelFactory
            )[CarModeSearchViewModel::class.java]

        // Seeds the page URI only when the saved state holds no page URI. It then removes the key
        // from arguments, so a later call with the same arguments finds no URI there.
        if (getPageUriFromExtras(savedInstanceState) == null) {
            viewModel.setPageUri(getPageUriFromExtras(arguments))
            markPageUriAsInitialized(arguments)
        }

        return viewModel
    }

    override fun getBrushScrollIdentifier(): String {
        return CarModeSearchBrushFragment::class.java.name
    }

    override fun getInvalidateRecycleViewDelayedDuration(): Long? {
        return viewModel.invalidateRecycleViewDelayedDuration
    }

    /**
     * Empty on purpose: no touch listener is installed here, although clearTouchListener still
     * clears both views on destroy.
     */
    override fun setupTouchListener(listener: View.OnTouchListener) {
    }

    override fun createBrushViews(pageGridViewModel: PageGridViewModel): BrushViews {
        mMetadataClickListener =
            mSearchMetadataPlayHandler?.let {
                CarModeSearchMetadataClickListener(
                    it
                )
            }
        // The null arguments leave those optional providers unset for this page.
        val brushViews =
            BrowseViewsFactory.createBrowseViewsV2(
                this,
                mStyleSheet,
                mContextMenuProvider,
                mFindSeeMoreProvider,
                mMetadataClickListener,
                mFindUriClickProvider,
                null,
                null,
                mEndlessScrollDataProvider,
                mViewModelWrapper.getLibraryStateProvider(),
                mContentViewManager,
                null,
                mContentEligibilityProvider,
                mRowButtonOnClickProvider,
                null,
                mViewModelWrapper.getItemOrdinalProvider(),
                null,
                null,
                null
            )

        // Changes the page's models in place before the views are returned, so the badges show on
        // the first bind.
        setPodcastNewBadgeIfNecessary(pageGridViewModel.models)
        resetSwipeRefreshLayoutMargin()

        return brushViews
    }

    override fun shouldSwipeBeEnabled(): Boolean {
        return false
    }

    override fun setBottomBarTab() {}

    override fun createContextMenuProvider(fragmentActivity: FragmentActivity): BrushContextMenuProvider? {
        return null
    }

    override fun createActionBarView(
        fragmentActivity: FragmentActivity,
        title: String?,
        subTitle: String?
    ): BauhausActionBarView? {
        // Built from the fragment's own activity. A null layoutTransition turns off animated
        // layout changes in the bar.
        return BauhausActionBarView(activity).apply {
            this.layoutTransition = null
            requestHomeButtonAsBack(true)
            backButton.setOnClickListener(mBackButtonListener)
            showActionBar()
        }
    }

    override fun onStart() {
        logger.debug("SPL::onStart")
        super.onStart()
        // Both streams are subscribed on each onStart through addDisposable.
        handleExternalNavigationRequested()
        handleContentMetadataPlaybackStateUpdated()
    }

    override fun onStop() {
        logger.debug("SPL::onStop")
        // Hides the button while the fragment is stopped; onResume shows it again.
        mAlexaFabViewController?.setAlexaFabButtonVisibility(false)
        super.onStop()
    }

    override fun onDestroy() {
        mAlexaFabViewController?.destroy()
        mAlexaFabViewController = null
        mAlexaFloatingActionButton = null
        super.onDestroy()
    }

    override fun shouldErrorLayoutBeVisible(): Boolean {
        return false
    }

    private fun handleExternalNavigationRequested() {
        // Work is subscribed on the io scheduler and observed on the main thread. Each emission
        // reopens the car-mode brush fragment as a non-user navigation, and is skipped if the
        // fragment has no context.
        addDisposable(
            viewModel.externalNavigationRequested
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    context?.let { context ->
                        // A follow-up navigation back to car mode, not a user entering it.
                        CarModeUtility.navigateToBrushFragment(
                            context = context,
                            userEntered = false,
                            isFromSplashScreen = true
                        )
                    }
                }
        )
    }

    private fun handleContentMetadataPlaybackStateUpdated() {
        // Replays a content list and its start position through the same click listener a tap
        // would use, so voice-started playback takes the tap path.
        addDisposable(
            viewModel.contentMetadataPlaybackStateUpdated
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { contentMetadataPlaybackState: ContentMetadataPlaybackState ->
                    mMetadataClickListener?.onContentListClicked(
                        contentMetadataPlaybackState.contentMetadataList,
                        contentMetadataPlaybackState.positionToStart
                    )
                }
        )
    }

    private fun handleLoadingSpinner() {
        // The spinner and the list are always shown one at a time: true shows only the spinner,
        // and false shows only the list.
        viewModel.shouldShowLoadingSpinner.observe(viewLifecycleOwner) { shouldShowLoadingSpinner ->
            mLoadingView.visibility = if (shouldShowLoadingSpinner) View.VISIBLE else View.GONE
            mRecyclerView.visibility = if (shouldShowLoadingSpinner) View.GONE else View.VISIBLE
        }
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Passes the deeplink and its launcher tokens straight to the view model, which reports the
     * result through onComplete.
     */
    override fun handle(uri: Uri, launcherTokens: LauncherTokens, onComplete: (LaunchTargetError?, LauncherTokens) -> Unit) {
            viewModel.handleDeeplink(uri, launcherTokens, onComplete)
    }

    private fun setupAlexaFloatingActionButton(root: ViewGroup) {
        // Created with the fragment's context and appended to the root view, after the views the
        // base class has already inflated.
        mAlexaFloatingActionButton = AlexaFabView(context).apply {
            root.addView(this)
        }
    }

    private fun setupAlexaFabViewController() {
        // With no activity, no controller is made, and the later visibility and destroy calls are
        // skipped by their safe calls.
        if (activity != null) {
            mAlexaFabViewController = CarModeAlexaFabViewController(
                mAlexaFloatingActionButton?.findViewById<BaseButton>(R.id.presets_alexa_button),
                viewModel.uiPageType
            )
        }
    }

    private fun setUpVoiceActionHandler() {
        // Falls back to PageType.UNKNOWN for the play handler, while the button controller
        // receives the raw, possibly null, value.
        val uiPageType = viewModel.uiPageType ?: PageType.UNKNOWN
        val searchMetadataPlayHandler = CarModeSearchMetadataPlayHandler(
            fragment = this,
            pageType = uiPageType,
            playbackPageType = viewModel.playbackPageType
        )
        // The factory gets a list holding only this one handler. The handler is stored afterwards
        // for createBrushViews to wrap in a click listener.
        viewModel.setVoiceContentMetadataHandlerFactory(
            SearchMetadataHandlerFactory(listOf(searchMetadataPlayHandler)))
        mSearchMetadataPlayHandler = searchMetadataPlayHandler
    }

    private fun styleAlexaFloatingActionButton () {
        // Called from both onCreateView and onResume, so the large glass icon and the spacing_30dp
        // size are applied again after each resume. The dimension is null if the activity is gone.
        mAlexaFloatingActionButton?.styleAlexaButton(mStyleSheet?.getIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS))

        mAlexaFloatingActionButton?.setLayoutParams(
            activity?.resources?.getDimensionPixelSize(R.dimen.spacing_30dp)
        )
    }

    override fun onResume() {
        // Refreshes the background art only if the playing item changed since the last resume.
        updateBackgroundImage()
        styleAlexaFloatingActionButton()
        mAlexaFabViewController?.setAlexaFabButtonVisibility(true)
        super.onResume()
    }

    private fun clearTouchListener() {
        logger.debug("SPL::clearTouchListener")
        mRecyclerView.setOnTouchListener(null)
        root.setOnTouchListener(null)
    }

    override fun createRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        return null
    }

    private fun setPodcastNewBadgeIfNecessary(models: List<BaseViewModel>) {
        // Only link models nested inside section grids are checked. For example, a section link
        // whose target contains "/podcasts/shows" gets the new badge, while a top-level link model
        // is never touched.
        models.filterIsInstance<SectionGridViewModel>()
            .flatMap { it.models }
            .filterIsInstance<LinkNavigatorModel>()
            .filter { it.target.contains("/podcasts") }
            .forEach { it.shouldShowNewBadge = true }
    }

    private fun setBlurredBackground(bitmap: Bitmap) {
        // Works on a mutable ARGB_8888 copy, so blurring never touches the bitmap held by the
        // image manager.
        val copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val radius = mStyleSheet?.getBlurStyle(BlurStyleKey.BLUR_2)?.toFloat()
        // If the style sheet or its BLUR_2 style is missing, the background stays as it was. If
        // only the context is missing, the image is set to null.
        if (radius != null) {
            val blurredBitmapDrawable = context?.let {
                BitmapEffectUtils.getBlurBitmapDrawable(
                    it,
                    copyBitmap,
                    radius
                )
            }
            mBackgroundArtworkLayout.setImageDrawable(blurredBitmapDrawable)
        }
    }

    private fun updateBackgroundImage() {
        // Uses equals, so resuming with the same item does nothing. On a change, the manager is
        // given the new item, and its bitmap is blurred if one is available.
        if (playbackController.currentMediaItem != mediaItemImageManager.mediaItem) {
            mediaItemImageManager.mediaItem = playbackController.currentMediaItem
            mediaItemImageManager.bitmap?.let {
                setBlurredBackground(it)
            }
        }
    }

    private fun getPageUriFromExtras(extras: Bundle?) = extras?.getString("SEARCH_PAGE_URI_EXTRA")

    /**
     * Removes the key from the given bundle, which is the fragment's arguments at the only call
     * site.
     */
    private fun markPageUriAsInitialized(extras: Bundle?) = (extras?.remove("SEARCH_PAGE_URI_EXTRA"))

    private fun resetSwipeRefreshLayoutMargin() {
        // Sets the top and bottom margins to 0 and passes -1 for the other two.
        LayoutParamUtils.setLayoutMargins(mSwipeRefreshLayout, -1, -1, top = 0, bottom = 0)
    }

    fun trackGenericUiClickEvent(target: String?, viewId: String?) {
        viewModel.trackGenericUiClickEvent(target, viewId)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CarModeSearchBrushFragment::class.java.name)

        @JvmStatic
        fun newInstance(bundle: Bundle?) = CarModeSearchBrushFragment().apply {
            setArguments(bundle)
        }
    }
}
