/*
 * Builds intents and swaps fragments for the Find and Search tabs, choosing the fragment class
 * from capability flags and car mode. Each intent targets MusicHomeActivity and carries the
 * fragment's simple class name, a standalone flag and an optional page URI. selectTab reads the
 * URI extras first; otherwise it toggles away from the current tab, and otherwise it returns to
 * lastActiveTab. Every go and select path records lastActiveTab in this singleton for the life of
 * the process. The class-name and instance checks use the same flags as fragment selection, so a
 * Find fragment is recognized only if it matches the current settings.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer
import com.amazon.mp3.catalog.fragment.FindBrushFragment
import com.amazon.mp3.find.skyfire.FindSkyfireFactory
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.music.find.fragment.FindSkyfireFragment
import com.amazon.music.find.utils.PageUriUtils
import com.amazon.music.find.viewmodels.SearchExperienceMode

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object SearchTabFragmentHost {
    private val logger: Logger =
        LoggerFactory.getLogger(SearchTabFragmentHost::class.java.name)

    @get:JvmStatic
    val findFragmentName: String
        get() {
            // Each flag is read once per call. For example, with the landing page on and the
            // Skyfire fragment off, the result is FindLandingFragment; with the landing page off,
            // it is FindBrushFragment whatever the other flag says.
            val showLandingPage = showSkyfireLandingPage
            val useSkyfireFragment = useFindSkyfireFragment
            val fragmentName: String = if (showLandingPage && useSkyfireFragment) {
                FindSkyfireFragment::class.java.getSimpleName()
            } else if (showLandingPage) {
                FindLandingFragment::class.java.getSimpleName()
            } else {
                FindBrushFragment::class.java.getSimpleName()
            }
            return fragmentName
        }

    @JvmStatic
    fun getFindIntent(
        context: Context,
        uri: String?
    ): Intent {
        val fragmentName = findFragmentName
        val intent = getStartIntent(context, fragmentName)
        if (uri != null) {
            // The URI is added only when one is given; otherwise the Find screen opens with no
            // page URI extra.
            intent.putExtra("FIND_PAGE_URI_EXTRA", uri)
        }
        return intent
    }

    @JvmStatic
    fun getSearchIntent(
        context: Context,
        uri: String?
    ): Intent {
        val fragmentName = SearchBrushFragment::class.java.getSimpleName()
        val intent = getStartIntent(context, fragmentName)
        if (uri != null) {
            intent.putExtra("SEARCH_PAGE_URI_EXTRA", uri)
            // The experience mode is derived from the URI, so an intent without a URI carries no
            // mode at all.
            intent.putExtra(
                "SEARCH_EXPERIENCE_MODE_EXTRA",
                PageUriUtils.getExperienceMode(uri)
            )
        }
        return intent
    }

    @JvmStatic
    fun getCarModeSearchIntent(
        context: Context,
        uri: String?
    ): Intent {
        // The car mode intent carries the URI but, unlike getSearchIntent, no experience mode.
        val fragmentName = CarModeSearchBrushFragment::class.java.getSimpleName()
        val intent = getStartIntent(context, fragmentName)
        if (uri != null) {
            intent.putExtra("SEARCH_PAGE_URI_EXTRA", uri)
        }
        return intent
    }

    private val showSkyfireLandingPage: Boolean
        get() = AmazonApplication.getCapabilities().isSkyfireFindLandingPageGroupingsAndCategoriesEnabled()


    /**
     * This is public, unlike showSkyfireLandingPage, and it changes the result of the checks here
     * only when the landing page flag is also on.
     */
    val useFindSkyfireFragment: Boolean
        get() = AmazonApplication.getCapabilities().isSkyfireFindLandingFragmentEnabled()


    private fun getStartIntent(context: Context, fragmentName: String): Intent {
        val intent = MusicHomeActivity.getStartIntent(context)
        // Only the simple class name is stored, which is what isFindOrSearchFragment(String)
        // compares against.
        intent.putExtra("com.amazon.mp3.fragment.extra", fragmentName)
        intent.putExtra(
            "com.amazon.mp3.STANDALONE_FRAGMENT_KEY",
            true
        )
        return intent
    }

    private fun goToFind(
        fragmentController: FragmentController,
        extras: Bundle?,
        addToBackStack: Boolean,
        forceReplace: Boolean
    ) {
        // Only the landing-page flag is consulted here, so the Skyfire factory is used whatever
        // useFindSkyfireFragment says. The cast throws if the factory's result is not a Fragment.
        val fragment = if (showSkyfireLandingPage) {
            FindSkyfireFactory.createFindLandingPage(extras) as Fragment
        } else {
            BrushFragmentNavigation.Builder("find").withBundle(extras)
                .createFragment()
        }
        fragmentController.changeScreenFragment(fragment, addToBackStack, forceReplace)
        // This is set after the screen change, so if changeScreenFragment throws, lastActiveTab
        // keeps its old value.
        lastActiveTab = SearchTab.Find
    }

    private fun goToSearch(
        fragmentController: FragmentController,
        searchExperienceMode: SearchExperienceMode?,
        isInCarMode: Boolean,
        extras: Bundle?,
        addToBackStack: Boolean,
        forceReplace: Boolean
    ) {
        // Car mode takes priority over the Skyfire search flag and ignores searchExperienceMode.
        val fragment = if (isInCarMode) {
            CarModeSearchBrushFragment.newInstance(extras)
        } else if (isSkyfireSearchEnabled) {
            SearchHostFragment.newInstance(
                searchExperienceMode,
                extras
            )
        } else {
            SearchBrushFragment.newInstance(searchExperienceMode, extras)
        }
        fragmentController.changeScreenFragment(fragment, addToBackStack, forceReplace)
        lastActiveTab = SearchTab.Search
    }

    private fun goToLastActiveTab(
        fragmentController: FragmentController,
        isInCarMode: Boolean,
        extras: Bundle?,
        addToBackStack: Boolean,
        forceReplace: Boolean
    ) {
        // A null lastActiveTab, meaning no tab has been chosen yet in this process, falls through
        // to Find.
        if (lastActiveTab == SearchTab.Search) {
            goToSearch(fragmentController, null, isInCarMode, extras, addToBackStack, forceReplace)
        } else {
            goToFind(fragmentController, extras, addToBackStack, forceReplace)
        }
    }

    private fun isFindFragmentClassName(className: String?): Boolean {
        val showLandingPage = showSkyfireLandingPage
        val useSkyfireFragment = useFindSkyfireFragment
        // Matching depends on the flags. With the landing page on and the Skyfire fragment off,
        // "FindBrushFragment" gives false and "FindLandingFragment" gives true. With both flags
        // on, either landing class name matches.
        return (className != null) && (
            (showLandingPage && useSkyfireFragment && FindSkyfireFragment::class.java.getSimpleName() == className)
                || (showLandingPage && FindLandingFragment::class.java.getSimpleName() == className)
                || (!showLandingPage && FindBrushFragment::class.java.getSimpleName() == className)
            )
    }

    private fun isFindFragment(fragment: Fragment?): Boolean {
        val showLandingPage = showSkyfireLandingPage
        val useSkyfireFragment = useFindSkyfireFragment
        return (fragment != null) && (
            (showLandingPage && useSkyfireFragment && fragment is FindSkyfireFragment)
                || (showLandingPage && fragment is FindLandingFragment)
                || (!showLandingPage && fragment is FindBrushFragment)
            )
    }

    private val isSkyfireSearchEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isSkyfireSearchFragmentEnabled()


    private fun isSearchFragmentClassName(className: String?): Boolean {
        // Search names match regardless of car mode or the Skyfire search flag.
        return (className != null) && ((SearchBrushFragment::class.java.getSimpleName() == className) || (SearchHostFragment::class.java.getSimpleName() == className) || (CarModeSearchBrushFragment::class.java.getSimpleName() == className))
    }

    private fun isSearchFragment(fragment: Fragment?): Boolean {
        return (fragment != null) && ((fragment is SearchBrushFragment) || (fragment is SearchHostFragment) || (fragment is CarModeSearchBrushFragment))
    }

    private fun getActiveTabOrDefault(fragment: Fragment?): SearchTab? {
        // Search is checked before Find; null means the fragment belongs to neither tab.
        return if (isSearchFragment(fragment)) SearchTab.Search else if (isFindFragment(fragment)) SearchTab.Find else null
    }

    /**
     * Shared across all callers, and null until the first tab switch.
     */
    private var lastActiveTab: SearchTab? = null

    /*
     * FindBrushFragment and FindLandingFragment might be divided by simple class name
     * SearchBrushFragment and SearchHostFragment might be divided by simple class name
     * */
    @JvmStatic
    fun isFindOrSearchFragment(className: String?): Boolean {
        return isSearchFragmentClassName(className) || isFindFragmentClassName(className)
    }

    /*
     * FindBrushFragment and FindLandingFragment might be divided by class
     * SearchBrushFragment and SearchHostFragment might be divided by class
     * */
    @JvmStatic
    fun isFindOrSearchFragment(fragment: Fragment?): Boolean {
        return isSearchFragment(fragment) || isFindFragment(fragment)
    }

    @JvmStatic
    fun selectTab(
        fragmentController: FragmentController,
        currentFragment: Fragment?,
        extras: Bundle?
    ) {
        val isInCarMode = CarModeUtility.isInCarMode()
        val searchPageUri = extras?.getString("SEARCH_PAGE_URI_EXTRA")
        // A search URI wins over a find URI. Both paths replace the screen with forceReplace true
        // and without adding to the back stack.
        if (searchPageUri != null) {
            val extra = PageUriUtils.getExperienceMode(searchPageUri)
            goToSearch(fragmentController, extra, isInCarMode, extras, false, true)
            return
        }
        // Uses get rather than getString, so a non-null value of any type sends the user to Find.
        val findPageUri = extras?.get("FIND_PAGE_URI_EXTRA")
        if (findPageUri != null) {
            goToFind(fragmentController, extras, false, true)
            return
        }
        val activeTab = getActiveTabOrDefault(currentFragment)
        logger.debug("SPL::selectSearchTab. activeTab=$activeTab, lastActiveTab=$lastActiveTab")
        // Acts as a toggle: from Find it opens Search in SEARCH_HISTORY mode, and from Search it
        // opens Find.
        if (activeTab != null) {
            when (activeTab) {
                SearchTab.Find -> {
                    goToSearch(
                        fragmentController, SearchExperienceMode.SEARCH_HISTORY, isInCarMode, extras,
                        false, true
                    )
                    return
                }

                SearchTab.Search -> {
                    goToFind(fragmentController, extras, false, true)
                    return
                }

                else -> {}
            }
        }

        // Reached only when the current fragment is neither tab and no URI extra was given; this
        // restores the last tab, defaulting to Find.
        goToLastActiveTab(fragmentController, isInCarMode, extras, false, true)
    }

    @JvmStatic
    fun selectSearchTab(
        musicHomeActivity: MusicHomeActivity?,
        mode: SearchExperienceMode?,
        extras: Bundle?,
        addToBackStack: Boolean,
        forceReplace: Boolean
    ) {
        val isInCarMode = CarModeUtility.isInCarMode()
        // Uses the same fragment precedence as goToSearch, but goes through the activity instead
        // of a FragmentController.
        val fragment = if (isInCarMode) {
            CarModeSearchBrushFragment.newInstance(extras)
        } else if (isSkyfireSearchEnabled) {
            SearchHostFragment.newInstance(mode, extras)
        } else {
            SearchBrushFragment.newInstance(mode, extras)
        }
        musicHomeActivity?.changeScreenFragment(
            fragment,
            addToBackStack,
            forceReplace,
            false
        )
        // This is set even when musicHomeActivity is null and no screen change happened.
        lastActiveTab = SearchTab.Search
    }

    @JvmStatic
    fun selectFindTab(
        musicHomeActivity: MusicHomeActivity?,
        extras: Bundle?,
        addToBackStack: Boolean,
        forceReplace: Boolean
    ) {
        val fragment = if (showSkyfireLandingPage) {
            FindSkyfireFactory.createFindLandingPage(extras) as Fragment
        } else {
            BrushFragmentNavigation.Builder("find").withBundle(extras)
                .createFragment()
        }
        if (musicHomeActivity != null) {
            musicHomeActivity.changeScreenFragment(fragment, addToBackStack, forceReplace, false)
        }
        // As in selectSearchTab, the tab is recorded even when no activity was available to show
        // it.
        lastActiveTab = SearchTab.Find
    }

    @JvmStatic
    fun setBottomBarTab() {
        // The bottom bar is marked SEARCH only when it is enabled; this applies to both the Find
        // and Search tabs.
        if (BottomNavigationBarContainer.getInstance().isEnabled) {
            BottomNavigationBarContainer.getInstance()
                .setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.SEARCH)
        }
    }
}
