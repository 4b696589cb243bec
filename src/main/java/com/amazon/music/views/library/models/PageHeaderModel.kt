package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.EligibilityMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.ContentEligibilityData
import com.amazon.music.views.library.models.base.Eligible

/**
 * The model of a page header: its texts, the view ids some texts carry, its action icons, the
 * content it stands for and that content's follow and download state. The update functions
 * notify only on a real change, with the payload PageHeaderBinder handles for that part.
 */
abstract class PageHeaderModel(viewReferenceId: String?) : BaseViewModel(viewReferenceId), Eligible {
    /**
     * Subclasses override these; the base header leaves every text and view id null.
     */
    open val labelText: String? = null
    open var headlineTitle: String? = null
    open val headlineTitleId: Int? = null
    open val overrideTitleCaps: Boolean = false
    open val primaryTitle: String? = null
    open val primaryTitleViewId: Int? = null
    open var secondaryTitle: String? = null
    open val secondaryTextViewId: Int? = null
    open val tertiaryTitle: String? = null
    open val labelBadgeText: String? = null
    open var actionIcons: List<PageHeaderActionIconModel> = emptyList()
    open val metadata: ContentMetadata? = null
    open var downloadStateModel: DownloadStateModel? = null
    // Whether the header is drawn in the Sonic Rush style; set by the converters that build it
    var isSonicRushEnabled: Boolean = false

    /** Whether the content is followed; null until it is known. */
    var followState: Boolean? = null
        /**
         * Only updateFollowState sets it, so every change sends FOLLOW_STATE_CHANGED.
         */
        private set

    /**
     * followState starts null, so the first call always notifies, even with false.
     */
    open fun updateFollowState(isFollowed: Boolean) {
        if (followState != isFollowed) {
            followState = isFollowed
            notifyChanged(FOLLOW_STATE_CHANGED)
        }
    }

    fun updateDownloadState(downloadStateModel: DownloadStateModel) {
        // Compared with equals, so an equal new instance neither replaces the old one nor
        // notifies.
        if (this.downloadStateModel != downloadStateModel) {
            this.downloadStateModel = downloadStateModel
            notifyChanged(DOWNLOAD_STATE_CHANGED)
        }
    }

    fun updateActionIconModels(actionIcons: List<PageHeaderActionIconModel>) {
        // Lists are compared element by element with equals.
        if (this.actionIcons != actionIcons) {
            this.actionIcons = actionIcons
            notifyChanged(ACTION_ICONS_CHANGED)
        }
    }

    fun updateHeadlineTitle(headlineTitle: String?) {
        if (this.headlineTitle != headlineTitle) {
            this.headlineTitle = headlineTitle
            notifyChanged(HEADLINE_CHANGED)
        }
    }

    override fun notifyChanged(changeType: Int) {
        super.notifyChanged(changeType)
    }

    /**
     * Null when metadata is absent or not EligibilityMetadata.
     */
    override val eligibilityMetadata: EligibilityMetadata?
        get() = metadata as? EligibilityMetadata

    override fun updateEligibilityData(eligibilityData: ContentEligibilityData) {
        // Without eligibility metadata, or when nothing changed, no notification is sent.
        eligibilityMetadata?.updateEligibilityData(eligibilityData)?.let { notifyChanged(it) }
    }

    /**
     * These are payload codes for PageHeaderBinder. They must stay distinct from each other and
     * from ELIGIBILITY_CHANGED (19), which this model also sends.
     */
    companion object {
        const val FOLLOW_STATE_CHANGED = 2
        const val DOWNLOAD_STATE_CHANGED = 12
        const val HEADLINE_CHANGED = 16
        const val ACTION_ICONS_CHANGED = 18
    }
}
