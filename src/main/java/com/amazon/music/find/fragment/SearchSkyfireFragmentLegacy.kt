/*
 * Shows a search gallery page whose action bar is hidden and whose search bar, when it is a
 * FindSearchBarView, is styled and bound to the template's search bar element. The base
 * GalleryFragment drives the flow: it asks onCreateActionBar for a translucent decorator, then
 * calls onStyleActionBar and onConfigureActionBar, and it reports scrolling, which this class
 * ignores. onViewCreated switches the hosting activity's action bar overlay off, but only when the
 * activity implements ActionBarOverlayable.
 */
package com.amazon.music.find.fragment

import Touch.GalleryTemplateInterface.v1_0.GalleryTemplate
import Touch.WidgetsInterface.v1_0.NavigationBarElement
import Touch.WidgetsInterface.v1_0.SearchBarElement

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.skyfire.ui.fragment.GalleryFragment
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

class SearchSkyfireFragmentLegacy: GalleryFragment() {

    /**
     * Fetch the find search bar view
     * return null if it's currently null or an unexpected type
     */
    private fun getFindSearchBarView(): FindSearchBarView? {
        val searchBarView = actionBarView.searchBar
        // Any other search bar type, or no search bar at all, yields null, so callers skip styling
        // instead of casting.
        return if (searchBarView is FindSearchBarView) searchBarView else null
    }

    /**
     * Sets whether the hosting activity's action bar overlays the content, if the activity supports it.
     */
    private fun setIsActionBarOverlay(isActionBarOverlay: Boolean = false) {
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = isActionBarOverlay
    }

    private fun styleActionBar() {
        actionBarView.setActionBarVisible(false)

        // Without a style sheet nothing in this block runs, so the search bar stays unstyled and
        // its margins are left untouched.
        styleSheet?.let { styleSheet: StyleSheet ->
            getFindSearchBarView()?.styleFindSearchBarView(styleSheet)
            val padding: Int = 0
            // Only the third margin argument takes the medium spacer, and the other three are
            // zero; if the spacer is missing, null is passed in that slot.
            val margin: Int? = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
            actionBarView.setSearchBarMargins(padding, padding, margin, padding)
            actionBarView.addTopMargin()
        }
    }

    override fun onConfigureActionBar(template: GalleryTemplate) {
        super.onConfigureActionBar(template)

        // bind the search bar
        val navigationBar: NavigationBarElement? = template.navigationBarElement()
        // A template without a navigation bar, or a navigation bar without a search bar element,
        // passes null here, and binding is then skipped.
        bindSearchBarElement(navigationBar?.searchBarElement())
    }

    /**
     * Binds the search bar to the view.
     */
    private fun bindSearchBarElement(searchBarElement: SearchBarElement?) {
        val searchBar = actionBarView.searchBar
        val searchBarView = if (searchBar is FindSearchBarView) searchBar else null

        if (searchBarElement != null && searchBarView != null) {
            elementBindingProvider.bind(searchBarElement, searchBarView)
        }
    }

    /**
     * Overridden with no body, so scroll events cause no reaction in this fragment.
     */
    override fun onContentScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // noop
    }

    override fun onCreateActionBar(): TranslucentActionBarDecorator {
        return chromeProvider.createTranslucentActionBarDecorator(requireActivity(), false)
    }

    override fun onStyleActionBar() {
        styleActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setIsActionBarOverlay()
    }
}
