/*
 * Renders the Find page from a gallery template, either as a vertical list of widget elements or
 * as a single message element, along with a backdrop, spinner, error view and pull-to-refresh. All
 * of these go through rebind, which works out what is visible from the current template and two
 * error flags. Template changes and server error methods go to rebind. External actions from
 * elements either set an error flag, open a target through in-app navigation or a deeplink, or
 * replace the fragment's arguments with the see-more skill and fetch again. The action bar with
 * its search bar is built in onActivityCreated, restyled on every resume, and its listeners are
 * cleared in onDestroyView. The skill path decides whether landing or see-more chrome is shown.
 */
package com.amazon.mp3.find.view

import CoreInterface.v1_0.Element
import CoreInterface.v1_0.Method

import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate
import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.feed.FeedButton
import com.amazon.mp3.find.skyfire.FindSkyfireFactory
import com.amazon.mp3.find.util.AlexaUtil
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.ftu.FTUSettingsUtil
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp4.R
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.ui.fragment.TemplateFragment
import com.amazon.music.skyfire.ui.ktx.collapseIf
import com.amazon.music.skyfire.ui.ktx.hideIf
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.utils.FadingBackdropHelper
import com.amazon.music.skyfire.ui.utils.ViewFinder.AView
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.podcast.featuregating.PodcastFeatureGating

import org.slf4j.LoggerFactory

class FindLandingFragment : TemplateFragment<GalleryTemplate>() {

    companion object {
        private val logger = LoggerFactory.getLogger(FindLandingFragment::class.java.name)
    }

    /**
     * Created once per fragment. It reads template.value on every call and keeps no copy, so the
     * notifyDataSetChanged call in rebind is what makes it pick up a new template.
     */
    private val contentAdapter = ContentAdapter()
    /**
     * Passed to AlexaUtil.triggerAlexa when the Alexa button is clicked.
     */
    private val pageType get() = PageType.BROWSE_FIND

    @AView
    private lateinit var mainContent: RecyclerView
    @AView
    private lateinit var messageContainer: FrameLayout
    @AView
    private lateinit var backdrop: ImageView
    @AView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @AView
    private lateinit var spinner: ProgressBar
    @AView
    private lateinit var errorView: View

    private lateinit var fadingBackdropHelper: FadingBackdropHelper
    private var actionBarView: BauhausActionBarView? = null
    private var findSearchBarView: FindSearchBarView? = null
    /**
     * Set by DisplayGenericErrorMethod, or by HANDLE_ERROR while a connection exists. Only
     * onTemplateChanged clears it.
     */
    private var inErrorState: Boolean = false
    /**
     * Set by HANDLE_ERROR when there is no connection. In rebind its only effect is to collapse
     * the spinner.
     */
    private var inOfflineState: Boolean = false
    /**
     * Dropped in onDestroyView. initActionBarView rebuilds it if the action bar already exists.
     */
    private var mFeedButton: FeedButton? = null
    private var mAlexaTooltipExperience : AlexaTooltipExperience? = null
    private var mFindLandingATCSkipTooltipExperience : FindLandingATCSkipTooltipExperience? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate and grab references to views
        val root = container?.inflate(R.layout.fragment_gallery)?.findViews(this)
            ?: return null
        val styleSheet = this.styleSheet ?: return null
        val context = this.context ?: return null

