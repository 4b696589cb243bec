/*
 * Customizes a gallery screen for two treatments chosen by the SKILL_PATH argument: a see-more
 * screen when it equals "/showFindContent", and a landing screen otherwise. The action bar is
 * created, styled and configured per treatment, and only the landing path binds a search bar
 * element from the template and may show an Alexa tooltip. On resume and on a HANDLE_ERROR
 * external action, the fragment weighs the provider's offline flag against the current template's
 * search-bar hint. It then either swaps in a locally built offline template or resets and
 * refetches, and rebinds. The tooltip decorator created while styling is released in
 * onDestroyView.
 */
package com.amazon.music.find.fragment

import DrateNo.v1_0.ImmutableTriggerExternalActionMethod

import ValdeRen.v1_0.ImmutableSingleThreadedQueue

import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate
import Touch.GalleryTemplateInterface.v1_0.ImmutableGalleryTemplate
import Touch.WidgetsInterface.v1_0.ImmutableNavigationBarElement
import Touch.WidgetsInterface.v1_0.ImmutableSearchBarElement
import Touch.WidgetsInterface.v1_0.SearchBarElement

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.find.R
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.skyfire.ui.fragment.GalleryFragment
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.music.views.library.views.presentation.TooltipExperienceDecorator
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

/**
 * Gallery fragment used for the find landing and find see-more screens.
 *
 */
class FindSkyfireFragment : GalleryFragment() {
    /**
     * Created only while styling the landing bar with the Alexa search feature enabled, and kept
     * so onDestroyView can release it.
     */
    private var alexaTooltipExperience: TooltipExperienceDecorator? = null

