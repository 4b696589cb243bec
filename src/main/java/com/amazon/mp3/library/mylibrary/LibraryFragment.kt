/*
 * Hosts the library landing screen: a view flipper that switches between a music library page and,
 * where supported, a podcasts library page, with an optional profile header above them.
 * onCreateView inflates the layouts, and onViewCreated then wires the action bar, the music child
 * fragment, the podcast toggle, the profile header and an in-app message, in that order. The
 * music/podcast choice is stored in LibraryPreferences so that the next setup restores it. Profile
 * data comes from an activity-scoped ProfileHeaderViewModel, and the header falls back to a copy
 * cached in LibraryPreferences whenever no fresh response is available.
 */
package com.amazon.mp3.library.mylibrary

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.customerprofile.CustomerProfileMetrics
import com.amazon.mp3.customerprofile.CustomerProfileNavigation
import com.amazon.mp3.feed.FeedButton
import com.amazon.mp3.inappmessaging.DynamicMessagingManager
import com.amazon.mp3.library.fragment.LibraryBaseFragment
import com.amazon.mp3.library.mylibrary.profileheader.ProfileHeaderViewModel
import com.amazon.mp3.library.util.MyLibraryPodcastsToggleHelper
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp4.R
import com.amazon.music.curate.featuregating.CurateFeatureGating
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes
import com.amazon.music.inappmessaging.external.model.Trigger
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.graphql.generated.UserProfileQuery
import com.amazon.music.views.library.binders.CompactHeaderBinder
import com.amazon.music.views.library.models.CompactHeaderModel
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.CompactHeaderView
import com.amazon.music.views.library.views.MultiToggleView
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.apollographql.apollo3.api.ApolloResponse
import com.squareup.picasso.Picasso

class LibraryFragment : LibraryBaseFragment() {

