package com.amazon.music.views.library.metadata

import com.amazon.music.ContentAccessType
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.views.library.models.base.ContentEligibilityData

/**
 * Metadata whose eligibility (ownership, download state and tiers) can change after it is made.
 */
interface EligibilityMetadata : UpdatableContentMetadata {
    var contentTiers: Set<ContentAccessType>?
    var isOwned: Boolean?
    var isDownloaded: Boolean?
    val onDemandTiers: Set<SubscriptionType>?

    /**
     * Copies the fields of eligibilityData that are set (null means "not set") and returns the
     * change code to notify, or null when nothing changed.
     */
    fun updateEligibilityData(eligibilityData: ContentEligibilityData): Int? {
        // Each field is compared and copied on its own; one change is enough to report.
        var changed = false
        eligibilityData.isOwned?.let {
            if (isOwned != it) { isOwned = it; changed = true }
        }
        eligibilityData.isDownloaded?.let {
            if (isDownloaded != it) { isDownloaded = it; changed = true }
        }
        // Sets are compared by content, so an equal set in another instance counts as no change.
        eligibilityData.supportedTiers?.let {
            if (contentTiers != it) { contentTiers = it; changed = true }
        }
        // For example, the same ownership and download state with new tiers returns 19.
        return if (changed) ELIGIBILITY_CHANGED else null
    }

    /**
     * Must not clash with the payload codes of a model holding this metadata; PageHeaderModel uses
     * 2, 12, 16 and 18.
     */
    companion object {
        /** The payload that makes a row rebind its enabled state (see TableRowItemBinder). */
        const val ELIGIBILITY_CHANGED = 19
    }
}
