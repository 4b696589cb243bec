/*
 * Describes a lifecycle or profile-navigation event for customer lookup, with an optional action
 * and profile URL. Two events are equal when both the action and the URL match.
 */
package com.amazon.music.connect.customerlookup

class CustomerLookupEvent(
    val fragmentAction: FragmentAction?,
    val profileUrl: String?
) {

    enum class FragmentAction {
        FRAGMENT_RESUMED,
        FRAGMENT_DESTROYED,
        PROFILE_NAVIGATION
    }

    /**
     * A mutable flag kept out of equals, hashCode and toString, so marking an event processed does
     * not change whether it matches another event.
     */
    var processed: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CustomerLookupEvent) {
            return false
        }
        return fragmentAction == other.fragmentAction && profileUrl == other.profileUrl
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so an event with no action and no URL
        // hashes to 0.
        var result = fragmentAction.hashCode()
        result = 31 * result + profileUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomerLookupEvent(fragmentAction=$fragmentAction, profileUrl=$profileUrl)"
    }
}