    /**
     * These two fields and libraryPodcastFragment are removed from childFragmentManager in
     * onDestroyView when they are non-null.
     */
    private var libraryMusicFragmentV1: MyLibraryHomeFragment? = null
    private var libraryMusicFragmentV2: MyLibraryV2HomeFragment? = null
    private var libraryPodcastFragment: LibraryPodcastFragment? = null
    private lateinit var musicFragmentView: View
    private var podcastFragmentView: View? = null
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var profileContainerLayout: LinearLayout
    private var toggleView: MultiToggleView? = null
    /**
     * Set by initMusicFragmentView on every call, and read later by
     * displayLibraryTabOpenDynamicMessage, so that method must run after the music fragment is set
     * up.
     */
    private lateinit var fragment: Fragment
    /**
     * Created once per view by initProfileHeaderView and inserted at index 0 of
     * profileContainerLayout; onDestroyView detaches it and sets it back to null.
     */
    private var compactHeaderView: CompactHeaderView? = null
    private lateinit var libraryFragmentView: View
    private var actionBarView: BauhausActionBarView? = null
    private var feedButton: FeedButton? = null
    /**
     * Stays null until setupProfileHeaderViewIfEnabled gets it from the activity, and is reset in
     * onDestroyView so the next view attaches a fresh observer.
     */
    private var profileViewModel: ProfileHeaderViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The music and podcast containers are only inflated here, not attached;
        // initMusicFragmentView and initPodcastToggleIfSupported add them to the flipper.
        libraryFragmentView = inflater.inflate(R.layout.fragment_library, container, false)
        viewFlipper = libraryFragmentView.findViewById(R.id.library_fragment_view_flipper)
        profileContainerLayout = libraryFragmentView.findViewById(R.id.library_fragment_container)
        musicFragmentView = inflater.inflate(R.layout.fragment_library_music_container, container, false)
        if (MyLibraryPodcastsToggleHelper.isPodcastsToggleSupported()) {
            // When the toggle is unsupported, podcastFragmentView stays null and every podcast
            // branch later skips it.
            podcastFragmentView = inflater.inflate(R.layout.fragment_library_podcast_container, container, false)
        }
        return libraryFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBarView()
        initMusicFragmentView()
        initPodcastToggleIfSupported()
        setupProfileHeaderViewIfEnabled()
        // This runs last because it reads `fragment`, which is a lateinit field assigned only
        // inside initMusicFragmentView.
        displayLibraryTabOpenDynamicMessage(view)
    }

    override fun onResume() {
        super.onResume()
        // no cached profile: hide the header, clear the view model and load the profile again
        context?.let {
            if (LibraryPreferences.readProfileModel(it) == null) {
                compactHeaderView?.visibility = View.GONE
                profileViewModel?.let { viewModel ->
                    viewModel.clearData()
                    viewModel.fetchProfile()
                }
            }
        }
    }

    /**
     * The header view, feed-button observers and view model reference are released before the
     * child fragments are removed. commitNowAllowingStateLoss runs the removal synchronously, even
     * after state has been saved, so the children are gone before the parent view is torn down.
     */
    override fun onDestroyView() {
        profileContainerLayout.removeView(compactHeaderView)
        compactHeaderView = null
        feedButton?.removeObservers(requireActivity())
        feedButton = null
        profileViewModel = null
        val transaction = childFragmentManager.beginTransaction()
        if (libraryMusicFragmentV1 != null) {
            transaction.remove(libraryMusicFragmentV1!!)
        }
        if (libraryMusicFragmentV2 != null) {
            transaction.remove(libraryMusicFragmentV2!!)
        }
        if (libraryPodcastFragment != null) {
            transaction.remove(libraryPodcastFragment!!)
        }
        transaction.commitNowAllowingStateLoss()
        super.onDestroyView()
    }

    /**
     * Repeats the onViewCreated setup without the dynamic message, so that returning to this
     * screen rebuilds the action bar, the child fragments, the toggle and the header; each step
     * checks first whether its view is already attached.
     */
    fun onLibraryFragmentShownOnBackPressed() {
        initActionBarView()
        initMusicFragmentView()
        initPodcastToggleIfSupported()
        setupProfileHeaderViewIfEnabled()
    }

    /**
     * Returns the toggle index: 0 for music when the stored preference is true, otherwise 1 for
     * podcasts. A missing context or a false preference both give 1.
     */
    private fun getDefaultActiveButton(): Int {
        return if (context?.let { LibraryPreferences.readIsLibraryMusicToggleSelected(it) } == true) {
            0
        } else {
            1
        }
    }

    /**
     * The profile header needs both the My Library V2 layout and the native profile gate; if
     * either is off, setupProfileHeaderViewIfEnabled returns early.
     */
    private fun isProfileHeaderSupported(): Boolean {
        return MyLibraryPodcastsToggleHelper.isMyLibraryV2Supported() &&
            CurateFeatureGating.NATIVE_PROFILE_MY_LIBRARY_PAGE_ANDROID.isEnabled
    }

    /**
     * A null outcome hides the header and does nothing else, while any non-null outcome is treated
     * as fresh and may be written to the local cache.
     */
    private fun observeProfileData() {
        profileViewModel?.profileResponseLiveData?.observe(
            viewLifecycleOwner
        ) { outcome ->
            if (outcome == null) {
                compactHeaderView?.visibility = View.GONE
            }
            outcome?.let { processProfileResponse(it, true) }
        }
    }

    /**
     * With saveToLocal true, a successful response with a model is cached and then bound. With
     * false, which is the path for a response already held by the view model, the header is
     * rebuilt from the cached copy instead. A failure always falls back to the cache, and nothing
     * is shown when the cache is empty.
     */
    private fun processProfileResponse(
        outcome: Outcome<ApolloResponse<UserProfileQuery.Data>?>,
        saveToLocal: Boolean
    ) {
        profileViewModel?.let { viewModel ->
            when (outcome) {
                is Outcome.Success -> {
                    viewModel.profileModel?.let { profileModel ->
                        if (saveToLocal) {
                            saveProfileToLocal(profileModel)
                            bindProfileHeaderView(profileModel)
                        } else {
                            getProfileFromLocal()
                        }
                    }
                }
                is Outcome.Failure -> {
                    getProfileFromLocal()
                }
            }
        }
    }

    /**
     * The header is bound inside the style sheet subscription, so it is styled with the current
     * sheet. It does nothing while compactHeaderView is null.
     */
    private fun bindProfileHeaderView(compactHeaderModel: CompactHeaderModel) {
        StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
            val builder = PicassoImageLoader.builder(context, Picasso.get()).withTag(context).build()
            val profileHeaderBinder = CompactHeaderBinder(styleSheet, builder)
            profileHeaderBinder.createView(requireContext())
            compactHeaderView?.let { headerView ->
                setLibraryBackground()
                var headerModel = compactHeaderModel
                // With the username gate off, the model's first field is replaced by null and the
                // title by a fixed header string, while its label and image are kept.
                if (!CurateFeatureGating.NATIVE_PROFILE_USERNAME_ANDROID.isEnabled) {
                    headerModel = CompactHeaderModel(
                        null,
                        headerView.context.getString(R.string.dmusic_profile_header_title),
                        compactHeaderModel.label,
                        compactHeaderModel.imageUrl
                    )
                }
                profileHeaderBinder.bind(headerView, headerModel)
                // The impression event fires only when the header changes from hidden to visible,
                // so rebinding an already visible header does not log it twice.
                if (headerView.visibility != View.VISIBLE) {
                    headerView.visibility = View.VISIBLE
                    sendProfileHeaderUiContentViewEvent()
                }
                headerView.getImage().let {
                    it.setOnClickListener { navigateToProfilePage() }
                    // The margin is twice the margin dimension, for example 8.0 px gives 16. The
                    // medium spacer from the style sheet is used only when the context or
                    // resources are missing.
                    val targetWidth = it.context
                        ?.resources
                        ?.getDimension(R.dimen.margin)?.toInt()?.times(2)
                        ?: styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
                    LayoutParamUtils.setLayoutMargins(it, -2, -2, false, targetWidth, null, null, null)
                }
            }
        }
    }

    /**
     * Without a context nothing is written, and the next onResume then sees no cached model and
     * fetches again.
     */
    private fun saveProfileToLocal(model: CompactHeaderModel) {
        context?.let {
            LibraryPreferences.writeProfileModel(it, model)
        }
    }

    private fun setupProfileHeaderViewIfEnabled() {
        if (!isProfileHeaderSupported()) return
        initProfileHeaderView()
        // The view model is scoped to the activity, so the profile response survives this
        // fragment's view being recreated. The observer is attached only when the model is obtained
        // for the current view, which avoids duplicate observers.
        if (profileViewModel == null) {
            profileViewModel = ViewModelProvider(requireActivity()).get(
                ProfileHeaderViewModel::class.java
            )
            observeProfileData()
        }
        // A response already held by the activity-scoped model is reused through the cache path
        // rather than fetched again; a fetch happens only when the model holds none.
        profileViewModel?.let {
            val response = it.profileResponseLiveData.value
            if (response != null) {
                processProfileResponse(response, false)
            } else {
                it.fetchProfile()
            }
        }
    }

    /**
     * Binds the cached model and also copies it into the view model, so profileModel is filled
     * even when no network response has arrived.
     */
    private fun getProfileFromLocal() {
        context?.let { context ->
            LibraryPreferences.readProfileModel(context)?.let { profileModel ->
                bindProfileHeaderView(profileModel)
                profileViewModel?.profileModel = profileModel
            }
        }
    }

    private fun initMusicFragmentView() {
        // Adding the container only when it is missing keeps repeated calls, such as from
        // onLibraryFragmentShownOnBackPressed, from attaching it twice.
        if (viewFlipper.indexOfChild(musicFragmentView) == -1) {
            viewFlipper.addView(musicFragmentView)
        }
        val transaction = childFragmentManager.beginTransaction()
        // Picks the V2 or V1 home fragment from the same helper check used for the profile header,
        // and uses that class's tag for the transaction.
        val TAG = if (MyLibraryPodcastsToggleHelper.isMyLibraryV2Supported()) {
            fragment = MyLibraryV2HomeFragment.newInstance(arguments)
            MyLibraryV2HomeFragment.TAG
        } else {
            fragment = MyLibraryHomeFragment.newInstance(arguments)
            MyLibraryHomeFragment::class.java.simpleName
        }
        // replace swaps out whatever fragment is already in the container, and commitNow makes it
        // attached before the toggle setup that follows.
        transaction.replace(musicFragmentView.id, fragment, TAG)
        transaction.commitNow()
    }

    private fun initProfileHeaderView() {
        // Creates the header at most once per view and adds it hidden. It only becomes visible
        // once bindProfileHeaderView runs with a model.
        StyleSheetProvider.getStyleSheetObservable().subscribe { sheet ->
            if (compactHeaderView == null) {
                compactHeaderView = CompactHeaderView(requireContext(), sheet)
            }
            compactHeaderView?.let {
                if (profileContainerLayout.indexOfChild(it) == -1) {
                    profileContainerLayout.addView(it, 0)
                    // The header stays hidden here even when a cached model exists;
                    // getProfileFromLocal below binds it, and binding makes it visible.
                    it.visibility = View.GONE
                }
            }
            getProfileFromLocal()
        }
    }

    /**
     * When supported, this attaches the podcast container and its fragment, builds the toggle and
     * shows the stored choice. When unsupported, it detaches the podcast container if one was
     * inflated.
     */
    private fun initPodcastToggleIfSupported() {
        val isPodcastsToggleSupported = MyLibraryPodcastsToggleHelper.isPodcastsToggleSupported()
        if (isPodcastsToggleSupported) {
            val selectedToggle = getDefaultActiveButton()

            podcastFragmentView?.let { podcastView ->
                if (viewFlipper.indexOfChild(podcastView) == -1) {
                    viewFlipper.addView(podcastView)
                }
                // The child fragment is recreated only when its view is missing from the
                // container. Any earlier instance is removed in the same transaction, so only one
                // podcast fragment is kept.
                if (podcastView.findViewById<View?>(R.id.library_podcast_fragment) == null) {
                    val transaction = childFragmentManager.beginTransaction()
                    libraryPodcastFragment?.let { transaction.remove(it) }
                    val fragment = LibraryPodcastFragment.newInstance(arguments)
                    transaction.replace(podcastView.id, fragment, LibraryPodcastFragment.TAG)
                    libraryPodcastFragment = fragment
                    transaction.commitNow()
                }
            }

            initPodcastToggleView(selectedToggle)

            // With selection 0 the music page is shown; with any other value the podcast
            // fragment's child manager is prepared before its page is shown.
            if (selectedToggle == 0) {
                viewFlipper.displayedChild = viewFlipper.indexOfChild(musicFragmentView)
            } else {
                libraryPodcastFragment?.setPodcastChildFragmentManager()
                viewFlipper.displayedChild = viewFlipper.indexOfChild(podcastFragmentView)
            }
        } else {
            if (podcastFragmentView != null) {
                viewFlipper.removeView(podcastFragmentView)
            }
        }
    }

    /**
     * Shows the given page and saves the choice, so getDefaultActiveButton reproduces it on the
     * next setup. A view that is not in the flipper gives index -1.
     */
    private fun flipViewAndWriteTogglePreference(view: View?, isLibraryMusicToggleSelected: Boolean) {
        viewFlipper.displayedChild = viewFlipper.indexOfChild(view)
        context?.let {
            LibraryPreferences.writeIsLibraryMusicToggleSelected(it, isLibraryMusicToggleSelected)
        }
    }

    /**
     * Posting to the action bar defers the work until its views exist, and the global layout
     * listener then waits until the container has a measured width, which is passed to the toggle
     * widget.
     */
    private fun initPodcastToggleView(defaultActiveButton: Int) {
        StyleSheetProvider.getStyleSheetObservable().subscribe { sheet ->
            context?.let { context ->
                actionBarView?.let {
                    it.post {
                        val onToggleValueChangedListener = createOnToggleValueChangedListener()
                        val toggleViewContainerLayout =
                            actionBarView?.findViewById<ConstraintLayout?>(R.id.toggle_view_container)
                        toggleViewContainerLayout?.let { containerLayout ->
                            val observer = containerLayout.viewTreeObserver
                            // the container width is only known once it has been laid out
                            observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // The listener removes itself on its first call, so the toggle
                                    // is built from a single layout pass.
                                    containerLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                    val toggleList = containerLayout.width
                                    // toggleView is not cleared in onDestroyView, so later setups
                                    // on the same fragment reuse the existing widget and skip this
                                    // block.
                                    if (toggleView == null) {
                                        toggleView = MyLibraryPodcastsToggleHelper.createToggleWidget(
                                            context,
                                            sheet,
                                            onToggleValueChangedListener,
                                            defaultActiveButton,
                                            toggleList
                                        )
                                        val params = ConstraintLayout.LayoutParams(
                                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        params.apply {
                                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                        }
                                        toggleView?.layoutParams = params
                                        actionBarView?.apply {
                                            val parent = parent
                                            if (parent != null) {
                                                // Without the profile header, the toggle copies the
                                                // toolbar's solid color, which requires the toolbar
                                                // background to be a ColorDrawable. With the header,
                                                // it is transparent over the background set by
                                                // setLibraryBackground.
                                                if (!isProfileHeaderSupported()) {
                                                    if (parent is Toolbar) {
                                                        val toolBar: Toolbar = parent
                                                        val panelBackground = toolBar.background as ColorDrawable
                                                        toggleView?.setBackgroundColor(panelBackground.color)
                                                    }
                                                } else {
                                                    toggleView?.setBackgroundColor(
                                                        ContextCompat.getColor(
                                                            toggleView!!.context,
                                                            android.R.color.transparent
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        val toggleViewAdded = toggleView != null && actionBarView?.indexOfChild(toggleView) == -1
                                        if (toggleViewAdded) {
                                            containerLayout.addView(toggleView)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Button id 0 selects music and any other id selects podcasts. The work is posted to the
     * toggle view so it runs after the current event has been handled.
     */
    private fun createOnToggleValueChangedListener(): MultiToggleView.OnValueChangedListener {
        return object : MultiToggleView.OnValueChangedListener {
            override fun onValueChanged(buttonId: Int) {
                toggleView?.post {
                    if (buttonId == 0) {
                        flipViewAndWriteTogglePreference(musicFragmentView, true)
                        sendUiClickMetrics(ActionType.GO_MY_MUSIC)
                    } else {
                        libraryPodcastFragment?.setPodcastChildFragmentManager()
                        flipViewAndWriteTogglePreference(podcastFragmentView, false)
                        sendUiClickMetrics(ActionType.GO_PODCASTS_LIBRARY)
                    }
                }
            }
        }
    }

    /**
     * A null action type returns without sending an event.
     */
    private fun sendUiClickMetrics(actionType: ActionType?) {
        actionType ?: return
        UiClickEvent.builder(actionType)
            .withPageType(PageType.LIBRARY_LANDING_PAGE)
            .withInteractionType(InteractionType.TOGGLE)
            .withEventTime(System.currentTimeMillis())
            .also {
                MetricsHolder.getManager().handleEvent(it.build())
            }
    }

    /**
     * Used only when the profile header is bound. It styles the toolbar and fragment background,
     * and only when the action bar sits directly inside a Toolbar.
     */
    private fun setLibraryBackground() {
        actionBarView?.parent?.let { parent: ViewParent? ->
            if (parent is Toolbar) {
                val toolBar: Toolbar = parent
                toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.context, R.color.secondary_glass_3))
                libraryFragmentView.background = ContextCompat.getDrawable(toolBar.context, R.drawable.gradient_1)
            }
        }
    }

    /**
     * The action bar is built once per fragment and then reused. The feed button is rebuilt when
     * onDestroyView has cleared it, and the header view and home button are reapplied to
     * MusicHomeActivity on every call.
     */
    protected fun initActionBarView() {
        if (actionBarView == null) {
            actionBarView = activity?.let {
                BauhausActionBarView(
                    it,
                    null,
                    AmazonApplication.getCapabilities().isCustomerProfileSupported,
                    true
                ).also { view ->
                    setHeaderView(view)
                    view.showToggleView()
                    feedButton = FeedButton(view, it)
                }
            }
        }

        if (feedButton == null) {
            feedButton = actionBarView?.let { view -> activity?.let { FeedButton(view, it) } }
        }

        (activity as? MusicHomeActivity)?.apply {
            setHeaderView(actionBarView)
            restoreHomeButton()
        }

        actionBarView?.apply {
            setBackButtonVisible(false)
            addTopMargin()

            // The feed button is made visible only when the platform is not Fire OS.
            if (!PlatformUtil.isFireOS()) {
                setFeedButtonVisible(true)
            }
        }
    }

    private fun sendProfileHeaderUiContentViewEvent() {
        UiContentViewEvent.clientEventBuilder()
            .withContainerType(ContainerType.SECTION)
            .withContentName(ContentName.LIBRARY_LANDING_PROFILE_WIDGET)
            .withImpressionTimestamp(System.currentTimeMillis())
            .build().also {
                MetricsLogger.sendEvent(it)
            }
    }

    private fun navigateToProfilePage() {
        // Navigation happens only when the context is a MusicHomeActivity; otherwise the click has
        // no effect and no metric is sent.
        if (context is MusicHomeActivity) {
            val activity: MusicHomeActivity = context as MusicHomeActivity
            CustomerProfileMetrics.emitUiClickMetric(ActionType.GO_MY_PROFILE)
            CustomerProfileNavigation(activity).loadProfile()
        }
    }

    /**
     * The returned stream is subscribed with no handlers, so it is only triggered for its side
     * effects.
     */
    private fun displayLibraryTabOpenDynamicMessage(view: View) {
        val messagingManager = DynamicMessagingManager(view.context)
        messagingManager.displayDynamicMessage(
            fragment.activity,
            DynamicMessageEvent(Trigger.LIBRARY_TAB_OPEN),
            DynamicMessageMetricsAttributes()
        ).subscribe()
    }

    companion object {
        private val TAG = LibraryFragment::class.java.simpleName

        /**
         * The intent's extras become this fragment's arguments, and the same arguments are passed
         * on to the music and podcast child fragments.
         */
        fun newInstance(intent: Intent): LibraryFragment {
            val libraryFragment = LibraryFragment()
            libraryFragment.arguments = intent.extras
            return libraryFragment
        }
    }
}
