package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * A banner that stays on screen (for example "connected to" while casting). It starts in its
 * initial style and is moved to its resting style by the binder; the click goes back to the owner.
 */
class PersistentBannerModel(
    viewId: String?,
    text: String?,
    var isRestingState: Boolean?,
    val onClick: (PersistentBannerModel) -> Unit,
    val type: PersistentBannerType
) : BaseViewModel(viewId) {

    /**
     * Setting a different text notifies the bound view with payload 5, which rewrites the text.
     */
    var text: String? = text
        set(value) {
            // Setting the same text again sends nothing.
            if (field != value) {
                field = value
                notifyChanged(TEXT_CHANGED)
            }
        }

    enum class PersistentBannerType {
        ACTIVE,
        ALERT
    }

    /**
     * onClick is not compared. text and isRestingState are mutable, so a banner changed while
     * inside a hash set is no longer found there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersistentBannerModel) return false
        return viewReferenceId == other.viewReferenceId && text == other.text &&
            isRestingState == other.isRestingState && type == other.type
    }

    override fun hashCode(): Int {
        // isRestingState is left out; equal banners still share a hash.
        var result = viewReferenceId?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    private companion object {
        /**
         * Payload code read by the banner's binder.
         */
        const val TEXT_CHANGED = 5
    }
}
