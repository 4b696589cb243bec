/*
 * Groups string constants for the explore code, including the tag that FeaturedContainer attaches
 * to the featured shoveler model it merges.
 */
package com.amazon.music.explore

object ExploreResources {
    const val EXPLORE_FEATURED_SHOVELER = "explore-featured-shoveler"
    const val EXPLORE_MERCH_SHOVELER = "explore-merch-shoveler"
    const val EXPLORE_PPV_SHOVELER = "explore-ppv-shoveler"

    const val EXPERIENCE_ID = "experienceId"
    const val ARTIST_ASIN = "artistAsin"

    const val PLAYBACK_ACTION_BUTTON_PREFIX = "playback_action_button_"
}
