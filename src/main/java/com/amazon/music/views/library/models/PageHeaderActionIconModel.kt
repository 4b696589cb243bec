/*
 * Describes one action icon in a page header: its action type, enabled and click-when-disabled
 * flags, large-icon flag and text, and view id. Equality compares all six values, but the hash
 * uses only two. A companion factory builds enabled, non-large models from a list of action types,
 * by default PLAY, STATION and SHUFFLE.
 */
package com.amazon.music.views.library.models

class PageHeaderActionIconModel(
    val actionType: ActionType,
    isEnabled: Boolean = true,
    canClickWhenDisabled: Boolean = false,
    val isLargeIcon: Boolean = false,
    largeButtonText: String? = null,
    val viewId: Int? = null
) {

    /**
     * Set only through the constructor.
     */
    var isEnabled = isEnabled
        private set

    // Whether the icon should respond to click events when it is disabled.
    var canClickWhenDisabled = canClickWhenDisabled
        private set

    var largeButtonText = largeButtonText

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PageHeaderActionIconModel

        if (actionType != other.actionType) return false
        if (isEnabled != other.isEnabled) return false
        if (canClickWhenDisabled != other.canClickWhenDisabled) return false
        if (isLargeIcon != other.isLargeIcon) return false
        if (largeButtonText != other.largeButtonText) return false
        if (viewId != other.viewId) return false

        return true
    }

    /**
     * Hashes only actionType and viewId, which equal models always share, so it stays consistent
     * with equals and does not change when largeButtonText is reassigned; a null viewId counts as
     * 0.
     */
    override fun hashCode(): Int {
        var result = actionType.hashCode()
        result = 31 * result + (viewId ?: 0)
        return result
    }

    companion object {
        fun generateArtistActionIconModels(actionIconTypes: Array<ActionType> = arrayOf(
            ActionType.PLAY,
            ActionType.STATION,
            ActionType.SHUFFLE
        )
        ) : List<PageHeaderActionIconModel> {
            return actionIconTypes.map { pageHeaderActionIconType ->
                PageHeaderActionIconModel(
                    actionType = pageHeaderActionIconType
                )
            }
        }
    }

    enum class ActionType {
        PLAY,
        STATION,
        SHUFFLE,
        ADD,
        SHARE,
        OVERFLOW,
        DOWNLOAD,
        FOLLOW,
        FAVORITE,
        EDIT
    }
}