    /**
     * Must be assigned before onResume or any styling runs, since reading an uninitialized
     * lateinit property throws.
     */
    lateinit var searchFeaturesProvider: SearchFeaturesProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called with the default false, so a hosting activity that supports overlays is told the
        // action bar does not overlay content.
        setIsActionBarOverlay()
    }

    /**
     * This method sets the ActionBarOverlay state
     */
    private fun setIsActionBarOverlay(isActionBarOverlay: Boolean = false) {
        // Nothing is set when the activity does not implement ActionBarOverlayable.
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = isActionBarOverlay
    }

    override fun onCreateActionBar(): TranslucentActionBarDecorator {
        // The second argument is true for the landing screen and false for see-more.
        return chromeProvider.createTranslucentActionBarDecorator(requireActivity(), !isSeeMoreTreatment())
    }

    override fun onStyleActionBar() {
        if (isSeeMoreTreatment()) {
            styleFindSeeMoreActionBar()
        } else {
            styleFindLandingActionBar()
        }
    }

    override fun onConfigureActionBar(template: GalleryTemplate) {
        super.onConfigureActionBar(template)
        if (isSeeMoreTreatment()) {
            return
        }
        // A missing navigation bar or search bar yields null here, which bindSearchBarElement
        // ignores.
        bindSearchBarElement(template.navigationBarElement()?.searchBarElement())
    }

    override fun onContentScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Do nothing; the base class behavior on content scroll is not applied
    }

    override fun onDestroyView() {
        alexaTooltipExperience?.onDestroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The stored template counts as offline when it is absent or when its search-bar hint
        // equals the offline hint. Going offline while holding an online template swaps in the
        // offline template. Coming back online while holding an offline or absent template resets,
        // refetches and rebinds. When both states already agree, nothing is redone.
        val oldTemplate = template.value
        val oldTemplateWasOffline = isInOfflineModeOrUndefined(oldTemplate)
        if (searchFeaturesProvider.isOffline) {
            if (!oldTemplateWasOffline) {
                overrideViewModelTemplate(getOfflineTemplate())
                rebind()
            }
        } else if (oldTemplateWasOffline) {
            resetTemplate()
            fetchInitialMethods()
            rebind()
        }
    }

    override fun onTriggerExternalAction(action: String, args: Map<String, String>) {
        // Only HANDLE_ERROR is intercepted here; every other action goes to the base class with
        // its arguments.
        when (action) {
            "HANDLE_ERROR" -> onHandleError()
            else -> super.onTriggerExternalAction(action, args)
        }
    }

    /**
     * This method binds a SearchBarElement to a FindSearchBarView
     *
     * @param searchBarElement The SearchBarElement to be bound to the FindSearchBarView.
     */
    private fun bindSearchBarElement(searchBarElement: SearchBarElement?) {
        // Binding is skipped silently when the element is null or when the action bar's search bar
        // is not a FindSearchBarView.
        val findSearchBarView = actionBarView.searchBar as? FindSearchBarView
        if (searchBarElement != null && findSearchBarView != null) {
            elementBindingProvider.bind(searchBarElement, findSearchBarView)
        }
    }

    /**
     * This method retrieves the FindSearchBarView within the actionBar
     */
    private fun getFindSearchBarView(): FindSearchBarView? {
        return actionBarView.searchBar as? FindSearchBarView
    }

    /**
     * This method that provides the offline GalleryTemplate
     */
    private fun getOfflineTemplate(): GalleryTemplate {
        // Built locally with no widgets and an empty header, so the screen shows only a search bar
        // whose offline hint lets isInOfflineModeOrUndefined recognize it later.
        return ImmutableGalleryTemplate.builder()
            .widgetElements(emptyList())
            .navigationBarElement(
                ImmutableNavigationBarElement.builder()
                    .primaryHeader("")
                    .searchBarElement(getSearchBarElement(true))
                    .build()
            )
            .build()
    }

    /**
     * This method returns the hint text to be displayed in the search bar
     */
    private fun getQueryHint(isOffline: Boolean): String? {
        // Returns null when the fragment has no context.
        return context?.getString(R.string.search_view_offline_query_hint)
    }

    /**
     * This method provides a SearchBarElement to be bound to the FindSearchBarView
     *
     * @param isOffline Boolean indicating if the device is in offline mode
     */
    private fun getSearchBarElement(isOffline: Boolean): SearchBarElement {
        val queryHint = getQueryHint(isOffline)
        // The same OPEN_SEARCH action, carrying the search-history mode and queued on the
        // single-threaded queue with id ST_HTTP, is attached to both input selection and query
        // change.
        val triggerSearchAction =
            ImmutableTriggerExternalActionMethod.builder()
                .name("OPEN_SEARCH")
                .putContext("MODE", SearchExperienceMode.SEARCH_HISTORY.name)
                .queue(
                    ImmutableSingleThreadedQueue.builder()
                        .id("ST_HTTP")
                        .build()
                )
                .build()
        return ImmutableSearchBarElement.builder()
            .queryHint(queryHint)
            .addAllOnInputSelected(listOf(triggerSearchAction))
            .addAllOnQueryChanged(listOf(triggerSearchAction))
            .build()
    }

    /**
     * This method returns whether the GalleryTemplate should be displayed in offline state
     */
    private fun isInOfflineModeOrUndefined(template: GalleryTemplate?): Boolean {
        val offlineHint = context?.getString(R.string.search_view_offline_query_hint)
        // A null context makes offlineHint null, so a template whose hint is also null would then
        // count as offline.
        return template == null || template.navigationBarElement()?.searchBarElement()?.queryHint() == offlineHint
    }

    /**
     * This method determines if the fragment should be in see more mode
     */
    private fun isSeeMoreTreatment(): Boolean {
        // Any other or missing SKILL_PATH value, including the case where there is no arguments
        // bundle, selects the landing treatment.
        return "/showFindContent" == arguments?.get("SKILL_PATH")
    }

    /**
     * This method handles errors occurred
     */
    private fun onHandleError() {
        // On the landing screen while offline, the template is replaced without entering the error
        // state. While online, the error flag is set and a fresh search bar is bound. The see-more
        // screen only sets the error flag. Every path ends with rebind so the change is shown.
        if (!isSeeMoreTreatment()) {
            if (searchFeaturesProvider.isOffline) {
                overrideViewModelTemplate(getOfflineTemplate())
            } else {
                inErrorState = true
                bindSearchBarElement(getSearchBarElement(false))
            }
        } else {
            inErrorState = true
        }
        rebind()
    }

    /**
     * This method styles the ActionBarView for the find landing screen
     */
    private fun styleFindLandingActionBar() {
        // Nothing is styled until a style sheet exists, and the search-bar steps further require a
        // FindSearchBarView.
        styleSheet?.let { styleSheet ->
            getFindSearchBarView()?.let { searchBarView ->
                val shouldShowAlexaIntro = searchFeaturesProvider.isAlexaSearchFindBrowseEnabled
                searchBarView.styleFindSearchBarView(styleSheet)
                searchBarView.disableSearchViewKeyboard()
                searchBarView.showBackButton(false)
                searchBarView.showAlexaButton(shouldShowAlexaIntro)
                // Reassigned on each styling pass. With no context it stays null and no tooltip is
                // shown.
                alexaTooltipExperience =
                    if (shouldShowAlexaIntro) {
                        context?.let { chromeProvider.createTooltipExperienceDecorator(it) }
                    } else {
                        null
                    }
                alexaTooltipExperience?.showTooltip(searchBarView, styleSheet)
            }
            // The MEDIUM spacer, converted to pixels, is used for all four search-bar margins.
            val querySearchBarSpacing = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
            actionBarView.setSearchBarMargins(
                querySearchBarSpacing,
                querySearchBarSpacing,
                querySearchBarSpacing,
                querySearchBarSpacing
            )
            actionBarView.addTopMargin()
            actionBarView.setBackButtonVisible(false)
            // The feed button is hidden on Fire OS devices and shown elsewhere.
            actionBarView.setFeedButtonVisible(
                !searchFeaturesProvider.isFireOS
            )
        }
    }

    /**
     * This method styles the ActionBarView for the find see more screen
     */
    private fun styleFindSeeMoreActionBar() {
        actionBarView.setBackButtonVisible(true)
        actionBarView.setFeedButtonVisible(false)
        // Both steps act only when the action bar's search bar is a FindSearchBarView. The
        // see-more screen then hides that bar and disables its keyboard.
        getFindSearchBarView()?.visibility = View.GONE
        getFindSearchBarView()?.disableSearchViewKeyboard()
    }
}