        // Configure views
        fadingBackdropHelper = FadingBackdropHelper(backdrop, mainContent, styleSheet)
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white)
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(context, R.color.glass_2))
        mainContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mainContent.adapter = contentAdapter

        // Bind the root object
        rebind()
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        logger.debug("SPL::onActivityCreated")
        // Order matters: initActionBarView creates findSearchBarView, and connectActionBarView
        // attaches listeners to it. In the reverse order the listeners would go to null and be
        // lost.
        initActionBarView()
        connectActionBarView()
    }

    override fun onResume() {
        super.onResume()
        logger.debug("SPL::onResume")
        SearchTabFragmentHost.setBottomBarTab()
        // Runs on every resume, so the search bar styling and the connectivity-dependent query
        // hint are refreshed each time the page returns.
        styleActionBar()
    }

    override fun onDestroyView() {
        logger.debug("SPL::onDestroyView")
        // Listeners are removed here. onActivityCreated attaches them again for the next view.
        disconnectActionBarView()
        mFeedButton?.removeObservers(requireActivity())
        mFeedButton = null
        mAlexaTooltipExperience?.onDestroy()
        mFindLandingATCSkipTooltipExperience?.onDestroy()
        super.onDestroyView()
    }

    override fun onTemplateChanged() {
        // A new template clears the error flag so that rebind can show the content again.
        inErrorState = false
        rebind()
    }

    override fun onHandleMethod(method: Method) {
        when (method) {
            is DisplayGenericErrorMethod -> {
                logger.error(method.toString())
                inErrorState = true
                rebind()
            }
            else -> super.onHandleMethod(method)
        }
    }

    override fun onTriggerExternalAction(name: String, args: Map<String, String>) {
        when (name) {
            "HANDLE_ERROR" -> {
                // Connectivity decides which flag is set. Online failures show the error view;
                // offline ones only collapse the spinner.
                if (ConnectivityUtil.hasAnyInternetConnection(context)) {
                    inErrorState = true
                } else {
                    inOfflineState = true
                }
                rebind()
            }
            "OPEN_TARGET" -> {
                val target = args["TARGET"]
                if (target != null && target.contains("uri://")) {
                    logger.debug("SPL::openTarget using URI handler.")
                    handleUri(target)
                } else {
                    try {
                        logger.debug("SPL::openTarget using DeepLink handler.")
                        handleDeepLink(target)
                    } catch (e: Exception) {
                        logger.error("SPL::openTarget failed to handle deeplink: $target")
                    }
                }
            }
            "OPEN_FIND_SEE_MORE" -> {
                val title = args["TITLE"] ?: ""
                val contentId = args["CONTENT_ID"] ?: ""
                // A blank CONTENT_ID sends no flow params. For example, "" gives null, while "abc"
                // gives mapOf("contentId" to "abc").
                val flowParams =
                    if (!contentId.isBlank()) mapOf("contentId" to contentId) else null
                val bundle = Bundle()
                // The title is stored under the same key that configureFindSeeMoreActionBar later
                // reads from arguments.
                bundle.putString("TOOLBAR_TITLE_KEY", title)
                arguments = FindSkyfireFactory.createSkyfireSkill("/showFindContent", flowParams, bundle)
                // Arguments are replaced before resetTemplate and fetchInitialMethods, so the new
                // fetch targets the see-more skill and not the landing page.
                resetTemplate()
                fetchInitialMethods()
                configureFindSeeMoreActionBar()
            }
            else -> super.onTriggerExternalAction(name, args)
        }
    }

    private fun rebind() {
        val template = this.template.value
        // Every rebind stops the refresh indicator, since either a new template or an error ends a
        // pending pull-to-refresh.
        swipeRefreshLayout.isRefreshing = false
        backdrop.hideIf(inErrorState)
        // Worked cases: no template and no error keeps the spinner visible and the list hidden. A
        // template without a message shows the list and collapses the spinner, error view and
        // message container. An error hides the backdrop and list and shows the error view.
        spinner.collapseIf(template != null || inErrorState || inOfflineState)
        errorView.collapseIf(!inErrorState)
        mainContent.hideIf(template == null || template.messageElement() != null || inErrorState)
        messageContainer.collapseIf(template?.messageElement() == null)

        // While no template is loaded, pull-to-refresh stays armed so the user can retry.
        if (template == null) {
            initSwipeToRefresh()
            return
        }

        val messageElement = template.messageElement()
        if (messageElement == null) {
            template.backgroundImage()?.let { fadingBackdropHelper.setBackdropURL(it) }
            contentAdapter.notifyDataSetChanged()
            // The template decides whether refresh is allowed. When it refuses, the layout is
            // disabled rather than left with a stale listener.
            if (template.canSwipeToRefresh()) {
                initSwipeToRefresh()
            } else {
                swipeRefreshLayout.isEnabled = false
            }
            return
        }
        // The container is cleared first so that repeated rebinds do not stack message views.
        messageContainer.removeAllViews()
        elementBindingProvider.attachView(messageElement, messageContainer)
    }

    private fun handleDeepLink(target: String?) {
        DeeplinksManager.get(AmazonApplication.getContext()).handle(Uri.parse(target))
    }

    private fun handleUri(target: String?) {
        // The new fragment gets the current arguments. Only the two known host activity types can
        // show it; any other host only logs.
        val fragment = target?.let {
            BrushFragmentNavigation.Builder(it)
                .withToken(null)
                .withBundle(arguments)
                .createFragment()
        }
        when (activity) {
            is NowPlayingFragmentActivity -> {
                (activity as NowPlayingFragmentActivity).changeScreenFragment(
                    fragment,
                    true,
                    true,
                    true
                )
            }
            is MusicHomeActivity -> {
                (activity as MusicHomeActivity).changeScreenFragment(
                    fragment,
                    true,
                    true,
                    true
                )
            }
            else -> logger.error("SPL::handleUri unknown activity")
        }
    }

    private fun initSwipeToRefresh() {
        // Fetching again leads to a template change or an error, and either one calls rebind,
        // which stops the indicator.
        swipeRefreshLayout.setOnRefreshListener {
            fetchInitialMethods()
        }
    }

    private fun initActionBarView() {
        logger.debug("SPL::initActionBarView")
        // The action bar and search bar are built only once per fragment instance; the feed button
        // is rebuilt after onDestroyView drops it. Later calls reattach and restyle them.
        if (actionBarView == null) {
            activity?.let { activity ->
                findSearchBarView = FindSearchBarView(activity)
                findSearchBarView?.disableSearchViewKeyboard()
                actionBarView = createActionBarView()
                mFeedButton = FeedButton(actionBarView as View, activity)
                updateQueryHint()
            }
        } else if (mFeedButton == null) {
            activity?.let { mFeedButton = FeedButton(actionBarView as View, it) }
        }
        // On MusicHomeActivity the bar is installed as the header view with the home button
        // restored. On every host it hides back, adds a top margin and shows the logo.
        actionBarView?.let { actionBar ->
            (activity as? MusicHomeActivity)?.let { activity ->
                activity.setHeaderView(actionBar as View)
                activity.restoreHomeButton()
            }
            actionBar.setBackButtonVisible(false)
            actionBar.addTopMargin()
            actionBar.setLogoVisible(true)
            // The feed button stays hidden on Fire OS.
            if (!PlatformUtil.isFireOS()) {
                actionBar.setFeedButtonVisible(true)
            }
        }
        actionBarView?.setBackButtonVisible(false)
        actionBarView?.setFeedButtonVisible(!PlatformUtil.isFireOS())
        actionBarView?.setLayoutTransition(null)
    }

    private fun createActionBarView(): BauhausActionBarView {
        val isLpmEnabled = AmazonApplication.getCapabilities().isCustomerProfileSupported
        return BauhausActionBarView(
            getActivity(), null, isLpmEnabled, true, findSearchBarView
        )
    }

    private fun disconnectActionBarView() {
        // Focus is cleared while the listeners are still attached. The focus listener acts only on
        // gaining focus, so losing it here does not open search.
        findSearchBarView?.clearFocus()
        findSearchBarView?.let { fsbv ->
            fsbv.clearAllListeners()
        }
    }

    private fun connectActionBarView() {
        // The key, click and focus listeners all call this one lambda, which switches to the
        // search tab in search-history mode.
        val onEnterSearchWithDelay = {
            goSearch(SearchExperienceMode.SEARCH_HISTORY)
        }
        val searchKeyListener = View.OnKeyListener { _, _, _ ->
            onEnterSearchWithDelay()
            // Returning false leaves the key event unconsumed, so the view's default handling
            // still runs.
            false
        }
        val searchClickedListener = View.OnClickListener { onEnterSearchWithDelay() }
        val searchFocusedListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) onEnterSearchWithDelay()
        }
        // The back button returns from see-more to the landing page. It rebuilds the arguments for
        // "/showFind" from the current ones, then resets and fetches again.
        val backButtonListener = View.OnClickListener {
            arguments = FindSkyfireFactory.createSkyfireSkill("/showFind", null, arguments)
            resetTemplate()
            fetchInitialMethods()
            configureFindLandingActionBar()
        }
        val alexaButtonListener = View.OnClickListener {
            AlexaUtil.triggerAlexa(pageType)
        }

        findSearchBarView?.let {
            it.setSearchViewOnKeyListener(searchKeyListener)
            it.setSearchViewOnClickListener(searchClickedListener)
            it.setSearchViewFocusChangeListener(searchFocusedListener)
            it.setBackButtonListener(backButtonListener)
            it.setAlexaButtonListener(alexaButtonListener)
            // Tooltip helpers are created only when a search bar exists, and both are destroyed in
            // onDestroyView.
            mAlexaTooltipExperience = AlexaTooltipExperience(requireContext())
            mFindLandingATCSkipTooltipExperience = FindLandingATCSkipTooltipExperience(requireContext())
        }
        configureActionBar()
    }

    private fun goSearch(mode: SearchExperienceMode) {
        SearchTabFragmentHost.selectSearchTab(
            activity as? MusicHomeActivity,
            mode,
            null,
            false,
            true)
    }

    private fun configureActionBar() {
        val template = this.template.value
        // Examples: a template with a search bar element gives "/showFind". One without it gives
        // "/showFindContent" and saves its primary header as the toolbar title. With no template,
        // SKILL_PATH from the arguments is used, or "/showFind" if that is absent.
        val path = arguments.getSkillPath(template)
        if (template != null) {
            if (template.navigationBarElement()?.searchBarElement() == null) {
                // Stores the header so that configureFindSeeMoreActionBar can show it as the
                // title.
                arguments?.putString(
                    "TOOLBAR_TITLE_KEY", template.navigationBarElement()?.primaryHeader()
                )
            }
        }
        if (path == "/showFind") {
            configureFindLandingActionBar()
        } else if (path == "/showFindContent") {
            configureFindSeeMoreActionBar()
        }
    }

    private fun configureFindLandingActionBar() {
        actionBarView?.setActionBarVisible(true)
        findSearchBarView?.showBackButton(false)
        findSearchBarView?.showSearchBox()
        findSearchBarView?.showAlexaButton(AlexaUtil.shouldShowAlexaButton())
    }

    private fun configureFindSeeMoreActionBar() {
        val title = arguments?.getString("TOOLBAR_TITLE_KEY") ?: ""
        // See-more hides the main action bar and uses the search bar row as a titled header with a
        // back button and no Alexa button.
        actionBarView?.setActionBarVisible(false)
        findSearchBarView?.showTitle(title)
        findSearchBarView?.showBackButton(true)
        findSearchBarView?.showAlexaButton(false)
    }

    // A loaded template decides the path; until then the arguments do
    private fun Bundle?.getSkillPath(template: GalleryTemplate?): String {
        val derivedKey = template?.let {
            if (it.navigationBarElement()?.searchBarElement() == null) "/showFindContent" else "/showFind"
        }
        // A template always decides when present. For example, template null with no SKILL_PATH
        // falls through to "/showFind".
        return derivedKey ?: this?.getString("SKILL_PATH") ?: "/showFind"
    }

    private fun styleActionBar() {
        styleSheet?.let { styleSheet ->
            if (findSearchBarView == null) return@let
            findSearchBarView?.styleFindSearchBarView(styleSheet)
            if (AlexaUtil.shouldShowAlexaButton()) {
                // The Alexa tooltip is shown only when the Alexa button itself is shown.
                mAlexaTooltipExperience?.showTooltip(findSearchBarView!!, styleSheet)
            }
            if (FTUSettingsUtil.customerSkippedATC(context)) {
               mFindLandingATCSkipTooltipExperience?.showTooltip(findSearchBarView!!, styleSheet)
            }
        }
        styleSearchBarViewMargins()
        updateQueryHint()
    }

    private fun styleSearchBarViewMargins() {
        val styleSheet = this.styleSheet ?: return
        val spacerInPixels = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
        // This uses the raw SKILL_PATH argument, not getSkillPath. Any other value, or a missing
        // one, leaves the search bar margins unchanged.
        when (arguments?.get("SKILL_PATH")) {
            "/showFind" ->
                actionBarView?.setSearchBarMargins(spacerInPixels, spacerInPixels, spacerInPixels, spacerInPixels)
            "/showFindContent" ->
                actionBarView?.setSearchBarMargins(0, 0, 0, 0)
        }
        actionBarView?.addTopMargin()
    }

    private fun updateQueryHint() {
        val context = this.context ?: return
        val isPodcastsEligible = PodcastFeatureGating.PODCAST.isEnabled &&
            !ChildUserUtil.isChildUser(context)
        // With no connection, the offline library hint wins regardless of podcasts. Online,
        // podcast-eligible non-child users get the music-and-podcasts hint, and everyone else gets
        // the prime hint.
        val searchHintResId =
            if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            R.string.dmusic_prime_search_library_offline_query_hint
        } else {
            if (isPodcastsEligible) {
                R.string.dmusic_prime_search_music_and_podcasts_query_hint
            } else {
                R.string.dmusic_prime_search_prime_query_hint
            }
        }
        findSearchBarView?.setQueryHint(context.getString(searchHintResId))
    }

    private inner class ContentAdapter : RecyclerView.Adapter<ContentViewHolder>() {

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            // Positions with no element are left unbound.
            val element = getElement(position) ?: return
            elementBindingProvider.bind(element, holder.itemView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            val view = elementBindingProvider.createView(viewType, parent)
            // Each row fills the list width and wraps its own height, whatever layout params the
            // created view came with.
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return ContentViewHolder(view)
        }

        /**
         * Follows the current template's widget elements, giving 0 while no template is loaded.
         */
        override fun getItemCount() = template.value?.widgetElements()?.size ?: 0

        override fun getItemViewType(position: Int): Int {
            val element = getElement(position)
            // Returns -1 for positions with no element; onBindViewHolder then skips binding that
            // holder.
            return if (element == null) { -1 }
                   else { elementBindingProvider.getViewType(element.javaClass) }
        }

        private fun getElement(position: Int): Element? =
            template.value?.widgetElements()?.getOrNull(position)
    }

    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
