package com.amazon.mp3.feed

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.connect.feed.ActivityFeedFragment
import com.amazon.music.connect.feed.ActivityFeedInitializer
import com.amazon.music.connect.feed.FeedMetrics
import com.amazon.music.connect.feed.FeedViewModel
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * A helper class to manage the feed button in the header.  Through this button, the customer can access their
 * activity feed.
 */
class FeedButton(headerView: View, val activity: FragmentActivity) {

    /**
     * The underlying BaseButton instance
     */
    private val feedButton = headerView.findViewById<View>(R.id.feed_button) as BaseButton

    /**
     * Initializer for the activity feed
     */
    private val activityFeedInitializer: ActivityFeedInitializer = ActivityFeedInitializer()

    /**
     * Flag to keep track of whether the indicator is displayed
     */
    private var indicatorDisplayed: Boolean = false

    /**
     * Underlying feed view model
     */
    private var feedViewModel: FeedViewModel? = null

    /** Feature gate provider */
    private val featureGateProvider: FeatureGateProvider? = Providers.get(
            FeatureGateProvider::class.java)

    /**
     * Only set when the activity feed capability is supported; otherwise it stays null and the
     * click listener is never attached.
     */
    private var fragmentController: FragmentController? = null

    init {
        val provider = StyleSheetProvider.getStyleSheet()
        // The observer is tied to the activity lifecycle, so a style sheet change re-applies the
        // size and icon; if the medium icon size is missing the button keeps its current style.
        provider.observe(activity) { styleSheet ->
            val iconSize = styleSheet.getIconSize(IconSizeKey.MEDIUM)
            if (iconSize != null) {
                val bellIcon = activity.getDrawable(R.drawable.icon_notification_bell)!!
                BaseButton.StyleBuilder()
                        .withSize(iconSize)
                        .withIcon(bellIcon)
                        .applyStyle(feedButton)
            }
        }

        // When the capability is absent the button keeps its layout visibility and gets no click
        // listener or feed observer.
        if (AmazonApplication.getCapabilities().isActivityFeedSupported) {
            fragmentController = FragmentController(activity, R.id.music_screen_container)
            feedButton?.visibility = View.VISIBLE
            // Reports the initial state, which is always false here because the feed observer has
            // not delivered items yet.
            FeedMetrics.emitIconDisplayMetric(indicatorDisplayed)
            attachClickListener()
            attachFeedObserver(activity)
        }
    }

    /**
     * Attach the click listener to the feed button
     */
    private fun attachClickListener() {
        feedButton?.setOnClickListener { _ ->
            // Emit metrics and navigate to the feed
            FeedMetrics.emitIconClickMetric(indicatorDisplayed)

            // The React Native fragment path is taken only when both gates are on; with only the
            // outer gate the feed starts via the initializer instead, and with no provider the
            // native ActivityFeedFragment is shown.
            if (featureGateProvider != null &&
                    featureGateProvider.isFeatureAvailable(Feature.activity_feed_on_react_native)) {
                if (featureGateProvider != null &&
                        featureGateProvider.isFeatureAvailable(Feature.activity_feed_on_react_native_fragment)) {
                    val fragment = activityFeedInitializer.getReactFragment(activity)
                    fragmentController?.changeScreenFragment(fragment, true,
                            true, true)
                } else {
                    activityFeedInitializer.startActivityFeed(activity)
                }
            } else {
                fragmentController?.changeScreenFragment(ActivityFeedFragment(), true,
                        true, true)
            }
        }
    }

    /**
     * Attach the feed observer to the view model.  This will manage the icon in the header.  If there are new messages
     * in the feed, then the icon changes.
     */
    private fun attachFeedObserver(activity: FragmentActivity) {
        feedViewModel = FeedViewModelProvider(activity).get()
        feedViewModel?.startPeriodicRefresh()
        // Clears observers this activity already had on the shared live data so repeated
        // construction does not stack duplicate callbacks.
        feedViewModel?.feedItemsLiveData?.removeObservers(activity)
        // The feed's events (its rows' clicks, the feed page resumed or gone) are handled in the
        // screen container the feed opens in, for as long as the activity lives: removeObservers
        // leaves this one, since the header's fragment goes away when the feed opens in its place.
        feedViewModel?.feedEventLiveData?.removeObservers(activity)
        feedViewModel?.feedEventLiveData?.observe(activity, FeedEventObserver(activity, R.id.music_screen_container))

        feedViewModel?.feedItemsLiveData?.observe(activity, { it ->
            if (it != null && !it.isEmpty()) {
                // Only the first item is compared against the last seen id.
                val latestFeedItem = it?.get(0)
                val latestFeedItemId = latestFeedItem?.id
                val sharedPrefs = activity.getSharedPreferences(
                        FeedViewModel.PREFERENCES_KEY, Context.MODE_PRIVATE)
                // When no id has been stored the default "none" is compared, so the new-items icon
                // shows unless the first item's id equals "none".
                val lastSeenId = sharedPrefs.getString(
                        "com.amazon.mp3.userdefaults.connect.lastSeenActivityFeedItemId", "none")
                val oldIndicatorDisplayed = indicatorDisplayed
                if (lastSeenId == latestFeedItemId) {
                    val bellIcon = activity.getDrawable(R.drawable.icon_notification_bell)!!
                    feedButton.setIcon(bellIcon)
                    indicatorDisplayed = false
                } else {
                    val bellIconNew = activity.getDrawable(R.drawable.icon_notification_bell_new)!!
                    feedButton.setIcon(bellIconNew)
                    indicatorDisplayed = true
                }

                // There was a change of state for the indicator display
                if (indicatorDisplayed != oldIndicatorDisplayed) {
                    FeedMetrics.emitIconDisplayMetric(indicatorDisplayed)
                }
            }
        })
    }

    /**
     * Remove all observers from the feed and stop the periodic refresh
     */
    fun removeObservers(activity: FragmentActivity) {
        // Stops refreshing before detaching so no further updates are produced for this activity.
        feedViewModel?.stopPeriodicRefresh()
        feedViewModel?.feedItemsLiveData?.removeObservers(activity)
    }
}
